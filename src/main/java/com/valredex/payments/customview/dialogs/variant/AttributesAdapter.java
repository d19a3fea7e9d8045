/*
 * Backs an editable list of attribute values whose last row stays an empty input slot. Each row
 * shows one string from the shared list. Typing into the last row appends a new empty string, so a
 * fresh slot appears, and every edit is written straight back into the list at the row's position.
 * The remove icon deletes that row's string. addList replaces the contents and then appends the
 * blank slot, so getListOfAttributeValue returns the values followed by that trailing blank.
 */
package com.valredex.payments.customview.dialogs.variant;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.utility.Logger;

import java.util.List;

class AttributesAdapter extends RecyclerView.Adapter<AttributesAdapter.ViewHolder> {

    /**
     * The list is held by reference rather than copied, so the caller's list and the adapter's
     * rows change together.
     */
    private List<String> listOfAttributeValue;
    DialogVariantHelper helper;

    public AttributesAdapter(List<String> listOfAttributeValue) {
        this.listOfAttributeValue = listOfAttributeValue;
    }

    public List<String> getListOfAttributeValue() {
        return listOfAttributeValue;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        Logger.v("RecyclerView", "Attributes Adapter onCreateViewHolder");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attribute_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Logger.v("RecyclerView", "Attributes Adapter onBindViewHolder");

        if (holder.getAdapterPosition() == (listOfAttributeValue.size() - 1)) {
            holder.edtAttributeName.setText("");
        }

        holder.edtAttributeName.setText(listOfAttributeValue.get(holder.getAdapterPosition()));

        holder.imgRemoveAttribute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    holder.edtAttributeName.clearFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) ValredexApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(holder.edtAttributeName.getWindowToken(), 0);
                } catch (Exception e) {

                }

                // The last row is the blank input slot, so its remove icon does nothing. With
                // values a, b and a blank, only rows 0 and 1 can be removed.
                if (listOfAttributeValue.size() - 1 == holder.getAdapterPosition()) {
                    return;
                }

                listOfAttributeValue.remove(holder.getAdapterPosition());
                notifyDataSetChanged();
            }
        });

        holder.edtAttributeName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Typing into the last row adds a new blank after it before the text is stored.
                // Typing x into [a, ""] at position 1 first gives [a, "", ""], and the set below
                // then makes it [a, "x", ""].
                if (charSequence.length() > 0 && holder.getAdapterPosition() == listOfAttributeValue.size() - 1) {
                    listOfAttributeValue.add(listOfAttributeValue.size(), "");
                    notifyItemInserted(listOfAttributeValue.size() - 1);
                }
                listOfAttributeValue.set(holder.getAdapterPosition(), holder.edtAttributeName.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void addList(List<String> list) {
        listOfAttributeValue.clear();

        listOfAttributeValue.addAll(list);
        notifyDataSetChanged();

        // The blank slot is appended after the notify call, so the list ends as the values plus
        // one empty string: [red, blue] becomes [red, blue, ""].
        listOfAttributeValue.add("");
    }

    @Override
    public int getItemCount() {
        Logger.v("RecyclerView", "Attributes Adapter getItemCount " + listOfAttributeValue.size());
        return listOfAttributeValue.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        EditText edtAttributeName;

        ImageView imgRemoveAttribute;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
