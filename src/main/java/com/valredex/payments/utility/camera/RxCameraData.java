/*
 * A plain holder that takePictureRequest fills and emits once per picture taken.
 */
package com.valredex.payments.utility.camera;

import android.graphics.Matrix;

/**
 * A picture taken by RxCamera: the encoded bytes as the camera gave them, and the rotation that
 * turns the decoded bitmap upright for the screen.
 */
public class RxCameraData {
    public byte[] cameraData;
    public Matrix rotateMatrix;
}
