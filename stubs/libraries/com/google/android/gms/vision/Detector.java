// Stand-in for the Mobile Vision Detector (play-services-vision not served): only the type of its detection results is used.
package com.google.android.gms.vision;

public class Detector<T> {
    /**
     * Holds no items, unlike Mobile Vision, whose Detections gives them through getDetectedItems.
     */
    public static class Detections<T> {
    }
}
