/*
 * Shows a list of payments in a RecyclerView, one row per PaymentListModel, and onBindViewHolder
 * fills each row's time, customer name, type icon, amount and payment id from the model at that
 * position. The icon comes from the payment's transactions. A single transaction gives its own
 * type icon, several are reduced by getTransactionTypeIdForTransaction to one type id or -2 for
 * the split icon, and none falls back to a cancelled or initiated icon chosen by payment status.
 * The amount's colour also follows the payment status. The adapter keeps the list object it is
 * given, so later changes to that list appear on the next bind.
 */
package com.valredex.payments.main.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    /**
     * Same list object as the one passed to the constructor; getItemCount reads its size, so it
     * must not be null.
     */
    private List<PaymentListModel> paymentsList;

    public HistoryAdapter(ArrayList<PaymentListModel> paymentsList) {
        this.paymentsList = paymentsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.transaction_row_content_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // A failure while formatting the time is only printed, and txtTime then keeps whatever
        // text the recycled row last held.
        try {
            // getCreated_at is read as Unix seconds and scaled to milliseconds in long arithmetic,
            // e.g. 1000 seconds becomes 1000000 ms.
            Date date = new Date(paymentsList.get(position).getCreated_at() * 1000L); // *1000 is to convert seconds to milliseconds
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH); // the format of your date
            // The time of day is always shown in the fixed GMT+5:30 zone, not the device zone,
            // e.g. a created_at of 0 formats as 05:30:00.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+5:30")); // give a timezone reference for formatting
            String formattedDate = sdf.format(date);
            holder.txtTime.setText(formattedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The name shows only when a customer exists and its first name is neither null nor
            // the literal text "null". Every other case, including an exception from getOrder,
            // clears the field so a recycled row does not keep a previous name.
            if (paymentsList.get(position).getOrder().getCustomer() != null) {
                if (paymentsList.get(position).getOrder().getCustomer().getFirstName() != null
                        && !paymentsList.get(position).getOrder().getCustomer().getFirstName().equals("null")) {
                    holder.txtCustomerName.setText(paymentsList.get(position).getOrder().getCustomer().getFirstName() + " " + paymentsList.get(position).getOrder().getCustomer().getLastName());
                } else {
                    holder.txtCustomerName.setText("");
                }
            } else {
                holder.txtCustomerName.setText("");
            }

        } catch (Exception e) {
            holder.txtCustomerName.setText("");
            e.printStackTrace();

        }
        // Rows with at least one transaction take their icon from transaction type ids, and rows
        // with none fall back to the payment status.
        if (paymentsList.get(position).getTransactions() != null && paymentsList.get(position).getTransactions().size() > 0) {
            if (paymentsList.get(position).getTransactions().size() == 1) {
                holder.imgTransactionType.setImageResource(getImage(paymentsList.get(position).getTransactions().get(0).getTransactionTypeId()));
                Logger.v("HistoryAdapter", "TRANsACTION TYPE ID  : " + paymentsList.get(position).getTransactions().get(0).getTransactionTypeId());
            } else {
                int id = getTransactionTypeIdForTransaction(paymentsList.get(position).getTransactions());
                // -2 is the value getTransactionTypeIdForTransaction returns when the transactions
                // do not reduce to a single type.
                if (id == -2) {
                    holder.imgTransactionType.setImageResource(R.drawable.icon_history_split);
                } else {
                    holder.imgTransactionType.setImageResource(getImage(id));
                }
                Logger.v("HistoryAdapter", "TRANsACTION TYPE SPLIT");
            }
        } else {
            // Only CANCELLED gets its own icon here; any other status with no transactions shows
            // as initiated.
            if (paymentsList.get(position).getPaymentStatusId() == PaymentConstants.PaymentStatus.CANCELLED.getPaymentStatusId()) {
                holder.imgTransactionType.setImageResource(R.drawable.icon_history_cancelled);
            } else {
                holder.imgTransactionType.setImageResource(R.drawable.icon_history_initiated);
            }
        }
        Logger.v("HistoryAdapter", "Payment Amount : " + paymentsList.get(position).getPaymentAmount() + " ID " + paymentsList.get(position).getPaymentId());
        holder.txtAmount.setText(Utility.doubleToFormattedString(paymentsList.get(position).getPaymentAmount()));
        // Colour by status: APPROVED, then CANCELLED or FAILED, then VOIDED or REFUNDED, else the
        // default text colour. Every branch sets a colour, so a recycled row never keeps an old
        // one.
        if (paymentsList.get(position).getPaymentStatusId() == PaymentConstants.PaymentStatus.APPROVED.getPaymentStatusId()) {
            holder.txtAmount.setTextColor(ValredexApplication.getInstance().getResources().getColor(R.color.status_approved));
        } else if (paymentsList.get(position).getPaymentStatusId() == PaymentConstants.PaymentStatus.CANCELLED.getPaymentStatusId()
                || paymentsList.get(position).getPaymentStatusId() == PaymentConstants.PaymentStatus.FAILED.getPaymentStatusId()) {
            holder.txtAmount.setTextColor(ValredexApplication.getInstance().getResources().getColor(R.color.status_cancelled));
        } else if (paymentsList.get(position).getPaymentStatusId() == PaymentConstants.PaymentStatus.VOIDED.getPaymentStatusId()
                || paymentsList.get(position).getPaymentStatusId() == PaymentConstants.PaymentStatus.REFUNDED.getPaymentStatusId()) {
            holder.txtAmount.setTextColor(ValredexApplication.getInstance().getResources().getColor(R.color.status_voided));

        } else {
            holder.txtAmount.setTextColor(ValredexApplication.getInstance().getResources().getColor(R.color.text_color));

        }
        holder.txtAmount.setText(Utility.doubleToFormattedString(paymentsList.get(position).getPaymentAmount()));
        holder.txtTransactionID.setText("PID " + paymentsList.get(position).getPaymentId());
    }

    /**
     * Reduces several transactions to one type id, or -2. Approved transactions decide first: one
     * approved gives its type, two or more give -2. If none is approved, refunded ones decide the
     * same way. Otherwise the remaining transactions give their shared type when all have the same
     * type id, else -2. E.g. one approved of type 3 plus one refunded gives 3; two others both of
     * type 3 give 3; others of types 3 and 4 give -2.
     */
    private int getTransactionTypeIdForTransaction(List<Transaction> transaction) {
        ArrayList<Integer> approved = new ArrayList<>();
        ArrayList<Integer> others = new ArrayList<>();
        ArrayList<Integer> refunded = new ArrayList<>();

        for (Transaction item : transaction) {
            if (item.getTransactionStatusId() == PaymentConstants.TransactionStatus.APPROVED.getTransactionStatusId()) {
                approved.add(item.getTransactionTypeId());
            } else if (item.getTransactionStatusId() == PaymentConstants.TransactionStatus.REFUNDED.getTransactionStatusId()) {
                refunded.add(item.getTransactionTypeId());
            } else {
                others.add(item.getTransactionTypeId());
            }
        }

        if (approved.size() == 1) {
            return approved.get(0);
        } else if (approved.size() > 1) {
            return -2;
        }

        if (refunded.size() > 1) {
            return -2;
        } else if (refunded.size() == 1) {
            return refunded.get(0);
        }

        // The set holds each distinct type id once, so size 1 means every remaining transaction
        // shares that type and others.get(0) is it; an empty list gives size 0 and so -2.
        Set<Integer> differentOthers = findDuplicates(others);
        if (differentOthers.size() == 1) {
            return others.get(0);
        } else return -2;
    }

    /**
     * Returns a set of the list's distinct values, so repeated ids count once.
     */
    private Set<Integer> findDuplicates(List<Integer> listContainingDuplicates) {
        return new HashSet<>(listContainingDuplicates);
    }


    @Override
    public int getItemCount() {
        return paymentsList.size();
    }

    /**
     * Returns the position itself, boxed, not the model at that position.
     */
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int getImage(int transactionTypeId) {
        return PaymentConstants.TransactionType.getTransactionType(transactionTypeId).getIcon();

    }

    /**
     * The fields are not private because ButterKnife.bind assigns them directly from itemView, so
     * they are filled once the constructor returns.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txtTime)
        TextView txtTime;
        @BindView(R.id.txtTransactionID)
        TextView txtTransactionID;
        @BindView(R.id.txtAmount)
        TextView txtAmount;
        @BindView(R.id.txtCustomerName)
        TextView txtCustomerName;
        @BindView(R.id.imgTransactionType)
        ImageView imgTransactionType;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }


    }
}
