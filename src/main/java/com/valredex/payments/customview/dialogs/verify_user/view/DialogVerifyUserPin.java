/*
 * Dialog where the user enters the OTP sent by email or to a mobile number. Resend stays locked
 * during a 90-second countdown. The dialog is its own IOTPView: resendOTP clears the pin and asks
 * the OTPPresenter for a new code of the same type. The presenter's callbacks show or hide a
 * progress view, and a successful send restarts the countdown. Confirm passes the entered pin to a
 * host callback, taken from the target fragment or the activity, and close passes a notice to it.
 * The dialog is not cancellable, so it is left through closeDialog.
 */
package com.valredex.payments.customview.dialogs.verify_user.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.PinEntryEditText;
import com.valredex.payments.customview.dialogs.verify_user.model.IOTPView;
import com.valredex.payments.customview.dialogs.verify_user.model.OTPPresenter;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.utility.AnalyticsUtil;
import com.valredex.payments.utility.BaseDialog;
import com.valredex.payments.utility.TimeUtil;
import com.valredex.payments.utility.Utility;

public class DialogVerifyUserPin extends BaseDialog implements IOTPView {

    /**
     * Static, so the timer started most recently by any instance is the one closeDialog cancels.
     */
    public static CountDownTimer countDownTimer;
    TextView txtEmail;
    TextView txtMessage;
    TextView txtResendOTP;
    TextView txtTimer;
    PinEntryEditText edtPin;
    private IDialogVerifyUserPin callback;
    /**
     * Set to true whenever the target-fragment cast in onCreate succeeds, even when the target is
     * null. While it is true, onAttach resets the callback to the current target, and if that is
     * null, onActivityCreated falls back to the activity.
     */
    private boolean isTargetCallback;
    /**
     * Created anew in each onCreateView, with this dialog as its view.
     */
    private OTPPresenter presenter;
    /**
     * Only the latest progress view is kept, and hideLoading dismisses it if it is still showing.
     */
    private ProgressView progressView;

    /**
     * otpType picks which contact is shown: 1 shows the email, and any other value shows the
     * mobile number. resendOTP later sends the same type.
     */
    public static DialogVerifyUserPin newInstance(int otpType, String email, String mobileNumber) {

        DialogVerifyUserPin dialogVerifyUserPin = new DialogVerifyUserPin();

        Bundle bundle = new Bundle();
        bundle.putInt("otpType", otpType);
        bundle.putString("email", email);
        bundle.putString("mobile", mobileNumber);

        dialogVerifyUserPin.setArguments(bundle);

        return dialogVerifyUserPin;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.dialog_verify_user_pin, container, false);

        ButterKnife.bind(this, view);

        if (getArguments() != null) {
            if (getArguments().getInt("otpType") == 1) {
                txtEmail.setText(getArguments().getString("email"));
            } else {
                txtEmail.setText(getArguments().getString("mobile"));
            }
        }

        // A fresh presenter per view creation, so its callbacks reach the current views.
        presenter = new OTPPresenter(this);

        AnalyticsUtil.getInstance().startTracking("Register User Enter OTP Dialog");

        // ORs in the underline flag, keeping the paint flags the view already has.
        txtResendOTP.setPaintFlags(txtResendOTP.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The countdown starts as soon as the view exists, so resend is locked for the first 90
        // seconds.
        setTimerForResendOTP();

        return view;
    }

    private void setTimerForResendOTP() {

        // Counts down 90000 ms in 1000 ms steps, about 90 ticks. Each tick shows the remaining
        // time as formatted by TimeUtil.
        countDownTimer = new CountDownTimer(90000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                txtTimer.setVisibility(View.VISIBLE);
                txtTimer.setText(TimeUtil.getMilliSecondsBreakdown(millisUntilFinished));
                // Disabling on every tick also re-locks a link that an earlier timer's onFinish
                // had enabled.
                txtResendOTP.setEnabled(false);
                txtResendOTP.setClickable(false);
                txtResendOTP.setTextColor(ValredexApplication.getInstance().getResources().getColor(R.color.text_color_light));
            }

            @Override
            public void onFinish() {

                // When time runs out, the timer text hides and resend becomes clickable and blue.
                txtTimer.setVisibility(View.INVISIBLE);
                txtResendOTP.setEnabled(true);
                txtResendOTP.setClickable(true);
                txtResendOTP.setTextColor(ValredexApplication.getInstance().getResources().getColor(R.color.text_color_blue));
            }
        };

        countDownTimer.start();
    }

    /**
     * An empty pin only shows a toast. A non-empty pin goes to the host as typed, and the dialog
     * is not dismissed here.
     */
    public void confirmPin() {

        if (TextUtils.isEmpty(edtPin.getText().toString())) {
            Utility.showToast(getActivity(), "Please enter OTP");
        } else {

            callback.verifyPin(edtPin.getText().toString());

            AnalyticsUtil.getInstance().completeTracking("Register User Enter OTP Dialog");
        }
    }

    /**
     * Cancels the shared timer, notifies the host through isOTPRequested, then dismisses.
     */
    public void closeDialog() {
        countDownTimer.cancel();
        callback.isOTPRequested();
        dismiss();
    }

    /**
     * Clears the typed pin and asks for a new OTP of the original type. The presenter shows
     * loading and answers through otpSentSuccessfully or failedToSendOTP.
     */
    public void resendOTP() {
        edtPin.setText("");
        presenter.requestOTP(getArguments().getInt("otpType"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        // Back presses and outside taps cannot close it; closeDialog is the dialog's own way out.
        setCancelable(false);

        // A retained instance does not run onCreate again, so this lookup happens once. The target
        // fragment is tried first and a wrong type throws; the activity is the fallback.
        if (callback == null) {

            try {
                callback = (IDialogVerifyUserPin) getTargetFragment();
                isTargetCallback = true;
            } catch (ClassCastException e) {
                throw new ClassCastException("Calling Activity/Fragment must implement interface");
            }

            if (callback == null) {
                try {
                    callback = (IDialogVerifyUserPin) getActivity();
                } catch (ClassCastException e) {
                    throw new ClassCastException("Calling Activity/Fragment must implement interface");
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // On the first attach this runs before onCreate, while the flag is still false.
        if (isTargetCallback)
            callback = (IDialogVerifyUserPin) getTargetFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Rebind to the current host activity after it was released in onDetach
        if (callback == null && getActivity() instanceof IDialogVerifyUserPin)
            callback = (IDialogVerifyUserPin) getActivity();
    }

    @Override
    public void onDetach() {
        // Do not keep a reference to the old host activity across a retained re-attach
        if (callback == getActivity())
            callback = null;
        super.onDetach();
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

        Dialog dialog = getDialog();
        if (dialog != null) {

            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;

            // The window takes 95% of the screen width, for example 720 px gives 684 px.
            dialog.getWindow().setLayout((int) (width * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {

        // Keeps the retained dialog from being dismissed when its view is destroyed on a
        // configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);

        super.onDestroyView();
    }

    /**
     * Called after the presenter has hidden loading. The message changes, and a new 90-second
     * countdown locks resend again.
     */
    @Override
    public void otpSentSuccessfully() {
        txtMessage.setText("A new OTP has been sent to");
        setTimerForResendOTP();
    }

    /**
     * Shows the server message or the interactor's fixed parsing or network text; the countdown is
     * not restarted.
     */
    @Override
    public void failedToSendOTP(String message) {
        Utility.showToast(getContext(), message);
    }

    /**
     * Each call builds a new non-cancellable spinner with a 0.5 dim. Only the latest one is stored
     * for hideLoading.
     */
    @Override
    public void displayLoading() {

        progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel(ValredexApplication.getInstance().getString(R.string.please_wait))
                .setDimAmount(.5f)
                .setCancellable(false);
        progressView.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing if no progress view was created or it has already gone.
        if (progressView != null && progressView.isShowing())
            progressView.dismiss();
    }

    /**
     * verifyPin gets the pin exactly as typed. isOTPRequested is called only from closeDialog,
     * just before dismissal.
     */
    public interface IDialogVerifyUserPin {

        void verifyPin(String pin);

        void isOTPRequested();
    }
}
