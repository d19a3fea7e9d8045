/*
 * Connects IndustryDetailsAccountFragment's eight view fields to the inflated layout and sends
 * taps on the industry list to onIndustrySelected with the tapped row position. The constructor
 * looks up each view by id and assigns it, and only the industry list gets a listener. unbind
 * clears every field and that item listener, and throws if it is called a second time.
 */
package com.valredex.payments.accounts.view.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class IndustryDetailsAccountFragment_ViewBinding implements Unbinder {
  private IndustryDetailsAccountFragment target;

  /**
   * Holds the list view apart from the fragment's field, so unbind can still detach its listener
   * after the field is nulled.
   */
  private View listViewIndustryView;

  public IndustryDetailsAccountFragment_ViewBinding(final IndustryDetailsAccountFragment target,
      View source) {
    this.target = target;

    View view;
    target.txtIndustry = Utils.findRequiredViewAsType(source, R.id.txtIndustry, "field 'txtIndustry'", TextView.class);
    target.txtCategory = Utils.findRequiredViewAsType(source, R.id.txtCategory, "field 'txtCategory'", TextView.class);
    target.txtIndustryLabel = Utils.findRequiredViewAsType(source, R.id.txtIndustryLabel, "field 'txtIndustryLabel'", TextView.class);
    target.industryInfoLayout = Utils.findRequiredViewAsType(source, R.id.industryInfoLayout, "field 'industryInfoLayout'", RelativeLayout.class);
    target.industryListLayout = Utils.findRequiredViewAsType(source, R.id.industryListLayout, "field 'industryListLayout'", LinearLayout.class);
    // Looked up as a plain View so the same reference can take the item listener and be cast into
    // the field.
    view = Utils.findRequiredView(source, R.id.listViewIndustry, "field 'listViewIndustry' and method 'onIndustrySelected'");
    target.listViewIndustry = Utils.castView(view, R.id.listViewIndustry, "field 'listViewIndustry'", ListView.class);
    listViewIndustryView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the row position is passed on; the clicked view and the row id are ignored, and the
        // fragment reads the position as an index into its current industries list.
        target.onIndustrySelected(p2);
      }
    });
    target.subCategoriesListView = Utils.findRequiredViewAsType(source, R.id.subCategoriesListView, "field 'subCategoriesListView'", ListView.class);
    target.categoriesLayout = Utils.findRequiredViewAsType(source, R.id.categoriesLayout, "field 'categoriesLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    IndustryDetailsAccountFragment target = this.target;
    // A null target means unbind has already run, so a repeated call fails here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtIndustry = null;
    target.txtCategory = null;
    target.txtIndustryLabel = null;
    target.industryInfoLayout = null;
    target.industryListLayout = null;
    target.listViewIndustry = null;
    target.subCategoriesListView = null;
    target.categoriesLayout = null;

    ((AdapterView<?>) listViewIndustryView).setOnItemClickListener(null);
    listViewIndustryView = null;
  }
}
