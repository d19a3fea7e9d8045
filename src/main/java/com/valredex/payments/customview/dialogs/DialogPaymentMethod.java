/*
 * Hosts the bill's payment-method picker as a dialog and acts as the view for a
 * PaymentMethodPresenter built over the bill. The bill arrives as JSON in the arguments and is
 * parsed once in onCreate. onCreateView builds the presenter, wires the picker buttons (some
 * straight to the presenter, the rest through a HeadlessQuickPayment made on first use) and asks
 * for the heading. The presenter then drives the dialog through the IPaymentMethodView methods:
 * amount and visibility updates change this dialog's own views, and every payment, message and
 * error dialog is forwarded to the HeadlessQuickPayment. finishWithResult closes the dialog and
 * passes the outcome to the callback.
 */
package com.valredex.payments.customview.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.valredex.payments.R;
import com.valredex.payments.main.model.cashRegister.ICashRegisterQPPresenter;
import com.valredex.payments.main.view.fragment.CashRegisterQuickPayFragment;
import com.valredex.payments.model.APIError;
import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.payments.model.payment_acitivty_model.IPaymentMethodView;
import com.valredex.payments.payments.model.payment_acitivty_model.PaymentMethodPresenter;
import com.valredex.payments.utility.BaseDialog;
import com.valredex.payments.utility.Utility;

import rx.functions.Action1;

/**
 * The dialog form of HeadlessQuickPayment: the bill's payment-method picker. The amounts are shown
 * in its own layout, the picker buttons are bound to a HeadlessQuickPayment through its
 * _ViewBinding, and every payment dialog is opened by that HeadlessQuickPayment on this dialog's
 * presenter. The finished payment goes back through IPaymentMethodDialogCallback.
 */
public class DialogPaymentMethod extends BaseDialog implements IPaymentMethodView {

    public interface IPaymentMethodDialogCallback {
        void onDialogClosed(int requestCode, int resultCode);
    }

    /**
     * Created anew each time the view is built, so a reference taken from an earlier view goes
     * stale.
     */
    public PaymentMethodPresenter presenter;
    /**
     * Handed to the presenter when the view is built, so it must be set before the dialog shows
     * for the presenter to get it; finishWithResult reads the field itself.
     */
    public IPaymentMethodDialogCallback callback;

    /**
     * Not kept in the arguments, so it is null after process re-creation.
     */
    private ICashRegisterQPPresenter cashRegisterQPPresenter;
    /**
     * Parsed from the arguments in onCreate, so it is rebuilt whenever the fragment is created.
     */
    private PaymentListModel paymentListModel;
    /**
     * Made on first use and then kept; paymentDialogs() updates its presenter on every call.
     */
    private HeadlessQuickPayment paymentDialogs;
    /**
     * Keeps onStartSetup to one run per instance, although onStart runs every time the dialog
     * becomes visible.
     */
    private boolean started;

    private TextView txtAmountDue;
    private TextView txtPendingAmount;
    private TextView txtChangeAmount;
    private TextView txtPaymentHint;
    private View rlPendingAmount;
    private View rlChange;

    /**
     * paymentModel is the bill as PaymentListModel JSON.
     */
    public static DialogPaymentMethod newInstance(String paymentModel, ICashRegisterQPPresenter cashRegisterQPPresenter) {
        Bundle args = new Bundle();
        args.putString("paymentModel", paymentModel);
        DialogPaymentMethod fragment = new DialogPaymentMethod();
        fragment.setArguments(args);
        // Stored in a plain field rather than in the bundle, so only the instance built here
        // carries it.
        fragment.cashRegisterQPPresenter = cashRegisterQPPresenter;
        return fragment;
    }

    public void setCallback(IPaymentMethodDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsing from the arguments lets the bill survive re-creation; a missing JSON string
        // gives Gson a null and so a null model.
        paymentListModel = new Gson().fromJson(getArguments().getString("paymentModel"), PaymentListModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_payment_method_picker, container, false);
        // A started payment is left only through its own dialogs or the close button.
        setCancelable(false);
        txtAmountDue = (TextView) view.findViewById(R.id.txtAmountDue);
        txtPendingAmount = (TextView) view.findViewById(R.id.txtPendingAmount);
        txtChangeAmount = (TextView) view.findViewById(R.id.txtChangeAmount);
        txtPaymentHint = (TextView) view.findViewById(R.id.txtPaymentHint);
        rlPendingAmount = view.findViewById(R.id.rlPendingAmount);
        rlChange = view.findViewById(R.id.rlChange);

        // Built before paymentDialogs() is first called below, so the HeadlessQuickPayment bound
        // to the layout gets this view's presenter. The anonymous subclass makes the presenter's
        // onClose dismiss this dialog.
        presenter = new PaymentMethodPresenter(this, paymentListModel, cashRegisterQPPresenter, callback) {
            @Override
            public void onClose() {
                DialogPaymentMethod.this.dismiss();
            }
        };
        // Wallet, cheque, UPI, QR and EMI buttons call the HeadlessQuickPayment methods, which
        // start the flow on this presenter.
        ButterKnife.bind(paymentDialogs(), view);
        // Cash, card and credit are wired here straight to the presenter, unlike the buttons bound
        // through ButterKnife.
        view.findViewById(R.id.btnCashPayment).setOnClickListener(v -> presenter.onCashPaymentPressed(""));
        view.findViewById(R.id.btnCardPayment).setOnClickListener(v -> presenter.onCardPaymentClick());
        view.findViewById(R.id.btnCreditPayment).setOnClickListener(v -> presenter.onCreditPaymentPressed());
        view.findViewById(R.id.imgClose).setOnClickListener(v -> dismiss());

        // Runs after the views are looked up, because view calls made while the fields are still
        // null are silently dropped.
        presenter.initializeHeading();
        return view;
    }

    /**
     * Shows the payment dialogs for this presenter, on this dialog's fragment manager.
     */
    private HeadlessQuickPayment paymentDialogs() {
        if (paymentDialogs == null) {
            paymentDialogs = new HeadlessQuickPayment(this, paymentListModel);
        }
        paymentDialogs.presenter = presenter;
        return paymentDialogs;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            int width = getContext().getResources().getDisplayMetrics().widthPixels;
            // 95% of the screen width, truncated to whole pixels: 1026px on a 1080px screen.
            getDialog().getWindow().setLayout((int) (width * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
        }
        if (!started) {
            started = true;
            onStartSetup();
        }
    }

    /**
     * Runs once, when the dialog first shows. The picker starts with nothing paid, so only the
     * amount due is shown; subclasses start a payment flow here instead.
     */
    public void onStartSetup() {
        hidePendingAmountLayout();
        hideChangeLayout();
        hidePaymentHint();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * The null checks let the presenter call the view methods before onCreateView has found the
     * views, or on a layout without them, without a crash.
     */
    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    @Override
    public void setPriceDisplay(String total) {
        setText(txtAmountDue, total);
    }

    @Override
    public void setAmountDue(double amountDue) {
        setText(txtAmountDue, Utility.doubleToFormattedString(amountDue));
    }

    @Override
    public void setPendingAmount(double pendingAmount) {
        setText(txtPendingAmount, Utility.doubleToFormattedString(pendingAmount));
    }

    /**
     * The presenter passes the outstanding amount, which is zero or below once the bill is paid;
     * the change is its size.
     */
    @Override
    public void setChangeAmount(double change) {
        // Math.abs turns an outstanding amount of -25.5 into a change of 25.5.
        setText(txtChangeAmount, Utility.doubleToFormattedString(Math.abs(change)));
    }

    @Override
    public void showPendingAmountLayout() {
        show(rlPendingAmount, true);
    }

    @Override
    public void hidePendingAmountLayout() {
        show(rlPendingAmount, false);
    }

    @Override
    public void showChangeLayout() {
        show(rlChange, true);
    }

    @Override
    public void hideChangeLayout() {
        show(rlChange, false);
    }

    @Override
    public void showPaymentHint() {
        show(txtPaymentHint, true);
    }

    @Override
    public void hidePaymentHint() {
        show(txtPaymentHint, false);
    }

    /**
     * The bill is settled as soon as the outstanding amount reaches zero, so there is no separate
     * Done step to show.
     */
    @Override
    public void showDone() {
    }

    @Override
    public void hideDone() {
    }

    @Override
    public void finishWithResult(int result) {
        // Dismissal allows state loss, so a result that arrives after the host saved its state
        // still closes the dialog. The callback runs afterwards and is skipped when none is set.
        dismissAllowingStateLoss();
        if (callback != null) {
            callback.onDialogClosed(CashRegisterQuickPayFragment.PAYMENT_ACTIVITY_REQUEST_CODE, result);
        }
    }

    @Override
    public void displayLoading() {
        // Going through paymentDialogs() creates the helper if needed and hands it the current
        // presenter before it shows anything.
        paymentDialogs().displayLoading();
    }

    @Override
    public void hideLoading() {
        paymentDialogs().hideLoading();
    }

    @Override
    public void showMessage(String message) {
        paymentDialogs().showMessage(message);
    }

    @Override
    public void showNotificationPayment(Transaction transaction) {
        paymentDialogs().showNotificationPayment(transaction);
    }

    @Override
    public void showNotificationPayment(String paymentId, double amount, int type) {
        paymentDialogs().showNotificationPayment(paymentId, amount, type);
    }

    @Override
    public void showEMIPayment(PaymentListModel model, double amount, String paymentId) {
        paymentDialogs().showEMIPayment(model, amount, paymentId);
    }

    @Override
    public void showWalletPayment(PaymentListModel model, double amount, String paymentId, String walletType) {
        paymentDialogs().showWalletPayment(model, amount, paymentId, walletType);
    }

    @Override
    public void showUPIQRCodePayment(PaymentListModel model, double amount, String paymentId) {
        paymentDialogs().showUPIQRCodePayment(model, amount, paymentId);
    }

    @Override
    public void showCreditPayment(PaymentListModel model, double amount, String paymentId) {
        paymentDialogs().showCreditPayment(model, amount, paymentId);
    }

    @Override
    public void showUPIPayment(PaymentListModel model, double amount, String paymentId) {
        paymentDialogs().showUPIPayment(model, amount, paymentId);
    }

    @Override
    public void showCashDialog(double amount, String amountDue) {
        paymentDialogs().showCashDialog(amount, amountDue);
    }

    @Override
    public void showWalletOTPPayment(Transaction transaction, String paymentId) {
        paymentDialogs().showWalletOTPPayment(transaction, paymentId);
    }

    @Override
    public void showChequePayment(PaymentListModel model, double amount, String paymentId) {
        paymentDialogs().showChequePayment(model, amount, paymentId);
    }

    @Override
    public void showCardDialog(double amount, String amountDue, String paymentId, CardReader cardReader) {
        // Each card reader type has its own dialog here, and the presenter chooses which of these
        // four to call.
        paymentDialogs().showCardDialog(amount, amountDue, paymentId, cardReader);
    }

    @Override
    public void showCardDialogIDFC(double amount, String amountDue, String paymentId, CardReader cardReader) {
        paymentDialogs().showCardDialogIDFC(amount, amountDue, paymentId, cardReader);
    }

    @Override
    public void showCardDialogRennetix(double amount, String amountDue, String paymentId, CardReader cardReader) {
        paymentDialogs().showCardDialogRennetix(amount, amountDue, paymentId, cardReader);
    }

    @Override
    public void showCardDialogBijliPay(double amount, String amountDue, String paymentId, CardReader cardReader, int transactionType) {
        paymentDialogs().showCardDialogBijliPay(amount, amountDue, paymentId, cardReader, transactionType);
    }

    @Override
    public void showDialogOk(String message, boolean listenerNeeded, DialogOK.IDialogOKCallback listener) {
        paymentDialogs().showDialogOk(message, listenerNeeded, listener);
    }

    @Override
    public void showDialogSuccess(PaymentListModel model) {
        paymentDialogs().showDialogSuccess(model);
    }

    @Override
    public void showDialogConfirm(String message, String title, String negative, String positive, DialogFragmentConfirm.IDialogConfirmCallback callback) {
        // The callback parameter is the confirm dialog's listener; it hides the field of the same
        // name, which is left untouched.
        paymentDialogs().showDialogConfirm(message, title, negative, positive, callback);
    }

    @Override
    public void showBharatQRPayment(PaymentListModel model, double amount, String paymentId) {
        paymentDialogs().showBharatQRPayment(model, amount, paymentId);
    }

    @Override
    public void pendingBijliPayTransaction(PaymentListModel model) {
        paymentDialogs().pendingBijliPayTransaction(model);
    }

    @Override
    public void onCardTransactionStatusUpdated() {
        paymentDialogs().onCardTransactionStatusUpdated();
    }

    @Override
    public void onCardTransactionStatusUpdateFailed(APIError error) {
        paymentDialogs().onCardTransactionStatusUpdateFailed(error);
    }

    @Override
    public void showErrorDialog(APIError error, String tag) {
        paymentDialogs().showErrorDialog(error, tag);
    }

    @Override
    public void showErrorDialog(String message, String heading, boolean listenerNeeded) {
        paymentDialogs().showErrorDialog(message, heading, listenerNeeded);
    }

    @Override
    public void showCardErrorDialog(String message, DialogFragmentConfirm.IDialogConfirmCallback listener) {
        paymentDialogs().showCardErrorDialog(message, listener);
    }

    @Override
    public void onMDRConfirmationRequired(int transactionTypeId) {
        paymentDialogs().onMDRConfirmationRequired(transactionTypeId);
    }

    @Override
    public void showCardPermissionError() {
        paymentDialogs().showCardPermissionError();
    }

    @Override
    public void showBharatQRActivationDialog() {
        paymentDialogs().showBharatQRActivationDialog();
    }

    @Override
    public void checkCardPermissions(Action1<Boolean> permissionAction) {
        paymentDialogs().checkCardPermissions(permissionAction);
    }
}
