/*
 * Shows a list of products as rows with a name, either a cart quantity or a selling price, an
 * optional summed stock count and an image. A null entry in the list is drawn as a spinner footer
 * instead of a product row. When the layout manager is linear, a scroll listener calls the
 * load-more listener on reaching the end and sets a loading flag that blocks further calls until
 * setLoaded. Cart quantities come from the static map in CartContract keyed by variant id. The
 * list is the caller's own reference, and clear and addAll show on screen only after reloadData.
 */
package com.valredex.payments.main.view.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.valredex.payments.utility.Utility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter implements IProductModel {
    /**
     * View type codes returned by getItemViewType and read back in onCreateViewHolder.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROGRESS = 0;
    private List<Product> products;
    /**
     * How many items before the end the last visible position must reach to trigger a load.
     */
    private int visibleThreshold = 1;
    private int lastVisibleItem, totalItemCount;
    /**
     * True from a load-more trigger until setLoaded, and never reset anywhere else.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private String TAG = getClass().getSimpleName();

    public ProductAdapter(List<Product> products, RecyclerView recyclerView) {
        // Kept by reference, so changes the caller makes to this list change what the adapter
        // shows.
        this.products = products;

        Log.e("check PA Instance", String.valueOf(recyclerView.getLayoutManager() instanceof LinearLayoutManager));
        // With any other layout manager no scroll listener is added, so load-more never fires.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Requests the next page once the last visible item reaches the end of the list.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    Log.e("check pa onScrolled", "onScrolled");
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // With a threshold of 1 this fires once the last item is visible: with 20
                    // items and last visible position 19, 20 <= 19 + 1 holds.
                    if (!loading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        Log.e("check pa onScrolled", "sucess");
                        if (onLoadMoreListener != null) {
                            Log.e("check", " pa onLoadMoreListener");
                            onLoadMoreListener.onLoadMore();
                        }
                        Log.e("check","ProductAdapter "+ loading);
                        // Set even when no listener is registered, so scrolling triggers nothing
                        // more until setLoaded is called.
                        loading = true;
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Any view type other than VIEW_ITEM gets the footer row.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pos_row, parent, false);
            vh = new ProductViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_footer, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A single catch surrounds the whole row, so any exception is printed and the rest of that
        // row's binding is skipped.
        if (holder instanceof ProductViewHolder) {
            try {
                ((ProductViewHolder) holder).txtProductName.setText(products.get(position).getProductName());

                // Single-variant product already in the cart with a positive count: the price
                // field shows the count instead, e.g. "x 3" at 20sp.
                if (products.get(position).getVariants().size() == 1 && CartContract.getProductIds().containsKey(products.get(position).getVariants().get(0).getId()) && CartContract.getProductIds().get(products.get(position).getVariants().get(0).getId()) > 0) {
                    ((ProductViewHolder) holder).txtProductPrice.setVisibility(View.VISIBLE);
                    ((ProductViewHolder) holder).quantityLayout.setVisibility(View.INVISIBLE);
                    ((ProductViewHolder) holder).txtProductPrice.setText("x " + String.valueOf(CartContract.getProductIds().get(products.get(position).getVariants().get(0).getId())));
                    ((ProductViewHolder) holder).txtProductPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    Log.w(TAG, "isInventoryEnabled : " + UserSettings.getInstance().isInventoryEnabled());
                } else if (products.get(position).getVariants().size() > 1) {
                    ((ProductViewHolder) holder).txtProductPrice.setVisibility(View.VISIBLE);
                    ((ProductViewHolder) holder).quantityLayout.setVisibility(View.INVISIBLE);
                    // Multi-variant products sum the cart quantities of all their variants;
                    // variants not in the cart add nothing.
                    double selectedVariantQuantity = 0;
                    for (int i = 0; i < products.get(position).getVariants().size(); i++) {
                        if (CartContract.getProductIds().containsKey(products.get(position).getVariants().get(i).getId())) {
                            selectedVariantQuantity = selectedVariantQuantity + CartContract.getProductIds().get(products.get(position).getVariants().get(i).getId());
                        }
                    }
                    // Nothing in the cart shows the first variant's price; otherwise e.g.
                    // quantities 2 and 1 give "x3.0 " followed by the unit, as the double keeps
                    // its decimal.
                    if (selectedVariantQuantity == 0) {
                        ((ProductViewHolder) holder).txtProductPrice.setText(Utility.doubleToFormattedString(products.get(position).getVariants().get(0).getSellingPrice()));
                        ((ProductViewHolder) holder).txtProductPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    } else {
                        ((ProductViewHolder) holder).txtProductPrice.setText("x" + selectedVariantQuantity + " " + products.get(position).getUnit());
                        ((ProductViewHolder) holder).txtProductPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    }

                } else {
                    ((ProductViewHolder) holder).txtProductPrice.setVisibility(View.VISIBLE);
                    ((ProductViewHolder) holder).quantityLayout.setVisibility(View.INVISIBLE);
                    ((ProductViewHolder) holder).txtProductPrice.setText(Utility.doubleToFormattedString(products.get(position).getVariants().get(0).getSellingPrice()));
                    ((ProductViewHolder) holder).txtProductPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                }

                // Stock and threshold are summed over all variants.
                if (UserSettings.getInstance().isInventoryEnabled()) {
                    ((ProductViewHolder) holder).txtInventory.setVisibility(View.VISIBLE);
                    List<Variant> variant = products.get(position).getVariants();
                    Log.w(TAG, "variant.size : " + variant.size());
                    double totalInventory = 0;
                    double minThreshold = 0;
                    for (Variant item : variant) {
                        totalInventory += item.getInventory();
                        minThreshold += item.getThreshold();
                    }

                    Log.w(TAG, "totalInventory : " + totalInventory);
                    // Red when summed stock is at or under summed threshold: stock 5 and 3 against
                    // thresholds 4 and 6 gives 8 <= 10, so red.
                    if (totalInventory <= minThreshold) {
                        ((ProductViewHolder) holder).txtInventory.setTextColor(Utility.getColorCode(R.color.red));
                    } else {
                        ((ProductViewHolder) holder).txtInventory.setTextColor(Utility.getColorCode(R.color.text_color));
                    }
                    ((ProductViewHolder) holder).txtInventory.setText(String.valueOf(totalInventory));
                } else {
                    ((ProductViewHolder) holder).stockText.setVisibility(View.GONE);
                    ((ProductViewHolder) holder).txtInventory.setVisibility(View.GONE);
                }
                // A non-empty media value is read as a local file path; the initials drawable is
                // used while loading, when loading fails and when the load request itself throws.
                if (!TextUtils.isEmpty(products.get(position).getMedia())) {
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
                } else if (products.get(position).getProductLabel() != null && products.get(position).getProductLabel().length() == 2) {
                    ((ProductViewHolder) holder).imgProduct.setImageDrawable(getProductLabel(products.get(position).getProductLabel(), products.get(position).getColor()));
                } else {
                    ((ProductViewHolder) holder).imgProduct.setImageDrawable(getImageForProduct(products.get(position).getProductName()));
                }
            }catch (Exception e){
                e.printStackTrace();
            }


        } else {
            ((ProgressViewHolder) holder).loadMoreProgressBar.setIndeterminate(true);
        }
    }

    /**
     * Builds a rectangle drawable in the placeholder colour showing the name's first two
     * characters after spaces are removed, uppercased; "Ice Tea" becomes "IceTea" and shows "IC",
     * while a one-character name shows just that character.
     */
    private Drawable getImageForProduct(String productName) {
        Drawable drawable;
        productName = productName.replace(" ", "");
        StringBuilder productNameBuilder = new StringBuilder();
        if (productName != null) {
            if(productName.length()>=2){
                productNameBuilder.append(productName.substring(0,2));
            }else{
                productNameBuilder.append(productName.substring(0,1));
            }
        }
        drawable = TextDrawable.builder()
                .buildRect(productNameBuilder.toString().toUpperCase(),
                        ValredexApplication.getInstance().getResources().getColor(R.color.product_placeholder));
        return drawable;
    }

    private Drawable getProductLabel(String productLabel, String color) {
        Drawable drawable;
        // Color.parseColor throws on an unrecognised colour string, which the row's outer catch
        // absorbs.
        drawable = TextDrawable.builder().buildRect(productLabel, Color.parseColor(color));
        return drawable;
    }

    @Override
    public int getItemViewType(int position) {
        // A null slot in the list stands for the footer, so appending null shows the spinner.
        return products.get(position) != null ? VIEW_ITEM : VIEW_PROGRESS;
    }

    @Override
    public int getItemCount() {
        Log.e("onProductLoaded", "product size = " + products.size());
        // Footer null entries are counted too, as each occupies a row.
        return products.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public boolean isLoading() {
        Log.e("checkc pa", "isLoading "+loading);
        // Lets callers avoid starting a second load while one is pending.
        return loading;
    }

    @Override
    public void clear() {
        // Neither clear nor addAll notifies the view; call reloadData afterwards.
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
        // Redraws every row, which also picks up changed cart quantities.
        notifyDataSetChanged();
    }

    @Override
    public void setLoaded() {
        // Must be called after each page is handled, or the scroll listener stays blocked.
        loading = false;
        Log.e("check", "setLoaded "+ loading);
    }

    /**
     * Fields are package-private so the generated binding class in this package can assign them;
     * ButterKnife.bind looks that class up for this holder.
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

        ProductViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public int getProductPosition(Product product) {
        // Uses equals on Product and returns -1 when the product is not in the list.
        return products.indexOf(product);
    }

    /**
     * Sums the cart quantities of all variants of the product at this position, the same total the
     * multi-variant row shows.
     */
    public int getCurrentQuantity(int position){
        int quantity = 0;
        try{
            for(int i = 0; i < products.get(position).getVariants().size(); i++){
                if(CartContract.getProductIds().containsKey(products.get(position).getVariants().get(i).getId())){
                    quantity += CartContract.getProductIds().get(products.get(position).getVariants().get(i).getId());
                }
            }
        }catch (Exception e){
            // On any exception the sum so far is returned; an out-of-range position gives 0.
            return quantity;
        }

        return quantity;

    }

    /**
     * Footer row holder whose spinner is set indeterminate on every bind.
     */
    static class ProgressViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.loadMoreProgressBar)
        ProgressBar loadMoreProgressBar;

        ProgressViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
