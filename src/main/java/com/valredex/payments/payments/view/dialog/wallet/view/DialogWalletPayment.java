/*
 * Shows a dialog, with no title, for paying with a wallet. The user picks a wallet from four radio
 * groups that act as a single choice, edits the amount and enters a mobile number, and the payment
 * is sent through WalletPaymentPresenter. newInstance passes the amounts in the arguments Bundle,
 * and onCreateView rounds them, fills the amount field and wires the watchers and radio listeners.
 * CustomTextWatcher parses every edit of the amount into transactionAmount, and
 * checkIfCompletePaymentReady then enables or disables btnContinue. doPayment checks the wallet,
 * amount and mobile number, builds a PaymentRecord and hands it to the presenter. The presenter
 * answers through the view methods, and on success a Transaction goes to the callback and the
 * dialog dismisses.
 */
package com.valredex.payments.payments.view.dialog.wallet.view;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.DialogError;
import com.valredex.payments.customview.dialogs.DialogFragmentConfirm;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.model.APIError;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;
import com.valredex.payments.payments.view.dialog.wallet.model.IWalletPaymentDialogView;
import com.valredex.payments.payments.view.dialog.wallet.model.WalletPaymentPresenter;
import com.valredex.payments.utility.BaseDialog;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.Utility;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class DialogWalletPayment extends BaseDialog implements IWalletPaymentDialogView {

    // views below are bound by DialogWalletPayment_ViewBinding
    RadioGroup radioGroupLevel1;

    RadioGroup radioGroupLevel2;

    RadioGroup radioGroupLevel3;

    RadioGroup radioGroupLevel4;

    EditText edtAmount;

    TextView txtAmount;

    EditText edtMobileNumber;

    Button btnContinue;

    /**
     * totalAmount and pendingAmount hold the argument values rounded to at most two decimals in
     * onCreateView. transactionAmount is the amount last parsed from edtAmount, and it is what
     * doPayment sends and onProcessSuccess reports.
     */
    protected double totalAmount;
    protected double pendingAmount;
    protected double transactionAmount;
    /**
     * Holds the tag of the checked wallet radio button. "0" means no wallet is chosen, and
     * doPayment rejects it.
     */
    protected String walletType = "0";

    protected WalletPaymentPresenter presenter;

    private IWalletDialogCallback callback;

    public interface IWalletDialogCallback {
        void cancelPayment(int cancelState);
        void walletPaymentProcessed(Transaction transaction);
    }

    public View parentView;

    private int transactionMode;

    private static final String _TOTAL_AMOUNT = "totalAmount";
    private static final String _PENDING_AMOUNT = "pendingAmount";
    private static final String _PAYMENT_ID = "paymentId";
    private static final String _WALLET_TYPE = "walletType";

    private ProgressView progressView;

    /**
     * Stores no wallet type, so onCreateView falls back to "0" and no wallet button is dimmed.
     */
    public static DialogWalletPayment newInstance(double amount, double pendingAmount, String paymentId) {

        Bundle args = new Bundle();
        args.putDouble(_TOTAL_AMOUNT, amount);
        args.putDouble(_PENDING_AMOUNT, pendingAmount);
        args.putString(_PAYMENT_ID, paymentId);

        DialogWalletPayment popUpdateCreditCard = new DialogWalletPayment();
        popUpdateCreditCard.setArguments(args);
        return popUpdateCreditCard;
    }

    /**
     * Also stores walletType. onCreateView checks the button with that tag and dims every other
     * option to 0.4 alpha.
     */
    public static DialogWalletPayment newInstance(double amount, double pendingAmount, String paymentId, String walletType) {

        Bundle args = new Bundle();
        args.putDouble(_TOTAL_AMOUNT, amount);
        args.putDouble(_PENDING_AMOUNT, pendingAmount);
        args.putString(_PAYMENT_ID, paymentId);
        args.putString(_WALLET_TYPE, walletType);

        DialogWalletPayment popUpdateCreditCard = new DialogWalletPayment();
        popUpdateCreditCard.setArguments(args);
        return popUpdateCreditCard;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        parentView = inflater.inflate(R.layout.dialog_wallet_fragment, container, false);

        ButterKnife.bind(this, parentView);

        // "#.##" with English symbols gives at most two decimals and a '.' separator, so
        // Double.valueOf can parse the result. For example 99.999 formats as "100" and 10.5 stays
        // "10.5".
        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        pendingAmount = Double.valueOf(df.format(getArguments().getDouble(_PENDING_AMOUNT)));
        totalAmount = Double.valueOf(df.format(getArguments().getDouble(_TOTAL_AMOUNT)));

        // Any edit of the mobile number re-runs the button check with the current
        // transactionAmount, because a valid number is one of the conditions for enabling it.
        edtMobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    checkIfCompletePaymentReady(transactionAmount);
                } catch (Exception exp) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        if (getArguments().getString(_WALLET_TYPE) != null)
            walletType = getArguments().getString(_WALLET_TYPE);
        else
            walletType = "0";


        // This runs before the CustomListener instances are attached further down. Otherwise the
        // initial check would reach the listener, and its grayOutUnChecked(rb, 1) would undo the
        // 0.4 dimming.
        setCheckedFromWalletType(walletType);

        txtAmount.setText(Utility.doubleToFormattedString(pendingAmount));

        // The watcher is attached before setText below, so the prefilled pending amount goes
        // through the same parsing and sets transactionAmount and the button state.
        edtAmount.addTextChangedListener(new CustomTextWatcher(edtAmount));

        String timettl = Utility.doubleToFormattedString(pendingAmount).replace(getString(R.string.currency_symbol), "");
        edtAmount.setText(timettl);

        // All four groups get a listener, so a check in any one of them clears the other three and
        // updates walletType.
        radioGroupLevel2.setOnCheckedChangeListener(new CustomListener());
        radioGroupLevel3.setOnCheckedChangeListener(new CustomListener());
        radioGroupLevel4.setOnCheckedChangeListener(new CustomListener());
        radioGroupLevel1.setOnCheckedChangeListener(new CustomListener());

        presenter = new WalletPaymentPresenter(this);

        // Back presses and outside touches do not close the dialog. It closes through closeDialog
        // after confirmation, or after a successful payment.
        setCancelable(false);

        return parentView;
    }

    /**
     * Searches the groups in order, level 1 to level 4, and stops at the first button whose tag
     * equals walletType. One of the groups must hold such a button, because rb is used without a
     * null check.
     */
    public void setCheckedFromWalletType(String walletType) {      // tag
        RadioButton rb = radioGroupLevel1.findViewWithTag(walletType);
        if (rb == null) {
            rb = radioGroupLevel2.findViewWithTag(walletType);
            if (rb == null) {
                rb = radioGroupLevel3.findViewWithTag(walletType);
                if (rb == null) {
                    rb = radioGroupLevel4.findViewWithTag(walletType);
                }
            }
        }

        rb.setChecked(true);

        // Only a preselected wallet dims the others. For "0" every option keeps full alpha.
        if (!walletType.equals("0"))
            grayOutUnChecked(rb, 0.4f);
    }

    /**
     * Sets alpha on every child of all four groups except rb, matched by view id. Each child is
     * cast to RadioButton, so the groups must contain only radio buttons.
     */
    public void grayOutUnChecked(RadioButton rb, float alphaLevel) {
        for (int i = 0; i < radioGroupLevel1.getChildCount(); i++) {
            View view = radioGroupLevel1.getChildAt(i);
            if (view.getId() != rb.getId()) {
                ((RadioButton) view).setAlpha(alphaLevel);
            }
        }
        for (int i = 0; i < radioGroupLevel2.getChildCount(); i++) {
            View view = radioGroupLevel2.getChildAt(i);
            if (view.getId() != rb.getId()) {
                ((RadioButton) view).setAlpha(alphaLevel);
            }
        }
        for (int i = 0; i < radioGroupLevel3.getChildCount(); i++) {
            View view = radioGroupLevel3.getChildAt(i);
            if (view.getId() != rb.getId()) {
                ((RadioButton) view).setAlpha(alphaLevel);
            }
        }
        for (int i = 0; i < radioGroupLevel4.getChildCount(); i++) {
            View view = radioGroupLevel4.getChildAt(i);
            if (view.getId() != rb.getId()) {
                ((RadioButton) view).setAlpha(alphaLevel);
            }
        }
    }

    /**
     * Setting "0.00" runs CustomTextWatcher. The digits "000" parse to 0.00, so transactionAmount
     * becomes 0 and the button is disabled. The cursor then moves to the end.
     */
    public void clearText() {
        edtAmount.setText("0.00");
        edtAmount.setSelection(edtAmount.getText().length());
    }

    /**
     * Wired to the focus changes of both edtAmount and edtMobileNumber. Losing focus hides the
     * keyboard, and failures such as a detached activity are swallowed.
     */
    public void focusChanged(boolean isFocused) {
        if (!isFocused) {
            try {
                InputMethodManager inputManager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(edtMobileNumber.getWindowToken(), 0);
            } catch (Exception exp)
            {
            }
        }
    }

    public void closeDialog() {

        DialogFragmentConfirm dialogFragmentConfirm = DialogFragmentConfirm
                .newInstanceWithHeading("Are you sure you want to cancel this payment ?", "Cancel Payment", "Yes", "No");

        dialogFragmentConfirm.setCallback(new DialogFragmentConfirm.IDialogConfirmCallback() {
            @Override
            public void handleDialogConfirmCallback(int response) {
                // Only a response of 0 cancels. The dialog dismisses first and then the host gets
                // cancelPayment(7). Any other response leaves the payment dialog open.
                if (response == 0) {
                    DialogWalletPayment.this.dismiss();

                    callback.cancelPayment(7);
                }
            }
        });
        dialogFragmentConfirm.show(getFragmentManager(), "dialogConfirm");

    }

    public void doPayment() {

        // This if has no braces, so its body is the whole wallet if/else chain below, and the last
        // else belongs to it. Amounts below 1 or above pendingAmount get the "Enter Amount" error
        // before any wallet check runs.
        if (transactionAmount >= 1 && transactionAmount <= pendingAmount)

        if (walletType.equals(PaymentConstants.TransactionType.MOBIKWIK.getTransactionTypeId() + "")) {       // CHECK IF MOBIKWIK

            // The remaining 0.009 tolerance absorbs double rounding. With total 500 and pending
            // 500, an amount of 500 passes. With pending 300, or an amount of 200, it fails
            // because this wallet needs a single full payment.
            if (totalAmount - pendingAmount <= 0.009 && totalAmount - transactionAmount <= 0.009) {
                // The same rule as isMobileNumberValid: exactly 10 characters, with no other
                // format check.
                if (edtMobileNumber.getText().length() == 10) {
    
                    PaymentRecord paymentRecord = new PaymentRecord();
                    paymentRecord.setPaymentId(getArguments().getString(_PAYMENT_ID));
                    paymentRecord.setAccessToken(ValredexApplication.getInstance().getSignedInUser().getAuthKey());
                    paymentRecord.setPaymentAmount(transactionAmount);
                    paymentRecord.setCurrencyId("25");
                    // walletType is the button tag, so every tag other than "0" must be an integer
                    // string or parseInt throws here.
                    paymentRecord.setTransactionTypeId(Integer.parseInt(walletType));
                    paymentRecord.setMobileNumber(edtMobileNumber.getText().toString());
    
                    presenter.processTransaction(paymentRecord);
                } else {
                    DialogError.newInstance("Please enter a valid mobile number", "Invalid Mobile", false).show(getFragmentManager(), "");
                }
            } else {
                DialogError.newInstance("This wallet doesn't support split payments. Enter an amount to match the amount due", "Amount Error", false).show(getFragmentManager(), "");
            }
        
        } else if (!walletType.equals("0")) {

            if (edtMobileNumber.getText().length() == 10) {
    
                PaymentRecord paymentRecord = new PaymentRecord();
                paymentRecord.setPaymentId(getArguments().getString(_PAYMENT_ID));
                paymentRecord.setAccessToken(ValredexApplication.getInstance().getSignedInUser().getAuthKey());
                paymentRecord.setPaymentAmount(transactionAmount);
                paymentRecord.setCurrencyId("25");
                paymentRecord.setTransactionTypeId(Integer.parseInt(walletType));
                paymentRecord.setMobileNumber(edtMobileNumber.getText().toString());

                presenter.processTransaction(paymentRecord);
            } else {
                DialogError.newInstance("Please enter a valid mobile number", "Invalid Mobile", false).show(getFragmentManager(), "");
            }
        } else {
            DialogError.newInstance("Please select a wallet to perform a transaction", "Select Wallet", false).show(getFragmentManager(), "");
        }
        else {
            DialogError.newInstance("Please enter a valid amount to perform a transaction", "Enter Amount", false).show(getFragmentManager(), "");
        }
    }

    /**
     * Used by checkIfCompletePaymentReady. doPayment repeats the same length test inline.
     */
    public boolean isMobileNumberValid() {

        if (edtMobileNumber.getText().length() == 10) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Makes the four RadioGroups behave as one group. A check in one group clears the others and
     * records the new walletType.
     */
    private class CustomListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Check which radio button was clicked
            if(checkedId != -1) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                // The tag string becomes walletType as is, and doPayment and onProcessSuccess
                // later parse it as an integer.
                walletType = rb.getTag().toString();

                try {
                    InputMethodManager inputManager = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(edtAmount.getWindowToken(), 0);
                } catch (Exception exp) {
                }

                // Each group except the one just checked is cleared, so at most one button is
                // checked across all four groups.
                if (group.getId() != radioGroupLevel1.getId())
                    clearListener(radioGroupLevel1);
                if (group.getId() != radioGroupLevel2.getId())
                    clearListener(radioGroupLevel2);
                if (group.getId() != radioGroupLevel3.getId())
                    clearListener(radioGroupLevel3);
                if (group.getId() != radioGroupLevel4.getId())
                    clearListener(radioGroupLevel4);

                if (rb.getAlpha() < 1)
                    rb.setAlpha(1);

                // Restores full alpha on every option, which ends the dimming applied for a
                // preselected wallet type.
                grayOutUnChecked(rb, 1);

            }
        }

        /**
         * The listener is removed while clearing, so clearCheck does not call back into
         * onCheckedChanged. It is then put back so that later taps in that group still work.
         */
        private void clearListener(RadioGroup radioGroup) {
            radioGroup.setOnCheckedChangeListener(null);
            radioGroup.clearCheck();
            radioGroup.setOnCheckedChangeListener(this);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instance is retained across configuration changes, so the amounts, walletType and
        // presenter are kept.
        setRetainInstance(true);

        // A callback given through setCallback takes priority. Otherwise the host activity must
        // implement IWalletDialogCallback, or creation fails with ClassCastException.
        try {
            if (callback == null)
                callback = (IWalletDialogCallback) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling activity must implement DialogClickListener interface");
        }
    }

    public void setCallback(IWalletDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDetach() {
        // Only an activity callback is dropped on detach, so a callback set through setCallback
        // stays in place across the retained instance's reattachment.
        if (callback == getActivity())
            callback = null;
        super.onDetach();
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Picks up the new activity as callback after reattachment, if it implements the
        // interface.
        if (callback == null && getActivity() instanceof IWalletDialogCallback)
            callback = (IWalletDialogCallback) getActivity();

        try {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before the dialog content is set, so it is done here
        // as the dialog is created. The transparent background lets the layout draw its own shape.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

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

            // The dialog takes 90% of the display width, for example 972 px on a 1080 px display,
            // and its height wraps the content.
            dialog.getWindow().setLayout((int) (width * 0.90), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message keeps a retained fragment's dialog from being dismissed
        // when its view is destroyed during a configuration change.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }

        super.onDestroyView();
    }

    public void checkIfCompletePaymentReady(double amount) throws Exception {

        // The amount is compared with the unrounded pending argument, defaulting to 0, and not
        // with the rounded pendingAmount field. Both a large enough amount and a 10-character
        // mobile number are required.
        if (amount >= getArguments().getDouble(_PENDING_AMOUNT, 0) && isMobileNumberValid()) {
            
            btnContinue.setAlpha(1);
            btnContinue.setEnabled(true);

            // When transactionMode equals 1234 the button label is left unchanged. In every other
            // mode it reads the charge string plus the amount.
            if (transactionMode != 1234)
                setBtnConfirmAmount(Utility.doubleToFormattedString(amount));
        } else {

            // For a disabled button: mode 1234 shows add_payment, a positive amount still shows
            // "charge <amount>", and zero shows only the charge string.
            if (transactionMode == 1234) {
                btnContinue.setText(R.string.add_payment);
            } else if (amount > 0) {
                setBtnConfirmAmount(Utility.doubleToFormattedString(amount));
            } else {
                setBtnConfirmAmount(null);
            }

            btnContinue.setEnabled(false);
            btnContinue.setAlpha((float) 0.5);
        }
    }

    /**
     * Builds the label from the charge string, adding " " and the amount when one is given. A null
     * amount leaves the label as the charge string alone.
     */
    public void setBtnConfirmAmount(String amount) {

        String charge = getString(R.string.charge);

        if (amount != null) {
            charge += (" " + amount);
        }

        btnContinue.setText(charge);
    }

    @Override
    public void onProcessFailed(APIError error) {
        DialogError.newInstance(error.getMessage(), "Error", false).show(getFragmentManager(), "");
    }

    @Override
    public void onProcessSuccess(String transactionId) {
        // Reports transactionAmount and walletType as they are at callback time. The payment id
        // argument must be an integer string, or parseInt throws before the callback runs.
        Transaction transaction = new Transaction();

        transaction.setTransactionId(transactionId);
        transaction.setTransactionTypeId(Integer.parseInt(walletType));
        transaction.setTransactionAmount(transactionAmount);
        transaction.setPaymentId(Integer.parseInt(getArguments().getString(_PAYMENT_ID)));

        callback.walletPaymentProcessed(transaction);
        dismiss();
    }

    /**
     * Treats every edit as a string of cents. All digits are kept, split into two decimal places
     * and written back as a grouped amount, so typing simply shifts the digits left.
     */
    public class CustomTextWatcher implements TextWatcher {

        EditText editText;

        public CustomTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // reformat the entered digits as an amount with two decimals
            try {

                // Text that is empty after an edit sets the amount to 0 without reformatting.
                if (!s.toString().equals("")) {
                    // The watcher removes itself before calling setText so that its own edit does
                    // not re-enter onTextChanged; it is re-added once the text has been handled.
                    editText.removeTextChangedListener(this);

                    String givenstring = s.toString().replaceAll("[$,.,-,?,#,+,*]", "");

                    // Removes every run of non-digit characters, so only the digits are left,
                    // including any the first replace kept.
                    String longval = givenstring.replaceAll("(?:\\D*)?\\D+","");

                    if (longval.length() > 0) {
                        try {
                            // Digits "12345" become 12345.00, and dividing by 100 at the same
                            // scale gives 123.45. When the text was "12.34" and the user types a
                            // 5, the result therefore becomes 123.45.
                            BigDecimal parsed = new BigDecimal(longval).setScale(2, BigDecimal.ROUND_FLOOR)
                                    .divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);
                            DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                            transactionAmount = Double.valueOf(df.format(parsed.doubleValue()));

                            checkIfCompletePaymentReady(transactionAmount);

                            // English currency formatting adds grouping, for example "¤1,234.56".
                            // substring(1) drops the leading symbol, leaving "1,234.56".
                            String formatted = NumberFormat.getCurrencyInstance(Locale.ENGLISH).format(parsed);
                            formatted = formatted.substring(1);

                            // The watcher is detached at this point, so this setText does not
                            // re-enter onTextChanged. The cursor is then moved to the end.
                            editText.setText(formatted);
                            editText.setSelection(formatted.length());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // No digits left means an amount of zero.
                        transactionAmount = 0;
                    }

                    editText.addTextChangedListener(this);

                    // When no digits were left, the button check still runs with the amount of
                    // zero set above.
                    if (longval.length() == 0)
                        checkIfCompletePaymentReady(transactionAmount);
                } else {
                    transactionAmount = 0;
                    checkIfCompletePaymentReady(transactionAmount);
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    @Override
    public void cancelPaymentFailed(APIError error) {
    }

    @Override
    public void cancelPaymentSuccess() {

    }

    @Override
    public void onAuthenticationFailed(APIError error) {

    }

    @Override
    public void onAuthenticationSuccess() {

    }

    @Override
    public void onFinalizeFailed(APIError error) {

    }

    @Override
    public void onFinalizeSuccess(String checksum, String invoiceNumber) {

    }

    @Override
    public void displayLoading() {

        // A new non-cancellable spinner is created on every call, and progressView keeps only the
        // latest one for hideLoading.
        progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Processing...")
                .setDimAmount(0.5f)
                .setCancellable(false);

        progressView.show();
    }

    @Override
    public void hideLoading() {

        // Safe to call when nothing is showing, because it dismisses only a spinner that is
        // present and visible.
        if (progressView != null && progressView.isShowing()) {
            progressView.dismiss();
        }
    }
}
