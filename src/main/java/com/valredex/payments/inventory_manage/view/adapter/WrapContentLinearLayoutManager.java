/*
 * Adds nothing to LinearLayoutManager but a one-argument constructor, so lists get its default
 * layout: vertical, in order and not reversed.
 */
package com.valredex.payments.inventory_manage.view.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list layout for RecyclerViews sized to their rows (wrap_content), such as lists inside
 * scrolling screens and dialogs; LinearLayoutManager measures its rows itself (auto-measure).
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }
}
