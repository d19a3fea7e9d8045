/*
 * Wires a PrinterFragment to its inflated layout. The constructor looks up each required view by
 * id, stores it in the fragment's fields and attaches listeners that forward touches and clicks to
 * the fragment's methods. Both list views send their touch events to the same onTouch method, so
 * the fragment has to tell them apart by the view argument. unbind reverses this work by clearing
 * the fragment's fields and detaching the listeners from the views kept in this object's own
 * fields, and a second call to it throws.
 */
package com.valredex.payments.setting.view.fragment;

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

public class PrinterFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private PrinterFragment target;

  /**
   * Kept apart from the fragment's field so that unbind can still remove the touch listener after
   * it has nulled the fragment's references.
   */
  private View printerListviewView;

  private View bluetoothListviewView;

  private View btnDetectPrinterView;

  private View txtDetectPrinterView;

  public PrinterFragment_ViewBinding(final PrinterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description string when the id is absent from source, so
    // the layout must contain every id bound here.
    view = Utils.findRequiredView(source, R.id.printerListview, "field 'printerListview' and method 'onTouch'");
    target.printerListview = Utils.castView(view, R.id.printerListview, "field 'printerListview'", ListView.class);
    printerListviewView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The result is passed back unchanged, so the fragment decides whether the touch is
        // consumed.
        return target.onTouch(p0, p1);
      }
    });
    // The field name and the layout id differ: bluetoothListview is filled from the view whose id
    // is detectedScannerListview.
    view = Utils.findRequiredView(source, R.id.detectedScannerListview, "field 'bluetoothListview' and method 'onTouch'");
    target.bluetoothListview = Utils.castView(view, R.id.detectedScannerListview, "field 'bluetoothListview'", ListView.class);
    bluetoothListviewView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDetectPrinter, "field 'btnDetectPrinter' and method 'detectPrinter'");
    target.btnDetectPrinter = Utils.castView(view, R.id.btnDetectPrinter, "field 'btnDetectPrinter'", Button.class);
    btnDetectPrinterView = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so a quick double tap does not
    // start detection twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.detectPrinter();
      }
    });
    // Bound without a listener, so no view reference is kept here for unbind to detach.
    target.pbIndicator = Utils.findRequiredViewAsType(source, R.id.pbIndicator, "field 'pbIndicator'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.txtDetectPrinter, "field 'txtDetectPrinter' and method 'detectDefaultPrinter'");
    target.txtDetectPrinter = Utils.castView(view, R.id.txtDetectPrinter, "field 'txtDetectPrinter'", TextView.class);
    txtDetectPrinterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.detectDefaultPrinter();
      }
    });
    target.txtNoDeviceFound = Utils.findRequiredViewAsType(source, R.id.txtNoDeviceFound, "field 'txtNoDeviceFound'", TextView.class);
  }

  @Override
  public void unbind() {
    PrinterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.printerListview = null;
    target.bluetoothListview = null;
    target.btnDetectPrinter = null;
    target.pbIndicator = null;
    target.txtDetectPrinter = null;
    target.txtNoDeviceFound = null;

    // Listeners are removed before the stored views are dropped, so those views no longer hold
    // callbacks into the fragment.
    printerListviewView.setOnTouchListener(null);
    printerListviewView = null;
    bluetoothListviewView.setOnTouchListener(null);
    bluetoothListviewView = null;
    btnDetectPrinterView.setOnClickListener(null);
    btnDetectPrinterView = null;
    txtDetectPrinterView.setOnClickListener(null);
    txtDetectPrinterView = null;
  }
}
