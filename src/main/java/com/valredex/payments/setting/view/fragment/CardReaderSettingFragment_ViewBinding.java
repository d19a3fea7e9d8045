/*
 * Binds the card reader settings fragment's views and click handlers to its layout using
 * ButterKnife helpers. The constructor looks up each view by id, assigns it to the fragment's
 * field and attaches listeners that forward button clicks and list item taps to fragment methods.
 * Views that carry listeners are also kept in this object. unbind may be called once; afterwards
 * the fragment's view fields are null and every listener set here is removed, so the fragment must
 * not touch those views again.
 */
package com.valredex.payments.setting.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class CardReaderSettingFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets this to null, which is how a second unbind call is detected.
   */
  private CardReaderSettingFragment target;

  /**
   * Views with listeners are held here as well as on the fragment, so unbind can detach their
   * listeners after it has already cleared the fragment's fields.
   */
  private View btnDetectCardReaderView;

  private View btnResetCardReaderView;

  private View lvDetectedCardReaderView;

  private View btnFirmwareUpdateView;

  private View btnUpdateConfigCardReaderView;

  /**
   * Must run on the UI thread. findRequiredView throws if the id is missing from source, putting
   * the quoted description in the message, and castView throws if the view is not the stated
   * class, so a mismatched layout fails here rather than later with a null view.
   */
  @UiThread
  public CardReaderSettingFragment_ViewBinding(final CardReaderSettingFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnDetectCardReader, "field 'btnDetectCardReader' and method 'detectCardReader'");
    target.btnDetectCardReader = Utils.castView(view, R.id.btnDetectCardReader, "field 'btnDetectCardReader'", Button.class);
    btnDetectCardReaderView = view;
    // DebouncingOnClickListener shares one gate across all debounced listeners: after a click,
    // further clicks on any of them are ignored until the main thread runs the queued re-enable,
    // so a fast double tap calls detectCardReader once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.detectCardReader();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnResetCardReader, "field 'btnResetCardReader' and method 'resetCardReader'");
    target.btnResetCardReader = Utils.castView(view, R.id.btnResetCardReader, "field 'btnResetCardReader'", Button.class);
    btnResetCardReaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetCardReader();
      }
    });
    target.pbIndicator = Utils.findRequiredViewAsType(source, R.id.pbIndicator, "field 'pbIndicator'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.lvDetectedCardReader, "field 'lvDetectedCardReader' and method 'onDeviceSelected'");
    target.lvDetectedCardReader = Utils.castView(view, R.id.lvDetectedCardReader, "field 'lvDetectedCardReader'", ListView.class);
    lvDetectedCardReaderView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onDeviceSelected(p2);
      }
    });
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.txtNoDeviceFound = Utils.findRequiredViewAsType(source, R.id.txtNoDeviceFound, "field 'txtNoDeviceFound'", TextView.class);
    target.txtAppVersion = Utils.findRequiredViewAsType(source, R.id.txtAppVersion, "field 'txtAppVersion'", TextView.class);
    target.txtCardReaderType = Utils.findRequiredViewAsType(source, R.id.txtCardReaderType, "field 'txtCardReaderType'", TextView.class);
    target.txtModelName = Utils.findRequiredViewAsType(source, R.id.txtModelName, "field 'txtModelName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnFirmwareUpdate, "field 'btnFirmwareUpdate' and method 'updateFirmware'");
    target.btnFirmwareUpdate = Utils.castView(view, R.id.btnFirmwareUpdate, "field 'btnFirmwareUpdate'", Button.class);
    btnFirmwareUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateFirmware();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnUpdateConfigCardReader, "field 'btnUpdateConfigCardReader' and method 'updateConfigCardReader'");
    target.btnUpdateConfigCardReader = Utils.castView(view, R.id.btnUpdateConfigCardReader, "field 'btnUpdateConfigCardReader'", Button.class);
    btnUpdateConfigCardReaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateConfigCardReader();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CardReaderSettingFragment target = this.target;
    // A second call throws instead of doing nothing, because the first call already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDetectCardReader = null;
    target.btnResetCardReader = null;
    target.pbIndicator = null;
    target.lvDetectedCardReader = null;
    target.relativeLayout = null;
    target.txtNoDeviceFound = null;
    target.txtAppVersion = null;
    target.txtCardReaderType = null;
    target.txtModelName = null;
    target.btnFirmwareUpdate = null;
    target.btnUpdateConfigCardReader = null;

    // Clearing the listeners stops these views from holding the fragment, since each anonymous
    // listener captures target.
    btnDetectCardReaderView.setOnClickListener(null);
    btnDetectCardReaderView = null;
    btnResetCardReaderView.setOnClickListener(null);
    btnResetCardReaderView = null;
    ((AdapterView<?>) lvDetectedCardReaderView).setOnItemClickListener(null);
    lvDetectedCardReaderView = null;
    btnFirmwareUpdateView.setOnClickListener(null);
    btnFirmwareUpdateView = null;
    btnUpdateConfigCardReaderView.setOnClickListener(null);
    btnUpdateConfigCardReaderView = null;
  }
}
