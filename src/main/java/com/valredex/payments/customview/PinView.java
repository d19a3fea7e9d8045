/*
 * Replaces the EditText's own drawing with a row of equal square boxes, sized in onDraw from the
 * view's width and height, each showing one character. init takes the count from the layout,
 * limits input to numbers, and hides the cursor and the background, since the boxes show the
 * state. Subclasses change only how one box is framed, through drawItem.
 */
package com.valredex.payments.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * Code entry drawn as one box per digit. It accepts at most itemCount digits: 4 unless the layout
 * gives android:maxLength or setItemCount is called, so a listener can act once the length equals
 * the count. The box for the next digit is drawn highlighted while the field has focus.
 */
public class PinView extends AppCompatEditText {
    private static final int DEFAULT_ITEM_COUNT = 4;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private int itemCount = DEFAULT_ITEM_COUNT;

    public PinView(Context context) {
        super(context);
        init(null);
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        int count = DEFAULT_ITEM_COUNT;
        if (attrs != null) {
            // Only android:maxLength is read; a layout without it keeps 4.
            TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.maxLength});
            count = a.getInt(0, DEFAULT_ITEM_COUNT);
            a.recycle();
        }
        // Going through setItemCount keeps the length filter equal to the number of drawn boxes.
        setItemCount(count);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        setBackgroundDrawable(null);
        setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
        boxPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setItemCount(int count) {
        itemCount = count;
        // Replaces every filter set before, so the field can never hold more characters than there
        // are boxes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
        requestLayout();
        invalidate();
    }

    /**
     * Draws the frame of one digit's box. PinEntryEditText draws a line under it instead.
     */
    protected void drawItem(Canvas canvas, RectF box, Paint paint) {
        canvas.drawRoundRect(box, paint.getStrokeWidth() * 2, paint.getStrokeWidth() * 2, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float gap = 8 * density;
        float left = getPaddingLeft();
        // The stroke width is taken off the top and the bottom so the box lines are not clipped at
        // the view's edges.
        float top = getPaddingTop() + boxPaint.getStrokeWidth();
        float bottom = getHeight() - getPaddingBottom() - boxPaint.getStrokeWidth();
        // Room for each box after the gaps: 400 px inner width, 4 boxes and 16 px gaps (8dp at
        // density 2) give (400 - 48) / 4 = 88 px.
        float width = (getWidth() - getPaddingLeft() - getPaddingRight() - gap * (itemCount - 1)) / itemCount;
        // Boxes are kept square when the field is wider than it needs to be, and centred.
        float size = Math.min(width, bottom - top);
        // With 88 px of width but only 60 px of height, size is 60; the row then takes 4 * 60 + 48
        // = 288 px and starts (400 - 288) / 2 = 56 px in.
        left += (getWidth() - getPaddingLeft() - getPaddingRight() - (size * itemCount + gap * (itemCount - 1))) / 2;
        top += (bottom - top - size) / 2;

        CharSequence text = getText() == null ? "" : getText();
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        boxPaint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < itemCount; i++) {
            box.set(left, top, left + size, top + size);
            // The highlighted box is the one after the last character; once the field is full, the
            // highlight stays on the last box.
            boolean next = isFocused() && i == Math.min(text.length(), itemCount - 1);
            boxPaint.setColor(next ? Color.rgb(0x34, 0x98, 0xDB) : Color.rgb(0xBD, 0xBD, 0xBD));
            drawItem(canvas, box, boxPaint);
            if (i < text.length()) {
                // The baseline is shifted by half of ascent plus descent, so the glyph is centred
                // vertically in the box.
                float baseline = box.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
                canvas.drawText(text, i, i + 1, box.centerX(), baseline, textPaint);
            }
            left += size + gap;
        }
    }
}
