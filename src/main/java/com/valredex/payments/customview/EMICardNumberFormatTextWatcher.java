/*
 * The constructor only stores the field, whose paint sizes the gap; the watcher has to be attached
 * by the caller with addTextChangedListener. Each change removes every gap span and places them
 * again from the start. Inserting or deleting digits in the middle therefore regroups the whole
 * number.
 */
package com.valredex.payments.customview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.widget.EditText;

/**
 * Shows a card number in groups of four digits. The gaps are drawn by spans, not typed into the
 * text, so the field's text stays the plain digits that are sent and checked for the card type.
 */
public class EMICardNumberFormatTextWatcher implements TextWatcher {
    private static final int GROUP_SIZE = 4;
    private final EditText editText;

    public EMICardNumberFormatTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Old spans may sit on characters that have moved, so all are removed before new ones are
        // set.
        for (GapSpan span : s.getSpans(0, s.length(), GapSpan.class)) {
            s.removeSpan(span);
        }
        // The last digit of each full group, except the field's last character, gets a gap after it.
        for (int i = GROUP_SIZE - 1; i < s.length() - 1; i += GROUP_SIZE) {
            // With 16 digits, spans go on indices 3, 7 and 11; index 15 is the last character and
            // gets none, so no gap trails the number. SPAN_EXCLUSIVE_EXCLUSIVE stops a span from
            // spreading over text typed next to it.
            s.setSpan(new GapSpan(editText.getPaint().measureText(" ")), i, i + 1,
                    Editable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Draws its one character as usual and leaves a space's width empty behind it.
     */
    private static class GapSpan extends ReplacementSpan {
        private final float gap;

        GapSpan(float gap) {
            this.gap = gap;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                paint.getFontMetricsInt(fm);
            }
            // Reports the character's width plus the gap, so the text after it moves right by one
            // space; fm is filled so the line keeps the font's height.
            return (int) (paint.measureText(text, start, end) + gap);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            canvas.drawText(text, start, end, x, y, paint);
        }
    }
}
