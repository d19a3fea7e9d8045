/*
 * Button that uses a shared OpenSans Semibold typeface, loaded from assets on first construction;
 * unlike CustomButton, it leaves its text unspaced.
 */
package com.valredex.payments.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class CustomButtonWithoutSpacing extends Button {
    private static Typeface tf;

    public CustomButtonWithoutSpacing(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CustomButtonWithoutSpacing(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomButtonWithoutSpacing(Context context) {
        super(context);
        init();
    }

    public void init() {
        if (tf == null) {
            tf = Typeface.createFromAsset(getContext().getAssets(), "font/OpenSans-Semibold.ttf");
        }
        // Asking for BOLD on this single-weight font lets Android add synthetic bolding on top of
        // the semibold face.
        setTypeface(tf, Typeface.BOLD);
    }
}
