/*
 * Holds one boolean, which displayFlashOn and displayFlashOff set. Each call updates the spoken
 * description and invalidates the view, so onDraw repaints for the current size. The view is made
 * clickable so a click listener set by its owner receives taps.
 */
package com.valredex.payments.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Camera flash toggle: a lightning bolt drawn yellow while the flash is on and grey with a
 * crossing stroke while it is off. It only shows the state it is told; the camera dialog turns the
 * flash itself.
 */
public class FlashSwitchView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path bolt = new Path();
    private boolean flashOn;

    public FlashSwitchView(Context context) {
        super(context);
        init();
    }

    public FlashSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlashSwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setClickable(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Starts in the off state, matching flashOn's default of false.
        setContentDescription("Flash off");
    }

    public void displayFlashOn() {
        flashOn = true;
        setContentDescription("Flash on");
        invalidate();
    }

    public void displayFlashOff() {
        flashOn = false;
        setContentDescription("Flash off");
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 48dp square, for example 96 px at density 2; resolveSize lets an exact or
        // smaller size from the parent take precedence.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        bolt.reset();
        // The six points of the bolt are fractions of the width and height, so the shape scales to
        // any size; the path is rebuilt on every draw.
        bolt.moveTo(w * 0.58f, h * 0.12f);
        bolt.lineTo(w * 0.28f, h * 0.55f);
        bolt.lineTo(w * 0.48f, h * 0.55f);
        bolt.lineTo(w * 0.40f, h * 0.88f);
        bolt.lineTo(w * 0.72f, h * 0.42f);
        bolt.lineTo(w * 0.52f, h * 0.42f);
        bolt.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(flashOn ? Color.rgb(0xFF, 0xC1, 0x07) : Color.rgb(0x9E, 0x9E, 0x9E));
        canvas.drawPath(bolt, paint);
        if (!flashOn) {
            paint.setStyle(Paint.Style.STROKE);
            // The crossing stroke scales with the width but never goes under 2 px: a 96 px wide
            // view gives 6 px.
            paint.setStrokeWidth(Math.max(2f, w / 16f));
            canvas.drawLine(w * 0.2f, h * 0.2f, w * 0.8f, h * 0.8f, paint);
        }
    }
}
