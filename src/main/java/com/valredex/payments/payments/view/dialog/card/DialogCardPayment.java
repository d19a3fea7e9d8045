/*
 * Runs a card-reader payment inside a retained dialog fragment: the user confirms or edits an
 * amount, the reader is connected, a payment record is created on the server, the card sale runs,
 * and the outcome is written back and optionally finalized. The work is handed to a
 * CardPaymentPresenter built with this dialog as its view, and results come back through the
 * ICardPaymentDialogView methods, which switch the icon, the status text and the confirm button.
 * The confirm button drives every step through onAddPaymentClicked, whose branch depends on the
 * shared flags isCardTransactionCompleted and isRetry, set by the success and failure callbacks.
 * Card response fields are read from MRLWrapper's static response map, and the host hears the
 * final result through ICardPaymentCallback.
 */
package com.valredex.payments.payments.view.dialog.card;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.DialogError;
import com.valredex.payments.customview.dialogs.DialogFragmentConfirm;
import com.valredex.payments.customview.dialogs.DialogOK;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.customview.signaturepad.views.SignaturePad;
import com.valredex.payments.model.APIError;
import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;
import com.valredex.payments.payments.model.cardTransaction.CardPayment;
import com.valredex.payments.payments.model.cardTransaction.MRLWrapper;
import com.valredex.payments.payments.view.dialog.card.model.CardPaymentPresenter;
import com.valredex.payments.payments.view.dialog.card.model.ICardPaymentDialogView;
import com.valredex.payments.payments.view.dialog.mdr.DialogMDRConfimation;
import com.valredex.payments.utility.AnalyticsUtil;
import com.valredex.payments.utility.BaseDialog;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.permissionHelper.Permission;
import com.valredex.payments.utility.permissionHelper.RxPermissions;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import pos.valredex.com.utility.Base64;

import rx.functions.Action1;

public class DialogCardPayment extends BaseDialog implements ICardPaymentDialogView, AccountSelectionDialog.IAccountSelectionCallback {
    /**
     * View fields are filled by ButterKnife.bind in onCreateView, so they are null before that
     * call.
     */
    TextView txtMessageState;
    Button btnConfirm;
    TextView txtSignatureHint;
    TextView txtPendingAmount;
    SignaturePad signatureView;
    EditText edtAmount;
    TextView txtAmountInputTitle;
    ImageView imgClearText;
    ImageView imgClose;
    ImageView imgProcess;
    /**
     * Receives the final result or a cancellation. It can be set through setCallback or taken from
     * the host activity in onCreate and onAttach.
     */
    private ICardPaymentCallback callback;
    /**
     * Amount last parsed by the text watcher, in currency units (for example 123.45). It is sent
     * in the payment record and in every Transaction this dialog builds.
     */
    private double amountPaying;
    private CardPaymentPresenter cardPaymentPresenter;
    /**
     * Last reader status shown by cardPaymentStatus, used to skip repeated updates. It is reset to
     * -1 on failure so the next attempt redraws its first status.
     */
    private int lastState = -1;
    /**
     * Track id returned by onProcessSuccess once the server record exists. While it is empty,
     * closeDialog only asks for confirmation to cancel and records nothing.
     */
    private String transactionId;
    /**
     * Chooses what a retry does in onAddPaymentClicked: 1 re-runs the sale on a reader that is
     * still connected, 2 re-sends the payment record, 0 connects again, and -1 is set after a
     * successful card read.
     */
    private int isRetry = 0;
    RelativeLayout signatureContainer;
    View serperatorAmount;
    private ProgressView progressView;
    /**
     * Set when the card result is recorded as failed or reversed, so updateCardPaymentSuccess
     * reports back to the host instead of finalizing.
     */
    private boolean cardTransactionFailed = false;

    /**
     * 0 at first, 1 after the reader reports success (the next confirm tap records the approval),
     * -1 after a card failure.
     */
    private int isCardTransactionCompleted = 0;
    /**
     * Becomes true once the signature pad has been shown, so onAddPaymentClicked attaches the
     * signature image.
     */
    private boolean isSignatureMandatory = false;
    private Transaction transaction = new Transaction();


    /**
     * checkIfCompletePaymentReady compares this with 1234 to choose the button behaviour. Within
     * this class it only ever holds 5678.
     */
    private int paymentMode = 5678;

    /**
     * Stores transactionMode 5678 and no invoice number, so getString("invoiceNumber") later
     * returns null for dialogs made here.
     */
    public static DialogCardPayment newInstance(double pendingAmount, String totalAmountPayable, String paymentId, CardReader cardReader) {
        Bundle bundle = new Bundle();
        bundle.putDouble("pendingAmount", pendingAmount);
        bundle.putString("totalAmountPayable", totalAmountPayable);
        bundle.putString("paymentId", paymentId);
        bundle.putParcelable("cardReader", cardReader);
        bundle.putInt("transactionMode", 5678);

        DialogCardPayment dialogCardPayment = new DialogCardPayment();
        dialogCardPayment.setArguments(bundle);
        return dialogCardPayment;
    }





    /**
     * Same as the other factory, but with a caller-chosen transactionMode and an invoice number
     * that is passed to finalize after a full payment.
     */
    public static DialogCardPayment newInstance(double pendingAmount, String totalAmountPayable, String paymentId, CardReader cardReader ,int paymentMode,String invoiceNumber) {
        Bundle bundle = new Bundle();
        bundle.putDouble("pendingAmount", pendingAmount);
        bundle.putString("totalAmountPayable", totalAmountPayable);
        bundle.putString("paymentId", paymentId);
        bundle.putParcelable("cardReader", cardReader);
        bundle.putInt("transactionMode",paymentMode);
        bundle.putString("invoiceNumber",invoiceNumber);

        DialogCardPayment dialogCardPayment = new DialogCardPayment();
        dialogCardPayment.setArguments(bundle);
        return dialogCardPayment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_card_payment, container, false);
        // Binding must come before any use of the view fields below.
        ButterKnife.bind(this, view);

        // Requests each permission in turn. The first one refused shows a toast and dismisses the
        // dialog, because the card flow cannot run without it.
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions
                .requestEach(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION
                )
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        if (!permission.granted) {
                            Utility.showToast(getActivity(), "Grant permission to do a card transaction");
                            dismiss();
                        }
                        Logger.v("PERMISSION", " " + permission);
                    }
                });


        // The watcher is attached before the initial setText below, so the pending amount is
        // itself parsed by onTextChanged. That sets amountPaying and the confirm button state
        // before any user input.
        CustomTextWatcher customTextWatcher = new CustomTextWatcher(edtAmount);
        edtAmount.addTextChangedListener(customTextWatcher);
        txtPendingAmount.setText(Utility.doubleToFormattedString(getArguments().getDouble("pendingAmount")));
        // The currency symbol is removed because the watcher keeps digits only and would otherwise
        // rebuild the amount from whatever text remains.
        edtAmount.setText(Utility.doubleToFormattedString(getArguments().getDouble("pendingAmount")).replace(getString(R.string.currency_symbol), ""));
        cardPaymentPresenter = new CardPaymentPresenter(this);

        // The pad enables confirm as soon as signing starts and disables it again when cleared, so
        // a signature-mandatory sale cannot be completed with an empty pad.
        signatureView.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                txtSignatureHint.setVisibility(View.GONE);
                btnConfirm.setAlpha(1f);
                btnConfirm.setEnabled(true);

            }

            @Override
            public void onSigned() {
                btnConfirm.setAlpha(1f);
                btnConfirm.setEnabled(true);

            }

            @Override
            public void onClear() {
                txtSignatureHint.setVisibility(View.VISIBLE);
                btnConfirm.setAlpha(0.5f);
                btnConfirm.setEnabled(false);
            }
        });

        // The dialog cannot be dismissed by back press or outside taps, so closing always goes
        // through closeDialog or the result callbacks.
        setCancelable(false);
        // In mode 5678 the amount cannot be edited: the input, its title, the separator and the
        // clear icon are hidden, and the pending amount set above is charged.
        if (getArguments().getInt("transactionMode") == 5678) {

            edtAmount.setVisibility(View.GONE);
            txtAmountInputTitle.setVisibility(View.GONE);
            serperatorAmount.setVisibility(View.GONE);
            imgClearText.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Resetting to "0.00" runs through the watcher, which sets amountPaying to 0 and updates the
     * button. The cursor is then moved to the end.
     */
    public void clearText() {
        edtAmount.setText("0.00");
        edtAmount.setSelection(edtAmount.getText().length());

    }

    @Override
    public void onAccountSelected(String account) {
        // The reader is taken again from the fragment arguments, so the account choice is applied
        // to the same device the dialog was opened for.
        cardPaymentPresenter.onAccountSelected(account, (CardReader) getArguments().getParcelable("cardReader"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // The window exists only after the dialog has been created. Any failure is logged and
            // the dialog keeps the default animation.
            getDialog().getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void selectAccount() {
        // The account dialog is shown only while this fragment is attached, because
        // getFragmentManager needs an attached fragment.
        if (!isAdded()) {
            return;
        }

        AccountSelectionDialog newFragment = new AccountSelectionDialog();
        // Registers this dialog as the target fragment with request code 10 before showing the
        // account list.
        newFragment.setTargetFragment(DialogCardPayment.this, 10);
        newFragment.show(getFragmentManager(), "dialog");
    }


    /**
     * Reformats the amount as the user types: the typed digits are always read as cents, so the
     * value shifts left as digits are added.
     */
    public class CustomTextWatcher implements TextWatcher {

        EditText editText;

        CustomTextWatcher(EditText editText) {
            this.editText = editText;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            try {
                // Empty text is left alone, so deleting everything does not reset amountPaying.
                if (!charSequence.toString().equals("")) {
                    // The listener is removed before setText below and re-added afterwards;
                    // otherwise writing the formatted text would call this method again without
                    // end.
                    this.editText.removeTextChangedListener(this);

                    // Keep only the digits; the last two are treated as the fractional part
                    String value = charSequence.toString();
                    value = value.replaceAll("[$,.,-,?,#,+,*]", "");
                    // After this second pass only digits are left. For example "1,234.56" becomes
                    // "123456".
                    value = value.replaceAll("(?:\\D*)?\\D+", "");

                    if (value.length() > 0) {
                        try {
                            BigDecimal parsed = new BigDecimal(value);
                            // With scale 2, dividing by 100 moves the last two digits into the
                            // fraction. Example: "123456" parses to 123456.00, which becomes
                            // 1234.56. Typing another 7 gives "1234567", which becomes 12345.67.
                            parsed = parsed.setScale(2, BigDecimal.ROUND_FLOOR).divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);
                            amountPaying = parsed.doubleValue();
                            checkIfCompletePaymentReady(parsed);
                            String formatted = NumberFormat.getCurrencyInstance(Locale.ENGLISH).format(parsed);
                            // Drops the first character of the currency-formatted text, which
                            // leaves the grouped number, for example "1,234.56". The commas are
                            // removed again before the amount goes to the reader.
                            formatted = formatted.substring(1);

                            this.editText.setText(formatted);

                            // The cursor is placed at the end so the next digit is appended and
                            // the cents shift stays consistent.
                            editText.setSelection(formatted.length());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    this.editText.addTextChangedListener(this);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        /**
         * Confirm is enabled only when the entered amount covers the pending amount and the
         * pending amount is at least 10. For example, with 50 pending, typing 50.00 enables it,
         * while 20.00 disables it and the label shows the 20.00 charge.
         */
        public void checkIfCompletePaymentReady(BigDecimal parsed) throws Exception {
            if (parsed.doubleValue() >= getArguments().getDouble("pendingAmount") && getArguments().getDouble("pendingAmount") >= 10) {
                btnConfirm.setAlpha(1f);
                btnConfirm.setEnabled(true);
                // Outside mode 1234 the button label shows the amount to be charged.
                if(paymentMode != 1234)
                setBtnConfirmAmount(Utility.doubleToFormattedString(parsed.doubleValue()));

            } else {
                // In mode 1234 a partial amount only changes the label to "add payment" and leaves
                // the enabled state unchanged.
                if(paymentMode == 1234)
                {
                    btnConfirm.setText(R.string.add_payment);

                }else {
                    btnConfirm.setEnabled(false);
                    btnConfirm.setAlpha(0.5f);
                    // A zero amount leaves just the bare charge text, without an amount.
                    if (parsed.doubleValue() > 0) {
                        setBtnConfirmAmount(Utility.doubleToFormattedString(parsed.doubleValue()));
                    } else {
                        setBtnConfirmAmount(null);
                    }
                }

            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title bar must be removed before any content is set on the window, which is why this
        // is done while the dialog is created.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * Hides the soft keyboard when the amount field loses focus. Failures, for example with no
     * activity attached, are ignored.
     */
    public void focusChanged(boolean hasFocus) {
        if (!hasFocus) {
            try {
                InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(edtAmount.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width1 = size.x;
            // The width is set here, after the dialog is shown, to 90% of the screen. For example
            // a 1080 px wide display gives 972 px, and the height wraps the content.
            dialog.getWindow().setLayout((int) (width1 * 0.90), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        // The reader is disconnected when the view is destroyed, except on a configuration change.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            new CardPayment().disconnectToDevice();
        }
        // With a retained instance, clearing the dismiss message stops the destroyed view from
        // dismissing the retained fragment during a rotation.
        if (getDialog() != null && getRetainInstance()) getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    /**
     * Back out of the payment. Once a server record exists it is marked failed instead of silently
     * abandoned; before that, the user must confirm the cancel.
     */
    public void closeDialog() {


        if(!TextUtils.isEmpty(transactionId))
        {
            // Setting this flag makes updateCardPaymentSuccess hand the result to the host instead
            // of finalizing the payment.
            cardTransactionFailed = true;
            CardReader cardReader = getArguments().getParcelable("cardReader");
            transaction = new Transaction();
            // Whatever the reader last put in the response map is stored together with the FAILED
            // status.
            transaction.setCardTransactionDetails(MRLWrapper.getResponseMap(), PaymentConstants.TransactionStatus.FAILED.getTransactionStatusId());
            transaction.setDeviceId(String.valueOf(cardReader.getDeviceId()));
            transaction.setProcessorId(cardReader.getDeviceProcessorId());
            transaction.setMid(cardReader.getMid());
            transaction.setTid(cardReader.getTid());
            transaction.setTransactionAmount(amountPaying);
            transaction.setDeviceSerialNumber(cardReader.getDeviceSerialNumber());
            transaction.setUsername(cardReader.getUsername());
            cardPaymentPresenter.updateCardTransaction(transaction, getArguments().getString("paymentId"), transactionId);
        }else{

            MRLWrapper.DisconnectReader();
            DialogFragmentConfirm dialogFragmentConfirm = DialogFragmentConfirm.newInstanceWithHeading("Are you sure you want to cancel this payment ?", "Cancel Payment", "Yes","No");
            dialogFragmentConfirm.setCallback(new DialogFragmentConfirm.IDialogConfirmCallback() {
                @Override
                public void handleDialogConfirmCallback(int selection) {
                    // Only selection 0 (the first button, "Yes") cancels. The dialog is dismissed
                    // first, and then the host is told with code 7.
                    if (selection == 0) {
                        dismiss();
                        if (callback != null)
                            callback.cancelPayment(7);
                    }
                }
            });
            dialogFragmentConfirm.show(getFragmentManager(), "dialogConfirm");
        }
    }

    public void setCallback(ICardPaymentCallback callback) {
        this.callback = callback;
    }


    public void clearSignature() {
        signatureView.clear();
    }


    /**
     * Handler for the confirm button. Its branch is chosen by isCardTransactionCompleted first,
     * and then by isRetry.
     */
    public void onAddPaymentClicked() {
        // The close icon is shown by default; each branch that starts work hides it again so the
        // flow is not closed halfway.
        imgClose.setVisibility(View.VISIBLE);
        // A completed card read means this tap records the approved sale on the server along with
        // the card response fields.
        if (isCardTransactionCompleted == 1) {


            AnalyticsUtil.getInstance().startTracking("MRL Transaction");
            imgClose.setVisibility(View.INVISIBLE);
            CardReader cardReader = getArguments().getParcelable("cardReader");
            transaction = new Transaction();
            transaction.setCardTransactionDetails(MRLWrapper.getResponseMap(), PaymentConstants.TransactionStatus.APPROVED.getTransactionStatusId());
            transaction.setDeviceId(String.valueOf(cardReader.getDeviceId()));
            transaction.setProcessorId(cardReader.getDeviceProcessorId());
            transaction.setMid(cardReader.getMid());
            transaction.setTid(cardReader.getTid());
            transaction.setTransactionAmount(amountPaying);
            transaction.setDeviceSerialNumber(cardReader.getDeviceSerialNumber());
            transaction.setUsername(cardReader.getUsername());


            // The signature is compressed as PNG, which ignores the quality value, and stored as
            // Base64 text in the transaction.
            if (isSignatureMandatory) {
                try {
                    ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
                    Bitmap bm = signatureView.getSignatureBitmap();
                    bm.compress(Bitmap.CompressFormat.PNG, 50, byteArrayBitmapStream);
                    byte[] b = byteArrayBitmapStream.toByteArray();
                    transaction.setSignature(new String(Base64.encode(b), "UTF-8"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // An empty response map means no card details were captured, which is logged as a
            // separate screen view.
            if (MRLWrapper.getResponseMap().isEmpty()) {
                ValredexApplication.getInstance().trackScreenView("MRL Transaction" + " Card Details not captured");
            }
            // The response fields and ids are sent to analytics under the keys A to I. A missing
            // field is simply left out by JSONObject.put.
            JSONObject properties = new JSONObject();
            try {
                properties.put("A", MRLWrapper.getResponseMap().get("RRN"));
                properties.put("B", transactionId);
                properties.put("C", getArguments().getString("paymentId"));
                properties.put("D", MRLWrapper.getResponseMap().get("Approval_Code"));
                properties.put("E", MRLWrapper.getResponseMap().get("Amount"));
                properties.put("F", MRLWrapper.getResponseMap().get("Card_Type"));
                properties.put("G", MRLWrapper.getResponseMap().get("Card_Label"));
                properties.put("H", MRLWrapper.getResponseMap().get("Sign_Mandatory"));
                properties.put("I", MRLWrapper.getResponseMap().get("Online_Pin"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            AnalyticsUtil.getInstance().setCustomPropertiesForCard("MRL Transaction", properties);

            for (Map.Entry entry : MRLWrapper.getResponseMap().entrySet()) {
                Log.e("CardPayment : ", "MRLWrapper.getResponseMap() : " + "key is: " + entry.getKey());
            }
            cardPaymentPresenter.updateCardTransaction(transaction, getArguments().getString("paymentId"), transactionId);


        } else {
            // After a card failure with the reader still connected, the sale runs again for the
            // edited amount, with grouping commas removed.
            if (isRetry == 1) {
                cardPaymentPresenter.doSaleTransaction(edtAmount.getText().toString().replaceAll(",", ""), (CardReader) getArguments().getParcelable("cardReader"));
                btnConfirm.setText(R.string.waiting_for_payment);
                btnConfirm.setAlpha(0.5f);
                btnConfirm.setEnabled(false);
                imgClose.setVisibility(View.INVISIBLE);

            } else if (isRetry == 2) {
                connectWithDeviceSuccess();
                btnConfirm.setText(R.string.waiting_for_payment);
                btnConfirm.setAlpha(0.5f);
                btnConfirm.setEnabled(false);
                imgClose.setVisibility(View.INVISIBLE);
            } else if (amountPaying >= 1 && amountPaying <= Utility.formattedStringToDouble(txtPendingAmount.getText().toString())) {
                cardPaymentPresenter.connectToDevice((CardReader) getArguments().getParcelable("cardReader"));
                btnConfirm.setText(R.string.waiting_for_payment);
                btnConfirm.setAlpha(0.5f);
                btnConfirm.setEnabled(false);
                imgClose.setVisibility(View.INVISIBLE);
            } else {
                DialogError dialogError = DialogError.newInstance("Please enter a valid amount to perform a transaction", "Enter Amount", false);
                dialogError.show(getFragmentManager(), "dialogError");
            }
        }

    }

    @Override
    public void connectWithDeviceSuccess() {

        // Builds the server payment record once the reader is connected. Its result arrives
        // through onProcessSuccess or onProcessFailed.
        PaymentRecord transactionRequest = new PaymentRecord();
        transactionRequest.setAccessToken(ValredexApplication.getInstance().getSignedInUser().getAuthKey());
        CardReader cardReader = getArguments().getParcelable("cardReader");
        try {
            // The reader's ids and credentials are written into a JSON string by hand. deviceId is
            // left unquoted, so it is sent as a number, and any exception leaves the parameter
            // unset.
            transactionRequest.setAdditionalParameter("{  \"tid\": \"" + cardReader.getTid() + "\",  \"deviceId\": " + cardReader.getDeviceId() + ",  \"mid\": \"" + cardReader.getMid() + "\",  \"username\": \"" + cardReader.getUsername() + "\",  \"deviceProcessorId\": \"" + cardReader.getDeviceProcessorId() + "\",  \"password\": \"" + cardReader.getPassword() + "\"}");
        } catch (Exception e) {

        }
        // Currency id "25" is passed as given.
        transactionRequest.setCurrencyId("25");
        transactionRequest.setPaymentAmount(amountPaying);

        transactionRequest.setTransactionTypeId(PaymentConstants.TransactionType.CARD.getTransactionTypeId());
        transactionRequest.setPaymentId(getArguments().getString("paymentId"));
        cardPaymentPresenter.processTransaction(transactionRequest);
    }

    @Override
    public void connectWithDeviceFailed(String errorCode) {
        Utility.showToast(getActivity(), "Device Connected Failed");
        // Resetting isRetry to 0 makes the next confirm tap connect to the device again from
        // scratch.
        isRetry = 0;
        btnConfirm.setAlpha(1f);
        btnConfirm.setEnabled(true);
        imgClose.setVisibility(View.VISIBLE);
        btnConfirm.setText(R.string.retry_payment);
        imgProcess.setImageDrawable(getResources().getDrawable(R.drawable.icon_card_failed));
        txtMessageState.setText("CONNECTION FAILED \n"+" ERROR CODE: "+errorCode+"\n RESPONSE MESSAGE: "+PaymentConstants.getErrorMessage(errorCode));
    }

    /**
     * Runs after a sale without an RRN has been reversed. The sale is recorded as failed with code
     * EP508 under the existing track id.
     */
    @Override
    public void onTransactionReversedSuccess() {
        Utility.showToast(getActivity(), "Card transaction failed.");
        // The flag stops updateCardPaymentSuccess from finalizing, so the host gets the failed
        // transaction instead.
        cardTransactionFailed = true;
        imgProcess.setImageDrawable(getResources().getDrawable(R.drawable.icon_card_failed));
        txtMessageState.setText("Payment failed \n ERROR CODE: EP508"+"\n  RESPONSE MESSAGE: "+PaymentConstants.getErrorMessage("EP508"));
        CardReader cardReader = getArguments().getParcelable("cardReader");
        transaction = new Transaction();
        transaction.setTransactionStatusId(PaymentConstants.TransactionStatus.FAILED.getTransactionStatusId());
        transaction.setErrorMessage("Transaction Reversed");
        transaction.setErrorCode("EP508");
        transaction.setDeviceId(String.valueOf(cardReader.getDeviceId()));
        transaction.setProcessorId(cardReader.getDeviceProcessorId());
        transaction.setMid(cardReader.getMid());
        transaction.setTid(cardReader.getTid());
        transaction.setTransactionAmount(amountPaying);
        transaction.setDeviceSerialNumber(cardReader.getDeviceSerialNumber());
        transaction.setUsername(cardReader.getUsername());
        cardPaymentPresenter.updateCardTransaction(transaction,  getArguments().getString("paymentId"), transactionId);
    }

    @Override
    public void onMDRConfirmationRequired() {
        // The first instance is replaced at once by the newInstance result. The presenter is the
        // callback, so the user's MDR answer goes straight back to it.
        DialogMDRConfimation dialogMDRConfimation = new DialogMDRConfimation();
        dialogMDRConfimation = DialogMDRConfimation.newInstance(PaymentConstants.ProcessorType.MRL.getProcessorId());
        dialogMDRConfimation.setCallback(cardPaymentPresenter);
        dialogMDRConfimation.show(getFragmentManager(),"DialogMDRConfimation");
    }

    /**
     * Lets the presenter re-enable the confirm button and close icon without changing the label.
     */
    @Override
    public void ChangeText()
    {
        btnConfirm.setAlpha(1f);
        btnConfirm.setEnabled(true);
        imgClose.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTransactionReversedFailed() {
        DialogOK dialogOK = DialogOK.newInstance("Failed to reverse the transaction", "Retry", true);
        // The OK button retries the reversal on the same reader. Each further failure comes back
        // here and offers another retry.
        dialogOK.setCallback(new DialogOK.IDialogOKCallback() {
            @Override
            public void handleDialogOKCallback() {
                cardPaymentPresenter.reverseTransaction((CardReader) getArguments().getParcelable("cardReader"));
            }
        });
        dialogOK.show(getFragmentManager(), "dialogError");

    }

    /**
     * Runs when the reader reports an approved sale. It either reverses the sale, asks for a
     * signature, or records the approval right away.
     */
    @Override
    public void cardPaymentSuccess() {
        imgClose.setVisibility(View.INVISIBLE);
        // Without an RRN the sale cannot be recorded, so it is reversed
        if (TextUtils.isEmpty((CharSequence) MRLWrapper.getResponseMap().get("RRN"))) {
            try {
                // The device is disconnected before reversing, and return skips the success
                // handling. If this throws, the code falls through to the normal success path.
                cardPaymentPresenter.disconnectToDevice();
                cardPaymentPresenter.reverseTransaction((CardReader) getArguments().getParcelable("cardReader"));
                return;
            } catch (Exception ex) {

            }
        }
        // When a signature is needed, the pad is shown and confirm stays disabled until signing
        // starts. The completed flag makes the later confirm tap record the approval with the
        // image.
        if (isSignatureMandatory()) {
            signatureContainer.setVisibility(View.VISIBLE);
            isSignatureMandatory = true;
            btnConfirm.setText(R.string.done);
            btnConfirm.setAlpha(0.5f);
            btnConfirm.setEnabled(false);
            imgClose.setVisibility(View.INVISIBLE);
            isRetry = -1;
            isCardTransactionCompleted = 1;
        } else
        {
            txtMessageState.setText("Payment successful");
            isRetry = -1;
            isCardTransactionCompleted = 1;
            // Without a signature the approval is recorded straight away by calling the confirm
            // handler, which now takes its completed branch.
            cardPaymentPresenter.disconnectToDevice();
            imgProcess.setImageDrawable(getResources().getDrawable(R.drawable.icon_card_success));
            btnConfirm.setText(R.string.done);
            btnConfirm.setAlpha(1f);
            btnConfirm.setEnabled(true);
            imgClose.setVisibility(View.VISIBLE);
            onAddPaymentClicked();
        }
    }

    /**
     * Returns false only when Online_Pin is "1". In every other case, including a missing map
     * entry, it returns true, because both remaining paths return true.
     */
    private boolean isSignatureMandatory() {

        if (MRLWrapper.getResponseMap().get("Online_Pin") != null) {
            if (MRLWrapper.getResponseMap().get("Online_Pin").equals("1")) {
                return false;
            }
        }
        if (MRLWrapper.getResponseMap().get("Sign_Mandatory") != null) {
            if (MRLWrapper.getResponseMap().get("Sign_Mandatory").equals("1")) {
                return true;
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps transactionId, the flags and the presenter across
        // configuration changes while a sale may be in progress.
        setRetainInstance(true);
        try {
            // A callback set earlier with setCallback is kept. Otherwise the activity is used if
            // it implements ICardPaymentCallback, and a cast failure leaves it null.
            if (callback == null) {
                callback = (ICardPaymentCallback) getActivity();
            }
        } catch (ClassCastException e) {

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity callback is replaced by the newly attached activity, but a non-activity
        // callback given through setCallback is never overwritten.
        if ((callback == null || callback instanceof Activity) && activity instanceof ICardPaymentCallback) {
            callback = (ICardPaymentCallback) activity;
        }
    }

    @Override
    public void dismiss() {
        // Every dismiss disconnects the reader first, including the dismisses after success,
        // failure and cancel.
        cardPaymentPresenter.disconnectToDevice();
        super.dismiss();
    }

    @Override
    public void cardPaymentStatus(int status) {
        // The reader may send the same status many times, so the image and text change only when
        // the status code changes.
        if (lastState == status) {
            return;
        }
        lastState = status;
        if (status == 1007) {
            txtMessageState.setText(R.string.verifying);
            imgProcess.setImageDrawable(getResources().getDrawable(R.drawable.icon_card_processing));
        } else if (status == 1002) {
            imgProcess.setImageDrawable(getResources().getDrawable(R.drawable.icon_card_enter_pin));
            txtMessageState.setText(R.string.enter_pin_message);

        } else if (status == 1003) {
            imgProcess.setImageDrawable(getResources().getDrawable(R.drawable.icon_card_processing));
            txtMessageState.setText(R.string.verifying);
        } else {
            imgProcess.setImageDrawable(getResources().getDrawable(R.drawable.icon_card_processing));
            txtMessageState.setText(R.string.verifying);
        }
    }

    @Override
    public void cardPaymentFailed(String errorCode) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Error Code",errorCode);
            jsonObject.put("Error Message",PaymentConstants.getErrorMessage(errorCode));
            // The failure is tracked in Mixpanel with its code and message, and any tracking error
            // is ignored so the UI update below still runs.
            ValredexApplication.getInstance().getMixpanel().track("MRL card transaction failed",jsonObject);
        }catch (Exception e)
        {

        }


        isCardTransactionCompleted = -1;
        lastState = -1;
        // isRetry becomes 1 only while the reader stays connected. Otherwise it keeps its previous
        // value, and with 0 the next tap reconnects first.
        if (CardPayment.isDeviceConnected() == 1) {
            isRetry = 1;
        }


        imgClose.setVisibility(View.VISIBLE);
        btnConfirm.setText(R.string.retry_payment);
        imgProcess.setImageDrawable(getResources().getDrawable(R.drawable.icon_card_failed));
        txtMessageState.setText("Payment failed \n ERROR CODE: " + errorCode +"\n  RESPONSE MESSAGE: "+PaymentConstants.getErrorMessage(errorCode));
        btnConfirm.setAlpha(1f);
        btnConfirm.setEnabled(true);

    }



    @Override
    public void onProcessFailed(APIError apiError) {
        imgClose.setVisibility(View.VISIBLE);
        // Retrying re-sends the payment record only, through connectWithDeviceSuccess in
        // onAddPaymentClicked.
        isRetry = 2;
        imgProcess.setImageDrawable(getResources().getDrawable(R.drawable.icon_card_failed));
        btnConfirm.setText(R.string.retry_payment);
        txtMessageState.setText("Payment failed \n RESPONSE MESSAGE: " + apiError.getMessage());
        btnConfirm.setAlpha(1f);
        btnConfirm.setEnabled(true);
        Utility.showToast(getActivity(), apiError.getMessage());
    }

    @Override
    public void onProcessSuccess(String trackId) {
        imgClose.setVisibility(View.INVISIBLE);
        // The track id is kept for every later update of this payment, and editing the amount is
        // locked so the sale matches the record.
        this.transactionId = trackId;
        edtAmount.setEnabled(false);
        cardPaymentPresenter.doSaleTransaction(edtAmount.getText().toString().replaceAll(",", ""), (CardReader) getArguments().getParcelable("cardReader"));
    }

    @Override
    public void updateCardPaymentFailed(APIError apiError) {

        DialogError dialogError = DialogError.newInstance(apiError.getMessage(), "Error", false);
        dialogError.show(getFragmentManager(), "dialog");
    }

    /**
     * The parameter hides the transaction field, so the else branch passes the transaction
     * received here, while finalizeSuccess uses the field.
     */
    @Override
    public void updateCardPaymentSuccess(Transaction transaction) {

        imgClose.setVisibility(View.INVISIBLE);
        new CardPayment().completeTransaction();


        // Finalizes only when a total was given, no failure was recorded, and the paid amount
        // equals the total exactly. For example, paying 40.00 of a 100.00 total returns the
        // transaction to the host instead.
        if (getArguments().getString("totalAmountPayable") != null
                && !cardTransactionFailed
                && amountPaying == Utility.formattedStringToDouble(getArguments().getString("totalAmountPayable"))) {


            cardPaymentPresenter.finalize(getArguments().getString("paymentId"),getArguments().getString("invoiceNumber"));

        } else {
            if (callback != null) {
                transaction.setTransactionTypeId(PaymentConstants.TransactionType.CARD.getTransactionTypeId());
                callback.cardPaymentStatus(transaction);
            }
            dismiss();
        }
    }


    /**
     * Builds the label from the charge text plus an optional amount, for example the charge text
     * followed by " 20.00".
     */
    public void setBtnConfirmAmount(String amount) {
        String buttonMessage = getString(R.string.charge);

        if (null != amount) {
            buttonMessage += " " + amount;
        }
        btnConfirm.setText(buttonMessage);
    }

    @Override
    public void displayLoading() {
        // An open spinner is closed before a new one is made, so only one is shown at a time and
        // the field always points to the visible one.
        if(progressView!= null && progressView.isShowing())
        {
            progressView.dismiss();
        }
         progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDimAmount(0.5f)
                .setCancellable(false);
                progressView.show();
    }


    @Override
    public void hideLoading() {
        if(progressView!= null && progressView.isShowing())
        {
            progressView.dismiss();
        }
    }

    @Override
    public void finalizeFailed(APIError error) {
        DialogError dialogError = DialogError.newInstance(error.getMessage(), "Error", false);
        // The error dialog is added through the activity's fragment manager, and
        // commitAllowingStateLoss lets it go in even after the activity has saved its state.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .add(android.R.id.content, dialogError)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void finalizeSuccess(String checksum, String invoiceNumber) {
        // Uses the field set when the card result was recorded, and it reaches the host together
        // with the invoice number returned by finalize.
        transaction.setTransactionTypeId(PaymentConstants.TransactionType.CARD.getTransactionTypeId());
        callback.onPaymentFinalizedWithTransaction(transaction, invoiceNumber);
        dismiss();
    }

    /**
     * Contract for the host: a recorded partial or failed transaction, a finalized payment with
     * its invoice number, or a cancel code.
     */
    public interface ICardPaymentCallback {
        void cardPaymentStatus(Transaction transaction);
        void onPaymentFinalizedWithTransaction(Transaction transaction, String invoiceNumber);
        void cancelPayment(int cancelCardSwipe);
    }
}
