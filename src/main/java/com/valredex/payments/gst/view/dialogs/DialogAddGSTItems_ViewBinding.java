/*
 * Connects a DialogAddGSTItems instance to its layout. The constructor looks up each required view
 * in the source hierarchy and stores it in a field of the target. It also attaches text watchers
 * and click listeners that forward to the target's handler methods. Quantity, rate and discount
 * edits all call onValueEntered, taxable value calls onTaxValueChanged, and IGST calls
 * onIgstEntered, while CGST, SGST and CESS all call onCgstORSgstEntered. The binding keeps its own
 * reference to each listened view and watcher so that unbind can detach them, and unbind may run
 * only once.
 */
package com.valredex.payments.gst.view.dialogs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;
import com.valredex.payments.customview.PriceEditText;

public class DialogAddGSTItems_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected and rejected.
   */
  private DialogAddGSTItems target;

  /**
   * Each watched view is kept beside its watcher, because removeTextChangedListener needs the same
   * watcher instance that was added.
   */
  private View viewEdtItemQuantity;

  private TextWatcher viewEdtItemQuantityTextWatcher;

  private View viewEdtTaxableValue;

  private TextWatcher viewEdtTaxableValueTextWatcher;

  private View viewEdtRate;

  private TextWatcher viewEdtRateTextWatcher;

  private View viewEdtDiscount;

  private TextWatcher viewEdtDiscountTextWatcher;

  private View viewEdtIGSTAmount;

  private TextWatcher viewEdtIGSTAmountTextWatcher;

  private View viewEdtCGSTAmount;

  private TextWatcher viewEdtCGSTAmountTextWatcher;

  private View viewEdtSGSTAmount;

  private TextWatcher viewEdtSGSTAmountTextWatcher;

  private View viewEdtCESSAmount;

  private TextWatcher viewEdtCESSAmountTextWatcher;

  /**
   * Clickable views are kept only so unbind can clear their listeners; imgClose and btnConfirm
   * have no field on the target at all.
   */
  private View viewBtnRemove;

  private View viewTxtIdentifierS;

  private View viewTxtIdentifierG;

  private View viewImgClose;

  private View viewBtnConfirm;

  /**
   * Utils reports a missing or wrongly typed view using the description strings passed with each
   * lookup, so every id here must exist in the layout.
   */
  public DialogAddGSTItems_ViewBinding(final DialogAddGSTItems target, View source) {
    this.target = target;

    View view;
    target.edtItemDescription = Utils.findRequiredViewAsType(source, R.id.edtItemDescription, "field 'edtItemDescription'", EditText.class);
    target.edtItemHSNCode = Utils.findRequiredViewAsType(source, R.id.edtItemHSNCode, "field 'edtItemHSNCode'", EditText.class);
    // The view is looked up once as a plain View and then cast. The same object becomes both the
    // target's PriceEditText field and the host of the watcher.
    view = Utils.findRequiredView(source, R.id.edtItemQuantity, "field 'edtItemQuantity' and method 'onValueEntered'");
    target.edtItemQuantity = Utils.castView(view, R.id.edtItemQuantity, "field 'edtItemQuantity'", PriceEditText.class);
    viewEdtItemQuantity = view;
    // Only onTextChanged forwards to the target, so the handler runs on every edit. Text set from
    // code also fires it, so a handler that writes into another watched field triggers that
    // field's handler too.
    viewEdtItemQuantityTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onValueEntered();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEdtItemQuantityTextWatcher);
    // Taxable value is typed as a plain EditText, not PriceEditText, and has its own handler,
    // separate from the quantity, rate and discount group.
    view = Utils.findRequiredView(source, R.id.edtTaxableValue, "field 'edtTaxableValue' and method 'onTaxValueChanged'");
    target.edtTaxableValue = Utils.castView(view, R.id.edtTaxableValue, "field 'edtTaxableValue'", EditText.class);
    viewEdtTaxableValue = view;
    viewEdtTaxableValueTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTaxValueChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEdtTaxableValueTextWatcher);
    // Rate shares onValueEntered with quantity and discount. The handler gets no argument, so it
    // cannot tell which of the three fields changed.
    view = Utils.findRequiredView(source, R.id.edtRate, "field 'edtRate' and method 'onValueEntered'");
    target.edtRate = Utils.castView(view, R.id.edtRate, "field 'edtRate'", PriceEditText.class);
    viewEdtRate = view;
    viewEdtRateTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onValueEntered();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEdtRateTextWatcher);
    view = Utils.findRequiredView(source, R.id.edtDiscount, "field 'edtDiscount' and method 'onValueEntered'");
    target.edtDiscount = Utils.castView(view, R.id.edtDiscount, "field 'edtDiscount'", PriceEditText.class);
    viewEdtDiscount = view;
    viewEdtDiscountTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onValueEntered();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEdtDiscountTextWatcher);
    // IGST edits go to a handler of their own, apart from the CGST, SGST and CESS group.
    view = Utils.findRequiredView(source, R.id.edtIGSTAmount, "field 'edtIGSTAmount' and method 'onIgstEntered'");
    target.edtIGSTAmount = Utils.castView(view, R.id.edtIGSTAmount, "field 'edtIGSTAmount'", PriceEditText.class);
    viewEdtIGSTAmount = view;
    viewEdtIGSTAmountTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onIgstEntered();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEdtIGSTAmountTextWatcher);
    // CGST, SGST and CESS all call the same argument-free handler, so that handler must read all
    // three fields itself.
    view = Utils.findRequiredView(source, R.id.edtCGSTAmount, "field 'edtCGSTAmount' and method 'onCgstORSgstEntered'");
    target.edtCGSTAmount = Utils.castView(view, R.id.edtCGSTAmount, "field 'edtCGSTAmount'", PriceEditText.class);
    viewEdtCGSTAmount = view;
    viewEdtCGSTAmountTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onCgstORSgstEntered();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEdtCGSTAmountTextWatcher);
    view = Utils.findRequiredView(source, R.id.edtSGSTAmount, "field 'edtSGSTAmount' and method 'onCgstORSgstEntered'");
    target.edtSGSTAmount = Utils.castView(view, R.id.edtSGSTAmount, "field 'edtSGSTAmount'", PriceEditText.class);
    viewEdtSGSTAmount = view;
    viewEdtSGSTAmountTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onCgstORSgstEntered();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEdtSGSTAmountTextWatcher);
    // The CESS field is also routed to onCgstORSgstEntered, not to a CESS-specific method.
    view = Utils.findRequiredView(source, R.id.edtCESSAmount, "field 'edtCESSAmount' and method 'onCgstORSgstEntered'");
    target.edtCESSAmount = Utils.castView(view, R.id.edtCESSAmount, "field 'edtCESSAmount'", PriceEditText.class);
    viewEdtCESSAmount = view;
    viewEdtCESSAmountTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onCgstORSgstEntered();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEdtCESSAmountTextWatcher);
    // These four amount text views are bound as fields only; no listener is attached to them.
    target.txtCGSTAmount = Utils.findRequiredViewAsType(source, R.id.txtCGSTAmount, "field 'txtCGSTAmount'", TextView.class);
    target.txtSGSTAmount = Utils.findRequiredViewAsType(source, R.id.txtSGSTAmount, "field 'txtSGSTAmount'", TextView.class);
    target.txtIGSTAmount = Utils.findRequiredViewAsType(source, R.id.txtIGSTAmount, "field 'txtIGSTAmount'", TextView.class);
    target.txtCESSAmount = Utils.findRequiredViewAsType(source, R.id.txtCESSAmount, "field 'txtCESSAmount'", TextView.class);
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not call removeItem twice.
    view = Utils.findRequiredView(source, R.id.btnRemove, "field 'btnRemove' and method 'removeItem'");
    target.btnRemove = Utils.castView(view, R.id.btnRemove, "field 'btnRemove'", Button.class);
    viewBtnRemove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeItem();
      }
    });
    // The service and goods identifier labels are clickable and each calls its own target method.
    view = Utils.findRequiredView(source, R.id.txtIdentifierS, "field 'txtIdentifierS' and method 'identifierForService'");
    target.txtIdentifierS = Utils.castView(view, R.id.txtIdentifierS, "field 'txtIdentifierS'", TextView.class);
    viewTxtIdentifierS = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.identifierForService();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtIdentifierG, "field 'txtIdentifierG' and method 'identifierForGoods'");
    target.txtIdentifierG = Utils.castView(view, R.id.txtIdentifierG, "field 'txtIdentifierG'", TextView.class);
    viewTxtIdentifierG = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.identifierForGoods();
      }
    });
    // Close and confirm are bound only for their click handlers; the target gets no field for
    // them.
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'closeDialog'");
    viewImgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'confirm'");
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared first, so a repeated unbind throws
    // instead of working on half-cleared state.
    DialogAddGSTItems target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's view fields drops its references to the destroyed layout.
    target.edtItemDescription = null;
    target.edtItemHSNCode = null;
    target.edtItemQuantity = null;
    target.edtTaxableValue = null;
    target.edtRate = null;
    target.edtDiscount = null;
    target.edtIGSTAmount = null;
    target.edtCGSTAmount = null;
    target.edtSGSTAmount = null;
    target.edtCESSAmount = null;
    target.txtCGSTAmount = null;
    target.txtSGSTAmount = null;
    target.txtIGSTAmount = null;
    target.txtCESSAmount = null;
    target.btnRemove = null;
    target.txtIdentifierS = null;
    target.txtIdentifierG = null;

    ((TextView) viewEdtItemQuantity).removeTextChangedListener(viewEdtItemQuantityTextWatcher);
    // Each anonymous watcher captures target, so it is removed from its view before being dropped.
    // Left attached, it would keep calling the target's handlers after unbind.
    viewEdtItemQuantityTextWatcher = null;
    viewEdtItemQuantity = null;
    ((TextView) viewEdtTaxableValue).removeTextChangedListener(viewEdtTaxableValueTextWatcher);
    viewEdtTaxableValueTextWatcher = null;
    viewEdtTaxableValue = null;
    ((TextView) viewEdtRate).removeTextChangedListener(viewEdtRateTextWatcher);
    viewEdtRateTextWatcher = null;
    viewEdtRate = null;
    ((TextView) viewEdtDiscount).removeTextChangedListener(viewEdtDiscountTextWatcher);
    viewEdtDiscountTextWatcher = null;
    viewEdtDiscount = null;
    ((TextView) viewEdtIGSTAmount).removeTextChangedListener(viewEdtIGSTAmountTextWatcher);
    viewEdtIGSTAmountTextWatcher = null;
    viewEdtIGSTAmount = null;
    ((TextView) viewEdtCGSTAmount).removeTextChangedListener(viewEdtCGSTAmountTextWatcher);
    viewEdtCGSTAmountTextWatcher = null;
    viewEdtCGSTAmount = null;
    ((TextView) viewEdtSGSTAmount).removeTextChangedListener(viewEdtSGSTAmountTextWatcher);
    viewEdtSGSTAmountTextWatcher = null;
    viewEdtSGSTAmount = null;
    ((TextView) viewEdtCESSAmount).removeTextChangedListener(viewEdtCESSAmountTextWatcher);
    viewEdtCESSAmountTextWatcher = null;
    viewEdtCESSAmount = null;

    // Clearing the click listeners releases the anonymous listeners, each of which holds the
    // target.
    viewBtnRemove.setOnClickListener(null);
    viewBtnRemove = null;
    viewTxtIdentifierS.setOnClickListener(null);
    viewTxtIdentifierS = null;
    viewTxtIdentifierG.setOnClickListener(null);
    viewTxtIdentifierG = null;
    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
