/*
 * Connects a DialogManager to the views of its inflated layout and later disconnects them. The
 * constructor finds each required view in the source layout, casts it into the target's field, and
 * attaches debounced click listeners or a text watcher that call back into the target. The views
 * that carry listeners are also kept in this binding's own fields. unbind may succeed only once:
 * it nulls the target's fields and detaches every listener, and a second call throws
 * IllegalStateException.
 */
package com.valredex.payments.customview.dialogs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogManager_ViewBinding implements Unbinder {
  /**
   * Holds the bound dialog until unbind; null afterwards marks the binding as already cleared.
   */
  private DialogManager target;

  /**
   * Views with listeners are kept here so unbind can detach them after the target's fields are
   * nulled.
   */
  private View txtPlusView;

  private TextWatcher edtItemQuantityWatcher;

  private View edtItemQuantityView;

  private View txtMinusView;

  private View imgClearPriceView;

  private View btnConfirmView;

  private View imgCloseView;

  public DialogManager_ViewBinding(final DialogManager target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.txtPlus, "field 'txtPlus' and method 'addQuantity'");
    target.txtPlus = Utils.castView(view, R.id.txtPlus, "field 'txtPlus'", TextView.class);
    txtPlusView = view;
    // Debounced so that rapid repeated taps do not each fire addQuantity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addQuantity();
      }
    });
    target.txtPriceLabel = Utils.findRequiredViewAsType(source, R.id.txtPriceLabel, "field 'txtPriceLabel'", TextView.class);
    target.txtQuantityLabel = Utils.findRequiredViewAsType(source, R.id.txtQuantityLabel, "field 'txtQuantityLabel'", TextView.class);
    // Kept as a plain View with no cast, since only View behaviour is needed from it.
    target.quantityLayout = Utils.findRequiredView(source, R.id.quantityLayout, "field 'quantityLayout'");
    view = Utils.findRequiredView(source, R.id.edtItemQuantity, "field 'edtItemQuantity', method 'afterNumberInput', and method 'onItemQuantityChanged'");
    target.edtItemQuantity = Utils.castView(view, R.id.edtItemQuantity, "field 'edtItemQuantity'", EditText.class);
    edtItemQuantityView = view;
    // For each edit, onTextChanged reaches onItemQuantityChanged first and afterTextChanged then
    // passes the final Editable to afterNumberInput; beforeTextChanged is left empty.
    edtItemQuantityWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onItemQuantityChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterNumberInput(p0);
      }
    };
    ((TextView) view).addTextChangedListener(edtItemQuantityWatcher);
    target.edtProductPrice = Utils.findRequiredViewAsType(source, R.id.edtProductPrice, "field 'edtProductPrice'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txtMinus, "field 'txtMinus' and method 'removeQuantity'");
    target.txtMinus = Utils.castView(view, R.id.txtMinus, "field 'txtMinus'", TextView.class);
    txtMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeQuantity();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClearPrice, "field 'imgClearPrice' and method 'clearPrice'");
    target.imgClearPrice = Utils.castView(view, R.id.imgClearPrice, "field 'imgClearPrice'", ImageView.class);
    imgClearPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearPrice();
      }
    });
    // The confirm and close views get handlers only, with no field on the target.
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'confirm'");
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'closeDialog'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override
  public void unbind() {
    DialogManager target = this.target;
    // Guards against a second unbind, which would otherwise dereference listener views already set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPlus = null;
    target.txtPriceLabel = null;
    target.txtQuantityLabel = null;
    target.quantityLayout = null;
    target.edtItemQuantity = null;
    target.edtProductPrice = null;
    target.txtMinus = null;
    target.imgClearPrice = null;

    // Listeners are removed through the views held here, because the target's fields were just
    // nulled and btnConfirm and imgClose never had target fields.
    txtPlusView.setOnClickListener(null);
    txtPlusView = null;
    ((TextView) edtItemQuantityView).removeTextChangedListener(edtItemQuantityWatcher);
    // The watcher is nulled only after the same instance has been removed from the EditText, since
    // removal matches by instance.
    edtItemQuantityWatcher = null;
    edtItemQuantityView = null;
    txtMinusView.setOnClickListener(null);
    txtMinusView = null;
    imgClearPriceView.setOnClickListener(null);
    imgClearPriceView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
