/*
 * Binds the cash drawer fragment's views and listeners using ButterKnife helpers. Both list views
 * forward touches to the fragment's onTouch, the detect button calls detectCashDrawer, and tapping
 * the type text calls detectDefaultCashDrawer. unbind clears the fragment's fields and detaches
 * the listeners once.
 */
package com.valredex.payments.setting.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class CashDrawersFragment_ViewBinding implements Unbinder {
  private CashDrawersFragment target;

  private View cashdrawerListviewView;

  private View cashdrawerDetectedListviewView;

  private View btnDetectCashDrawerView;

  private View txtDetectCashDrawerView;

  /**
   * Must run on the UI thread; every lookup throws if its id is absent or has the wrong view
   * class, naming the field in the message.
   */
  @UiThread
  public CashDrawersFragment_ViewBinding(final CashDrawersFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cashdrawerListview, "field 'cashdrawerListview' and method 'onTouch'");
    target.cashdrawerListview = Utils.castView(view, R.id.cashdrawerListview, "field 'cashdrawerListview'", ListView.class);
    cashdrawerListviewView = view;
    // Both lists send touches to onTouch, which stops parent views from intercepting them so each
    // list can scroll on its own.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    // The view with id cashdrawerDetectedListview fills the fragment's bluetoothListview field,
    // which holds found Bluetooth devices.
    view = Utils.findRequiredView(source, R.id.cashdrawerDetectedListview, "field 'bluetoothListview' and method 'onTouch'");
    target.bluetoothListview = Utils.castView(view, R.id.cashdrawerDetectedListview, "field 'bluetoothListview'", ListView.class);
    cashdrawerDetectedListviewView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDetectCashDrawer, "field 'btnDetectCashDrawer' and method 'detectCashDrawer'");
    target.btnDetectCashDrawer = Utils.castView(view, R.id.btnDetectCashDrawer, "field 'btnDetectCashDrawer'", Button.class);
    btnDetectCashDrawerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.detectCashDrawer();
      }
    });
    target.pbIndicator = Utils.findRequiredViewAsType(source, R.id.pbIndicator, "field 'pbIndicator'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.txtDetectCashDrawer, "field 'txtDetectCashDrawer' and method 'detectDefaultCashDrawer'");
    target.txtDetectCashDrawer = Utils.castView(view, R.id.txtDetectCashDrawer, "field 'txtDetectCashDrawer'", TextView.class);
    txtDetectCashDrawerView = view;
    // Debounced like the detect button, so a fast double tap opens the type dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.detectDefaultCashDrawer();
      }
    });
    target.txtNoDeviceFound = Utils.findRequiredViewAsType(source, R.id.txtNoDeviceFound, "field 'txtNoDeviceFound'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashDrawersFragment target = this.target;
    // A second call throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cashdrawerListview = null;
    target.bluetoothListview = null;
    target.btnDetectCashDrawer = null;
    target.pbIndicator = null;
    target.txtDetectCashDrawer = null;
    target.txtNoDeviceFound = null;

    // Touch and click listeners capture the fragment, so removing them stops these views from
    // holding it.
    cashdrawerListviewView.setOnTouchListener(null);
    cashdrawerListviewView = null;
    cashdrawerDetectedListviewView.setOnTouchListener(null);
    cashdrawerDetectedListviewView = null;
    btnDetectCashDrawerView.setOnClickListener(null);
    btnDetectCashDrawerView = null;
    txtDetectCashDrawerView.setOnClickListener(null);
    txtDetectCashDrawerView = null;
  }
}
