/*
 * Renders an EditText in OpenSans Bold, loading the font from assets once and sharing it across
 * all instances through a static field; each constructor applies it.
 */
package com.valredex.payments.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class CustomBoldEditText extends EditText {
    private static Typeface tf;

    public CustomBoldEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CustomBoldEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomBoldEditText(Context context) {
        super(context);
        init();
    }

    public void init() {
        if (tf == null) {
            tf = Typeface.createFromAsset(getContext().getAssets(), "font/OpenSans-Bold.ttf");
        }
        // The font file is itself bold, so NORMAL adds no synthetic bolding.
        setTypeface(tf, Typeface.NORMAL);
    }
}
