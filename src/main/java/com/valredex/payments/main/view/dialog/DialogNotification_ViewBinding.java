/*
 * Binds DialogNotification's annotated view fields to views inside the inflated layout and routes
 * clicks on the close image to closeDialog. The constructor does every lookup at once. unbind
 * clears the fields and the listener, so the dialog no longer holds the destroyed view tree.
 */
package com.valredex.payments.main.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogNotification_ViewBinding implements Unbinder {
  private DialogNotification target;

  private View imgCloseView;

  @UiThread
  public DialogNotification_ViewBinding(final DialogNotification target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, and
    // the message names the field.
    target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'txtContent'", TextView.class);
    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.txtHeading, "field 'txtHeading'", TextView.class);
    target.txtContentFooter = Utils.findRequiredViewAsType(source, R.id.txtContentFooter, "field 'txtContentFooter'", TextView.class);
    target.txtContentHeader = Utils.findRequiredViewAsType(source, R.id.txtContentHeader, "field 'txtContentHeader'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'closeDialog'");
    imgCloseView = view;
    // A debouncing listener drops further clicks until the current one has been handled, so a
    // quick double tap calls closeDialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogNotification target = this.target;
    // A second call to unbind throws; target is cleared first so that this check holds next time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linear = null;
    target.txtContent = null;
    target.txtHeading = null;
    target.txtContentFooter = null;
    target.txtContentHeader = null;

    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
