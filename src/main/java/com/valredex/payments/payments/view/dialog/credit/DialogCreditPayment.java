/*
 * Shows a customer's contact and credit details in a dialog and charges the payable amount to that
 * customer's credit through CreditPaymentPresenter. Arguments from newInstance carry the customer,
 * amount and payment id, and ButterKnife binds the views in onCreateView. The Charge button then
 * builds a PaymentRecord for the presenter. The presenter drives the rest through
 * IDialogCreditPaymentView: it can open a six-digit PIN dialog whose complete entry authenticates
 * the transaction. On success, the dialog deducts spent credit and loyalty points from the
 * customer, saves it locally, notifies the host and closes.
 */
package com.valredex.payments.payments.view.dialog.credit;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.CustomTextViewSemiBold;
import com.valredex.payments.customview.PinView;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.database.customers.CustomerDataSource;
import com.valredex.payments.model.APIError;
import com.valredex.payments.model.Customer;
import com.valredex.payments.model.cart.CartContract;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;
import com.valredex.payments.payments.view.dialog.credit.model.CreditPaymentPresenter;
import com.valredex.payments.payments.view.dialog.credit.model.IDialogCreditPaymentView;
import com.valredex.payments.utility.Utility;

/**
 * A simple {@link DialogFragment} subclass.
 */
public class DialogCreditPayment extends DialogFragment implements IDialogCreditPaymentView {

    @BindView(R.id.txtCustomerName)
    TextView txtCustomerName;

    @BindView(R.id.txtCustomerMobileNumber)
    TextView txtCustomerMobileNumber;

    @BindView(R.id.txtCustomerEmail)
    TextView txtCustomerEmail;

    @BindView(R.id.txtCustomerAddress)
    TextView txtCustomerAddress;

    @BindView(R.id.txtCustomerCredit)
    TextView txtCustomerCredit;

    @BindView(R.id.txtCustomerCreditbal)
    TextView txtCustomerCreditBal;

    @BindView(R.id.btnCharge)
    Button btnCharge;
    /**
     * Created in onCreateView, so it is null until the view exists; confirm and the PIN listener
     * rely on that order.
     */
    CreditPaymentPresenter presenter;
    private ProgressView progressDialog;
    private Customer customer;
    /**
     * Set by the host through setCallback. When it is null, onSuccess skips the customer update
     * and only dismisses.
     */
    private IDialogCreditPaymentCallback callback;
    /**
     * Kept as a field so the close button's listener dismisses the same PIN dialog that
     * showOTPScreen created.
     */
    private Dialog dialogOtp;

    public DialogCreditPayment() {
        // Required empty public constructor
    }

    /**
     * Fragments are recreated through the empty constructor, so the inputs travel in the arguments
     * Bundle, which is restored with the fragment. confirm and the PIN listener read the amount
     * and payment id back from it.
     */
    public static DialogCreditPayment newInstance(Customer customer, double totalAmountPayable, String paymentId) {

        Bundle args = new Bundle();
        args.putDouble("totalAmountPayable", totalAmountPayable);
        args.putParcelable("customer", customer);
        args.putString("paymentId", paymentId);
        DialogCreditPayment fragment = new DialogCreditPayment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_credit_payment, container, false);

        ButterKnife.bind(this, view);

        // The customer must be present in the arguments; the text setters below would throw on a
        // null customer.
        customer = getArguments().getParcelable("customer");

        presenter = new CreditPaymentPresenter(this);

        txtCustomerEmail.setText(customer.getEmail());
        txtCustomerMobileNumber.setText(customer.getPhoneNumber());
        txtCustomerName.setText(String.format("%s %s", customer.getFirstName(), customer.getLastName()));
        txtCustomerAddress.setText(customer.getAddress1());
        // Limit and balance are shown as raw String.valueOf output, for example 1500.0, without
        // currency formatting.
        txtCustomerCredit.setText(String.valueOf(customer.getCreditLimit()));
        txtCustomerCreditBal.setText(String.valueOf(customer.getCreditBalance()));
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before content is set, which is why the title bar is removed
        // here rather than later.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            // Width is set to 95% of the display once the window exists. On a 1080-pixel-wide
            // screen that is (int)(1080 * 0.95) = 1026 pixels, with the height wrapping the
            // content.
            getDialog().getWindow().setLayout((int) (width * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        // For a retained fragment, clearing the dismiss message keeps the dialog from being
        // reported as dismissed when its view is torn down on a configuration change.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @OnClick({R.id.imgClose})
    public void closeDialog(View item) {
        dismiss();
    }

    @OnClick({R.id.btnCharge})
    public void confirm(View item) {

        // The record combines the payment id and amount from the arguments, the signed-in user's
        // auth key, fixed currency id "25", transaction type id 57 and the customer's phone
        // number.
        PaymentRecord paymentRecord = new PaymentRecord();
        paymentRecord.setPaymentId(getArguments().getString("paymentId"));
        paymentRecord.setAccessToken(ValredexApplication.getInstance().getSignedInUser().getAuthKey());
        paymentRecord.setPaymentAmount(getArguments().getDouble("totalAmountPayable"));
        paymentRecord.setCurrencyId("25");
        paymentRecord.setTransactionTypeId(57);
        paymentRecord.setMobileNumber(customer.getPhoneNumber());
        presenter.processTransaction(paymentRecord);
    }

    public void setCallback(IDialogCreditPaymentCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // getDialog() is null when the fragment is not shown as a dialog; the catch keeps that
            // case from crashing, and only the animation is skipped.
            getDialog().getWindow().getAttributes().windowAnimations = R.style.MyAnimation; //style id
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(APIError error) {
        Utility.showToast(getActivity(), error.getMessage());
    }

    @Override
    public void showLoading() {
        // Each call creates a new non-cancellable progress view and overwrites the field, so
        // hideLoading dismisses only the most recent one.
        progressDialog = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDimAmount(.5f)
                .setCancellable(false);
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showOTPScreen(final String transactionId) {
        // Built as a plain Dialog, not a fragment, so it is not restored after a configuration
        // change.
        dialogOtp = new Dialog(getContext());
        dialogOtp.setContentView(R.layout.dialog_verify_merchant_pin);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialogOtp.getWindow();
        dialogOtp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        layoutParams.copyFrom(window.getAttributes());

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);

        // The shared PIN layout's resend and timer controls are hidden, and its email label shows
        // the customer's phone number instead.
        dialogOtp.findViewById(R.id.btnResendOTP).setVisibility(View.GONE);
        dialogOtp.findViewById(R.id.txtTimer).setVisibility(View.GONE);

        final ImageView img_verify = dialogOtp.findViewById(R.id.img_verify);

        CustomTextViewSemiBold txtEmail = dialogOtp.findViewById(R.id.txtEmail);
        txtEmail.setText(customer.getPhoneNumber());

        final PinView edtPinView = dialogOtp.findViewById(R.id.edtPinView);
        edtPinView.setItemCount(6);

        edtPinView.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {
                // Only a full six-character entry triggers authentication, passing the auth key,
                // payment id, the presenter's transaction id and the PIN. The PIN dialog closes
                // immediately, before any result arrives; shorter entries just keep the indicator
                // gray.
                if (s.length() == 6) {
                    presenter.authenticateTransaction(ValredexApplication.getInstance().getSignedInUser().getAuthKey(), getArguments().getString("paymentId"), transactionId, edtPinView.getText().toString(),"");
                    dialogOtp.dismiss();
                    img_verify.setImageResource(R.drawable.validity_indicator_green);
                } else {
                    img_verify.setImageResource(R.drawable.validity_indicator_gray);
                }
            }
        });

        ImageView imgClose = dialogOtp.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(view -> {
            if (dialogOtp != null)
                dialogOtp.dismiss();
        });

        dialogOtp.show();
    }

    @Override
    public void onSuccess(Transaction transaction, String invoiceNumber) {
        if (callback != null) {
            try {
                // Balances are updated only for a customer with an id. Loyalty points drop by the
                // cart's loyalty discount truncated to int, so 500 points with a 120.7 discount
                // leaves 380. Credit drops by the transaction amount, so 1000.0 minus 250.0 gives
                // 750.0. Any exception is printed and the host is still notified.
                if (customer.getCustomerId() != null) {
                    Log.d("DialogCreditpayment", customer.getLoyaltyPoints() + "");
                    Log.d("DialogCreditbalance", customer.getCreditBalance() + "");
                    Log.d("loyalitypointdiscount", CartContract.getLoyaltyPointsDiscount() + "");
                    int loyaltyPointsBal = customer.getLoyaltyPoints() - (int) CartContract.getLoyaltyPointsDiscount();

                    customer.setLoyaltyPoints(loyaltyPointsBal);
                    double creditBal = customer.getCreditBalance() - transaction.getTransactionAmount();

                    customer.setCreditBalance(creditBal);
                    CustomerDataSource.getInstance(getContext()).saveCustomer(customer, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            callback.creditPaymentSuccessful(transaction, customer, invoiceNumber);
        }
        // Dismissal happens whether or not a callback is set.
        dismiss();
    }

    /**
     * Implemented by the host to receive the transaction, the customer object and the invoice
     * number after a successful credit charge.
     */
    public interface IDialogCreditPaymentCallback {
        void creditPaymentSuccessful(Transaction transaction, Customer customer, String invoiceNumber);
    }
}
