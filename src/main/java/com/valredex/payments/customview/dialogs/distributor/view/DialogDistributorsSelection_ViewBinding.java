/*
 * Binds DialogDistributorsSelection's views from its inflated layout and wires the Done and close
 * views to onDoneButtonClicked and closeDialog. The constructor looks up each view by id and
 * throws if a required one is missing. unbind reverses each step, nulling the target's fields and
 * removing the click listeners so the views can be released.
 */
package com.valredex.payments.customview.dialogs.distributor.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogDistributorsSelection_ViewBinding implements Unbinder {
  private DialogDistributorsSelection target;

  private View btnDoneView;

  private View imgCloseView;

  @UiThread
  public DialogDistributorsSelection_ViewBinding(final DialogDistributorsSelection target,
      View source) {
    this.target = target;

    View view;
    target.rvManufacture = Utils.findRequiredViewAsType(source, R.id.rvManufacture, "field 'rvManufacture'", RecyclerView.class);
    target.parentLayout = Utils.findRequiredView(source, R.id.parentLayout, "field 'parentLayout'");
    target.txtDialogTitle = Utils.findRequiredViewAsType(source, R.id.txtDialogTitle, "field 'txtDialogTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnDone, "method 'onDoneButtonClicked'");
    btnDoneView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so Done is not acted on twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoneButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'closeDialog'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogDistributorsSelection target = this.target;
    // unbind may run only once; a second call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvManufacture = null;
    target.parentLayout = null;
    target.txtDialogTitle = null;

    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
