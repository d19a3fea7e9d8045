/*
 * Supplies a list widget with one row per category, showing its name, a color swatch and a
 * highlight for the selected category. The list is held by reference. After the caller changes it,
 * or picks a category through setSelectedCategory, reloadData must be called so the rows are
 * redrawn. Rows are recycled: a holder is created once per inflated row and kept as that row's
 * tag.
 */
package com.valredex.payments.inventory_manage.view.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.model.inventory.Category;

import java.util.List;

public class DrawerAdapter extends BaseAdapter implements ICategoryModel {

    private List<Category> list;
    private Activity activity;
    /**
     * Compared by exact, case-sensitive name with each row's category name; null means no row is
     * highlighted.
     */
    private String selectedCategory;

    public DrawerAdapter(Activity activity, List<Category> list) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public void setSelectedCategory(String categoryName) {
        this.selectedCategory = categoryName;
    }

    @Override
    public void reloadData() {
        notifyDataSetChanged();
    }

    public int getCount() {
        return list.size();
    }

    /**
     * Returns the category's name rather than the Category object, and getItemId below is just the
     * position.
     */
    public String getItem(int position) {
        return list.get(position).getCategoryName();
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled convertView already carries its holder as a tag, so only new rows are inflated
     * and bound; every field is then set again because a reused row still shows its previous
     * category.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        View row = convertView;
        if (row != null) {
            viewHolder = (ViewHolder) row.getTag();
        } else {
            row = activity.getLayoutInflater().inflate(R.layout.manage_products_list, parent, false);
            viewHolder = new ViewHolder(row);
            row.setTag(viewHolder);
        }

        viewHolder.txtName.setText(list.get(position).getCategoryName());

        // parseColor throws on a null or malformed color string; such categories fall back to
        // opaque white.
        try {
            viewHolder.viewColor.setBackgroundColor(Color.parseColor(list.get(position).getproductCategoryColor()));
        } catch (Exception e) {
            viewHolder.viewColor.setBackgroundColor(Color.WHITE);
        }

        // Both branches set the color, because a recycled row may still be blue from an earlier
        // selected category. Only the row whose name equals selectedCategory turns blue.
        if (selectedCategory == null || !selectedCategory.equals(list.get(position).getCategoryName()))
            viewHolder.txtName.setTextColor(activity.getResources().getColor(R.color.text_color_light));
        else
            viewHolder.txtName.setTextColor(activity.getResources().getColor(R.color.text_color_blue));

        return row;
    }

    public static class ViewHolder {
        @BindView(R.id.txtName)
        TextView txtName;
        @BindView(R.id.viewColor)
        View viewColor;

        /**
         * Binding goes through the generated DrawerAdapter$ViewHolder_ViewBinding, which throws if
         * the layout lacks either id.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
