package com.valredex.payments.payments.model.payment_acitivty_model;

import android.content.Context;

import com.valredex.payments.customview.dialogs.DialogFragmentConfirm;
import com.valredex.payments.customview.dialogs.DialogOK;
import com.valredex.payments.model.APIError;
import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.model.history.Transaction;

import rx.functions.Action1;

/**
 * Screen contract for choosing and running a payment method; the presenter drives dialogs, loading
 * state and amount displays through it.
 */
public interface IPaymentMethodView {
    void setPriceDisplay(String total);

    void setChangeAmount(double change);

    void setAmountDue(double amountDue);

    void setPendingAmount(double pendingAmount);

    void showNotificationPayment(Transaction transaction);

    void hideDone();

    void showDone();

    void showEMIPayment(PaymentListModel model, double amount, String changeRequired);

    void showMessage(String string);

    void showPendingAmountLayout();

    void hidePendingAmountLayout();

    void showWalletPayment(PaymentListModel model, double total, String changeRequired, String walletType);

    /**
     * Overload of showNotificationPayment that takes a balance, an amount and an int status in
     * place of a Transaction.
     */
    void showNotificationPayment(String balance,double amount,int status);

    void showUPIQRCodePayment(PaymentListModel model ,double total,String changeRequired);

    void showCreditPayment(PaymentListModel model ,double total,String changeRequired);

    void showUPIPayment(PaymentListModel model ,double total,String changeRequired);

    void showCashDialog(double balancerequired,String changeRequired);

    void showWalletOTPPayment(Transaction wallet ,String transactionID);

    void hideLoading();

    void displayLoading();

    void showChequePayment(PaymentListModel model, double total,String changeRequired);

    /**
     * The card dialog has separate variants for IDFC, Rennetix and BijliPay readers; the caller
     * picks one based on the active CardReader.
     */
    void showCardDialog(double total, String amountPaiud, String changeRequired, CardReader activeDevice);

    void showCardDialogIDFC(double total, String amountPaiud, String changeRequired, CardReader activeDevice);

    void showCardDialogRennetix(double total, String amountPaiud, String changeRequired, CardReader activeDevice);

    /**
     * The BijliPay variant takes the paid amount as a double and a status code, unlike the other
     * card dialogs.
     */
    void showCardDialogBijliPay(double amountPaiud, String balance, String sms, CardReader activeDevice, int status);

    void hideChangeLayout();

    void showChangeLayout();

    void finishWithResult(int resultOK);

    void showDialogOk(String message, boolean b, DialogOK.IDialogOKCallback listener);

    void hidePaymentHint();

    void showPaymentHint();

    void showDialogSuccess(PaymentListModel model);

    void showDialogConfirm(String title, String message, String actionNegative, String actionPositive, DialogFragmentConfirm.IDialogConfirmCallback callback);

    void showBharatQRPayment(PaymentListModel model, double total, String changeRequired);

    Context getContext();

    void pendingBijliPayTransaction(PaymentListModel model);

    void onCardTransactionStatusUpdated();

    void onCardTransactionStatusUpdateFailed(APIError error);

    void showErrorDialog(APIError error, String s);

    void showErrorDialog(String s, String message, boolean cancelable);

    void showCardErrorDialog(String message, DialogFragmentConfirm.IDialogConfirmCallback listener);

    void onMDRConfirmationRequired(int transactionTypeId);

    void showCardPermissionError();

    void showBharatQRActivationDialog();

    /**
     * The permission result is delivered asynchronously through the Action1 callback instead of a
     * return value.
     */
    void checkCardPermissions(Action1<Boolean> permissionAction1);
}
