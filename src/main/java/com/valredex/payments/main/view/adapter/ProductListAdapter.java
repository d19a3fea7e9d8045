/*
 * Supplies list rows from a product list, showing each product's name, its first variant's selling
 * price and its image. getView reuses a recycled row when one is passed in, reading the ViewHolder
 * from the view's tag. Otherwise it inflates a new row and stores a new holder in the tag. The
 * list is kept by reference, and getCount reads its current size on every call.
 */
package com.valredex.payments.main.view.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.model.inventory.Product;
import com.valredex.payments.utility.Utility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class ProductListAdapter extends BaseAdapter {

    private List<Product> product_list;
    private Activity activity;

    public ProductListAdapter(Activity activity, List<Product> product_list) {
        this.product_list = product_list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return product_list.size();
    }

    /**
     * Returns the position itself, not a Product; getItemId returns the same number.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A non-null view is a row this adapter inflated earlier, so its tag holds the ViewHolder
        // stored at that time.
        ViewHolder viewHolder;
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = activity.getLayoutInflater().inflate(R.layout.pos_row, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }

        viewHolder.txtProductName.setText(product_list.get(position).getProductName());
        // The price comes from the first variant, so a product with an empty variant list throws
        // at get(0).
        viewHolder.txtProductPrice.setText(Utility.doubleToFormattedString(product_list.get(position).getVariants().get(0).getSellingPrice()));
        // Media is loaded as a local file path. Picasso shows the placeholder while loading and on
        // error, and the catch covers exceptions thrown while the request is built.
        if (!TextUtils.isEmpty(product_list.get(position).getMedia())) {
            try {
                Picasso.with(activity).load(new File(product_list.get(position).getMedia()))
                        .placeholder(R.drawable.place_holder_picture).error(R.drawable.place_holder_picture).into(viewHolder.imgProduct);
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.imgProduct.setImageResource(R.drawable.place_holder_picture);
            }
        } else {
            viewHolder.imgProduct.setImageResource(R.drawable.place_holder_picture);
        }

        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    public static class ViewHolder {
        @BindView(R.id.imgProduct)
        ImageView imgProduct;
        @BindView(R.id.txtProductPrice)
        TextView txtProductPrice;
        @BindView(R.id.txtProductName)
        TextView txtProductName;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
