/*
 * Links the fragment's three annotated view fields to views found by id in its inflated layout,
 * and sets them back to null on unbind.
 */
package com.valredex.payments.notification.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class NotificationMenuFragment_ViewBinding implements Unbinder {
  private NotificationMenuFragment target;

  @UiThread
  public NotificationMenuFragment_ViewBinding(NotificationMenuFragment target, View source) {
    this.target = target;

    // ButterKnife throws if the layout has no view with this id or the view is not of the given
    // type; the message names the field.
    target.rvNotification = Utils.findRequiredViewAsType(source, R.id.rvNotification, "field 'rvNotification'", RecyclerView.class);
    target.txtEmpty = Utils.findRequiredViewAsType(source, R.id.txtEmpty, "field 'txtEmpty'", TextView.class);
    target.loadMoreProgress = Utils.findRequiredViewAsType(source, R.id.loadMoreProgress, "field 'loadMoreProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationMenuFragment target = this.target;
    // unbind can run once only. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNotification = null;
    target.txtEmpty = null;
    target.loadMoreProgress = null;
  }
}
