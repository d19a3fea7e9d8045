/*
 * Lists held transactions, each row showing the contact number or, failing that, the bill number,
 * then the cart item count, net amount and creation time. The row whose id equals
 * CartContract.getId() is dimmed and ignores clicks; any other row passes its position and
 * transaction to the listener given at construction. refreshAdapter swaps in a new list and
 * redraws every row. dpToPx uses the constructor's context to turn dp margins into pixels.
 */
package com.valredex.payments.main.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valredex.payments.R;
import com.valredex.payments.main.model.saveTransaction.SaveTransaction;
import com.valredex.payments.model.cart.CartContract;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 *  - This class is for show all holding transactions
 */
public class SavedTransactionAdapter extends RecyclerView.Adapter<SavedTransactionAdapter.SearchedmerchantAdapterHolder> {
    Context context;
    private List<SaveTransaction> saveTransactions;
    private SavedTransactionAdapter.OnItemClickListener listener;

    public SavedTransactionAdapter(Context context, List<SaveTransaction> saveTransactions, SavedTransactionAdapter.OnItemClickListener listener) {
        this.context = context;
        this.saveTransactions = saveTransactions;
        this.listener = listener;
    }

    /**
     * The new list replaces the old reference, and all rows are rebound.
     */
    public void refreshAdapter(List<SaveTransaction> items) {
        saveTransactions = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SavedTransactionAdapter.SearchedmerchantAdapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.saved_transaction_holder, parent, false);
        SavedTransactionAdapter.SearchedmerchantAdapterHolder searchedmerchantAdapterHolder = new SavedTransactionAdapter.SearchedmerchantAdapterHolder(view);
        return searchedmerchantAdapterHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final SavedTransactionAdapter.SearchedmerchantAdapterHolder holder, final int position) {
        final SaveTransaction transaction = saveTransactions.get(position);


        if (transaction.getContactNo() != null && !transaction.getContactNo().isEmpty()){
            holder.txtHoldingMobileNumber.setText(transaction.getContactNo());
        }else {
            // With a null or empty contact number the row shows the bill number instead.
            holder.txtHoldingMobileNumber.setText(String.valueOf(transaction.getBillNo()));
        }

        // Shows the number of cart items, not the sum of their quantities.
        holder.txtItemCount.setText(String.valueOf(transaction.getCartItemsList().size()));
        // String.valueOf gives the raw double text, e.g. 150.5 becomes "150.5".
        holder.txtHoldingAmount.setText(String.valueOf(transaction.getNetAmount()));


        // The transaction already loaded in the cart is dimmed. Other rows are shown at full alpha.
        if (CartContract.getId().equalsIgnoreCase(transaction.getId())){
            // If selected Holding Customer then disable the item
          holder.itemView.setAlpha(0.5f);
        } else {
          holder.itemView.setAlpha(1f);
        }

        /*
          - Holding Transaction item click listeners
         */
        holder.itemView.setOnClickListener(v -> {
           // The id is compared again at click time, so the check uses the transaction loaded in
           // the cart when the row is tapped.
           if (CartContract.getId().equalsIgnoreCase(transaction.getId())){
               return;
           }

            listener.onItemClick(position, transaction);
        });


        // Set Margin
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // The last row gets a 200 pixel bottom margin, not converted from dp, so its size on
        // screen depends on density; other rows are set back to 5dp, as a recycled view keeps the
        // margins it had before.
        if (position == saveTransactions.size() - 1) {
            // Last item: 5dp margins with a 200px bottom margin
            layoutParams.setMargins(dpToPx(5), dpToPx(5), dpToPx(5), 200);
            holder.itemView.setLayoutParams(layoutParams);
        } else {

            // Set margin 5dp on all sides
            layoutParams.setMargins(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
            holder.itemView.setLayoutParams(layoutParams);
        }


        // Formatting time
        try {
            // created_at is read as seconds and multiplied to milliseconds, e.g. 1,000 becomes
            // 1,000,000 ms.
            long time = transaction.getCreated_at();
            Timestamp stamp = new Timestamp(time * 1000);
            Date date = new Date(stamp.getTime());
            // Uses the device's default locale and time zone; the result is upper-cased before it
            // is shown, and any exception leaves the date view as it was.
            SimpleDateFormat sfd = new SimpleDateFormat("dd MMM yyyy hh:mm a");
            String formatedDate = sfd.format(date);
            holder.txtDate.setText(formatedDate.toUpperCase());
        }catch (Exception e){
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, SaveTransaction transaction);
    }

    @Override
    public int getItemCount() {
        return saveTransactions.size();
    }

    class SearchedmerchantAdapterHolder extends RecyclerView.ViewHolder {
        View itemView ;
        TextView txtHoldingMobileNumber;
        TextView txtItemCount, txtHoldingAmount, txtDate;
        boolean disable = false;

        public SearchedmerchantAdapterHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            txtHoldingMobileNumber = itemView.findViewById(R.id.txtHoldingMobileNumber);
            txtItemCount = itemView.findViewById(R.id.txtItemCount);
            txtHoldingAmount = itemView.findViewById(R.id.txtHoldingAmount);
            txtDate = itemView.findViewById(R.id.txtDate);

        }
    }

    /**
     * Converts with the display density of the constructor's context, truncated to int; e.g. 5dp
     * at density 2.0 gives 10 pixels.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics()
        );
    }



}
