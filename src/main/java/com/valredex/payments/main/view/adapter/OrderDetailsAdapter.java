/*
 * Lists one past order in a single RecyclerView: the order lines come first, then the summary
 * rows. The constructor reads the order's charges once into two parallel lists and keeps only the
 * nonzero ones, so later changes to the order aren't shown. Positions below orderList.size() are
 * line items bound from orderList; higher positions index the summary lists after subtracting that
 * size. getItemCount adds the two counts, and getItemViewType picks the holder by the same split.
 */
package com.valredex.payments.main.view.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valredex.payments.R;
import com.valredex.payments.ValredexApplication;
import com.valredex.payments.model.history.Order;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.utility.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of a past order, then one row for each of the order's nonzero charges (sub total,
 * taxes, service and delivery charges, round off, discount).
 */
public class OrderDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_VIEW = 1;
    private static final int SUMMARY_VIEW = 2;

    private final List<OrderDetailsAbstract> orderList;
    /**
     * summaryNames and summaryValues are always added to together, so index i in one matches index
     * i in the other.
     */
    private final List<String> summaryNames = new ArrayList<>();
    private final List<Double> summaryValues = new ArrayList<>();

    public OrderDetailsAdapter(List<OrderDetailsAbstract> orderList, PaymentListModel paymentListModel) {
        this.orderList = orderList;
        Order order = paymentListModel.getOrder();
        // The summary rows appear in the same order as these calls.
        addSummary("Sub Total", order.getSubTotal());
        addSummary(string(R.string.tax_ex), order.getExclusiveTaxOnOrder());
        addSummary(string(R.string.tax_in), order.getInclusiveTaxOnOrder());
        addSummary(string(R.string.service_charge), order.getServiceCharges());
        addSummary(string(R.string.delivery_charges), order.getDeliveryCharges());
        addSummary(string(R.string.round_off), order.getRoundOffAmount());
        addSummary(string(R.string.discount), order.getTotalDiscount());
    }

    /**
     * Reads strings through the application instance, since the adapter holds no context of its
     * own.
     */
    private static String string(int id) {
        return ValredexApplication.getInstance().getString(id);
    }

    private void addSummary(String name, double value) {
        // Only an exact zero is skipped; a negative amount, such as a round off of -0.40, still
        // gets a row.
        if (value != 0) {
            summaryNames.add(name);
            summaryValues.add(value);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 order lines and 2 summary rows, positions 0 to 2 are items and 3 to 4
        // are summaries.
        return position < orderList.size() ? ITEM_VIEW : SUMMARY_VIEW;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == ITEM_VIEW) {
            return new ItemViewHolder(inflater.inflate(R.layout.order_details_item, parent, false));
        }
        return new SummaryViewHolder(inflater.inflate(R.layout.order_summary_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            OrderDetailsAbstract item = orderList.get(position);
            // Whole quantities show without decimals; weighed ones as they are.
            double quantity = item.getQuantity();
            // Example: 2.0 shows as "2", and 1.5 shows as "1.5".
            itemHolder.txtQuantity.setText(quantity % 1 == 0 ? String.valueOf((long) quantity) : String.valueOf(quantity));
            itemHolder.txtItemName.setText(item.getName());
            // The line amount is the amount before discount: a unit price of 50 and a quantity of
            // 2 show 100.
            itemHolder.txtItemAmount.setText(Utility.doubleToFormattedString(item.getUnitPrice() * item.getQuantity()));
            // A discount row needs a non-empty type and a nonzero discount; visibility is set both
            // ways because a recycled holder keeps the previous row's state.
            boolean discounted = item.getDiscountType() != null && !item.getDiscountType().isEmpty() && item.getDiscount() != 0;
            itemHolder.txtItemDiscount.setVisibility(discounted ? View.VISIBLE : View.GONE);
            itemHolder.txtItemDiscountAmount.setVisibility(discounted ? View.VISIBLE : View.GONE);
            if (discounted) {
                // "%" follows the number ("Discount @ 10.0%"), a currency precedes it.
                itemHolder.txtItemDiscount.setText(item.getDiscountType().equals("%")
                        ? "Discount @ " + item.getDiscountEntered() + "%"
                        : "Discount @ " + item.getDiscountType() + item.getDiscountEntered());
                // discount is per unit, so 5 off with a quantity of 2 shows as a negative 10.
                itemHolder.txtItemDiscountAmount.setText(Utility.doubleToFormattedNegativeString(item.getDiscount() * item.getQuantity()));
            }
        } else {
            SummaryViewHolder summaryHolder = (SummaryViewHolder) holder;
            // Example: with 3 order lines, position 4 reads summary index 1.
            int index = position - orderList.size();
            summaryHolder.txtName.setText(summaryNames.get(index));
            summaryHolder.txtValue.setText(Utility.doubleToFormattedString(summaryValues.get(index)));
        }
    }

    @Override
    public int getItemCount() {
        // Summary rows are counted from the filtered list, so zero charges take no position.
        return orderList.size() + summaryNames.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView txtQuantity;
        final TextView txtItemName;
        final TextView txtItemAmount;
        final TextView txtItemDiscount;
        final TextView txtItemDiscountAmount;

        ItemViewHolder(View itemView) {
            super(itemView);
            txtQuantity = (TextView) itemView.findViewById(R.id.txtQuantity);
            txtItemName = (TextView) itemView.findViewById(R.id.txtItemName);
            txtItemAmount = (TextView) itemView.findViewById(R.id.txtItemAmount);
            txtItemDiscount = (TextView) itemView.findViewById(R.id.txtItemDiscount);
            txtItemDiscountAmount = (TextView) itemView.findViewById(R.id.txtItemDiscountAmount);
        }
    }

    static class SummaryViewHolder extends RecyclerView.ViewHolder {
        final TextView txtName;
        final TextView txtValue;

        SummaryViewHolder(View itemView) {
            super(itemView);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtValue = (TextView) itemView.findViewById(R.id.txtValue);
        }
    }

    /**
     * One order line: quantity, name, unit price and the per-unit discount with how it was entered.
     */
    public static class OrderDetailsAbstract {
        private final double quantity;
        private final String name;
        private final double unitPrice;
        /**
         * The amount subtracted per unit; the row shows it multiplied by the quantity.
         */
        private final double discount;
        /**
         * Either "%" or a currency shown before the number in the label; null or empty means there
         * is no discount row.
         */
        private final String discountType;
        /**
         * The discount as entered, used only in the label text; the amount shown comes from
         * discount.
         */
        private final double discountEntered;

        public OrderDetailsAbstract(double quantity, String name, double unitPrice, double discount, String discountType, double discountEntered) {
            this.quantity = quantity;
            this.name = name;
            this.unitPrice = unitPrice;
            this.discount = discount;
            this.discountType = discountType;
            this.discountEntered = discountEntered;
        }

        public double getQuantity() {
            return quantity;
        }

        public String getName() {
            return name;
        }

        public double getUnitPrice() {
            return unitPrice;
        }

        public double getDiscount() {
            return discount;
        }

        public String getDiscountType() {
            return discountType;
        }

        public double getDiscountEntered() {
            return discountEntered;
        }
    }
}
