/*
 * Gives every TextView of this type the regular font, from any of its three constructors.
 */
package com.valredex.payments.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn in the bundled regular font, loaded once and shared by all instances.
 */
public class CustomTextView extends TextView {
    private static Typeface tf;

    public CustomTextView(Context context) {
        super(context);
        init();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        // The asset is read only while the static field is empty, so it is loaded once per process
        // and then shared.
        if (tf == null) {
            tf = Typeface.createFromAsset(getContext().getAssets(), "font/OpenSans-Regular.ttf");
        }
        setTypeface(tf, Typeface.NORMAL);
    }
}
