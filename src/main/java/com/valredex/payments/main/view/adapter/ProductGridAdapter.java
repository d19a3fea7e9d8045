/*
 * Drives a RecyclerView product grid in which each non-null list entry becomes a product cell and
 * each null entry becomes a load-more progress footer. The adapter also serves as the
 * IProductModel, so callers clear, append and read products through it and then call reloadData to
 * redraw. With a GridLayoutManager, a scroll listener calls the OnLoadMoreListener once the last
 * visible position nears the end, then sets loading. loading stays true, blocking further
 * requests, until setLoaded is called. Each cell shows the name, the cart quantity held in
 * CartContract, a price or a summed variant quantity, an optional inventory total, and an image or
 * a text tile.
 */
package com.valredex.payments.main.view.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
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
import java.util.List;

public class ProductGridAdapter extends RecyclerView.Adapter implements IProductModel {

    /**
     * View type codes returned by getItemViewType: 1 for a product cell and 0 for the progress
     * footer.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROGRESS = 0;

    /**
     * How close the last visible position must be to the end before more items are requested. With
     * 1 and 20 items, the request fires once position 19 is visible (20 <= 19 + 1).
     */
    private int visibleThreshold = 1;
    private int lastVisibleItem, totalItemCount;
    /**
     * Becomes true when a load-more request fires and is reset only by setLoaded, so the scroll
     * listener asks at most once per page.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;

    private String TAG = getClass().getSimpleName();
    private List<Product> products;

    /**
     * The caller's list is stored by reference, so clear and addAll change that same list.
     * Load-more scrolling is wired only if the RecyclerView already has a GridLayoutManager at
     * this point; with any other layout manager onLoadMore is never called.
     */
    public ProductGridAdapter(List<Product> products, RecyclerView recyclerView) {
        this.products = products;
        Log.e("check PG Instance", String.valueOf(recyclerView.getLayoutManager() instanceof GridLayoutManager));
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager linearLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    Log.e("check pg onScrolled", "onScrolled");
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Fires when no load is pending and the item count is at most the last visible
                    // position plus the threshold; for example, 10 items with position 9 visible
                    // gives 10 <= 10.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        Log.e("check pg onScrolled", "sucess");
                        if (onLoadMoreListener != null) {
                            Log.e("check", "pg onLoadMoreListener");
                            onLoadMoreListener.onLoadMore();

                        }

                        Log.e("check", "Pg " + loading + "");
                        // loading is set even when no listener is registered, so a listener added
                        // later gets no request until setLoaded resets the flag.
                        loading = true;
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_ITEM) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.pos_grid, parent, false);

            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            // Each grid cell takes 30% of the parent's width
            layoutParams.width = (int) (parent.getWidth() * 0.3);
            v.setLayoutParams(layoutParams);

            viewHolder = new ProductViewHolder(v);
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.list_view_footer, parent, false);
            viewHolder = new ProgressViewHolder(v);
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // All product binding runs in one try. An exception at any step is printed, and the
        // remaining steps for that cell are skipped.
        if (holder instanceof ProductViewHolder) {
            try {
                ((ProductViewHolder) holder).txtProductName.setText(products.get(position).getProductName());

                // The quantity badge is shown only for a single-variant product whose variant id
                // is in the cart map with a quantity above 0. In every other case it is hidden,
                // which also resets recycled cells.
                if (products.get(position).getVariants().size() == 1) {
                    if (CartContract.getProductIds().containsKey(products.get(position).getVariants().get(0).getId()) && CartContract.getProductIds().get(products.get(position).getVariants().get(0).getId()) > 0) {
                        ((ProductViewHolder) holder).quantityLayout.setVisibility(View.VISIBLE);
                        // Precision 0 shows the cart quantity as a whole number (3.0 becomes "3").
                        // Any other precision prints the double as is (2.5).
                        if (products.get(position).getPrecision() == 0) {
                            ((ProductViewHolder) holder).amountText.setText(String.valueOf((int) CartContract.getProductIds().get(products.get(position).getVariants().get(0).getId()).doubleValue()));
                        } else
                            ((ProductViewHolder) holder).amountText.setText(String.valueOf(CartContract.getProductIds().get(products.get(position).getVariants().get(0).getId())));
                    } else {
                        ((ProductViewHolder) holder).quantityLayout.setVisibility(View.GONE);
                    }
                } else
                    ((ProductViewHolder) holder).quantityLayout.setVisibility(View.GONE);

                // With several variants, the price line shows the cart quantities summed over all
                // variants, e.g. 2.0 and 1.5 with unit kg give "x3.5 kg". With none of them in the
                // cart, it falls back to the first variant's price.
                if (products.get(position).getVariants().size() > 1) {
                    double variantTotalQty = 0d;
                    for (int i = 0; i < products.get(position).getVariants().size(); i++) {
                        if (CartContract.getProductIds().containsKey(products.get(position).getVariants().get(i).getId()))
                            variantTotalQty += CartContract.getProductIds().get(products.get(position).getVariants().get(i).getId());
                    }

                    if (variantTotalQty == 0) {
                        ((ProductViewHolder) holder).txtProductPrice.setText(Utility.doubleToFormattedString(products.get(position).getVariants().get(0).getSellingPrice()));
                        ((ProductViewHolder) holder).txtProductPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    } else {
                        ((ProductViewHolder) holder).txtProductPrice.setText("x" + variantTotalQty + " " + products.get(position).getUnit());
                        ((ProductViewHolder) holder).txtProductPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    }
                } else {
                    ((ProductViewHolder) holder).txtProductPrice.setText(Utility.doubleToFormattedString(products.get(position).getVariants().get(0).getSellingPrice()));
                    ((ProductViewHolder) holder).txtProductPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                }

                // When inventory is enabled, the badge shows the stock total summed over all
                // variants.
                if (!UserSettings.getInstance().isInventoryEnabled())
                    ((ProductViewHolder) holder).txtInventory.setVisibility(View.GONE);
                else {
                    ((ProductViewHolder) holder).txtInventory.setVisibility(View.VISIBLE);
                    List<Variant> variant = products.get(position).getVariants();
                    Double totalInventory = new Double(0);
                    Log.w(TAG, "variant.size : " + variant.size());
                    for (Variant v : variant) {
                        // Each variant's inventory is rounded to two decimals before it is added:
                        // 4.126 gives Math.round(412.6) = 413, then 4.13.
                        double meesage = Math.round((v.getInventory() * 100));
                        totalInventory += (meesage / 100);
                    }

                    // The threshold comes from the last variant only. A total at or below it turns
                    // the badge red, and any other total gives the normal style.
                    double threshold = variant.get(variant.size() - 1).getThreshold();
                    Log.w(TAG, "totalInventory : " + totalInventory);
                    if (totalInventory <= threshold) {
                        ((ProductViewHolder) holder).txtInventory.setBackgroundResource(R.drawable.box_rouded_red);
                        ((ProductViewHolder) holder).txtInventory.setTextColor(Utility.getColorCode(R.color.red));
                    } else {
                        ((ProductViewHolder) holder).txtInventory.setBackgroundResource(R.drawable.box_rouded);
                        ((ProductViewHolder) holder).txtInventory.setTextColor(Utility.getColorCode(R.color.text_color));
                    }
                    ((ProductViewHolder) holder).txtInventory.setText(String.valueOf(totalInventory));
                }

                // A non-empty media value is loaded as a local file path. The name-based text tile
                // serves both as placeholder and as the error image.
                if (!TextUtils.isEmpty(products.get(position).getMedia())) {
                    try {
                        Picasso.with(ValredexApplication.getInstance()).load(new File(products.get(position).getMedia())).placeholder(getImageForProduct(products.get
                                (position).getProductName())).error(getImageForProduct(products.get(position).getProductName())).transform(new ImageRoundCorner(9, 0, true, false)).fit().into(((ProductViewHolder) holder).imgProduct);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((ProductViewHolder) holder).imgProduct.setImageDrawable(getImageForProduct(products.get(position).getProductName()));
                    }
                } else {
                    // Without media, a label of exactly two characters is drawn on the product's
                    // own colour. A null label or any other length falls back to the name
                    // initials.
                    if (products.get(position).getProductLabel() != null && products.get(position).getProductLabel().length() == 2)
                        ((ProductViewHolder) holder).imgProduct.setImageDrawable(getProductLabel(products.get(position).getProductLabel(), products.get(position).getColor()));
                    else
                        ((ProductViewHolder) holder).imgProduct.setImageDrawable(getImageForProduct(products.get(position).getProductName()));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            ((ProgressViewHolder) holder).loadMoreProgressBar.setIndeterminate(true);
        }
    }

    /**
     * Builds a rounded-top text tile from the first two characters of the name after spaces are
     * removed, e.g. "Ice Tea" gives "IC". A one-character name gives that character, and an empty
     * name gives an empty tile.
     */
    private Drawable getImageForProduct(String s) {
        s = s.replace(" ", "");
        String text = "";
        if (s != null) {
            if (s.length() >= 2)
                text = s.substring(0, 2);
            else if (s.length() >= 1)
                text = s.substring(0, 1);
        }
        Drawable drawable = TextDrawable.builder()
                .buildRoundRectTop(text.toUpperCase(), ValredexApplication.getInstance().getResources().getColor(R.color.product_placeholder), 10);
        return drawable;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a colour string it cannot parse. In
     * onBindViewHolder that exception is caught by the outer try.
     */
    private Drawable getProductLabel(String s, String color) {
        Drawable drawable = TextDrawable.builder()
                .buildRoundRectTop(s, Color.parseColor(color), 10);
        return drawable;
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries become footer rows; every other entry is a product cell.
        return products.get(position) != null ? VIEW_ITEM : VIEW_PROGRESS;
    }

    @Override
    public int getItemCount() {
        Log.e("onProductLoaded", "product size = " + products.size());
        return products.size();
    }

    /**
     * Replacing the listener does not reset loading.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public boolean isLoading() {
        Log.e("checkc pg", "isLoading " + loading);
        return loading;
    }

    /**
     * clear and addAll change the list without notifying the RecyclerView. The view catches up
     * only when reloadData calls notifyDataSetChanged.
     */
    @Override
    public void clear() {
        products.clear();
    }

    @Override
    public Product get(int position) {
        return products.get(position);
    }

    @Override
    public void addAll(List<Product> list) {
        products.addAll(list);
    }


    @Override
    public void reloadData() {
        notifyDataSetChanged();
    }

    /**
     * Must be called after each page arrives, or the scroll listener never sends another request.
     */
    @Override
    public void setLoaded() {
        loading = false;
    }

    /**
     * ButterKnife.bind fills the annotated field from v by id through the generated binding class.
     */
    static class ProgressViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.loadMoreProgressBar)
        ProgressBar loadMoreProgressBar;

        ProgressViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Holds the six views of a product cell, filled by ButterKnife.bind in the constructor.
     */
    static class ProductViewHolder extends RecyclerView.ViewHolder {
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

        ProductViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

    }

    /**
     * Sums the cart quantities of every variant of the product at this position into an int. The
     * compound assignment truncates the running total at each step: 1.5 then 1.5 gives 1, then 2.
     * An exception stops the summing and keeps the total reached so far.
     */
    public int getCurrentQuantity(int position) {
        int currentQuantity = 0;
        try {
            for (int i = 0; i < products.get(position).getVariants().size(); i++)
                if (CartContract.getProductIds().containsKey(products.get(position).getVariants().get(i).getId()))
                    currentQuantity += CartContract.getProductIds().get(products.get(position).getVariants().get(i).getId());

        } catch (Exception e) {
            // stop counting and keep the quantity summed so far
        }
        // A zero total becomes 1, so an empty cart and a sum below 1 both return 1.
        if (currentQuantity == 0)
            currentQuantity++;
        return currentQuantity;
    }
}
