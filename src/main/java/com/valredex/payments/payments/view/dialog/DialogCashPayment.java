/*
 * Shows a cash-tender dialog where the cashier enters the cash received against a pending amount,
 * either by typing digits or by tapping quick-tender buttons that add fixed sums. Every text
 * change goes through CustomTextWatcher, which rebuilds the entry from its digits as cents,
 * reformats it, shows the change due and sets the confirm button's enabled state and label.
 * Confirming first tries to open the stored cash drawer, then passes a positive amount to
 * ICashDialogCallback.amountTender and dismisses. The callback comes from setCallback or, failing
 * that, from the hosting activity in onCreate, and the instance is retained across configuration
 * changes.
 */
package com.valredex.payments.payments.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.DialogError;
import com.valredex.payments.factory.cashDrawer.CashDrawerFactory;
import com.valredex.payments.model.settings.DevicePrinter;
import com.valredex.payments.utility.BaseDialog;
import com.valredex.payments.utility.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DialogCashPayment extends BaseDialog {
    @BindView(R.id.btnConfirm)
    Button btnConfirm;
    @BindView(R.id.txtPendingAmount)
    TextView txtPendingAmount;
    @BindView(R.id.txtChange)
    TextView txtChange;
    @BindView(R.id.edtAmount)
    EditText edtAmount;
    /**
     * Index 0 shows the exact pending amount and indexes 1 to 5 show the five denominations, so
     * this list needs one more button than denominations has.
     */
    @BindViews({R.id.button, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5})
    List<Button> easyTenderingButtons;
    /**
     * Fixed quick-tender sums for buttons 1 to 5, in that order.
     */
    private List<Double> denominations = Arrays.asList(10.00, 50.00, 100.00, 500.00, 2000.00);
    private ICashDialogCallback callback;
    private boolean splitPayment;
    /**
     * Pending amount read from the arguments in onCreateView; the watcher reads the argument
     * directly instead.
     */
    private double amount;

    public DialogCashPayment() {
        splitPayment = false;
    }

    /**
     * Same as the two-argument form with splitPayment false.
     */
    public static DialogCashPayment newInstance(double amount) {
        Bundle args = new Bundle();
        args.putDouble("amount", amount);
        args.putBoolean("splitPayment", false);
        DialogCashPayment fragment = new DialogCashPayment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When paymentTyp is true the dialog runs in split mode: the watcher never disables the
     * confirm button, and labels it with add payment or done instead of the charge amount.
     */
    public static DialogCashPayment newInstance(double amount, boolean paymentTyp) {
        Bundle args = new Bundle();
        args.putDouble("amount", amount);
        args.putBoolean("splitPayment", paymentTyp);
        DialogCashPayment fragment = new DialogCashPayment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_cash_payment, container, false);
        ButterKnife.bind(this, view);
        // Arguments are required here, so instances must be created through newInstance.
        amount = getArguments().getDouble("amount");
        splitPayment = getArguments().getBoolean("splitPayment");
        txtPendingAmount.setText(Utility.doubleToFormattedString(getArguments().getDouble("amount")));
        edtAmount.addTextChangedListener(new CustomTextWatcher(edtAmount));
        // Button 0 tenders the exact pending amount; the loop runs i from 1 to 5 and reads
        // denominations at i - 1, so button3 shows 100.00.
        easyTenderingButtons.get(0).setText(Utility.doubleToFormattedString(amount));
        for (int i = 1; i <= denominations.size(); i++) {
            easyTenderingButtons.get(i).setText(Utility.doubleToFormattedString(denominations.get(i - 1)));
        }
        // Runs after the watcher is attached so that "0.00" passes through it and sets the
        // starting state: digits "000" give 0.00, below any positive pending amount, so in normal
        // mode confirm starts disabled with the bare charge label.
        clearText();
        return view;
    }

    @OnFocusChange(R.id.edtAmount)
    public void focusChanged(boolean hasWindowFocus) {
        // Only losing focus matters here: it hides the soft keyboard.
        if (hasWindowFocus) {
        } else {
            // A failure, such as having no attached activity, is printed and ignored.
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
        // Keeps this instance, including callback and splitPayment, across configuration changes.
        setRetainInstance(true);
        try {
            // A callback set through setCallback before onCreate wins; otherwise the hosting
            // activity must implement ICashDialogCallback or creation fails with
            // ClassCastException.
            if (callback == null)
                callback = (ICashDialogCallback) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement DialogClickListener interface");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Only a callback that is itself an Activity is replaced, so one set through setCallback
        // on another object is kept; on the first attach callback is still null and nothing
        // changes.
        super.onAttach(activity);
        // A retained instance is re-attached to the new activity after rotation.
        if (callback instanceof Activity && activity instanceof ICashDialogCallback)
            callback = (ICashDialogCallback) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            Window window = getDialog().getWindow();
            // Failures are printed and the dialog opens without the custom animation.
            window.getAttributes().windowAnimations = R.style.MyAnimation;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Title removal must be requested before the window gets its content, so it is done while
        // the dialog is new; the transparent background leaves only the layout's own background
        // visible.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @OnClick(R.id.imgClearText)
    public void clearText() {
        // Goes through the watcher like any edit, which resets the change text and button state
        // for zero.
        edtAmount.setText("0.00");
        edtAmount.setSelection(edtAmount.getText().length());
    }

    @OnClick({R.id.button, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5})
    public void easyTenderSelected(Button currentButton) {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // Short haptic pulse of 70 ms on each quick-tender tap.
        vibrator.vibrate(70);
        // Buttons with an empty label are ignored.
        if (!currentButton.getText().equals("")) {
            double totalAmount = 0;
            if (!TextUtils.isEmpty(edtAmount.getText())) {
                totalAmount = Utility.formattedStringToDouble(edtAmount.getText().toString());
            }
            // Adds the button's value to what is already entered, e.g. 12.50 plus the 50.00 button
            // gives 62.50.
            totalAmount += Utility.formattedStringToDouble(currentButton.getText().toString());
            // The currency symbol and its following space are stripped so the field holds only the
            // number; the watcher then reformats it.
            edtAmount.setText(Utility.doubleToFormattedString(totalAmount).replace("", "").replace(getString(R.string.currency_symbol) + " ", ""));
            edtAmount.setSelection(edtAmount.getText().length());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            Display display = getActivity().getWindowManager()
                    .getDefaultDisplay();
            Point size = new Point();
            int width = 0;
            display.getSize(size);

            width = size.x;

            Window window = dialog.getWindow();
            // Width is 90% of the display, e.g. 972 px on a 1080 px display; height wraps the
            // content.
            window.setLayout((int) (width * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, clears the dismiss message so destroying the view on a
        // configuration change does not dismiss the dialog.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);

        super.onDestroyView();
    }

    @OnClick(R.id.imgClose)
    public void closeDialog() {
        dismiss();
        callback.onClose();
    }

    @OnClick(R.id.btnConfirm)
    public void onAddPaymentClicked() {
        // The drawer setting is a JSON list of DevicePrinter entries; only the first is used, its
        // type choosing the drawer from CashDrawerFactory and its MAC address the device to open.
        SharedPreferences preferences = ValredexApplication.getInstance().getSharedPreferences("Device", Context.MODE_PRIVATE);
        String deviceCashDrawer = preferences.getString("CashDrawer", "");
        if (!TextUtils.isEmpty(deviceCashDrawer)) {
            try {
                Gson gson = new Gson();
                ArrayList<DevicePrinter> cashDrawerDetails = gson.fromJson(deviceCashDrawer, new TypeToken<List<DevicePrinter>>() {
                }.getType());
                if (cashDrawerDetails.size() > 0) {
                    String printerName = cashDrawerDetails.get(0).getPrinterType();
                    String macAddress = cashDrawerDetails.get(0).getPrinterMacAddress();
                    CashDrawerFactory.getCashDrawerDetails(printerName).openCashDrawer(macAddress);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only a positive entry is tendered; if no callback is set nothing happens and the dialog
        // stays open.
        if (!TextUtils.isEmpty(edtAmount.getText()) && Utility.formattedStringToDouble(edtAmount.getText().toString()) > 0) {
            if (callback != null) {
                callback.amountTender(Utility.formattedStringToDouble(edtAmount.getText().toString()));
                dismiss();
            }
        } else {
            DialogError.newInstance("Please enter a valid amount to perform a cash transaction", "Enter Amount", false)
                    .show(getFragmentManager(), "dialogError");
        }

    }

    /**
     * Label is the charge string, plus a space and the amount when one is given; null gives the
     * bare label.
     */
    public void setBtnConfirmAmount(String amount) {
        String buttonText = getString(R.string.charge);
        if (amount != null) {
            buttonText += ' ' + amount;
        }
        btnConfirm.setText(buttonText);
    }

    /**
     * Must be called before onCreate to take precedence over the hosting activity.
     */
    public void setCallback(ICashDialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Rewrites the field on every edit so it always shows a formatted amount whose digits are read
     * as cents, cash-register style.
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
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            try {
                if (!charSequence.toString().equals("")) {
                    // Detached while the text is rewritten so setText below does not re-enter this
                    // method; checkIfCompletePaymentReady attaches it again at its end.
                    editText.removeTextChangedListener(this);
                    // Strips symbols and then every run of non-digits, leaving only digits, e.g.
                    // "0.005" after typing 5 becomes "0005".
                    String stringValue = String.valueOf(charSequence).replaceAll("[$,.,-,?,#,+,*]", "").replaceAll("(?:\\D*)?\\D+", "");
                    if (stringValue.length() > 0)
                        try {
                            checkIfCompletePaymentReady(stringValue);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

        //Check if current payment is greater or equal to amount
        public void checkIfCompletePaymentReady(String digits) throws Exception {
            // Digits are read as cents: "0005" gives 5, scaled to 5.00 and divided by 100 with
            // floor rounding at scale 2, giving 0.05; "12345" gives 123.45.
            BigDecimal bigDecimal = new BigDecimal(digits).setScale(2, BigDecimal.ROUND_FLOOR).divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);
            if (bigDecimal.doubleValue() >= getArguments().getDouble("amount")) {
                // E.g. pending 25.00 and entry 30.00 show 5.00 change out of 30.00.
                double change = bigDecimal.doubleValue() - getArguments().getDouble("amount");
                String changeString = Utility.doubleToFormattedString(change) + " change out of " + Utility.doubleToFormattedString(bigDecimal.doubleValue());
                txtChange.setText(changeString);
                txtChange.setVisibility(View.VISIBLE);
                btnConfirm.setAlpha(1f);
                btnConfirm.setEnabled(true);
                // Split mode labels the button done; normal mode shows the charge amount.
                if (splitPayment) {
                    btnConfirm.setText(R.string.done);
                } else
                    setBtnConfirmAmount(Utility.doubleToFormattedString(bigDecimal.doubleValue()));
            } else {
                txtChange.setVisibility(View.INVISIBLE);
                txtChange.setText("");
                // Below the pending amount split mode only relabels the button, so a partial
                // payment can still be confirmed; normal mode disables and dims it.
                if (splitPayment) {
                    btnConfirm.setText(R.string.add_payment);
                } else {
                    btnConfirm.setEnabled(false);
                    btnConfirm.setAlpha(0.5f);
                    if (bigDecimal.doubleValue() > 0)
                        setBtnConfirmAmount(Utility.doubleToFormattedString(bigDecimal.doubleValue()));
                    else
                        setBtnConfirmAmount(null);
                }
            }
            // Formats with grouping and two decimals in the English locale and cuts the first
            // character, the currency sign, so 1234.5 becomes "1,234.50".
            String lastString = NumberFormat.getCurrencyInstance(Locale.ENGLISH).format(bigDecimal).substring(1);
            editText.setText(lastString);
            // Caret goes to the end so the next typed digit is appended, shifting the amount one
            // place left.
            editText.setSelection(lastString.length());
            editText.addTextChangedListener(this);
        }
    }

    /**
     * amountTender receives the confirmed cash amount; onClose runs after the close icon dismisses
     * the dialog.
     */
    public interface ICashDialogCallback {
        void amountTender(double amount);

        void onClose();
    }
}
