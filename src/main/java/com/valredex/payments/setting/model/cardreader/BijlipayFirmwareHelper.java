/*
 * Holds the activity, card reader and listener for a BijliPay firmware update. Outcomes are
 * reported through IBijlipayFirmwareListener. checkLogin is the public entry point, and it writes
 * a debug log tagged with the class's simple name.
 */
package com.valredex.payments.setting.model.cardreader;

import android.app.Activity;
import android.util.Log;

import com.valredex.payments.model.devices.CardReader;

public class BijlipayFirmwareHelper {

    public static boolean usb;
    public static boolean sepa;
    public static boolean contactless = true;
    private boolean firmwareAllowedMode = true;
    private boolean finishedUpdate = false;
    private boolean isDestroyed = false;

    private Activity activity;
    private CardReader cardReader;
    private IBijlipayFirmwareListener listener;
    /**
     * Log tag taken from the runtime class's simple name.
     */
    private String TAG = this.getClass().getSimpleName();


    public BijlipayFirmwareHelper(Activity activity, CardReader cardReader, IBijlipayFirmwareListener listener) {
        this.cardReader = cardReader;
        this.activity = activity;
        this.listener = listener;
    }


    public void discoverDevices() {

    }

    private void downloadFiles() {

    }

    public void checkLogin() {
        Log.d(TAG,"checkLogin");

    }

    private void login() {
        Log.d(TAG,"login started");
    }

    private void regenerateSession() {
    }

    /**
     * Returns isDestroyed, which is false from construction.
     */
    private boolean wasDestroyed() {
        return isDestroyed;
    }

    private void startFirmwareUpdateTask() {
    }

    public interface IBijlipayFirmwareListener {

        void onFirmwareUpdateSuccess(String message);

        /**
         * Receives the error code first and the readable message second.
         */
        void onFirmwareUpdateFailed(String errorCode, String errorMessage);

    }
}
