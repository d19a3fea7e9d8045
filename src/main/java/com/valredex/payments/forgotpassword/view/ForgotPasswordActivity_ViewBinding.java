/*
 * Connects the views of a password-recovery screen to a ForgotPasswordActivity using ButterKnife.
 * The constructor looks up each view by ID under a root view and stores most of them in the
 * activity's fields. It also attaches text watchers and debounced click listeners that forward
 * events to the activity's handler methods. Every view that gets a listener is kept in a private
 * field here together with its watcher, because unbind must later remove that exact listener.
 * unbind clears the activity's view fields and detaches every listener, and it can run only once.
 */
package com.valredex.payments.forgotpassword.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;
import com.valredex.payments.customview.CustomButton;
import com.valredex.payments.customview.ZanyEditText;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is set in the constructor and cleared in unbind, where a null
   * value means unbind already ran.
   */
  private ForgotPasswordActivity target;

  private View edtMobileNumberView;

  /**
   * Kept alongside edtMobileNumberView because removeTextChangedListener needs the same watcher
   * instance that was added; each other watcher field pairs with its view field the same way.
   */
  private TextWatcher edtMobileNumberWatcher;

  private View txtCountryCallingCodeView;

  private View edtEmailView;

  private TextWatcher edtEmailWatcher;

  private View otp1View;

  private TextWatcher otp1Watcher;

  private View otp2View;

  private TextWatcher otp2Watcher;

  private View otp3View;

  private TextWatcher otp3Watcher;

  private View otp4View;

  private TextWatcher otp4Watcher;

  private View otp5View;

  private TextWatcher otp5Watcher;

  private View otp6View;

  private TextWatcher otp6Watcher;

  private View btnResendOtpView;

  private View edtNewPasswordView;

  private TextWatcher edtNewPasswordWatcher;

  private View edtConfirmPasswordView;

  private TextWatcher edtConfirmPasswordWatcher;

  private View imgShowPasswordView;

  private View imgShowConfirmPasswordView;

  private View btnChangePasswordView;

  private View btnResetPasswordView;

  private View imgBackView;

  /**
   * Uses the window's decor view as the search root, so every required ID is looked up across the
   * whole activity window; the activity's content must already be set when this runs, or the
   * required lookups fail.
   */
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds views in top-to-bottom order, one at a time. If a required ID is missing under source,
   * or a view is not of the expected class, the ButterKnife lookup throws an exception that quotes
   * the description string. Binding stops at that view and leaves every later field unset.
   */
  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Layout containers and plain text views like this one only get a field on the activity; with
    // no listener attached, unbind only has to null the field.
    target.lytPhoneEmail = Utils.findRequiredViewAsType(source, R.id.lytPhoneEmail, "field 'lytPhoneEmail'", LinearLayout.class);
    // The shared local view is reused for each view that needs a listener, so the field cast and
    // the listener registration both act on the instance found here.
    view = Utils.findRequiredView(source, R.id.edtMobileNumber, "field 'edtMobileNumber' and method 'onMobileNumberEntered'");
    target.edtMobileNumber = Utils.castView(view, R.id.edtMobileNumber, "field 'edtMobileNumber'", EditText.class);
    edtMobileNumberView = view;
    // Only onTextChanged forwards, so onMobileNumberEntered receives the full text after each
    // edit, including programmatic changes and a zero-length sequence when the field is cleared.
    edtMobileNumberWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onMobileNumberEntered(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(edtMobileNumberWatcher);
    view = Utils.findRequiredView(source, R.id.txtCountryCallingCode, "field 'txtCountryCallingCode' and method 'selectCountryCallingCode'");
    target.txtCountryCallingCode = Utils.castView(view, R.id.txtCountryCallingCode, "field 'txtCountryCallingCode'", TextView.class);
    txtCountryCallingCodeView = view;
    // The debouncing listener drops a tap that arrives before the main thread has finished
    // handling a previous debounced tap, then doClick passes the tapped view to
    // selectCountryCallingCode.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCountryCallingCode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edtEmail, "field 'edtEmail' and method 'onEmailEntered'");
    target.edtEmail = Utils.castView(view, R.id.edtEmail, "field 'edtEmail'", EditText.class);
    edtEmailView = view;
    // Mirrors the mobile-number watcher: onEmailEntered gets the whole current text after each
    // change.
    edtEmailWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onEmailEntered(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(edtEmailWatcher);
    target.lytOtp = Utils.findRequiredViewAsType(source, R.id.lytOtp, "field 'lytOtp'", LinearLayout.class);
    // All six OTP boxes are cast to ZanyEditText and share the same two handlers, which receive
    // only the text and not the box. For example, typing 7 into an empty otp1 calls beforOtpChange
    // with an empty sequence and then otpOnTextChange with 7, and otp4 would produce the same pair
    // of calls.
    view = Utils.findRequiredView(source, R.id.otp1, "field 'otp1', method 'beforOtpChange', and method 'otpOnTextChange'");
    target.otp1 = Utils.castView(view, R.id.otp1, "field 'otp1'", ZanyEditText.class);
    otp1View = view;
    otp1Watcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.otpOnTextChange(s);
      }

      // beforeTextChanged runs before onTextChanged for the same edit, so beforOtpChange sees the
      // box's old content and otpOnTextChange sees the new content.
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        target.beforOtpChange(s);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(otp1Watcher);
    // Same wiring as otp1, with its own watcher instance so it can be removed from this box alone.
    view = Utils.findRequiredView(source, R.id.otp2, "field 'otp2', method 'beforOtpChange', and method 'otpOnTextChange'");
    target.otp2 = Utils.castView(view, R.id.otp2, "field 'otp2'", ZanyEditText.class);
    otp2View = view;
    otp2Watcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.otpOnTextChange(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        target.beforOtpChange(s);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(otp2Watcher);
    view = Utils.findRequiredView(source, R.id.otp3, "field 'otp3', method 'beforOtpChange', and method 'otpOnTextChange'");
    target.otp3 = Utils.castView(view, R.id.otp3, "field 'otp3'", ZanyEditText.class);
    otp3View = view;
    otp3Watcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.otpOnTextChange(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        target.beforOtpChange(s);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(otp3Watcher);
    view = Utils.findRequiredView(source, R.id.otp4, "field 'otp4', method 'beforOtpChange', and method 'otpOnTextChange'");
    target.otp4 = Utils.castView(view, R.id.otp4, "field 'otp4'", ZanyEditText.class);
    otp4View = view;
    otp4Watcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.otpOnTextChange(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        target.beforOtpChange(s);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(otp4Watcher);
    view = Utils.findRequiredView(source, R.id.otp5, "field 'otp5', method 'beforOtpChange', and method 'otpOnTextChange'");
    target.otp5 = Utils.castView(view, R.id.otp5, "field 'otp5'", ZanyEditText.class);
    otp5View = view;
    otp5Watcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.otpOnTextChange(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        target.beforOtpChange(s);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(otp5Watcher);
    view = Utils.findRequiredView(source, R.id.otp6, "field 'otp6', method 'beforOtpChange', and method 'otpOnTextChange'");
    target.otp6 = Utils.castView(view, R.id.otp6, "field 'otp6'", ZanyEditText.class);
    otp6View = view;
    otp6Watcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.otpOnTextChange(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        target.beforOtpChange(s);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(otp6Watcher);
    // txtSendTo and txtTimerOtp get no listener here, so unbind only has to clear their activity
    // fields.
    target.txtSendTo = Utils.findRequiredViewAsType(source, R.id.txtSendTo, "field 'txtSendTo'", TextView.class);
    target.txtTimerOtp = Utils.findRequiredViewAsType(source, R.id.txtTimerOtp, "field 'txtTimerOtp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnResendOtp, "field 'btnResendOtp' and method 'resendOtpTapped'");
    target.btnResendOtp = Utils.castView(view, R.id.btnResendOtp, "field 'btnResendOtp'", CustomButton.class);
    btnResendOtpView = view;
    // The tapped button is passed to resendOtpTapped; the debounce drops a second tap that comes
    // in before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendOtpTapped(p0);
      }
    });
    target.lytPasswords = Utils.findRequiredViewAsType(source, R.id.lytPasswords, "field 'lytPasswords'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.edtNewPassword, "field 'edtNewPassword' and method 'onNewPasswordEntered'");
    target.edtNewPassword = Utils.castView(view, R.id.edtNewPassword, "field 'edtNewPassword'", EditText.class);
    edtNewPasswordView = view;
    // The new-password and confirm-password fields have separate watchers, so each handler sees
    // only its own field's text after every edit.
    edtNewPasswordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onNewPasswordEntered(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(edtNewPasswordWatcher);
    view = Utils.findRequiredView(source, R.id.edtConfirmPassword, "field 'edtConfirmPassword' and method 'onConfirmPasswordEntered'");
    target.edtConfirmPassword = Utils.castView(view, R.id.edtConfirmPassword, "field 'edtConfirmPassword'", EditText.class);
    edtConfirmPasswordView = view;
    edtConfirmPasswordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onConfirmPasswordEntered(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(edtConfirmPasswordWatcher);
    // Both eye icons call the same togglePasswordVisibility; the view passed in is the only thing
    // that tells the handler which icon was tapped.
    view = Utils.findRequiredView(source, R.id.imgShowPassword, "field 'imgShowPassword' and method 'togglePasswordVisibility'");
    target.imgShowPassword = Utils.castView(view, R.id.imgShowPassword, "field 'imgShowPassword'", ImageView.class);
    imgShowPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.togglePasswordVisibility(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgShowConfirmPassword, "field 'imgShowConfirmPassword' and method 'togglePasswordVisibility'");
    target.imgShowConfirmPassword = Utils.castView(view, R.id.imgShowConfirmPassword, "field 'imgShowConfirmPassword'", ImageView.class);
    imgShowConfirmPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.togglePasswordVisibility(p0);
      }
    });
    // The change-password, reset-password and back views are not stored on the activity; this
    // binding keeps them only so unbind can remove their click listeners. changePasswordTapped and
    // resetPasswordTapped take no argument, unlike backButtonTapped.
    view = Utils.findRequiredView(source, R.id.btnChangePassword, "method 'changePasswordTapped'");
    btnChangePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePasswordTapped();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnResetPassword, "method 'resetPasswordTapped'");
    btnResetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPasswordTapped();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'backButtonTapped'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backButtonTapped(p0);
      }
    });
  }

  /**
   * Detaches everything the constructor attached; a second call finds target null and throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before any other step means a second call throws even if this one fails
    // partway.
    this.target = null;

    // Nulling the activity's fields drops its references to these views; the click-only views were
    // never set on the activity and are not touched here.
    target.lytPhoneEmail = null;
    target.edtMobileNumber = null;
    target.txtCountryCallingCode = null;
    target.edtEmail = null;
    target.lytOtp = null;
    target.otp1 = null;
    target.otp2 = null;
    target.otp3 = null;
    target.otp4 = null;
    target.otp5 = null;
    target.otp6 = null;
    target.txtSendTo = null;
    target.txtTimerOtp = null;
    target.btnResendOtp = null;
    target.lytPasswords = null;
    target.edtNewPassword = null;
    target.edtConfirmPassword = null;
    target.imgShowPassword = null;
    target.imgShowConfirmPassword = null;

    ((TextView) edtMobileNumberView).removeTextChangedListener(edtMobileNumberWatcher);
    // After removal, the watcher and view fields are nulled so this binding no longer holds the
    // anonymous listeners, each of which captures the activity; the same remove-then-null pattern
    // follows for every listener-bearing view.
    edtMobileNumberWatcher = null;
    edtMobileNumberView = null;
    // Click listeners are cleared by setting null rather than by removal, since a view holds one
    // click listener at a time.
    txtCountryCallingCodeView.setOnClickListener(null);
    txtCountryCallingCodeView = null;
    ((TextView) edtEmailView).removeTextChangedListener(edtEmailWatcher);
    edtEmailWatcher = null;
    edtEmailView = null;
    ((TextView) otp1View).removeTextChangedListener(otp1Watcher);
    otp1Watcher = null;
    otp1View = null;
    ((TextView) otp2View).removeTextChangedListener(otp2Watcher);
    otp2Watcher = null;
    otp2View = null;
    ((TextView) otp3View).removeTextChangedListener(otp3Watcher);
    otp3Watcher = null;
    otp3View = null;
    ((TextView) otp4View).removeTextChangedListener(otp4Watcher);
    otp4Watcher = null;
    otp4View = null;
    ((TextView) otp5View).removeTextChangedListener(otp5Watcher);
    otp5Watcher = null;
    otp5View = null;
    ((TextView) otp6View).removeTextChangedListener(otp6Watcher);
    otp6Watcher = null;
    otp6View = null;
    btnResendOtpView.setOnClickListener(null);
    btnResendOtpView = null;
    ((TextView) edtNewPasswordView).removeTextChangedListener(edtNewPasswordWatcher);
    edtNewPasswordWatcher = null;
    edtNewPasswordView = null;
    ((TextView) edtConfirmPasswordView).removeTextChangedListener(edtConfirmPasswordWatcher);
    edtConfirmPasswordWatcher = null;
    edtConfirmPasswordView = null;
    imgShowPasswordView.setOnClickListener(null);
    imgShowPasswordView = null;
    imgShowConfirmPasswordView.setOnClickListener(null);
    imgShowConfirmPasswordView = null;
    btnChangePasswordView.setOnClickListener(null);
    btnChangePasswordView = null;
    btnResetPasswordView.setOnClickListener(null);
    btnResetPasswordView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
