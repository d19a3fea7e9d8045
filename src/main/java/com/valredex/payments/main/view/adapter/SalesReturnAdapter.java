/*
 * Shows an order's line items as tickable rows followed by five summary rows, and collects the
 * quantities the user picks for return. Each item row shows the ordered quantity, line total and
 * any discount; ticking it reveals buttons that move a quantity box between 1 and the ordered
 * quantity. Ticked rows are kept in returnQuantityBoxes by variant id, pointing at the live
 * EditText, and each bind re-points that map because holders are recycled.
 * getProdcutsSalesReturnsList reads those boxes when called and groups positive quantities under
 * the order's products. Summary rows list the order's non-zero charges and taxes packed to the
 * top, with blank rows after them.
 */
package com.valredex.payments.main.view.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.model.history.Order;
import com.valredex.payments.model.history.OrderedProduct;
import com.valredex.payments.model.history.OrderedVariant;
import com.valredex.payments.model.salesreturn.ProductSalesReturn;
import com.valredex.payments.model.salesreturn.VariantsSalesReturn;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SalesReturnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Item rows fill adapter positions 0 to size-1; the summary rows come after them.
     */
    private List<OrderDetailsAbstract> orderList;
    /**
     * getItemViewType returns ITEM_VIEW for item positions and CUSTOM_VIEW otherwise;
     * onCreateViewHolder builds a summary holder for any type but ITEM_VIEW.
     */
    private static final int CUSTOM_VIEW = 1;
    private static final int ITEM_VIEW = 3;
    private List<ProductSalesReturn> prodcutsSalesReturnsList;

    /**
     * Six amounts whose index is the key getSummaryNameForIndex turns into a label.
     */
    private List<Double> orderSummaryList = new ArrayList<>();
    private List<VariantsSalesReturn> variantsSalesReturnsList;
    private Order order;
    /**
     * The quantity box of each ticked row, by its variant id.
     */
    private Map<String, EditText> returnQuantityBoxes = new HashMap<>();


    public SalesReturnAdapter(List<OrderDetailsAbstract> orderList, Order order){
        this.orderList = orderList;
        this.order = order;
        variantsSalesReturnsList = new ArrayList<>();

        // The order of these adds must match cases 0 to 5 in getSummaryNameForIndex, or labels and
        // values no longer line up.
        orderSummaryList.add(order.getExclusiveTaxOnOrder());
        orderSummaryList.add(order.getInclusiveTaxOnOrder());
        orderSummaryList.add(order.getServiceCharges());
        orderSummaryList.add(order.getRoundOffAmount());
        orderSummaryList.add(order.getTotalDiscount());
        orderSummaryList.add(order.getDeliveryCharges());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if(viewType == ITEM_VIEW){
            return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sales_return, viewGroup, false));
        }
        else {
            return new OrderSummary(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_summary_list_item, viewGroup, false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if(viewType == ITEM_VIEW){
              ItemViewHolder itemViewHolder =  ((ItemViewHolder)holder);

              // Both the editable box and the total start at the ordered quantity; String.valueOf
              // on a double gives text such as "2.0", which parseQuantity reads back as 2.
              itemViewHolder.txtItemQtySelected.setText(String.valueOf(orderList.get(position).getQuantity()));
              itemViewHolder.txtTotalQuantity.setText(String.valueOf(orderList.get(position).getQuantity()));
              itemViewHolder.txtItemName.setText(orderList.get(position).getName());


              // Unit amount times quantity, e.g. 12.5 × 2 gives 25.0 before formatting.
              itemViewHolder.txtItemTotalAmount.setText(Utility.doubleToFormattedString(orderList.get(position).getAmount() * orderList.get(position).getQuantity()));


              if (orderList.get(position).getDiscountType() != null && !orderList.get(position).getDiscountType().equalsIgnoreCase("")) {
                    itemViewHolder.txtItemDiscount.setVisibility(View.VISIBLE);
                    itemViewHolder.txtItemDiscountAmount.setVisibility(View.VISIBLE);


                    // For "%" the number comes first, e.g. an entered 10.0 gives "Discount @
                    // 10.0%"; any other type is written before the number.
                    if(orderList.get(position).getDiscountType().equalsIgnoreCase("%")){
                        itemViewHolder.txtItemDiscount.setText("Discount @ "+orderList.get(position).getDiscountEntered()+orderList.get(position).getDiscountType());
                    }
                    else {
                        itemViewHolder.txtItemDiscount.setText("Discount @ "+orderList.get(position).getDiscountType()+ orderList.get(position).getDiscountEntered());
                    }


                    // Per-unit discount times quantity, negated, so 5 × 2 is shown as -10.
                    itemViewHolder.txtItemDiscountAmount.setText(Utility.doubleToFormattedString(orderList.get(position).getDiscountValue()*orderList.get(position).getQuantity() * -1));

                } else {
                    itemViewHolder.txtItemDiscount.setVisibility(View.GONE);
                    itemViewHolder.txtItemDiscountAmount.setVisibility(View.GONE);
                }

                // This replaces the listener the holder's constructor set on the same view. The
                // check stops at 1, so the button never lowers the box to 0; a box that doesn't
                // parse reads as 0 and is left unchanged.
                itemViewHolder.txtItemQtyRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if( parseQuantity(((ItemViewHolder) holder).txtItemQtySelected) > 1){
                            ((ItemViewHolder) holder).txtItemQtySelected.setText(String.valueOf(parseQuantity(((ItemViewHolder) holder).txtItemQtySelected) - 1));
                        }
                    }
                });

                itemViewHolder.txtItemQtyAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The cap is the ordered quantity of the row bound at this position; e.g.
                        // with 3 ordered, a box at 2 goes to 3 and later taps change nothing.
                        if( parseQuantity(((ItemViewHolder) holder).txtItemQtySelected) < orderList.get(position).getQuantity()){
                            ((ItemViewHolder) holder).txtItemQtySelected.setText(String.valueOf(parseQuantity(((ItemViewHolder) holder).txtItemQtySelected) + 1));
                        }
                    }
                });


                // A recycled holder may still be mapped under the variant of the row it showed
                // before, so its box is first removed from the map and only put back under this
                // row's variant if that variant was ticked.
                String variantId = orderList.get(position).getVariantID();
                boolean ticked = returnQuantityBoxes.containsKey(variantId);
                returnQuantityBoxes.values().remove(itemViewHolder.txtItemQtySelected);
                if (ticked)
                    returnQuantityBoxes.put(variantId, itemViewHolder.txtItemQtySelected);
                // Detaching the old listener before setChecked keeps the restored tick from firing
                // it, which would call setReturnQuantity with the position of the row this holder
                // showed before.
                itemViewHolder.checksalesreturn.setOnCheckedChangeListener(null);
                itemViewHolder.checksalesreturn.setChecked(ticked);
                itemViewHolder.quantityLayout.setVisibility(ticked ? View.VISIBLE : View.GONE);

                itemViewHolder.checksalesreturn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
                            ((ItemViewHolder) holder).quantityLayout.setVisibility(View.VISIBLE);
                        }
                        else {
                            ((ItemViewHolder) holder).quantityLayout.setVisibility(View.GONE);
                        }
                        // Runs after the visibility change and adds or drops this row's box in the
                        // map to match the checkbox.
                        setReturnQuantity(position, (ItemViewHolder) holder);
                    }
                });
        }
        else {
            // Turns the adapter position into a summary row from 0 to 4; e.g. with 3 items,
            // position 4 becomes row 1.
            int summaryIndex = getSummaryIndexForPosition(position - orderList.size());
            // -1 means no non-zero amount is left for this row, so it is shown with empty text.
            if(summaryIndex != -1) {
                ((OrderSummary) holder).txtName.setText(getSummaryNameForIndex(summaryIndex));
                ((OrderSummary) holder).txtValue.setText(Utility.doubleToFormattedString(orderSummaryList.get(summaryIndex)));
            }else {
                ((OrderSummary) holder).txtName.setText("");
                ((OrderSummary) holder).txtValue.setText("");
            }
        }

    }

    @Override
    public int getItemCount() {
        // Five summary rows always follow the items, whatever the number of non-zero amounts.
        return orderList.size() + 5;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, not taken from any row's data.
        return position;
    }

    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not a row object.
        return position;
    }

    /**
     * Labels come from string resources through the application instance; an index outside 0 to 5
     * gives an empty string.
     */
    private String getSummaryNameForIndex(int summaryIndex) {

        switch (summaryIndex) {
            case 0:{
                return ValredexApplication.getInstance().getString(R.string.tax_ex);
            }
            case 1:{
                return ValredexApplication.getInstance().getString(R.string.tax_in);
            }
            case 2:{
                return ValredexApplication.getInstance().getString(R.string.service_charge);
            }
            case 3:{
                return ValredexApplication.getInstance().getString(R.string.round_off);
            }
            case 4:{
                return ValredexApplication.getInstance().getString(R.string.discount);
            }
            case 5:{
                return ValredexApplication.getInstance().getString(R.string.delivery_charges);
            }
        }

        return "";
    }

    @Override
    public int getItemViewType(int position) {
        if(position < orderList.size())
            return ITEM_VIEW;

        return CUSTOM_VIEW;

    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.txtTotalQuantity)
        TextView txtTotalQuantity;
        @BindView(R.id.txtItemName)
        TextView txtItemName;
        @BindView(R.id.txtItemTotalAmount)
        TextView txtItemTotalAmount;
        @BindView(R.id.txtItemQtySelected)
        EditText txtItemQtySelected;
        @BindView(R.id.txtItemQtyRemove)
        TextView txtItemQtyRemove;
        @BindView(R.id.txtItemQtyAdd)
        TextView txtItemQtyAdd;
        @BindView(R.id.txtItemDiscountAmount)
        TextView txtItemDiscountAmount;
        @BindView(R.id.txtItemDiscount)
        TextView txtItemDiscount;
        @BindView(R.id.checkbox)
        AppCompatCheckBox checksalesreturn;
        @BindView(R.id.quantityLayout)
        LinearLayout quantityLayout;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // onBindViewHolder sets new click listeners on both views, which replace this one.
            txtItemQtyRemove.setOnClickListener(this);
            txtItemQtyAdd.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.txtItemQtyAdd:
                    break;

                case R.id.txtItemQtyRemove:
                    break;
            }
        }
    }

    public static class OrderSummary extends RecyclerView.ViewHolder {
        @BindView(R.id.txtValue)
        TextView txtValue;
        @BindView(R.id.txtName)
        TextView txtName;
        OrderSummary(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Returns the index of the amount to show on summary row customPosition, or -1. E.g. amounts
     * [5, 0, 0, 3, 0, 2]: row 0 gives 0; row 1 has skip 0 and finds index 3; row 2 has skip 1,
     * passes index 3 and returns 5; rows 3 and 4 have skip 2 and run out, giving -1.
     */
    private int getSummaryIndexForPosition(int customPosition) {
        int startIndex = customPosition == 0 ? 0 : getSkipCount(customPosition);
        Logger.v("TAG", "Skip Count " + startIndex);
        // The scan starts at customPosition, and the skip count decides how many non-zero amounts
        // found from there are passed over.
        for(int i = customPosition;i < orderSummaryList.size();i++) {
            if(orderSummaryList.get(i) != 0){
                if(startIndex == 0)
                    return i;
                else
                    startIndex--;
            }
        }

        return -1;
    }

    /**
     * Double.parseDouble throws on empty or non-numeric text; that case reads as 0, which the
     * callers treat as no quantity.
     */
    private double parseQuantity(EditText box) {
        try {
            return Double.parseDouble(box.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Keeps the quantity box of a row while the row is ticked.
     */
    private void setReturnQuantity(int position, ItemViewHolder holder) {
        // A ticked row maps its variant id to this holder's box; unticking removes the entry.
        if (holder.checksalesreturn.isChecked())
            returnQuantityBoxes.put(orderList.get(position).getVariantID(), holder.txtItemQtySelected);
        else
            returnQuantityBoxes.remove(orderList.get(position).getVariantID());
    }

    /**
     * The products of the order with their ticked variants whose boxes show a quantity above zero, and those quantities. Custom
     * items have no variant id to return them by and are left out.
     */
    public List<ProductSalesReturn> getProdcutsSalesReturnsList() {
        // Both lists are rebuilt on every call and also left in the fields.
        prodcutsSalesReturnsList = new ArrayList<>();
        for (OrderedProduct orderedProduct : order.getProducts()) {
            variantsSalesReturnsList = new ArrayList<>();
            for (OrderedVariant orderedVariant : orderedProduct.getVariants()) {
                // A variant counts only if its row is ticked and its box parses above 0, so a
                // ticked row whose box is empty or 0 is left out; the box is read at call time.
                if (returnQuantityBoxes.containsKey(orderedVariant.getVariantId()) && parseQuantity(returnQuantityBoxes.get(orderedVariant.getVariantId())) > 0)
                    variantsSalesReturnsList.add(new VariantsSalesReturn(orderedVariant.getVariantId(), parseQuantity(returnQuantityBoxes.get(orderedVariant.getVariantId())), orderedVariant.getSku(), ""));
            }
            // A product with no qualifying variant adds no entry.
            if (variantsSalesReturnsList.size() > 0)
                prodcutsSalesReturnsList.add(new ProductSalesReturn(orderedProduct.getProductId(), variantsSalesReturnsList));
        }
        return prodcutsSalesReturnsList;
    }

    private void generateSalesReturnList(OrderDetailsAbstract orderDetailsAbstract){

    }

    /**
     * Counts zero amounts at indexes below customPosition; customPosition must not exceed 6, the
     * list's size.
     */
    private int getSkipCount(int customPosition) {
        int skipCount = 0;
        for(int i = 0;i < customPosition;i++) {
            if(orderSummaryList.get(i) == 0)
                skipCount++;
        }

        return skipCount;
    }

    /**
     * Per-row values that onBindViewHolder reads for item rows and that give each row the variant
     * id used as the key of returnQuantityBoxes.
     */
    public static class OrderDetailsAbstract {
        private double quantity;
        private String name;
        private double amount;
        private double discountValue;
        private String discountType;
        private double discountEntered;
        private String sku;
        private String variantID;
        private boolean isCustomProduct;

        public OrderDetailsAbstract(double quantity, String name, double amount, double discountValue, String discountType, double discountEntered, String sku, String variantID, boolean isCustomProduct) {
            this.quantity = quantity;
            this.name = name;
            this.amount = amount;
            this.discountValue = discountValue;
            this.discountType = discountType;
            this.discountEntered = discountEntered;
            this.sku = sku;
            this.variantID = variantID;
            this.isCustomProduct = isCustomProduct;
        }

        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        public boolean isCustomProduct() {
            return isCustomProduct;
        }

        public double getDiscountValue() {
            return discountValue;
        }

        public String getSku() {
            return sku;
        }

        public String getVariantID() {
            return variantID;
        }

        public void setDiscountValue(double discountValue) {
            this.discountValue = discountValue;
        }

        public String getDiscountType() {
            return discountType;
        }

        public void setDiscountType(String discountType) {
            this.discountType = discountType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public double getQuantity() {
            return quantity;
        }

        /**
         * int overload of setQuantity; the value is widened into the same double field.
         */
        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public double getDiscountEntered() {
            return discountEntered;
        }

        public void setDiscountEntered(double discountEntered) {
            this.discountEntered = discountEntered;
        }
    }

    public interface ISalesReturnCallBack {
        void onQtyAddedClicked(int position, String qty);
        void onQtyRemovedClicked(int position, String qty);
    }

}
