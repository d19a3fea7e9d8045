/*
 * A view that draws a list of graphics over whatever lies beneath it. Graphics call back into
 * their overlay through postInvalidate to ask for a redraw after they change. add, remove and
 * clear change the list under its lock and then post a redraw, which works from any thread. onDraw
 * draws every graphic in list order under the same lock.
 */
package com.valredex.payments.customview.dialogs.barcodeReader;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A transparent view over the camera preview that draws one graphic per detected item. Graphics
 * are added and removed from the detector's thread, so the list is guarded.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {

    /**
     * Draw order is insertion order, so later graphics paint over earlier ones.
     */
    private final List<T> graphics = new ArrayList<>();

    /**
     * Something drawn on the overlay for one detected item.
     */
    public abstract static class Graphic {
        private final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        /**
         * Redraws the overlay after this graphic changed.
         */
        public void postInvalidate() {
            overlay.postInvalidate();
        }
    }

    public GraphicOverlay(Context context) {
        super(context);
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void add(T graphic) {
        synchronized (graphics) {
            // Adding a graphic that is already present changes nothing but still redraws, which
            // lets trackers call add on every update.
            if (!graphics.contains(graphic)) {
                graphics.add(graphic);
            }
        }
        // The redraw is posted after the lock is released, so the lock covers only the list
        // change.
        postInvalidate();
    }

    public void remove(T graphic) {
        synchronized (graphics) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    public void clear() {
        synchronized (graphics) {
            graphics.clear();
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (graphics) {
            // Drawing under the lock keeps a concurrent add or remove from changing the list
            // mid-loop, which would throw ConcurrentModificationException.
            for (T graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
