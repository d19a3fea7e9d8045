/*
 * Connects a PrinterListAdapter.ViewHolder to the four views of one printer row and clears them
 * again. The constructor looks up each field by id in the given row view. unbind sets the same
 * fields to null and can run only once.
 */
package com.valredex.payments.setting.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class PrinterListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PrinterListAdapter.ViewHolder target;

  @UiThread
  public PrinterListAdapter$ViewHolder_ViewBinding(PrinterListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is missing from the layout or
    // the view has a different type, and names the field in the message.
    target.txtPrinterName = Utils.findRequiredViewAsType(source, R.id.txtPrinterName, "field 'txtPrinterName'", TextView.class);
    target.txtPrinterModel = Utils.findRequiredViewAsType(source, R.id.txtPrinterModel, "field 'txtPrinterModel'", TextView.class);
    target.imgEditPrinter = Utils.findRequiredViewAsType(source, R.id.imgEditPrinter, "field 'imgEditPrinter'", ImageView.class);
    target.imgDeletePrinter = Utils.findRequiredViewAsType(source, R.id.imgDeletePrinter, "field 'imgDeletePrinter'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrinterListAdapter.ViewHolder target = this.target;
    // A second unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPrinterName = null;
    target.txtPrinterModel = null;
    target.imgEditPrinter = null;
    target.imgDeletePrinter = null;
  }
}
