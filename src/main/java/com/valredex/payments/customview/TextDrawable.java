/*
 * The tile itself is drawn by ShapeDrawable from its shape and paint. A separate white bold paint
 * then draws the label over it on every draw, sized to the current bounds.
 */
package com.valredex.payments.customview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

/**
 * A coloured tile with a short label drawn in white across its middle, used in place of a product
 * picture. Built through builder(): buildRect gives a square-cornered tile, buildRoundRectTop one
 * whose top corners are rounded by the given radius in pixels.
 */
public class TextDrawable extends ShapeDrawable {
    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(Shape shape, String text, int color) {
        super(shape);
        // Null becomes an empty label, in which case draw paints only the tile.
        this.text = text == null ? "" : text;
        getPaint().setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        if (text.isEmpty() || r.isEmpty()) {
            return;
        }
        // Half the tile's shorter side, narrowed further when the label would not fit across it.
        float size = Math.min(r.width(), r.height()) / 2f;
        // A 100 x 80 tile starts at text size 40; if the label then measures 120 px, which is more
        // than 90, the size becomes 40 * 90 / 120 = 30.
        textPaint.setTextSize(size);
        float width = textPaint.measureText(text);
        if (width > r.width() * 0.9f) {
            textPaint.setTextSize(size * r.width() * 0.9f / width);
        }
        // Shifting by half of ascent plus descent centres the text vertically, instead of resting
        // it on the middle line.
        float baseline = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, r.exactCenterX(), baseline, textPaint);
    }

    public static class Builder {
        public TextDrawable buildRect(String text, int color) {
            return new TextDrawable(new RectShape(), text, color);
        }

        public TextDrawable buildRoundRectTop(String text, int color, int radius) {
            // Radii are x,y pairs for the top-left, top-right, bottom-right and bottom-left
            // corners, so only the top two are rounded; the null inset leaves the shape fully
            // filled.
            float[] radii = {radius, radius, radius, radius, 0, 0, 0, 0};
            return new TextDrawable(new RoundRectShape(radii, null, null), text, color);
        }
    }
}
