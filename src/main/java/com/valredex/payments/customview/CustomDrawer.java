/*
 * DrawerLayout that forces both measure specs to EXACTLY at the size it is given before measuring.
 * DrawerLayout rejects specs that are not exact, so this lets it sit inside parents that measure
 * with AT_MOST or UNSPECIFIED.
 */
package com.valredex.payments.customview;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;

public class CustomDrawer extends DrawerLayout {
    public CustomDrawer(Context context) {
        super(context);
    }

    public CustomDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's size is kept and only the mode changes; under UNSPECIFIED that size can be
        // 0.
        int measuredWidth =
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.EXACTLY);
        int measuredHeight =
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightMeasureSpec), View.MeasureSpec.EXACTLY);
        super.onMeasure(measuredWidth, measuredHeight);
    }
}
