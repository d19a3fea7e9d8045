/*
 * Connects the quick-payment dialog's layout to its handler object. The constructor looks up
 * seventeen required buttons in the given root view and keeps each one in a field. It also
 * attaches a debouncing click listener to each button that forwards the click to a method of the
 * target. Eleven wallet buttons share one handler that receives the clicked view, while each of
 * the other six calls its own method with no arguments. unbind must be called only once after
 * construction: it detaches every listener and drops all references, and a second call throws.
 */
package com.valredex.payments.customview.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

public class HeadlessQuickPayment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value here marks the binding as already
   * released.
   */
  private HeadlessQuickPayment target;

  /**
   * Each view field is kept only so unbind can remove the listener attached in the constructor and
   * then drop the reference.
   */
  private View btnCitrusWallet;

  private View btnFreeChargeWallet;

  private View btnIdeaMoneyWallet;

  private View btnJanaWallet;

  private View btnMobiKwikWallet;

  private View btnMomWallet;

  private View btnOlaWallet;

  private View btnPocketsWallet;

  private View btnTMWWallet;

  private View btnMPesaWallet;

  private View btnYesPayWallet;

  private View btnChequePayment;

  private View btnUPIPayment;

  private View btnUPIScanToPayPayment;

  private View btnBharatQRPayment;

  private View btnEMIPayment;

  private View btnPayZAppWallet;

  /**
   * source is the root view holding the dialog layout. Each lookup throws if its id is absent, so
   * the layout must contain all seventeen buttons. target is final because each anonymous listener
   * captures it.
   */
  public HeadlessQuickPayment_ViewBinding(final HeadlessQuickPayment target, View source) {
    this.target = target;

    View view;
    // The third argument is used only in the error message when the view is missing; here it names
    // the method the button was meant to call.
    view = Utils.findRequiredView(source, R.id.btnCitrusWallet, "method 'walletPayment'");
    btnCitrusWallet = view;
    // The debouncing listener lets the first click through and ignores further clicks until the
    // main thread has handled it, so a quick double tap starts one payment rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed on because it is the only thing that tells walletPayment
        // which of the eleven wallet buttons was pressed.
        target.walletPayment(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFreeChargeWallet, "method 'walletPayment'");
    btnFreeChargeWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.walletPayment(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnIdeaMoneyWallet, "method 'walletPayment'");
    btnIdeaMoneyWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.walletPayment(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnJanaWallet, "method 'walletPayment'");
    btnJanaWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.walletPayment(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMobiKwikWallet, "method 'walletPayment'");
    btnMobiKwikWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.walletPayment(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMomWallet, "method 'walletPayment'");
    btnMomWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.walletPayment(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOlaWallet, "method 'walletPayment'");
    btnOlaWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.walletPayment(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPocketsWallet, "method 'walletPayment'");
    btnPocketsWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.walletPayment(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTMWWallet, "method 'walletPayment'");
    btnTMWWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.walletPayment(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMPesaWallet, "method 'walletPayment'");
    btnMPesaWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.walletPayment(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnYesPayWallet, "method 'walletPayment'");
    btnYesPayWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.walletPayment(clickedView);
      }
    });
    // From here on each button calls its own method without the view, so the method called is what
    // identifies the payment type.
    view = Utils.findRequiredView(source, R.id.btnChequePayment, "method 'chequePayment'");
    btnChequePayment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.chequePayment();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnUPIPayment, "method 'upiPayment'");
    btnUPIPayment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.upiPayment();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnUPIScanToPayPayment, "method 'upiQRCodePayment'");
    btnUPIScanToPayPayment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.upiQRCodePayment();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBharatQRPayment, "method 'bharatQRPayment'");
    btnBharatQRPayment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.bharatQRPayment();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEMIPayment, "method 'EMIPayment'");
    btnEMIPayment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.EMIPayment();
      }
    });
    // This button is wired to unImplementedPaymentType rather than to a payment method of its own.
    view = Utils.findRequiredView(source, R.id.btnPayZAppWallet, "method 'unImplementedPaymentType'");
    btnPayZAppWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.unImplementedPaymentType();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled before anything else. A second
    // unbind call then hits the check and throws, instead of calling methods on views that are
    // already null.
    HeadlessQuickPayment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each listener matters because the anonymous listeners hold the target. Otherwise a
    // view that outlives the dialog would keep the target reachable and could still send a click
    // into it.
    btnCitrusWallet.setOnClickListener(null);
    btnCitrusWallet = null;
    btnFreeChargeWallet.setOnClickListener(null);
    btnFreeChargeWallet = null;
    btnIdeaMoneyWallet.setOnClickListener(null);
    btnIdeaMoneyWallet = null;
    btnJanaWallet.setOnClickListener(null);
    btnJanaWallet = null;
    btnMobiKwikWallet.setOnClickListener(null);
    btnMobiKwikWallet = null;
    btnMomWallet.setOnClickListener(null);
    btnMomWallet = null;
    btnOlaWallet.setOnClickListener(null);
    btnOlaWallet = null;
    btnPocketsWallet.setOnClickListener(null);
    btnPocketsWallet = null;
    btnTMWWallet.setOnClickListener(null);
    btnTMWWallet = null;
    btnMPesaWallet.setOnClickListener(null);
    btnMPesaWallet = null;
    btnYesPayWallet.setOnClickListener(null);
    btnYesPayWallet = null;
    btnChequePayment.setOnClickListener(null);
    btnChequePayment = null;
    btnUPIPayment.setOnClickListener(null);
    btnUPIPayment = null;
    btnUPIScanToPayPayment.setOnClickListener(null);
    btnUPIScanToPayPayment = null;
    btnBharatQRPayment.setOnClickListener(null);
    btnBharatQRPayment = null;
    btnEMIPayment.setOnClickListener(null);
    btnEMIPayment = null;
    // The clearing order has no meaning; every view stored by the constructor is released in the
    // same way.
    btnPayZAppWallet.setOnClickListener(null);
    btnPayZAppWallet = null;
  }
}
