/*
 * Shows the camera through a ZXing scanner view inside a borderless dialog and hands the text of
 * the first decoded barcode to a callback before closing. The callback comes from setCallback or,
 * if none was set, from the target fragment when onCreate runs. onCreateView finds the scanner
 * view. onResume makes this dialog the result handler and starts the camera, and onPause stops it,
 * so the camera is held only while the dialog is in the foreground.
 */
package com.valredex.payments.customview.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.google.zxing.Result;
import com.valredex.payments.R;
import com.valredex.payments.utility.BaseDialog;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans one barcode with the camera. The code goes to the callback (set with setCallback, or the
 * target fragment) and the dialog closes.
 */
public class ScanBarcodeDialog extends BaseDialog implements ZXingScannerView.ResultHandler {

    public interface IScanBarcodeCallback {
        void onBarcodeCaptured(String barcode);
    }

    private IScanBarcodeCallback callback;
    private ZXingScannerView scannerView;

    public void setCallback(IScanBarcodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A callback set through setCallback before onCreate wins, and the target fragment is used
        // only when none was set. A recreated instance starts with the field empty, so the target
        // fragment is what supplies the callback again.
        if (callback == null && getTargetFragment() instanceof IScanBarcodeCallback) {
            callback = (IScanBarcodeCallback) getTargetFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_scan_barcode, container, false);
        scannerView = (ZXingScannerView) view.findViewById(R.id.scannerView);
        view.findViewById(R.id.imgClose).setOnClickListener(v -> closeDialog());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set before each camera start because the scanner view delivers decoded
        // results to it. Both calls rely on onCreateView having already assigned scannerView.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    public void onPause() {
        // Stopping before super.onPause releases the camera whenever the dialog leaves the
        // foreground, and onResume starts it again.
        scannerView.stopCamera();
        super.onPause();
    }

    @Override
    public void handleResult(Result result) {
        if (callback != null) {
            callback.onBarcodeCaptured(result.getText());
        }
        // The dialog closes even when no callback is set, so every scan ends it.
        closeDialog();
    }

    /**
     * Safe to call when the dialog is already closed.
     */
    public void closeDialog() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before the dialog gets its content, which is why
        // it is done here and not in onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            int width = getContext().getResources().getDisplayMetrics().widthPixels;
            // Width is 95% of the screen width in pixels, truncated, so a 1080 px screen gives
            // 1026 px. This is done in onStart because the dialog's window exists by then.
            getDialog().getWindow().setLayout((int) (width * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
