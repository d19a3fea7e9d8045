/*
 * Connects a LoginActivity's views to its fields and handlers through ButterKnife's Utils. The
 * constructor looks up each required view under the given root and stores it on the target or
 * keeps it here, then attaches listeners that call back into the activity. unbind() undoes this:
 * it clears the target's fields and detaches every listener, so the views stop holding the
 * activity. Construction must come first, and unbind may run only once per instance.
 */
package com.valredex.payments.login.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View viewEdtUserId;
  private TextWatcher viewEdtUserIdTextWatcher;
  private View viewImgClearText;
  private View viewBtnSignIn;
  private View viewImgShowPassword;
  private View viewTxtCreateAccount;
  private View viewTxtForgotPassword;
  private View viewTxtLearnMore;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binding against the window's decor view means setContentView must already have run, or the
    // first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the description string names the field
    // and method in that error. The view with id edtUserId fills the field edtEmailAddress.
    view = Utils.findRequiredView(source, R.id.edtUserId, "field 'edtEmailAddress' and method 'onEmailAddressEntered'");
    target.edtEmailAddress = Utils.castView(view, R.id.edtUserId, "field 'edtEmailAddress'", EditText.class);
    viewEdtUserId = view;
    // The watcher is kept in a field because unbind must pass this same instance to
    // removeTextChangedListener. Only onTextChanged forwards, so onEmailAddressEntered runs on
    // every edit, including programmatic setText calls.
    viewEdtUserIdTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onEmailAddressEntered();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEdtUserIdTextWatcher);
    // These views have no handler, so they are cast and assigned directly and no reference is kept
    // here for unbind.
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edtPassword, "field 'edtPassword'", EditText.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imgClearText, "field 'imgClearText' and method 'cleatText'");
    target.imgClearText = Utils.castView(view, R.id.imgClearText, "field 'imgClearText'", ImageView.class);
    viewImgClearText = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one's
    // posted re-enable has run, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cleatText();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSignIn, "field 'btnSignIn' and method 'loginTapped'");
    target.btnSignIn = Utils.castView(view, R.id.btnSignIn, "field 'btnSignIn'", Button.class);
    viewBtnSignIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginTapped();
      }
    });
    // This view is bound only for its click and has no field on the activity, so only the listener
    // is undone later.
    view = Utils.findRequiredView(source, R.id.imgShowPassword, "method 'togglePasswordVisibility'");
    viewImgShowPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam casts the clicked view to ImageView, and its error names
        // togglePasswordVisibility and argument 0 if the view has another type.
        target.togglePasswordVisibility(Utils.castParam(v, "doClick", 0, "togglePasswordVisibility", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.txtCreateAccount, "method 'createAccountTapped'");
    viewTxtCreateAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createAccountTapped(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtForgotPassword, "method 'forgotPasswordTapped'");
    viewTxtForgotPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgotPasswordTapped(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtLearnMore, "method 'learnMore'");
    viewTxtLearnMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.learnMore(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Because target is nulled on the first call, a second unbind fails here instead of clearing
    // views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields the constructor assigned are reset; the activity's other state is untouched.
    target.edtEmailAddress = null;
    target.edtPassword = null;
    target.imageView1 = null;
    target.imgClearText = null;
    target.btnSignIn = null;

    ((TextView) viewEdtUserId).removeTextChangedListener(viewEdtUserIdTextWatcher);
    viewEdtUserIdTextWatcher = null;
    viewEdtUserId = null;
    // Each anonymous listener captures target, so removing it releases the activity from views
    // that may outlive it.
    viewImgClearText.setOnClickListener(null);
    viewImgClearText = null;
    viewBtnSignIn.setOnClickListener(null);
    viewBtnSignIn = null;
    viewImgShowPassword.setOnClickListener(null);
    viewImgShowPassword = null;
    viewTxtCreateAccount.setOnClickListener(null);
    viewTxtCreateAccount = null;
    viewTxtForgotPassword.setOnClickListener(null);
    viewTxtForgotPassword = null;
    viewTxtLearnMore.setOnClickListener(null);
    viewTxtLearnMore = null;
  }
}
