// Stand-in for the Mobile Vision Barcode (play-services-vision not served): a detected barcode.
package com.google.android.gms.vision.barcode;

import android.graphics.Rect;

public class Barcode {
    public String rawValue;
    public String displayValue;
    public int format;
    private Rect boundingBox = new Rect();

    /**
     * Always an empty Rect in this stub, unlike Mobile Vision, which bounds the barcode's corner
     * points.
     */
    public Rect getBoundingBox() {
        return boundingBox;
    }
}
