/*
 * A grid list that owns its GridLayoutManager and resets the span count on every measure. init
 * sets up the column width and a one-column manager, and onMeasure does the fitting.
 */
package com.valredex.payments.customview.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.valredex.payments.R;

/**
 * A grid that fits as many columns as its width allows: the width divided by the column width,
 * at least one. The column width is android:columnWidth, or one circle button when not given.
 */
public class AutofitRecyclerView extends RecyclerView {
    private GridLayoutManager manager;
    private int columnWidth;

    public AutofitRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The default width comes from the circle_button_width dimension and is replaced by
        // android:columnWidth when the layout sets it.
        columnWidth = (int) context.getResources().getDimension(R.dimen.circle_button_width);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.columnWidth});
            columnWidth = array.getDimensionPixelSize(0, columnWidth);
            // The styled-attribute array must be recycled after reading.
            array.recycle();
        }
        manager = new GridLayoutManager(context, 1);
        setLayoutManager(manager);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // A zero column width skips the fitting, which also keeps the division below from failing.
        if (columnWidth > 0) {
            // A 1080 px wide list with 300 px columns gets 1080 / 300 = 3 columns. A list narrower
            // than one column still gets 1.
            int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
            if (spanCount != manager.getSpanCount()) {
                manager.setSpanCount(spanCount);
                // The rows are laid out again for the new count.
                super.onMeasure(widthSpec, heightSpec);
            }
        }
    }
}
