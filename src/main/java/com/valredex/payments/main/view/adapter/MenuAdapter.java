/*
 * Supplies the rows of a menu list, each row showing the title and icon at the same index. The
 * selected entry's title is bold, and a badge shows on index 4 while the count is positive.
 * Callers change the selection with setSelectedPosition and the badge count with setCount, and
 * only setCount refreshes the list itself.
 */
package com.valredex.payments.main.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.R;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {
    private ArrayList<String> menuList;
    private Context context;
    private LayoutInflater inflater;
    private int count;
    /**
     * Icon resource ids indexed in step with menuList; the list must be at least as long as
     * menuList, or getView throws.
     */
    ArrayList<Integer> icons;
    /**
     * Starts at 0, so the first entry is bold until setSelectedPosition is called.
     */
    private int selectedPosition = 0;

    public MenuAdapter(Context context, ArrayList<String> menuList, int count, ArrayList<Integer> icons) {
        this.menuList = menuList;
        this.context = context;
        this.count = count;
        this.icons = icons;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    @Override
    public int getCount() {
        return menuList.size();
    }

    @Override
    public Object getItem(int position) {
        return menuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Does not call notifyDataSetChanged, so the new bold title shows only when rows are next
     * redrawn.
     */
    public void setSelectedPosition(int position){
        this.selectedPosition = position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row carries the holder stored in its tag when it was first inflated, so its
        // child views are looked up only once.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.menu_list, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        // The badge appears only on the Notifications entry (index 4), and only when count is
        // positive. It is hidden otherwise so recycled views do not keep it.
        if(position==4&&count>0) {
            holder.numberText.setVisibility(View.VISIBLE);
        }else{
            holder.numberText.setVisibility(View.GONE);
        }
        holder.txtTitle.setText(menuList.get(position));
        holder.imgIcon.setImageResource(icons.get(position));

        if(selectedPosition==position){
            // The typeface is loaded from assets on each bind.
            holder.txtTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/OpenSans-Bold.ttf"));
        }else{
            holder.txtTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/OpenSans-Regular.ttf"));
        }
        return view;
    }

    /**
     * Redraws the list at once, so the badge on index 4 shows or hides as soon as the count
     * changes.
     */
    public void setCount(int i) {
        count = i;
        notifyDataSetChanged();
    }

    /**
     * The fields are not private because ButterKnife.bind assigns them directly.
     */
    static class ViewHolder {
        @BindView(R.id.imgIcon)
        ImageView imgIcon;
        @BindView(R.id.txtTitle)
        TextView txtTitle;
        @BindView(R.id.numberText)
        ImageView numberText;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
