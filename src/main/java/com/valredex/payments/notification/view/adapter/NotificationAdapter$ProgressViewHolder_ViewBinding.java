/*
 * Sets the footer holder's progress bar from the footer row view, and sets it back to null on
 * unbind.
 */
package com.valredex.payments.notification.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class NotificationAdapter$ProgressViewHolder_ViewBinding implements Unbinder {
  private NotificationAdapter.ProgressViewHolder target;

  @UiThread
  public NotificationAdapter$ProgressViewHolder_ViewBinding(NotificationAdapter.ProgressViewHolder target,
      View source) {
    this.target = target;

    // Throws if the view has no loadMoreProgressBar or it is not a ProgressBar.
    target.loadMoreProgressBar = Utils.findRequiredViewAsType(source, R.id.loadMoreProgressBar, "field 'loadMoreProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationAdapter.ProgressViewHolder target = this.target;
    // A second unbind throws, since target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadMoreProgressBar = null;
  }
}
