/*
 * Runs a dialog that takes a payment amount, asks the presenter to start a Bharat QR transaction,
 * shows the returned QR image and later closes the payment when a string event arrives. The amount
 * field's text watcher reformats each edit and calls checkIfCompletePaymentReady, which sets the
 * confirm button's label and enabled state. The confirm button has two jobs, chosen by the state
 * field: before a QR is shown it starts the transaction, after onProcessSuccess it offers to
 * cancel. The presenter reports back through the IBharatQRPaymentView methods, and results go to
 * the activity or set callback through IBharatQRDialogCallback. EventBus registration spans
 * onStart to onStop, so the completion event is only received while the dialog is started.
 */
package com.valredex.payments.payments.view.dialog.bharat_qr;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.PriceEditText;
import com.valredex.payments.customview.dialogs.DialogError;
import com.valredex.payments.customview.dialogs.DialogFragmentConfirm;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.model.APIError;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.payments.view.dialog.bharat_qr.model.bharat_qr_payment.BharatQRPaymentPresenter;
import com.valredex.payments.payments.view.dialog.bharat_qr.model.bharat_qr_payment.IBharatQRPaymentView;
import com.valredex.payments.utility.BaseDialog;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.Utility;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DialogBharatQRCodePayment extends BaseDialog implements IBharatQRPaymentView {


    TextView txtPendingAmount;
    LinearLayout qrLayout;
    Button btnConfirm;
    PriceEditText edtAmount;
    ImageView imgBharatQR;
    ImageView imgClose;
    TextView txtAmountInputTitle;
    View serperatorAmount;
    ImageView imgClearText;
    private ProgressView progressView;
    private IBharatQRDialogCallback callback;
    /**
     * 0 until onProcessSuccess shows a QR code, then 1; onAddPaymentClicked reads it to decide
     * between starting and cancelling the transaction.
     */
    private int state = 0;
    private BharatQRPaymentPresenter presenter;
    /**
     * Last amount parsed by the text watcher, in currency units with two decimals.
     */
    private double amountPaying;
    private int transactionMode;
    private String TAG = getClass().getSimpleName();

    /**
     * Always stores mode 5678, which makes onCreateView hide the amount input so the pending
     * amount is charged as set.
     */
    public static DialogBharatQRCodePayment newInstance(double pendingAmount, double totalAmountPayable, String paymentId, String invoiceNumber) {

        Bundle args = new Bundle();
        args.putDouble("pendingAmount", pendingAmount);
        args.putDouble("totalAmountPayable", totalAmountPayable);
        args.putString("paymentId", paymentId);
        args.putString("invoiceNumber", invoiceNumber);
        args.putInt("transactionMode", 5678);
        DialogBharatQRCodePayment fragment = new DialogBharatQRCodePayment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the caller's mode; no invoice number is put in the arguments by this factory.
     */
    public static DialogBharatQRCodePayment newInstance(double pendingAmount, double totalAmountPayable, String paymentId, int mode) {

        Bundle args = new Bundle();
        args.putDouble("pendingAmount", pendingAmount);
        args.putDouble("totalAmountPayable", totalAmountPayable);
        args.putString("paymentId", paymentId);
        args.putInt("transactionMode", mode);
        DialogBharatQRCodePayment fragment = new DialogBharatQRCodePayment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.dialog_bharat_qr_payment, container, false);
        ButterKnife.bind(this, view);
        // The watcher is added before the initial setText so the pending amount goes through the
        // same formatting and button update as typed input.
        edtAmount.addTextChangedListener(new CustomTextWatcher(edtAmount));
        edtAmount.setText(Utility.doubleToString(getArguments().getDouble("pendingAmount")));
        transactionMode = getArguments().getInt("transactionMode");
        txtPendingAmount.setText(Utility.doubleToFormattedString(getArguments().getDouble("pendingAmount")));
        presenter = new BharatQRPaymentPresenter(this);
        qrLayout.setVisibility(View.GONE);
        // For mode 5678 the amount can't be edited, so the input, its title, separator and clear
        // button are all hidden.
        if (getArguments().getInt("transactionMode") == 5678) {
            edtAmount.setVisibility(View.GONE);
            txtAmountInputTitle.setVisibility(View.GONE);
            serperatorAmount.setVisibility(View.GONE);
            imgClearText.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Setting "0.00" triggers the watcher, which disables the confirm button; the cursor is moved
     * to the end so further digits are appended.
     */
    public void clearText() {
        edtAmount.setText("0.00");
        edtAmount.setSelection(edtAmount.getText().length());
    }

    /**
     * Hides the soft keyboard when the amount field loses focus; any failure, such as having no
     * activity, is ignored.
     */
    public void focusChanged(boolean hasFocus) {

        if (!hasFocus) {
            try {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtAmount.getWindowToken(), 0);
            } catch (Exception e) {
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A retained instance keeps presenter, state and callback across configuration changes.
        setRetainInstance(true);
        try {
            // The activity becomes the default callback; an activity that doesn't implement the
            // interface makes this throw, and setCallback can replace it later.
            if (callback == null) {
                callback = (IBharatQRDialogCallback) getActivity();
            }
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
        // Registration pairs with the unregister in onStop.
        if (!(EventBus.getDefault().isRegistered(this) && EventBus.getDefault().hasSubscriberForEvent(DialogBharatQRCodePayment.class)))
            EventBus.getDefault().register(this);

        //safety check
        Dialog dialog = getDialog();
        if (dialog != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            // The dialog takes 90% of the screen width, e.g. 972 px on a 1080 px display, and only
            // the height it needs.
            dialog.getWindow().setLayout((int) (width * 0.90), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }


    @Override
    public void onDestroyView() {
        // Clearing the dismiss message keeps a retained dialog from being dismissed when its view
        // is torn down during a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);

        super.onDestroyView();
    }

    /**
     * Called after the presenter cancels the payment: the host activity is told to close, then
     * this dialog goes.
     */
    @Override
    public void cancelPaymentSuccess() {

        Log.e(TAG,"cancelPaymentSuccess");
        callback.dismissPaymentActivity();
        dismiss();
    }

    @Override
    public void onCancelPaymentFailed(APIError apiError) {

        Log.e(TAG,"onCancelPaymentFailed");
        Utility.showToast(getActivity(), apiError.getMessage());
    }

    /**
     * Close-icon handler: only confirm answer 0 dismisses and asks the callback to cancel with
     * mode 7; other answers keep the dialog.
     */
    public void closeDialog() {

        DialogFragmentConfirm dialogFragmentConfirm = DialogFragmentConfirm.newInstanceWithHeading("Are you sure you want to cancel this payment ?", "Cancel Payment", "Yes", "No");
        dialogFragmentConfirm.setCallback(new DialogFragmentConfirm.IDialogConfirmCallback() {
            @Override
            public void handleDialogConfirmCallback(int dialogCallBackType) {

                if (dialogCallBackType == 0) {

                    dismiss();
                    callback.cancelPayment(7);
                }
            }
        });
        dialogFragmentConfirm.show(getFragmentManager(), "dialogConfirm");
    }

    public void onAddPaymentClicked() {

        Log.e(TAG,"onAddPaymentClicked");
        // In state 0 the totals, the typed amount and the payment id go to the presenter, which
        // answers through onProcessSuccess or onProcessFailed.
        if (state == 0) {
            Log.e(TAG,"processTransaction started");
            presenter.processTransaction(getArguments().getDouble("totalAmountPayable"), edtAmount.getPriceAsDouble() ,getArguments().getString("paymentId"));
        } else {
            Log.e(TAG,"Cancel btn Clicked");

            DialogFragmentConfirm dialogFragmentConfirm = DialogFragmentConfirm.newInstance("If you press the cancel button, it will cancel the current payment. Are you sure you would like to cancel ?", "Go Back", "Cancel");
            dialogFragmentConfirm.setCallback(new DialogFragmentConfirm.IDialogConfirmCallback() {
                @Override
                public void handleDialogConfirmCallback(int dialogCallBackType) {

                    // Callback type one cancels through the presenter; any other answer leaves
                    // this dialog open without cancelling.
                    if (dialogCallBackType == 1) {

                        Log.e(TAG,"cancelPayment started");
                        presenter.cancelPayment(getArguments().getString("paymentId"));
                    }
                }
            });
            dialogFragmentConfirm.show(getFragmentManager(), "");
        }
    }

    @Override
    public void onProcessFailed(String message) {

        Log.e(TAG,"onProcessFailed");
        DialogError.newInstance(message, "Error", false).show(getFragmentManager(), "dialogError");
    }

    @Override
    public void onProcessSuccess(String transactionId, String image) {

        Log.e(TAG,"onProcessSuccess");
        // From here the button cancels, the close icon is hidden and the amount is frozen, so the
        // charged amount can't change while the QR is shown.
        state = 1;
        imgClose.setVisibility(View.GONE);
        qrLayout.setVisibility(View.VISIBLE);
        edtAmount.setEnabled(false);
        btnConfirm.setText("Cancel");
        // The image arrives as Base64; a string that can't be decoded is caught and logged, and
        // the QR view is left without a picture.
        byte[] data = new byte[0];
        try {
            data = Base64.decode(image, Base64.DEFAULT);
            imgBharatQR.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread, so views and dismiss can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String eventMessage) {

        Log.e(TAG,"onMessageEvent");
        // Only the "BharatQR" message finalizes; other strings are ignored.
        if (eventMessage.equals("BharatQR")) {
            Transaction transaction = new Transaction();
            // The amount comes from the field at event time, which stays fixed because it was
            // disabled in onProcessSuccess.
            transaction.setTransactionAmount(edtAmount.getPriceAsDouble());
            transaction.setTransactionTypeId(PaymentConstants.TransactionType.BHARAT_QR.getTransactionTypeId());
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
    public void onDetach() {

        // The callback is cleared only if it is the detaching activity, so one given through
        // setCallback survives detach.
        if (callback == getActivity()) {
            callback = null;
        }
        super.onDetach();
    }

    public void setCallback(IBharatQRDialogCallback iBharatQRDialogCallback) {

        callback = iBharatQRDialogCallback;
    }

    /**
     * Example with pending 100: paying 120 enables the button at full opacity with the charge
     * label plus "120"; paying 50 disables it at half opacity with the amount still shown; paying
     * 0 shows the plain charge label. Mode 1234 instead shows the add-payment text below the
     * pending amount and leaves the label unchanged once it is reached.
     */
    public void checkIfCompletePaymentReady(double amountPaid) throws Exception {

        if (amountPaid >= getArguments().getDouble("pendingAmount")) {
            btnConfirm.setAlpha(1f);
            btnConfirm.setEnabled(true);
            if (transactionMode != 1234)
                setBtnConfirmAmount(Utility.doubleToFormattedString(amountPaid));
        } else {
            if (transactionMode == 1234)
                btnConfirm.setText(R.string.add_payment);
            else if (amountPaid > 0.0)
                setBtnConfirmAmount(Utility.doubleToFormattedString(amountPaid));
            else
                setBtnConfirmAmount(null);
            btnConfirm.setEnabled(false);
            btnConfirm.setAlpha(0.5f);
        }
    }

    public void setBtnConfirmAmount(String amount) {

        // A null amount yields just the charge string; otherwise the amount follows after a space.
        String s = getString(R.string.charge);
        if (amount != null) s = s + " " + amount;
        btnConfirm.setText(s);
    }

    @Override
    public void displayLoading() {

        // Each call builds a new non-cancellable spinner that dims the screen by half, so the user
        // can't interact until hideLoading.
        progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel(ValredexApplication.getInstance().getString(R.string.please_wait))
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressView.show();
    }

    @Override
    public void hideLoading() {

        // Dismisses only a spinner that exists and is showing, so calling this without
        // displayLoading does nothing.
        if (null != progressView && progressView.isShowing()) {
            progressView.dismiss();
        }
    }

    /**
     * Implemented by the host activity or set through setCallback; it receives the finished
     * transaction, cancel requests and the request to close the payment screen.
     */
    public interface IBharatQRDialogCallback {

        void onPaymentFinalizedWithTransaction(Transaction transaction, String invoiceNumber);

        void cancelPayment(int transactionMode);

        void dismissPaymentActivity();

    }

    @Override

    public void onActivityCreated(Bundle savedInstanceState) {


        super.onActivityCreated(savedInstanceState);

        // Fallback for a callback that is still null, without the cast exception onCreate can
        // raise.
        if (callback == null && getActivity() instanceof IBharatQRDialogCallback) {
            callback = (IBharatQRDialogCallback) getActivity();
        }

        try {

            // getDialog() can be null here, and the catch keeps that from stopping activity
            // creation.
            this.getDialog().getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats every edit as a string of cents and rewrites the field as a two-decimal amount.
     */
    public class CustomTextWatcher implements TextWatcher {
        EditText editText;

        CustomTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            try {
                if (!s.toString().equals("")) {
                    // The watcher is removed before setText so rewriting the text doesn't call
                    // this method again, then added back.
                    editText.removeTextChangedListener(this);
                    String replaceable = s.toString().replaceAll("[$,.,-,?,#,+,*]", "");
                    // Both replacements leave only digits, so "12.345" becomes "12345".
                    String cleanString = replaceable.replaceAll("(?:\\D*)?\\D+", "");
                    if (cleanString.length() > 0) {
                        try {
                            // The digits are read as cents: 12345 becomes 12345.00, and dividing
                            // by 100 with floor rounding at scale 2 gives 123.45.
                            BigDecimal parsed = new BigDecimal(cleanString).setScale(2, BigDecimal.ROUND_FLOOR).divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);
                            amountPaying = parsed.doubleValue();
                            checkIfCompletePaymentReady(amountPaying);
                            // The English currency format adds grouping, e.g. 1,234.56, and
                            // substring(1) drops its leading currency sign.
                            String formatted = NumberFormat.getCurrencyInstance(Locale.ENGLISH).format(parsed).substring(1);
                            editText.setText(formatted);
                            editText.addTextChangedListener(this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
