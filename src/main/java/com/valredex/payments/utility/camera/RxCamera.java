/*
 * Wraps android.hardware.Camera in RxJava observables that do their work only when subscribed.
 * open makes a new instance and opens the camera with the config's facing, focus, frame rate and
 * preview size. The caller then binds a TextureView, starts the preview and may take pictures or
 * switch the torch on that same instance. All steps share one Camera field, which closeCamera
 * releases and nulls; after that every observable fails with "The camera is closed".
 */
package com.valredex.payments.utility.camera;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;

import com.valredex.payments.utility.camera.config.RxCameraConfig;
import com.valredex.payments.utility.camera.request.Func;

import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * android.hardware.Camera as observables: open it, bind a TextureView, start the preview, take a
 * picture, switch the flash, close it. Each step emits the camera (or the picture) once and
 * completes, or fails with the camera's error.
 */
@SuppressWarnings("deprecation")
public class RxCamera {
    /**
     * Fixed at open; isHandleSurfaceEvent is read again later, in the texture listener.
     */
    private final RxCameraConfig config;
    /**
     * Null until openCamera succeeds and again after closeCamera; isOpenCamera tests only this.
     */
    private Camera camera;
    /**
     * Index given to Camera.open, kept so pictureRotation reads the same camera's sensor angle.
     */
    private int cameraId;
    /**
     * Kept so closeCamera can remove the listener bindTexture sets on it.
     */
    private TextureView textureView;
    /**
     * True from a successful startPreview until the preview stops, so stopPreview is only called
     * on a running preview.
     */
    private boolean previewing;

    private RxCamera(RxCameraConfig config) {
        this.config = config;
    }

    public static Observable<RxCamera> open(Context context, final RxCameraConfig config) {
        return Observable.create(new Observable.OnSubscribe<RxCamera>() {
            @Override
            public void call(Subscriber<? super RxCamera> subscriber) {
                // Each subscription makes and opens its own instance, so subscribing twice opens
                // the camera twice.
                RxCamera rxCamera = new RxCamera(config);
                try {
                    rxCamera.openCamera();
                    subscriber.onNext(rxCamera);
                    subscriber.onCompleted();
                } catch (RuntimeException e) {
                    // A failure after Camera.open, as in setParameters, would otherwise leave the
                    // camera held. closeCamera does nothing when nothing was opened.
                    rxCamera.closeCamera();
                    subscriber.onError(e);
                }
            }
        });
    }

    private void openCamera() {
        int facing = config.isFaceCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // With no camera of the wished facing, the index stays 0 and the first camera is opened.
        cameraId = 0;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                break;
            }
        }
        camera = Camera.open(cameraId);
        if (camera == null) {
            throw new IllegalStateException("No camera to open");
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous picture focus is set only when asked and supported; otherwise the camera
        // keeps its own focus mode.
        if (config.isAutoFocus && focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        // The builder's default of -1 skips this, leaving the camera's own frame rate.
        if (config.minPreferPreviewFrameRate > 0 && parameters.getSupportedPreviewFpsRange() != null) {
            // Ranges are in thousandths of a frame per second; the one nearest the wish is used.
            int[] best = null;
            long bestDistance = Long.MAX_VALUE;
            for (int[] range : parameters.getSupportedPreviewFpsRange()) {
                // The score adds both end gaps: wishing 15..30 gives targets 15000 and 30000.
                // Range [15000, 30000] then scores 0 and [7500, 30000] scores 7500. On a tie, the
                // earlier range is kept.
                long distance = Math.abs(range[0] - config.minPreferPreviewFrameRate * 1000L)
                        + Math.abs(range[1] - config.maxPreferPreviewFrameRate * 1000L);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = range;
                }
            }
            if (best != null) {
                parameters.setPreviewFpsRange(best[0], best[1]);
            }
        }
        if (config.preferPreviewSize != null) {
            Camera.Size size = nearest(parameters.getSupportedPreviewSizes(), config.preferPreviewSize.x,
                    config.preferPreviewSize.y, config.acceptSquarePreview);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
        }
        // Edits to the Parameters object reach the camera only through this one call.
        camera.setParameters(parameters);
        // This turns only the preview, not the bytes of a taken picture, so pictures carry their
        // own rotation.
        camera.setDisplayOrientation(config.displayOrientation);
    }

    /**
     * Picks by area, not aspect ratio. Wishing 1280 x 720 (921600 pixels) from 1280x720, 960x720
     * and 1920x1080 gives differences 0, 230400 and 1152000, so 1280x720 wins. Ties go to the
     * earlier size; a null or empty list gives null, and the caller keeps the camera's size.
     */
    private static Camera.Size nearest(List<Camera.Size> sizes, int width, int height, boolean acceptSquare) {
        Camera.Size best = null;
        long bestDistance = Long.MAX_VALUE;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size size : sizes) {
            // Long products keep large sizes from overflowing int.
            long distance = Math.abs((long) size.width * size.height - (long) width * height);
            if (!acceptSquare && size.width == size.height) {
                // A square size is only taken when there is no other.
                distance = Long.MAX_VALUE - 1;
            }
            // MAX_VALUE - 1 is still below the starting MAX_VALUE, which is how a square size can
            // win when it stands alone.
            if (distance < bestDistance) {
                bestDistance = distance;
                best = size;
            }
        }
        return best;
    }

    /**
     * Shows the preview on textureView; emits once the texture is there, which may be later when
     * the view is not laid out yet.
     */
    public Observable<RxCamera> bindTexture(final TextureView textureView) {
        // The view is stored when this method is called, not on subscription.
        this.textureView = textureView;
        return Observable.create(new Observable.OnSubscribe<RxCamera>() {
            @Override
            public void call(final Subscriber<? super RxCamera> subscriber) {
                // An already laid-out view binds at once. Otherwise the emission waits for the
                // listener, which replaces any listener the view had.
                if (textureView.isAvailable()) {
                    bind(textureView.getSurfaceTexture(), subscriber);
                    return;
                }
                textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                    @Override
                    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                        bind(surface, subscriber);
                    }

                    @Override
                    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                    }

                    @Override
                    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                        // Without isHandleSurfaceEvent, the preview is left running when the
                        // texture goes.
                        if (config.isHandleSurfaceEvent && isOpenCamera() && previewing) {
                            camera.stopPreview();
                            previewing = false;
                        }
                        // Returning true lets the view release the SurfaceTexture itself.
                        return true;
                    }

                    @Override
                    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                    }
                });
            }
        });
    }

    private void bind(SurfaceTexture surface, Subscriber<? super RxCamera> subscriber) {
        // The camera may have been closed between subscription and the texture arriving.
        if (!isOpenCamera()) {
            subscriber.onError(new IllegalStateException("The camera is closed"));
            return;
        }
        try {
            camera.setPreviewTexture(surface);
            subscriber.onNext(this);
            subscriber.onCompleted();
        } catch (IOException e) {
            subscriber.onError(e);
        }
    }

    /**
     * The preview shows nothing until a texture is set, so bindTexture should have emitted before
     * this is subscribed.
     */
    public Observable<RxCamera> startPreview() {
        return Observable.create(new Observable.OnSubscribe<RxCamera>() {
            @Override
            public void call(Subscriber<? super RxCamera> subscriber) {
                if (!isOpenCamera()) {
                    subscriber.onError(new IllegalStateException("The camera is closed"));
                    return;
                }
                try {
                    camera.startPreview();
                    previewing = true;
                    subscriber.onNext(RxCamera.this);
                    subscriber.onCompleted();
                } catch (RuntimeException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * The camera's requests, here the picture: request().takePictureRequest(...).
     */
    public RxCamera request() {
        return this;
    }

    /**
     * The camera's actions, here the flash: action().flashAction(...).
     */
    public RxCamera action() {
        return this;
    }

    /**
     * Takes a picture of about width x height in the given ImageFormat, with the flash lit when
     * openFlash is set; shutterAction runs when the shutter fires. The preview goes on afterwards
     * when isContinuePreview is set.
     */
    public Observable<RxCameraData> takePictureRequest(final boolean isContinuePreview, final Func shutterAction,
                                                       final int width, final int height, final int format,
                                                       final boolean openFlash) {
        return Observable.create(new Observable.OnSubscribe<RxCameraData>() {
            @Override
            public void call(final Subscriber<? super RxCameraData> subscriber) {
                if (!isOpenCamera()) {
                    subscriber.onError(new IllegalStateException("The camera is closed"));
                    return;
                }
                try {
                    Camera.Parameters parameters = camera.getParameters();
                    // Square picture sizes count here, whatever the preview option says.
                    Camera.Size size = nearest(parameters.getSupportedPictureSizes(), width, height, true);
                    if (size != null) {
                        parameters.setPictureSize(size.width, size.height);
                    }
                    parameters.setPictureFormat(format);
                    if (openFlash && parameters.getSupportedFlashModes() != null
                            && parameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_ON)) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    } else if (!openFlash && Camera.Parameters.FLASH_MODE_ON.equals(parameters.getFlashMode())) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }
                    camera.setParameters(parameters);
                    // The raw callback is null. The third callback is the one Android calls with
                    // the compressed picture, so the emission comes later, from the camera's
                    // callback, not from within subscribe.
                    camera.takePicture(new Camera.ShutterCallback() {
                        @Override
                        public void onShutter() {
                            if (shutterAction != null) {
                                shutterAction.call();
                            }
                        }
                    }, null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera taken) {
                            // Android stops the preview when a picture is taken, so it must be
                            // started again here to carry on.
                            if (isContinuePreview && isOpenCamera()) {
                                camera.startPreview();
                                previewing = true;
                            } else {
                                previewing = false;
                            }
                            RxCameraData cameraData = new RxCameraData();
                            cameraData.cameraData = data;
                            cameraData.rotateMatrix = new Matrix();
                            // For a back camera with sensor angle 90, the matrix turns the decoded
                            // picture 90 degrees clockwise.
                            cameraData.rotateMatrix.postRotate(pictureRotation());
                            subscriber.onNext(cameraData);
                            subscriber.onCompleted();
                        }
                    });
                } catch (RuntimeException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * The picture comes in the sensor's orientation; a back camera's picture is turned by the
     * sensor angle, and so is a front camera's, as the picture, unlike the preview, is not mirrored.
     */
    private int pictureRotation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.orientation;
    }

    /**
     * Lights the flash as a torch while the preview runs, or turns it off; fails when the camera
     * has no flash.
     */
    public Observable<RxCamera> flashAction(final boolean isOn) {
        return Observable.create(new Observable.OnSubscribe<RxCamera>() {
            @Override
            public void call(Subscriber<? super RxCamera> subscriber) {
                if (!isOpenCamera()) {
                    subscriber.onError(new IllegalStateException("The camera is closed"));
                    return;
                }
                try {
                    Camera.Parameters parameters = camera.getParameters();
                    // Torch keeps the flash lit, unlike ON, which only fires with a picture.
                    String mode = isOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
                    List<String> modes = parameters.getSupportedFlashModes();
                    // A missing mode fails the observable without throwing, and the parameters
                    // stay unchanged.
                    if (modes == null || !modes.contains(mode)) {
                        subscriber.onError(new UnsupportedOperationException("The camera has no flash mode " + mode));
                        return;
                    }
                    parameters.setFlashMode(mode);
                    camera.setParameters(parameters);
                    subscriber.onNext(RxCamera.this);
                    subscriber.onCompleted();
                } catch (RuntimeException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    public boolean isOpenCamera() {
        return camera != null;
    }

    /**
     * Does nothing once closed. The listener is removed first so no later texture event reaches
     * the camera, and the preview stops before release.
     */
    public void closeCamera() {
        if (camera == null) {
            return;
        }
        if (textureView != null) {
            textureView.setSurfaceTextureListener(null);
        }
        if (previewing) {
            camera.stopPreview();
            previewing = false;
        }
        camera.release();
        camera = null;
    }
}
