/*
 * RecyclerView adapter that shows one editable box per entry of a character list and writes what
 * the user types straight back into that same list, which the caller passed in and still holds.
 * Each bind fills the box from the list, colours its divider by the current state and attaches a
 * fresh text watcher. When a box gains a character, the watcher stores it and asks the listener to
 * focus the next box. When a box is cleared, the watcher asks the listener to focus the previous
 * box. The `selected` index is shared between binding, which requests focus on that box, and the
 * watcher, which moves it.
 */
package com.valredex.payments.accounts.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valredex.payments.R;
import com.valredex.payments.customview.CustomEditText;

import java.util.ArrayList;

public class MerchantVerifyPinAdapter extends RecyclerView.Adapter<MerchantVerifyPinAdapter.MerchantVerifyPinAdapterHolder> {

    /**
     * Same list object the caller passed to the constructor; `pin.set` in the watcher changes the
     * caller's list. Entries must be non-null because bind calls `toString` on them.
     */
    private ArrayList<Character> pin;
    /**
     * Chooses the divider colour at bind time. It starts as NORMAL, and a change through
     * `setState` only shows once rows are bound again.
     */
    private State state;
    Context context;
    private OnItemClickListener listener;
    /**
     * Index of the box that should take focus when it is bound; starts at 0 and is moved by the
     * text watcher.
     */
    private int selected = 0;
    /**
     * Only stored and returned through its accessors; binding never reads it.
     */
    private int previousSelected;

    public void setState(State state) {
        this.state = state;
    }

    public int getPreviousSelected() {
        return previousSelected;
    }

    public void setPreviousSelected(int previousSelected) {
        this.previousSelected = previousSelected;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public MerchantVerifyPinAdapter(Context context, ArrayList<Character> pin, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.state = State.NORMAL;
        this.pin = pin;
    }

    @Override
    public MerchantVerifyPinAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.recylerview_merchant_pin, parent, false);
        return new MerchantVerifyPinAdapterHolder(item);
    }

    @Override
    public void onBindViewHolder(MerchantVerifyPinAdapterHolder holder, final int position) {

        // Focus follows `selected`, so after the watcher moves it, the target box grabs focus when
        // it is next bound.
        if (selected == position) {
            holder.edtPinMerchant.requestFocus();
        }

        // A space entry (written when a box is cleared) is shown as a single space, which is a
        // one-character text.
        String pinData = pin.get(position).toString();
        // The old watcher must come off before `setText`, otherwise filling the box here would
        // fire it, rewrite the list and move focus as if the user had typed.
        if (holder.pinWatcher != null) {
            holder.edtPinMerchant.removeTextChangedListener(holder.pinWatcher);
        }
        if (pinData != null) {
            holder.edtPinMerchant.setText(pinData);
        }

        // NORMAL, EROOR and VERIFIED map to the heading, red and green colours; any other state
        // leaves the divider colour the recycled view already had.
        if (state == State.NORMAL) {
            holder.divider_line.setBackgroundColor(context.getResources().getColor(R.color.text_heading));
        } else if (state == State.EROOR) {
            holder.divider_line.setBackgroundColor(context.getResources().getColor(R.color.error_red));
        } else if (state == State.VERIFIED) {
            holder.divider_line.setBackgroundColor(context.getResources().getColor(R.color.verified_green));
        }
        // Index 5 is treated as the final box here and in the watcher below, so it gets no
        // divider.
        if (position == 5) {
            holder.divider_line.setVisibility(View.GONE);
        }

        // A new watcher is added on every bind, replacing the one the holder kept from its
        // previous bind.
        holder.pinWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The last box never advances focus.
                if (s.length() == 1) {
                    // Only a one-character text is stored, so a longer pasted text leaves the list
                    // entry unchanged.
                    pin.set(position, s.charAt(0));
                }
                if (s.length() == 1 && position != 5) {
                    // For example, typing into box 2 sets `selected` to 3 and calls
                    // `focusOnNext(3)`.
                    selected = position + 1;
                    listener.focusOnNext(selected);
                }
                // Clearing box 3 sets `selected` to 2, calls `focusOnprevious(2)` and then stores
                // a space at index 3. Clearing box 0 changes neither focus nor the list.
                if (s.length() == 0 && position != 0) {
                    selected = position - 1;
                    listener.focusOnprevious(selected);
                    pin.set(position, ' ');
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Attached only after the text is set, so the watcher reacts to user edits and not to this
        // bind.
        holder.edtPinMerchant.addTextChangedListener(holder.pinWatcher);
    }

    @Override
    public int getItemCount() {
        // One box per list entry.
        return pin.size();
    }

    class MerchantVerifyPinAdapterHolder extends RecyclerView.ViewHolder {
        View itemView;
        CustomEditText edtPinMerchant;
        View divider_line;
        /**
         * Kept on the holder so the next bind of this recycled view can detach it.
         */
        TextWatcher pinWatcher;

        public MerchantVerifyPinAdapterHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            edtPinMerchant = itemView.findViewById(R.id.edtPinMerchant);
            divider_line = itemView.findViewById(R.id.divider_line);
        }

    }

    /**
     * Callbacks to the screen hosting the boxes; this adapter calls only the two focus methods.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, int previousSelected);

        void focusOnNext(int position);

        void focusOnprevious(int next);
    }

    /**
     * Divider colour modes read in `onBindViewHolder`.
     */
    enum State {
        NORMAL, EROOR, VERIFIED
    }
}
