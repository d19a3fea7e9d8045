/*
 * Connects DialogProductUnit to its inflated layout when ButterKnife.bind runs in onCreateView.
 * The constructor finds listViewOptions, stores it in the target's field, and sets an item click
 * listener that forwards the tapped position to the target's onItemClick. unbind undoes both.
 */
package com.valredex.payments.customview.dialogs.product_unit;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class DialogProductUnit_ViewBinding implements Unbinder {
  private DialogProductUnit target;

  private View listViewOptionsView;

  public DialogProductUnit_ViewBinding(DialogProductUnit target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id; the text names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.listViewOptions, "field 'listViewOptions' and method 'onItemClick'");
    target.listViewOptions = Utils.castView(view, R.id.listViewOptions, "field 'listViewOptions'", ListView.class);
    listViewOptionsView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the position is forwarded; the parent, row view and id are dropped.
        target.onItemClick(position);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogProductUnit target = this.target;
    // The first unbind nulls target, so a second call throws and each binding is cleared at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listViewOptions = null;

    ((AdapterView<?>) listViewOptionsView).setOnItemClickListener(null);
    listViewOptionsView = null;
  }
}
