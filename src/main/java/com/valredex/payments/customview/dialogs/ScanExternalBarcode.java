/*
 * Takes one barcode from a scanner that acts as a keyboard and types into a text field. The field
 * gets focus when the view is built. The editor action that ends the input sends the trimmed text
 * to the callback and closes the dialog. Unlike the camera dialog, the callback comes only from
 * setCallback, so without it the code is read and dropped.
 */
package com.valredex.payments.customview.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.valredex.payments.R;
import com.valredex.payments.utility.BaseDialog;

/**
 * Waits for one barcode from an external scanner, which types the code into the focused field and
 * ends it with Enter. The code goes to the callback and the dialog closes.
 */
public class ScanExternalBarcode extends BaseDialog {

    /**
     * This reuses the camera dialog's callback type, so a caller can handle both scan dialogs with
     * one implementation.
     */
    private ScanBarcodeDialog.IScanBarcodeCallback callback;

    public void setCallback(ScanBarcodeDialog.IScanBarcodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_scan_external_barcode, container, false);
        final EditText edtBarcode = (EditText) view.findViewById(R.id.edtBarcode);
        edtBarcode.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            // Enter counts either as the Done IME action or as a hardware Enter key-down. The
            // matching key-up gives false, so one press is acted on only once.
            boolean enter = actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN);
            String barcode = edtBarcode.getText().toString().trim();
            // Returning false leaves the event to default handling, so other keys and a blank
            // field change nothing. For example, "   " trims to "" and is ignored.
            if (!enter || TextUtils.isEmpty(barcode)) {
                return false;
            }
            if (callback != null) {
                callback.onBarcodeCaptured(barcode);
            }
            closeDialog();
            return true;
        });
        // Focus goes to the field at once, so the scanner's keystrokes land there without a tap.
        edtBarcode.requestFocus();
        view.findViewById(R.id.imgClose).setOnClickListener(v -> closeDialog());
        return view;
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
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            int width = getContext().getResources().getDisplayMetrics().widthPixels;
            // Width is 90% of the screen width, so 1080 px gives 972 px. That is a little narrower
            // than the camera dialog.
            getDialog().getWindow().setLayout((int) (width * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
