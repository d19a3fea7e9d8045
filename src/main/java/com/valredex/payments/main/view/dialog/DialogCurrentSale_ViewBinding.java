/*
 * Binds the views of a current-sale dialog layout onto the fields of a DialogCurrentSale and sends
 * taps on its buttons to that dialog's handler methods, then undoes all of it on request. The
 * constructor finds each view inside the source view by resource id and stores it in the target's
 * fields. It also attaches debounced click listeners that call the target's handlers. Views that
 * carry a listener are also kept in this object's own fields so unbind can detach them. unbind
 * works once per binding, and a second call throws.
 */
package com.valredex.payments.main.view.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.valredex.payments.R;

public class DialogCurrentSale_ViewBinding implements Unbinder {
  /**
   * The dialog whose fields are filled and whose handlers are called. unbind sets it to null,
   * which is how a repeated unbind is detected.
   */
  private DialogCurrentSale target;

  /**
   * Each View field here holds a view that got a click listener, kept only so unbind can remove
   * that listener later.
   */
  private View holdTransactionView;

  private View plusButtonView;

  private View deleteDiscountView;

  private View loyaltyPointsView;

  private View deleteDeliveryChargeView;

  private View deleteLoyaltyPointsView;

  private View discountButtonView;

  private View deliveryButtonView;

  private View closeImageView;

  /**
   * Every lookup must succeed, so a layout missing any of these ids fails here at construction
   * rather than later with a null field.
   */
  public DialogCurrentSale_ViewBinding(final DialogCurrentSale target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, and the quoted text names the field in that error.
    target.rvCurrentSale = Utils.findRequiredViewAsType(source, R.id.rvCurrentSale, "field 'rvCurrentSale'", RecyclerView.class);
    target.txtTotalAmount = Utils.findRequiredViewAsType(source, R.id.txtTotalAmount, "field 'txtTotalAmount'", TextView.class);
    target.totalPayable = Utils.findRequiredViewAsType(source, R.id.totalPayable, "field 'totalPayable'", TextView.class);
    target.totalAmount = Utils.findRequiredViewAsType(source, R.id.totalAmount, "field 'totalAmount'", TextView.class);
    target.realtotalAmount = Utils.findRequiredViewAsType(source, R.id.realtotalAmount, "field 'realtotalAmount'", RelativeLayout.class);
    target.txtSubTotal = Utils.findRequiredViewAsType(source, R.id.txtSubTotal, "field 'txtSubTotal'", TextView.class);
    target.loyaltyDiscountText = Utils.findRequiredViewAsType(source, R.id.loyaltyDiscountText, "field 'loyaltyDiscountText'", TextView.class);
    target.txtLoyaltyDiscountValue = Utils.findRequiredViewAsType(source, R.id.txtLoyaltyDiscountValue, "field 'txtLoyaltyDiscountValue'", TextView.class);
    target.overAlldiscountLayout = Utils.findRequiredViewAsType(source, R.id.overAlldiscountLayout, "field 'overAlldiscountLayout'", RelativeLayout.class);
    // overAllLoyaltyLayout is looked up with no type check, so any view class under this id is
    // accepted.
    target.overAllLoyaltyLayout = Utils.findRequiredView(source, R.id.overAllLoyaltyLayout, "field 'overAllLoyaltyLayout'");
    target.deliveryLayout = Utils.findRequiredViewAsType(source, R.id.deliveryLayout, "field 'deliveryLayout'", SwipeLayout.class);
    target.deliveryAmount = Utils.findRequiredViewAsType(source, R.id.deliveryAmount, "field 'deliveryAmount'", TextView.class);
    target.txtOverAllDiscount = Utils.findRequiredViewAsType(source, R.id.txtOverAllDiscount, "field 'txtOverAllDiscount'", TextView.class);
    target.discountText = Utils.findRequiredViewAsType(source, R.id.discountText, "field 'discountText'", TextView.class);
    target.taxList = Utils.findRequiredViewAsType(source, R.id.taxList, "field 'taxList'", RecyclerView.class);
    target.txtGuest = Utils.findRequiredViewAsType(source, R.id.txtGuest, "field 'txtGuest'", EditText.class);
    // This button both fills a field and gets a listener, so it is found once as a plain View and
    // then cast, with the error text naming both uses.
    view = Utils.findRequiredView(source, R.id.btnHoldTransaction, "field 'btnHoldTransaction' and method 'holdTransaction'");
    target.btnHoldTransaction = Utils.castView(view, R.id.btnHoldTransaction, "field 'btnHoldTransaction'", Button.class);
    holdTransactionView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a rapid
    // double tap does not start the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.holdTransaction();
      }
    });
    target.discountSwipeLayout = Utils.findRequiredViewAsType(source, R.id.discountSwipeLayout, "field 'discountSwipeLayout'", SwipeLayout.class);
    // The id quick_options differs from the field name quickOptionsLayout, and only the quoted
    // field name appears in an error.
    target.quickOptionsLayout = Utils.findRequiredViewAsType(source, R.id.quick_options, "field 'quickOptionsLayout'", RecyclerView.class);
    // plusButton has no field on the target, so only its listener is bound and the view is
    // remembered here for unbind.
    view = Utils.findRequiredView(source, R.id.plusButton, "method 'addMoreProducts'");
    plusButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMoreProducts();
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteDiscount, "method 'removeGeneralDiscount'");
    deleteDiscountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeGeneralDiscount();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLoyaltyPoints, "method 'loyaltyPoints'");
    loyaltyPointsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loyaltyPoints();
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteDeliveryCharge, "method 'removeDeliveryCharge'");
    deleteDeliveryChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeDeliveryCharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteLoyaltyPoints, "method 'removeLoyaltyPoints'");
    deleteLoyaltyPointsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeLoyaltyPoints();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDiscount, "method 'applyDiscount'");
    discountButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyDiscount();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDelivery, "method 'applyDeliveryCharge'");
    deliveryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyDeliveryCharge();
      }
    });
    // Like the other listener-only views, imgClose is never stored on the target, and tapping it
    // calls closeDialog.
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'closeDialog'");
    closeImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field cleared before any other work, so a later call
    // sees null and throws.
    DialogCurrentSale target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's view fields drops its references to the layout, so the dialog does not
    // keep those views alive after unbinding.
    target.rvCurrentSale = null;
    target.txtTotalAmount = null;
    target.totalPayable = null;
    target.totalAmount = null;
    target.realtotalAmount = null;
    target.txtSubTotal = null;
    target.loyaltyDiscountText = null;
    target.txtLoyaltyDiscountValue = null;
    target.overAlldiscountLayout = null;
    target.overAllLoyaltyLayout = null;
    target.deliveryLayout = null;
    target.deliveryAmount = null;
    target.txtOverAllDiscount = null;
    target.discountText = null;
    target.taxList = null;
    target.txtGuest = null;
    target.btnHoldTransaction = null;
    target.discountSwipeLayout = null;
    target.quickOptionsLayout = null;

    // Each anonymous listener holds the target, so removing the listeners stops the views from
    // keeping the dialog reachable. The views are then forgotten here too.
    holdTransactionView.setOnClickListener(null);
    holdTransactionView = null;
    plusButtonView.setOnClickListener(null);
    plusButtonView = null;
    deleteDiscountView.setOnClickListener(null);
    deleteDiscountView = null;
    loyaltyPointsView.setOnClickListener(null);
    loyaltyPointsView = null;
    deleteDeliveryChargeView.setOnClickListener(null);
    deleteDeliveryChargeView = null;
    deleteLoyaltyPointsView.setOnClickListener(null);
    deleteLoyaltyPointsView = null;
    discountButtonView.setOnClickListener(null);
    discountButtonView = null;
    deliveryButtonView.setOnClickListener(null);
    deliveryButtonView = null;
    closeImageView.setOnClickListener(null);
    closeImageView = null;
  }
}
