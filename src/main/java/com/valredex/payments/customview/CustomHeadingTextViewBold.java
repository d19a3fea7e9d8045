/*
 * Bold heading TextView in OpenSans Bold that inserts a non-breaking space between characters and
 * squeezes each space to half its width, for a slight letter spacing. The typeface is loaded once
 * and shared by all instances. getText hands back the unspaced text that was set.
 */
package com.valredex.payments.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomHeadingTextViewBold extends TextView {
    private static Typeface tf;

    public CustomHeadingTextViewBold(Context context) {
        super(context);
        init();
    }

    public CustomHeadingTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public CustomHeadingTextViewBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    private CharSequence originalText;
    private static final float spacing = 0.5f;
    public void init() {
        if (tf ==null) {
            tf=Typeface.createFromAsset(getContext().getAssets(),"font/OpenSans-Bold.ttf");
        }
        setTypeface(tf, Typeface.BOLD);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The buffer type is ignored; whatever is passed in, the view shows a SpannableString.
        originalText = text;
        applyLetterSpacing();
    }
    @Override
    public CharSequence getText(){
        // Callers get the text they set, without the spacing characters added for display.
        return originalText;
    }
    private void applyLetterSpacing() {
        if (this.originalText == null) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        for(int i = 0;i<originalText.length();i++) {
            builder.append(""+originalText.charAt(i));
            if(i+1 < originalText.length()) {
                builder.append("\u00A0"); // for non-breaking space
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        if( builder.toString().length() > 1 ) {
            for(int i = 1;i<builder.toString().length();i += 2) {
                finalText.setSpan(new ScaleXSpan(spacing), i, i + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(finalText, BufferType.SPANNABLE);
    }
}
