/*
 * Runs card payments and voids through one BijliPayTerminal built with the class's client id and
 * secret. A payment starts at makePayment, which stores the amount, id and type. It then logs in
 * with the card reader's decrypted credentials and calls pay with cash-at-POS on or off, and the
 * outcome goes to the IPaymentListener. A void logs in with the credentials saved on the
 * Transaction and reports to the ITransactionVoidListener. Each constructor sets only its own
 * collaborators, so payments need the CardReader constructor and voids need the void-listener
 * constructor.
 */
package com.valredex.payments.payments.model.cardTransaction;

import android.content.Context;
import android.util.Log;

import com.bijlipay.terminal.BijliPayTerminal;
import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.utility.PaymentConstants;

import java.math.BigDecimal;

import pos.valredex.com.utility.CardReaderEncryption;

public class BijliPayTransactionHelper{
    private String TAG = getClass().getSimpleName();
    public static boolean contactless = true;
    public static boolean usb=false;
    public static boolean sepa = false;
    public final static String clientID = "YOUR_CLIENT_ID", clientSecret = "YOUR_CLIENT_SECRET", apiPath = "https://accept.bijlipay.com/";
    private boolean isTerminalConfigurationLoading = false;
    private CardReader cardReader;
    private BigDecimal paymentAmount;
    private IPaymentListener paymentListener;
    private String transactionId;
    private int transactionType;
    private IPendingTransactionListener pendingTransactionListener;
    private ITransactionVoidListener transactionVoidListener;
    /**
     * Built together with the helper; login, pay and voidBijliPayTransaction all use this same
     * instance.
     */
    private final BijliPayTerminal terminal = new BijliPayTerminal(clientID, clientSecret);

    /**
     * Sets only the pending listener; cardReader, paymentListener and transactionVoidListener stay
     * null.
     */
    public BijliPayTransactionHelper(Context context, Transaction transaction, IPendingTransactionListener pendingTransactionListener) {
        this.pendingTransactionListener = pendingTransactionListener;
    }

    public void pendingBijliPayTransaction(Transaction transaction) {
    }

    /**
     * Sets only the void listener that voidBijliPayTransaction reports to; cardReader and
     * paymentListener stay null, so this helper cannot take a payment.
     */
    public BijliPayTransactionHelper(Context context, Transaction transaction, ITransactionVoidListener transactionVoidListener){
        this.transactionVoidListener = transactionVoidListener;
    }

    /**
     * Logs in with the reader credentials the transaction was made with and voids the terminal's sale;
     * a success hands on the transaction's payment id.
     */
    public void voidBijliPayTransaction(Transaction transaction) {
        try {
            // Both stored values are decrypted and trimmed before login, and voidSale runs only if
            // login did not throw.
            terminal.login(CardReaderEncryption.decryptCardReader(transaction.getUsername()).trim(), CardReaderEncryption.decryptCardReader(transaction.getPassword()).trim());
            terminal.voidSale(transaction.getBijliPayTransactionId());
        } catch (BijliPayTerminal.Refused e) {
            // Only BijliPayTerminal.Refused is caught; any other exception from decryption or the
            // terminal passes to the caller with no listener call.
            transactionVoidListener.onVoidFailed(e.getMessage());
            return;
        }
        // Reached only when login and voidSale both returned without Refused.
        transactionVoidListener.onVoidSuccess(transaction.getPaymentId());
    }

    public static void initialiseSDK(Context context) {
    }

    public void logout() {
    }

    /**
     * The amount, id and type are stored for the payment steps, which start with the login. The type is kept as
     * given: any type other than CARD_BIJLIPAY is paid as Cash @ POS.
     */
    public void makePayment(double paymentAmount, String transactionId, int transactionType) {
        this.transactionId = transactionId;
        // BigDecimal.valueOf(double) uses the double's shortest decimal form, so 0.1
        // stays 0.1 rather than its exact binary expansion.
        this.paymentAmount = BigDecimal.valueOf(paymentAmount);
        this.transactionType = transactionType;
        login();
    }

    /**
     * Needs cardReader and paymentListener from the CardReader constructor. A Refused on login
     * ends the attempt with onPaymentFailed, and no sale is tried.
     */
    private void login() {
        try {
            terminal.login(CardReaderEncryption.decryptCardReader(cardReader.getUsername()).trim(), CardReaderEncryption.decryptCardReader(cardReader.getPassword()).trim());
        } catch (BijliPayTerminal.Refused e) {
            paymentListener.onPaymentFailed(e.getErrorCode(), e.getMessage());
            return;
        }
        // Example: a type equal to CARD_BIJLIPAY's id leads to pay(false), and any other value
        // leads to pay(true).
        if (transactionType == PaymentConstants.TransactionType.CARD_BIJLIPAY.getTransactionTypeId())
            proceedToPayment();
        else
            proceedToCashAtPOSPayment();
    }

    private void regenerateSession() {
    }

    private void getErrorMessage() {
    }

    private void proceedToCashAtPOSPayment() {
        pay(true);
    }

    private void proceedToPayment() {
        pay(false);
    }

    /**
     * Runs the sale on the terminal with this helper's transaction id as its reference; the approved Transaction
     * carries the terminal's id, the reference it returned and the reader's details.
     */
    private void pay(boolean cashAtPOS) {
        // The prompt is sent before terminal.sale is called.
        paymentListener.paymentState("Insert, tap or swipe the card");
        BijliPayTerminal.Sale sale;
        try {
            // Uses the BigDecimal amount and the transaction id stored by makePayment. A Refused
            // sends its error code and message to onPaymentFailed, and no Transaction is built.
            sale = terminal.sale(paymentAmount, transactionId, cashAtPOS);
        } catch (BijliPayTerminal.Refused e) {
            paymentListener.onPaymentFailed(e.getErrorCode(), e.getMessage());
            return;
        }
        Transaction transaction = new Transaction();
        // Reaching this line means sale returned without Refused, so the status is set to APPROVED
        // with no further check of the Sale.
        transaction.setTransactionStatusId(PaymentConstants.TransactionStatus.APPROVED.getTransactionStatusId());
        transaction.setTransactionId(transactionId);
        transaction.setBijliPayTransactionId(sale.getId());
        transaction.setBijlipayMerchantTid(sale.getReference());
        transaction.setAuthCode(sale.getApprovalCode());
        transaction.setRRN(sale.getRRN());
        transaction.setDeviceId(String.valueOf(cardReader.getDeviceId()));
        transaction.setProcessorId(cardReader.getDeviceProcessorId());
        transaction.setDeviceSerialNumber(cardReader.getDeviceSerialNumber());
        // The stored encrypted credentials go with it, so the void can log in again.
        transaction.setUsername(cardReader.getUsername());
        transaction.setPassword(cardReader.getPassword());
        paymentListener.onPaymentSuccess(transaction);
    }

    public void disconnectDevice() {
        // Only logs a warning; no terminal call is made.
        Log.w(TAG, "disconnectDevice : Device disconnected");
    }

    /**
     * For each makePayment, at most one of onPaymentSuccess and onPaymentFailed is called;
     * paymentState comes only after login has passed.
     */
    public interface IPaymentListener {
        void paymentState(String state);

        void onPaymentSuccess(Transaction transaction);

        void onPaymentFailed(String errorCode, String errorMessage);
    }

    /**
     * onVoidSuccess receives the payment id stored on the voided Transaction.
     */
    public interface ITransactionVoidListener{
        void onVoidSuccess(int paymentId);

        void onVoidFailed(String message);
    }

    public interface IPendingTransactionListener{
        void onPendingTransactionSuccess(Transaction transaction);

        void onPendingTransactionFailed(String message);
    }

    /**
     * Payments need this constructor: it sets the card reader whose credentials and device details
     * login and pay read, and the listener they report to.
     */
    public BijliPayTransactionHelper(CardReader cardReader, IPaymentListener paymentListener) {
        this.cardReader = cardReader;
        this.paymentListener = paymentListener;
    }

    private void startDeviceDiscovery() {
    }
}
