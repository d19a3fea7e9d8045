/*
 * Connects the dialog's layout to DialogGSTRegistration. The constructor finds each required view
 * by id, stores it in the dialog's fields, and routes clicks on the state text, close image and
 * save button, plus touches on the root layout, to the dialog's methods. Views that carry
 * listeners are also kept here so unbind can detach them.
 */
package com.valredex.payments.gst.view.dialogs;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogGSTRegistration_ViewBinding implements Unbinder {
  private DialogGSTRegistration target;

  private View txtStateView;
  private View imgCloseView;
  private View btnSaveView;
  private View layoutView;

  public DialogGSTRegistration_ViewBinding(final DialogGSTRegistration target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the inflated layout, and its message names
    // the field or method. A layout mismatch therefore fails at bind time.
    view = Utils.findRequiredView(source, R.id.txtState, "field 'txtState' and method 'selectSate'");
    target.txtState = Utils.castView(view, R.id.txtState, "field 'txtState'", TextView.class);
    txtStateView = view;
    // DebouncingOnClickListener drops further clicks until its re-enable has been posted on the
    // main thread, so a rapid double tap triggers the action only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectSate();
      }
    });
    target.edtContactPerson = Utils.findRequiredViewAsType(source, R.id.edtContactPerson, "field 'edtContactPerson'", EditText.class);
    target.edtTradeName = Utils.findRequiredViewAsType(source, R.id.edtTradeName, "field 'edtTradeName'", EditText.class);
    target.edtGSTIN = Utils.findRequiredViewAsType(source, R.id.edtGSTIN, "field 'edtGSTIN'", EditText.class);
    target.edtGSTUserName = Utils.findRequiredViewAsType(source, R.id.edtGSTUserName, "field 'edtGSTUserName'", EditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditText.class);
    target.edtMobileNumber = Utils.findRequiredViewAsType(source, R.id.edtMobileNumber, "field 'edtMobileNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'closeDialog'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'save'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout, "method 'onTouchEvent'");
    layoutView = view;
    // The listener returns the dialog's result, which is always true, so the layout consumes every
    // touch.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouchEvent(event);
      }
    });
  }

  /**
   * Clears the dialog's fields and detaches the listeners so the views and the dialog no longer
   * reference each other.
   */
  @Override
  public void unbind() {
    DialogGSTRegistration target = this.target;
    // A second call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtState = null;
    target.edtContactPerson = null;
    target.edtTradeName = null;
    target.edtGSTIN = null;
    target.edtGSTUserName = null;
    target.edtEmail = null;
    target.edtMobileNumber = null;

    txtStateView.setOnClickListener(null);
    txtStateView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    layoutView.setOnTouchListener(null);
    layoutView = null;
  }
}
