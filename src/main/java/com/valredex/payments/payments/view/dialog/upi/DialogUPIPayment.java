package com.valredex.payments.payments.view.dialog.upi;

import android.app.Dialog;
import android.app.TimePickerDialog;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.DatePickerFragment;
import com.valredex.payments.customview.dialogs.DialogError;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.payments.view.dialog.upi.model.IUPIPaymentDialogView;
import com.valredex.payments.payments.view.dialog.upi.model.UPIPaymentPresenter;
import com.valredex.payments.utility.BaseDialog;
import com.valredex.payments.utility.Utility;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * UI class to process a UPI transaction and display date & time picker
 * to add a payment request.
 */
public class DialogUPIPayment extends BaseDialog implements DatePickerFragment.IDialogDatePickerCallback, IUPIPaymentDialogView {

    TextView txtPendingAmount;
    TextView txtDate;
    TextView txtCollectNow;
    TextView txtCollectLater;
    TextView txtDateLabel;
    TextView txtTimeLabel;
    TextView txtTime;
    EditText edtRemark;
    EditText edtVirtualAddress;
    Button btnConfirm;
    private IUPIDialogCallback callback;
    private UPIPaymentPresenter presenter;
    private ProgressView progressView;
    private boolean isCollectNowRequest = true;
    private double amountPaying;
    private int transactionMode;
    /**
     * Text watcher on the address and remark fields that re-checks whether the payment
     * can be confirmed once the amount covers the pending amount.
     */
    private TextWatcher addressAndRemarkNonEmpty = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.e("DialogUPIPayment", "pendingAmount=" + getArguments().getDouble("pendingAmount") + "|addressString=" + edtVirtualAddress.getText().toString() + "|remark=" + edtRemark.getText().toString() );
            Log.e("DialogUPIPayment", "amountPaying=" + amountPaying + "|isAddressEmpty=" + isAddressEmpty() + "|isRemarkEmpty=" + isRemarkEmpty() );

            // The readiness check runs only once the amount covers the pending amount. Below that,
            // the button is left in whatever state the amount watcher last set.
            if (amountPaying >= getArguments().getDouble("pendingAmount")) {
                try {
                    // Exceptions are swallowed, so a failure while updating the button never
                    // interrupts typing in the address or remark field.
                    checkIfCompletePaymentReady(amountPaying);
                } catch (Exception e) {}
            }
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Creates a new instance of the dialog
     *
     * @param pendingAmount Pending amount to collect via UPI payment
     * @param paymentId     Payment id to connect the payment request to
     * @return Instance of the DialogUPIPayment class
     */
    public static DialogUPIPayment newInstance(double pendingAmount, double totalAmountPayable, String paymentId) {
        Log.e("DialogUPIPayment", "pendingAmount=" + pendingAmount + "|totalAmountPayable=" + totalAmountPayable + "|paymentId" + paymentId + "|splitPayment=PaymentConstants.TransactionMode.FULL");

        Bundle arguments = new Bundle();
        arguments.putDouble("pendingAmount", pendingAmount);
        arguments.putDouble("totalAmountPayable", totalAmountPayable);
        arguments.putString("paymentId", paymentId);
        // This overload always stores mode 5678, so the confirm label shows the amount in the
        // charge text.
        arguments.putInt("transactionMode", 5678);
        Calendar calendar = Calendar.getInstance();
        DialogUPIPayment fragment = new DialogUPIPayment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Creates a new instance of the dialog
     *
     * @param pendingAmount Pending amount to collect via UPI payment
     * @param paymentId     Payment id to connect the payment request to
     * @return Instance of the DialogUPIPayment class
     */
    public static DialogUPIPayment newInstance(double pendingAmount, double totalAmountPayable, String paymentId, int transactionMode) {
        Bundle arguments = new Bundle();
        arguments.putDouble("pendingAmount", pendingAmount);
        arguments.putDouble("totalAmountPayable", totalAmountPayable);
        arguments.putString("paymentId", paymentId);
        arguments.putInt("transactionMode", transactionMode);
        Calendar calendar = Calendar.getInstance();
        DialogUPIPayment fragment = new DialogUPIPayment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_upi_payment, container, false);
        ButterKnife.bind(this, view);

        // Set text change listener to convert the numeric data in edit text to currency format
        amountPaying = getArguments().getDouble("pendingAmount");
        transactionMode = getArguments().getInt("transactionMode");
        // Must be attached before setText below so the initial amount passes through formatting
        // and the readiness check.
        txtPendingAmount.addTextChangedListener(new CustomTextWatcher(txtPendingAmount));

        edtVirtualAddress.addTextChangedListener(addressAndRemarkNonEmpty);
        edtRemark.addTextChangedListener(addressAndRemarkNonEmpty);

        // Set the pending amount,
        // if its a multiple transaction it will be the pending amount otherwise its the full payment.
        txtPendingAmount.setText(Utility.doubleToFormattedString(getArguments().getDouble("pendingAmount")));

        presenter = new UPIPaymentPresenter(this);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // retain this fragment
        setRetainInstance(true);

        try {
            // An explicitly set callback takes precedence. Otherwise the host activity must
            // implement IUPIDialogCallback.
            if (callback == null)
                callback = (IUPIDialogCallback) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement DialogClickListener interface");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A retained dialog is not re-created on rotation, so pick up the new host activity here.
        if (callback == null && getActivity() instanceof IUPIDialogCallback)
            callback = (IUPIDialogCallback) getActivity();

        try {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature must be requested before any content is set, which is why it is
        // applied here as soon as the window exists.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;

            // The dialog takes 90% of the display width, for example 1080 px gives 972 px, and
            // wraps its height.
            dialog.getWindow().setLayout((int) (width * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the dismiss message on a retained dialog, so tearing down its view on rotation
        // does not dismiss it.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Drop the reference to the host activity so a retained dialog does not keep it alive.
        if (callback == getActivity())
            callback = null;
        super.onDetach();
    }

    /**
     * Close the current dialog
     */
    public void closeDialog() {
        this.dismiss();
    }

    /**
     * Process UPI transaction and add the corresponding request
     */
    public void onAddPaymentClicked() {
        presenter.processTransaction(getArguments().getDouble("totalAmountPayable"),
                getArguments().getDouble("pendingAmount"),
                getArguments().getString("paymentId"),
                edtVirtualAddress.getText().toString(),
                edtRemark.getText().toString(),
                txtDate.getText().toString(),
                txtTime.getText().toString(),
                isCollectNowRequest);
    }

    /**
     * Add a request timeline for immediate future
     */
    public void collectNowRequest() {
        txtCollectNow.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_icon, 0);
        txtCollectLater.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        txtTime.setVisibility(View.GONE);
        txtTimeLabel.setVisibility(View.GONE);
        txtDate.setVisibility(View.GONE);
        txtDateLabel.setVisibility(View.GONE);
        isCollectNowRequest = true;

    }

    /**
     * Add a request with a future date
     */
    public void collectLaterRequest() {
        txtCollectLater.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_icon, 0);
        txtCollectNow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        txtTime.setVisibility(View.VISIBLE);
        txtTimeLabel.setVisibility(View.VISIBLE);
        txtDate.setVisibility(View.VISIBLE);
        txtDateLabel.setVisibility(View.VISIBLE);

        isCollectNowRequest = false;
    }

    /**
     * Show a dialog date picker to allow date selection
     */
    public void getCollectRequestDate() {
        Calendar cStart = Calendar.getInstance();
        Calendar cEnd = Calendar.getInstance();
        // Collection dates are limited to the range from now to three months ahead.
        cEnd.add(Calendar.MONTH, 3);

        DatePickerFragment newFragment = DatePickerFragment.newInstance(cStart.getTime(), cEnd.getTime(), null);
        newFragment.setTargetFragment(this, 1);
        newFragment.show(getFragmentManager(), "dialogDatePicker");
    }

    /**
     * Show time picker to allow selection of time
     */
    public void getCollectTime() {
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        // Pads minutes to two digits, for example 9:05. Hours are not padded.
                        if (minute < 10) {
                            txtTime.setText(hourOfDay + ":0" + minute);
                        } else {
                            txtTime.setText(hourOfDay + ":" + minute);
                        }
                    }
                }, hour, minute, true);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }

    @Override
    public void handleDatePickerCallback(String chosenDate) {
        txtDate.setText(chosenDate);
    }

    @Override
    public void onProcessFailed(String message) {
        DialogError dialogError = DialogError.newInstance(message, "Error", false);
        dialogError.show(getFragmentManager(), "dialogError");
    }

    @Override
    public void onProcessSuccess(String transactionId) {
        // Passes the date and time text even for collect-now requests, where those fields are
        // hidden.
        callback.onUPIPaymentProcessed(isCollectNowRequest, txtDate.getText().toString(), txtTime.getText().toString());
        dismiss();
    }

    @Override
    public void displayLoading() {
        progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressView.show();
    }

    /**
     * Set the dialog callback
     *
     * @param callback Interface callback object to be set on the calling class (Activity/ Fragment)
     */
    public void setCallback(IUPIDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void hideLoading() {
        // Dismisses the loader only if it was shown, so calling this before displayLoading does
        // nothing.
        if (progressView != null && progressView.isShowing()) {
            progressView.dismiss();
        }
    }

    public boolean isAddressEmpty() {
        return TextUtils.isEmpty(edtVirtualAddress.getText().toString().trim());
    }

    public boolean isRemarkEmpty() {
        return TextUtils.isEmpty(edtRemark.getText().toString().trim());
    }

    /**
     * Enable the confirm button once the amount covers the pending amount
     * and both address and remark are filled in
     */
    public void checkIfCompletePaymentReady(double amount) throws Exception {
        // All three conditions are needed to enable the button: the amount is at least the pending
        // amount, and the trimmed address and remark are non-empty. Whitespace-only input counts
        // as empty.
        if (amount >= getArguments().getDouble("pendingAmount") && !isAddressEmpty() && !isRemarkEmpty()) {

            btnConfirm.setAlpha(1);
            btnConfirm.setEnabled(true);

            // In mode 1234 the button keeps its own label. In every other mode the label shows the
            // amount, for example "Charge 500.00".
            if (transactionMode != 1234)
                setBtnConfirmAmount(Utility.doubleToFormattedString(amount));
        } else {

            if(transactionMode == 1234){

                btnConfirm.setText(R.string.add_payment);

            } else {

                // A zero or negative amount gives the plain charge label with no amount appended.
                if (amount > 0) {
                    setBtnConfirmAmount(Utility.doubleToFormattedString(amount));
                } else {
                    setBtnConfirmAmount(null);
                }

            }


            btnConfirm.setEnabled(false);
            btnConfirm.setAlpha((float) 0.5);
        }
    }

    /**
     * Append the amount to the button text
     *
     * @param amount Amount to be appended to the button text
     */
    public void setBtnConfirmAmount(String amount) {
        String btnText = getString(R.string.charge);
        if (amount != null) {
            btnText = btnText + " " + amount;
        }
        btnConfirm.setText(btnText);
    }

    /**
     * Interface callback to notify the caller post UPI processing
     */
    public interface IUPIDialogCallback {
        /**
         * Call back to notify the caller
         *
         * @param isImmediateRequest True if collection request is to be processed immediately
         * @param date               Selected collection date
         * @param time               Selected collection time
         */
        void onUPIPaymentProcessed(boolean isImmediateRequest, String date, String time);
    }

    /**
     * Text watcher to format the entered currency to proper currency format
     */
    public class CustomTextWatcher implements TextWatcher {
        TextView txtView;

        CustomTextWatcher(TextView editText) {
            txtView = editText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                if (!s.toString().equals("")) {
                    // The watcher detaches itself before calling setText below so that its own
                    // write does not re-enter onTextChanged. It only re-attaches on the success
                    // path, so a parse failure leaves the field without a watcher.
                    txtView.removeTextChangedListener(this);
                    // Removes symbols, separators and every non-digit, so a formatted value such
                    // as "1,234.50" reduces back to the digits "123450" and can be reparsed.
                    String parsableString = s.toString().replaceAll("[$,.,-,?,#,+,*]", "").replaceAll("(?:\\D*)?\\D+", "");

                    if (parsableString.length() > 0) {
                        try {

                            // Digits are read as minor units: typing "12345" gives 12345 / 100 =
                            // 123.45. setScale(2) before the divide keeps the result at two
                            // decimals, and FLOOR truncates rather than rounds.
                            BigDecimal parsed = new BigDecimal(parsableString).setScale(2, BigDecimal.ROUND_FLOOR).divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);
                            amountPaying = parsed.doubleValue();
                            // Runs before the field is reformatted, so the confirm button already
                            // reflects the new amount when setText fires the other listeners.
                            checkIfCompletePaymentReady(amountPaying);
                            // substring(1) drops the first character of the ENGLISH currency
                            // output, which is the currency sign, leaving only the grouped number
                            // with two decimals.
                            String formatted = NumberFormat.getCurrencyInstance(Locale.ENGLISH).format(parsed).substring(1);

                            txtView.setText(formatted);
                            txtView.addTextChangedListener(this);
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
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
