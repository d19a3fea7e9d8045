/*
 * Shows an OTP entry dialog that authenticates a wallet transaction, then either finalizes the
 * payment or hands a partial amount back to its caller. newInstance stores every input as a
 * fragment argument. onCreateView binds the views, picks the wallet logo and creates a
 * WalletPaymentPresenter, which reports back through the IWalletPaymentDialogView methods below.
 * doPayment starts authentication, and onAuthenticationSuccess compares the amount with the total
 * payable amount to decide between finalizePayment and a partial result. The callback is the host
 * activity unless setCallback supplied one, and the lifecycle methods keep that reference tied to
 * the current activity across a retained re-attach.
 */
package com.valredex.payments.payments.view.dialog.wallet.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.DialogError;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.model.APIError;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.payments.view.dialog.wallet.model.IWalletPaymentDialogView;
import com.valredex.payments.payments.view.dialog.wallet.model.WalletPaymentPresenter;
import com.valredex.payments.utility.BaseDialog;
import com.valredex.payments.utility.Utility;

public class DialogWalletOTPPayment extends BaseDialog implements IWalletPaymentDialogView {

    /**
     * closeDialog, onAuthenticationSuccess and onFinalizeSuccess call this, so it must be set by
     * the time the user can act.
     */
    private IWalletOTPDialogCallback callback;

    private WalletPaymentPresenter presenter;

    private View parentView;

    @BindView(R.id.edtOTP)
    EditText edtOTP;

    @BindView(R.id.imgWallet)
    ImageView imgWallet;

    /**
     * Replaced on each displayLoading call; hideLoading dismisses the most recent one.
     */
    private ProgressView progressView;

    /**
     * Implemented by whoever opens the dialog: onPaymentFinalizedWithTransaction fires when the
     * whole payable amount was finalized, walletPaymentAuthenticated(true, amount) when only part
     * was paid, and walletPaymentAuthenticated(false, 0) when the user closes the dialog.
     */
    public interface IWalletOTPDialogCallback {
        void onPaymentFinalizedWithTransaction(Transaction transaction, String invoiceNumber);

        void walletPaymentAuthenticated(boolean finished, double paymentAmount);
    }

    public DialogWalletOTPPayment() {
        // Required empty public constructor
    }

    /**
     * Amounts arrive as formatted strings and are parsed later with
     * Utility.formattedStringToDouble; transactionTypeId both selects the logo and is sent with
     * the OTP.
     */
    public static DialogWalletOTPPayment newInstance(String transactionId, String paymentId, int transactionTypeId, String amount, String totalPayableAmount, String invoiceNumber) {
        Bundle args = new Bundle();
        args.putString("paymentId", paymentId);
        args.putString("amount", amount);
        args.putString("transactionId", transactionId);
        args.putString("totalPayableAmount", totalPayableAmount);
        args.putInt("transactionTypeId", transactionTypeId);
        args.putString("invoiceNumber", invoiceNumber);

        DialogWalletOTPPayment fragment = new DialogWalletOTPPayment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        parentView = inflater.inflate(R.layout.dialog_otp_fragment, container, false);
        ButterKnife.bind(this, parentView);
        setUpLogo();
        presenter = new WalletPaymentPresenter(this);
        setCancelable(false);
        return parentView;
    }

    //For changing the logo dynamically.
    private void setUpLogo() {
        // A missing transactionTypeId falls back to 5, and an id with no case leaves whatever
        // image the layout set.
        int walletType = getArguments().getInt("transactionTypeId", 5);
        switch (walletType) {
            case 5:
                imgWallet.setImageResource(R.drawable.icon_citrus);
                break;
            case 6:
                imgWallet.setImageResource(R.drawable.icon_mom);
                break;
            case 7:
                imgWallet.setImageResource(R.drawable.icon_jana);
                break;
            case 8:
                imgWallet.setImageResource(R.drawable.icon_freecharge);
                break;
            case 9:
                imgWallet.setImageResource(R.drawable.icon_ola);
                break;
            case 16:
                imgWallet.setImageResource(R.drawable.idea_unselected);
                break;
            case 17:
                imgWallet.setImageResource(R.drawable.icon_mobikwik_selected);
                break;
            case 15:
                imgWallet.setImageResource(R.drawable.icon_tmw);
                break;
            case 25:
                imgWallet.setImageResource(R.drawable.icon_mpesa);
                break;
            case 19:
                imgWallet.setImageResource(R.drawable.pockets_unselected);
                break;
            case 26:
                imgWallet.setImageResource(R.drawable.icon_yespay);
                break;
            default:

        }
    }

    /*For focus change, hide the soft keyboard when the OTP field loses focus*/
    @OnFocusChange(R.id.edtOTP)
    public void focusChanged(boolean hasFocus) {
        // Exceptions here, for example when the fragment has no activity, are ignored so that
        // losing focus cannot crash the dialog.
        if (!hasFocus) {
            try {
                InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(edtOTP.getWindowToken(), 0);
            } catch (Exception e) {
            }
        }
    }

    @OnClick({R.id.imgClose})
    public void closeDialog() {
        // Reports false and an amount of 0 to the callback before dismissing.
        callback.walletPaymentAuthenticated(false, 0);
        dismiss();
    }

    /*Check that the entered OTP is long enough before authenticating the payment.*/
    @OnClick({R.id.btnDone})
    public void doPayment() {
        // An entry of 3 characters shows the toast and sends nothing. 4 or more characters go to
        // the presenter together with the payment id, type id and transaction id from the
        // arguments.
        if (edtOTP.getText().length() >= 4) {
            presenter.authenticateTransaction(ValredexApplication.getInstance().getSignedInUser().getAuthKey(), getArguments().getString("paymentId"), getArguments().getInt("transactionTypeId"), getArguments().getString("transactionId"), edtOTP.getText().toString());
        } else {
            Utility.showToast(getActivity(), "Please enter valid OTP");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Retained across configuration changes so the presenter survives rotation; an activity
        // callback is rebound to the new host activity.
        setRetainInstance(true);
        try {
            // Use the host activity as the callback unless one was set
            if (callback == null)
                callback = (IWalletOTPDialogCallback) getActivity();

        } catch (ClassCastException e) {

            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException("Calling activity must implement DialogClickListener interface");
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Untitled dialog with a transparent background
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the dialog's content is set, which is why it is done
        // while the dialog is created rather than in onStart.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog returns null when the fragment is shown as an embedded view rather than as a
        // dialog.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;

            // The width is 90% of the screen width, e.g. 972 px on a 1080 px display, and the
            // height wraps the content.
            dialog.getWindow().setLayout((int) (width * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Rebind to the current host activity after it was released in onDetach
        if (callback == null)
            callback = (IWalletOTPDialogCallback) getActivity();

        // Apply the window animation to this dialog fragment
        try {
            // A null dialog or window throws here, and the exception is printed rather than passed
            // on.
            getDialog().getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDetach() {
        // Do not keep a reference to the old host activity across a retained re-attach
        if (callback == getActivity())
            callback = null;
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, clearing the dismiss message stops the dialog from being
        // dismissed when its view is torn down on a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }


    @Override
    public void onAuthenticationFailed(APIError api) {
        Log.e("DialogWalletOTPPayment", "onAuthenticationFailed|amount" + getArguments().getString("amount") + "|totalPayableAmount=" + getArguments().getString("totalPayableAmount") + "|api" + api);
        // The API message appears in a separate error dialog while this one stays open.
        DialogError.newInstance(api.getMessage(), "Error", false).show(getFragmentManager(), "");
    }

    @Override
    public void onProcessFailed(APIError apIError) {
        Log.e("DialogWalletOTPPayment", "onAuthenticationFailed|amount" + getArguments().getString("amount") + "|totalPayableAmount=" + getArguments().getString("totalPayableAmount") + "|api=" + apIError);
    }

    @Override
    public void onProcessSuccess(String transactionId) {
        Log.e("DialogWalletOTPPayment", "onAuthenticationFailed|amount" + getArguments().getString("amount") + "|totalPayableAmount=" + getArguments().getString("totalPayableAmount") + "|transactionId=" + transactionId);
    }

    @Override
    public void onAuthenticationSuccess() {
        Log.e("DialogWalletOTPPayment", "onAuthenticationSuccess|amount" + getArguments().getString("amount") + "|totalPayableAmount=" + getArguments().getString("totalPayableAmount"));
        // Both strings are parsed before comparing. When both parse to 500.0 the payment is
        // finalized; when amount is 300.0 and the total is 500.0, the callback gets 300.0 and the
        // dialog closes.
        if (Utility.formattedStringToDouble(getArguments().getString("amount")) == Utility.formattedStringToDouble(getArguments().getString("totalPayableAmount"))) {
            presenter.finalizePayment(getArguments().getString("paymentId"), getArguments().getString("invoiceNumber"));
        } else {
            Log.e("DialogWalletOTPPayment", "walletPaymentAuthenticated|" + getArguments().getString("amount") + "|totalPayableAmount=" + getArguments().getString("totalPayableAmount"));
            callback.walletPaymentAuthenticated(true, Utility.formattedStringToDouble(getArguments().getString("amount")));
            dismiss();
        }

    }

    @Override
    public void onFinalizeFailed(APIError api) {
        Log.e("DialogWalletOTPPayment", "onFinalizeFailed|amount" + getArguments().getString("amount") + "|totalPayableAmount=" + getArguments().getString("totalPayableAmount") + "|api" + api);
        // The error appears in its own dialog and this one stays open.
        DialogError.newInstance(api.getMessage(), "Error", false).show(getFragmentManager(), "dialogError");
    }

    @Override
    public void onFinalizeSuccess(String checksum, String invoiceNumber) {
        Log.e("DialogWalletOTPPayment", "onFinalizeSuccess|amount" + getArguments().getString("amount") + "|totalPayableAmount=" + getArguments().getString("totalPayableAmount") + "|checkSum" + checksum);
        // The transaction carries the total payable amount, which equals amount on this path
        // because finalizePayment is called only when the two match.
        Transaction transaction = new Transaction();
        transaction.setTransactionTypeId(getArguments().getInt("transactionTypeId"));
        transaction.setTransactionAmount(Utility.formattedStringToDouble(getArguments().getString("totalPayableAmount")));

        // The invoice number is passed on; the checksum itself is only logged.
        callback.onPaymentFinalizedWithTransaction(transaction, invoiceNumber);
        dismiss();
    }

    /**
     * Nothing is needed here, since this dialog never asks the presenter to cancel a payment.
     */
    @Override
    public void cancelPaymentFailed(APIError api) {

    }

    @Override
    public void cancelPaymentSuccess() {

    }

    @Override
    public void displayLoading() {
        // Not cancellable, so the spinner stays up until hideLoading dismisses it.
        progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Processing...")
                .setDimAmount(0.5f)
                .setCancellable(false);

        progressView.show();
    }

    @Override
    public void hideLoading() {

        Log.e("DialogWalletOTPPayment", "hideLoading|amount" + getArguments().getString("amount") + "|totalPayableAmount=" + getArguments().getString("totalPayableAmount"));
        // Does nothing if displayLoading never ran or the spinner is already gone.
        if (progressView != null) {
            if (progressView.isShowing()) {
                progressView.dismiss();
            }
        }
    }


    /**
     * Call this before the dialog's onCreate to use a callback other than the host activity;
     * onCreate and onActivityCreated fill it only when it is null.
     */
    public void setCallback(IWalletOTPDialogCallback callback) {
        this.callback = callback;

    }
}
