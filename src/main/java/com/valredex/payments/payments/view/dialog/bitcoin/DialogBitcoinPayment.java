/*
 * Drives one bitcoin payment in a dialog. It shows the pending amount, submits the entered amount
 * through a presenter, and on success shows a QR code for the returned address and amount. The
 * state field decides whether the main button submits or asks to cancel. Results return through
 * the view interface methods, and a String event received between onStart and onStop finalizes the
 * payment through the host activity's callback.
 */
package com.valredex.payments.payments.view.dialog.bitcoin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.valredex.payments.payments.view.dialog.bitcoin.model.BitcoinPaymentPresenter;
import com.valredex.payments.payments.view.dialog.bitcoin.model.IBitcoinPaymentDialogView;
import com.valredex.payments.utility.BaseDialog;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.Utility;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Dialog for making bitcoin payment
 */

public class DialogBitcoinPayment extends BaseDialog implements IBitcoinPaymentDialogView {

    private ProgressView progressView;
    private BitcoinPaymentPresenter presenter;

    /**
     * Host activity that receives the finalized transaction or the request to close the payment
     * screen; it is set in onCreate and again in onAttach.
     */
    private IBitcoinDialogCallback callback;

    TextView txtPendingAmount;

    LinearLayout qrLayout;


    Button btnConfirm;

    PriceEditText edtAmount;

    ImageView imgBitcoin;

    //States 0- at start, 1- when qr code is shown
    private int state = 0;


    ImageView imgClose;

    /**
     * Stores the amounts and payment id as fragment arguments so they survive recreation; the
     * dialog reads them back by these same keys.
     */
    public static DialogBitcoinPayment newInstance(double pendingAmount, double totalAmountPayable, String paymentId) {
        Bundle args = new Bundle();
        args.putDouble("pendingAmount", pendingAmount);
        args.putDouble("totalAmountPayable", totalAmountPayable);
        args.putString("paymentId", paymentId);

        DialogBitcoinPayment fragment = new DialogBitcoinPayment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bitcoin_payment, container, false);
        ButterKnife.bind(this, view);

        edtAmount.setText(Utility.doubleToString(getArguments().getDouble("pendingAmount")));
        txtPendingAmount.setText(Utility.doubleToFormattedString(getArguments().getDouble("pendingAmount")));


        presenter = new BitcoinPaymentPresenter(this);

        qrLayout.setVisibility(View.GONE);


        return view;
    }

    /**
     * When the amount field loses focus the soft keyboard is hidden, and any failure while doing
     * so is ignored.
     */
    public void focusChanged(boolean focused) {

        if (!focused)
            try {
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).
                        hideSoftInputFromWindow(edtAmount.getWindowToken(), 0);
            } catch (Exception ignored) {
            }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A retained instance skips onCreate on rotation, so the callback follows the new host here.
        if (getActivity() instanceof IBitcoinDialogCallback)
            callback = (IBitcoinDialogCallback) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        try {
            callback = (IBitcoinDialogCallback) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement DialogClickListener interface");
        }

    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // EventBus rejects registering the same subscriber twice, so registration is skipped when
        // it is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Dialog dialog = getDialog();
        if (dialog != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();

            display.getSize(size);

            int width = size.x;

            // Sizes the dialog to 90% of the display width, for example 1080 px gives 972 px, with
            // the height following the content.
            dialog.getWindow().setLayout((int) (width * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, clearing the dismiss message keeps the view teardown on
        // rotation from dismissing the dialog fragment.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }


    @Override
    public void cancelPaymentSuccess() {

        callback.dismissPaymentActivity();

    }

    @Override
    public void onCancelPaymentFailed(APIError error) {


        // After a failed cancel the dialog stays open in its current state.
        Utility.showToast(getActivity(), error.getMessage());
    }


    public void closeDialog() {
        dismiss();
    }


    /**
     * In state 0 it submits the stored total, the amount in the field and the payment id, and the
     * interactor rejects unequal amounts. In state 1, with the QR shown, it asks for confirmation
     * before cancelling.
     */
    public void onAddPaymentClicked() {

        if (state == 0) {
            presenter.processTransaction(getArguments().getDouble("totalAmountPayable"), edtAmount.getPriceAsDouble(), getArguments().getString("paymentId"));


        } else {

            final DialogFragmentConfirm dialog = DialogFragmentConfirm.newInstance("If you press cancel button, it will cancel the current payment. Are you sure you would like to continue ?", "Go Back", "Cancel");

            dialog.setCallback(new DialogFragmentConfirm.IDialogConfirmCallback() {
                @Override
                public void handleDialogConfirmCallback(int whichButton) {
                    // Only button index 1 sends the cancel request; any other choice changes
                    // nothing.
                    if (whichButton == 1)
                        presenter.cancelPayment(getArguments().getString("paymentId"));

                }
            });

            dialog.show(getFragmentManager(), "");

        }


    }






    @Override
    public void onProcessFailed(String message) {

        // State stays 0, so the user can correct the amount and press again.
        DialogError dialogError = DialogError.newInstance(message, "Error", false);

        dialogError.show(getFragmentManager(), "dialogError");

    }

    @Override
    public void onProcessSuccess(String transactionId, String amount, String address) {

        // State 1 turns the main button into the cancel action; the close icon is hidden and the
        // amount locked while the QR is shown.
        state = 1;
        imgClose.setVisibility(View.GONE);
        qrLayout.setVisibility(View.VISIBLE);
        edtAmount.setEnabled(false);

        btnConfirm.setText("Cancel");

        // Builds a 220 by 220 QR image of a bitcoin URI from the returned address and amount; the
        // chart host comes from the chart.url system property, else the default shown.
        Picasso.with(getActivity()).
                        load(System.getProperty("chart.url", "https://chart.googleapis.com/chart") + "?cht=qr&chl=bitcoin:" + address + "?amount=" + (amount) + "&choe=UTF-8&chs=220x220&chld=L|0").
                placeholder(R.drawable.bitcoin_placeholder).
                into(imgBitcoin);

    }

    // Called on the main thread when a String event is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String from) {

        // Only this exact string finalizes. The transaction carries the amount still in the field
        // and the bitcoin type id, goes to the host with an empty invoice number, and the dialog
        // then closes.
        if (from.equals("MobiKwik")) {
            Transaction transaction = new Transaction();
            transaction.setTransactionAmount(edtAmount.getPriceAsDouble());
            transaction.setTransactionTypeId(PaymentConstants.TransactionType.BITCOINS.getTransactionTypeId());

            callback.onPaymentFinalizedWithTransaction(transaction, "");

            dismiss();
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }


    @Override
    public void displayLoading() {

        // Builds a new non-cancellable spinner on each call; the presenter hides it when the
        // result arrives.
        progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDimAmount(0.5f)
                .setCancellable(false);

        progressView.show();

    }

    @Override
    public void hideLoading() {

        if (progressView != null && progressView.isShowing())
            progressView.dismiss();
    }


    /**
     * Implemented by the host activity: one method receives the completed transaction and an
     * invoice number, the other closes the payment screen after a cancel.
     */
    public interface IBitcoinDialogCallback {

        void onPaymentFinalizedWithTransaction(Transaction transaction, String invoiceNumber);

        void dismissPaymentActivity();
    }

}
