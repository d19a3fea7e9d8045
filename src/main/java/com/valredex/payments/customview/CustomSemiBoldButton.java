/*
 * Button that applies a shared OpenSans Semibold typeface with BOLD style, loading the asset on
 * first construction and reusing it for later instances.
 */
package com.valredex.payments.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class CustomSemiBoldButton extends Button {
    private static Typeface tf;

    public CustomSemiBoldButton(Context context) {
        super(context);
        init();
    }

    public CustomSemiBoldButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomSemiBoldButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private CharSequence originalText = "";

    /**
     * init can be called again; after the first load it only reapplies the cached typeface.
     */
    public void init() {
        if (tf == null) {
            tf = Typeface.createFromAsset(getContext().getAssets(), "font/OpenSans-Semibold.ttf");
        }
        setTypeface(tf, Typeface.BOLD);
    }
}
