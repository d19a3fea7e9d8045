/*
 * Connects DialogConfirmVerificationMethod to its inflated layout. The constructor finds each
 * required view, stores it in the dialog's package-visible fields, and sets debounced click
 * listeners for selectCountryCallingCode, emailSelected, mobileSelected, closeDialog and
 * sendVerificationCode. The clickable views are also kept here so that unbind can remove their
 * listeners and null the dialog's fields. unbind works once; a second call throws.
 */
package com.valredex.payments.customview.dialogs.verify_user.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogConfirmVerificationMethod_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  private DialogConfirmVerificationMethod target;

  private View txtCallingCodeView;

  private View rdCodeViaEmailView;

  private View rdSendCodeViaMobileView;

  private View imgCloseView;

  private View btnDoneView;

  /**
   * A missing id or a view of the wrong type makes findRequiredView or castView throw, with a
   * message naming the field or method from the description string.
   */
  public DialogConfirmVerificationMethod_ViewBinding(final DialogConfirmVerificationMethod target,
      View source) {
    this.target = target;

    View view;
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txtCallingCode, "field 'txtCallingCode' and method 'selectCountryCallingCode'");
    target.txtCallingCode = Utils.castView(view, R.id.txtCallingCode, "field 'txtCallingCode'", TextView.class);
    txtCallingCodeView = view;
    // DebouncingOnClickListener ignores a click that follows too soon after another, so a double
    // tap opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectCountryCallingCode();
      }
    });
    target.edtMobileNumber = Utils.findRequiredViewAsType(source, R.id.edtMobileNumber, "field 'edtMobileNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rdCodeViaEmail, "field 'rdCodeViaEmail' and method 'emailSelected'");
    target.rdCodeViaEmail = Utils.castView(view, R.id.rdCodeViaEmail, "field 'rdCodeViaEmail'", ImageView.class);
    rdCodeViaEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.emailSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.rdSendCodeViaMobile, "field 'rdSendCodeViaMobile' and method 'mobileSelected'");
    target.rdSendCodeViaMobile = Utils.castView(view, R.id.rdSendCodeViaMobile, "field 'rdSendCodeViaMobile'", ImageView.class);
    rdSendCodeViaMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mobileSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'closeDialog'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", ImageView.class);
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeDialog();
      }
    });
    // Done is looked up only for its click handler; the dialog keeps no field for it.
    view = Utils.findRequiredView(source, R.id.btnDone, "method 'sendVerificationCode'");
    btnDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendVerificationCode();
      }
    });
  }

  @Override
  public void unbind() {
    DialogConfirmVerificationMethod target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated call fails at the check above.
    this.target = null;

    target.edtEmail = null;
    target.txtCallingCode = null;
    target.edtMobileNumber = null;
    target.rdCodeViaEmail = null;
    target.rdSendCodeViaMobile = null;
    target.imgClose = null;

    // Removing the listeners drops the anonymous classes' references to the dialog from the views.
    txtCallingCodeView.setOnClickListener(null);
    txtCallingCodeView = null;
    rdCodeViaEmailView.setOnClickListener(null);
    rdCodeViaEmailView = null;
    rdSendCodeViaMobileView.setOnClickListener(null);
    rdSendCodeViaMobileView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
  }
}
