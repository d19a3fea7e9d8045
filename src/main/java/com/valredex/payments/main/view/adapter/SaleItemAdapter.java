/*
 * Shows the shared cart from CartContract.getCartItems() in a RecyclerView: positions below the
 * cart size are item rows, and any positions after them are calculation rows counted from
 * calculationNameValues. The constructor reorders that cart list in place once. onBindViewHolder
 * then reads the list by position and compares each row's group name with the row above to decide
 * whether a salesperson or tag header is shown. Delete taps on a row go to the IRemoveItemCallBack
 * set through setCallback, using the holder's position at tap time. reloadData and
 * reloadDataAndNotify empty the calculation list and redraw every row.
 */
package com.valredex.payments.main.view.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.TextDrawable;
import com.valredex.payments.main.model.cashRegister.ISalesModel;
import com.valredex.payments.model.cart.CartContract;
import com.valredex.payments.model.cart.CartCustomProduct;
import com.valredex.payments.model.cart.CartProduct;
import com.valredex.payments.model.cart.CartTax;
import com.valredex.payments.model.cart.ICartItem;
import com.valredex.payments.utility.Utility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SaleItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ISalesModel {

    /**
     * View type for calculation rows; onCreateViewHolder treats every type other than ITEM_VIEW as
     * this one.
     */
    private static final int CUSTOM_VIEW = 1;

    /**
     * View type for cart entries; getItemViewType returns it for every position below the cart
     * size.
     */
    private static final int ITEM_VIEW = 3;
    private IRemoveItemCallBack callBack;
    /**
     * Calculation rows that follow the cart rows; getItemCount adds its size, and both reload
     * methods empty it.
     */
    private List<CalculationNameValue> calculationNameValues;
    /**
     * Group name of the row above the one being bound; onBindViewHolder overwrites it on every
     * item bind before comparing.
     */
    private String salespersonName = "";
    /**
     * Set to false when a custom product's tag header is shown, and back to true by
     * reloadDataAndNotify.
     */
    boolean isFirstCustomProduct = true;
    /**
     * Position of the holder currently being bound, rewritten at the start of each
     * onBindViewHolder call.
     */
    private int position;

    public SaleItemAdapter() {
        // Created before the try, so getItemCount and the reload methods still work when the
        // reordering below fails.
        calculationNameValues = new ArrayList<>();
        try {
            // custom products are moved to the end, the rest is sorted by salesperson
            ArrayList<ICartItem> DummiesList = new ArrayList<ICartItem>();
            // The removals, the sort and the append each act on what getCartItems() returns, so
            // the new order holds only if every call returns the same list.
            List<ICartItem> iCartItems = CartContract.getCartItems();
            for (ICartItem iCartItem : iCartItems) {
                if (iCartItem instanceof CartCustomProduct) {
                    CartCustomProduct carddummi = (CartCustomProduct) iCartItem;
                    DummiesList.add(carddummi);
                }
            }
            // Removal happens in a second loop because removing from iCartItems while iterating
            // over it would throw ConcurrentModificationException.
            for (ICartItem Dummi : DummiesList) {
                iCartItems.remove(Dummi);
            }
            // Two CartProducts compare by salesperson name using case-sensitive compareTo; any
            // other pair returns 1. With names B, A, B the products end up as A, B, B, followed by
            // the custom products taken out above. A null salesperson name makes compareTo throw,
            // which ends in the catch below.
            Comparator<ICartItem> comparator = (i, j) -> {
                if (!(i instanceof CartProduct && j instanceof CartProduct)) {
                    return 1;
                } else {
                    return ((CartProduct) i).getSalespersonName().compareTo(((CartProduct) j).getSalespersonName());
                }
            };
            try {
                Collections.sort(CartContract.getCartItems(), comparator);
            } finally {
                CartContract.getCartItems().addAll(DummiesList);
            }
        } catch (Exception e) {
            Log.e("", "");
        }
    }

    private void buildCalculationList() {
        //calculations to add to cart
        calculationNameValues.add(new CalculationNameValue("Sub Total", CartContract.getSubTotalOfCart(), -11));
        if (CartContract.getGeneralDiscount() != 0) {
            calculationNameValues.add(new CalculationNameValue(R.string.discount, CartContract.getGeneralDiscount()));
        }
        if (CartContract.getTaxList() != null) {
            for (CartTax cartTax : CartContract.getTaxList()) {
                if (cartTax.getTaxMode() == null) {
                    cartTax.setTaxMode("₹");
                }
                if (cartTax.getTaxType().equals("Inclusive")) {
                    calculationNameValues.add(new CalculationNameValue(cartTax.getName() + " @ " + taxMode(cartTax) + " " + cartTax.getValue() + " (IN)", cartTax.getCalculatedTax(), -11));
                } else {
                    calculationNameValues.add(new CalculationNameValue(cartTax.getName() + " @ " + taxMode(cartTax) + " " + cartTax.getValue() + " (EX)", cartTax.getCalculatedTax(), -11));
                }
            }
        }
        if (CartContract.getTaxOnServiceCharge() != 0) {
            calculationNameValues.add(new CalculationNameValue(R.string.service_charge, CartContract.getTaxOnServiceCharge()));
        }
        if (CartContract.getDeliveryCharges() != 0) {
            calculationNameValues.add(new CalculationNameValue(R.string.delivery_charges, CartContract.getDeliveryCharges()));
        }
        if (CartContract.getRoundOff() != 0) {
            calculationNameValues.add(new CalculationNameValue(R.string.round_off, CartContract.getRoundOff()));
        }
    }

    private String taxMode(CartTax tax) {
        if (tax.getTaxMode() != null) {
            if (tax.getTaxMode().equals("%")) {
                return "%";
            } else {
                return "₹";
            }
        } else {
            return "";
        }
    }

    /**
     * Group key used for the header comparison: a CartProduct's salesperson name, a
     * CartCustomProduct's tag, or an empty string for any other item.
     */
    private String groupName(ICartItem item) {
        if (item instanceof CartProduct) {
            return ((CartProduct) item).getSalespersonName();
        } else if (item instanceof CartCustomProduct) {
            return ((CartCustomProduct) item).getTag();
        }
        return "";
    }

    /**
     * Inflates item_row for ITEM_VIEW and item_calculation_row for any other type. The layout is
     * not attached to parent here because RecyclerView attaches the view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SaleItemAdapter.ITEM_VIEW) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_row, parent, false);
            return new ViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_calculation_row, parent, false);
            return new CalculationViewHolder(itemView);
        }
    }

    /**
     * Stores the listener that the delete buttons call; until one is set, taps on those buttons do
     * nothing.
     */
    public void setCallback(IRemoveItemCallBack callBack) {
        Log.e("QPSaleAdapter", "callBack==null|" + (callBack == null));
        this.callBack = callBack;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position1) {

        // The adapter position is used instead of position1 and is stored in a field. During
        // layout changes it can be NO_POSITION (-1), and then position1 is used.
        position = holder.getAdapterPosition() == RecyclerView.NO_POSITION ? position1 : holder.getAdapterPosition();
        // Rows are split by index, so all cart items come before all calculation rows.
        int itemViewType = getItemViewType(position);
        if (itemViewType == SaleItemAdapter.ITEM_VIEW) {
            ICartItem iCartItem = CartContract.getCartItems().get(position);
            // Starts from the previous row's group name, or an empty string for the first row. For
            // rows with salesperson X, salesperson X, then tag Y, the second row hides its header
            // because X matches X, and the third row shows Y.
            salespersonName = position > 0 ? groupName(CartContract.getCartItems().get(position - 1)) : "";
            //Header
            if (iCartItem instanceof CartProduct) {
                // The name must not be null, since isEmpty is called on it; an empty name never
                // gets a header.
                String name = ((CartProduct) iCartItem).getSalespersonName();
                // The salesperson header is shown only when the name differs from that of the
                // row above. This relies on the list being sorted by salesperson.
                if (name.isEmpty() || name.equalsIgnoreCase(salespersonName)) {
                    ((ViewHolder) holder).llsales_person_name.setVisibility(View.GONE);
                } else {
                    salespersonName = name;
                    ((ViewHolder) holder).llsales_person_name.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).txt_sales_person_name.setText(String.valueOf(name));
                }
            } else {
                // Every non-CartProduct item in the cart must be a CartCustomProduct, as this cast
                // assumes. Its tag takes the place of the salesperson name and must not be null.
                String name = ((CartCustomProduct) iCartItem).getTag();
                if (name.isEmpty() || name.equalsIgnoreCase(salespersonName)) {
                    ((ViewHolder) holder).llsales_person_name.setVisibility(View.GONE);
                } else {
                    salespersonName = name;
                    ((ViewHolder) holder).llsales_person_name.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).txt_sales_person_name.setText(String.valueOf(name));
                    isFirstCustomProduct=false;

                }
            }

            //this is the values from cart
            ((ViewHolder) holder).txtItemName.setText(iCartItem.getItemName());
            ((ViewHolder) holder).txtQuantity.setText(String.valueOf(iCartItem.getQuantity()));
            ((ViewHolder) holder).txtItemAmount.setText(Utility.doubleToFormattedString(iCartItem.getUnitPrice() * iCartItem.getQuantity()));

            // The discount block shows only when a discount type is set and the discount is
            // non-zero. Otherwise all three discount views are hidden so a recycled row does not
            // keep old values.
            if (iCartItem.getDiscountType() != null && !iCartItem.getDiscountType().equalsIgnoreCase("") && iCartItem.getDiscount() != 0) {
                ((ViewHolder) holder).txtDiscount.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).discountLayout.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).txtDiscountAmount.setVisibility(View.VISIBLE);
                // A percent discount's amount is scaled by quantity and a flat one is not. With
                // discount 5 and quantity 3, the percent case shows -15 and the flat case -5. The
                // item amount above is unit price times quantity, for example 40 x 3 = 120.
                if (iCartItem.getDiscountType().equalsIgnoreCase("%")) {
                    ((ViewHolder) holder).txtDiscount.setText("- Discount @ " + iCartItem.getDiscountEntered() + iCartItem.getDiscountType());
                    ((ViewHolder) holder).txtDiscountAmount.setText(Utility.doubleToFormattedString(-1 * iCartItem.getDiscount() * iCartItem.getQuantity()));
                } else {
                    ((ViewHolder) holder).txtDiscount.setText("- Discount @ \u20B9 " + iCartItem.getDiscountEntered());
                    ((ViewHolder) holder).txtDiscountAmount.setText(Utility.doubleToFormattedString(-1 * iCartItem.getDiscount()));

                }
            } else {
                ((ViewHolder) holder).discountLayout.setVisibility(View.GONE);
                ((ViewHolder) holder).txtDiscount.setVisibility(View.GONE);
                ((ViewHolder) holder).txtDiscountAmount.setVisibility(View.GONE);
            }
            // Media is treated as a local file path and handed to Picasso, which fits the image to
            // the ImageView.
            String productImage = iCartItem.getMedia();
            if (productImage != null && !productImage.equals("")) {
                // Only an exception thrown while setting up the load reaches the catch. The catch
                // then uses the same label-or-initials tile as the branch with no media.
                try {
                    Picasso.with(ValredexApplication.getInstance()).load(new File(iCartItem.getMedia())).fit().into(((ViewHolder) holder).productImage);
                } catch (Exception e) {
                    if (iCartItem.getLabel() != null && !iCartItem.getLabel().equals("")) {
                        ((ViewHolder) holder).productImage.setImageDrawable(getProductLabel(iCartItem.getLabel(), iCartItem.getColor()));
                    } else {
                        ((ViewHolder) holder).productImage.setImageDrawable(getImageForProduct(iCartItem.getItemName()));
                    }

                }
            } else {
                // With no media, a non-empty label gives a coloured label tile; otherwise the tile
                // shows the first letters of the item name.
                if (iCartItem.getLabel() != null && !iCartItem.getLabel().equals("")) {
                    ((ViewHolder) holder).productImage.setImageDrawable(getProductLabel(iCartItem.getLabel(), iCartItem.getColor()));
                } else {
                    ((ViewHolder) holder).productImage.setImageDrawable(getImageForProduct(iCartItem.getItemName()));
                }
            }
            ((ViewHolder) holder).txtDeleteItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("QPSaleAdapter", "removeItemClick|callBack==null|" + (SaleItemAdapter.this.callBack == null));
                    if (SaleItemAdapter.this.callBack != null) {
                        // The position is read at tap time rather than captured at bind time, so
                        // it follows later moves. It can be RecyclerView.NO_POSITION (-1) while a
                        // layout update is pending.
                        callBack.removeItem(holder.getAdapterPosition());
                    }
                }
            });
            ((ViewHolder) holder).deleteProductDiscount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SaleItemAdapter.this.callBack != null) {
                        // Uses the same tap-time position as removal. Because cart rows come
                        // first, this position indexes CartContract.getCartItems() directly.
                        callBack.removeItemDiscount(holder.getAdapterPosition());
                    }
                }
            });
        } else {
            // Calculation rows have all three of their views hidden, so they show no label, value
            // or remove control.
            CalculationViewHolder calculationViewHolder = ((CalculationViewHolder) holder);
            calculationViewHolder.txtRemoveCalculatedValue.setVisibility(View.GONE);
            calculationViewHolder.txtCalculationValue.setVisibility(View.GONE);
            calculationViewHolder.txtCalculationName.setVisibility(View.GONE);
        }
    }

    @Override
    public void reloadData() {
        // Only the calculation list is emptied; the constructor's cart reordering is not repeated,
        // and notifyDataSetChanged rebinds every row.
        calculationNameValues.clear();
        notifyDataSetChanged();
    }

    private Drawable getProductLabel(String label, String color) {
        // color must be a string that Color.parseColor accepts, such as #RRGGBB, or it throws
        // IllegalArgumentException.
        TextDrawable drawable = TextDrawable.builder().buildRect(label, Color.parseColor(color));
        return drawable;
    }

    private Drawable getImageForProduct(String itemName) {
        String productImageText;
        // Uses the first two characters, or one if the name is shorter: Coffee gives Co, X gives
        // X, and null gives an empty tile. An empty name reaches substring(0, 1) and throws
        // StringIndexOutOfBoundsException.
        if (itemName != null) {
            if (itemName.length() >= 2) {
                productImageText = itemName.substring(0, 2);
            } else {
                productImageText = itemName.substring(0, 1);
            }
        } else {
            productImageText = "";
        }
        return TextDrawable.builder().buildRect(productImageText, ValredexApplication.getInstance().getResources().getColor(R.color.product_placeholder));
    }

    public void reloadDataAndNotify() {
        // Does the same as reloadData and also resets isFirstCustomProduct before the next bind
        // pass.
        isFirstCustomProduct = true;
        calculationNameValues.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty cart yields no rows at all, even if calculation rows exist. Otherwise the count
        // is cart size plus calculations; for example, 4 items and 2 calculations give 6.
        if (CartContract.getCartItems().size() == 0) {
            return 0;
        } else {
            return CartContract.getCartItems().size() + calculationNameValues.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 4 cart items, positions 0 to 3 are ITEM_VIEW and positions from 4 onward are
        // CUSTOM_VIEW.
        if (position < CartContract.getCartItems().size()) {
            return SaleItemAdapter.ITEM_VIEW;
        }
        return SaleItemAdapter.CUSTOM_VIEW;
    }

    /**
     * Receives the row actions. removeItem and removeItemDiscount get the adapter position of the
     * tapped row, which equals its index in the cart.
     */
    public interface IRemoveItemCallBack {
        void editItem(int adapterPosition);

        void removeDeliveryCharges();

        void removeDiscount();

        void removeItem(int position);

        void removeItemDiscount(int adapterPosition);
    }

    /**
     * Item-row views, filled by ButterKnife.bind in the constructor through
     * SaleItemAdapter$ViewHolder_ViewBinding. Binding throws if item_row lacks any of these ids.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_sales_person_name)
        TextView txt_sales_person_name;
        @BindView(R.id.llsales_person_name)
        LinearLayout llsales_person_name;
        @BindView(R.id.txtQuantity)
        TextView txtQuantity;

        @BindView(R.id.txtItemName)
        TextView txtItemName;

        @BindView(R.id.txtItemAmount)
        TextView txtItemAmount;

        @BindView(R.id.txtDeleteItem)
        TextView txtDeleteItem;

        @BindView(R.id.txtDiscount)
        TextView txtDiscount;

        @BindView(R.id.txtDiscountAmount)
        TextView txtDiscountAmount;

        @BindView(R.id.productImage)
        ImageView productImage;

        @BindView(R.id.deleteProductDiscount)
        TextView deleteProductDiscount;

        @BindView(R.id.discountLayout)
        LinearLayout discountLayout;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Calculation-row views bound from item_calculation_row. txtRemoveCalculatedValue is held as a
     * plain View because only its visibility is changed.
     */
    public class CalculationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txtCalculationName)
        TextView txtCalculationName;

        @BindView(R.id.txtCalculationValue)
        TextView txtCalculationValue;

        @BindView(R.id.txtRemoveCalculatedValue)
        View txtRemoveCalculatedValue;

        public CalculationViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds one label and a preformatted amount for a calculation row. The first constructor keeps
     * a string resource id in name; the second keeps literal text in nameAsString plus an int in
     * name. value is formatted once, at construction, with Utility.doubleToFormattedString.
     */
    private class CalculationNameValue {

        private String value;

        private int name;

        private String nameAsString;

        CalculationNameValue(int name, double val) {
            this.name = name;
            value = Utility.doubleToFormattedString(val);
        }

        CalculationNameValue(String nameAsString, double val, int name) {
            this.nameAsString = nameAsString;
            value = Utility.doubleToFormattedString(val);
            this.name = name;
        }

        public String getNameAsString() {
            return nameAsString;
        }

        public int getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
