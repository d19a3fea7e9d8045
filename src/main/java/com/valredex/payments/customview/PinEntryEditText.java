/*
 * Keeps all of PinView's sizing, input limit and next-box highlight, and overrides only drawItem.
 */
package com.valredex.payments.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * One-time code entry like PinView, with a line under each digit in place of a box.
 */
public class PinEntryEditText extends PinView {

    public PinEntryEditText(Context context) {
        super(context);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinEntryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawItem(Canvas canvas, RectF box, Paint paint) {
        // Draws along the bottom edge of the box, with the paint PinView has already set to grey
        // or blue for this box.
        canvas.drawLine(box.left, box.bottom, box.right, box.bottom, paint);
    }
}
