/*
 * Binds SubIndustryFragment's list view and passes row taps to onIndustrySelected with the tapped
 * position. unbind clears the field and the listener, and may run only once.
 */
package com.valredex.payments.register.view.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class SubIndustryFragment_ViewBinding implements Unbinder {
  private SubIndustryFragment target;

  private View viewListViewCategory;

  public SubIndustryFragment_ViewBinding(final SubIndustryFragment target, View source) {
    this.target = target;

    View view;
    // Throws if listViewCategory is missing; the position forwarded on a tap is used by the
    // fragment as an index into its industries list.
    view = Utils.findRequiredView(source, R.id.listViewCategory, "field 'listViewCategory' and method 'onIndustrySelected'");
    target.listViewCategory = Utils.castView(view, R.id.listViewCategory, "field 'listViewCategory'", ListView.class);
    viewListViewCategory = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onIndustrySelected(position);
      }
    });
  }

  @Override
  public void unbind() {
    SubIndustryFragment target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listViewCategory = null;

    ((AdapterView<?>) viewListViewCategory).setOnItemClickListener(null);
    viewListViewCategory = null;
  }
}
