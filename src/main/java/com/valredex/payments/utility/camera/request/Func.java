/*
 * Called from the shutter callback in takePictureRequest; passing null there runs nothing.
 */
package com.valredex.payments.utility.camera.request;

/**
 * Run at the moment a picture is taken, when the shutter fires.
 */
public interface Func {
    void call();
}
