/*
 * Adds the same computed amount to both paddings the layout manager reports, which shifts the
 * laid-out items inward.
 */
package com.valredex.payments.customview.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Horizontal strip of equal-width items that sits centred when the items take less than the
 * given width: the spare width is split into equal left and right padding. When they do not fit
 * the strip starts at the left and scrolls as usual.
 */
public class CenteredLinearLayoutManager extends LinearLayoutManager {
    private final int sidePadding;

    public CenteredLinearLayoutManager(Context context, int orientation, int parentWidth, int itemWidth, int itemCount) {
        super(context, orientation, false);
        // The spare width is halved. A 1080 px width with three 200 px items gives (1080 - 600) /
        // 2 = 240. When the items overflow, the result is negative and clamped to 0.
        sidePadding = Math.max(0, (parentWidth - itemWidth * itemCount) / 2);
    }

    @Override
    public int getPaddingLeft() {
        return super.getPaddingLeft() + sidePadding;
    }

    @Override
    public int getPaddingRight() {
        return super.getPaddingRight() + sidePadding;
    }
}
