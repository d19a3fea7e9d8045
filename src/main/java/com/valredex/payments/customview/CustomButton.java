/*
 * Button in OpenSans Bold that spreads its label: each text set is rebuilt with a non-breaking
 * space between characters, and each space is narrowed to 40% of its width. The static typeface is
 * loaded once and shared.
 */
package com.valredex.payments.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

public class CustomButton extends Button {
    private static Typeface tf;

    public CustomButton(Context context) {
        super(context);
        init();
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private CharSequence originalText = "";

    public void init() {
        if (tf == null) {
            tf = Typeface.createFromAsset(getContext().getAssets(), "font/OpenSans-Bold.ttf");
        }
        setTypeface(tf, Typeface.BOLD);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // The unspaced text is kept and respaced each time; the buffer type passed in is ignored
        // and the result is always SPANNABLE.
        originalText = text;
        applyLetterSpacing();
    }

    //Making space between chars
    private void applyLetterSpacing() {
        if (this.originalText == null) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < originalText.length(); i++) {
            builder.append("" + originalText.charAt(i));
            if (i + 1 < originalText.length()) {
                builder.append("\u00A0"); // for non-breaking space
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        if (builder.toString().length() > 1) {
            // Spaces sit at every odd index of the built string, so stepping by 2 from 1 hits each
            // one; a one-character label has none.
            for (int i = 1; i < builder.toString().length(); i += 2) {
                finalText.setSpan(new ScaleXSpan(0.4f), i, i + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(finalText, TextView.BufferType.SPANNABLE);
    }
}
