/*
 * Binds a DialogError to its layout. The message and heading views are assigned onto the target,
 * and clicks on the OK view call closeDialog. unbind clears both fields and the listener, and may
 * run only once.
 */
package com.valredex.payments.customview.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogError_ViewBinding implements Unbinder {
  private DialogError target;

  private View txtOKView;

  @UiThread
  public DialogError_ViewBinding(final DialogError target, View source) {
    this.target = target;

    View view;
    target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txtMessage, "field 'txtMessage'", TextView.class);
    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.txtHeading, "field 'txtHeading'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtOK, "method 'closeDialog'");
    txtOKView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // closeDialog takes no view, so the clicked view is dropped.
        target.closeDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogError target = this.target;
    // Clearing target first makes a second unbind fail before it touches txtOKView, which is null
    // by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMessage = null;
    target.txtHeading = null;

    txtOKView.setOnClickListener(null);
    txtOKView = null;
  }
}
