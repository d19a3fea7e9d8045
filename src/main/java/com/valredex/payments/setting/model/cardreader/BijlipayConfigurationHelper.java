/*
 * Signs in to a BijliPay terminal with the card reader's stored credentials, then asks the
 * terminal to configure itself. Progress and results are reported through IBijlipayConfigListener.
 * The public entry point is checkLogin, which runs login and then configureDevice. A refused login
 * ends the chain with a failure callback, before configuration starts.
 */
package com.valredex.payments.setting.model.cardreader;

import android.app.Activity;

import com.bijlipay.terminal.BijliPayTerminal;
import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.payments.model.cardTransaction.BijliPayTransactionHelper;

import pos.valredex.com.utility.CardReaderEncryption;

public class BijlipayConfigurationHelper {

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
    /**
     * One terminal is created per helper, using the client id and secret held by
     * BijliPayTransactionHelper.
     */
    private final BijliPayTerminal terminal = new BijliPayTerminal(BijliPayTransactionHelper.clientID, BijliPayTransactionHelper.clientSecret);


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
        login();
    }

    /**
     * Logs the reader's user in to the terminal; the configuration update follows.
     */
    private void login() {
        try {
            // The username and password are stored encrypted on the CardReader. They are decrypted
            // and trimmed before being passed to login.
            terminal.login(CardReaderEncryption.decryptCardReader(cardReader.getUsername()).trim(), CardReaderEncryption.decryptCardReader(cardReader.getPassword()).trim());
        } catch (BijliPayTerminal.Refused e) {
            // The error code goes into the listener's first parameter and the exception message
            // into its second.
            listener.onConfigUpdateFailed(e.getErrorCode(), e.getMessage());
            return;
        }
        configureDevice();
    }

    private void configureDevice() {
        // The state message is sent before configure runs, so the listener can show progress while
        // it works.
        listener.onConfigUpdateState("Updating the card reader configuration");
        try {
            terminal.configure();
        } catch (BijliPayTerminal.Refused e) {
            listener.onConfigUpdateFailed(e.getErrorCode(), e.getMessage());
            return;
        }
        // Success is reported only when configure returned without throwing Refused.
        listener.onConfigUpdateSuccess("Card reader configuration updated");
    }

    public interface IBijlipayConfigListener {

        void onConfigUpdateState(String message);

        void onConfigUpdateSuccess(String message);

        void onConfigUpdateFailed(String message, String error);

    }
}
