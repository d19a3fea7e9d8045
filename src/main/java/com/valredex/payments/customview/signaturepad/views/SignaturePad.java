/*
 * onTouchEvent appends each gesture to path and redraws. onDraw paints path on screen with paint,
 * and getSignatureBitmap paints the same path onto a white bitmap, so both show identical strokes.
 * lastX and lastY carry the previous touch point from one event to the next.
 */
package com.valredex.payments.customview.signaturepad.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pad on which a customer signs with a finger. The strokes are kept as one path; the listener is
 * told when a stroke starts, when it ends and when the pad is cleared, and getSignatureBitmap
 * gives the signature in black on white.
 */
public class SignaturePad extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float lastX, lastY;
    private OnSignedListener listener;

    public SignaturePad(Context context) {
        super(context);
        init();
    }

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SignaturePad(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Strokes are 3 dp wide, with round ends and round joins so that corners and ends look
        // soft.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setOnSignedListener(OnSignedListener listener) {
        this.listener = listener;
    }

    public void clear() {
        // Wipes every stroke at once, since all strokes share one path.
        path.reset();
        invalidate();
        if (listener != null) {
            listener.onClear();
        }
    }

    public Bitmap getSignatureBitmap() {
        // Width and height are at least 1 because Bitmap.createBitmap rejects zero. A pad that has
        // not been laid out yet gives a 1 x 1 white bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(path, paint);
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled pad returns false, so the touch is not consumed and nothing is drawn.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture while the customer signs.
                getParent().requestDisallowInterceptTouchEvent(true);
                path.moveTo(x, y);
                // A dot is drawn for a tap, so a stroke is never invisible.
                path.lineTo(x + 0.1f, y);
                if (listener != null) {
                    listener.onStartSigning();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Each step bends through the last point, which smooths the stroke.
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
                // Ends the stroke exactly at the lift-off point, since the last curve stopped at a
                // midpoint.
                path.lineTo(x, y);
                if (listener != null) {
                    listener.onSigned();
                }
                break;
            default:
                // Other actions, such as cancel or a second finger, are not consumed and leave
                // lastX and lastY as they were.
                return false;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    public interface OnSignedListener {
        void onStartSigning();

        void onSigned();

        void onClear();
    }
}
