/*
 * Draws the source through a clamped bitmap shader into a fresh transparent bitmap of the same
 * size, so only the painted rounded shape shows. Picasso calls transform with the loaded bitmap
 * and caches the result under key.
 */
package com.valredex.payments.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds the corners of a picture by radius pixels, inset by margin
 * pixels; the top and bottom pairs of corners are rounded only when asked, as for product tiles
 * whose top corners match the rounded card.
 */
public class ImageRoundCorner implements Transformation {
    private final int radius;
    private final int margin;
    private final boolean roundTop;
    private final boolean roundBottom;

    public ImageRoundCorner(int radius, int margin, boolean roundTop, boolean roundBottom) {
        this.radius = radius;
        this.margin = margin;
        this.roundTop = roundTop;
        this.roundBottom = roundBottom;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The inset leaves a transparent band margin pixels wide; with margin 4 on a 100 x 60
        // picture, the shape spans 4..96 by 4..56.
        RectF rect = new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The corners that stay square are painted over with plain rectangles.
        if (!roundTop) {
            // Repainting the top half as a plain rectangle hides the top rounding. With both flags
            // false, the whole shape ends square.
            canvas.drawRect(rect.left, rect.top, rect.right, rect.centerY(), paint);
        }
        if (!roundBottom) {
            canvas.drawRect(rect.left, rect.centerY(), rect.right, rect.bottom, paint);
        }
        // Picasso expects the source to be recycled when a new bitmap is returned.
        if (source != output) {
            source.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        // The key must change with every field, or Picasso's cache could return a picture rounded
        // with other settings.
        return "rounded(radius=" + radius + ", margin=" + margin + ", top=" + roundTop + ", bottom=" + roundBottom + ")";
    }
}
