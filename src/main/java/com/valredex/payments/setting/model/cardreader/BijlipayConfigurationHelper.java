package com.valredex.payments.setting.model.cardreader;

import android.app.Activity;

import com.valredex.payments.model.devices.CardReader;

/**
 * Holds the activity, reader and listener for one configuration run; outcomes are reported through
 * IBijlipayConfigListener.
 */
public class BijlipayConfigurationHelper {

    /**
     * Static, so these flags are shared by every instance; contactless starts true.
     */
    public static boolean usb;
    public static boolean sepa;
    public static boolean contactless = true;
    private boolean firmwareAllowedMode = false;
    private boolean finishedUpdate = false;
    private boolean isDestroyed = false;

    private Activity activity;
    private CardReader cardReader;
    private IBijlipayConfigListener listener;
    private String TAG = this.getClass().getSimpleName();


    public BijlipayConfigurationHelper(Activity activity, CardReader cardReader, IBijlipayConfigListener listener) {
        this.cardReader = cardReader;
        this.activity = activity;
        this.listener = listener;
    }


    public void discoverDevices() {
    }

    private void regenerateSession() {

    }

    public void checkLogin() {
    }

    private void login() {
    }

    private void configureDevice() {
    }

    /**
     * A failure carries both a message and a separate error string.
     */
    public interface IBijlipayConfigListener {

        void onConfigUpdateState(String message);

        void onConfigUpdateSuccess(String message);

        void onConfigUpdateFailed(String message, String error);

    }
}
