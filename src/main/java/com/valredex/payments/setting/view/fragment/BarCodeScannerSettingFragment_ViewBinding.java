/*
 * Binds BarCodeScannerSettingFragment's two option rows and sends their taps to
 * scanUsingDeviceCamera and scanBarCode. Each row is looked up once, stored in the fragment field
 * and given a click listener. The view is also kept here so that unbind can remove the listener
 * later.
 */
package com.valredex.payments.setting.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class BarCodeScannerSettingFragment_ViewBinding implements Unbinder {
    private BarCodeScannerSettingFragment target;

    /**
     * These hold the clicked views themselves, so unbind can detach the listeners after the
     * fragment's fields have been nulled.
     */
    private View deviceCameraView;
    private View pairedScannersView;

    @UiThread
    public BarCodeScannerSettingFragment_ViewBinding(final BarCodeScannerSettingFragment target, View source) {
        this.target = target;

        View view;
        // The lookup fails if the id is missing. castView then checks that the view is a TextView
        // before storing it.
        view = Utils.findRequiredView(source, R.id.txtDeviceCamera, "field 'txtDeviceCamera' and method 'scanUsingDeviceCamera'");
        target.txtDeviceCamera = Utils.castView(view, R.id.txtDeviceCamera, "field 'txtDeviceCamera'", TextView.class);
        deviceCameraView = view;
        // DebouncingOnClickListener drops extra taps that arrive before the first one is handled,
        // so a quick double tap runs the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.scanUsingDeviceCamera();
            }
        });
        view = Utils.findRequiredView(source, R.id.txtPairedScanners, "field 'txtPairedScanners' and method 'scanBarCode'");
        target.txtPairedScanners = Utils.castView(view, R.id.txtPairedScanners, "field 'txtPairedScanners'", TextView.class);
        pairedScannersView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.scanBarCode();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BarCodeScannerSettingFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtDeviceCamera = null;
        target.txtPairedScanners = null;

        // Removing the listeners drops their references to the fragment, so the views do not keep
        // it alive after unbind.
        deviceCameraView.setOnClickListener(null);
        deviceCameraView = null;
        pairedScannersView.setOnClickListener(null);
        pairedScannersView = null;
    }
}
