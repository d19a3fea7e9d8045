/*
 * Acts as a view with no screen of its own for a PaymentMethodPresenter: it starts one payment
 * flow chosen by a transaction type id, then turns each presenter request into a dialog fragment
 * shown through the host fragment's FragmentManager. Control runs from a constructor into init,
 * which builds the presenter, has it set up its heading and then calls onStartSetup to dispatch on
 * the type id. Almost every dialog gets the presenter as its callback, so user actions in a dialog
 * go back to the presenter, which then calls the show methods here again. The flow ends in
 * finishWithResult, which hands the stored request code and the result to the callback from
 * setCallback, so that callback must be set before the presenter finishes.
 */
package com.valredex.payments.customview.dialogs;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.customview.dialogs.customer.DialogAddCustomer;
import com.valredex.payments.customview.dialogs.customer.DialogSearchCustomer;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.main.model.cashRegister.ICashRegisterQPPresenter;
import com.valredex.payments.main.view.fragment.CashRegisterQuickPayFragment;
import com.valredex.payments.model.APIError;
import com.valredex.payments.model.Customer;
import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.payments.model.cardTransaction.BijliPayTransactionHelper;
import com.valredex.payments.payments.model.payment_acitivty_model.IPaymentMethodView;
import com.valredex.payments.payments.model.payment_acitivty_model.PaymentMethodPresenter;
import com.valredex.payments.payments.view.dialog.DialogCashPayment;
import com.valredex.payments.payments.view.dialog.DialogNotificationPayment;
import com.valredex.payments.payments.view.dialog.bharat_qr.DialogBharatQRActivation;
import com.valredex.payments.payments.view.dialog.bharat_qr.DialogBharatQRCodePayment;
import com.valredex.payments.payments.view.dialog.bijlipay_card.DialogCardPaymentBijliPay;
import com.valredex.payments.payments.view.dialog.card.DialogCardPayment;
import com.valredex.payments.payments.view.dialog.cheque.DialogChequePayment;
import com.valredex.payments.payments.view.dialog.credit.DialogCreditPayment;
import com.valredex.payments.payments.view.dialog.emi.view.dialog.DialogEMIPayment;
import com.valredex.payments.payments.view.dialog.mdr.DialogMDRConfimation;
import com.valredex.payments.payments.view.dialog.rennetix_card.DialogCardPaymentRennetix;
import com.valredex.payments.payments.view.dialog.upi.DialogUPIPayment;
import com.valredex.payments.payments.view.dialog.upi_qr_code.DialogUPIQRCodePayment;
import com.valredex.payments.payments.view.dialog.wallet.view.DialogWalletCirclesPayment;
import com.valredex.payments.payments.view.dialog.wallet.view.DialogWalletOTPPayment;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.PaymentOption;
import com.valredex.payments.utility.TransactionTypeExtra;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.permissionHelper.RxPermissions;

import rx.functions.Action1;

public class HeadlessQuickPayment implements IPaymentMethodView {
    public static final String CASH = "CASH";
    public static final String CARD = "CARD";
    public static final String WALLET = "WALLET";
    public static final String CHEQUE = "CHEQUE";
    public static final String UPI = "UPI";
    public static final String MORE = "MORE";
    public static final String TAG = "DialogQuickPayment";
    /**
     * Null until init runs; the show methods pass it to each dialog as the result callback, so
     * they depend on it being assigned first.
     */
    public PaymentMethodPresenter presenter;
    private PaymentListModel paymentListModel; //contains details regarding the invoice
    /**
     * The three amount fields hold strings already formatted by Utility.doubleToFormattedString,
     * not raw doubles, and stay empty strings until the presenter calls the matching setter.
     */
    private String pendingAmount = "";
    private String amountDue = "";
    private String changeAmount = "";

    /**
     * Read when the flow finishes. The presenter receives whatever value this field holds when
     * init runs, so a later setCallback changes only what finishWithResult uses.
     */
    public DialogPaymentMethod.IPaymentMethodDialogCallback callback;
    /**
     * Defaults to the quick-pay fragment's request code and is passed unchanged to the callback in
     * finishWithResult.
     */
    private int requestCode = CashRegisterQuickPayFragment.PAYMENT_ACTIVITY_REQUEST_CODE;
    private final int transactionType;
    private Fragment fragment;
    private ICashRegisterQPPresenter cashRegisterQPPresenter;
    /**
     * Holds only the most recently created loading indicator.
     */
    private ProgressView progressView;
    /**
     * Set only by the six-argument constructor; otherwise it is null, and that null is what a cash
     * start passes to onCashPaymentPressed.
     */
    String extraType;


    /**
     * Starts a flow at once, because init builds the presenter and dispatches on transactionType.
     * No cash-register presenter or extra type is supplied here, so both stay null.
     */
    public HeadlessQuickPayment(Fragment fragment, PaymentListModel paymentListModel, int transactionType, ViewGroup layout) {
        this.paymentListModel = paymentListModel;
        this.transactionType = transactionType;
        this.fragment = fragment;
        init(layout);

    }

    /**
     * Shows the payment dialogs for an existing presenter (set in the presenter field) without
     * starting a flow; DialogPaymentMethod uses it for its picker.
     */
    public HeadlessQuickPayment(Fragment fragment, PaymentListModel paymentListModel) {
        this.paymentListModel = paymentListModel;
        this.transactionType = 0;
        this.fragment = fragment;
    }

    /**
     * The cash-register presenter is stored before init so that the PaymentMethodPresenter is
     * built with it rather than with null.
     */
    public HeadlessQuickPayment(Fragment fragment, PaymentListModel paymentListModel, int transactionType, String extraType, ViewGroup viewGroup, ICashRegisterQPPresenter cashRegisterQPPresenter) {
        this.paymentListModel = paymentListModel;
        this.transactionType = transactionType;
        this.extraType = extraType;
        this.fragment = fragment;
        this.cashRegisterQPPresenter = cashRegisterQPPresenter;
        init(viewGroup);
    }

    /**
     * The anonymous subclass gives onClose an empty body and turns a failed device load into an
     * error dialog through the presenter's view reference. initializeHeading runs before
     * onStartSetup, so the heading is prepared before any payment dialog is requested.
     */
    public void init(ViewGroup layout) {
        presenter = new PaymentMethodPresenter(this, paymentListModel, cashRegisterQPPresenter, callback) {
            @Override
            public void onClose() {

            }

            @Override
            public void onDeviceLoadedFailed() {
                Log.e("PaymentMethodPresenter", "onDeviceLoadedFailed");
                view.showErrorDialog("No device associated with this account to perform a transaction", "Error", false);
            }
        };
        presenter.initializeHeading();
        onStartSetup();

    }

    /**
     * The CASH and CARD checks do not return, so evaluation carries on into the loops. A match
     * among the cash-at-POS options first tells the presenter the type through
     * checktransactionType, then opens the card flow and returns. A wallet match passes the id as
     * a string and returns, so for an id of 7 the presenter gets "7" and no later check runs. The
     * checks after the loops are independent ifs. An id that matches nothing starts no flow and
     * shows nothing.
     */
    public void onStartSetup() {
        int transactionType = this.transactionType;

        if (PaymentConstants.TransactionType.CASH.getTransactionTypeId() == transactionType) {
            presenter.onCashPaymentPressed(extraType);
        }

        if (PaymentConstants.TransactionType.CARD.getTransactionTypeId() == transactionType) {
            presenter.onCardPaymentClick();
        }

        for (TransactionTypeExtra transactionTypeExtra : PaymentOption.CASH_AT_POS.getOptions()) {
            if (transactionType == transactionTypeExtra.getType().getTransactionTypeId()) {
                presenter.checktransactionType(transactionType);
                presenter.onCardPaymentClick();
                return;
            }
        }

        for (TransactionTypeExtra transactionTypeExtra : PaymentOption.WALLET.getOptions()) {
            if (transactionType == transactionTypeExtra.getType().getTransactionTypeId()) {
                presenter.onWalletPaymentPressed(String.valueOf(transactionType));
                return;
            }
        }


        if (PaymentConstants.TransactionType.UPI.getTransactionTypeId() == transactionType) {
            presenter.onUPIPaymentPressed();
        }

        if (PaymentConstants.TransactionType.UPI_QR.getTransactionTypeId() == transactionType) {
            presenter.onUpiQRCodePayment();
        }

        if (PaymentConstants.TransactionType.CHEQUE.getTransactionTypeId() == transactionType) {
            presenter.onChequePaymentPressed();
        }

        if (PaymentConstants.TransactionType.BHARAT_QR.getTransactionTypeId() == transactionType) {
            presenter.onBharatQRPaymentPressed();
        }

        if (PaymentConstants.TransactionType.EMI.getTransactionTypeId() == transactionType) {
            presenter.onEMIPaymentPressed();
        }

        if (PaymentConstants.TransactionType.CREDIT.getTransactionTypeId() == transactionType) {
            presenter.onCreditPaymentPressed();
        }

    }

    public void setRequestCode() {
        this.requestCode = requestCode;
    }

    /**
     * Must be called before the flow finishes, since finishWithResult dereferences this field.
     */
    public void setCallback(DialogPaymentMethod.IPaymentMethodDialogCallback callback) {
        this.callback = callback;
    }

    public void cardPayment() {
        presenter.onCardPaymentClick();
    }

    /**
     * The wallet type comes from the clicked view's tag, which must be a String or the cast throws
     * ClassCastException.
     */
    public void walletPayment(View v) {
        presenter.onWalletPaymentPressed((String) v.getTag());
    }

    public void chequePayment() {
        presenter.onChequePaymentPressed();
    }

    public void upiPayment() {
        presenter.onUPIPaymentPressed();
    }

    public void upiQRCodePayment() {
        presenter.onUpiQRCodePayment();
    }

    public void bharatQRPayment() {
        presenter.onBharatQRPaymentPressed();
    }

    public void EMIPayment() {
        presenter.onEMIPaymentPressed();
    }

    @Override
    public void displayLoading() {
        // Each call builds a new non-cancellable spinner that dims the background by half and
        // overwrites progressView, so hideLoading can dismiss only the latest one.
        progressView = ProgressView.create(fragment.getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressView.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing when no indicator was ever created or when the current one is no longer
        // showing.
        if (progressView != null && progressView.isShowing()) {
            progressView.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        // Shown with an empty tag and with the cancel flag passed as false.
        DialogOK dialogOK = DialogOK.newInstance(message, false);
        dialogOK.show(fragment.getFragmentManager(), "");
    }


    /**
     * The hint, change, pending-amount, price and done callbacks have empty bodies because this
     * view has no layout of its own and shows only dialogs.
     */
    @Override
    public void showPaymentHint() {

    }

    @Override
    public void hidePaymentHint() {

    }

    @Override
    public void showWalletPayment(PaymentListModel paymentListModel, double amountRemaining, String paymentId, String wallet_type) {
        // Argument order differs: this dialog takes the invoice total before the amount remaining,
        // while the cheque, Bharat QR, UPI, UPI QR and EMI dialogs take the amount remaining
        // first.
        DialogWalletCirclesPayment dialog = DialogWalletCirclesPayment.newInstance(paymentListModel.getPaymentAmount(),
                amountRemaining, paymentId, wallet_type);
        dialog.setCallback(presenter);
        dialog.show(fragment.getFragmentManager(), "dialogWalletPayment");
    }

    @Override
    public void showChequePayment(PaymentListModel paymentListModel, double amountRemaining, String paymentId) {
        // Also passes the invoice number from the model, as the Bharat QR dialog does and the UPI
        // dialogs do not.
        DialogChequePayment dialogChequePayment = DialogChequePayment
                .newInstance(amountRemaining, paymentListModel.getPaymentAmount(),
                        paymentId, paymentListModel.getInvoiceNumber());

        dialogChequePayment.setCallback(presenter);
        dialogChequePayment.show(fragment.getFragmentManager(), "dialogChequePayment");
    }

    @Override
    public void showBharatQRPayment(PaymentListModel paymentListModel, double amountRemaining, String paymentId) {
        DialogBharatQRCodePayment dialogBharatQRCodePayment = DialogBharatQRCodePayment
                .newInstance(amountRemaining, paymentListModel.getPaymentAmount(),
                        paymentId, paymentListModel.getInvoiceNumber());

        dialogBharatQRCodePayment.setCallback(presenter);
        dialogBharatQRCodePayment.show(fragment.getFragmentManager(), "dialogBharatQRCodePayment");
    }

    @Override
    public void showCreditPayment(PaymentListModel paymentListModel, double amountRemaining, final String paymentId) {
        // Two-step flow in which the user either picks an existing customer or asks to add one
        // from the typed name. Both paths end in startCreditPayment with the amount and payment id
        // captured here.
        DialogSearchCustomer dialogSearchCustomer = DialogSearchCustomer.newInstance();
        dialogSearchCustomer.setCallback(new DialogSearchCustomer.IDialogSearchCustomerCallback() {
            @Override
            public void onCustomerSelected(Customer customer) {
                startCreditPayment(customer, amountRemaining, paymentId);
            }

            @Override
            public void addNewCustomer(String name) {
                DialogAddCustomer dialogAddCustomer = DialogAddCustomer.newInstance(name);
                dialogAddCustomer.setCallback(new DialogAddCustomer.IDialogAddCustomerCallback() {
                    @Override
                    public void onCustomerAdded(Customer customer) {
                        startCreditPayment(customer, amountRemaining, paymentId);
                    }
                });
                // Not cancellable, so a back press or a touch outside cannot dismiss it.
                dialogAddCustomer.setCancelable(false);
                dialogAddCustomer.show(fragment.getFragmentManager(), "dialogAddCustomer");
            }
        });
        dialogSearchCustomer.show(fragment.getFragmentManager(), "dialogSearchCustomer");

    }

    private void startCreditPayment(Customer customer, double amountRemaining, String paymentId) {

        // The credit dialog takes the amount still due, as the other payment dialogs do.
        DialogCreditPayment creditPayment = DialogCreditPayment.newInstance(customer, amountRemaining, paymentId);
        creditPayment.setCallback(presenter);
        creditPayment.show(fragment.getFragmentManager(), "dialogUPIQRCodePayment");
    }

    @Override
    public void showUPIQRCodePayment(PaymentListModel paymentListModel, double amountRemaining, String paymentId) {
        DialogUPIQRCodePayment dialogUPIQRCodePayment = DialogUPIQRCodePayment
                .newInstance(amountRemaining, paymentListModel.getPaymentAmount(),
                        paymentId);
        dialogUPIQRCodePayment.setCallback(presenter);
        dialogUPIQRCodePayment.show(fragment.getFragmentManager(), "dialogUPIQRCodePayment");
    }

    @Override
    public void showUPIPayment(PaymentListModel paymentListModel, double amountRemaining, String paymentId) {
        DialogUPIPayment dialogChequePayment = DialogUPIPayment
                .newInstance(amountRemaining, paymentListModel.getPaymentAmount(),
                        paymentId);

        dialogChequePayment.setCallback(presenter);
        dialogChequePayment.show(fragment.getFragmentManager(), "DialogUPIPayment");
    }

    @Override
    public void showEMIPayment(PaymentListModel paymentListModel, double amountRemaining, String paymentId) {

        DialogEMIPayment payment = DialogEMIPayment.newInstance(amountRemaining,
                paymentListModel.getPaymentAmount(), paymentId);

        payment.setCallback(presenter);
        payment.show(fragment.getFragmentManager(), "dialogEMIPayment");
    }

    @Override
    public void showErrorDialog(APIError error, String tag) {
        // The dialog shows the APIError's message under the fixed title Error and is not
        // cancellable.
        DialogError dialog = DialogError.newInstance(error.getMessage(), "Error", false);
        dialog.show(fragment.getFragmentManager(), "dialogError");
    }

    @Override

    public void showNotificationPayment(Transaction transaction) {
        // The payment id becomes a string by concatenation with an empty string, and the amount is
        // formatted by Utility before display.
        DialogNotificationPayment dialog = DialogNotificationPayment
                .newInstance("" + transaction.getPaymentId(),
                        Utility.doubleToFormattedString(transaction.getTransactionAmount()),
                        transaction.getTransactionTypeId());
        dialog.setCallback(presenter);
        dialog.show(fragment.getFragmentManager(), "dialog");
    }


    @Override
    public void showDialogConfirm(String message, String title, String positiveButton, String negativeButton, DialogFragmentConfirm.IDialogConfirmCallback callback) {
        // The dialog text is fixed and asks whether to return to the previous pending transaction.
        // From the arguments only the callback is used, and it receives the user's answer.
        DialogFragmentConfirm dialogFragmentConfirm = DialogFragmentConfirm.newInstanceWithHeading("Would you like to go back to the previous transaction ?", "Pending Payment", "Yes", "No");
        dialogFragmentConfirm.setCallback(callback);
        dialogFragmentConfirm.show(fragment.getFragmentManager(), "dialogFragmentConfirm");

    }

    @Override
    public void showWalletOTPPayment(Transaction transaction, String paymentId) {
        // Passes two payment ids: the transaction's own, turned into a string, and the paymentId
        // argument. The invoice number comes from the model held by this object, not from the
        // transaction.
        DialogWalletOTPPayment dialog = DialogWalletOTPPayment
                .newInstance(transaction.getTransactionId(), transaction.getPaymentId() + "",
                        transaction.getTransactionTypeId(),
                        Utility.doubleToFormattedString(transaction.getTransactionAmount()), paymentId, paymentListModel.getInvoiceNumber());
        dialog.setCallback(presenter);
        dialog.show(fragment.getFragmentManager(), "dialog");
    }

    /**
     * Only shows a short toast in the host fragment's context; no flow is started.
     */
    public void unImplementedPaymentType() {
        Utility.showToast(getContext(), "Coming soon");
    }

    @Override
    public void setChangeAmount(double amount) {
        // Stored as a formatted string; nothing is displayed because this view has no change
        // layout.
        changeAmount = Utility.doubleToFormattedString(amount);
    }

    @Override
    public void showChangeLayout() {

    }

    @Override
    public void hideChangeLayout() {

    }

    @Override
    public void showDialogSuccess(PaymentListModel paymentListModel) {
        DialogSuccess dialogSuccess = DialogSuccess.newInstance(paymentListModel);
        dialogSuccess.setCallback(presenter);
        dialogSuccess.show(fragment.getFragmentManager(), "dialogSuccess");
    }

    @Override
    public Context getContext() {
        // The context comes from the host fragment, so it is null once that fragment is detached.
        return fragment.getContext();
    }

    @Override
    public void setPendingAmount(double pendingAmount) {
        this.pendingAmount = Utility.doubleToFormattedString(pendingAmount);
    }


    @Override
    public void setAmountDue(double amountDue) {
        this.amountDue = Utility.doubleToFormattedString(amountDue);
    }

    @Override
    public void setPriceDisplay(String price) {
    }

    @Override
    public void showPendingAmountLayout() {

    }

    @Override
    public void hidePendingAmountLayout() {

    }

    @Override
    public void showDone() {
    }

    @Override
    public void hideDone() {

    }

    @Override
    public void showNotificationPayment(String paymentId, double paymentamount, int type) {
        // Overload for when only a payment id, amount and type id are known instead of a full
        // Transaction; the amount is formatted the same way.
        DialogNotificationPayment dialogNotificationPayment = DialogNotificationPayment.newInstance(paymentId, Utility.doubleToFormattedString(paymentamount), type);
        dialogNotificationPayment.setCallback(presenter);
        dialogNotificationPayment.show(fragment.getFragmentManager(), "dialog");
    }

    @Override
    public void showDialogOk(String msg, boolean cancel, DialogOK.IDialogOKCallback callback) {
        // Unlike showMessage, the caller chooses whether the dialog is cancellable and receives
        // the OK callback.
        DialogOK dialogOK = DialogOK.newInstance(msg, cancel);
        dialogOK.setCallback(callback);
        dialogOK.show(fragment.getFragmentManager(), "dialogOk");
    }

    @Override
    public void showErrorDialog(String msg, String tag, boolean cancel) {
        DialogError dialog = DialogError.newInstance(msg, tag, cancel);
        dialog.show(fragment.getFragmentManager(), "");
    }

    @Override
    public void showCardDialog(double amount, String refId, String password, CardReader cardReader) {
        int merchantId = 5678;
        // Every card dialog variant gets the presenter as callback and the invoice number from the
        // held model, and each is shown under the tag dialogCardPayment.
        DialogCardPayment dialogCardPayment = DialogCardPayment.newInstance(amount, refId, password, cardReader, merchantId, paymentListModel.getInvoiceNumber());
        dialogCardPayment.setCallback(presenter);
        dialogCardPayment.show(fragment.getFragmentManager(), "dialogCardPayment");
    }

    @Override
    public void showCardDialogRennetix(double amount, String refId, String password, CardReader cardReader) {
        DialogCardPaymentRennetix dialogCardPayment = DialogCardPaymentRennetix.newInstance(amount, refId, password, cardReader, paymentListModel.getInvoiceNumber());
        dialogCardPayment.setCallback(presenter);
        dialogCardPayment.show(fragment.getFragmentManager(), "dialogCardPayment");
    }

    @Override
    public void showCardDialogIDFC(double amount, String refId, String password, CardReader cardReader) {

    }

    @Override
    public void showCardDialogBijliPay(double amount, String refId, String password, CardReader cardReader, int processorId) {
        // The BijliPay SDK is initialised with the application instance before the BijliPay dialog
        // is created.
        BijliPayTransactionHelper.initialiseSDK(ValredexApplication.getInstance());
        DialogCardPaymentBijliPay dialogCardPayment = DialogCardPaymentBijliPay.newInstance(amount, refId, password, cardReader, processorId, paymentListModel.getInvoiceNumber());
        dialogCardPayment.setCallback(presenter);
        dialogCardPayment.show(fragment.getFragmentManager(), "dialogCardPayment");
    }

    @Override
    public void finishWithResult(int result) {
        // Reports requestCode and the result to the callback, and throws NullPointerException if
        // setCallback was never called.
        callback.onDialogClosed(requestCode, result);
    }


    @Override
    public void checkCardPermissions(Action1<Boolean> permissionAction) {
        // Requests coarse and fine location, camera, audio recording and external storage writes
        // at runtime. The subscription hands the Boolean outcome to permissionAction, which comes
        // from the caller.
        new RxPermissions(fragment.getActivity())
                .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(permissionAction);
    }

    @Override
    public void showCardErrorDialog(String msg, DialogFragmentConfirm.IDialogConfirmCallback callback) {
        // String message, String title, String positiveButton, String negativeButton, boolean dismiss
        DialogFragmentConfirm fragmentConfirm = DialogFragmentConfirm.newInstanceWithHeadingDismiss(msg + "Would you like to cancel  the previous transaction ?", "Cancel Payment", "Yes", "No", true);
        fragmentConfirm.setCallback(callback);
        fragmentConfirm.show(fragment.getFragmentManager(), "dialogFragmentConfirm");
    }

    @Override
    public void showCardPermissionError() {
        Log.e(TAG, "showCardPermissionError");
        DialogError dialogError = DialogError.newInstance("Grant permission to do a card transaction", "Error", false);
        dialogError.show(fragment.getFragmentManager(), "");
    }

    @Override
    public void pendingBijliPayTransaction(PaymentListModel paymentListModel) {
        Log.e("HeadlessQuickPayment", "pendingBijliPayTransaction");
        // Hands the pending BijliPay transaction straight back to the presenter; this view adds
        // only a log line.
        presenter.pendingBijliPayTransaction(paymentListModel);
    }

    @Override
    public void onCardTransactionStatusUpdated() {
        // Forwards to the presenter with no UI of its own.
        presenter.onCardTransactionStatusUpdated();
    }

    @Override
    public void onCardTransactionStatusUpdateFailed(APIError apiError) {
        // Shown under the dialogError tag, like showErrorDialog for an APIError, with the fixed
        // title Error.
        DialogError dialog = DialogError.newInstance(apiError.getMessage(), "Error", false);
        dialog.show(fragment.getFragmentManager(), "dialogError");
    }

    @Override
    public void showBharatQRActivationDialog() {

        // Built with no arguments; the presenter, set as its callback, receives its result.
        DialogBharatQRActivation dialogBharatQrActivation = new DialogBharatQRActivation();
        dialogBharatQrActivation.setCallback(presenter);
        dialogBharatQrActivation.show(fragment.getFragmentManager(), "dialogBharatQRActivation");
    }

    @Override
    public void showCashDialog(double totalAmount, String amountDue) {
        // The amountDue parameter hides the field of the same name, so this method reads only the
        // argument.
        Log.e("DialogQuickPayment", "showCashDialog|outStandingAmount = " + totalAmount);

        // When amountDue is exactly the string "1", no dialog appears and the presenter is told
        // the whole total was tendered; any other value, "0" for example, opens the cash dialog
        // for the total. A null amountDue makes equals throw.
        if (amountDue.equals("1")) {
            presenter.amountTender(totalAmount);
        } else {
            DialogCashPayment dialogCashPayment = DialogCashPayment.newInstance(totalAmount);
            dialogCashPayment.setCallback(presenter);
            dialogCashPayment.show(fragment.getFragmentManager(), "dialogCashFragment");
        }

    }

    @Override
    public void onMDRConfirmationRequired(int transactionTypeID) {
        // Maps the type to a processor id: CARD gives the MRL processor id, CARD_BIJLIPAY gives
        // the BIJLIPAY processor id, and any other type keeps 0, which is passed to the dialog as
        // is.
        int processorType = 0;

        if (transactionTypeID == PaymentConstants.TransactionType.CARD.getTransactionTypeId()) {
            processorType = PaymentConstants.ProcessorType.MRL.getProcessorId();
        } else if (transactionTypeID == PaymentConstants.TransactionType.CARD_BIJLIPAY.getTransactionTypeId()) {
            processorType = PaymentConstants.ProcessorType.BIJLIPAY.getProcessorId();
        }

        DialogMDRConfimation dialogMDRConfimation = new DialogMDRConfimation();
        dialogMDRConfimation = DialogMDRConfimation.newInstance(processorType);
        dialogMDRConfimation.setCallback(presenter);
        dialogMDRConfimation.show(fragment.getFragmentManager(), "DialogMDRConfimation");
    }
}
