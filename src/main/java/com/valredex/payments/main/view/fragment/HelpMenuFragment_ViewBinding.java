/*
 * Wires the help menu fragment to its layout through ButterKnife. The constructor finds each
 * required view by id, fills the fragment's two text fields and sets debounced click listeners
 * that call the fragment's menu methods. unbind undoes both and may run only once. Each view with
 * a listener is kept here so unbind can detach exactly that listener.
 */
package com.valredex.payments.main.view.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class HelpMenuFragment_ViewBinding implements Unbinder {
  private HelpMenuFragment target;

  /**
   * txtShareScreen is both a fragment field and a click target, so it is fetched with
   * findRequiredView and then castView. The other four views are bound only for their listeners.
   */
  private View txtShareScreenView;

  private View btnLearnMoreView;

  private View txtWalkThroughSettingsView;

  private View txtLiveChatView;

  private View txtSupportSettingView;

  /**
   * A missing id, or a txtShareScreen that is not a TextView, makes Utils throw
   * IllegalStateException with the description string in its message. A layout mismatch therefore
   * fails at bind time.
   */
  public HelpMenuFragment_ViewBinding(final HelpMenuFragment target, View source) {
    this.target = target;

    View view;
    target.txtVersionName = Utils.findRequiredViewAsType(source, R.id.txtVersionName, "field 'txtVersionName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtShareScreen, "field 'txtShareScreen' and method 'startScreenSharing'");
    target.txtShareScreen = Utils.castView(view, R.id.txtShareScreen, "field 'txtShareScreen'", TextView.class);
    txtShareScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startScreenSharing();
      }
    });
    // This view and the three after it have no fragment field, so the references kept here are the
    // only way unbind can reach them.
    view = Utils.findRequiredView(source, R.id.btnLearnMore, "method 'openLearnMore'");
    btnLearnMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openLearnMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtWalkThroughSettings, "method 'openWalkthroughFragment'");
    txtWalkThroughSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openWalkthroughFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtLiveChat, "method 'openLiveChat'");
    txtLiveChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openLiveChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtSupportSetting, "method 'openSupportFragment'");
    txtSupportSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSupportFragment();
      }
    });
  }

  @Override
  public void unbind() {
    // this.target is copied to a local and nulled first, so a second unbind throws at the check
    // instead of failing on the already-null view references below.
    HelpMenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtVersionName = null;
    target.txtShareScreen = null;

    // Each listener captures the fragment, so it is removed before its view reference is dropped.
    // A view left with a listener would keep the fragment reachable.
    txtShareScreenView.setOnClickListener(null);
    txtShareScreenView = null;
    btnLearnMoreView.setOnClickListener(null);
    btnLearnMoreView = null;
    txtWalkThroughSettingsView.setOnClickListener(null);
    txtWalkThroughSettingsView = null;
    txtLiveChatView.setOnClickListener(null);
    txtLiveChatView = null;
    txtSupportSettingView.setOnClickListener(null);
    txtSupportSettingView = null;
  }
}
