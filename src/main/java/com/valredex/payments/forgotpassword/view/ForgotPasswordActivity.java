/*
 * Runs a three-step password reset screen. The user enters a mobile number or an email and asks
 * for a one-time code, then types the six-digit code into six single-character fields, then sets a
 * new password. The activity is the view half of a presenter pair: user actions call requestOTP,
 * verifyOtp and changePassword on the presenter, and the presenter answers through
 * configureViewAsPerState(int), onFailed and the loading methods. The integer mState decides which
 * layout is visible. The step, the joined code and the full mobile number are kept across
 * recreation through the saved-state bundle, and a three-minute countdown holds back the resend
 * button.
 */
package com.valredex.payments.forgotpassword.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.CustomButton;
import com.valredex.payments.customview.ZanyEditText;
import com.valredex.payments.customview.dialogs.DialogOK;
import com.valredex.payments.customview.dialogs.country.view.DialogCountry;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.forgotpassword.model.ForgotPasswordInteractor;
import com.valredex.payments.forgotpassword.model.ForgotPasswordPresenter;
import com.valredex.payments.forgotpassword.model.IForgotPasswordPresenter;
import com.valredex.payments.forgotpassword.model.IForgotPasswordView;
import com.valredex.payments.model.Country;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.networking.UserService;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the view contract for the presenter and takes callbacks from the OK dialog, which
 * closes the screen, and from the country picker, which changes the calling code shown.
 */
public class ForgotPasswordActivity extends AppCompatActivity implements IForgotPasswordView, DialogOK.IDialogOKCallback, DialogCountry.IDialogCallback {

    @BindView(R.id.lytPhoneEmail)
    LinearLayout lytPhoneEmail;
    @BindView(R.id.lytOtp)
    LinearLayout lytOtp;
    @BindView(R.id.lytPasswords)
    LinearLayout lytPasswords;

    @BindView(R.id.txtTimerOtp)
    TextView txtTimerOtp;
    @BindView(R.id.btnResendOtp)
    CustomButton btnResendOtp;
    @BindView(R.id.imgShowPassword)
    ImageView imgShowPassword;
    @BindView(R.id.imgShowConfirmPassword)
    ImageView imgShowConfirmPassword;
    @BindView(R.id.txtCountryCallingCode)
    TextView txtCountryCallingCode;
    @BindView(R.id.otp1)
    ZanyEditText otp1;
    @BindView(R.id.otp2)
    ZanyEditText otp2;
    @BindView(R.id.otp3)
    ZanyEditText otp3;
    @BindView(R.id.otp4)
    ZanyEditText otp4;
    @BindView(R.id.otp5)
    ZanyEditText otp5;
    @BindView(R.id.otp6)
    ZanyEditText otp6;
    @BindView(R.id.txtSendTo)
    TextView txtSendTo;

    @BindView(R.id.edtNewPassword)
    EditText edtNewPassword;
    @BindView(R.id.edtConfirmPassword)
    EditText edtConfirmPassword;
    @BindView(R.id.edtEmail)
    EditText edtEmail;
    @BindView(R.id.edtMobileNumber)
    EditText edtMobileNumber;

    private IForgotPasswordPresenter presenter;
    /**
     * Step 1 shows code entry, 2 the password fields and 3 the success dialog; 0 or any other
     * value shows the phone/email layout.
     */
    private int mState = 0;
    private boolean isPasswordVisible = false;
    private boolean isConfirmPasswordVisible = false;

    private ProgressView progressDialog;

    private CountDownTimer timer;
    /**
     * otp holds the six field texts joined in order and is sent again with the new password;
     * mobileNumber is the calling-code label text followed by the typed number.
     */
    private String otp, mobileNumber;

    /**
     * Each code field's text just before its latest edit, stored by beforOtpChange and read by
     * otpOnTextChange to tell whether an empty field was already empty.
     */
    private String otp1T = "", otp2T = "", otp3T = "", otp4T = "", otp5T = "", otp6T = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.setLocale(this);
        setContentView(R.layout.activity_forgot_password2);
        ButterKnife.bind(this);

        if (savedInstanceState != null) {
            // The restored step is applied by configureViewAsPerState once the field texts are restored.
            mState = savedInstanceState.getInt("mState");
            otp = savedInstanceState.getString("otp");
            mobileNumber = savedInstanceState.getString("mobileNumber");
        }

        // The label shows the calling code, keeps the country code in its tag to preselect the
        // picker, and shows the flag drawable found by name; lowercasing with Locale.ENGLISH keeps
        // a code such as "GB" mapping to flag_gb whatever the device locale.
        Country country = Utility.getCurrentCountry(ValredexApplication.getInstance());
        txtCountryCallingCode.setText(country.getCallingCode());
        txtCountryCallingCode.setTag(country.getCode());
        int countryId = Utility.getResId("flag_" + country.getCode().toLowerCase(Locale.ENGLISH));
        txtCountryCallingCode.setCompoundDrawablesWithIntrinsicBounds(countryId, 0, R.drawable.dropdown_base, 0);

        presenter = new ForgotPasswordPresenter(this, new ForgotPasswordInteractor(new UserService()));

        // An editor action on either input, such as the keyboard's done key, requests a code;
        // returning false leaves the action unconsumed so the system also applies its default
        // handling.
        edtMobileNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                resetPasswordTapped();
                return false;
            }
        });

        edtEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                resetPasswordTapped();
                return false;
            }
        });

        // On a fresh start this renders the default step, the phone/email layout.
        if (savedInstanceState == null) {
            configureViewAsPerState();
        }
    }

    /**
     * Each eye icon flips only its own field between masked and plain text. The cursor is put back
     * at the end of the text so it sits after the last character once the transformation changes.
     */
    public void togglePasswordVisibility(View view) {
        if (view.getId() == R.id.imgShowPassword) {
            if (isPasswordVisible) {
                ((ImageView) view).setImageResource(R.drawable.ic_visibility_off);
                edtNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                edtNewPassword.setSelection(edtNewPassword.getText().length());
            } else {
                ((ImageView) view).setImageResource(R.drawable.ic_visibility_on);
                edtNewPassword.setTransformationMethod(null);
                edtNewPassword.setSelection(edtNewPassword.getText().length());
            }
            isPasswordVisible = !isPasswordVisible;
        } else if (view.getId() == R.id.imgShowConfirmPassword) {
            if (isConfirmPasswordVisible) {
                ((ImageView) view).setImageResource(R.drawable.ic_visibility_off);
                edtConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                edtConfirmPassword.setSelection(edtConfirmPassword.getText().length());
            } else {
                ((ImageView) view).setImageResource(R.drawable.ic_visibility_on);
                edtConfirmPassword.setTransformationMethod(null);
                edtConfirmPassword.setSelection(edtConfirmPassword.getText().length());
            }
            isConfirmPasswordVisible = !isConfirmPasswordVisible;
        }
    }

    @Override
    public void configureViewAsPerState(int state) {
        mState = state;
        configureViewAsPerState();
    }

    /**
     * Always dismisses the spinner first, because each step change ends a request. Step 1 needs a
     * mobile number: with that field empty, the reset-instructions dialog appears and the layouts
     * stay as they are.
     */
    private void configureViewAsPerState() {
        hideLoading();
        switch (mState) {
            case 1:
                if (TextUtils.isEmpty(edtMobileNumber.getText())) {
                    DialogOK.newInstance(getString(R.string.resetinstructions), true).show(getSupportFragmentManager(), "dialogOK");
                } else {
                    // Entering step 1 clears the six code fields, sets them back to black, shows
                    // where the code went and restarts the resend countdown; after a restore this
                    // runs again, so a restored step 1 also starts from blank fields and a new
                    // countdown.
                    mobileNumber = txtCountryCallingCode.getText().toString()+edtMobileNumber.getText().toString();
                    lytPhoneEmail.setVisibility(View.GONE);
                    lytOtp.setVisibility(View.VISIBLE);
                    lytPasswords.setVisibility(View.GONE);
                    resetOtpTexts();
                    resetOtpViews();
                    txtSendTo.setText(mobileNumber);

                    // In touch mode a view must be focusable in touch mode before requestFocus can
                    // give it focus, so typing starts in the first digit field.
                    otp1.setFocusableInTouchMode(true);
                    otp1.requestFocus();
                    startTimer();
                }
                break;
            case 2:
                lytPhoneEmail.setVisibility(View.GONE);
                lytOtp.setVisibility(View.GONE);
                lytPasswords.setVisibility(View.VISIBLE);
                break;
            // Success shows only a dialog; the password layout stays visible behind it.
            case 3:
                DialogOK.newInstance(getString(R.string.resetSuccess), true).show(getSupportFragmentManager(), "dialogOK");
                break;
            default:
                lytPhoneEmail.setVisibility(View.VISIBLE);
                lytOtp.setVisibility(View.GONE);
                lytPasswords.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Email and mobile number exclude each other: text in one disables the other and emptying it
     * enables the other again, so through typing at most one holds text.
     */
    public void onEmailEntered(CharSequence email) {
        if (email.length() > 0) {
            edtMobileNumber.setEnabled(false);
        } else if (email.length() == 0) {
            edtMobileNumber.setEnabled(true);
        }
    }

    public void onMobileNumberEntered(CharSequence number) {
        if (number.length() > 0) {
            edtEmail.setEnabled(false);
        } else {
            edtEmail.setEnabled(true);
        }
    }

    /**
     * The eye icon doubles as a live strength mark: green at 8 or more characters that
     * Utility.isValidPassword accepts, red otherwise, and no tint when the field is empty. The
     * confirm icon is checked again here because editing the new password can make a confirmation
     * start or stop matching.
     */
    public void onNewPasswordEntered(CharSequence password) {
        if (password.length() > 0) {
            if (password.length() >= 8 && Utility.isValidPassword(password.toString())) {
                imgShowPassword.setColorFilter(getResources().getColor(R.color.green));
            } else {
                imgShowPassword.setColorFilter(getResources().getColor(R.color.red));
            }
        } else {
            imgShowPassword.clearColorFilter();
        }

        if (!edtConfirmPassword.getText().toString().equals("")) {
            if (edtNewPassword.getText().toString().equals(edtConfirmPassword.getText().toString())
                    && edtConfirmPassword.getText().toString().length() >= 8 && Utility.isValidPassword(edtConfirmPassword.getText().toString().toString())) {
                imgShowConfirmPassword.setColorFilter(getResources().getColor(R.color.green));
            } else {
                imgShowConfirmPassword.setColorFilter(getResources().getColor(R.color.red));
            }
        } else {
            imgShowConfirmPassword.clearColorFilter();
        }
    }

    /**
     * Green needs the confirmation to equal the new password and to pass the same length and
     * validity checks. For example "Abcdefg" in both fields turns red, since its 7 characters fail
     * the length check.
     */
    public void onConfirmPasswordEntered(CharSequence password) {
        if (password.length() > 0) {
            if (edtNewPassword.getText().toString().equals(edtConfirmPassword.getText().toString())
                    && password.length() >= 8 && Utility.isValidPassword(password.toString())) {
                imgShowConfirmPassword.setColorFilter(getResources().getColor(R.color.green));
            } else {
                imgShowConfirmPassword.setColorFilter(getResources().getColor(R.color.red));
            }
        } else {
            imgShowConfirmPassword.clearColorFilter();
        }
    }

    /**
     * Runs before a code field's text changes and stores the old text under the focused view's
     * tag, parsed as a number; tags other than 1 to 5 go to the sixth slot. Focused views with no
     * tag are ignored. Any edit also turns red error digits back to black.
     */
    public void beforOtpChange(CharSequence text) {
        View view = getCurrentFocus();
        if (view != null && view.getTag() != null) {
            resetOtpViews();
            int tag = Integer.parseInt(view.getTag().toString());
            switch (tag) {
                case 1:
                    otp1T = text.toString();
                    break;

                case 2:
                    otp2T = text.toString();
                    break;

                case 3:
                    otp3T = text.toString();
                    break;

                case 4:
                    otp4T = text.toString();
                    break;

                case 5:
                    otp5T = text.toString();
                    break;

                default:
                    otp6T = text.toString();
                    break;
            }
        }
    }

    /**
     * Returns the stored pre-edit text for a tag, with the same mapping as beforOtpChange:
     * anything but 1 to 5 reads the sixth slot.
     */
    private String textFromOtp(int tag) {
        switch (tag) {
            case 1:
                return otp1T;

            case 2:
                return otp2T;

            case 3:
                return otp3T;

            case 4:
                return otp4T;

            case 5:
                return otp5T;

            default:
                return otp6T;
        }
    }

    /**
     * Moves focus between code fields and submits once they are full. When the focused field is
     * empty now and its stored pre-edit text was empty too, and the previous field has text, that
     * previous field is cleared and focused. A field that gains text passes focus to the next one,
     * up to field 6. Neighbours are found by building the id name, so tag 3 looks up otp2 or otp4.
     */
    public void otpOnTextChange(CharSequence text) {
        View view = getCurrentFocus();
        if (view != null && view.getTag() != null) {
            resetOtpViews();
            int tag = Integer.parseInt(view.getTag().toString());

            if (text.toString().isEmpty()) {
                if (tag > 1) {
                    EditText editText = findViewById(getResources().getIdentifier("otp" + (tag - 1), "id", getPackageName()));
                    if (textFromOtp(tag).equals("") && !editText.getText().toString().isEmpty()) {
                        editText.setText("");
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                    }
                }
            } else if (tag < 6) {
                EditText editText = findViewById(getResources().getIdentifier("otp" + (tag + 1), "id", getPackageName()));
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
            }

            // The code is rebuilt from all six fields on every change, and verification starts
            // only when the joined text is exactly six characters long; with five fields filled
            // the length is 5 and nothing is sent.
            otp = otp1.getText().toString() + otp2.getText().toString() + otp3.getText().toString() + otp4.getText().toString() +
                    otp5.getText().toString() + otp6.getText().toString();
            if (otp.length() == 6) {
                showLoading();
                presenter.verifyOtp(otp, mobileNumber, edtEmail.getText().toString());
            }
        }
    }

    /**
     * Disables and greys the resend button for 180000 ms, ticking every 1000 ms. Any running
     * countdown is cancelled first, so only one timer updates the label.
     */
    private void startTimer() {
        btnResendOtp.setEnabled(false);
        btnResendOtp.setTextColor(Color.GRAY);
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(180000, 1000) {
            @Override
            public void onTick(long l) {
                // Shows minutes and zero-padded seconds. For l = 125000, toMinutes gives 2 and
                // toSeconds gives 125; 125 minus 120 leaves 5, so the label reads 2:05.
                txtTimerOtp.setText(String.format(Utility.locale, "%d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(l),
                        TimeUnit.MILLISECONDS.toSeconds(l) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(l))));
            }

            @Override
            public void onFinish() {
                // CountDownTimer does not tick at zero, so the label is set to 0:00 here while
                // resend is enabled again and turned blue.
                btnResendOtp.setEnabled(true);
                btnResendOtp.setTextColor(getResources().getColor(R.color.text_color_blue));
                txtTimerOtp.setText(String.format(Utility.locale, "%d:%02d", 0, 0));
            }
        }.start();
    }

    @Override
    public void showOtpError() {
        otp1.setTextColor(Color.RED);
        otp2.setTextColor(Color.RED);
        otp3.setTextColor(Color.RED);
        otp4.setTextColor(Color.RED);
        otp5.setTextColor(Color.RED);
        otp6.setTextColor(Color.RED);
    }

    private void resetOtpViews() {
        otp1.setTextColor(Color.BLACK);
        otp2.setTextColor(Color.BLACK);
        otp3.setTextColor(Color.BLACK);
        otp4.setTextColor(Color.BLACK);
        otp5.setTextColor(Color.BLACK);
        otp6.setTextColor(Color.BLACK);
    }

    private void resetOtpTexts() {
        otp1.setText("");
        otp2.setText("");
        otp3.setText("");
        otp4.setText("");
        otp5.setText("");
        otp6.setText("");
    }

    /**
     * Clears the code fields and asks for a new code; this method does not restart the countdown,
     * which restarts when step 1 is rendered again.
     */
    public void resendOtpTapped(View view) {
        showLoading();
        resetOtpViews();
        resetOtpTexts();
        presenter.requestOTP(edtMobileNumber.getText().toString(), txtCountryCallingCode.getText().toString(), edtEmail.getText().toString());
    }

    /**
     * Sends the code kept from the previous step together with both password entries and the
     * calling code; this method does not compare the two entries itself.
     */
    public void changePasswordTapped() {
        showLoading();
        presenter.changePassword(edtMobileNumber.getText().toString(), edtEmail.getText().toString(),
                otp, edtNewPassword.getText().toString(), edtConfirmPassword.getText().toString(),
                txtCountryCallingCode.getText().toString());
    }

    /**
     * Sends the mobile number, calling code and email as they stand.
     */
    public void resetPasswordTapped() {
        showLoading();
        presenter.requestOTP(edtMobileNumber.getText().toString(), txtCountryCallingCode.getText().toString(), edtEmail.getText().toString());
    }

    public void backButtonTapped(View view) {
        onBackPressed();
    }

    /**
     * Opens the country picker preselected with the code kept in the label's tag, unless a picker
     * is already visible, so repeated taps don't stack dialogs.
     */
    public void selectCountryCallingCode(View view) {
        if (!isCountryVisible()) {
            Log.e("check", "dialog not present");
            DialogCountry.newInstance(-1, txtCountryCallingCode.getTag().toString().trim()).show(getSupportFragmentManager(), "dialogCountry");
        } else {
            Log.e("check", "dialog already present");
        }
    }

    /**
     * A picker that has been added but is not visible yet counts as absent.
     */
    private boolean isCountryVisible() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("dialogCountry");
        if (fragment != null) {
            return fragment.isVisible();
        }
        return false;
    }

    /**
     * Only the step, the joined code and the full mobile number are saved here; the field texts
     * come back through the views' own saved state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mState", mState);
        outState.putString("otp", otp);
        outState.putString("mobileNumber", mobileNumber);
    }

    /**
     * Runs after the views' texts are restored, so rendering the step here sees the restored
     * mobile number.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        configureViewAsPerState();
    }

    /**
     * From step 2 or 3, back goes one step down and renders it again. Step 2 goes back to code
     * entry, which clears the fields and restarts the countdown. From step 0 or 1 the screen
     * closes.
     */
    @Override
    public void onBackPressed() {
        if (mState > 1) {
            mState--;
            configureViewAsPerState();
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void handleDialogOKCallback() {
        finish();
    }

    @Override
    public void onFailed(String result) {
        hideLoading();
        DialogOK.newInstance(result, false).show(getSupportFragmentManager(), "dialogOK");
    }

    /**
     * Gets only touches that no child view consumed, and returning true marks them as handled.
     * With no focused view getCurrentFocus returns null, and the exception that follows is caught
     * and printed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Tapping anywhere on the screen will dismiss keyboard
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void handleDialogCallback(Country country, int action) {
        txtCountryCallingCode.setText(country.getCallingCode());
        int countryId = Utility.getResId("flag_" + country.getCode().toLowerCase(Locale.ENGLISH));
        txtCountryCallingCode.setCompoundDrawablesWithIntrinsicBounds(countryId, 0, R.drawable.dropdown_base, 0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransitionExit();
    }

    protected void overridePendingTransitionExit() {
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public void showLoading() {
        hideLoading();
        progressDialog = ProgressView.create(this)
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel(ValredexApplication.getInstance().getString(R.string.loading1))
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing when no spinner is showing; clearing the reference lets showLoading build a
        // new one next time.
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
