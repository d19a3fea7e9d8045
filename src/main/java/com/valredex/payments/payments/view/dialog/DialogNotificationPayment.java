/*
 * Shows a non-cancelable dialog while a wallet or QR payment waits for its status, then reports
 * the outcome to a callback. newInstance stores the payment id, amount and transaction type id as
 * arguments. onCreateView reads them to fill the heading, icon and label, and the cancel and
 * message handlers read them again later. onStart subscribes to the default EventBus, and
 * onMessageEvent turns a posted status into a Transaction for the callback or into an error
 * dialog. The cancel button opens a confirmation that can ask the presenter to cancel. Because the
 * instance is retained, the callback is looked up in onCreate and moved to the new activity in
 * onAttach.
 */
package com.valredex.payments.payments.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.DialogError;
import com.valredex.payments.customview.dialogs.DialogFragmentConfirm;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.model.APIError;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.payments.view.dialog.wallet.model.IWalletPaymentDialogView;
import com.valredex.payments.payments.view.dialog.wallet.model.WalletPaymentPresenter;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.Utility;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DialogNotificationPayment extends DialogFragment implements IWalletPaymentDialogView {

    /**
     * These three fields are package-private so the generated binding in this package can assign
     * them. Its unbind sets them back to null.
     */
    TextView txtHeading;

    ImageView imgTransactionType;

    TextView txtTransactionType;

    private ProgressView progressView;

    private WalletPaymentPresenter presenter;

    /**
     * This is set by setCallback, or looked up in onCreate and onAttach. It receives the finished
     * transaction and the request to close the payment screen.
     */
    private INotificationCallback callback;

    public DialogNotificationPayment() {

    }

    /**
     * The three keys written here are the only state read back through getArguments(). The amount
     * stays a formatted string until an approved payment converts it.
     */
    public static DialogNotificationPayment newInstance(String paymentId, String amount, int transactionTypeId) {

        Bundle arguments = new Bundle();
        arguments.putString("paymentId", paymentId);
        arguments.putString("amount", amount);
        arguments.putInt("transactionTypeId", transactionTypeId);

        DialogNotificationPayment fragment = new DialogNotificationPayment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout to use as dialog or embedded fragment
        View view = inflater.inflate(R.layout.dialog_wallet_notification, container, false);

        ButterKnife.bind(this, view);

        // The id stored by newInstance is mapped to a TransactionType, which supplies the icon and
        // the label.
        PaymentConstants.TransactionType transactionType = PaymentConstants.TransactionType.getTransactionType(getArguments().getInt("transactionTypeId"));

        // MOBIKWIK gets a fixed heading instead of its own label, but its label still fills
        // txtTransactionType.
        if (transactionType.getTransactionTypeId() == PaymentConstants.TransactionType.MOBIKWIK.getTransactionTypeId()) {
            txtHeading.setText("DIGITAL WALLET");
        } else {
            txtHeading.setText(transactionType.getTransactionType());
        }
        imgTransactionType.setImageResource(transactionType.getIcon());
        txtTransactionType.setText(transactionType.getTransactionType());

        presenter = new WalletPaymentPresenter(this);

        // Back presses and outside touches do not close the dialog. It closes through approval,
        // the error dialog's OK, or a confirmed cancel.
        this.setCancelable(false);

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // This pairs with the registration in onStart, so no status messages reach the dialog
        // while it is stopped.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The confirm dialog shows "Go Back" and "Cancel". Button id 1 asks the presenter to cancel
     * the payment, and any other id leaves this dialog open.
     */
    public void cancelPayment() {
        DialogFragmentConfirm fragmentConfirm = DialogFragmentConfirm.newInstance("If you press cancel button, it will cancel the current payment. Are you sure you would like to continue ?", "Go Back", "Cancel");
        fragmentConfirm.setCallback(new DialogFragmentConfirm.IDialogConfirmCallback() {
            @Override
            public void handleDialogConfirmCallback(int buttonId) {
                if (buttonId == 1) {
                    // The payment id stored by newInstance says which payment the presenter should
                    // cancel.
                    presenter.cancelPayment(getArguments().getString("paymentId"));
                }
            }
        });
        // The confirmation is shown with an empty tag.
        fragmentConfirm.show(getFragmentManager(), "");
    }

    /**
     * This method and the next five are required by IWalletPaymentDialogView and do nothing in
     * this dialog.
     */
    @Override
    public void onProcessSuccess(String transactionID) {

    }

    @Override
    public void onProcessFailed(APIError error) {

    }

    @Override
    public void onAuthenticationSuccess() {

    }

    @Override
    public void onAuthenticationFailed(APIError exception) {

    }

    @Override
    public void onFinalizeSuccess(String checksum, String invoiceNumber) {

    }

    @Override
    public void onFinalizeFailed(APIError error) {

    }

    @Override
    public void cancelPaymentSuccess() {
        // The host is told to close the payment screen before this dialog dismisses itself.
        callback.dismissPaymentActivity();
        dismiss();
    }

    @Override
    public void cancelPaymentFailed(APIError error) {
        // After a failed cancel the notification dialog stays open, and only the error message is
        // shown.
        DialogError.newInstance(error.getMessage(), "Error", false).show(getFragmentManager(), "");
    }

    @Override
    public void onAttach(Context context) {
        // Only a callback that is an Activity is replaced. A fragment or other object set through
        // setCallback stays as it is.
        super.onAttach(context);
        // A retained instance outlives its activity, so an activity callback moves to the new one.
        if (callback instanceof Activity && context instanceof INotificationCallback) {
            callback = (INotificationCallback) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This records whether the target-fragment cast failed, so the exception below is thrown
        // only when both lookups fail.
        boolean targetImplementsCallback = true;
        // The instance, with its presenter, arguments and callback, survives configuration
        // changes. onAttach and onDestroyView deal with the effects of this.
        setRetainInstance(true);

        // Take the callback from the target fragment, then from the host activity if it implements it
        if (callback == null) {

            try {
                // A null target fragment casts without error, so callback can be null after this
                // line.
                callback = (INotificationCallback) getTargetFragment();

            } catch (ClassCastException e) {
                e.printStackTrace();
                targetImplementsCallback = false;
            }

            try {
                // This runs whatever the first cast produced. An activity that implements the
                // interface becomes the callback; otherwise the cast throws and the earlier value
                // is kept.
                callback = (INotificationCallback) getActivity();
            } catch (Exception e) {
                // Neither the target fragment nor the activity implements the listener
                if (!targetImplementsCallback) {
                    throw new ClassCastException("Calling Activity/Fragment must implement DialogClickListener interface");
                }
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    // Called on the main thread when a payment status message is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ArrayList<String> messageComponent) {
        Log.d("UPITEST", "Message REceived, Dialog Notification");
        // Element 0 names the payment channel, and messages for any other channel are ignored.
        // Element 1 is a numeric status id, and element 2 is passed on as the invoice number.
        if (messageComponent.get(0).equals("MobiKwik") || messageComponent.get(0).equals("UPIQR") || messageComponent.get(0).equals("BharatQR") || messageComponent.get(0).equals("UPI")) {
            // Integer.valueOf throws NumberFormatException if element 1 is not numeric. The
            // resulting Integer is unboxed for the comparison.
            if (Integer.valueOf(messageComponent.get(1)) == PaymentConstants.TransactionStatus.APPROVED.getTransactionStatusId()) {
                Transaction transaction = new Transaction();
                // The amount is parsed back from the formatted string given to newInstance.
                transaction.setTransactionAmount(Utility.formattedStringToDouble(getArguments().getString("amount")));
                transaction.setTransactionTypeId(getArguments().getInt("transactionTypeId"));

                callback.onPaymentFinalizedWithTransaction(transaction, messageComponent.get(2));
                this.dismiss();
            } else {
                // For these channels, any status other than APPROVED is treated as a failed
                // transaction.
                DialogError dialogError = DialogError.newInstance("Transaction Failed", "Error", true);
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

    @Override
    public void onStart() {
        super.onStart();

        // Subscribing in onStart means status messages posted while the dialog is started reach
        // onMessageEvent on the main thread.
        if (!EventBus.getDefault().isRegistered(this)
                || !EventBus.getDefault().hasSubscriberForEvent(DialogNotificationPayment.class)) {
            EventBus.getDefault().register(this);
        }

        Dialog dialog = getDialog();

        if (dialog != null) {
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;


            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            int screenWidth = size.x;

            // The width is 80% of the screen, so a 1080 px wide display gives 864 px, and the
            // height wraps the content.
            dialog.getWindow().setLayout((int) (screenWidth * 0.80), height);
        }
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) {
            // Clearing the dismiss message on a retained instance stops the dialog's destruction
            // during a configuration change from dismissing the fragment.
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();

        // The listener is also removed here, in case the view is destroyed without onStop running
        // first.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void displayLoading() {
        // Each call replaces the field, so hideLoading can only dismiss the most recently created
        // loader.
        progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Processing...")
                .setDimAmount(0.5f)
                .setCancellable(false);

        progressView.show();
    }

    @Override
    public void hideLoading() {

        // The null check covers hideLoading being called before any displayLoading.
        if (progressView != null && progressView.isShowing())
            progressView.dismiss();
    }

    private void dismissDialog() {
        this.dismiss();
    }

    /**
     * A callback set before onCreate takes precedence, because the lookup in onCreate runs only
     * while callback is null.
     */
    public void setCallback(INotificationCallback callback) {
        this.callback = callback;
    }

    /**
     * The host implements this. It is called with the built Transaction and invoice number on
     * approval, and after a successful cancel.
     */
    public interface INotificationCallback {
        void onPaymentFinalizedWithTransaction(Transaction transaction, String invoiceNumber);

        void dismissPaymentActivity();
    }
}
