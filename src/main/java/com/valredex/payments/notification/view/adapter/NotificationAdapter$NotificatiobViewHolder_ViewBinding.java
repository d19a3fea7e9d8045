/*
 * Fills the three text fields of a notification row holder from the row's view, and sets them back
 * to null on unbind. NotificatiobViewHolder's constructor reaches this through ButterKnife.bind.
 */
package com.valredex.payments.notification.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class NotificationAdapter$NotificatiobViewHolder_ViewBinding implements Unbinder {
  private NotificationAdapter.NotificatiobViewHolder target;

  @UiThread
  public NotificationAdapter$NotificatiobViewHolder_ViewBinding(NotificationAdapter.NotificatiobViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if lst_notification lacks the id or the view is not a TextView.
    target.txtNotificationTime = Utils.findRequiredViewAsType(source, R.id.txtNotificationTime, "field 'txtNotificationTime'", TextView.class);
    target.txtNotificationBody = Utils.findRequiredViewAsType(source, R.id.txtNotificationBody, "field 'txtNotificationBody'", TextView.class);
    target.txtNotificationTitle = Utils.findRequiredViewAsType(source, R.id.txtNotificationTitle, "field 'txtNotificationTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationAdapter.NotificatiobViewHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtNotificationTime = null;
    target.txtNotificationBody = null;
    target.txtNotificationTitle = null;
  }
}
