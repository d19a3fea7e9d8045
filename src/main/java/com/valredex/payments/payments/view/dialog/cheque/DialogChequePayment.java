/*
 * Collects a cheque payment (amount, cheque number, bank name, cheque date and up to two photos of
 * the cheque) and passes it to ChequePaymentPresenter. Every edit to an input runs
 * checkIfCompletePaymentReady, which enables the confirm button only when the amount reaches the
 * pending amount from the arguments and the three text fields are non-blank. Photos come back
 * through onImageCaptured and the date through handleDatePickerCallback, both via target-fragment
 * callbacks. The presenter replies through the IChequePaymentDialogView methods, and success
 * results go to the IChequeDialogCallback, which has to be set with setCallback before a success
 * arrives.
 */
package com.valredex.payments.payments.view.dialog.cheque;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.valredex.payments.R;
import com.valredex.payments.customview.PriceEditText;
import com.valredex.payments.customview.dialogs.CaptureImageDialog;
import com.valredex.payments.customview.dialogs.DatePickerFragment;
import com.valredex.payments.customview.dialogs.DialogError;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.payments.view.dialog.cheque.model.ChequePaymentPresenter;
import com.valredex.payments.payments.view.dialog.cheque.model.IChequePaymentDialogView;
import com.valredex.payments.utility.BaseDialog;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.permissionHelper.Permission;
import com.valredex.payments.utility.permissionHelper.RxPermissions;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

import rx.functions.Action1;

public class DialogChequePayment extends BaseDialog implements
        CaptureImageDialog.ICaptureImageCallback,
        DatePickerFragment.IDialogDatePickerCallback, IChequePaymentDialogView {

    private String TAG = "DialogChequePayment";

    @BindView(R.id.txtPendingAmount)
    TextView txtPendingAmount;
    @BindView(R.id.txtDate)
    TextView txtDate;
    @BindView(R.id.edtAmount)
    PriceEditText edtAmount;
    @BindView(R.id.edtChequeNumber)
    EditText edtChequeNumber;
    @BindView(R.id.edtBankName)
    EditText edtBankName;
    @BindView(R.id.imgCheque)
    ImageView imgCheque;
    /**
     * Tapping this layout captures the second cheque image, and it is made visible once the first
     * image has been captured.
     */
    @BindView(R.id.layoutVat2)
    FrameLayout frmSendPictureLayout;
    @BindView(R.id.imgCheque2)
    ImageView imgCheque2;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;
    @BindView(R.id.txtAmountInputTitle)
    TextView txtAmountInputTitle;
    @BindView(R.id.serperatorAmount)
    View serperatorAmount;
    @BindView(R.id.imgClearText)
    ImageView imgClearText;

    /**
     * Setting "0.00" goes through CustomTextWatcher, which parses it to 0.00 and rechecks
     * readiness; moving the cursor to the end makes new digits append from the right.
     */
    public void clearText() {
        edtAmount.setText("0.00");
        edtAmount.setSelection(edtAmount.getText().length());
    }

    @OnFocusChange(R.id.edtAmount)
    public void focusChanged(boolean hasFocus) {
        // The keyboard is hidden only when focus leaves the amount field, and any failure, such as
        // a missing activity, is ignored.
        if (!hasFocus) {
            try {
                InputMethodManager imm =
                        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtAmount.getWindowToken(), 0);
            } catch (Exception e) {
            }
        }
    }

    private ProgressView progressView;
    /**
     * Stays null until the first capture, and whether it is null decides which slot request code 0
     * fills.
     */
    private String chequeImagePath;
    private String cheque2ImagePath;
    /**
     * Holds the last amount parsed by CustomTextWatcher and drives readiness and the button label.
     */
    private double amountPaying;
    private ChequePaymentPresenter chequePaymentPresenter;
    private IChequeDialogCallback callback;
    /**
     * Read from the arguments in onCreateView; when it is 1234 the button shows the add_payment
     * text instead of a charge amount.
     */
    private int paymentMode;
    /**
     * Mirrors whether checkIfCompletePaymentReady last enabled the confirm button.
     */
    private boolean chargeReady = false;

    /**
     * Always stores transactionMode 5678, which makes onCreateView hide the amount input, so the
     * amount stays at the prefilled pending amount.
     */
    public static DialogChequePayment newInstance(double pendingAmount, double totalAmountPayable, String paymentId,
                                                  String invoiceNumber) {
        Bundle args = new Bundle();
        args.putDouble("pendingAmount", pendingAmount);
        args.putDouble("totalAmountPayable", totalAmountPayable);
        args.putString("paymentId", paymentId);
        args.putString("invoiceNumber", invoiceNumber);
        args.putInt("transactionMode", 5678);
        Calendar.getInstance();

        DialogChequePayment dialogFragment = new DialogChequePayment();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    /**
     * Stores the caller's mode but no invoiceNumber, so the invoice number read in
     * onAddPaymentClicked is null for dialogs built here.
     */
    public static DialogChequePayment newInstance(double pendingAmount, double totalAmountPayable, String paymentId,
                                                  int mode) {
        Bundle args = new Bundle();
        args.putDouble("pendingAmount", pendingAmount);
        args.putDouble("totalAmountPayable", totalAmountPayable);
        args.putString("paymentId", paymentId);
        args.putInt("transactionMode", mode);
        Calendar.getInstance();

        DialogChequePayment dialogFragment = new DialogChequePayment();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    /**
     * Keeps the amount field formatted as a two-decimal money value, with each typed digit
     * shifting in from the right, and updates amountPaying and the readiness state on every
     * change.
     */
    public class CustomTextWatcher implements TextWatcher {

        EditText editText;

        CustomTextWatcher(EditText e) {
            editText = e;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                if (!s.toString().equals("")) {
                    // Detaching first stops the setText below from re-entering this watcher; it is
                    // reattached only after a successful reformat.
                    editText.removeTextChangedListener(this);
                    // Strips the listed symbols, then every remaining non-digit, leaving only the
                    // digit string, e.g. "123.456" becomes "123456".
                    String cleanString = s.toString().replaceAll("[$,.,-,?,#,+,*]", "");
                    cleanString = cleanString.replaceAll("(?:\\D*)?\\D+", ""); //remove all non-digits in a string
                    if ((cleanString.length() > 0)) {
                        try {
                            // The digits are read as a whole number of cents: 123456 is scaled to
                            // 123456.00 and divided by 100 at scale 2, rounding down, giving
                            // 1234.56.
                            BigDecimal parsed = new BigDecimal(cleanString)
                                    .setScale(2, BigDecimal.ROUND_FLOOR)
                                    .divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);
                            amountPaying = parsed.doubleValue();

                            checkIfCompletePaymentReady(amountPaying);
                            // Formats with grouping and two decimals, e.g. 1234.56 gives a
                            // currency symbol followed by "1,234.56", and the substring drops that
                            // leading symbol character.
                            String formatted = NumberFormat.getCurrencyInstance(Locale.ENGLISH).format(parsed);
                            formatted = formatted.substring(1);
                            editText.setText(formatted);
                            editText.setSelection(formatted.length());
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

    /**
     * Reruns the readiness check with the last parsed amount when the cheque number, bank name or
     * date changes; the amount itself is not reparsed here.
     */
    private TextWatcher secondaryTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                checkIfCompletePaymentReady(amountPaying);
            } catch (Exception e) {

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreate");
        View v = inflater.inflate(R.layout.dialog_cheque_payment, container, false);
        ButterKnife.bind(this, v);
        paymentMode = getArguments().getInt("transactionMode");
        // The watcher is attached before the field is prefilled, so the prefill is parsed into
        // amountPaying and sets the initial button state.
        edtAmount.addTextChangedListener(new CustomTextWatcher(edtAmount));
        edtAmount.setDefaultMaxValue(99999999.0);
        edtAmount.setMaxValue(99999999.0);
        edtChequeNumber.addTextChangedListener(secondaryTextWatcher);
        edtBankName.addTextChangedListener(secondaryTextWatcher);
        txtDate.addTextChangedListener(secondaryTextWatcher);

        // Prefills the amount with the pending amount and also shows it in the summary text.
        edtAmount.setText(Utility.doubleToString(getArguments().getDouble("pendingAmount")));
        txtPendingAmount.setText(Utility.doubleToFormattedString(getArguments().getDouble("pendingAmount")));

        chequePaymentPresenter = new ChequePaymentPresenter(this);
        // In mode 5678 the amount cannot be edited, so the payment is always the pending amount
        // that was prefilled.
        if (getArguments().getInt("transactionMode") == 5678) {
            edtAmount.setVisibility(View.GONE);
            txtAmountInputTitle.setVisibility(View.GONE);
            imgClearText.setVisibility(View.GONE);
        }

        return v;
    }

    public void setupFullPaymentMode() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // The fragment instance survives configuration changes, so image paths and amountPaying
        // are kept; onDestroyView clears the dismiss message because of this.
        setRetainInstance(true);
    }

    public void setCallback(IChequeDialogCallback cb) {
        this.callback = cb;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background define the dialog's
        // look.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return dialog;

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Let's stretch the dialog window !
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            // Sets the width to 90% of the display width, e.g. 1080 px gives 972 px, with the
            // height wrapping the content.
            dialog.getWindow().setLayout((int) (width * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        // retained instance: clear the dismiss message before the view is destroyed
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @OnClick(R.id.imgClose)
    public void closeDialog() {
        this.dismiss();
    }

    @OnClick(R.id.btnConfirm)
    public void onAddPaymentClicked() {
        // The amount comes from PriceEditText, not from amountPaying. Both image paths are sent;
        // the second is null when no second image was captured.
        chequePaymentPresenter.processTransaction(getArguments().getDouble("totalAmountPayable"),
                edtAmount.getPriceAsDouble(), edtChequeNumber.getText().toString(),
                edtBankName.getText().toString(), txtDate.getText().toString(), chequeImagePath, cheque2ImagePath,
                getArguments().getString("paymentId"), getArguments().getString("invoiceNumber"));
    }

    @OnClick(R.id.txtScanCheque)
    public void captureNextImage() {
        // Request code 0 lets showCaptureImageDialog pick the first empty image slot.
        showCaptureImageDialog(0);
    }

    @OnClick(R.id.imgCheque)
    public void captureImage() {
        // Request code 1 always recaptures the first cheque image.
        showCaptureImageDialog(1);
    }

    @OnClick(R.id.layoutVat2)
    public void captureImage2() {
        // Request code 2 always recaptures the second cheque image.
        showCaptureImageDialog(2);
    }

    @OnClick(R.id.txtDate)
    public void getChequeDate() {
        // The picker is limited to dates from three months before to three months after the
        // current date.
        Calendar threeMonthsAgoCal = Calendar.getInstance();
        threeMonthsAgoCal.add(Calendar.MONTH, -3);
        Calendar threeMonthsLaterCal = Calendar.getInstance();
        threeMonthsLaterCal.add(Calendar.MONTH, 3);

        DatePickerFragment dialog = DatePickerFragment.newInstance(threeMonthsAgoCal.getTime(),
                threeMonthsLaterCal.getTime(), null);
        // Targeting this fragment is what lets the picker deliver its result to
        // handleDatePickerCallback.
        dialog.setTargetFragment(this, 1);
        dialog.show(getFragmentManager(), "dialogDatePicker");
    }

    @Override
    public void handleDatePickerCallback(String selectedDate) {
        // Setting the text fires secondaryTextWatcher, so readiness is rechecked with the new
        // date.
        txtDate.setText(selectedDate);
    }

    @Override
    public void onImageCaptured(String imagePath, int targetRequestCode) {
        Log.e("Cheque", "imagePath=" + imagePath + "|targetRequestCode=" + targetRequestCode);
        // Code 1 fills the first slot and reveals the second slot's layout, code 2 fills the
        // second slot, and any other code is ignored; the image is decoded at full size from the
        // file path.
        if (targetRequestCode == 1) {
            chequeImagePath = imagePath;
            imgCheque.setImageBitmap(BitmapFactory.decodeFile(chequeImagePath));
            frmSendPictureLayout.setVisibility(View.VISIBLE);
        } else if (targetRequestCode == 2) {
            cheque2ImagePath = imagePath;
            imgCheque2.setImageBitmap(BitmapFactory.decodeFile(cheque2ImagePath));
        }
    }

    @Override
    public void onProcessFailed(String errorMessage) {
        // The error is shown over this dialog, which stays open so the user can correct the input
        // and retry.
        DialogError errorDialog = DialogError.newInstance(errorMessage, "Error", false);
        errorDialog.show(getFragmentManager(), "dialogError");
    }

    @Override
    public void onProcessSuccess(String transactionId) {
        // Reports the amount from the PriceEditText, the same value that was sent to the
        // presenter.
        callback.onChequeTransactionSuccess(edtAmount.getPriceAsDouble());
        dismiss();
    }

    public void showCaptureImageDialog(final int requestCode) {
        // Each emitted Permission is checked, and the capture dialog opens only when CAMERA is
        // granted; a denial does nothing.
        final RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions
                .requestEach(Manifest.permission.CAMERA)
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        Log.v("PERMISSION", " " + permission);
                        if (permission.name.equals(Manifest.permission.CAMERA)) {
                            if (permission.granted) {
                                // request code 0 auto-selects: first image if empty, else the second one
                                int nextImageCaptureReqCode;
                                // For example, the scan button with no first image yet gives code
                                // 1, and with a first image already captured it gives code 2.
                                if (requestCode == 0) {
                                    if (chequeImagePath == null) {
                                        nextImageCaptureReqCode = 1;
                                    } else {
                                        nextImageCaptureReqCode = 2;
                                    }
                                } else {
                                    nextImageCaptureReqCode = requestCode;
                                }

                                CaptureImageDialog dialog = new CaptureImageDialog();
                                dialog.setTargetFragment(DialogChequePayment.this, nextImageCaptureReqCode);
                                dialog.show(getFragmentManager(), "dialog");
                            }

                        }
                    }
                });
    }

    @Override
    public void finalizeFailed(String errorMessage) {
        DialogError errorDialog = DialogError.newInstance(errorMessage, "Error", false);
        errorDialog.show(getFragmentManager(), "dialogError");
    }

    @Override
    public void finalizeSuccess(String checksum, String invoiceNumber) {
        // Builds a cheque-type Transaction carrying the entered amount for the callback.
        Transaction transaction = new Transaction();
        transaction.setTransactionAmount(edtAmount.getPriceAsDouble());
        transaction.setTransactionTypeId(PaymentConstants.TransactionType.CHEQUE.getTransactionTypeId());
        callback.onPaymentFinalizedWithTransaction(transaction, invoiceNumber);
        dismiss();
    }

    @Override
    public void displayLoading() {
        // Shows a non-cancellable dimmed spinner; each call creates a new ProgressView and
        // replaces the stored reference that hideLoading dismisses.
        progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressView.show();
    }

    @Override
    public void hideLoading() {
        if (progressView != null && progressView.isShowing()) {
            progressView.dismiss();
        }
    }

    public void checkIfCompletePaymentReady(double amountPaying) throws Exception {
        // Readiness needs amountPaying to be at least the pending amount (equal counts) and all
        // three text fields non-blank; e.g. with a pending amount of 100, an amount of 100.00 and
        // every field filled, the button is enabled.
        if (amountPaying >= getArguments().getDouble("pendingAmount") &&
                !isChequeDateEmpty() &&
                !isChequeNumberEmpty() &&
                !isBankNameEmpty()) {
            chargeReady = true;
            btnConfirm.setAlpha(1.0f);
            btnConfirm.setEnabled(true);
            // In mode 1234 the button label is left as it is when the button becomes enabled.
            if (paymentMode != 1234) {
                setBtnConfirmAmount(Utility.doubleToFormattedString(amountPaying));
            }
        } else {
            chargeReady = false;
            if (paymentMode == 1234) {
                btnConfirm.setText(R.string.add_payment);
            } else {
                // When not ready, a positive amount still shows as "charge" plus the formatted
                // amount, e.g. 50 against a pending 100, while zero shows the bare charge text.
                if (amountPaying > 0.0) {
                    setBtnConfirmAmount(Utility.doubleToFormattedString(amountPaying));
                } else {
                    setBtnConfirmAmount(null);
                }
            }
            btnConfirm.setEnabled(false);
            btnConfirm.setAlpha(0.5f);
        }
    }

    public void setBtnConfirmAmount(String amount) {
        // The label is the charge string, followed by a space and the amount only when an amount
        // is given.
        String text = getString(R.string.charge);
        if (amount != null) {
            text = text + " " + amount;
        }
        btnConfirm.setText(text);
    }

    public boolean isChequeNumberEmpty() {
        // Trimming makes whitespace-only input count as empty.
        return TextUtils.isEmpty(edtChequeNumber.getText().toString().trim());
    }

    public boolean isBankNameEmpty() {
        return TextUtils.isEmpty(edtBankName.getText().toString().trim());
    }

    public boolean isChequeDateEmpty() {
        return TextUtils.isEmpty(txtDate.getText().toString().trim());
    }

    /**
     * onChequeTransactionSuccess follows a successful processTransaction, and
     * onPaymentFinalizedWithTransaction follows a successful finalize; in both cases the dialog
     * then dismisses itself.
     */
    public interface IChequeDialogCallback {
        public void onChequeTransactionSuccess(double amountPaid);

        public void onPaymentFinalizedWithTransaction(Transaction t, String invoiceNumber);
    }
}
