/*
 * Binds GSTDialogSelection's views: it looks up the options list view, stores it in the fragment's
 * field and forwards each item click's position to the fragment's onItemClick, while unbind
 * reverses both.
 */
package com.valredex.payments.gst.utility;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class GSTDialogSelection_ViewBinding implements Unbinder {
  private GSTDialogSelection target;

  private View listViewOptionsView;

  @UiThread
  public GSTDialogSelection_ViewBinding(final GSTDialogSelection target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, naming the field and method in its
    // message.
    view = Utils.findRequiredView(source, R.id.listViewOptions, "field 'listViewOptions' and method 'onItemClick'");
    target.listViewOptions = Utils.castView(view, R.id.listViewOptions, "field 'listViewOptions'", ListView.class);
    listViewOptionsView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p2);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GSTDialogSelection target = this.target;
    // A second unbind fails because the target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listViewOptions = null;

    ((AdapterView<?>) listViewOptionsView).setOnItemClickListener(null);
    listViewOptionsView = null;
  }
}
