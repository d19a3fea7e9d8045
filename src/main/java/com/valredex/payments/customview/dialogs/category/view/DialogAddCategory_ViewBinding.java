/*
 * Binds the add-category dialog's views into fields of DialogAddCategory and routes clicks on
 * eleven views to its methods, as ButterKnife's Unbinder expects. The constructor runs on the UI
 * thread after the layout is inflated, and every listed id must be present or the required lookup
 * throws. unbind reverses the binding once: it drops the target, nulls the fields and removes the
 * click listeners. A second unbind throws IllegalStateException.
 */
package com.valredex.payments.customview.dialogs.category.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

/**
 * Wires the add-category dialog's fields, its colour swatches, parent picker, close and add
 * buttons to the inflated layout.
 */
public class DialogAddCategory_ViewBinding implements Unbinder {
  private DialogAddCategory target;

  /**
   * These views are kept so unbind can remove exactly the listeners this binding set.
   */
  private View[] clickViews;

  @UiThread
  public DialogAddCategory_ViewBinding(final DialogAddCategory target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with a message naming the field when the id is missing from
    // the layout or the view has another type.
    target.edtCategoryName = Utils.findRequiredViewAsType(source, R.id.edtCategoryName, "field 'edtCategoryName'", EditText.class);
    target.txtParentCategory = Utils.findRequiredViewAsType(source, R.id.txtParentCategory, "field 'txtParentCategory' and method 'selectParentCategory'", TextView.class);
    target.rdBtnBlue = Utils.findRequiredViewAsType(source, R.id.rdBtnBlue, "field 'rdBtnBlue'", RadioButton.class);
    target.rdBtnBrown = Utils.findRequiredViewAsType(source, R.id.rdBtnBrown, "field 'rdBtnBrown'", RadioButton.class);
    target.rdBtnGreen = Utils.findRequiredViewAsType(source, R.id.rdBtnGreen, "field 'rdBtnGreen'", RadioButton.class);
    target.rdBtnOrange = Utils.findRequiredViewAsType(source, R.id.rdBtnOrange, "field 'rdBtnOrange'", RadioButton.class);
    target.rdBtnPink = Utils.findRequiredViewAsType(source, R.id.rdBtnPink, "field 'rdBtnPink'", RadioButton.class);
    target.rdBtnPurple = Utils.findRequiredViewAsType(source, R.id.rdBtnPurple, "field 'rdBtnPurple'", RadioButton.class);
    target.rdBtnRed = Utils.findRequiredViewAsType(source, R.id.rdBtnRed, "field 'rdBtnRed'", RadioButton.class);
    target.rdBtnYellow = Utils.findRequiredViewAsType(source, R.id.rdBtnYellow, "field 'rdBtnYellow'", RadioButton.class);

    // The eight colour radio buttons appear here as well as in the field bindings, so each is
    // reachable as a field and also reports its clicks.
    int[] ids = {R.id.txtParentCategory, R.id.imgClose, R.id.btnAdd, R.id.rdBtnOrange, R.id.rdBtnYellow, R.id.rdBtnGreen,
        R.id.rdBtnBrown, R.id.rdBtnBlue, R.id.rdBtnPink, R.id.rdBtnPurple, R.id.rdBtnRed};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method of the click");
      // Each view gets its own DebouncingOnClickListener, which ignores clicks that arrive too
      // soon after one it has passed on. This keeps a fast double tap on Add from reaching add
      // twice.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          int id = p0.getId();
          // Dispatch goes by view id. Any id not matched falls to the last branch, which only the
          // radio buttons reach, and castParam turns the view into the RadioButton that
          // onRadioButtonClicked expects.
          if (id == R.id.txtParentCategory) target.selectParentCategory();
          else if (id == R.id.imgClose) target.closeDialog(p0);
          else if (id == R.id.btnAdd) target.add();
          else target.onRadioButtonClicked(Utils.castParam(p0, "doClick", 0, "onRadioButtonClicked", 0, RadioButton.class));
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogAddCategory target = this.target;
    // Clearing target first makes a repeated unbind fail here rather than clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtCategoryName = null;
    target.txtParentCategory = null;
    target.rdBtnBlue = null;
    target.rdBtnBrown = null;
    target.rdBtnGreen = null;
    target.rdBtnOrange = null;
    target.rdBtnPink = null;
    target.rdBtnPurple = null;
    target.rdBtnRed = null;
    target.rdBtnYellow = null;

    // The listeners capture target, so removing them stops the views from keeping the dialog
    // reachable after unbinding.
    for (View view : clickViews) view.setOnClickListener(null);
    clickViews = null;
  }
}
