/*
 * Connects a DialogEditTax instance to the views of its layout and undoes that connection later.
 * The constructor finds each view by id under the source view and stores it in the dialog's
 * fields. It also gives the clickable views listeners that call the dialog's handler methods, and
 * keeps those views in its own fields. unbind nulls the dialog's fields, detaches every listener
 * it set and drops its own references. unbind may run only once per binding.
 */
package com.valredex.payments.customview.dialogs.tax.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;
import com.valredex.payments.customview.PriceEditText;

public class DialogEditTax_ViewBinding implements Unbinder {
  /**
   * Dialog whose fields are filled, and whose handlers are called, until unbind sets this to null.
   */
  private DialogEditTax target;

  /**
   * Each of these view fields holds a clickable view so unbind can remove its listener after the
   * dialog's own field is cleared.
   */
  private View viewTxtInclusive;

  private View viewTxtExclusive;

  private View viewTxtGlobal;

  private View viewTxtCustom;

  private View viewBtnRemove;

  private View viewTxtApplyTax;

  private View viewBtnConfirm;

  private View viewImgClose;

  @UiThread
  public DialogEditTax_ViewBinding(DialogEditTax target, View source) {
    this.target = target;

    // One local variable is reused for each clickable view, both to cast it into a typed field and
    // to attach its listener.
    View view;
    target.edtTaxName = Utils.findRequiredViewAsType(source, R.id.edtTaxName, "field 'edtTaxName'", EditText.class);
    target.edtTaxPercentage = Utils.findRequiredViewAsType(source, R.id.edtTaxPercentage, "field 'edtTaxPercentage'", PriceEditText.class);
    // The description text names both the field and the handler, so the exception raised when the
    // id is missing from the layout says what needed it.
    view = Utils.findRequiredView(source, R.id.txtInclusive, "field 'txtInclusive' and method 'txtInclusiveClicked'");
    // castView checks that the found view really is a TextView before it is stored in the dialog's
    // field.
    target.txtInclusive = Utils.castView(view, R.id.txtInclusive, "field 'txtInclusive'", TextView.class);
    viewTxtInclusive = view;
    // The debouncing listener lets a rapid double tap reach the handler only once, instead of
    // running it twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.txtInclusiveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtExclusive, "field 'txtExclusive' and method 'txtExclusiveClicked'");
    target.txtExclusive = Utils.castView(view, R.id.txtExclusive, "field 'txtExclusive'", TextView.class);
    viewTxtExclusive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.txtExclusiveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtGlobal, "field 'txtGlobal' and method 'txtGlobalClicked'");
    target.txtGlobal = Utils.castView(view, R.id.txtGlobal, "field 'txtGlobal'", TextView.class);
    viewTxtGlobal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.txtGlobalClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtCustom, "field 'txtCustom' and method 'txtCustomClicked'");
    target.txtCustom = Utils.castView(view, R.id.txtCustom, "field 'txtCustom'", TextView.class);
    viewTxtCustom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.txtCustomClicked();
      }
    });
    // These views are only stored in fields; nothing handles their clicks here.
    target.txtLabel = Utils.findRequiredViewAsType(source, R.id.txtLabel, "field 'txtLabel'", TextView.class);
    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.txtHeading, "field 'txtHeading'", TextView.class);
    target.txtNumberOfProduct = Utils.findRequiredViewAsType(source, R.id.txtNumberOfProduct, "field 'txtNumberOfProduct'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnRemove, "field 'btnRemove' and method 'remove'");
    target.btnRemove = Utils.castView(view, R.id.btnRemove, "field 'btnRemove'", Button.class);
    viewBtnRemove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.remove();
      }
    });
    target.llTaxScope = Utils.findRequiredViewAsType(source, R.id.llTaxScope, "field 'llTaxScope'", LinearLayout.class);
    target.llTaxTypeApplicable = Utils.findRequiredViewAsType(source, R.id.llTaxTypeApplicable, "field 'llTaxTypeApplicable'", LinearLayout.class);
    target.spinnerTaxType = Utils.findRequiredViewAsType(source, R.id.spinnerTaxType, "field 'spinnerTaxType'", Spinner.class);
    target.enableTaxInServiceCharge = Utils.findRequiredViewAsType(source, R.id.enableTaxInServiceCharge, "field 'enableTaxInServiceCharge'", SwitchCompat.class);
    // This view gets only a click handler and no dialog field, so viewTxtApplyTax is the only
    // reference that lets unbind detach it. The same holds for the confirm button and the close
    // image below.
    view = Utils.findRequiredView(source, R.id.txtApplyTax, "method 'applyTax'");
    viewTxtApplyTax = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.applyTax();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'confirm'");
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'closeDialog'");
    viewImgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and this.target is nulled first, so a second unbind call
    // reaches the check and throws instead of clearing fields twice.
    DialogEditTax target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the dialog's view fields means the dialog no longer holds the layout's views once
    // unbinding is done.
    target.edtTaxName = null;
    target.edtTaxPercentage = null;
    target.txtInclusive = null;
    target.txtExclusive = null;
    target.txtGlobal = null;
    target.txtCustom = null;
    target.txtLabel = null;
    target.txtHeading = null;
    target.txtNumberOfProduct = null;
    target.btnRemove = null;
    target.llTaxScope = null;
    target.llTaxTypeApplicable = null;
    target.spinnerTaxType = null;
    target.enableTaxInServiceCharge = null;

    // Each listener refers back to the dialog, so removing it stops a view that is still alive
    // from keeping the dialog reachable or calling it after unbind.
    viewTxtInclusive.setOnClickListener(null);
    viewTxtInclusive = null;
    viewTxtExclusive.setOnClickListener(null);
    viewTxtExclusive = null;
    viewTxtGlobal.setOnClickListener(null);
    viewTxtGlobal = null;
    viewTxtCustom.setOnClickListener(null);
    viewTxtCustom = null;
    viewBtnRemove.setOnClickListener(null);
    viewBtnRemove = null;
    viewTxtApplyTax.setOnClickListener(null);
    viewTxtApplyTax = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
  }
}
