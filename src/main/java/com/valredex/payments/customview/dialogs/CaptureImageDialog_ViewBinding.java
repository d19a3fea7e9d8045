/*
 * Binds CaptureImageDialog's views from the inflated layout and routes clicks. The confirm,
 * shutter, cancel and flash views call confirm, captureImage, cancel and toggleFlash. The four
 * clickable views are kept so unbind can remove their listeners. unbind also nulls the dialog's
 * view fields and may run only once.
 */
package com.valredex.payments.customview.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;
import com.valredex.payments.customview.FlashSwitchView;

public class CaptureImageDialog_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already cleared.
     */
    private CaptureImageDialog target;

    /**
     * Clickable views held only so unbind can detach their listeners.
     */
    private View txtConfirmView;
    private View btnCaptureImageView;
    private View txtCancelView;
    private View flashSwitchTouchView;

    @UiThread
    public CaptureImageDialog_ViewBinding(final CaptureImageDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or has another type; the description string names the field
        // in that error.
        target.textureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'textureView'", TextureView.class);
        view = Utils.findRequiredView(source, R.id.txtConfirm, "field 'txtConfirm' and method 'confirm'");
        target.txtConfirm = Utils.castView(view, R.id.txtConfirm, "field 'txtConfirm'", TextView.class);
        txtConfirmView = view;
        // ButterKnife's debouncing listener ignores rapid repeat clicks, so a double tap gives one
        // call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCaptureImage, "field 'btnCaptureImage' and method 'captureImage'");
        target.btnCaptureImage = Utils.castView(view, R.id.btnCaptureImage, "field 'btnCaptureImage'", TextView.class);
        btnCaptureImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.captureImage();
            }
        });
        view = Utils.findRequiredView(source, R.id.txtCancel, "field 'txtCancel' and method 'cancel'");
        target.txtCancel = Utils.castView(view, R.id.txtCancel, "field 'txtCancel'", TextView.class);
        txtCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.flashSwitchView, "field 'flashSwitchView' and method 'toggleFlash'");
        target.flashSwitchView = Utils.castView(view, R.id.flashSwitchView, "field 'flashSwitchView'", FlashSwitchView.class);
        flashSwitchTouchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toggleFlash();
            }
        });
        target.imgPreview = Utils.findRequiredViewAsType(source, R.id.imgPreview, "field 'imgPreview'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CaptureImageDialog target = this.target;
        // A second unbind call throws here instead of dereferencing the nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textureView = null;
        target.txtConfirm = null;
        target.btnCaptureImage = null;
        target.txtCancel = null;
        target.flashSwitchView = null;
        target.imgPreview = null;

        // Removing the listeners means the views no longer reference the dialog through these
        // anonymous classes.
        txtConfirmView.setOnClickListener(null);
        txtConfirmView = null;
        btnCaptureImageView.setOnClickListener(null);
        btnCaptureImageView = null;
        txtCancelView.setOnClickListener(null);
        txtCancelView = null;
        flashSwitchTouchView.setOnClickListener(null);
        flashSwitchTouchView = null;
    }
}
