/*
 * Binds an IndustryFragment to its layout by assigning the required ListView to the fragment and
 * forwarding item clicks to onIndustrySelected with only the row position. unbind clears the field
 * and the item-click listener, and a second call throws IllegalStateException.
 */
package com.valredex.payments.register.view.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class IndustryFragment_ViewBinding implements Unbinder {
  private IndustryFragment target;

  private View listViewIndustryView;

  public IndustryFragment_ViewBinding(final IndustryFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.listViewIndustry, "field 'listViewIndustry' and method 'onIndustrySelected'");
    target.listViewIndustry = Utils.castView(view, R.id.listViewIndustry, "field 'listViewIndustry'", ListView.class);
    listViewIndustryView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position p2 is forwarded; the clicked row view and the item id are ignored.
        target.onIndustrySelected(p2);
      }
    });
  }

  @Override
  public void unbind() {
    IndustryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listViewIndustry = null;

    ((AdapterView<?>) listViewIndustryView).setOnItemClickListener(null);
    listViewIndustryView = null;
  }
}
