/*
 * Connects the views and button clicks of DialogAddCustomFields. The constructor looks up each
 * required view by id in the inflated layout and stores it in the target's package-private fields.
 * It then attaches debouncing click listeners that call closeDialog, skip and confirm. unbind
 * reverses this by nulling the target's fields and detaching the listeners, and it may run only
 * once. Each txtCustomFieldN field maps to the id txtCustomFieldNName.
 */
package com.valredex.payments.customview.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogAddCustomFields_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings have already been
   * cleared.
   */
  private DialogAddCustomFields target;

  /**
   * The three button views are kept only so unbind can detach their listeners.
   */
  private View imgCloseView;

  private View btnSkipView;

  private View btnConfirmView;

  /**
   * findRequiredViewAsType throws when an id is missing from the layout or has the wrong type, and
   * the description string names the field in the message.
   */
  public DialogAddCustomFields_ViewBinding(final DialogAddCustomFields target, View source) {
    this.target = target;

    target.edtCustomField1 = Utils.findRequiredViewAsType(source, R.id.edtCustomField1, "field 'edtCustomField1'", EditText.class);
    target.edtCustomField2 = Utils.findRequiredViewAsType(source, R.id.edtCustomField2, "field 'edtCustomField2'", EditText.class);
    target.edtCustomField3 = Utils.findRequiredViewAsType(source, R.id.edtCustomField3, "field 'edtCustomField3'", EditText.class);
    target.edtCustomField4 = Utils.findRequiredViewAsType(source, R.id.edtCustomField4, "field 'edtCustomField4'", EditText.class);
    target.edtCustomField5 = Utils.findRequiredViewAsType(source, R.id.edtCustomField5, "field 'edtCustomField5'", EditText.class);
    target.edtCustomField6 = Utils.findRequiredViewAsType(source, R.id.edtCustomField6, "field 'edtCustomField6'", EditText.class);
    target.edtCustomField7 = Utils.findRequiredViewAsType(source, R.id.edtCustomField7, "field 'edtCustomField7'", EditText.class);
    target.edtCustomInvoice = Utils.findRequiredViewAsType(source, R.id.edtCustomInvoice, "field 'edtCustomInvoice'", EditText.class);
    target.txtCustomField1 = Utils.findRequiredViewAsType(source, R.id.txtCustomField1Name, "field 'txtCustomField1'", TextView.class);
    target.txtCustomField2 = Utils.findRequiredViewAsType(source, R.id.txtCustomField2Name, "field 'txtCustomField2'", TextView.class);
    target.txtCustomField3 = Utils.findRequiredViewAsType(source, R.id.txtCustomField3Name, "field 'txtCustomField3'", TextView.class);
    target.txtCustomField4 = Utils.findRequiredViewAsType(source, R.id.txtCustomField4Name, "field 'txtCustomField4'", TextView.class);
    target.txtCustomField5 = Utils.findRequiredViewAsType(source, R.id.txtCustomField5Name, "field 'txtCustomField5'", TextView.class);
    target.txtCustomField6 = Utils.findRequiredViewAsType(source, R.id.txtCustomField6Name, "field 'txtCustomField6'", TextView.class);
    target.txtCustomField7 = Utils.findRequiredViewAsType(source, R.id.txtCustomField7Name, "field 'txtCustomField7'", TextView.class);
    target.txtCustomInvoiceName = Utils.findRequiredViewAsType(source, R.id.txtCustomInvoiceName, "field 'txtCustomInvoiceName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'closeDialog'");
    imgCloseView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap calls closeDialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSkip, "method 'skip'");
    btnSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'confirm'");
    btnConfirmView = view;
    // Same debouncing, so a double tap on confirm cannot deliver the callback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind() {
    DialogAddCustomFields target = this.target;
    // A second unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtCustomField1 = null;
    target.edtCustomField2 = null;
    target.edtCustomField3 = null;
    target.edtCustomField4 = null;
    target.edtCustomField5 = null;
    target.edtCustomField6 = null;
    target.edtCustomField7 = null;
    target.edtCustomInvoice = null;
    target.txtCustomField1 = null;
    target.txtCustomField2 = null;
    target.txtCustomField3 = null;
    target.txtCustomField4 = null;
    target.txtCustomField5 = null;
    target.txtCustomField6 = null;
    target.txtCustomField7 = null;
    target.txtCustomInvoiceName = null;

    // Detaching the listeners drops the anonymous classes that hold the target, so the views no
    // longer reference the dialog.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    btnSkipView.setOnClickListener(null);
    btnSkipView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
