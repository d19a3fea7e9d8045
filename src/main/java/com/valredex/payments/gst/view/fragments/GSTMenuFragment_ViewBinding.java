/*
 * Attaches a debounced click listener to each of the four menu rows, all calling
 * GSTMenuFragment.onClick with the clicked view so the fragment can report its id. The fragment
 * has no bound fields, so only the row views are kept, for unbind to detach.
 */
package com.valredex.payments.gst.view.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class GSTMenuFragment_ViewBinding implements Unbinder {
  private GSTMenuFragment target;

  private View rlOutwardView;
  private View rlInwardView;
  private View rlMasterView;
  private View rlSettingsView;

  public GSTMenuFragment_ViewBinding(final GSTMenuFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if a row id is missing from the layout, and its message names
    // onClick.
    view = Utils.findRequiredView(source, R.id.rlOutward, "method 'onClick'");
    rlOutwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing the clicked view rather than a fixed id lets a single fragment method serve all
        // four rows.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlInward, "method 'onClick'");
    rlInwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlMaster, "method 'onClick'");
    rlMasterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSettings, "method 'onClick'");
    rlSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * No fragment fields are cleared here; unbind only drops target and detaches the four listeners.
   * A second call throws, because target is already null.
   */
  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    rlOutwardView.setOnClickListener(null);
    rlOutwardView = null;
    rlInwardView.setOnClickListener(null);
    rlInwardView = null;
    rlMasterView.setOnClickListener(null);
    rlMasterView = null;
    rlSettingsView.setOnClickListener(null);
    rlSettingsView = null;
  }
}
