package com.valredex.payments.payments.model.cardTransaction;

import android.content.Context;
import android.util.Log;

import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.history.Transaction;

import java.math.BigDecimal;

/**
 * Each constructor stores only its own listener. The other listener fields stay null, so an
 * instance serves one kind of operation.
 */
public class BijliPayTransactionHelper{
    private String TAG = getClass().getSimpleName();
    /**
     * These flags are static, so a change made through any instance or class reference affects all
     * of them.
     */
    public static boolean contactless = true;
    public static boolean usb=false;
    public static boolean sepa = false;
    private final static String clientID = "YOUR_CLIENT_ID", clientSecret = "YOUR_CLIENT_SECRET", apiPath = "https://accept.bijlipay.com/";
    private boolean isTerminalConfigurationLoading = false;
    private CardReader cardReader;
    private BigDecimal paymentAmount;
    private IPaymentListener paymentListener;
    private String transactionId;
    private int transactionType;
    private IPendingTransactionListener pendingTransactionListener;
    private ITransactionVoidListener transactionVoidListener;

    public BijliPayTransactionHelper(Context context, Transaction transaction, IPendingTransactionListener pendingTransactionListener) {
        this.pendingTransactionListener = pendingTransactionListener;
    }

    public void pendingBijliPayTransaction(Transaction transaction) {
    }

    public BijliPayTransactionHelper(Context context, Transaction transaction, ITransactionVoidListener transactionVoidListener){
        this.transactionVoidListener = transactionVoidListener;
    }

    public void voidBijliPayTransaction(Transaction transaction) {
    }

    public static void initialiseSDK(Context context) {
    }

    public void logout() {
    }

    /**
     * The amount, id and type are stored for later payment steps. The type is kept as given;
     * nothing here checks its range.
     */
    public void makePayment(double paymentAmount, String transactionId, int transactionType) {
        this.transactionId = transactionId;
        // new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
        // 0.1000000000000000055511151231257827021181583404541015625 rather than 0.1.
        this.paymentAmount = new BigDecimal(paymentAmount);
        this.transactionType = transactionType;
    }

    private void login() {
    }

    private void regenerateSession() {
    }

    private void getErrorMessage() {
    }

    private void proceedToCashAtPOSPayment() {
    }

    private void proceedToPayment() {
    }

    public void disconnectDevice() {
        Log.w(TAG, "disconnectDevice : Device disconnected");
    }

    public interface IPaymentListener {
        void paymentState(String state);

        void onPaymentFailed(String errorCode, String errorMessage);
    }

    public interface ITransactionVoidListener{
        void onVoidSuccess(int transactionStatusId);

        void onVoidFailed(String message);
    }

    public interface IPendingTransactionListener{
        void onPendingTransactionSuccess(Transaction transaction);

        void onPendingTransactionFailed(String message);
    }

    public BijliPayTransactionHelper(CardReader cardReader, IPaymentListener paymentListener) {
    }

    private void startDeviceDiscovery() {
    }
}
