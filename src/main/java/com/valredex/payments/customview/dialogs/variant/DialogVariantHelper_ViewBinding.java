/*
 * Connects DialogVariantHelper to its inflated layout. It looks up the three attribute rows, the
 * add control and parentLayout by id into the fragment's fields, and routes clicks on the add
 * control, the close icon and the confirm button to addNewAttribute, closeDialog and confirm. Each
 * lookup fails with the quoted field or method name when the id is missing, and unbind reverses
 * the whole binding once.
 */
package com.valredex.payments.customview.dialogs.variant;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogVariantHelper_ViewBinding implements Unbinder {
  private DialogVariantHelper target;

  /**
   * Held so unbind can detach the listeners; imgClose and btnConfirm have no fields on the
   * fragment.
   */
  private View txtAddNewAttributeView;
  private View imgCloseView;
  private View btnConfirmView;

  public DialogVariantHelper_ViewBinding(final DialogVariantHelper target, View source) {
    this.target = target;

    View view;
    target.attribute1 = Utils.findRequiredView(source, R.id.attribute1, "field 'attribute1'");
    target.attribute2 = Utils.findRequiredView(source, R.id.attribute2, "field 'attribute2'");
    target.attribute3 = Utils.findRequiredView(source, R.id.attribute3, "field 'attribute3'");
    view = Utils.findRequiredView(source, R.id.txtAddNewAttribute, "field 'txtAddNewAttribute' and method 'addNewAttribute'");
    target.txtAddNewAttribute = view;
    txtAddNewAttributeView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
    // double tap calls addNewAttribute once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addNewAttribute();
      }
    });
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parentLayout, "field 'parentLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'closeDialog'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.closeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'confirm'");
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind() {
    DialogVariantHelper target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attribute1 = null;
    target.attribute2 = null;
    target.attribute3 = null;
    target.txtAddNewAttribute = null;
    target.parentLayout = null;

    txtAddNewAttributeView.setOnClickListener(null);
    txtAddNewAttributeView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
