/*
 * Connects RegisterActivity's header fields to the views in its window and routes clicks on the
 * back arrow to moveToPreviousFragment; unbind reverses both.
 */
package com.valredex.payments.register.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View imgBackView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Binding against the decor view searches the whole window, so setContentView must run before
    // this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.txtFragmentHeading = Utils.findRequiredViewAsType(source, R.id.txtFragmentHeading, "field 'txtFragmentHeading'", TextView.class);
    target.txtFragmentDescription = Utils.findRequiredViewAsType(source, R.id.txtFragmentDescription, "field 'txtFragmentDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'moveToPreviousFragment'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap on the
    // arrow triggers a single back step.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveToPreviousFragment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtFragmentHeading = null;
    target.txtFragmentDescription = null;
    target.imgBack = null;

    // Removing the listener means the view no longer holds the activity through it.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
