/*
 * Shows a category tree in a list, where clicking a name selects that category together with all
 * of its ancestors. The flat list given to the constructor is filtered by parent id: roots are
 * those whose parent id is 0, and each expansion asks for the children of the clicked category. A
 * click walks upward through parent ids to collect the chain, toggles each member in the selection
 * list and redraws, so each row's check mark and text color follow that list.
 */
package com.valredex.payments.customview.dialogs.category.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.category_list.CategoryListAdapter;
import com.valredex.payments.customview.category_list.ItemInfo;
import com.valredex.payments.customview.category_list.LevelBeamView;
import com.valredex.payments.model.inventory.Category;

import java.util.ArrayList;
import java.util.List;

class CategoryAdapter extends CategoryListAdapter {

    /**
     * Flat list of every category; every tree level is found by scanning it by parent id.
     */
    private List<Category> categories;
    private Context context;
    /**
     * Value 1 clears the selection on every click, so at most one chain is selected; other values
     * keep the selection while the same row is clicked again.
     */
    private int mode;
    /**
     * Shared work list filled by getParentCategoriesForId; the click handler clears it before each
     * walk.
     */
    List<Category> parentsList = new ArrayList<>();
    private boolean hasMoreParentNode;
    /**
     * Row position of the last click, -1 before any; compared on the next click to decide whether
     * the selection is kept.
     */
    private int previousSelected = -1;
    private List<Category> selectedCategories = new ArrayList<>();

    CategoryAdapter(List<Category> categories, Context context, int mode) {
        this.categories = categories;
        this.context = context;
        this.mode = mode;
    }

    List<Category> getSelectedCategories() {
        return selectedCategories;
    }

    /**
     * Builds categories that carry only a name and appends them, so whether rows show as selected
     * depends on how Category compares inside contains.
     */
    void setSelectedCategories(ArrayList<String> selectedCategoriesList) {
        for (String name : selectedCategoriesList) {
            Category category = new Category();
            category.setCategoryName(name);
            selectedCategories.add(category);
        }
    }

    /**
     * The argument is ignored; roots always come from the constructor's list, those whose parent
     * id is 0.
     */
    @Override
    public void setDataItems(List<Category> categories) {
        super.setDataItems(getCategoriesForId(0));
    }

    @Override
    public List<Category> getSubObjects(Category category) {
        return getCategoriesForId(category.getCategoryId());
    }

    private List<Category> getCategoriesForId(int categoryId) {
        List<Category> objects = new ArrayList<>();
        for (Category category : categories) {
            if (category.getParentProductCategoryId() == categoryId) {
                objects.add(category);
            }
        }
        return objects;
    }

    /**
     * Appends the ancestors of categoryId to parentsList, nearest first, recursing once per level
     * until a category with parent id 0 is reached or an id is not found. With A(1, parent 0),
     * B(2, parent 1), C(3, parent 2), calling with 3 adds B, recurses with 2 and adds A, then
     * recurses with 1 and stops, leaving [B, A].
     */
    private List<Category> getParentCategoriesForId(int categoryId) {
        Log.e("check", "getParentCategoriesForId");
        hasMoreParentNode = false;
        forLoop:
        for (Category category : categories) {
            if (category.getCategoryId() == categoryId) {
                if (category.getParentProductCategoryId() != 0) {
                    for (Category category1 : categories) {
                        if (category1.getCategoryId() == category.getParentProductCategoryId()) {
                            hasMoreParentNode = true;
                            parentsList.add(category1);
                            Log.e("check getParentCategoriesForId", category1.getCategoryName());
                            // Leaves both loops once the parent is found; if no parent matches,
                            // the plain break below ends the scan with hasMoreParentNode still
                            // false.
                            break forLoop;
                        }
                    }
                } else {
                    hasMoreParentNode = false;
                }
                break;
            }
        }
        if (hasMoreParentNode) {
            // The newest entry is the parent just found, so its id drives the next level up.
            getParentCategoriesForId(parentsList.get(parentsList.size() - 1).getCategoryId());
        }
        return parentsList;
    }


    @Override
    public boolean isExpandable(Category category) {
        // Expandable only when at least one category names it as parent; each call rescans the
        // whole list.
        return getCategoriesForId(category.getCategoryId()).size() != 0;
    }

    @Override
    public View getViewForObject(final Category object, View convertView, ItemInfo itemInfo, final int position) {
        View rowView = convertView;
        ViewHolder viewHolder;

        // Rows are recycled: a row is inflated and its views cached in the tag only when no
        // convertView is passed.
        if (null == rowView) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.category_item_row, null);

            viewHolder.nameView = (TextView) rowView.findViewById(R.id.dataItemName);
            viewHolder.imgCategorySelected = (ImageView) rowView.findViewById(R.id.imgCategorySelected);
            viewHolder.levelBeamView = (LevelBeamView) rowView.findViewById(R.id.dataItemLevelBeam);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        if (selectedCategories.contains(object)) {
            viewHolder.imgCategorySelected.setVisibility(View.VISIBLE);
            viewHolder.nameView.setTextColor(ValredexApplication.getInstance().getResources().getColor(R.color.text_color_blue));
        } else {
            viewHolder.imgCategorySelected.setVisibility(View.GONE);
            viewHolder.nameView.setTextColor(ValredexApplication.getInstance().getResources().getColor(R.color.text_color));
        }
        viewHolder.nameView.setText(object.getCategoryName());
        viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                parentsList.clear();
                Log.e("check", "click");
                if (mode == 1) {
                    selectedCategories.clear();
                } else {
                    if (previousSelected != position) {
                        selectedCategories.clear();
                    }
                }
                // The returned list is parentsList itself, so adding the clicked category gives
                // ancestors nearest first, then the clicked one: for C above it becomes [B, A, C].
                List<Category> categoryList = getParentCategoriesForId(object.getCategoryId());
                categoryList.add(object);
                // Each chain member is toggled on its own, removed if already selected and added
                // otherwise, so outside mode 1 a second click on the same row deselects the whole
                // chain.
                for (int i = 0; i < categoryList.size(); i++) {
                    Log.e("check", "" + categoryList.size());
                    if (selectedCategories.contains(categoryList.get(i))) {
                        Log.e("check", "remove");
                        selectedCategories.remove(categoryList.get(i));
                    } else {
                        Log.e("check else", "add");
                        selectedCategories.add(categoryList.get(i));
                    }
                }
                previousSelected = position;
                // Redraws all rows so each one re-reads selectedCategories for its check mark and
                // color.
                notifyDataSetChanged();
            }
        });
        viewHolder.levelBeamView.setLevel(itemInfo.getLevel());
        return rowView;
    }

    private static class ViewHolder {
        TextView nameView;
        ImageView imgCategorySelected;
        LevelBeamView levelBeamView;
    }

}
