/*
 * Paints a triangular arrow that fills the drawable's bounds and points in one of four directions
 * fixed at construction. The triangle is filled with one paint, and for TOP and BOTTOM its two
 * slanted sides are also outlined with a second stroke paint. The fill and stroke paths are
 * rebuilt whenever the bounds change, or on the first draw if no bounds change has built them yet.
 * Alpha, color and color filter reach only the fill paint, and the reported opacity is derived
 * from that paint alone.
 */
package com.valredex.payments.customview.tooltip;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;

class ArrowDrawable extends ColorDrawable {

    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;
    public static final int AUTO = 4;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStroke = new Paint(Paint.ANTI_ALIAS_FLAG);


    private final int mBackgroundColor = 0;
    private final int mDirection;

    private Path mPath;
    private Path mStrokePath;

    ArrowDrawable(int color, int direction) {
        Log.e("Arrow","ArrowDrawable");
        mPaint.setColor(color);
        mStroke.setStrokeWidth(2);
        mStroke.setStyle(Paint.Style.STROKE);
        mStroke.setColor(Color.RED);
        mDirection = direction;
    }


    /**
     * Same as the two-argument constructor, but the outline color is supplied by the caller.
     */
    ArrowDrawable(int color,int stroke, int direction) {
        Log.e("Arrow","ArrowDrawable");
        mPaint.setColor(color);
        mStroke.setStrokeWidth(2);
        mStroke.setStyle(Paint.Style.STROKE);
        mStroke.setColor(stroke);
        mDirection = direction;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updatePath(bounds);
    }

    /**
     * Coordinates use only width and height, measured from (0,0) rather than from bounds.left and
     * bounds.top. The method is synchronized on the instance, so a rebuild from draw and one from
     * a bounds change cannot interleave.
     */
    private synchronized void updatePath(Rect bounds) {
        Log.e("Arrow","updatePath|bounds"+bounds.toString());
        mPath = new Path();
        mStrokePath = new Path();
        switch (mDirection) {
            case LEFT:
                // LEFT puts the tip at the middle of the left edge and the base on the right edge.
                // For 20x10 bounds this traces (20,10), (0,5), (20,0). Its stroke path gets no
                // segments.
                mPath.moveTo(bounds.width(), bounds.height());
                mPath.lineTo(0, bounds.height() / 2);
                mPath.lineTo(bounds.width(), 0);
                mPath.lineTo(bounds.width(), bounds.height());
                break;
            case TOP:
                Log.e("Arrow","0,"+bounds.height());
                mPath.moveTo(0, bounds.height());
                // The outline starts 2 px above the bottom and meets the tip at y=1. This keeps
                // the 2 px stroke, centred on the line, inside the bounds, and leaves the base
                // edge unstroked.
                mStrokePath.moveTo(0, bounds.height()-2);
                Log.e("Arrow",bounds.width()/2+",0");
                mPath.lineTo(bounds.width()/2, 0);
                mStrokePath.lineTo(bounds.width()/2, 1);
                Log.e("Arrow",bounds.width()+","+bounds.height());
                mPath.lineTo(bounds.width(), bounds.height());
                mStrokePath.lineTo(bounds.width(),bounds.height()-2);
                Log.e("Arrow","0,"+bounds.height());
                mPath.lineTo(0, bounds.height());
                break;
            case RIGHT:
                mPath.moveTo(0, 0);
                mPath.lineTo(bounds.width(), bounds.height() / 2);
                mPath.lineTo(0, bounds.height());
                mPath.lineTo(0, 0);
                break;
            case BOTTOM:
                Log.e("Arrow","0,0");
                mPath.moveTo(0, 0);
                // BOTTOM's outline traces (0,0), then the tip at (w/2,h), then (w,0), so it
                // follows both slanted sides with no inset.
                mStrokePath.moveTo(0, 0);
                Log.e("Arrow", (bounds.width()/2)+","+(bounds.height()));
                mPath.lineTo(bounds.width()/2, bounds.height());
                mStrokePath.lineTo(bounds.width()/2, bounds.height());
                Log.e("Arrow",bounds.width()+",0");
                mPath.lineTo(bounds.width(), 0);
                mStrokePath.lineTo(bounds.width(), 0);
                Log.e("Arrow","0,0");
                mPath.lineTo(0, 0);
                break;
        }
        // Only the fill path is closed, and the stroke path stays an open two-segment line.
        mPath.close();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawColor(mBackgroundColor);
        // draw can run before any onBoundsChange, so the paths are built here from the current
        // bounds.
        if (mPath == null) {
            updatePath(getBounds());
        }
        canvas.drawPath(mPath, mPaint);
        // For LEFT, RIGHT and any other direction value, the stroke path is empty and this call
        // draws nothing.
        canvas.drawPath(mStrokePath, mStroke);
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the fill paint changes, so the stroke keeps its own alpha.
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColor(int color) {
        mPaint.setColor(color);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        if (mPaint.getColorFilter() != null) {
            return PixelFormat.TRANSLUCENT;
        }

        // The unsigned shift isolates the alpha byte as 0 to 255. For example, 0x80FFFFFF gives
        // 128, which falls through to TRANSLUCENT.
        switch (mPaint.getColor() >>> 24) {
            case 255:
                return PixelFormat.OPAQUE;
            case 0:
                return PixelFormat.TRANSPARENT;
        }
        return PixelFormat.TRANSLUCENT;
    }
}
