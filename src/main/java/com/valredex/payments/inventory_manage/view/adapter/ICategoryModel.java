/*
 * Lets a caller mark a category as selected by name and then ask for a redraw.
 */
package com.valredex.payments.inventory_manage.view.adapter;

public interface ICategoryModel {
    void setSelectedCategory(String category);

    void reloadData();
}
