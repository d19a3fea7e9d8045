/*
 * Builds one tracker per barcode for a Google Mobile Vision MultiProcessor, which calls create
 * whenever it detects a new barcode. Each tracker draws through its own BarcodeGraphic on the
 * shared overlay, in the single color given to the factory. When a listener was supplied, every
 * tracker reports detections to that same listener.
 */
package com.valredex.payments.customview.dialogs.barcodeReader;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
    private GraphicOverlay<BarcodeGraphic> mGraphicOverlay;
    private BarcodeGraphicTracker.NewDetectionListener mDetectionListener;
    private int mTrackerColor;

    public BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> mGraphicOverlay, BarcodeGraphicTracker.NewDetectionListener mDetectionListener, int mTrackerColor) {
        this.mGraphicOverlay = mGraphicOverlay;
        this.mDetectionListener = mDetectionListener;
        this.mTrackerColor = mTrackerColor;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        BarcodeGraphic graphic = new BarcodeGraphic(mGraphicOverlay, mTrackerColor);
        BarcodeGraphicTracker tracker = new BarcodeGraphicTracker(mGraphicOverlay, graphic);
        // A null listener is allowed; in that case the tracker is returned without one.
        if (mDetectionListener != null) {
            tracker.setListener(mDetectionListener);
        }
        return tracker;
    }
}
