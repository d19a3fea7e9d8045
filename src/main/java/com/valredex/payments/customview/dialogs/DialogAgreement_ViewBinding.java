/*
 * Binds a DialogAgreement to its layout. Both text views and the close icon are assigned onto the
 * target, and clicks on the icon go to closeDialog. unbind clears all three fields and the
 * listener, and may be called only once.
 */
package com.valredex.payments.customview.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogAgreement_ViewBinding implements Unbinder {
  private DialogAgreement target;

  private View imgCloseView;

  @UiThread
  public DialogAgreement_ViewBinding(final DialogAgreement target, View source) {
    this.target = target;

    View view;
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'txtContent'", TextView.class);
    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.txtHeading, "field 'txtHeading'", TextView.class);
    // The close icon is both a field and a click target, so one lookup serves both; castView then
    // checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'closeDialog'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", ImageView.class);
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogAgreement target = this.target;
    // A null target means unbind already ran; failing here avoids calling setOnClickListener on a
    // released view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtContent = null;
    target.txtHeading = null;
    target.imgClose = null;

    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
