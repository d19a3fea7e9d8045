/*
 * Holds one button's column width and icon; setIcon resolves the drawable at once through the
 * stored context. MenuRow sizes each button to getWidth and sums the widths into the row's menu
 * width, so a width left at 0 gives a button with no room.
 */
package com.valredex.payments.customview.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * One button of a row's swipe menu: an icon in a column of the given width in pixels.
 */
public class SwipeMenuItem {
    private final Context context;
    private int width;
    private Drawable icon;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIcon(int resId) {
        this.icon = ContextCompat.getDrawable(context, resId);
    }

    int getWidth() {
        return width;
    }

    Drawable getIcon() {
        return icon;
    }
}
