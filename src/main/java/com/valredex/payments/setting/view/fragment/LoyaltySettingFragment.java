/*
 * Edits loyalty settings kept in the local user settings store for the signed-in merchant and
 * user. onCreateView shows a non-cancellable progress view and loads 21 setting rows through
 * UserSettingDataSource, mapping each setting id to one switch, text view or on/off indicator
 * image. The four indicator images keep their on/off state in matching boolean fields; onToogle
 * flips them and saveSettings reads them. saveSettings writes each of the same 21 ids back on the
 * io scheduler, then calls SyncOptionService and the host callback. selectDate and selectTime fill
 * the offer date and happy-hour time fields from picker dialogs.
 */
package com.valredex.payments.setting.view.fragment;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.DatePickerFragment;
import com.valredex.payments.customview.dialogs.TimePickerFragment;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.database.merchantDetails.UserSettingDataSource;
import com.valredex.payments.main.model.SyncOptionService;
import com.valredex.payments.model.settings.SettingOptionsParam;
import com.valredex.payments.utility.Utility;

import ibt.ortc.api.Strings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoyaltySettingFragment extends BaseFragment {

    /**
     * Bound by ButterKnife in onCreateView; getSettings fills each view from one setting id, and
     * saveSettings writes it back under the same id.
     */
    EditText edtPointEarnAmount;
    EditText edtPointsRedeemAmount;
    EditText edtPointExpiryDays;
    EditText edtBirthdayPoints;
    EditText edtNotifyCustomerDays;
    SwitchCompat switchEnableLoyalty;
    EditText edtPointRedemptionRate;
    EditText edtMinOrderAmountToEarn;
    EditText edtMinOrderAmountToRedeem;
    TextView txtStartDateSpecialOffer;
    TextView txtEndDateSpecialOffer;
    SwitchCompat switchSpecialOffer;
    TextView txtStartTimeHappyHours;
    TextView txtEndTimeHappyHours;
    SwitchCompat switchHappyHours;
    TextView edtHappyHoursOfferAmount;
    TextView edtSpecialOfferAmount;
    ImageView imgSmsPointsRedeemed;
    ImageView imgSmsPointsEarned;
    ImageView imgSendOTPOnRedeem;
    ImageView imgSendSMSOnBirthday;
    /**
     * Hold the green or gray state of the four indicator images. getSettings sets them from ids
     * 175, 177, 178 and 180, onToogle flips them, and saveSettings stores them as "1" or "0".
     */
    private boolean isSmsPointsRedeemedClicked = false;
    private boolean isSmsPointsEarnedClicked = false;
    private boolean isSendOTPOnRedeemClicked = false;
    private boolean isSendSMSOnBirthdayClicked = false;
    /**
     * Only the most recent progress view is kept here, and that is the one hideLoading dismisses.
     */
    private ProgressView progressView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loyalty_setting, container, false);
        ButterKnife.bind(this, view);
        ValredexApplication.getInstance().trackScreenView("Device Setting Screen");
        // displayLoading runs before getSettings, so the progress view exists by the time the
        // result callback calls hideLoading.
        displayLoading();
        getSettings();
        return view;
    }

    /**
     * Reads the 21 loyalty rows and pushes each non-empty value into its matching view or flag;
     * ids that come back empty or not at all leave their view as it was.
     */
    private void getSettings() {
        UserSettingDataSource userSettingDataSource = UserSettingDataSource.getInstance(ValredexApplication.getInstance());
        // The selection lists ids 160 to 180 and appends the signed-in merchant id and user id,
        // which limits the result to that pair's rows. Results are observed on the main thread
        // because the callback changes views.
        userSettingDataSource.getSettings("(setting_id = 160 OR setting_id = 161 OR setting_id = 162 OR setting_id = 163 OR setting_id = 164 OR setting_id = 165 OR setting_id = 166 OR setting_id = 167 OR setting_id = 172 OR setting_id = 173 OR setting_id = 174 OR setting_id = 175" +
                " OR setting_id = 176 OR setting_id = 177 OR setting_id = 178 OR setting_id = 179 OR setting_id = 168 OR setting_id = 169 OR setting_id = 170 OR setting_id = 171 OR setting_id = 180) AND merchant_id=" + ValredexApplication.getInstance().getSignedInUser().getMerchantId() + " AND user_id = "
                + ValredexApplication.getInstance().getSignedInUser().getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(settingsOptionsParams -> {
                    // Loading is hidden on every successful emission, including null or an empty
                    // list, in which case no view is touched.
                    hideLoading();
                    if (settingsOptionsParams != null && settingsOptionsParams.size() > 0) {
                        for (SettingOptionsParam param : settingsOptionsParams) {
                            // TextUtils.isEmpty is true for both null and "", so such a row is
                            // skipped and its view keeps its layout default.
                            if (!TextUtils.isEmpty(param.getValue())) {
                                if (param.getSettingParamId() == 176) {
                                    // A switch counts as on only for the exact string "1"; "0",
                                    // "true" or any other text leaves it off.
                                    switchEnableLoyalty.setChecked(param.getValue().equals("1"));
                                } else if (param.getSettingParamId() == 160) {
                                    edtPointEarnAmount.setText(param.getValue());
                                } else if (param.getSettingParamId() == 161) {
                                    edtPointsRedeemAmount.setText(param.getValue());
                                } else if (param.getSettingParamId() == 162) {
                                    edtPointExpiryDays.setText(param.getValue());
                                } else if (param.getSettingParamId() == 163) {
                                    edtBirthdayPoints.setText(param.getValue());
                                } else if (param.getSettingParamId() == 164) {
                                    switchSpecialOffer.setChecked(param.getValue().equals("1"));
                                } else if (param.getSettingParamId() == 165) {
                                    // Date and time values are trimmed before display, while the
                                    // amount and day fields are shown exactly as stored.
                                    txtStartDateSpecialOffer.setText(param.getValue().trim());
                                } else if (param.getSettingParamId() == 166) {
                                    txtEndDateSpecialOffer.setText(param.getValue().trim());
                                } else if (param.getSettingParamId() == 167) {
                                    edtSpecialOfferAmount.setText(param.getValue());
                                } else if (param.getSettingParamId() == 168) {
                                    switchHappyHours.setChecked(param.getValue().equals("1"));
                                } else if (param.getSettingParamId() == 169) {
                                    txtStartTimeHappyHours.setText(param.getValue().trim());
                                } else if (param.getSettingParamId() == 170) {
                                    txtEndTimeHappyHours.setText(param.getValue().trim());
                                } else if (param.getSettingParamId() == 171) {
                                    edtHappyHoursOfferAmount.setText(param.getValue());
                                } else if (param.getSettingParamId() == 172) {
                                    edtPointRedemptionRate.setText(param.getValue());
                                } else if (param.getSettingParamId() == 173) {
                                    edtMinOrderAmountToEarn.setText(param.getValue());
                                } else if (param.getSettingParamId() == 174) {
                                    edtMinOrderAmountToRedeem.setText(param.getValue());
                                } else if (param.getSettingParamId() == 175) {
                                    // The flag and the image are set together, so a later
                                    // saveSettings writes back what the image shows.
                                    if (param.getValue().equals("1")) {
                                        isSmsPointsEarnedClicked = true;
                                        imgSmsPointsEarned.setImageResource(R.drawable.validity_indicator_green);
                                    } else {
                                        isSmsPointsEarnedClicked = false;
                                        imgSmsPointsEarned.setImageResource(R.drawable.validity_indicator_gray);
                                    }

                                } else if (param.getSettingParamId() == 177) {
                                    if (param.getValue().equals("1")) {
                                        isSmsPointsRedeemedClicked = true;
                                        imgSmsPointsRedeemed.setImageResource(R.drawable.validity_indicator_green);
                                    } else {
                                        isSmsPointsRedeemedClicked = false;
                                        imgSmsPointsRedeemed.setImageResource(R.drawable.validity_indicator_gray);
                                    }

                                } else if (param.getSettingParamId() == 178) {
                                    if (param.getValue().equals("1")) {
                                        isSendOTPOnRedeemClicked = true;
                                        imgSendOTPOnRedeem.setImageResource(R.drawable.validity_indicator_green);
                                    } else {
                                        isSendOTPOnRedeemClicked = false;
                                        imgSendOTPOnRedeem.setImageResource(R.drawable.validity_indicator_gray);
                                    }

                                } else if (param.getSettingParamId() == 179) {
                                    // Each id matches at most one branch, so the order of rows in
                                    // the result does not matter.
                                    edtNotifyCustomerDays.setText(param.getValue());
                                } else if (param.getSettingParamId() == 180) {
                                    if (param.getValue().equals("1")) {
                                        isSendSMSOnBirthdayClicked = true;
                                        imgSendSMSOnBirthday.setImageResource(R.drawable.validity_indicator_green);
                                    } else {
                                        isSendSMSOnBirthdayClicked = false;
                                        imgSendSMSOnBirthday.setImageResource(R.drawable.validity_indicator_gray);
                                    }
                                }
                            }
                        }
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Saves all loyalty settings, then refreshes sync and returns to the host; on any failure the
     * loading view is hidden and an error toast is shown instead.
     */
    @Override
    public void saveSettings() {
        displayLoading();
        // The writes run on the io scheduler; hideLoading and the host callback then run on the
        // main thread.
        Observable.fromCallable(() -> {
            // The view states are read inside the callable, so each saved value reflects the
            // screen at the moment the io thread runs.
            UserSettingDataSource userSettingDataSource = UserSettingDataSource.getInstance(ValredexApplication.getInstance());
            // The boolean overload always writes "1" or "0", so each of these seven ids is written
            // on every save.
            save(switchEnableLoyalty.isChecked(), "176", "setting_id= ? and merchant_id= ? and user_id = ?", userSettingDataSource);
            save(switchSpecialOffer.isChecked(), "164", "setting_id= ? and merchant_id= ? and user_id = ?", userSettingDataSource);
            save(switchHappyHours.isChecked(), "168", "setting_id= ? and merchant_id= ? and user_id = ?", userSettingDataSource);
            save(isSendOTPOnRedeemClicked, "178", "setting_id= ? and merchant_id= ? and user_id = ?", userSettingDataSource);
            save(isSendSMSOnBirthdayClicked, "180", "setting_id= ? and merchant_id= ? and user_id = ?", userSettingDataSource);
            save(isSmsPointsEarnedClicked, "175", "setting_id= ? and merchant_id= ? and user_id = ?", userSettingDataSource);
            save(isSmsPointsRedeemedClicked, "177", "setting_id= ? and merchant_id= ? and user_id = ?", userSettingDataSource);

            // The TextView overload skips empty fields, so clearing a field keeps the previously
            // stored value instead of blanking it.
            save(edtBirthdayPoints, "163", "setting_id= ? and merchant_id= ? and user_id = ?", userSettingDataSource);
            save(edtPointEarnAmount, "160", "setting_id= ? and merchant_id= ? and user_id = ?", userSettingDataSource);
            save(edtPointsRedeemAmount, "161", "setting_id= ? and merchant_id= ? and user_id = ?", userSettingDataSource);
            save(edtPointExpiryDays, "162", "setting_id= ? and merchant_id= ? and user_id = ?", userSettingDataSource);
            save(edtNotifyCustomerDays, "179", "setting_id= ? and merchant_id= ? and user_id = ?", userSettingDataSource);
            save(edtMinOrderAmountToEarn, "173", "setting_id= ? and merchant_id= ? and user_id = ?", userSettingDataSource);
            save(edtMinOrderAmountToRedeem, "174", "setting_id= ? and merchant_id= ? and user_id = ?", userSettingDataSource);
            save(edtPointRedemptionRate, "172", "setting_id= ? and merchant_id= ? and user_id = ?", userSettingDataSource);

            // These six are plain TextViews filled by pickers or shown as text; they use the same
            // overload as the EditTexts because EditText extends TextView.
            save(edtSpecialOfferAmount, "167", "setting_id= ? and merchant_id= ? and user_id = ?", userSettingDataSource);
            save(edtHappyHoursOfferAmount, "171", "setting_id= ? and merchant_id= ? and user_id = ?", userSettingDataSource);
            save(txtStartTimeHappyHours, "169", "setting_id= ? and merchant_id= ? and user_id = ?", userSettingDataSource);
            save(txtEndTimeHappyHours, "170", "setting_id= ? and merchant_id= ? and user_id = ?", userSettingDataSource);
            save(txtStartDateSpecialOffer, "165", "setting_id= ? and merchant_id= ? and user_id = ?", userSettingDataSource);
            save(txtEndDateSpecialOffer, "166", "setting_id= ? and merchant_id= ? and user_id = ?", userSettingDataSource);
            // The empty string is only the single emission that triggers the success branch; its
            // value is never read.
            return "";

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            hideLoading();
            // Runs only after all 21 writes have returned without throwing; a throw from any write
            // skips it and the host callback.
            SyncOptionService.updateSettings(ValredexApplication.getInstance());
            getCallBack().callBack();
        }, throwable -> {
            // A failed write leaves the screen open and says so.
            hideLoading();
            // The screen stays open after a failure, and writes made before the failing one are
            // not undone.
            Utility.showToast(getActivity(), getString(R.string.error));
        });

    }

    /**
     * Writes "1" or "0" with status 0 into the row matched by the where clause, passing settingId,
     * the merchant id and the user id in the same order as the clause's three placeholders.
     */
    private void save(boolean b, String settingId, String setting_id_merchant_id_user_id, UserSettingDataSource userSettingDataSource) {
        ContentValues values = new ContentValues();
        values.put("setting_value", b ? "1" : "0");
        values.put("status", 0);
        userSettingDataSource.updateSettings(values, setting_id_merchant_id_user_id, settingId, ValredexApplication.getInstance().getSignedInUser().getMerchantId() + "", ValredexApplication.getInstance().getSignedInUser().getId() + "");
    }

    private void save(TextView textView, String settingId, String setting_id_merchant_id_user_id, UserSettingDataSource userSettingDataSource) {
        // Nothing is written when the text is empty, so no row is touched for that id.
        if (!TextUtils.isEmpty(textView.getText())) {
            ContentValues values = new ContentValues();
            // The text is stored as typed, with no trimming or number check.
            values.put("setting_value", textView.getText().toString());
            values.put("status", 0);
            userSettingDataSource.updateSettings(values, setting_id_merchant_id_user_id, settingId, ValredexApplication.getInstance().getSignedInUser().getMerchantId() + "", ValredexApplication.getInstance().getSignedInUser().getId() + "");
        }
    }

    /**
     * Builds a new non-cancellable, dimmed spinner on each call and overwrites progressView with
     * it.
     */
    public void displayLoading() {
        progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressView.show();
    }

    /**
     * Does nothing when no progress view was created or the current one is already gone.
     */
    public void hideLoading() {
        if (progressView != null && progressView.isShowing()) {
            progressView.dismiss();
        }
    }

    /**
     * Click handler for the four indicator images. Each of the three named ids flips its own flag
     * and image, and any other view id falls through to the SMS-points-earned indicator. Example:
     * a tap on imgSendOTPOnRedeem while its flag is false sets it true and shows the green
     * drawable. Nothing is stored until saveSettings.
     */
    public void onToogle(View  view) {

        if(view.getId() == R.id.imgSendSMSOnBirthday) {
            isSendSMSOnBirthdayClicked = !isSendSMSOnBirthdayClicked;
            if (isSendSMSOnBirthdayClicked) {
                imgSendSMSOnBirthday.setImageResource(R.drawable.validity_indicator_green);
            } else {
                imgSendSMSOnBirthday.setImageResource(R.drawable.validity_indicator_gray);
            }
        } else if(view.getId() == R.id.imgSendOTPOnRedeem) {
            isSendOTPOnRedeemClicked = !isSendOTPOnRedeemClicked;
            if (isSendOTPOnRedeemClicked) {
                imgSendOTPOnRedeem.setImageResource(R.drawable.validity_indicator_green);
            } else {
                imgSendOTPOnRedeem.setImageResource(R.drawable.validity_indicator_gray);
            }
        } else if(view.getId() == R.id.imgSmsPointsRedeemed) {
            // Each branch sets the image from the flag's new value, so the flag and the image
            // cannot drift apart.
            isSmsPointsRedeemedClicked = !isSmsPointsRedeemedClicked;
            if (isSmsPointsRedeemedClicked) {
                imgSmsPointsRedeemed.setImageResource(R.drawable.validity_indicator_green);
            } else {
                imgSmsPointsRedeemed.setImageResource(R.drawable.validity_indicator_gray);
            }
        } else {
            // This branch catches every view id not named above, not just imgSmsPointsEarned.
            isSmsPointsEarnedClicked = !isSmsPointsEarnedClicked;
            if (isSmsPointsEarnedClicked) {
                imgSmsPointsEarned.setImageResource(R.drawable.validity_indicator_green);
            } else {
                imgSmsPointsEarned.setImageResource(R.drawable.validity_indicator_gray);
            }
        }
    }

    /**
     * Opens a DatePickerFragment and writes the picked date into the start special-offer field
     * when the clicked view is startDateContainer, otherwise into the end field.
     */
    public void selectDate(View saleDateView) {
        Calendar now = Calendar.getInstance();
        now.add(Calendar.YEAR, 1);
        Calendar max = Calendar.getInstance();
        DatePickerFragment dialogFragment = DatePickerFragment.newInstance(null, now.getTime(), max.getTime());
        dialogFragment.setCallback(date -> {
            // The picker's string is read as dd-MM-yyyy and stored as yyyy-MM-dd, so the same day,
            // month and year numbers appear in year-month-day order; an unparsable string leaves
            // the field empty.
            String formattedDate = changeDateFormat("dd-MM-yyyy",
                    "yyyy-MM-dd", date);

            if (saleDateView.getId() == R.id.startDateContainer) {
                txtStartDateSpecialOffer.setText(formattedDate);
            } else {
                txtEndDateSpecialOffer.setText(formattedDate);
            }
        });
        dialogFragment.show(getFragmentManager(), "datePicker");
    }

    /**
     * Returns "" for null or empty input and for text that does not parse in currentFormat; parse
     * errors are only printed.
     */
    private String changeDateFormat(String currentFormat, String requiredFormat, String dateString) {
        if (Strings.isNullOrEmpty(dateString)) {
            return "";
        }
        // Both formats use the default locale, and SimpleDateFormat is lenient by default, so an
        // out-of-range value rolls over; for example, day 32 of month 01 becomes day 01 of month
        // 02.
        SimpleDateFormat sdf = new SimpleDateFormat(currentFormat, Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat(requiredFormat, Locale.getDefault());
        Date date = null;
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null)
            return outputFormat.format(date);
        else
            return "";
    }

    /**
     * Opens a TimePickerFragment and writes the picker's time string, unchanged, into the
     * happy-hours start field when the clicked view is startTimeContainer, otherwise into the end
     * field.
     */
    public void selectTime(View saleDateView) {
        TimePickerFragment dialogFragment = new TimePickerFragment();
        dialogFragment.setCallback(time -> {
            // Any view other than startTimeContainer fills the end time, matching how selectDate
            // picks its field.
            if (saleDateView.getId() == R.id.startTimeContainer) {
                txtStartTimeHappyHours.setText(time);
            } else {
                txtEndTimeHappyHours.setText(time);
            }
        });
        dialogFragment.show(getFragmentManager(), "timePicker");
    }
}
