/*
 * Wires PasswordAccountFragment to its inflated layout: the constructor looks up the three
 * password EditTexts and the parent layout, assigns the fields directly and routes parent-layout
 * clicks to hideKeyboard; unbind reverses all of it.
 */
package com.valredex.payments.accounts.view.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class PasswordAccountFragment_ViewBinding implements Unbinder {
  private PasswordAccountFragment target;

  private View parentLayoutView;

  @UiThread
  public PasswordAccountFragment_ViewBinding(final PasswordAccountFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not an EditText, naming the
    // field in the message.
    target.edtCurrentPassword = Utils.findRequiredViewAsType(source, R.id.edtCurrentPassword, "field 'edtCurrentPassword'", EditText.class);
    target.edtNewPassword = Utils.findRequiredViewAsType(source, R.id.edtNewPassword, "field 'edtNewPassword'", EditText.class);
    target.edtConfirmNewPassword = Utils.findRequiredViewAsType(source, R.id.edtConfirmNewPassword, "field 'edtConfirmNewPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.parentLayout, "method 'hideKeyboard'");
    parentLayoutView = view;
    // The debouncing listener drops taps that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.hideKeyboard();
      }
    });
  }

  @Override
  public void unbind() {
    PasswordAccountFragment target = this.target;
    // Clearing target first makes a second unbind fail with this exception instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtCurrentPassword = null;
    target.edtNewPassword = null;
    target.edtConfirmNewPassword = null;

    // Removing the listener drops its reference to the fragment.
    parentLayoutView.setOnClickListener(null);
    parentLayoutView = null;
  }
}
