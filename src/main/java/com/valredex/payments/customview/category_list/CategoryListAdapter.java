/*
 * The tree is kept flat in two parallel lists, rows and infos, which always have the same length
 * and order. A category and its ItemInfo, holding its level and open state, share one index.
 * Opening a branch inserts its rows after the parent, and closing one removes the run of deeper
 * rows. In both cases later positions shift, and notifyDataSetChanged redraws the list.
 */
package com.valredex.payments.customview.category_list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valredex.payments.model.inventory.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter that shows a category tree as indented rows. setDataItems gives the top
 * categories; a subclass tells which have children and builds each row. Every branch starts
 * open, so all categories can be reached at once; tapping a row outside its own clickable parts
 * closes or reopens its branch.
 */
public abstract class CategoryListAdapter extends BaseAdapter {
    /**
     * Parallel to infos; every insert or removal in one must be made at the same index in the
     * other.
     */
    private final List<Category> rows = new ArrayList<>();
    private final List<ItemInfo> infos = new ArrayList<>();

    public abstract List<Category> getSubObjects(Category category);

    public abstract boolean isExpandable(Category category);

    public abstract View getViewForObject(Category object, View convertView, ItemInfo itemInfo, int position);

    public void setDataItems(List<Category> categories) {
        rows.clear();
        infos.clear();
        addRows(categories, 0, 0);
        notifyDataSetChanged();
    }

    /**
     * Inserts the given categories, each followed by its open branch, at index; returns the index
     * after the last inserted row.
     */
    private int addRows(List<Category> categories, int level, int index) {
        for (Category category : categories) {
            boolean expandable = isExpandable(category);
            rows.add(index, category);
            // Expandable rows start open, which is why their children are added right after them.
            infos.add(index, new ItemInfo(level, expandable, expandable));
            index++;
            if (expandable) {
                // The recursion returns the index after the whole sub-branch, so the next sibling
                // goes after it: A with children B and C gives A, B, C, and then A's sibling.
                index = addRows(getSubObjects(category), level + 1, index);
            }
        }
        return index;
    }

    private void toggle(int position) {
        ItemInfo info = infos.get(position);
        if (!info.isExpandable()) {
            return;
        }
        if (info.isExpanded()) {
            // The branch is every following row that sits deeper than this one.
            int end = position + 1;
            // For levels 0, 1, 2, 1, 0, closing the first row removes indices 1 to 3 and stops at
            // the next row of level 0.
            while (end < infos.size() && infos.get(end).getLevel() > info.getLevel()) {
                end++;
            }
            rows.subList(position + 1, end).clear();
            infos.subList(position + 1, end).clear();
        } else {
            // Children are fetched anew from getSubObjects, and each of their branches opens
            // again, whatever state it had before it was closed.
            addRows(getSubObjects(rows.get(position)), info.getLevel() + 1, position + 1);
        }
        info.setExpanded(!info.isExpanded());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Category getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever a branch opens or closes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = getViewForObject(rows.get(position), convertView, infos.get(position), position);
        // A new listener is set on every bind, so a recycled view toggles the position it now
        // shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(position);
            }
        });
        return view;
    }
}
