/*
 * Binds DialogSecurity's txtContent and wires the accept and decline buttons, with debounced
 * clicks, to send() and closeDialog(). unbind() clears the field, detaches both listeners and
 * throws if called a second time.
 */
package com.valredex.payments.main.model;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogSecurity_ViewBinding implements Unbinder {
  private DialogSecurity target;

  private View viewBtnAccept;
  private View viewBtnDecline;

  /**
   * There is no one-argument constructor, so the caller must pass the root view that holds these
   * ids.
   */
  public DialogSecurity_ViewBinding(final DialogSecurity target, View source) {
    this.target = target;

    View view;
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'txtContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnAccept, "method 'send'");
    viewBtnAccept = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.send();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDecline, "method 'closeDialog'");
    viewBtnDecline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeDialog();
      }
    });
  }

  @Override
  public void unbind() {
    DialogSecurity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtContent = null;

    // The listeners capture target, so they are removed to release the dialog.
    viewBtnAccept.setOnClickListener(null);
    viewBtnAccept = null;
    viewBtnDecline.setOnClickListener(null);
    viewBtnDecline = null;
  }
}
