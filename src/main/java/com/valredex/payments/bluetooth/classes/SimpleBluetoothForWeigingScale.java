/*
 * Builds a scale-reading SimpleBluetooth and changes how Bluetooth is asked for: the request goes
 * through the dialog, so the answer returns to the dialog's onActivityResult with
 * REQUEST_ENABLE_BLUETOOTH.
 */
package com.valredex.payments.bluetooth.classes;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.valredex.payments.bluetooth.utils.SimpleBluetoothListener;

/**
 * SimpleBluetooth reading a weighing scale, for a dialog: the request to switch Bluetooth on is
 * made from that dialog.
 */
public class SimpleBluetoothForWeigingScale extends SimpleBluetooth {
    private static final int REQUEST_ENABLE_BLUETOOTH = 1;
    private final DialogFragment dialog;

    public SimpleBluetoothForWeigingScale(Context context, DialogFragment dialog, SimpleBluetoothListener listener) {
        super(context, listener, true);
        this.dialog = dialog;
    }

    @Override
    protected void requestEnable(Intent intent) {
        // A dialog that is not attached to an activity cannot start one, so nothing is asked then.
        if (dialog != null && dialog.isAdded()) {
            dialog.startActivityForResult(intent, REQUEST_ENABLE_BLUETOOTH);
        }
    }
}
