/*
 * Settings read by RxCamera.open and its texture listener, made only through Builder because the
 * constructor is private. build copies the builder's fields, so the builder can be changed and
 * built again without touching configs already made.
 */
package com.valredex.payments.utility.camera.config;

import android.graphics.Point;

/**
 * What RxCamera.open asks of the camera. Preferences are met as closely as the camera allows:
 * the nearest preview size and the nearest supported frame-rate range.
 */
public class RxCameraConfig {
    public final boolean isFaceCamera;
    public final boolean isAutoFocus;
    public final int displayOrientation;
    /**
     * In whole frames per second. openCamera multiplies by 1000 to compare with the camera's
     * ranges, and uses them only when min is above 0.
     */
    public final int minPreferPreviewFrameRate;
    public final int maxPreferPreviewFrameRate;
    /**
     * Null keeps the camera's preview size; otherwise the supported size of nearest area is used.
     */
    public final Point preferPreviewSize;
    public final boolean acceptSquarePreview;
    public final boolean isHandleSurfaceEvent;

    private RxCameraConfig(Builder builder) {
        isFaceCamera = builder.isFaceCamera;
        isAutoFocus = builder.isAutoFocus;
        displayOrientation = builder.displayOrientation;
        minPreferPreviewFrameRate = builder.minPreferPreviewFrameRate;
        maxPreferPreviewFrameRate = builder.maxPreferPreviewFrameRate;
        preferPreviewSize = builder.preferPreviewSize;
        acceptSquarePreview = builder.acceptSquarePreview;
        isHandleSurfaceEvent = builder.isHandleSurfaceEvent;
    }

    public static class Builder {
        /**
         * False by default, which picks the back camera.
         */
        private boolean isFaceCamera;
        private boolean isAutoFocus;
        private int displayOrientation;
        /**
         * -1 marks no wish, so openCamera leaves the frame rate alone.
         */
        private int minPreferPreviewFrameRate = -1;
        private int maxPreferPreviewFrameRate = -1;
        private Point preferPreviewSize;
        /**
         * True by default, so square preview sizes compete like any other.
         */
        private boolean acceptSquarePreview = true;
        private boolean isHandleSurfaceEvent;

        public Builder useBackCamera() {
            isFaceCamera = false;
            return this;
        }

        public Builder setAutoFocus(boolean autoFocus) {
            isAutoFocus = autoFocus;
            return this;
        }

        /**
         * Degrees the preview is turned clockwise: 0, 90, 180 or 270.
         */
        public Builder setDisplayOrientation(int degrees) {
            displayOrientation = degrees;
            return this;
        }

        /**
         * For example, (15, 30) asks for the range nearest 15000..30000 in the camera's units.
         */
        public Builder setPreferPreviewFrameRate(int min, int max) {
            minPreferPreviewFrameRate = min;
            maxPreferPreviewFrameRate = max;
            return this;
        }

        /**
         * acceptSquare false passes over square preview sizes unless the camera has nothing else.
         */
        public Builder setPreferPreviewSize(Point size, boolean acceptSquare) {
            preferPreviewSize = size;
            acceptSquarePreview = acceptSquare;
            return this;
        }

        /**
         * When true, the camera follows the bound texture: the preview is stopped when the texture
         * goes away.
         */
        public Builder setHandleSurfaceEvent(boolean handle) {
            isHandleSurfaceEvent = handle;
            return this;
        }

        public RxCameraConfig build() {
            return new RxCameraConfig(this);
        }
    }
}
