/*
 * Fragment for editing the signed-in user's country and mobile number, and for showing the user's
 * name. It shows a spinner, fills the fields from the current country as defaults, and asks the
 * presenter to load the user. `OnUserDetailsLoaded` then hides the spinner and overwrites the
 * fields, splitting the stored phone number into a calling code and a national number. A country
 * dialog updates either the country or the calling code. `saveSettings` copies the fields into the
 * loaded user and hands it to the presenter for validation, and `accountInfoSaved` finishes the
 * flow.
 */
package com.valredex.payments.accounts.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.accounts.model.accountinfo.BasicAccountInfoPresenter;
import com.valredex.payments.accounts.model.accountinfo.IBasicAccountInfoView;
import com.valredex.payments.customview.dialogs.country.view.DialogCountry;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.main.model.SyncOptionService;
import com.valredex.payments.model.Country;
import com.valredex.payments.setting.view.fragment.BaseFragment;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.Utility;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;

import org.json.JSONArray;

import pos.valredex.com.user_merchant.User;

public class BasicAccountFragment extends BaseFragment implements IBasicAccountInfoView, DialogCountry.IDialogCallback {

    /**
     * Created anew on each `onCreateView`.
     */
    private BasicAccountInfoPresenter basicAccountInfoPresenter;
    private ProgressView progressView;

    /**
     * These view fields are set and cleared by the generated binding class, which needs them to be
     * package-visible.
     */
    TextView txtCountry;

    TextView txtEmailAddress;

    EditText edtMobileNumber;

    TextView txtCallingCode;

    /**
     * Null until `OnUserDetailsLoaded` runs; `saveSettings` depends on it having been set.
     */
    private User user;

    public BasicAccountFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_account_info, container, false);

        // Binding must come before the view fields below are used.
        ButterKnife.bind(this, view);
        ValredexApplication.getInstance().trackScreenView("Basic Account Screen");
        basicAccountInfoPresenter = new BasicAccountInfoPresenter(this);

        // The spinner stays up until `OnUserDetailsLoaded` hides it.
        displayLoading();

        // The flag resource name comes from the lower-cased country code, for example "US" gives
        // "flag_us". Locale.ENGLISH keeps lower-casing independent of the device language.
        Country country = Utility.getCurrentCountry(ValredexApplication.getInstance());
        txtCallingCode.setText(country.getCallingCode());
        txtCallingCode.setCompoundDrawablesWithIntrinsicBounds(Utility.getResId("flag_" + country.getCode().toLowerCase(Locale.ENGLISH)), 0, R.drawable.dropdown_base, 0);
        // The tag holds the country code, which `saveSettings` and the dialog read back; the
        // visible text is only the calling code.
        txtCallingCode.setTag(country.getCode());

        txtCountry.setText(country.getName());
        txtCountry.setTag(country.getCode());
        txtCountry.setCompoundDrawablesWithIntrinsicBounds(Utility.getResId("flag_" + country.getCode().toLowerCase(Locale.ENGLISH)), 0, R.drawable.dropdown_base, 0);

        // Loads details for the signed-in user's id; the result arrives in `OnUserDetailsLoaded`.
        basicAccountInfoPresenter.readUserDetails(ValredexApplication.getInstance().getSignedInUser().getId(), getActivity());

        return view;
    }

    @Override
    public void hideKeyboard() {
        // `getCurrentFocus` can return null when nothing is focused; the resulting exception is
        // caught and printed.
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(this.getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void saveSettings() {
        // The country code is taken from the tag, not the displayed name.
        user.setCountryCode(txtCountry.getTag().toString());
        // The calling code text is prefixed to the typed digits, for example "+91" and
        // "9876543210" give "+919876543210".
        user.setUserMobileNumber(txtCallingCode.getText() + edtMobileNumber.getText().toString());
        ValredexApplication.getInstance().setUser(user);
        // The raw national digits and the calling code's country tag are passed separately for
        // validation.
        basicAccountInfoPresenter.validateAccountInfoData(user, edtMobileNumber.getText().toString(), txtCallingCode.getTag().toString());
    }

    public void selectCountry() {
        // Prevents a second copy of the dialog if one is already on screen.
        if (!isCountryVisible()) {
            Log.e("check", "dialog not present");
            DialogCountry detailsFragment = DialogCountry.newInstance(DialogCountry.SELECT_COUNTRY, txtCountry.getTag().toString().trim());

            // SETTING TARGET FRAGMENT FOR FRAGMENT TO COMMUNICATE BACK TO US
            detailsFragment.setTargetFragment(BasicAccountFragment.this, DialogCountry.SELECT_COUNTRY);
            // Shown under the tag that `isCountryVisible` looks up.
            detailsFragment.show(getFragmentManager(), "dialogCountry");
        } else {
            Log.e("check", "dialog already present");
        }
    }

    public void selectCountryCallingCode() {
        if (!isCountryVisible()) {
            Log.e("check", "dialog not present");
            DialogCountry detailsFragment = DialogCountry.newInstance(DialogCountry.SELECT_COUNTRY_CALLING_CODE, txtCallingCode.getTag().toString().trim());

            // SETTING TARGET FRAGMENT FOR FRAGMENT TO COMMUNICATE BACK TO US
            detailsFragment.setTargetFragment(BasicAccountFragment.this, DialogCountry.SELECT_COUNTRY_CALLING_CODE);
            detailsFragment.show(getFragmentManager(), "dialogCountry");
        } else {
            Log.e("check", "dialog already present");
        }
    }

    /**
     * True only when a fragment with that tag exists and is visible; a dialog that was added but
     * is not yet visible does not count.
     */
    private boolean isCountryVisible() {
        Fragment fragment = getFragmentManager().findFragmentByTag("dialogCountry");
        return fragment != null && fragment.isVisible();
    }


    @Override
    public void accountInfoSaved(boolean isVerified) {
        // A user sync runs only when verification passed; the toast and host callback happen
        // either way.
        if (isVerified) {
            SyncOptionService.startUserSync(getActivity());
        }
        Utility.showToast(getActivity(), this.getActivity().getString(R.string.user_details_updated));
        getCallBack().callBack();
    }

    @Override
    public void accountInfoVerificationFailed(String result) {
        Utility.showToast(getActivity(), result);
    }

    @Override
    public void displayLoading() {
        // Builds a new progress view on every call; it cannot be cancelled by the user.
        this.progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel(getActivity().getString(R.string.loading1))
                .setDimAmount(0.5f)
                .setCancellable(false);

        progressView.show();
    }

    @Override
    public void hideLoading() {
        if (progressView != null && progressView.isShowing()) {
            progressView.dismiss();
        }
    }


    @Override
    public void handleDialogCallback(Country country, int requestCode) {

        // Any request code other than SELECT_COUNTRY updates the calling code field.
        if (DialogCountry.SELECT_COUNTRY == requestCode) {
            txtCountry.setText(country.getName());
            txtCountry.setTag(country.getCode());
            txtCountry.setCompoundDrawablesWithIntrinsicBounds(Utility.getResId("flag_" + country.getCode().toLowerCase(Locale.ENGLISH)), 0, R.drawable.dropdown_base, 0);
        } else {
            txtCallingCode.setText(country.getCallingCode());
            txtCallingCode.setTag(country.getCode());
            txtCallingCode.setCompoundDrawablesWithIntrinsicBounds(Utility.getResId("flag_" + country.getCode().toLowerCase(Locale.ENGLISH)), 0, R.drawable.dropdown_base, 0);
        }
    }

    @Override
    public void OnUserDetailsLoaded(User user) {
        hideLoading();
        this.user = user;
        txtEmailAddress.setText(user.getUsername());
        // A Locale with an empty language and only a country gives that country's name in the
        // device language.
        Locale loc = new Locale("", user.getCountryCode());
        txtCountry.setText(loc.getDisplayCountry());
        txtCountry.setTag(user.getCountryCode());
        txtCountry.setCompoundDrawablesWithIntrinsicBounds(Utility.getResId("flag_" + user.getCountryCode().toLowerCase(Locale.ENGLISH)), 0, R.drawable.dropdown_base, 0);
        // The calling code flag starts as the user's country; `setMobileNumber` may then replace
        // it with the region parsed from the number.
        txtCallingCode.setCompoundDrawablesWithIntrinsicBounds(Utility.getResId("flag_" + user.getCountryCode().toLowerCase(Locale.ENGLISH)), 0, R.drawable.dropdown_base, 0);
        setMobileNumber(user.getUserMobileNumber(), user.getCountryCode());
    }

    /**
     * Parses the stored number and looks up its region in the country JSON returned by
     * `Utility.readFileAsString`. Each entry's "code" is matched against the number's region, or
     * against the user's country code when no region is found. On a match it fills the calling
     * code text, tag and flag and the national number. Any parse or JSON failure is printed, and
     * the fields stay as they were.
     */
    private void setMobileNumber(String mobileNumber, String countryCode) {

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            String fileData = Utility.readFileAsString();
            JSONArray jsonArray = new JSONArray(fileData);
            // With an empty default region, the number must be in international form starting with
            // "+", or parsing throws.
            Phonenumber.PhoneNumber number = phoneUtil.parse(mobileNumber, "");
            String numberRegion = phoneUtil.getRegionCodeForNumber(number);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Used only for logging.
                int numberCountryCode = number.getCountryCode();
                // For example, "+919876543210" gives region "IN", so the entry whose code is "IN"
                // matches; its dial_code fills the calling code and 9876543210 fills the number
                // field.
                if (jsonArray.getJSONObject(i).getString("code").replace("+", "").equals(numberRegion != null ? numberRegion : String.valueOf(countryCode))) {
                    Logger.v("TAG", "1 " + numberCountryCode);
                    txtCallingCode.setText(jsonArray.getJSONObject(i).getString("dial_code"));
                    Logger.v("TAG", "2");
                    txtCallingCode.setTag(jsonArray.getJSONObject(i).getString("code"));
                    Logger.v("TAG", "3");
                    txtCallingCode.setCompoundDrawablesWithIntrinsicBounds(Utility.getResId("flag_" + jsonArray.getJSONObject(i).getString("code").toLowerCase(Locale.ENGLISH)), 0, R.drawable.dropdown_base, 0);
                    this.edtMobileNumber.setText(String.valueOf(number.getNationalNumber()));
                    // Stops at the first match. With no match, the calling code and number fields
                    // are left untouched.
                    break;
                }
            }
        } catch (Exception e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
        }

    }
}
