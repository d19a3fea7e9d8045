/*
 * Keeps one BarcodeGraphic on the overlay in step with one barcode the detector tracks across
 * frames. onNewItem records the tracking id and tells the listener. Each onUpdate adds the graphic
 * and hands it the latest detection, while onMissing and onDone take it off. The graphic therefore
 * first appears on the first update, not on the new-item call.
 */
package com.valredex.payments.customview.dialogs.barcodeReader;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Follows one detected barcode: its graphic is on the overlay while the barcode is in view, and
 * the listener hears of the barcode once, when it is first detected.
 */
public class BarcodeGraphicTracker extends Tracker<Barcode> {

    public interface NewDetectionListener {
        void onNewDetection(Barcode barcode);
    }

    private final GraphicOverlay<BarcodeGraphic> overlay;
    private final BarcodeGraphic graphic;
    private NewDetectionListener listener;

    public BarcodeGraphicTracker(GraphicOverlay<BarcodeGraphic> overlay, BarcodeGraphic graphic) {
        this.overlay = overlay;
        this.graphic = graphic;
    }

    public void setListener(NewDetectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNewItem(int id, Barcode item) {
        graphic.setId(id);
        if (listener != null) {
            listener.onNewDetection(item);
        }
    }

    @Override
    public void onUpdate(Detector.Detections<Barcode> detections, Barcode item) {
        // The graphic is added on every update, not once, so a barcode that went missing and came
        // back is shown again. The overlay's add keeps only one copy.
        overlay.add(graphic);
        graphic.updateItem(item);
    }

    @Override
    public void onMissing(Detector.Detections<Barcode> detections) {
        // Missing can be brief, and the next onUpdate puts the graphic back while this tracker
        // lives.
        overlay.remove(graphic);
    }

    @Override
    public void onDone() {
        overlay.remove(graphic);
    }
}
