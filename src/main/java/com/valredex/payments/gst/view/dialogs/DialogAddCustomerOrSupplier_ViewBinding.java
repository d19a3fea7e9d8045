/*
 * Binds the add-contact dialog's views to its fields and routes their events to its handler
 * methods. A text watcher on the pin code calls textChanged. State, close and save get click
 * listeners that call openDialog, closeDialog and save. The root layout gets a touch listener that
 * calls onTouchEvent. The views that got listeners are kept, so unbind can remove the listeners
 * and null the dialog's fields, and unbind can run only once.
 */
package com.valredex.payments.gst.view.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogAddCustomerOrSupplier_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind.
   */
  private DialogAddCustomerOrSupplier target;

  /**
   * These views are kept only so unbind can remove the listeners added to them.
   */
  private View edtPinCodeView;

  private TextWatcher edtPinCodeTextWatcher;

  private View txtStateView;

  private View imgCloseView;

  private View btnSaveView;

  private View layoutView;

  @UiThread
  public DialogAddCustomerOrSupplier_ViewBinding(final DialogAddCustomerOrSupplier target,
      View source) {
    this.target = target;

    View view;
    target.edtBusinessName = Utils.findRequiredViewAsType(source, R.id.edtBusinessName, "field 'edtBusinessName'", EditText.class);
    target.edtContactPerson = Utils.findRequiredViewAsType(source, R.id.edtContactPerson, "field 'edtContactPerson'", EditText.class);
    target.txtGSTNLabel = Utils.findRequiredViewAsType(source, R.id.txtGSTNLabel, "field 'txtGSTNLabel'", TextView.class);
    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.txtHeading, "field 'txtHeading'", TextView.class);
    target.edtGSTIN = Utils.findRequiredViewAsType(source, R.id.edtGSTIN, "field 'edtGSTIN'", EditText.class);
    target.edtMobileNumber = Utils.findRequiredViewAsType(source, R.id.edtMobileNumber, "field 'edtMobileNumber'", EditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditText.class);
    // Found once as a View, so the same reference is used for the field, for the text watcher and
    // for later removal; castView checks that it is an EditText.
    view = Utils.findRequiredView(source, R.id.edtPinCode, "field 'edtPinCode' and method 'textChanged'");
    target.edtPinCode = Utils.castView(view, R.id.edtPinCode, "field 'edtPinCode'", EditText.class);
    edtPinCodeView = view;
    edtPinCodeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only onTextChanged goes to the dialog; the other two callbacks do nothing.
        target.textChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(edtPinCodeTextWatcher);
    view = Utils.findRequiredView(source, R.id.txtState, "field 'txtState' and method 'openDialog'");
    target.txtState = Utils.castView(view, R.id.txtState, "field 'txtState'", TextView.class);
    txtStateView = view;
    // DebouncingOnClickListener drops quick repeated clicks, so one tap opens a single state
    // picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openDialog();
      }
    });
    target.edtCity = Utils.findRequiredViewAsType(source, R.id.edtCity, "field 'edtCity'", TextView.class);
    target.edtAddressLine = Utils.findRequiredViewAsType(source, R.id.edtAddressLine, "field 'edtAddressLine'", EditText.class);
    target.cbCustomer = Utils.findRequiredViewAsType(source, R.id.cbCustomer, "field 'cbCustomer'", CheckBox.class);
    target.cbSupplier = Utils.findRequiredViewAsType(source, R.id.cbSupplier, "field 'cbSupplier'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'closeDialog'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeDialog();
      }
    });
    // Save has no field; the view is kept only to attach and later detach its click listener.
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
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Returns the dialog's result, which is always true, so the layout uses up every touch.
        return target.onTouchEvent(event);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogAddCustomerOrSupplier target = this.target;
    // Clears the target first, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the dialog holding no views after unbind.
    target.edtBusinessName = null;
    target.edtContactPerson = null;
    target.txtGSTNLabel = null;
    target.txtHeading = null;
    target.edtGSTIN = null;
    target.edtMobileNumber = null;
    target.edtEmail = null;
    target.edtPinCode = null;
    target.txtState = null;
    target.edtCity = null;
    target.edtAddressLine = null;
    target.cbCustomer = null;
    target.cbSupplier = null;

    ((TextView) edtPinCodeView).removeTextChangedListener(edtPinCodeTextWatcher);
    // The watcher and the listeners are removed from the kept views before those references are
    // dropped.
    edtPinCodeTextWatcher = null;
    edtPinCodeView = null;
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
