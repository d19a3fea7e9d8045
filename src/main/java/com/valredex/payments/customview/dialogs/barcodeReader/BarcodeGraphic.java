/*
 * Draws one tracked barcode on the overlay as a stroked box at its bounding box, with its raw
 * value just below. The tracker feeds new detections in through updateItem, which may run off the
 * UI thread, and the overlay calls draw on the UI thread.
 */
package com.valredex.payments.customview.dialogs.barcodeReader;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * Draws a detected barcode as a box around it with its value underneath, in the given color.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {

    private final Paint boxPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This is volatile because updateItem writes it from the detector's thread while draw reads it
     * on the UI thread.
     */
    private volatile Barcode barcode;
    private int id;

    public BarcodeGraphic(GraphicOverlay overlay, int color) {
        super(overlay);
        boxPaint.setColor(color);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(4f);
        textPaint.setColor(color);
        textPaint.setTextSize(36f);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Barcode getBarcode() {
        return barcode;
    }

    /**
     * Takes the barcode's latest position and value, and redraws.
     */
    public void updateItem(Barcode barcode) {
        this.barcode = barcode;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // The field is read once into a local, so the box and the text come from the same
        // detection even if updateItem replaces it meanwhile.
        Barcode current = barcode;
        if (current == null) {
            return;
        }
        RectF box = new RectF(current.getBoundingBox());
        canvas.drawRect(box, boxPaint);
        if (current.rawValue != null) {
            // The text baseline sits one text size (36 px) below the bottom edge of the box, and
            // lines up with the box's left edge.
            canvas.drawText(current.rawValue, box.left, box.bottom + textPaint.getTextSize(), textPaint);
        }
    }
}
