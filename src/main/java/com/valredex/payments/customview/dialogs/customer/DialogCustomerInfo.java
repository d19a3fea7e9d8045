/*
 * Dialog that shows an existing customer's details and works out how many loyalty points can be
 * redeemed on an order, sometimes through a 4-digit OTP check, then hands the result to the
 * caller. The customer, order amount and subtotal arrive as fragment arguments, and onStart sizes
 * the window and asks the presenter for redeemable points using the subtotal. The presenter
 * answers either with onCustomerRedeemPointsFetched, which stores the points and discount and
 * enables Confirm, or with showOTPScreen. showOTPScreen opens a second plain Dialog with a PIN
 * field, a 90-second resend timer and a close button. A complete PIN repeats the fetch with the
 * amount and the PIN. Confirm passes the stored values to the callback and dismisses.
 */
package com.valredex.payments.customview.dialogs.customer;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import com.valredex.payments.R;
import com.valredex.payments.customview.CustomTextViewSemiBold;
import com.valredex.payments.customview.PinView;
import com.valredex.payments.customview.dialogs.customer.model.info.DialogCustomerInfoPresenter;
import com.valredex.payments.customview.dialogs.customer.model.info.IDialogCustomerInfoPresenter;
import com.valredex.payments.customview.dialogs.customer.model.info.IDialogCustomerInfoView;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.model.APIError;
import com.valredex.payments.model.Customer;
import com.valredex.payments.utility.TimeUtil;
import com.valredex.payments.utility.Utility;

public class DialogCustomerInfo extends DialogFragment implements IDialogCustomerInfoView {

    private IDialogCustomerInfoPresenter presenter;

    private IDialogCustomerInfoCallback callback;

    /**
     * Read from the arguments in onCreateView; onStart and the OTP dialog dereference it without a
     * null check.
     */
    private Customer customer;

    /**
     * Set only by onCustomerRedeemPointsFetched, which is also the only place Confirm gets
     * enabled, so confirm never sends the default 0.0.
     */
    private double points;

    /**
     * amount is used by the fetches made from the OTP dialog, subtotal by the fetch in onStart;
     * both come straight from the arguments.
     */
    private String discountValue, amount, subtotal;

    private ProgressView progressDialog;

    /**
     * The OTP dialog is kept so onStart can skip refetching while it is showing and the fetch
     * result can close it. Each showOTPScreen replaces it, and it is never reset to null.
     */
    private Dialog dialogOtp;

    @BindView(R.id.txtCustomerName)
    TextView txtCustomerName;

    @BindView(R.id.txtCustomerMobileNumber)
    TextView txtCustomerMobileNumber;

    @BindView(R.id.txtCustomerEmail)
    TextView txtCustomerEmail;

    @BindView(R.id.txtCustomerRedeemPoints)
    TextView txtCustomerRedeemPoints;

    @BindView(R.id.txtCustomerTotalLoyaltyPoints)
    TextView txtCustomerTotalLoyaltyPoints;

    @BindView(R.id.btnConfirm)
    Button btnConfirm;

    @BindView(R.id.txtCustomerRedeemPointsLabel)
    TextView txtCustomerRedeemPointsLabel;

    /**
     * All inputs go into the arguments bundle, so Customer has to be Parcelable.
     */
    public static DialogCustomerInfo newInstance(Customer customer, String orderamount, String orderSubtotal) {
        DialogCustomerInfo frag = new DialogCustomerInfo();
        Bundle args = new Bundle();
        args.putParcelable("customer", customer);
        args.putString("amount", orderamount);
        args.putString("subtotal", orderSubtotal);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_customer_info, container, false);

        ButterKnife.bind(this, view);

        customer = getArguments().getParcelable("customer");
        amount = getArguments().getString("amount");
        subtotal = getArguments().getString("subtotal");
        Log.e("amount"+amount,"subtotal"+subtotal);

        presenter = new DialogCustomerInfoPresenter(this);

        txtCustomerEmail.setText(customer.getEmail());
        // Confirm stays disabled until onCustomerRedeemPointsFetched supplies points and a
        // discount.
        btnConfirm.setEnabled(false);
        txtCustomerMobileNumber.setText(customer.getPhoneNumber());
        // Joins the names with one space, for example "Ana" and "Lee" become "Ana Lee"; a null
        // part prints as "null".
        txtCustomerName.setText(String.format("%s %s", customer.getFirstName(), customer.getLastName()));
        txtCustomerTotalLoyaltyPoints.setText(String.valueOf(customer.getLoyaltyPoints()));
        // Shows 0 until the presenter reports a value.
        txtCustomerRedeemPoints.setText("0");

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        if (getDialog() != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            // Same 95% width rule as the add-customer dialog, for example 720 px gives 684 px.
            getDialog().getWindow().setLayout((int) (width * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Fetches on every onStart unless the OTP dialog is still open, so the request is repeated
        // each time the dialog comes back to the foreground, after the window is sized.
        if (dialogOtp == null || !dialogOtp.isShowing())
            presenter.fetchCustomerRedeemPoints(customer.getPhoneNumber(),subtotal);
    }

    @Override
    public void onDestroyView() {
        // With a retained instance, clearing the dismiss message keeps view teardown from being
        // reported as a dismissal.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void dismiss() {
        // Disposes the presenter before the fragment is dismissed; the reference itself is kept.
        presenter.dispose();
        super.dismiss();
    }

    @OnClick(R.id.imgClose)
    public void closeDialog(View view) {
        dismiss();
    }

    @OnClick(R.id.btnConfirm)
    public void confirm(View view) {
        // Sends the values last stored by onCustomerRedeemPointsFetched; with no callback set, the
        // dialog just closes.
        if (callback != null)
            callback.redeemLoyaltyPoints(points, discountValue);
        dismiss();
    }

    public void setCallback(IDialogCustomerInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is null when the fragment is not shown as a dialog, and the catch logs that
        // case instead of crashing.
        try {
            //noinspection ConstantConditions
            getDialog().getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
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
        progressDialog = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onCustomerRedeemPointsFetched(double number, String discountValue) {
        // A double always prints with a decimal part, so 150 shows as "150.0", while showOTPScreen
        // prints an int as "150".
        txtCustomerRedeemPoints.setText(String.valueOf(number));
        // Closes the OTP dialog if one was opened, so a successful PIN check ends that step
        // without a separate close.
        if (null != dialogOtp)
            dialogOtp.dismiss();
        btnConfirm.setEnabled(true);
        // Saved for confirm, the only reader of these two fields.
        points = number;
        this.discountValue = discountValue;
    }

    @Override
    public void showOTPScreen(int number) {
        // Shows the points figure before verification, as an int.
        txtCustomerRedeemPoints.setText(String.valueOf(number));
        dialogOtp = new Dialog(getContext());
        dialogOtp.setContentView(R.layout.dialog_verify_merchant_pin);


        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialogOtp.getWindow();

        dialogOtp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Copies the current attributes so that only the width and height differ when they are
        // written back with setAttributes.
        lp.copyFrom(window.getAttributes());

        Display display = getActivity().getWindowManager().getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // 85% of the screen width, for example 1080 px gives (int)(1080 * 0.85) = 918 px, narrower
        // than this dialog's 95%.
        lp.width = (int) (width * 0.85);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        Button btnResendOTP = dialogOtp.findViewById(R.id.btnResendOTP);
        TextView txtTimer = dialogOtp.findViewById(R.id.txtTimer);
        ImageView imgVerify = dialogOtp.findViewById(R.id.img_verify);
        CustomTextViewSemiBold txtCustomerMobile = dialogOtp.findViewById(R.id.txtEmail);


        txtCustomerMobile.setText(customer.getPhoneNumber());
        PinView pinView = dialogOtp.findViewById(R.id.edtPinView);
        // Four slots, matching the length check below that triggers verification.
        pinView.setItemCount(4);
        pinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each time the text reaches exactly 4 characters, the fetch is sent with the
                // order amount and the PIN. Deleting a digit and typing it again sends another
                // request.
                if (s.length() == 4) {
                    presenter.fetchCustomerRedeemPoints(customer.getPhoneNumber(), amount, s.toString());
                    imgVerify.setImageResource(R.drawable.validity_indicator_green);
                } else {
                    imgVerify.setImageResource(R.drawable.validity_indicator_gray);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ImageView closeButton = dialogOtp.findViewById(R.id.imgClose);
        // Counts down 90,000 ms in 1,000 ms steps, so resend stays disabled for about 90 seconds
        // while the remaining time is shown. The timer starts at once and is held only in this
        // local, so only the two listeners below can cancel it.
        CountDownTimer timer = new CountDownTimer(90000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                txtTimer.setVisibility(View.VISIBLE);
                txtTimer.setText(TimeUtil.getMilliSecondsBreakdown(millisUntilFinished));
                btnResendOTP.setEnabled(false);
                btnResendOTP.setClickable(false);
            }

            @Override
            public void onFinish() {
                // INVISIBLE hides the countdown but keeps its space in the layout, and resend
                // becomes available.
                txtTimer.setVisibility(View.INVISIBLE);
                btnResendOTP.setEnabled(true);
                btnResendOTP.setClickable(true);
            }
        }.start();

        // Resend stops the countdown and closes this OTP dialog, then asks again with the amount
        // and no PIN.
        btnResendOTP.setOnClickListener(view -> {
            try {
                if (null != timer)
                    timer.cancel();
                if (null != dialogOtp)
                    dialogOtp.dismiss();
                presenter.fetchCustomerRedeemPoints(customer.getPhoneNumber(), amount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Closing removes only the OTP dialog; the info dialog stays open, and Confirm is still
        // disabled unless points were already fetched.
        closeButton.setOnClickListener(view -> {
            if (null != timer)
                timer.cancel();
            if (null != dialogOtp)
                dialogOtp.dismiss();
        });
        dialogOtp.show();
    }

    /**
     * Receives the redeemed points and discount value when Confirm is tapped.
     */
    public interface IDialogCustomerInfoCallback {
        void redeemLoyaltyPoints(double number, String discountValue);
    }
}
