package com.valredex.payments.customview.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

/**
 * Binds message and OK views; the number view is optional because only one of the two layouts has
 * it.
 */
public class DialogOK_ViewBinding implements Unbinder {
  private DialogOK target;

  private View txtOKView;

  private View textNumberView;

  public DialogOK_ViewBinding(final DialogOK target, View source) {
    this.target = target;

    View view;
    target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txtMessage, "field 'txtMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtOK, "field 'txtOK' and method 'closeDialog'");
    target.txtOK = Utils.castView(view, R.id.txtOK, "field 'txtOK'", TextView.class);
    txtOKView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog(p0);
      }
    });
    // Plain lookup rather than a required one, so the plain layout without a number binds without
    // error.
    view = source.findViewById(R.id.textnumber);
    if (view != null) {
      textNumberView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickNumber(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    DialogOK target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMessage = null;
    target.txtOK = null;

    txtOKView.setOnClickListener(null);
    txtOKView = null;
    // Only the number layout set this listener, so it is cleared only when present.
    if (textNumberView != null) {
      textNumberView.setOnClickListener(null);
      textNumberView = null;
    }
  }
}
