/*
 * Connects TransactionSettingFragment's fields to its layout and routes touch, item, click and
 * checked-change events to the fragment. The tax list gets both a touch handler and an item-click
 * handler, and two text views share changeVisibility. The add button opens the tax dialog, and the
 * two switches share eventOccurred. The progress bar, detail text, radio group and radio buttons
 * are bound as plain fields. unbind clears target first, nulls every field, then detaches each
 * listener through the same cast that attached it.
 */
package com.valredex.payments.setting.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

/**
 * Binds the transaction setting views and handlers into TransactionSettingFragment. No Tax starts
 * as the selected tax option, so lastSelectedView is bound to it.
 */
public class TransactionSettingFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a second unbind throws once it is null.
   */
  private TransactionSettingFragment target;

  /**
   * Listener-bearing views are held separately so unbind can detach listeners after the target's
   * fields are nulled.
   */
  private View listViewView;

  private View txtManualTaxView;

  private View btnAddTaxView;

  private View switchEnableTransactionView;

  private View switchEnableRoundOffView;

  private View txtNoTaxView;

  @UiThread
  public TransactionSettingFragment_ViewBinding(final TransactionSettingFragment target, View source) {
    this.target = target;

    View view;
    // One lookup of R.id.listView serves the taxListView field and both of its listeners.
    view = Utils.findRequiredView(source, R.id.listView, "field 'taxListView', method 'touchListView', and method 'onItemSelected'");
    target.taxListView = Utils.castView(view, R.id.listView, "field 'taxListView'", ListView.class);
    listViewView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The fragment's return value is passed straight through. Returning true consumes the
        // touch, so the ListView itself would not scroll or report item clicks for it.
        return target.touchListView(p0, p1);
      }
    });
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the row position is forwarded; the row view and row id are dropped.
        target.onItemSelected(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtManualTax, "field 'txtManualTax' and method 'changeVisibility'");
    // Assigned without a cast, so the fragment's field accepts a plain View.
    target.txtManualTax = view;
    txtManualTaxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // txtManualTax and txtNoTax both call changeVisibility with the clicked view, which is
        // what distinguishes them.
        target.changeVisibility(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAddTax, "field 'btnAddTax' and method 'openAddTaxDialog'");
    target.btnAddTax = view;
    btnAddTaxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // openAddTaxDialog takes no arguments, so the clicked view is discarded.
        target.openAddTaxDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.switchEnableTransaction, "field 'switchEnableTransaction' and method 'eventOccurred'");
    target.switchEnableTransaction = Utils.castView(view, R.id.switchEnableTransaction, "field 'switchEnableTransaction'", SwitchCompat.class);
    switchEnableTransactionView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Both switches share eventOccurred; the button argument tells which one changed.
        target.eventOccurred(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.switchEnableRoundOff, "field 'switchEnableRoundOff' and method 'eventOccurred'");
    target.switchEnableRoundOff = Utils.castView(view, R.id.switchEnableRoundOff, "field 'switchEnableRoundOff'", SwitchCompat.class);
    switchEnableRoundOffView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.eventOccurred(p0, p1);
      }
    });
    target.pbIndicator = Utils.findRequiredViewAsType(source, R.id.pbIndicator, "field 'pbIndicator'", ProgressBar.class);
    target.txtSelectedTaxDetail = Utils.findRequiredViewAsType(source, R.id.txtSelectedTaxDetail, "field 'txtSelectedTaxDetail'", TextView.class);
    target.rdGrpSaveTransaction = Utils.findRequiredViewAsType(source, R.id.rdGrpSaveTransaction, "field 'rdGrpSaveTransaction'", RadioGroup.class);
    target.rdBtnMobileNo = Utils.findRequiredViewAsType(source, R.id.rdBtnMobileNo, "field 'rdBtnMobileNo'", RadioButton.class);
    target.rdBtnBillNo = Utils.findRequiredViewAsType(source, R.id.rdBtnBillNo, "field 'rdBtnBillNo'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.txtNoTax, "field 'lastSelectedView' and method 'changeVisibility'");
    // The same View is stored as the fragment's lastSelectedView and as txtNoTaxView; unbind
    // clears each one separately.
    target.lastSelectedView = view;
    txtNoTaxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeVisibility(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransactionSettingFragment target = this.target;
    // A second unbind throws here instead of failing on the nulled view references further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taxListView = null;
    target.txtManualTax = null;
    target.btnAddTax = null;
    target.switchEnableTransaction = null;
    target.switchEnableRoundOff = null;
    target.pbIndicator = null;
    target.txtSelectedTaxDetail = null;
    target.rdGrpSaveTransaction = null;
    target.rdBtnMobileNo = null;
    target.rdBtnBillNo = null;
    target.lastSelectedView = null;

    // The list had two listeners attached, so both are removed, the item listener through the same
    // AdapterView cast.
    listViewView.setOnTouchListener(null);
    ((AdapterView<?>) listViewView).setOnItemClickListener(null);
    listViewView = null;
    txtManualTaxView.setOnClickListener(null);
    txtManualTaxView = null;
    btnAddTaxView.setOnClickListener(null);
    btnAddTaxView = null;
    ((CompoundButton) switchEnableTransactionView).setOnCheckedChangeListener(null);
    switchEnableTransactionView = null;
    ((CompoundButton) switchEnableRoundOffView).setOnCheckedChangeListener(null);
    switchEnableRoundOffView = null;
    txtNoTaxView.setOnClickListener(null);
    txtNoTaxView = null;
  }
}
