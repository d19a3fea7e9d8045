/*
 * Shows a list of products for one tax, with a switch on each row, and turns every null entry into
 * a loading footer. Two id lists record which products the user switched on or off. requestCode
 * chooses how switches are drawn and whether user toggles are recorded. When the list is scrolled
 * near its end, a scroll listener calls onLoadMore once and then waits for setLoaded before it can
 * fire again. Callers read the two id lists through the getters.
 */
package com.valredex.payments.customview.dialogs.tax.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.customview.OnLoadMoreListener;
import com.valredex.payments.model.inventory.Product;
import com.valredex.payments.utility.Logger;

import java.util.ArrayList;
import java.util.List;

class TaxProductListAdapter extends RecyclerView.Adapter {

    /**
     * View type codes: a product row gets VIEW_ITEM and a null entry gets VIEW_PROG.
     */
    private final int VIEW_ITEM =1;
    private final int VIEW_PROG = 0;

    private List<Product> products;
    /**
     * Mode 1 shows every switch on, mode 2 shows switches from applyTaxOnProductId, and mode 3
     * does the same and also records user toggles.
     */
    private int requestCode = 3;

    private int visibleThreshold = 1;
    private int lastVisibleItem, totalItemCount;
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private int taxId;
    /**
     * Product ids the user switched on; an id is added only if it is not already present.
     */
    private ArrayList<String> applyTaxOnProductId = new ArrayList<>();
    /**
     * Product ids the user switched off; an id is taken out of the other list when it is added
     * here.
     */
    private ArrayList<String> removeTaxOnProductId = new ArrayList<>();


    IClickListner iClickListner;
    TaxProductListAdapter(List<Product> products, int taxId, RecyclerView recyclerView,IClickListner iClickListner) {

        final LinearLayoutManager linearLayoutManager;
        this.products = products;
        this.taxId = taxId;
        this.iClickListner=iClickListner;
        // Load-more works only when the layout manager is a LinearLayoutManager or a subclass of
        // it; with any other manager no scroll listener is added.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();

                            // Example: with 20 items, the last visible position at 19 and a
                            // threshold of 1, 20 <= 20 starts loading; at position 18, 20 <= 19
                            // does not.
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                // The flag is set even when no listener is registered, so loading
                                // stays blocked until setLoaded is called.
                                loading = true;
                            }

                        }
                    });

        }
    }
    public void setApplyTaxOnProductId(ArrayList<String> applyTaxOnProductId) {
        // The given ids are appended to the current list rather than replacing it.
        this.applyTaxOnProductId.addAll(applyTaxOnProductId);
        Log.e("remove setApplyTaxOnProductId",applyTaxOnProductId+"");
    }

    ArrayList<String> getApplyTaxOnProductId() {
        return applyTaxOnProductId;
    }
    ArrayList<String> getRemoveTaxOnProductId() {
        return removeTaxOnProductId;
    }
    public void setRequestCode(int requestCode) {
        Log.e("remove setRequestCode",requestCode+"");
        // Changing mode discards every recorded toggle in both lists.
        this.applyTaxOnProductId.clear();
        this.removeTaxOnProductId.clear();
        this.requestCode = requestCode;
    }
    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public int getItemViewType(int position) {

        // A null product marks the position of the load-more footer.
        return products.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;


        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.tax_product_list_row, parent, false);
            holder = new ProductViewHolder(view);

        } else {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_view_footer, parent, false);
            holder = new ProgressViewHolder(view);

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        if (holder instanceof ProductViewHolder) {

            final ProductViewHolder productHolder = (ProductViewHolder) holder;



            productHolder.txtProductName.setText(products.get(position).getProductName());


            // The new listener is set before the setChecked calls below, so changing a recycled
            // switch notifies this row's listener and not the one left from the row the view
            // showed before.
            productHolder.enableTax.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    Logger.v("onCheckedChanged","Request Code "+requestCode);

                    // In mode 1, switching any row off calls setUnselectText on the callback.
                    if(requestCode==1&&!b)
                        iClickListner.setUnselectText();

                    if(requestCode==1||requestCode==2)
                        return;
                    // Any mode other than 1 or 2 reaching this point becomes mode 3 and records
                    // the toggle.
                    requestCode=3;
                    if(b){
                            // The current adapter position is used instead of the captured
                            // position, because the row may have moved since it was bound.
                            removeTaxOnProductId.remove(products.get(holder.getAdapterPosition()).getId());
                        if(!applyTaxOnProductId.contains(products.get(holder.getAdapterPosition()).getId()))
                            applyTaxOnProductId.add(products.get(holder.getAdapterPosition()).getId());
                    }else{
                        if(!removeTaxOnProductId.contains(products.get(holder.getAdapterPosition()).getId()))
                            removeTaxOnProductId.add(products.get(holder.getAdapterPosition()).getId());

                        Log.e("remove",products.get(holder.getAdapterPosition()).getProductName());
                        applyTaxOnProductId.remove(products.get(holder.getAdapterPosition()).getId());
                    }
                }
            });

            // A request code other than 1, 2 or 3 leaves the switch as the recycled view had it.
            if(requestCode==3){
                    if(applyTaxOnProductId.contains(products.get(position).getId())) {
                        productHolder.enableTax.setChecked(true);
                    }else {
                        productHolder.enableTax.setChecked(false);
                    }
            }else if(requestCode==1){
                productHolder.enableTax.setChecked(true);
            }else if(requestCode==2){
                if(applyTaxOnProductId.contains(products.get(position).getId())) {
                    productHolder.enableTax.setChecked(true);
                }else {
                    productHolder.enableTax.setChecked(false);
                }
            }

        } else {
            ((ProgressViewHolder) holder).loadMoreProgressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Allows the scroll listener to call onLoadMore again.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txtProductName)
        TextView txtProductName;

        @BindView(R.id.enableTax)
        SwitchCompat enableTax;

        ProductViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class ProgressViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.loadMoreProgressBar)
        ProgressBar loadMoreProgressBar;

        ProgressViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    public interface IClickListner{
        public void setUnselectText();

    }
}
