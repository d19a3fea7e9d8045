/*
 * Works like CustomTextView but uses the semibold font file, kept in its own static field so the
 * two fonts never overwrite each other.
 */
package com.valredex.payments.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn in the bundled semibold font, loaded once and shared by all instances.
 */
public class CustomTextViewSemiBold extends TextView {
    private static Typeface tf;

    public CustomTextViewSemiBold(Context context) {
        super(context);
        init();
    }

    public CustomTextViewSemiBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomTextViewSemiBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        // The file is read on first use only; every later view reuses the cached semibold
        // Typeface.
        if (tf == null) {
            tf = Typeface.createFromAsset(getContext().getAssets(), "font/OpenSans-Semibold.ttf");
        }
        setTypeface(tf, Typeface.NORMAL);
    }
}
