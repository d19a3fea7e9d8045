/*
 * Shows a full-screen camera dialog that asks for camera permission, previews the back camera on a
 * TextureView, takes a picture, saves it as a PNG in the app's data directory and shows it for
 * review. configureView switches between capture mode (preview, shutter and flash) and review mode
 * (still image and confirm). cancel picks its action from the cancel label. The camera field is
 * shared by the preview, flash and capture paths, which check it through checkCamera before use.
 * confirm closes the camera and hands the saved path and the target request code to the callback.
 */
package com.valredex.payments.customview.dialogs;

import android.app.Activity;
import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.customview.FlashSwitchView;
import com.valredex.payments.database.preferences.IOUtils;
import com.valredex.payments.utility.BaseDialog;
import com.valredex.payments.utility.DeviceUtils;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.camera.RxCamera;
import com.valredex.payments.utility.camera.RxCameraData;
import com.valredex.payments.utility.camera.config.RxCameraConfig;
import com.valredex.payments.utility.camera.request.Func;
import com.valredex.payments.utility.permissionHelper.Permission;
import com.valredex.payments.utility.permissionHelper.RxPermissions;

import java.io.FileOutputStream;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class CaptureImageDialog extends BaseDialog {
    private static String TAG = "CaptureImageDialog";
    /**
     * View fields filled by CaptureImageDialog_ViewBinding when ButterKnife.bind runs in
     * onCreateView; they are null before that and after unbind.
     */
    TextureView textureView;
    TextView txtConfirm;
    TextView btnCaptureImage;
    TextView txtCancel;
    FlashSwitchView flashSwitchView;
    ImageView imgPreview;
    /**
     * Path of the last saved picture; null until a capture reaches the save step, and passed as is
     * to the callback by confirm.
     */
    private String imagePath;
    /**
     * Camera from RxCamera.open; assigned in the first flatMap and again in onNext, and closed in
     * cancel, confirm, onDestroy and before a reopen.
     */
    private RxCamera camera;
    /**
     * Flash state flipped by toggleFlash; reset to false once the preview starts and after each
     * capture.
     */
    private boolean isFlashOn;
    /**
     * Receiver of the saved path; set by setCallback, looked up in onCreate, or swapped to the new
     * activity in onAttach.
     */
    private ICaptureImageCallback callback;
    private int requestCode = 1;

    public CaptureImageDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.e(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.dialog_capture_image, container, false);
        ButterKnife.bind(this, view);


        // The permission result arrives asynchronously, so the view is returned before the camera
        // opens. requestEach emits one Permission per requested name, here one. If it is granted
        // the dialog enters capture mode and opens the camera; if it is denied the dialog is
        // dismissed.
        new RxPermissions(getActivity())
                .requestEach(Manifest.permission.CAMERA)
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        if (permission.granted) {
                            // `permission.name` is granted !
                            configureView(false);
                            openCamera();
                        } else {
                            dismiss();
                        }
                    }
                });

        return view;
    }

    /**
     * true shows the still image and confirm and relabels cancel to retake; false restores
     * preview, flash and shutter. cancel() reads this label to tell the modes apart, so the label
     * and the visibilities must change together.
     */
    private void configureView(boolean isReview) {
        if (isReview) {
            txtCancel.setText(R.string.retake);
            flashSwitchView.setVisibility(View.GONE);
            btnCaptureImage.setVisibility(View.GONE);
            textureView.setVisibility(View.GONE);
            txtConfirm.setVisibility(View.VISIBLE);
            imgPreview.setVisibility(View.VISIBLE);
        } else {
            txtCancel.setText(R.string.cancel);
            imgPreview.setVisibility(View.GONE);
            txtConfirm.setVisibility(View.GONE);
            textureView.setVisibility(View.VISIBLE);
            flashSwitchView.setVisibility(View.VISIBLE);
            btnCaptureImage.setVisibility(View.VISIBLE);
        }
    }

    private void openCamera() {
        // Back camera rotated 90 degrees for display, with autofocus, a preferred rate of 15
        // frames per second and a preferred 480x480 preview.
        RxCameraConfig config = new RxCameraConfig.Builder()
                .useBackCamera()
                .setAutoFocus(true)
                .setDisplayOrientation(90)
                .setPreferPreviewFrameRate(15, 15)
                .setPreferPreviewSize(new Point(480, 480), false)
                .setHandleSurfaceEvent(true)
                .build();
        // Releases a camera left open by an earlier call before opening a new one, so only one
        // instance is held.
        if (camera != null) {
            camera.closeCamera();
            camera = null;
        }
        // Chain: open the camera, store it and bind it to textureView, start the preview, then
        // turn the flash off on the main thread. The field is assigned in the first step, so it is
        // set before the preview starts.
        RxCamera.open(getActivity(), config)
                .flatMap(new Func1<RxCamera, Observable<RxCamera>>() {
                    @Override
                    public Observable<RxCamera> call(RxCamera rxCamera) {
                        camera = rxCamera;
                        return camera.bindTexture(textureView);
                    }
                })
                .flatMap(new Func1<RxCamera, Observable<RxCamera>>() {
                    @Override
                    public Observable<RxCamera> call(RxCamera rxCamera) {
                        return rxCamera.startPreview();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RxCamera>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(RxCamera camera) {
                        CaptureImageDialog.this.camera = camera;
                        isFlashOn = false;
                        openFlash(false);
                    }
                });

    }

    /**
     * Does nothing unless the camera is open. The picture arrives in onNext, where it is decoded,
     * rotated by the supplied matrix, written as a PNG, shown in imgPreview and followed by a
     * switch to review mode. An error from the request shows a toast.
     */
    public void captureImage() {
        if (!checkCamera()) {
            return;
        }
        camera.request()
                .takePictureRequest(true, new Func() {
                    @Override
                    public void call() {
                    }
                }, 640, 640, 256, true)
                .subscribe(new Observer<RxCameraData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Utility.showToast(getActivity(), "Something went wrong please try again");
                    }

                    @Override
                    public void onNext(RxCameraData rxCameraData) {
                        // Turns the flash off after every shot, whatever the switch showed before.
                        isFlashOn = false;
                        openFlash(false);
                        FileOutputStream fos = null;
                        try {
                            Bitmap bitmap = BitmapFactory.decodeByteArray(rxCameraData.cameraData, 0, rxCameraData.cameraData.length);
                            Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rxCameraData.rotateMatrix, false);
                            // The name includes the current time in milliseconds, so each capture
                            // gets its own file.
                            imagePath = "data/data/" + DeviceUtils.getPackageName(getActivity()) + "/cheque_" + System.currentTimeMillis() + ".png";
                            fos = new FileOutputStream(imagePath);
                            imgPreview.setImageBitmap(b);
                            // PNG is lossless, so Bitmap.compress ignores the quality value 90.
                            b.compress(Bitmap.CompressFormat.PNG, 90, fos);
                            configureView(true);
                            Logger.v("TAG", "Image converted");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after both the success path and the failure path.
                        IOUtils.closeQuietly(fos);
                    }
                });
    }


    public void toggleFlash() {
        isFlashOn = !isFlashOn;
        openFlash(isFlashOn);
    }

    /**
     * The flash action's result is ignored and its errors are only logged. The switch icon follows
     * the requested state right away, not the action's outcome.
     */
    private void openFlash(boolean isFlashOn) {
        if (!checkCamera()) {
            return;
        }
        camera.action().flashAction(isFlashOn)
                .subscribe(new Action1<RxCamera>() {
                    @Override
                    public void call(RxCamera rxCamera) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.v(TAG, "flashAction error:" + throwable);
                    }
                });

        if (isFlashOn) {
            flashSwitchView.displayFlashOn();
        } else {
            flashSwitchView.displayFlashOff();
        }
    }

    /**
     * The camera counts as usable only if it is non-null and reports itself open.
     */
    private boolean checkCamera() {
        return camera != null && camera.isOpenCamera();
    }

    /**
     * The callback is replaced only when it is an Activity (the previous host) and the new
     * activity implements the interface. A non-Activity callback, such as a target fragment or one
     * set through setCallback, is kept.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A retained instance is re-attached to the new activity after rotation.
        if (callback instanceof Activity && activity instanceof ICaptureImageCallback)
            callback = (ICaptureImageCallback) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Retained, so the camera, imagePath and callback survive a configuration change.
        setRetainInstance(true);

        // Lookup order: a callback already set through setCallback, then the target fragment, then
        // the hosting activity. A target fragment of the wrong type is skipped silently; an
        // activity of the wrong type throws.
        if (callback == null) {
            try {
                callback = (ICaptureImageCallback) getTargetFragment();
            } catch (ClassCastException e) {
            }
            if (callback == null) {
                try {
                    callback = (ICaptureImageCallback) getActivity();
                } catch (ClassCastException e) {
                    throw new ClassCastException("Calling Activity/Fragment must implement interface");
                }
            }
        }
    }

    public void setCallback(ICaptureImageCallback mCallback) {
        this.callback = mCallback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        // Window.requestFeature must run before the dialog's content is set, which is why it runs
        // here, before the view is attached.
        d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        return d;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Made full screen in onStart because the dialog window exists by then.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, the dismiss message is cleared so that destroying the view
        // during rotation does not dismiss the fragment.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The camera is released only when the fragment is destroyed for good; a retained instance
        // is not destroyed on rotation.
        if (camera != null) {
            camera.closeCamera();
        }
    }

    public void cancel() {

        // If the label equals R.string.cancel (capture mode), the camera is closed and the dialog
        // dismissed. If the label is retake (review mode), the dialog only returns to capture
        // mode.
        if (txtCancel.getText().toString().equals(getString(R.string.cancel))) {
            if (camera != null) {
                camera.closeCamera();
            }
            dismiss();
        } else {
            configureView(false);
        }
    }

    /**
     * The confirm button is visible only in review mode, which configureView(true) enters after
     * the picture is saved. The request code comes from setTargetFragment, not from the
     * requestCode field.
     */
    public void confirm() {
        if (camera != null) {
            camera.closeCamera();
        }
        if (callback != null) {
            callback.onImageCaptured(imagePath, getTargetRequestCode());
        }
        dismiss();
    }

    public interface ICaptureImageCallback {
        void onImageCaptured(String path, int requestCode);
    }
}
