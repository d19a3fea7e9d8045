/*
 * Connects LoyaltySettingFragment's view fields to the views in source, and routes clicks on eight
 * views back to the fragment's methods. The constructor looks up each view by id through Utils,
 * which fails at once if an id is missing or the view has the wrong type. It keeps a separate
 * reference to every view that got a listener. unbind undoes everything in reverse: it first
 * clears the shared target reference, then nulls the fragment's fields, then detaches the
 * listeners. A second unbind throws, because target is already null.
 */
package com.valredex.payments.setting.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valredex.payments.R;

/**
 * Binds the loyalty setting views into LoyaltySettingFragment. The four SMS/OTP icons toggle
 * through onToogle; the special offer date rows open the date picker and the happy hours time rows
 * open the time picker.
 */
public class LoyaltySettingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Its nullness is the only record of whether the
   * bindings are still live.
   */
  private LoyaltySettingFragment target;

  /**
   * Views that carry listeners are kept here as well as in the target's fields, so unbind can
   * still reach them after it has nulled those fields.
   */
  private View imgSmsPointsRedeemedView;

  private View imgSmsPointsEarnedView;

  private View imgSendOTPOnRedeemView;

  private View imgSendSMSOnBirthdayView;

  /**
   * The four container views have no field on the target; these private references are the only
   * way unbind can detach their click listeners.
   */
  private View startDateContainerView;

  private View endDateContainerView;

  private View startTimeContainerView;

  private View endTimeContainerView;

  @UiThread
  public LoyaltySettingFragment_ViewBinding(final LoyaltySettingFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not an EditText; the quoted text names the field
    // in that error.
    target.edtPointEarnAmount = Utils.findRequiredViewAsType(source, R.id.edtPointEarnAmount, "field 'edtPointEarnAmount'", EditText.class);
    target.edtPointsRedeemAmount = Utils.findRequiredViewAsType(source, R.id.edtPointsRedeemAmount, "field 'edtPointsRedeemAmount'", EditText.class);
    target.edtPointExpiryDays = Utils.findRequiredViewAsType(source, R.id.edtPointExpiryDays, "field 'edtPointExpiryDays'", EditText.class);
    target.edtBirthdayPoints = Utils.findRequiredViewAsType(source, R.id.edtBirthdayPoints, "field 'edtBirthdayPoints'", EditText.class);
    target.edtNotifyCustomerDays = Utils.findRequiredViewAsType(source, R.id.edtNotifyCustomerDays, "field 'edtNotifyCustomerDays'", EditText.class);
    target.switchEnableLoyalty = Utils.findRequiredViewAsType(source, R.id.switchEnableLoyalty, "field 'switchEnableLoyalty'", SwitchCompat.class);
    target.edtPointRedemptionRate = Utils.findRequiredViewAsType(source, R.id.edtPointRedemptionRate, "field 'edtPointRedemptionRate'", EditText.class);
    target.edtMinOrderAmountToEarn = Utils.findRequiredViewAsType(source, R.id.edtMinOrderAmountToEarn, "field 'edtMinOrderAmountToEarn'", EditText.class);
    target.edtMinOrderAmountToRedeem = Utils.findRequiredViewAsType(source, R.id.edtMinOrderAmountToRedeem, "field 'edtMinOrderAmountToRedeem'", EditText.class);
    target.txtStartDateSpecialOffer = Utils.findRequiredViewAsType(source, R.id.txtStartDateSpecialOffer, "field 'txtStartDateSpecialOffer'", TextView.class);
    target.txtEndDateSpecialOffer = Utils.findRequiredViewAsType(source, R.id.txtEndDateSpecialOffer, "field 'txtEndDateSpecialOffer'", TextView.class);
    target.switchSpecialOffer = Utils.findRequiredViewAsType(source, R.id.switchSpecialOffer, "field 'switchSpecialOffer'", SwitchCompat.class);
    target.txtStartTimeHappyHours = Utils.findRequiredViewAsType(source, R.id.txtStartTimeHappyHours, "field 'txtStartTimeHappyHours'", TextView.class);
    target.txtEndTimeHappyHours = Utils.findRequiredViewAsType(source, R.id.txtEndTimeHappyHours, "field 'txtEndTimeHappyHours'", TextView.class);
    target.switchHappyHours = Utils.findRequiredViewAsType(source, R.id.switchHappyHours, "field 'switchHappyHours'", SwitchCompat.class);
    target.edtHappyHoursOfferAmount = Utils.findRequiredViewAsType(source, R.id.edtHappyHoursOfferAmount, "field 'edtHappyHoursOfferAmount'", TextView.class);
    target.edtSpecialOfferAmount = Utils.findRequiredViewAsType(source, R.id.edtSpecialOfferAmount, "field 'edtSpecialOfferAmount'", TextView.class);
    // Each icon is found once as a plain View. It is then cast into the field, and the same object
    // is kept for unbind. The description names both the field and the handler for the error
    // message.
    view = Utils.findRequiredView(source, R.id.imgSmsPointsRedeemed, "field 'imgSmsPointsRedeemed' and method 'onToogle'");
    target.imgSmsPointsRedeemed = Utils.castView(view, R.id.imgSmsPointsRedeemed, "field 'imgSmsPointsRedeemed'", ImageView.class);
    imgSmsPointsRedeemedView = view;
    // Debouncing drops a click that arrives while an earlier one is still being handled, so a fast
    // double tap toggles once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four icons share onToogle and pass the clicked view, which is the only thing that
        // tells them apart.
        target.onToogle(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgSmsPointsEarned, "field 'imgSmsPointsEarned' and method 'onToogle'");
    target.imgSmsPointsEarned = Utils.castView(view, R.id.imgSmsPointsEarned, "field 'imgSmsPointsEarned'", ImageView.class);
    imgSmsPointsEarnedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToogle(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgSendOTPOnRedeem, "field 'imgSendOTPOnRedeem' and method 'onToogle'");
    target.imgSendOTPOnRedeem = Utils.castView(view, R.id.imgSendOTPOnRedeem, "field 'imgSendOTPOnRedeem'", ImageView.class);
    imgSendOTPOnRedeemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToogle(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgSendSMSOnBirthday, "field 'imgSendSMSOnBirthday' and method 'onToogle'");
    target.imgSendSMSOnBirthday = Utils.castView(view, R.id.imgSendSMSOnBirthday, "field 'imgSendSMSOnBirthday'", ImageView.class);
    imgSendSMSOnBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToogle(p0);
      }
    });
    // The start and end date rows share selectDate. The view passed is the container, not the
    // TextView that shows the date.
    view = Utils.findRequiredView(source, R.id.startDateContainer, "method 'selectDate'");
    startDateContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.endDateContainer, "method 'selectDate'");
    endDateContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDate(p0);
      }
    });
    // The start and end time rows likewise share selectTime and pass their container.
    view = Utils.findRequiredView(source, R.id.startTimeContainer, "method 'selectTime'");
    startTimeContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTime(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.endTimeContainer, "method 'selectTime'");
    endTimeContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTime(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fields be nulled through it after this.target has been cleared.
    LoyaltySettingFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its hold on the views, so the layout can be freed while
    // the fragment instance lives on.
    target.edtPointEarnAmount = null;
    target.edtPointsRedeemAmount = null;
    target.edtPointExpiryDays = null;
    target.edtBirthdayPoints = null;
    target.edtNotifyCustomerDays = null;
    target.switchEnableLoyalty = null;
    target.edtPointRedemptionRate = null;
    target.edtMinOrderAmountToEarn = null;
    target.edtMinOrderAmountToRedeem = null;
    target.txtStartDateSpecialOffer = null;
    target.txtEndDateSpecialOffer = null;
    target.switchSpecialOffer = null;
    target.txtStartTimeHappyHours = null;
    target.txtEndTimeHappyHours = null;
    target.switchHappyHours = null;
    target.edtHappyHoursOfferAmount = null;
    target.edtSpecialOfferAmount = null;
    target.imgSmsPointsRedeemed = null;
    target.imgSmsPointsEarned = null;
    target.imgSendOTPOnRedeem = null;
    target.imgSendSMSOnBirthday = null;

    // Each anonymous listener refers to target, so leaving it attached would keep the fragment
    // reachable from its views.
    imgSmsPointsRedeemedView.setOnClickListener(null);
    imgSmsPointsRedeemedView = null;
    imgSmsPointsEarnedView.setOnClickListener(null);
    imgSmsPointsEarnedView = null;
    imgSendOTPOnRedeemView.setOnClickListener(null);
    imgSendOTPOnRedeemView = null;
    imgSendSMSOnBirthdayView.setOnClickListener(null);
    imgSendSMSOnBirthdayView = null;
    startDateContainerView.setOnClickListener(null);
    startDateContainerView = null;
    endDateContainerView.setOnClickListener(null);
    endDateContainerView = null;
    startTimeContainerView.setOnClickListener(null);
    startTimeContainerView = null;
    endTimeContainerView.setOnClickListener(null);
    endTimeContainerView = null;
  }
}
