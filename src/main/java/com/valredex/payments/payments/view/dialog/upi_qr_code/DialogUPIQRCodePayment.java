/*
 * Shows a dialog where the user confirms an amount, asks UPIQRPaymentPresenter to start a UPI QR
 * payment, then displays the returned QR code and waits for the result. The dialog moves from
 * state 0 (amount entry) to state 1 (QR shown) when the presenter reports success. In state 1 the
 * confirm button becomes a cancel that asks the presenter to cancel the payment on the server. The
 * final outcome arrives as an EventBus message while the dialog is started, and is passed to the
 * host through IUPIQRDialogCallback. A text watcher keeps the amount field formatted and keeps the
 * confirm button's label and enabled state in step with the entered amount.
 */
package com.valredex.payments.payments.view.dialog.upi_qr_code;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.customview.PriceEditText;
import com.valredex.payments.customview.dialogs.DialogError;
import com.valredex.payments.customview.dialogs.DialogFragmentConfirm;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.model.APIError;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.payments.view.dialog.upi_qr_code.model.IUPIQRPaymentView;
import com.valredex.payments.payments.view.dialog.upi_qr_code.model.UPIQRPaymentPresenter;
import com.valredex.payments.utility.BaseDialog;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.Utility;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The arguments from newInstance are read throughout, so the fragment must be created through one
 * of the factories.
 */
public class DialogUPIQRCodePayment extends BaseDialog implements IUPIQRPaymentView {

    /**
     * These view fields are assigned by the binding class when onCreateView calls
     * ButterKnife.bind.
     */
    TextView txtPendingAmount;
    LinearLayout qrLayout;
    Button btnConfirm;
    PriceEditText edtAmount;
    ImageView imgUPIQR;
    ImageView imgClose;

    TextView txtAmountInputTitle;
    View serperatorAmount;
    ImageView imgClearText;

    private ProgressView progressView;
    private IUPIQRDialogCallback callback;
    private UPIQRPaymentPresenter presenter;
    /**
     * The last amount parsed by the text watcher.
     */
    private double amountPaying;
    /**
     * 0 while the amount is being entered and 1 once the QR code is shown; onAddPaymentClicked
     * branches on it.
     */
    private int state = 0;
    /**
     * Copied from the arguments in onCreateView. Mode 5678 hides the amount input, and mode 1234
     * changes the confirm label in checkIfCompletePaymentReady.
     */
    private int transactionMode;

    /**
     * Uses mode 5678, so the user cannot edit the amount, which is preset to the pending amount.
     */
    public static DialogUPIQRCodePayment newInstance(double pendingAmount, double totalAmountPayable, String paymentId) {

        Bundle args = new Bundle();
        args.putDouble("pendingAmount", pendingAmount);
        args.putDouble("totalAmountPayable", totalAmountPayable);
        args.putString("paymentId", paymentId);
        args.putInt("transactionMode", 5678);

        DialogUPIQRCodePayment fragment = new DialogUPIQRCodePayment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Takes the same arguments plus a mode chosen by the caller.
     */
    public static DialogUPIQRCodePayment newInstance(double pendingAmount, double totalAmountPayable, String paymentId, int mode) {

        Bundle args = new Bundle();
        args.putDouble("pendingAmount", pendingAmount);
        args.putDouble("totalAmountPayable", totalAmountPayable);
        args.putString("paymentId", paymentId);
        args.putInt("transactionMode", mode);

        DialogUPIQRCodePayment fragment = new DialogUPIQRCodePayment();
        fragment.setArguments(args);

        return fragment;
    }

    public DialogUPIQRCodePayment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_upi_qr_payment, container, false);
        ButterKnife.bind(this, rootView);

        // The watcher is attached before the text is set, so setting the pending amount already
        // runs it, which sets amountPaying and the confirm button state.
        edtAmount.addTextChangedListener(new CustomTextWatcher(edtAmount));
        edtAmount.setText(Utility.doubleToString(getArguments().getDouble("pendingAmount")));
        this.transactionMode = getArguments().getInt("transactionMode");
        txtPendingAmount.setText(Utility.doubleToFormattedString(getArguments().getDouble("pendingAmount")));
        presenter = new UPIQRPaymentPresenter(this);
        // The QR area stays hidden until onProcessSuccess.
        qrLayout.setVisibility(View.GONE);
        if (getArguments().getInt("transactionMode") == 5678) {
            edtAmount.setVisibility(View.GONE);
            txtAmountInputTitle.setVisibility(View.GONE);
            serperatorAmount.setVisibility(View.GONE);
            imgClearText.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Bound to the clear button. "0.00" passes through the watcher as 0, which disables confirm
     * when the pending amount is positive. The cursor then moves to the end so that typed digits
     * append.
     */
    public void clearText() {
        edtAmount.setText("0.00");
        edtAmount.setSelection(edtAmount.getText().length());
    }

    /**
     * Bound to focus changes on the amount field. It hides the keyboard when focus leaves, and
     * errors such as a detached activity are only logged.
     */
    public void focusChanged(boolean hasFocus) {
        if (!hasFocus) {
            try {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtAmount.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instance is retained across configuration changes, so fields such as state outlive
        // an activity restart.
        setRetainInstance(true);

        // Falls back to the hosting activity as the callback. An activity that does not implement
        // IUPIQRDialogCallback leaves it null.
        try {
            if (callback == null)
                this.callback = (IUPIQRDialogCallback) getActivity();
        } catch (ClassCastException ignored) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (callback == null && context instanceof IUPIQRDialogCallback)
            this.callback = (IUPIQRDialogCallback) context;
    }

    @Override
    public void onDetach() {
        // Only a callback that is the activity itself is dropped, so one given through setCallback
        // is kept across detach.
        if (callback == getActivity())
            this.callback = null;
        super.onDetach();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // This must run before the dialog's content is set, which DialogFragment does after
        // onCreateDialog returns. The transparent background lets the layout draw its own edges.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (!EventBus.getDefault().isRegistered(DialogUPIQRCodePayment.this) || !EventBus.getDefault().hasSubscriberForEvent(DialogUPIQRCodePayment.class))
            EventBus.getDefault().register(DialogUPIQRCodePayment.this);

        // Drops any sticky ArrayList event the bus still holds, so an old stored message is not
        // kept for later.
        EventBus.getDefault().removeStickyEvent(ArrayList.class);

        Dialog dialog = getDialog();

        if (dialog != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            // The width is 90% of the display and the height follows the content; for example, a
            // width of 1080 px gives 972.
            dialog.getWindow().setLayout((int) (width * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        // With a retained instance, the dialog's dismiss message is cleared before the view goes,
        // so tearing down the view on a configuration change does not dismiss the fragment.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);

        super.onDestroyView();
    }

    /**
     * Called after a server cancel succeeds. The host is asked to close its payment screen, and
     * then this dialog closes.
     */
    @Override
    public void cancelPaymentSuccess() {

        callback.dismissPaymentActivity();
        dismiss();
    }

    @Override
    public void onCancelPaymentFailed(APIError apiError) {
        Utility.showToast(getActivity(), apiError.getMessage());
    }

    public void closeDialog() {
        dismiss();
    }

    /**
     * Bound to the confirm button. In state 0 it requests the QR code with the total payable, the
     * entered amount and the payment id. In state 1 the button reads Cancel and asks for
     * confirmation before cancelling.
     */
    public void onAddPaymentClicked() {

        if (state == 0)
            presenter.processTransaction(getArguments().getDouble("totalAmountPayable"), edtAmount.getPriceAsDouble(), getArguments().getString("paymentId"));
        else {

            DialogFragmentConfirm dialogConfirm = DialogFragmentConfirm
                    .newInstance("If you press the cancel button, it will cancel the current payment. Are you sure you would like to cancel ?", "Go Back", "Cancel");

            dialogConfirm.setCallback(new DialogFragmentConfirm.IDialogConfirmCallback() {
                @Override
                public void handleDialogConfirmCallback(int returnValue) {
                    // A return value of 1 cancels on the server; any other choice returns to
                    // this dialog.
                    if (returnValue == 1)
                        presenter.cancelPayment(getArguments().getString("paymentId"));
                }
            });

            dialogConfirm.show(getFragmentManager(), "");
        }
    }

    @Override
    public void onProcessFailed(String errorMessage) {
        // The dialog stays in state 0, so the user can correct the amount and try again.
        DialogError.newInstance(errorMessage, "Error", false).show(getFragmentManager(), "dialogError");
    }

    /**
     * Moves to state 1: the close button is hidden and the amount is locked, so the only ways out
     * are the cancel flow or a result message.
     */
    @Override
    public void onProcessSuccess(String transactionId, String qrCode) {

        state = 1;
        imgClose.setVisibility(View.GONE);
        qrLayout.setVisibility(View.VISIBLE);
        edtAmount.setEnabled(false);
        btnConfirm.setText("Cancel");

        try {

            // URLEncoder.encode declares a checked exception for the charset name, which is why
            // the catch is here. The chart.url system property can replace the chart base, and the
            // QR payload goes in the chl parameter.
            Picasso.with(getActivity())
                    .load(System.getProperty("chart.url", "https://chart.googleapis.com/chart") + "?cht=qr&chl=" + URLEncoder.encode(qrCode, "UTF-8") + "&choe=UTF-8&chs=220x220&chld=L|0")
                    .placeholder(R.drawable.bitcoin_placeholder)
                    .into(imgUPIQR);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread, so the views and dismiss can be used directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ArrayList<String> messageComponent) {
        // Expects index 0 to be a tag, index 1 a numeric status and index 2 an invoice number;
        // other tags are ignored.
        if (messageComponent.get(0).equals("UPIQR")) {
            // Any status other than the approved id is treated as a failure.
            if (Integer.valueOf(messageComponent.get(1)) == PaymentConstants.TransactionStatus.APPROVED.getTransactionStatusId()) {
                final Transaction transaction = new Transaction();
                // The approved amount is the one sent for processing.
                transaction.setTransactionAmount(edtAmount.getPriceAsDouble());
                transaction.setTransactionTypeId(PaymentConstants.TransactionType.UPI_QR.getTransactionTypeId());
                // Index 2 is passed to the host as the invoice number.
                callback.onPaymentFinalizedWithTransaction(transaction,messageComponent.get(2));
                dismiss();
            } else {
                DialogError dialogError = DialogError.newInstance("Transaction Failed", "Error", true);
                // Only pressing OK closes this dialog, so the user sees the failure first.
                dialogError.setCallback(new DialogError.IDialogOKCallback() {
                    @Override
                    public void handleDialogOKCallback() {
                        dismiss();
                        dismissDialog();
                    }
                });
                dialogError.show(getFragmentManager(), "");
            }
        }
    }

    private void dismissDialog() {
        dismiss();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the register in onStart, so result messages are handled only while the dialog
        // is started.
        EventBus.getDefault().unregister(DialogUPIQRCodePayment.this);

    }

    /**
     * Enables confirm only when the amount reaches the pending amount. For example, with a pending
     * amount of 50, entering 60 enables it and entering 30 disables it at half opacity. Outside
     * mode 1234, both cases show the charge label with the amount. In mode 1234, the short case
     * shows the add-payment text instead. An amount of 0 shows the charge label alone.
     */
    public void checkIfCompletePaymentReady(double paidAmount) throws Exception {

        if (paidAmount >= getArguments().getDouble("pendingAmount")) {

            btnConfirm.setAlpha(1.0f);
            btnConfirm.setEnabled(true);
            if (transactionMode != 1234)
                setBtnConfirmAmount(Utility.doubleToFormattedString(paidAmount));
        } else {
            if (transactionMode == 1234)
                btnConfirm.setText(R.string.add_payment);
            else if (paidAmount > 0)
                setBtnConfirmAmount(Utility.doubleToFormattedString(paidAmount));
            else setBtnConfirmAmount(null);

            btnConfirm.setEnabled(false);
            btnConfirm.setAlpha(0.5f);
        }
    }

    /**
     * Builds the label from the charge string and adds the amount after a space when the amount is
     * non-null.
     */
    public void setBtnConfirmAmount(String paidAmount) {

        String buttonText = getString(R.string.charge);

        if (paidAmount != null)
            buttonText += " " + paidAmount;

        btnConfirm.setText(buttonText);
    }

    /**
     * Creates a new non-cancellable spinner on each call and replaces the reference to any earlier
     * one.
     */
    @Override
    public void displayLoading() {
        progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...").setDimAmount(0.5f)

                .setCancellable(false);
        progressView.show();

    }

    /**
     * Does nothing when no spinner was created or when it is already gone.
     */
    @Override
    public void hideLoading() {
        if (progressView != null) {
            if (progressView.isShowing()) {
                progressView.dismiss();
            }
        }
    }

    /**
     * getDialog() is null when the fragment is not shown as a dialog, and the catch absorbs that
     * case.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the activity fallback from onCreate and onAttach, which set the callback only while
     * it is null.
     */
    public void setCallback(IUPIQRDialogCallback callback) {
        this.callback = callback;
    }

    /**
     * The host receives either the finalized transaction with its invoice number after approval,
     * or a request to close the payment screen after a cancel.
     */
    public interface IUPIQRDialogCallback {
        void onPaymentFinalizedWithTransaction(Transaction transaction, String invoiceNumber);

        void dismissPaymentActivity();
    }

    /**
     * Reformats the amount as the user types, treating the digits as cents shifted in from the
     * right.
     */
    public class CustomTextWatcher implements TextWatcher {
        EditText editText;

        CustomTextWatcher(EditText e) {
            editText = e;
        }

        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

            try {
                // Empty text is left as it is, and the button state is not updated.
                if (!s.toString().equals("")) {

                    editText.removeTextChangedListener(this); // <- to prevent infinite-loop

                    String content = s.toString();

                    // Together with the next replacement, this leaves only digits; separators and
                    // signs are discarded.
                    content = content.replaceAll("[$,.,-,?,#,+,*]", "");

                    content = content.replaceAll("(?:\\D*)?\\D+", "");

                    if (content.length() > 0) {

                        try {
                            // For example, the text 1.23 plus a typed 4 becomes 1.234, which gives
                            // the digits 1234, scaled to 1234.00 and divided by 100 to 12.34.
                            BigDecimal b = new BigDecimal(content);

                            // The division keeps scale 2 and rounds down, so the value always has
                            // two decimals.
                            b = b.setScale(2, BigDecimal.ROUND_FLOOR).divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);

                            amountPaying = b.doubleValue();

                            checkIfCompletePaymentReady(amountPaying);

                            // Locale.ENGLISH has no country, so the generic currency sign is used.
                            // substring(1) drops that single leading character and keeps the
                            // grouping, so 12345.67 becomes 12,345.67.
                            String txt = NumberFormat.getCurrencyInstance(Locale.ENGLISH).format(b);
                            txt = txt.substring(1);

                            editText.setText(txt);

                            // Reattached only after setText, so the formatted text does not
                            // re-enter this method.
                            editText.addTextChangedListener(this);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public void afterTextChanged(Editable s) {
        }
    }

}
