/*
 * Connects the MDR dialog's accept button and content text to its fields, and routes debounced
 * clicks on accept to send and on decline to closeDialog. unbind clears the fields and listeners,
 * and throws if called again.
 */
package com.valredex.payments.payments.view.dialog.mdr;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogMDRConfimation_ViewBinding implements Unbinder {
  private DialogMDRConfimation target;

  private View viewBtnAccept;

  private View viewBtnDecline;

  public DialogMDRConfimation_ViewBinding(final DialogMDRConfimation target, View source) {
    this.target = target;

    View view;
    // The accept view is looked up once and used both as the btnAccept field and as the click
    // source; castView fails if it is not a Button.
    view = Utils.findRequiredView(source, R.id.btnAccept, "field 'btnAccept' and method 'send'");
    target.btnAccept = Utils.castView(view, R.id.btnAccept, "field 'btnAccept'", Button.class);
    viewBtnAccept = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.send();
      }
    });
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'txtContent'", TextView.class);
    // The decline view is kept only in this class, so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btnDecline, "method 'closeDialog'");
    viewBtnDecline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeDialog();
      }
    });
  }

  @Override
  public void unbind() {
    DialogMDRConfimation target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAccept = null;
    target.txtContent = null;

    viewBtnAccept.setOnClickListener(null);
    viewBtnAccept = null;
    viewBtnDecline.setOnClickListener(null);
    viewBtnDecline = null;
  }
}
