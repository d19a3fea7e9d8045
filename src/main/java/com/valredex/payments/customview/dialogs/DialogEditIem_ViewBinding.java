/*
 * Binds a DialogEditIem to its layout and forwards its interactions. Ten views are assigned onto
 * the target. txtMinus and spinnerDiscountType serve as both fields and event sources, while
 * txtPlus, the close icon, remove and confirm only carry clicks. Each event source is also kept in
 * a private field so that unbind can detach its listener: a click listener for each of five views
 * and an item-selected listener for the spinner.
 */
package com.valredex.payments.customview.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogEditIem_ViewBinding implements Unbinder {
  private DialogEditIem target;

  private View txtMinusView;

  private View spinnerDiscountTypeView;

  private View txtPlusView;

  private View imgCloseView;

  private View btnRemoveView;

  private View btnConfirmView;

  @UiThread
  public DialogEditIem_ViewBinding(final DialogEditIem target, View source) {
    this.target = target;

    View view;
    target.edtItemName = Utils.findRequiredViewAsType(source, R.id.edtItemName, "field 'edtItemName'", EditText.class);
    target.edtItemDiscount = Utils.findRequiredViewAsType(source, R.id.edtItemDiscount, "field 'edtItemDiscount'", EditText.class);
    target.edtItemSellingPrice = Utils.findRequiredViewAsType(source, R.id.edtItemSellingPrice, "field 'edtItemSellingPrice'", EditText.class);
    // The quantity view is checked as an EditText, so the layout must use one at this id.
    target.txtItemQuantity = Utils.findRequiredViewAsType(source, R.id.txtItemQuantity, "field 'txtItemQuantity'", EditText.class);
    target.txtTotal = Utils.findRequiredViewAsType(source, R.id.txtTotal, "field 'txtTotal'", TextView.class);
    // One lookup serves both the field and the click. The handler takes no view, so the clicked
    // view is not passed on.
    view = Utils.findRequiredView(source, R.id.txtMinus, "field 'txtMinus' and method 'removeQuantity'");
    target.txtMinus = Utils.castView(view, R.id.txtMinus, "field 'txtMinus'", TextView.class);
    txtMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeQuantity();
      }
    });
    target.txtQuantityLabel = Utils.findRequiredViewAsType(source, R.id.txtQuantityLabel, "field 'txtQuantityLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.spinnerDiscountType, "field 'spinnerDiscountType' and method 'onItemSelected'");
    target.spinnerDiscountType = Utils.castView(view, R.id.spinnerDiscountType, "field 'spinnerDiscountType'", Spinner.class);
    spinnerDiscountTypeView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemSelected();
      }

      // A cleared selection is ignored.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.sellingPriceLayout = Utils.findRequiredViewAsType(source, R.id.sellingPriceLayout, "field 'sellingPriceLayout'", LinearLayout.class);
    target.txtSellingPrice = Utils.findRequiredViewAsType(source, R.id.txtSellingPrice, "field 'txtSellingPrice'", TextView.class);
    // Unlike txtMinus, the plus view has no field on the target, so it is found without a type
    // check.
    view = Utils.findRequiredView(source, R.id.txtPlus, "method 'addQuantity'");
    txtPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addQuantity();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'closeDialog'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog(p0);
      }
    });
    // Remove and confirm call target methods that take no view, unlike closeDialog.
    view = Utils.findRequiredView(source, R.id.btnRemove, "method 'removeItem'");
    btnRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'confirm'");
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogEditIem target = this.target;
    // A null target means unbind already ran; throwing here stops a second pass over listener
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtItemName = null;
    target.edtItemDiscount = null;
    target.edtItemSellingPrice = null;
    target.txtItemQuantity = null;
    target.txtTotal = null;
    target.txtMinus = null;
    target.txtQuantityLabel = null;
    target.spinnerDiscountType = null;
    target.sellingPriceLayout = null;
    target.txtSellingPrice = null;

    txtMinusView.setOnClickListener(null);
    txtMinusView = null;
    ((AdapterView<?>) spinnerDiscountTypeView).setOnItemSelectedListener(null);
    spinnerDiscountTypeView = null;
    txtPlusView.setOnClickListener(null);
    txtPlusView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    btnRemoveView.setOnClickListener(null);
    btnRemoveView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
