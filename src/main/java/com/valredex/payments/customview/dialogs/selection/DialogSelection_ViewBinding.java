/*
 * Wires DialogSelection to its layout when ButterKnife.bind runs. The constructor looks up
 * listViewOptions, assigns it to the target's field, and installs an item click listener that
 * passes the position to onItemClick. unbind clears both the field and the listener.
 */
package com.valredex.payments.customview.dialogs.selection;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogSelection_ViewBinding implements Unbinder {
  private DialogSelection target;

  private View listViewOptionsView;

  public DialogSelection_ViewBinding(DialogSelection target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming the field and method if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.listViewOptions, "field 'listViewOptions' and method 'onItemClick'");
    target.listViewOptions = Utils.castView(view, R.id.listViewOptions, "field 'listViewOptions'", ListView.class);
    listViewOptionsView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The row view and id are dropped; DialogSelection looks the item up by position alone.
        target.onItemClick(position);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogSelection target = this.target;
    // The first call nulls target, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listViewOptions = null;

    ((AdapterView<?>) listViewOptionsView).setOnItemClickListener(null);
    listViewOptionsView = null;
  }
}
