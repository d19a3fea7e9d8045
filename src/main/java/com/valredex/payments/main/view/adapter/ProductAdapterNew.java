/*
 * Shows products in a RecyclerView as either full-width rows or narrow grid cells, shows a footer
 * spinner for any null entry, and asks for more products as the user scrolls near the end. The
 * constructor picks the cell type from the list's layout manager and installs a scroll listener.
 * That listener calls the load-more listener and sets the shared loading flag. The caller then
 * adds items through addAll, refreshes through reloadData and calls setLoaded, or no further page
 * is requested. Each bind reads cart quantities from CartContract and the inventory switch from
 * UserSettings.
 */
package com.valredex.payments.main.view.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.OnLoadMoreListener;
import com.valredex.payments.customview.TextDrawable;
import com.valredex.payments.main.model.cashRegister.IProductModel;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.model.cart.CartContract;
import com.valredex.payments.model.inventory.Product;
import com.valredex.payments.model.inventory.Variant;
import com.valredex.payments.utility.ImageRoundCorner;
import com.valredex.payments.utility.Utility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class ProductAdapterNew extends RecyclerView.Adapter implements IProductModel {

    /**
     * Distance from the end at which paging starts. With 1, a request fires only when the final
     * position is visible: for 20 items, lastVisibleItem 19 gives 20 <= 20, while 18 gives 20 <=
     * 19, which is false.
     */
    private int visibleThreshold = 1;

    private List<Product> products;

    private OnLoadMoreListener onLoadMoreListener;

    /**
     * Set by the scroll listener when it asks for more and cleared only by setLoaded. While it is
     * true, further scrolling does not call the load-more listener again.
     */
    private boolean loading;
    /**
     * Refreshed from the layout manager on every scroll event and read only inside the scroll
     * listeners.
     */
    private int lastVisibleItem, totalItemCount;

    private String TAG = this.getClass().getSimpleName();

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder. VIEW_PROGRESS
     * marks a null entry in the product list.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_ITEM_GRID = 2;


    private final int VIEW_PROGRESS = 0;
    /**
     * Decides whether every non-null product is shown as a row or a grid cell. It is set from the
     * layout manager here and can be changed through setviewtype.
     */
    private int listType;

    /**
     * The list is stored by reference, so clear and addAll change the caller's list too. The
     * RecyclerView must already have its layout manager, because both the cell type and the scroll
     * listener are chosen from it here. A manager that is neither grid nor linear gets row cells
     * and no paging.
     */
    public ProductAdapterNew(List<Product> products, RecyclerView recyclerView) {
        // Stable ids come from getItemId, which returns the position itself.
        this.setHasStableIds(true);
        this.products = products;

        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            listType = VIEW_ITEM_GRID;
        } else {
            listType = VIEW_ITEM;
        }
        // GridLayoutManager is a subclass of LinearLayoutManager, so it must be tested first;
        // otherwise the linear branch would also match a grid.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {

            final GridLayoutManager linearLayoutManager = (GridLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    Log.e("check pa onScrolled", "onScrolled");
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager
                            .findLastVisibleItemPosition();
                    // The flag is set even when no listener is registered, so nothing more is
                    // requested until setLoaded is called.
                    if (!loading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        Log.e("check pa onScrolled", "sucess");
                        if (onLoadMoreListener != null) {
                            Log.e("check", " pa onLoadMoreListener");
                            onLoadMoreListener.onLoadMore();
                        }
                        Log.e("check", "ProductAdapter " + loading);
                        loading = true;
                    }
                }
            });
        } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    Log.e("check pa onScrolled", "onScrolled");
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager
                            .findLastVisibleItemPosition();
                    // Same end-of-list check as the grid listener, using the linear manager's
                    // counts.
                    if (!loading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        Log.e("check pa onScrolled", "sucess");
                        if (onLoadMoreListener != null) {
                            Log.e("check", " pa onLoadMoreListener");
                            onLoadMoreListener.onLoadMore();
                        }
                        Log.e("check", "ProductAdapter " + loading);
                        loading = true;
                    }
                }
            });
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pos_row, parent, false);
            final ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            // Rows take a fixed pixel width equal to the parent's width at the moment the holder
            // is created.
            layoutParams.width = parent.getWidth();
            v.setLayoutParams(layoutParams);
            vh = new ProductViewHolder(v);
        } else if (viewType == VIEW_ITEM_GRID) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pos_grid, parent, false);
            final ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            // Grid cells take 30 percent of the parent's width, and the cast truncates the result:
            // 1000 px gives 300, 1005 px gives 301.
            layoutParams.width = (int) (parent.getWidth() * 0.3);
            v.setLayoutParams(layoutParams);
            vh = new ProductGridViewHolder(v);
        } else {
            // Any type other than the two product types, in practice VIEW_PROGRESS, gets the
            // footer layout.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_footer, parent, false);

            vh = new ProgressViewHolder(v);
        }


        return vh;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A new formatter is built on each bind and always prints three decimals, so 2.5 shows as
        // "2.500" and 0.25 as "0.250".
        DecimalFormat df = new DecimalFormat("#0.000");
        if (holder instanceof ProductViewHolder) {
            // All row steps share one try block. An exception, such as get(0) on a product with no
            // variants, is printed, and the remaining steps for that row are skipped.
            try {
                ((ProductViewHolder) holder).txtProductName.setText(products.get(position).getProductName());
                // This case applies when the product has exactly one variant and the cart holds a
                // positive quantity for that variant's id. The price field then shows the quantity
                // in 20 sp text instead of the price, so 2.5 becomes "x 2.500".
                if (products.get(position).getVariants().size() == 1 && CartContract.getProductIds().containsKey(products.get(position).getVariants().get(0).getId()) && CartContract.getProductIds().get(products.get(position).getVariants().get(0).getId()) > 0) {

                    ((ProductViewHolder) holder).txtProductPrice.setVisibility(View.VISIBLE);
                    ((ProductViewHolder) holder).quantityLayout.setVisibility(View.INVISIBLE);
                    ((ProductViewHolder) holder).txtProductPrice.setText("x " + df.format(CartContract.getProductIds().get(products.get(position).getVariants().get(0).getId())));
                    ((ProductViewHolder) holder).txtProductPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

                    Log.w(TAG, "isInventoryEnabled : " + UserSettings.getInstance().isInventoryEnabled());
                } else {
                    ((ProductViewHolder) holder).txtProductPrice.setVisibility(View.VISIBLE);
                    ((ProductViewHolder) holder).quantityLayout.setVisibility(View.INVISIBLE);

                    // For several variants, the cart quantities of all of them are summed. With
                    // none in the cart, the first variant's selling price is shown; otherwise the
                    // total and unit are shown, so 1.0 and 2.0 with unit "kg" give "x3.0 kg".
                    if (products.get(position).getVariants().size() > 1) {
                        double count = 0.0;
                        for (int i = 0; i < products.get(position).getVariants().size(); i++) {
                            if (CartContract.getProductIds().containsKey(products.get(position).getVariants().get(i).getId())) {
                                count += CartContract.getProductIds().get(products.get(position).getVariants().get(i).getId());
                            }
                        }
                        if (count == 0) {
                            ((ProductViewHolder) holder).txtProductPrice.setText(Utility.doubleToFormattedString(products.get(position).getVariants().get(0).getSellingPrice()));
                            ((ProductViewHolder) holder).txtProductPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        } else {
                            ((ProductViewHolder) holder).txtProductPrice.setText("x" + count + " " + products.get(position).getUnit());
                            ((ProductViewHolder) holder).txtProductPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        }
                    } else {
                        ((ProductViewHolder) holder).txtProductPrice.setText(Utility.doubleToFormattedString(products.get(position).getVariants().get(0).getSellingPrice()));
                        ((ProductViewHolder) holder).txtProductPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    }
                }
                // With inventory disabled, both the stock label and the count are hidden.
                // Otherwise only txtInventory is made visible here, so stockText keeps whatever
                // visibility it already has.
                if (!UserSettings.getInstance().isInventoryEnabled()) {
                    ((ProductViewHolder) holder).stockText.setVisibility(View.GONE);
                    ((ProductViewHolder) holder).txtInventory.setVisibility(View.GONE);
                } else {
                    ((ProductViewHolder) holder).txtInventory.setVisibility(View.VISIBLE);
                    List<Variant> variant = products.get(position).getVariants();
                    Log.w(TAG, "variant.size : " + variant.size());
                    Double totalInventory = new Double(0);

                    for (Variant inv : variant) {
                        // Each variant's stock is rounded to three decimals before summing:
                        // 2.34567 becomes round(2345.67) = 2346, then 2.346.
                        double dInvetory = Math.round(inv.getInventory() * 1000);
                        totalInventory += dInvetory / 1000;
                    }
                    // The low-stock threshold is read from the last variant in the list only. The
                    // total turns red when it is at or below that value, for example a total of
                    // 4.0 against a threshold of 5.0.
                    double dThresholdSmallestSize = variant.get(variant.size() - 1).getThreshold();
                    Log.w(TAG, "totalInventory : " + totalInventory);
                    if (totalInventory <= dThresholdSmallestSize) {
                        ((ProductViewHolder) holder).txtInventory.setTextColor(Utility.getColorCode(R.color.red));
                    } else {
                        ((ProductViewHolder) holder).txtInventory.setTextColor(Utility.getColorCode(R.color.text_color));
                    }
                    ((ProductViewHolder) holder).txtInventory.setText(String.valueOf(totalInventory));
                }


                // A non-empty media path is loaded by Picasso as a local file, scaled by fit() to
                // the ImageView. The initials drawable is used as both placeholder and error
                // image. If building the request throws, the initials drawable is set directly.
                if (!TextUtils.isEmpty((products.get(position)).getMedia())) {
                    try {
                        Picasso.with(ValredexApplication.getInstance())
                                .load(new File(products.get(position).getMedia()))
                                .placeholder(getImageForProduct(products.get(position).getProductName()))
                                .error(getImageForProduct(products.get(position).getProductName()))
                                .fit()
                                .into(((ProductViewHolder) holder).imgProduct);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((ProductViewHolder) holder).imgProduct.setImageDrawable(getImageForProduct(products.get(position).getProductName()));
                    }
                } else {
                    // Without media, a label of exactly two characters is drawn on the product's
                    // colour. Color.parseColor throws for a null or unparsable string, and the
                    // outer catch absorbs it.
                    if (products.get(position).getProductLabel() != null && products.get(position).getProductLabel().length() == 2) {
                        ((ProductViewHolder) holder).imgProduct.setImageDrawable(getProductLabel(products.get(position).getProductLabel(), products.get(position).getColor()));
                    } else {
                        ((ProductViewHolder) holder).imgProduct.setImageDrawable(getImageForProduct(products.get(position).getProductName()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (holder instanceof ProductGridViewHolder) {
            // Same steps as the row branch with grid styling. Here a single-variant product in the
            // cart shows its quantity in quantityLayout, and the price field is still filled in
            // below.
            try {
                ((ProductGridViewHolder) holder).txtProductName.setText(products.get(position).getProductName());
                if (products.get(position).getVariants().size() == 1 && CartContract.getProductIds().containsKey(products.get(position).getVariants().get(0).getId()) && CartContract.getProductIds().get(products.get(position).getVariants().get(0).getId()) > 0) {

                    ((ProductGridViewHolder) holder).quantityLayout.setVisibility(View.VISIBLE);
                    // With precision 0, the quantity is cast to int and shown as a whole number,
                    // so 3.0 shows "3" and 2.7 shows "2". Other precisions use three decimals.
                    if (products.get(position).getPrecision() == 0) {
                        ((ProductGridViewHolder) holder).amountText.setText(String.valueOf(((int) (double) CartContract.getProductIds().get(products.get(position).getVariants().get(0).getId()))));
                    } else {
                        ((ProductGridViewHolder) holder).amountText.setText(df.format(CartContract.getProductIds().get(products.get(position).getVariants().get(0).getId())));
                    }
                } else {
                    ((ProductGridViewHolder) holder).quantityLayout.setVisibility(View.GONE);

                }
                // Summed variant quantities or the first price, as in the row branch, but in 10 sp
                // text.
                if (products.get(position).getVariants().size() > 1) {
                    double count = 0.0;
                    for (int i = 0; i < products.get(position).getVariants().size(); i++) {
                        if (CartContract.getProductIds().containsKey(products.get(position).getVariants().get(i).getId())) {
                            count += CartContract.getProductIds().get(products.get(position).getVariants().get(i).getId());
                        }
                    }
                    if (count == 0) {
                        ((ProductGridViewHolder) holder).txtProductPrice.setText(Utility.doubleToFormattedString(products.get(position).getVariants().get(0).getSellingPrice()));
                        ((ProductGridViewHolder) holder).txtProductPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    } else {
                        ((ProductGridViewHolder) holder).txtProductPrice.setText("x" + count + " " + products.get(position).getUnit());
                        ((ProductGridViewHolder) holder).txtProductPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    }
                } else {
                    ((ProductGridViewHolder) holder).txtProductPrice.setText(Utility.doubleToFormattedString(products.get(position).getVariants().get(0).getSellingPrice()));
                    ((ProductGridViewHolder) holder).txtProductPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                }
                if (!UserSettings.getInstance().isInventoryEnabled()) {
                    ((ProductGridViewHolder) holder).txtInventory.setVisibility(View.GONE);
                } else {
                    ((ProductGridViewHolder) holder).txtInventory.setVisibility(View.VISIBLE);
                    List<Variant> variant = products.get(position).getVariants();
                    Log.w(TAG, "variant.size : " + variant.size());
                    Double totalInventory = new Double(0);

                    for (Variant inv : variant) {
                        double dInvetory = Math.round(inv.getInventory() * 1000);
                        totalInventory += dInvetory / 1000;
                    }
                    double dThresholdSmallestSize = variant.get(variant.size() - 1).getThreshold();
                    Log.w(TAG, "totalInventory : " + totalInventory);
                    // Low stock in a grid cell also swaps in the red rounded background.
                    if (totalInventory <= dThresholdSmallestSize) {
                        ((ProductGridViewHolder) holder).txtInventory.setBackgroundResource(R.drawable.box_rouded_red);
                        ((ProductGridViewHolder) holder).txtInventory.setTextColor(Utility.getColorCode(R.color.red));
                    } else {
                        ((ProductGridViewHolder) holder).txtInventory.setBackgroundResource(R.drawable.box_rouded);
                        ((ProductGridViewHolder) holder).txtInventory.setTextColor(Utility.getColorCode(R.color.text_color));
                    }
                    ((ProductGridViewHolder) holder).txtInventory.setText(String.valueOf(totalInventory));
                }
                if (!TextUtils.isEmpty((products.get(position)).getMedia())) {
                    try {
                        Picasso.with(ValredexApplication.getInstance())
                                .load(new File(products.get(position).getMedia()))
                                .placeholder(getImageForProduct(products.get(position).getProductName()))
                                .error(getImageForProduct(products.get(position).getProductName()))
                                .transform(new ImageRoundCorner(9, 0, true, false))
                                .fit()
                                .into(((ProductGridViewHolder) holder).imgProduct);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((ProductGridViewHolder) holder).imgProduct.setImageDrawable(getImageForProduct(products.get(position).getProductName()));
                    }
                } else {
                    // Grid cells use the rounded-top drawables for both the label and the
                    // initials.
                    if (products.get(position).getProductLabel() != null && products.get(position).getProductLabel().length() == 2) {
                        ((ProductGridViewHolder) holder).imgProduct.setImageDrawable(getProductLabelGrid(products.get(position).getProductLabel(), products.get(position).getColor()));
                    } else {
                        ((ProductGridViewHolder) holder).imgProduct.setImageDrawable(getImageForProductGrid(products.get(position).getProductName()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            ((ProgressViewHolder) holder).loadMoreProgressBar.setIndeterminate(true);
        }
    }

    /**
     * Builds an initials placeholder by removing spaces and upper-casing the first two characters,
     * so "ice tea" gives "IC". It is drawn on the placeholder colour with rounded top corners of
     * radius 10; a one-character name gives a single letter.
     */
    private Drawable getImageForProductGrid(String productName) {
        Drawable drawable = null;
        String replace = productName.replace(" ", "");
        String text = "";
        if (replace != null) {
            if (replace.length() >= 2) {
                text = replace.substring(0, 2);
            } else {
                text = replace.substring(0, 1);
            }
        }
        drawable = TextDrawable.builder().buildRoundRectTop(text.toUpperCase(), ValredexApplication.getInstance().getResources().getColor(R.color.product_placeholder), 10);
        return drawable;
    }


    /**
     * Same initials as the grid version, so "ice tea" gives "IC", but drawn as a plain rectangle
     * for list rows.
     */
    private Drawable getImageForProduct(String productName) {
        Drawable drawable = null;
        String replace = productName.replace(" ", "");
        String text = "";
        if (replace != null) {
            if (replace.length() >= 2) {
                text = replace.substring(0, 2);
            } else {
                text = replace.substring(0, 1);
            }
        }
        drawable = TextDrawable.builder().buildRect(text.toUpperCase(), ValredexApplication.getInstance().getResources().getColor(R.color.product_placeholder));
        return drawable;
    }

    private Drawable getProductLabel(String productLabel, String colorString) {
        // Draws the label unchanged on the product colour. colorString must be a form
        // Color.parseColor accepts, such as "#RRGGBB", or this throws.
        return TextDrawable.builder().buildRect(productLabel, Color.parseColor(colorString));
    }

    private Drawable getProductLabelGrid(String productLabel, String colorString) {
        // Grid counterpart of getProductLabel, with rounded top corners of radius 10.
        return TextDrawable.builder().buildRoundRectTop(productLabel, Color.parseColor(colorString), 10);
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the load-more footer. Every other position follows listType, and any
        // value other than VIEW_ITEM yields a grid cell.
        if (products.get(position) != null) {
            if (listType == VIEW_ITEM) {
                return VIEW_ITEM;
            } else {
                return VIEW_ITEM_GRID;
            }

        } else {
            return VIEW_PROGRESS;
        }
    }

    @Override
    public int getItemCount() {
        // The count includes any null footer entries, since they are part of the same list.
        Log.e("onProductLoaded", "product size = " + products.size());
        return products.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public boolean isLoading() {
        // Returns the flag set by the scroll listener; it stays true until setLoaded.
        Log.e("checkc pa", "isLoading " + loading);
        return loading;
    }

    @Override
    public void clear() {
        // Empties the shared list without notifying the RecyclerView; the view is refreshed only
        // by reloadData.
        products.clear();
    }


    @Override
    public Product get(int position) {
        return products.get(position);
    }

    @Override
    public void addAll(List<Product> variants) {
        // Appends to the shared list, also without notifying the RecyclerView.
        products.addAll(variants);
    }

    @Override
    public void reloadData() {
        // Rebinds every visible cell, which is how new cart quantities and stock totals reach the
        // screen.
        notifyDataSetChanged();
    }

    @Override
    public void setLoaded() {
        // Clears the flag so the next scroll near the end can request another page. Call it once
        // the new page has been added.
        loading = false;
        Log.e("check", "setLoaded " + loading);
    }

    public int getProductPosition(Product product) {
        // List.indexOf compares with Product.equals and returns -1 when the product is absent.
        return products.indexOf(product);
    }

    /**
     * Sums the cart quantities of all the product's variants into an int, and each += casts the
     * running sum back to int. Quantities 1.5 and 1.5 therefore give 1, then 2. Any exception,
     * such as an index outside the list, returns the sum reached so far, which is 0 if none.
     */
    public int getCurrentQuantity(int index) {
        int i = 0;
        try {
            for (int j = 0; j < products.get(index).getVariants().size(); j++) {
                if (CartContract.getProductIds().containsKey(products.get(index).getVariants().get(j).getId())) {
                    i += CartContract.getProductIds().get(products.get(index).getVariants().get(j).getId());
                }
            }
            return i;
        } catch (Exception e) {
            return i;
        }
    }

    public void setviewtype(int viewtype) {
        // Expects VIEW_ITEM (1) or VIEW_ITEM_GRID (2). It changes only the stored type, and cells
        // keep their layout until the adapter is notified and rebinds them.
        listType = viewtype;
    }

    /**
     * Footer holder; its progress bar is set to indeterminate on every bind.
     */
    static class ProgressViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.loadMoreProgressBar)
        ProgressBar loadMoreProgressBar;


        ProgressViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Row holder. Its layout must contain all seven ids, because every binding is required.
     */
    static class ProductViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgProduct)
        ImageView imgProduct;
        @BindView(R.id.txtProductPrice)
        TextView txtProductPrice;

        @BindView(R.id.txtProductName)
        TextView txtProductName;

        @BindView(R.id.txtInventory)
        TextView txtInventory;

        @BindView(R.id.quantityLayout)
        LinearLayout quantityLayout;

        @BindView(R.id.amountText)
        TextView amountText;
        @BindView(R.id.stockText)
        TextView stockText;

        ProductViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


    }

    /**
     * Grid holder with six views and no stock label, so the grid branch toggles only txtInventory.
     */
    static class ProductGridViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgProduct)
        ImageView imgProduct;
        @BindView(R.id.txtProductPrice)
        TextView txtProductPrice;

        @BindView(R.id.txtProductName)
        TextView txtProductName;


        @BindView(R.id.quantityLayout)
        LinearLayout quantityLayout;

        @BindView(R.id.txtInventory)
        TextView txtInventory;

        @BindView(R.id.amountText)
        TextView amountText;


        ProductGridViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


    }
}
