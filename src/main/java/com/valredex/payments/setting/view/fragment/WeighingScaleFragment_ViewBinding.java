/*
 * Connects views in the fragment's layout to fields of the target fragment and routes their touch,
 * click and check events to fragment methods. The constructor finds each view by id, casts it into
 * a field, and keeps the raw view of every view that gets a listener. unbind reverses this: it
 * nulls the fragment's fields and detaches each listener. unbind can run only once per binding; a
 * second call throws.
 */
package com.valredex.payments.setting.view.fragment;

import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class WeighingScaleFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null means the bindings were already cleared.
   */
  private WeighingScaleFragment target;

  /**
   * These raw view references exist only so unbind can remove the listeners set in the
   * constructor.
   */
  private View weighingscaleListviewView;

  private View weighingscaleDetectedListviewView;

  private View btnDetectWeighingScaleView;

  private View txtDetectWeighingScaleView;

  private View switchEnableWeighingScaleView;

  public WeighingScaleFragment_ViewBinding(final WeighingScaleFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.weighingscaleListview, "field 'weighingscaleListview' and method 'onTouch'");
    target.weighingscaleListview = Utils.castView(view, R.id.weighingscaleListview, "field 'weighingscaleListview'", ListView.class);
    weighingscaleListviewView = view;
    // Both list views send touches to the same target.onTouch, and its return value decides
    // whether the list consumes the event.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    // The id and the field differ: the detected-devices list is stored in the bluetoothListview
    // field.
    view = Utils.findRequiredView(source, R.id.weighingscaleDetectedListview, "field 'bluetoothListview' and method 'onTouch'");
    target.bluetoothListview = Utils.castView(view, R.id.weighingscaleDetectedListview, "field 'bluetoothListview'", ListView.class);
    weighingscaleDetectedListviewView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDetectWeighingScale, "field 'btnDetectWeighingScale' and method 'detectCashDrawer'");
    target.btnDetectWeighingScale = Utils.castView(view, R.id.btnDetectWeighingScale, "field 'btnDetectWeighingScale'", Button.class);
    btnDetectWeighingScaleView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous debounced click
    // has been handled, so fast double taps start detection once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.detectCashDrawer();
      }
    });
    // pbIndicator and txtNoDeviceFound get no listener, so no raw view is kept for them.
    target.pbIndicator = Utils.findRequiredViewAsType(source, R.id.pbIndicator, "field 'pbIndicator'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.txtDetectWeighingScale, "field 'txtDetectWeighingScale' and method 'detectDefaultCashDrawer'");
    target.txtDetectWeighingScale = Utils.castView(view, R.id.txtDetectWeighingScale, "field 'txtDetectWeighingScale'", TextView.class);
    txtDetectWeighingScaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.detectDefaultCashDrawer();
      }
    });
    target.txtNoDeviceFound = Utils.findRequiredViewAsType(source, R.id.txtNoDeviceFound, "field 'txtNoDeviceFound'", TextView.class);
    // The switch passes the button and its new checked state to eventOccurred.
    view = Utils.findRequiredView(source, R.id.switchEnableWeighingScale, "field 'switchEnableWeighingScale' and method 'eventOccurred'");
    target.switchEnableWeighingScale = Utils.castView(view, R.id.switchEnableWeighingScale, "field 'switchEnableWeighingScale'", SwitchCompat.class);
    switchEnableWeighingScaleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.eventOccurred(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    WeighingScaleFragment target = this.target;
    // Clearing target right after this check is what makes a second unbind fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weighingscaleListview = null;
    target.bluetoothListview = null;
    target.btnDetectWeighingScale = null;
    target.pbIndicator = null;
    target.txtDetectWeighingScale = null;
    target.txtNoDeviceFound = null;
    target.switchEnableWeighingScale = null;

    // Detaching listeners drops the anonymous classes that reference the fragment, so the views no
    // longer hold it.
    weighingscaleListviewView.setOnTouchListener(null);
    weighingscaleListviewView = null;
    weighingscaleDetectedListviewView.setOnTouchListener(null);
    weighingscaleDetectedListviewView = null;
    btnDetectWeighingScaleView.setOnClickListener(null);
    btnDetectWeighingScaleView = null;
    txtDetectWeighingScaleView.setOnClickListener(null);
    txtDetectWeighingScaleView = null;
    ((CompoundButton) switchEnableWeighingScaleView).setOnCheckedChangeListener(null);
    switchEnableWeighingScaleView = null;
  }
}
