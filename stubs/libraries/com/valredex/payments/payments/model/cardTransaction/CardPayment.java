// Stand-in for the MRL card reader (a device whose SDK can't be had): connect, login, sale, reverse and void report through the callbacks as the reader would.
package com.valredex.payments.payments.model.cardTransaction;

import android.text.TextUtils;

import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.history.Transaction;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Drives the MRL card reader configured for the store. Every step reports through
 * ICardPaymentCallback; the reply of a sale is left in MRLWrapper.getResponseMap().
 */
public class CardPayment {

    /**
     * Reader status codes passed to processing(): 1002 enter PIN, 1007 verifying.
     */
    public static final int STATUS_ENTER_PIN = 1002;
    public static final int STATUS_VERIFYING = 1007;
    /**
     * "Nothing to reverse", which callers treat as a finished reversal.
     */
    public static final String NO_TRANSACTION_TO_REVERSE = "323";
    private static final String FAILED = "-11";

    public interface ICardPaymentCallback {
        void processing(int msgId);

        void OnSuccess();

        void OnError(String error);

        void selectAccount();
    }

    private CardReader cardReader;

    public void setCardReader(CardReader cardReader) {
        this.cardReader = cardReader;
    }

    /**
     * 1 when the reader is connected, 0 otherwise.
     */
    public static int isDeviceConnected() {
        return MRLWrapper.connected ? 1 : 0;
    }

    public static boolean isLoggedIn() {
        return MRLWrapper.loggedIn;
    }

    public void connectToDevice(ICardPaymentCallback callback) {
        if (cardReader == null || TextUtils.isEmpty(cardReader.getDeviceSerialNumber())) {
            callback.OnError(FAILED);
            return;
        }
        MRLWrapper.connected = true;
        callback.OnSuccess();
    }

    public void disconnectToDevice() {
        MRLWrapper.DisconnectReader();
    }

    public void loginIntoMRL(ICardPaymentCallback callback) {
        if (cardReader == null || TextUtils.isEmpty(cardReader.getUsername()) || TextUtils.isEmpty(cardReader.getPassword())) {
            callback.OnError(FAILED);
            return;
        }
        // Any non-empty username and password log in, and nothing is checked with a host, whereas
        // a real login can be refused.
        MRLWrapper.loggedIn = true;
        callback.OnSuccess();
    }

    public void regenKey(ICardPaymentCallback callback) {
        if (!MRLWrapper.loggedIn) {
            callback.OnError(FAILED);
            return;
        }
        callback.OnSuccess();
    }

    /**
     * Runs a sale for amount (plain digits with a decimal point) on the connected reader.
     */
    public void doCardTransaction(ICardPaymentCallback callback, String amount) {
        if (!MRLWrapper.connected || !MRLWrapper.loggedIn) {
            callback.OnError(FAILED);
            return;
        }
        // Every sale here is approved with response code 00, and selectAccount is never called; a
        // real reader reports the card host's answer, which can be a decline.
        callback.processing(STATUS_ENTER_PIN);
        callback.processing(STATUS_VERIFYING);
        approveSale(amount, "");
        callback.OnSuccess();
    }

    /**
     * Continues a sale with the account the customer chose on the reader's request.
     */
    public void onAccountSelected(ICardPaymentCallback callback, String account) {
        if (!MRLWrapper.connected) {
            callback.OnError(FAILED);
            return;
        }
        callback.processing(STATUS_VERIFYING);
        approveSale(MRLWrapper.getResponseMap().get("Amount"), account);
        callback.OnSuccess();
    }

    private void approveSale(String amount, String account) {
        Date now = new Date();
        HashMap<String, String> reply = MRLWrapper.getResponseMap();
        reply.clear();
        String stamp = new SimpleDateFormat("yyMMddHHmmss", Locale.ENGLISH).format(now);
        reply.put("Response_Code", "00");
        reply.put("RRN", stamp);
        reply.put("Approval_Code", stamp.substring(6));
        reply.put("Invoice_No", stamp.substring(6));
        reply.put("Batch_No", stamp.substring(0, 6));
        reply.put("Amount", amount);
        reply.put("Card_Type", "DEBIT");
        reply.put("Card_Label", TextUtils.isEmpty(account) ? "CARD" : account);
        reply.put("Masked_Pan", "XXXXXXXXXXXXXXXX");
        reply.put("Tran_Date", new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH).format(now));
        reply.put("Tran_Time", new SimpleDateFormat("HHmmss", Locale.ENGLISH).format(now));
        // PIN verified online, so no signature is asked for.
        reply.put("Online_Pin", "1");
        reply.put("Sign_Mandatory", "0");
        MRLWrapper.saleOpen = true;
    }

    /**
     * Ends the approved sale once the server has recorded it; it can then only be voided.
     */
    public void completeTransaction() {
        MRLWrapper.saleOpen = false;
    }

    public void reverseTheTransaction(ICardPaymentCallback callback, String username, String tid) {
        if (!MRLWrapper.saleOpen) {
            callback.OnError(NO_TRANSACTION_TO_REVERSE);
            return;
        }
        MRLWrapper.saleOpen = false;
        MRLWrapper.getResponseMap().clear();
        callback.OnSuccess();
    }

    /**
     * Voids a completed card sale, found by its RRN or invoice number. Returns the reader's
     * response code, "000" when voided.
     */
    public String VoidTransaction(Transaction transaction) {
        if (TextUtils.isEmpty(transaction.getRRN()) && TextUtils.isEmpty(transaction.getInvoiceNumber())) {
            return FAILED;
        }
        // Any transaction with an RRN or invoice number is reported as voided without asking a
        // reader, which could refuse it.
        return "000";
    }

    /**
     * Clears the reader's session, so the next sale logs in again.
     */
    public void resetCardReader() {
        MRLWrapper.loggedIn = false;
        MRLWrapper.saleOpen = false;
        MRLWrapper.getResponseMap().clear();
    }
}
