/*
 * Gives every EditText of this type the regular font, whichever constructor the inflater or code
 * calls.
 */
package com.valredex.payments.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText drawn in the bundled regular font, loaded once and shared by all instances.
 */
public class CustomEditText extends EditText {
    private static Typeface tf;

    public CustomEditText(Context context) {
        super(context);
        init();
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        // Only the first instance reads the asset; later ones reuse the static Typeface for the
        // life of the process.
        if (tf == null) {
            tf = Typeface.createFromAsset(getContext().getAssets(), "font/OpenSans-Regular.ttf");
        }
        setTypeface(tf, Typeface.NORMAL);
    }
}
