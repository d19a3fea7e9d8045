/*
 * Callbacks through which the presenter drives the add-category dialog. showLoading and
 * hideLoading bracket a server request, and then onSuccess or onFailure reports the result.
 */
package com.valredex.payments.customview.dialogs.category.model;

import com.valredex.payments.model.inventory.Category;

import java.util.List;

/**
 * What the add-category dialog shows: loading, the added category or why it failed, and a list of
 * categories to pick from.
 */
public interface IDialogAddCategoryView {
    void onSuccess(Category category);

    void onFailure(String message);

    void showLoading();

    void hideLoading();

    void onCategoriesLoaded(List<Category> categories);
}
