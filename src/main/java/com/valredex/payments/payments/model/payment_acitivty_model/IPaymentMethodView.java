/*
 * Contract for the payment-method screen. It offers setters for the price, change, amount due and
 * pending amount, and show/hide pairs for the done button, loading indicator, hint and the
 * pending-amount and change layouts. It also has one opener per payment method's dialog, plus
 * error, confirmation and success dialogs. Its card-status, BijliPay-pending and MDR callbacks
 * have the same signatures as the ones in IPaymentView.
 */
package com.valredex.payments.payments.model.payment_acitivty_model;

import android.content.Context;

import com.valredex.payments.customview.dialogs.DialogFragmentConfirm;
import com.valredex.payments.customview.dialogs.DialogOK;
import com.valredex.payments.model.APIError;
import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.model.history.Transaction;

import rx.functions.Action1;

public interface IPaymentMethodView {
    /**
     * The price arrives as a preformatted String, while change, amount due and pending amount are
     * doubles.
     */
    void setPriceDisplay(String total);

    void setChangeAmount(double change);

    void setAmountDue(double amountDue);

    void setPendingAmount(double pendingAmount);

    void showNotificationPayment(Transaction transaction);

    void hideDone();

    void showDone();

    /**
     * This opener and those for wallet, UPI QR, credit, UPI, cheque and Bharat QR take the
     * PaymentListModel, the amount to charge and the payment id; wallet adds a wallet type.
     */
    void showEMIPayment(PaymentListModel model, double amount, String paymentId);

    void showMessage(String message);

    void showPendingAmountLayout();

    void hidePendingAmountLayout();

    void showWalletPayment(PaymentListModel model, double amount, String paymentId, String walletType);

    /**
     * Overload of showNotificationPayment that takes a payment id, an amount and a transaction type
     * id in place of a Transaction.
     */
    void showNotificationPayment(String paymentId,double amount,int transactionTypeId);

    void showUPIQRCodePayment(PaymentListModel model ,double amount,String paymentId);

    void showCreditPayment(PaymentListModel model ,double amount,String paymentId);

    void showUPIPayment(PaymentListModel model ,double amount,String paymentId);

    /**
     * Takes the required balance as a double but the amount due as a String, the same split the
     * card dialogs use.
     */
    void showCashDialog(double balancerequired,String amountDue);

    void showWalletOTPPayment(Transaction wallet ,String amountDue);

    void hideLoading();

    void displayLoading();

    void showChequePayment(PaymentListModel model, double amount,String paymentId);

    /**
     * The card dialog has separate variants for IDFC, Rennetix and BijliPay readers; the caller
     * picks one based on the active CardReader.
     */
    void showCardDialog(double amount, String amountDue, String paymentId, CardReader activeDevice);

    void showCardDialogIDFC(double amount, String amountDue, String paymentId, CardReader activeDevice);

    void showCardDialogRennetix(double amount, String amountDue, String paymentId, CardReader activeDevice);

    /**
     * The BijliPay variant also takes the transaction type id, unlike the other card dialogs.
     */
    void showCardDialogBijliPay(double amount, String amountDue, String paymentId, CardReader activeDevice, int transactionTypeId);

    void hideChangeLayout();

    void showChangeLayout();

    void finishWithResult(int resultOK);

    /**
     * Both this method and the String overload of showErrorDialog take a listenerNeeded flag; only
     * this one also receives the listener itself.
     */
    void showDialogOk(String message, boolean listenerNeeded, DialogOK.IDialogOKCallback listener);

    void hidePaymentHint();

    void showPaymentHint();

    void showDialogSuccess(PaymentListModel model);

    void showDialogConfirm(String message, String title, String actionNegative, String actionPositive, DialogFragmentConfirm.IDialogConfirmCallback callback);

    void showBharatQRPayment(PaymentListModel model, double amount, String paymentId);

    /**
     * Exposes a Context, the type that completePreviousTransaction and cancelPreviousTransaction
     * on IPaymentMethodPresenter require.
     */
    Context getContext();

    void pendingBijliPayTransaction(PaymentListModel model);

    void onCardTransactionStatusUpdated();

    void onCardTransactionStatusUpdateFailed(APIError error);

    /**
     * Two overloads: one takes an APIError, the other a plain message with a listenerNeeded flag.
     */
    void showErrorDialog(APIError error, String heading);

    void showErrorDialog(String message, String heading, boolean listenerNeeded);

    void showCardErrorDialog(String message, DialogFragmentConfirm.IDialogConfirmCallback listener);

    void onMDRConfirmationRequired(int transactionTypeId);

    void showCardPermissionError();

    void showBharatQRActivationDialog();

    /**
     * The permission result is delivered as a Boolean to the RxJava Action1 instead of being
     * returned, so callers continue inside that action.
     */
    void checkCardPermissions(Action1<Boolean> permissionAction);
}
