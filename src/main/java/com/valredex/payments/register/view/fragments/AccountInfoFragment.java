/*
 * Runs the account-creation step of a registration flow. It collects the user's name, email,
 * mobile number, password, company, referral code, industry and business type, and hands them to
 * AccountInfoPresenter to be checked. It reacts to the presenter and to several dialogs through
 * the callback interfaces it implements. The flow shows a verification-method dialog, then a PIN
 * dialog, then a confirmation dialog, whose answer either moves the host flow on or restarts
 * MerchantMainActivity. The calling-code view's text and tag, together with the flag and otpType
 * fields, carry the chosen country and verification mode between these steps.
 */
package com.valredex.payments.register.view.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.CustomTextView;
import com.valredex.payments.customview.dialogs.DialogAgreement;
import com.valredex.payments.customview.dialogs.DialogError;
import com.valredex.payments.customview.dialogs.DialogFragmentConfirm;
import com.valredex.payments.customview.dialogs.DialogOther;
import com.valredex.payments.customview.dialogs.country.view.DialogCountry;
import com.valredex.payments.customview.dialogs.verify_user.view.DialogConfirmVerificationMethod;
import com.valredex.payments.customview.dialogs.verify_user.view.DialogVerifyUserPin;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.model.Country;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.model.cart.CartContract;
import com.valredex.payments.register.model.FragmentCallback;
import com.valredex.payments.register.model.accountinfo.AccountInfoPresenter;
import com.valredex.payments.register.model.accountinfo.IAccountInfoView;
import com.valredex.payments.register.model.businessInfo.BussinessType;
import com.valredex.payments.register.view.adapter.BussinessTypeAdapter;
import com.valredex.payments.register.view.adapter.IndustyCategoryAdapter;
import com.valredex.payments.register.view.adapter.IndustyHeaderAdapter;
import com.valredex.payments.utility.Utility;

import java.util.ArrayList;
import java.util.Locale;

import pos.valredex.com.user_merchant.Industry;

/**
 * A {@link Fragment} subclass to use to display account information
 */
public class AccountInfoFragment extends Fragment
        implements DialogCountry.IDialogCallback, IAccountInfoView,
        DialogFragmentConfirm.IDialogConfirmCallback, DialogOther.IDialogOtherCallback,
        DialogVerifyUserPin.IDialogVerifyUserPin, DialogConfirmVerificationMethod.IDialogConfirmVerificationMethod {
    @BindView(R.id.et_first_name)
    EditText edtFirstName;
    @BindView(R.id.et_last_name)
    EditText edtLastName;
    @BindView(R.id.et_email)
    EditText edtEmailAddress;
    @BindView(R.id.et_mobile_number)
    EditText edtMobileNumber;
    @BindView(R.id.et_password)
    EditText edtPassword;
    @BindView(R.id.et_company_name)
    EditText edtCompanyName;
    @BindView(R.id.et_referral_code)
    EditText edtRefferalCode;
    @BindView(R.id.txt_agreement_consent)
    CustomTextView txtAgreementConsent;

    @BindView(R.id.txt_industry)
    CustomTextView txtIndustry;
    @BindView(R.id.txt_bussiness_type)
    CustomTextView txtBussinessType;


    @BindView(R.id.txt_calling_code)
    TextView txtCallingCode;

    /**
     * Host activity, cast in onAttach and used to update the header and to advance the flow; a
     * host that does not implement FragmentCallback fails that cast with a ClassCastException.
     */
    private FragmentCallback mFragmentCallback;
    private String headingText = "";
    private String descriptionText = "";
    private AccountInfoPresenter accountInfoPresenter;
    private ProgressView progressView;
    private DialogVerifyUserPin dialogVerifyUserPin;
    /**
     * Starts true because onCreateView clears the password's transformation method, so the
     * password is shown in plain text until togglePasswordVisibility flips it.
     */
    private boolean isPasswordVisible = true;
    /**
     * accountInfoVerified, otpSentSuccessfully, onPinVerified and handleDialogConfirmCallback all
     * call closeDialog on this, so selectVerificationMethod or isOTPRequested must have assigned
     * it before any of them runs.
     */
    private DialogConfirmVerificationMethod dialogConfirmVerificationMethod;
    /**
     * Code of the selected country, set in onCreateView, handleDialogCallback and
     * moveToNextFragment, and passed to the verification-method dialog.
     */
    private String flag;
    /**
     * Verification mode written by verificationMode; it stays -1 until then, and onPinVerified
     * treats 1 as one case and every other value, -1 included, as the other.
     */
    private int otpType = -1;

    public AccountInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mFragmentCallback = (FragmentCallback) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_information, container, false);
        ButterKnife.bind(this, view);
        // The Next button is part of the activity's layout, so it is found on the activity, and
        // its label and listener are replaced each time this view is created.
        Button btnNext = ButterKnife.findById(getActivity(), R.id.btnNext);
        headingText = ValredexApplication.getInstance().getString(R.string.create_an_account);

        descriptionText = ValredexApplication.getInstance().getString(R.string.description_acc);
        btnNext.setText(R.string.done);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToNextFragment();
            }
        });
        mFragmentCallback.updateHeader(headingText, descriptionText, true);
        // The presenter is created with this view before any fetch starts; if a fetch leaves a
        // list empty, selectIndurty and selectBussinesstype start it again.
        accountInfoPresenter = new AccountInfoPresenter(this);
        // This tag is replaced by the current country's code a few lines below.
        txtCallingCode.setTag("IN");
        accountInfoPresenter.fetchIndustries();
        accountInfoPresenter.fetchBussinessType();
        Country country = Utility.getCurrentCountry(ValredexApplication.getInstance());
        txtCallingCode.setText(country.getCallingCode());
        txtCallingCode.setTag(country.getCode());
        // The flag drawable is found by resource name, so a code "US" looks up "flag_us";
        // Locale.ENGLISH keeps the lower-casing the same whatever the device locale is.
        txtCallingCode.setCompoundDrawablesWithIntrinsicBounds(Utility.getResId("flag_" + country.getCode().toLowerCase(Locale.ENGLISH)), 0, R.drawable.dropdown_base, 0);
        // A null transformation shows the password in plain text, which matches isPasswordVisible
        // starting as true.
        edtPassword.setTransformationMethod(null);

        // The font and bold tags style the two link labels; the click and colour spans are added
        // afterwards on top of the parsed text.
        SpannableString ss=new SpannableString(Html.fromHtml(getResources().getString(R.string.valredex)
                +" <font color='#174285'><b>"+getResources().getString(R.string.seller_agreement)+"</b></font> "
                +getResources().getString(R.string.and)+" <font color='#174285'><b>"+getResources().getString(R.string.e_sign_consent)+"</b></font>"));

        // The plain text after HTML parsing has the same character offsets as the SpannableString,
        // so indexOf on it gives valid span positions.
        String strText=ss.toString();

        ClickableSpan clickableSellerAgreement=new ClickableSpan() {
            @Override
            public void onClick(View view) {
                DialogAgreement.getInstance("SELLER'S AGREEMENT").show(getFragmentManager(),"dialogAgreement");

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Without super.updateDrawState the link colour and underline are not applied, so
                // the links keep the colour given by the ForegroundColorSpan below and have no
                // underline.
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickableESignConsent=new ClickableSpan() {
            @Override
            public void onClick(View view) {
                DialogAgreement.getInstance("E-SIGNED CONSENT").show(getFragmentManager(),"dialogAgreement");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        // Each span covers the first occurrence of its label, for example a label at offset 10
        // with length 16 gets the range 10 to 26; a label that is not found makes indexOf return
        // -1, and setSpan then throws.
        ss.setSpan(clickableSellerAgreement, strText.indexOf(getResources().getString(R.string.seller_agreement)), strText.indexOf(getResources().getString(R.string.seller_agreement))+getResources().getString(R.string.seller_agreement).length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(clickableESignConsent, strText.indexOf(getResources().getString(R.string.e_sign_consent)),strText.indexOf(getResources().getString(R.string.e_sign_consent))+ getResources().getString(R.string.e_sign_consent).length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Colour spans on the same ranges supply the link colour, because both ClickableSpans
        // override updateDrawState without applying the default link colour.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#174285")), strText.indexOf(getResources().getString(R.string.seller_agreement)), strText.indexOf(getResources().getString(R.string.seller_agreement))+ getResources().getString(R.string.seller_agreement).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#174285")), strText.indexOf(getResources().getString(R.string.e_sign_consent)), strText.indexOf(getResources().getString(R.string.e_sign_consent))+ getResources().getString(R.string.e_sign_consent).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

       // LinkMovementMethod is what passes taps on to the ClickableSpans; without it the labels
       // would not respond.
       txtAgreementConsent.setMovementMethod(LinkMovementMethod.getInstance());
        txtAgreementConsent.setText(ss);

        // Seeds flag so the verification dialogs have a country code even if the user never opens
        // the country picker.
        flag = country.getCode();
        return view;
    }

    public void moveToNextFragment() {

        // The tag is the only place the chosen country code is kept, so flag is refreshed from it
        // before validation starts.
        flag = txtCallingCode.getTag().toString();
        // The tag's code is passed as both of two consecutive arguments, and the industry and
        // business type come from whatever the presenter has stored as selected.
        accountInfoPresenter.validateAccountInfoData(edtEmailAddress.getText().toString(),
                edtPassword.getText().toString(),
                edtFirstName.getText().toString(),
                edtLastName.getText().toString(),
                edtMobileNumber.getText().toString(),
                txtCallingCode.getText().toString(),
                txtCallingCode.getTag().toString(),
                txtCallingCode.getTag().toString(),
                edtCompanyName.getText().toString(),
                edtRefferalCode.getText().toString(),
                accountInfoPresenter.getSelectedIndustry(),
                accountInfoPresenter.getSelectedBussinessType());
    }

    /**
     * The tag check stops a second country dialog from being stacked under the same tag; setting
     * the target fragment makes the dialog report back through handleDialogCallback, with the mode
     * as the request code.
     */
    public void selectCountryCallingCode() {
        if (!isCountryVisible()) {
            Log.e("check", "dialog not present");
            DialogCountry dialogCountry = DialogCountry.newInstance(DialogCountry.SELECT_COUNTRY_CALLING_CODE, txtCallingCode.getTag().toString().trim());
            dialogCountry.setTargetFragment(AccountInfoFragment.this, DialogCountry.SELECT_COUNTRY_CALLING_CODE);
            dialogCountry.show(getFragmentManager(), "dialogCountry");
        } else {
            Log.e("check", "dialog already present");
        }
    }

    /**
     * Returns true only when a fragment with the tag "dialogCountry" exists and is currently
     * visible.
     */
    private boolean isCountryVisible() {
        Fragment countryFragment = getFragmentManager().findFragmentByTag("dialogCountry");
        return countryFragment != null && countryFragment.isVisible();
    }

    /**
     * Same as selectCountryCallingCode, but in SELECT_COUNTRY mode, whose callback shows the
     * country name instead of its calling code.
     */
    public void selectCountry() {
        if (!isCountryVisible()) {
            Log.e("check", "dialog not present");
            DialogCountry dialogCountry = DialogCountry.newInstance(DialogCountry.SELECT_COUNTRY, txtCallingCode.getTag().toString().trim());
            dialogCountry.setTargetFragment(AccountInfoFragment.this, DialogCountry.SELECT_COUNTRY);
            dialogCountry.show(getFragmentManager(), "dialogCountry");
        } else {
            Log.e("check", "dialog already present");
        }

    }

    /**
     * With an empty list this only starts another fetch and opens nothing, so the user has to tap
     * again once the industries have arrived.
     */
    public void selectIndurty() {


        ArrayList<Industry> industryList = accountInfoPresenter.getIndustryList();
        if (industryList.size() > 0) {
            Dialog dialog = new Dialog(getContext());
            dialog.setContentView(R.layout.industry_category_dialog);
            RecyclerView recyclerView_industry_header = (RecyclerView) dialog.findViewById(R.id.recylerview_industry_header);

            // The adapter gets both the full list and the top-level headers; choosing an item
            // shows its name, stores it in the presenter for moveToNextFragment, and dismisses the
            // dialog.
            IndustyHeaderAdapter industyHeaderAdapter = new IndustyHeaderAdapter(getContext(), industryList, setIndustryHeaderList(industryList), new IndustyCategoryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Industry industry) {
                    txtIndustry.setText(industry.getIndustryName());
                    accountInfoPresenter.setSelectedIndustry(industry);
                    dialog.dismiss();
                }
            });
            recyclerView_industry_header.setAdapter(industyHeaderAdapter);


            recyclerView_industry_header.setLayoutManager(new LinearLayoutManager(getContext()));

            recyclerView_industry_header.setNestedScrollingEnabled(true);
            ImageView closeDialog = (ImageView) dialog.findViewById(R.id.img_close);

            TextView dialogTitle = (TextView) dialog.findViewById(R.id.txt_header);

            closeDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.hide();

                }
            });

            dialog.show();

        } else {
            accountInfoPresenter.fetchIndustries();
        }
    }

    /**
     * Same pattern as selectIndurty, using the same dialog layout, with its own title and the
     * list's padding set to zero.
     */
    public void selectBussinesstype() {

        ArrayList<BussinessType> bussinesstypeList = accountInfoPresenter.getBussinesstypeList();
        if (bussinesstypeList.size() > 0) {
            Dialog dialog = new Dialog(getContext());
            dialog.setContentView(R.layout.industry_category_dialog);
            ImageView closeDialog = (ImageView) dialog.findViewById(R.id.img_close);
            TextView dialogTitle = (TextView) dialog.findViewById(R.id.txt_header);
            dialogTitle.setText(getString(R.string.select_type));
            closeDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.hide();

                }
            });
            RecyclerView recyclerView_industry_header = (RecyclerView) dialog.findViewById(R.id.recylerview_industry_header);
            recyclerView_industry_header.setPadding(0, 0, 0, 0);
            // Choosing a type shows its name and stores it in the presenter, which
            // moveToNextFragment later reads as the selected business type.
            BussinessTypeAdapter bussinessTypeAdapter = new BussinessTypeAdapter(bussinesstypeList, new BussinessTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BussinessType bussinessType) {
                    txtBussinessType.setText(bussinessType.getBusinessTypeName());
                    accountInfoPresenter.setSelectedBussinessType(bussinessType);
                    dialog.dismiss();

                }
            });
            recyclerView_industry_header.setAdapter(bussinessTypeAdapter);
            recyclerView_industry_header.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView_industry_header.setNestedScrollingEnabled(true);

            dialog.show();

        } else {
            accountInfoPresenter.fetchBussinessType();
        }
    }

    /**
     * Keeps the industries at level 0 in their original order, so levels [0, 1, 1, 0] give two
     * headers; an empty input gives an empty list.
     */
    ArrayList<Industry> setIndustryHeaderList(ArrayList<Industry> industryList) {
        ArrayList<Industry> headerList = new ArrayList<>();
        for (Industry industry : industryList) {
            if (industry.getIndustryLevel() == 0)
                headerList.add(industry);

        }
        return headerList;
    }

    /**
     * SELECT_COUNTRY shows the country name and any other type shows the calling code; both store
     * the code in the tag and in flag.
     */
    @Override
    public void handleDialogCallback(Country country, int callbackType) {
        if (callbackType == DialogCountry.SELECT_COUNTRY) {
            txtCallingCode.setText(country.getName());
            txtCallingCode.setTag(country.getCode());
            txtCallingCode.setCompoundDrawablesWithIntrinsicBounds(Utility.getResId("flag_" + country.getCode().toLowerCase(Locale.ENGLISH)), 0, R.drawable.dropdown_base, 0);
        } else {
            txtCallingCode.setText(country.getCallingCode());
            txtCallingCode.setTag(country.getCode());
            txtCallingCode.setCompoundDrawablesWithIntrinsicBounds(Utility.getResId("flag_" + country.getCode().toLowerCase(Locale.ENGLISH)), 0, R.drawable.dropdown_base, 0);
        }
        flag = country.getCode();
    }

    /**
     * The otpType parameter hides the field of the same name, so the field is not changed here.
     */
    @Override
    public void accountInfoVerified(int otpType) {
        dialogConfirmVerificationMethod.closeDialog();
        // The mobile argument joins the calling-code text and the number, so "+1" and "5551234"
        // become "+15551234".
        dialogVerifyUserPin = DialogVerifyUserPin.newInstance(otpType, edtEmailAddress.getText().toString(), txtCallingCode.getText().toString() + edtMobileNumber.getText().toString());
        dialogVerifyUserPin.setTargetFragment(AccountInfoFragment.this, 1);
        dialogVerifyUserPin.show(getFragmentManager(), "dialogVerifyUserPin");
    }

    @Override
    public void accountInfoVerificationFailed(String message) {
        // Every error path in this class uses the tag "dialogError" and the same validation title.
        DialogError dialogError = DialogError.newInstance(message, ValredexApplication.getInstance().getString(R.string.err_validation), false);
        dialogError.show(getFragmentManager(), "dialogError");
    }

    @Override
    public void mobileNumberExists() {
        DialogError dialogError = DialogError.newInstance(ValredexApplication.getInstance().getString(R.string.mobile_already_exist), ValredexApplication.getInstance().getString(R.string.err_validation), false);
        dialogError.show(getFragmentManager(), "dialogError");
    }

    @Override
    public void emailAddressExists() {
        DialogError dialogError = DialogError.newInstance(ValredexApplication.getInstance().getString(R.string.email_already_exist), ValredexApplication.getInstance().getString(R.string.err_validation), false);
        dialogError.show(getFragmentManager(), "dialogError");
    }

    /**
     * Each call builds a new ProgressView and replaces the stored one, so hideLoading can only
     * dismiss the most recent one; it cannot be cancelled, so it stays until hideLoading runs.
     */
    @Override
    public void displayLoading() {
        progressView = ProgressView.create(getActivity()).setStyle(ProgressView.Style.SPIN_INDETERMINATE).setLabel(ValredexApplication.getInstance().getString(R.string.please_wait)).setDimAmount(0.5f).setCancellable(false);
        progressView.show();
    }

    @Override
    public void hideLoading() {
        if (progressView != null && progressView.isShowing()) {
            progressView.dismiss();
        }
    }

    /**
     * Both dialogs must already exist; the countdown timer is a static field on
     * DialogVerifyUserPin, so it is cancelled through the class.
     */
    @Override
    public void onPinVerified() {
        dialogConfirmVerificationMethod.closeDialog();
        dialogVerifyUserPin.closeDialog();
        DialogVerifyUserPin.countDownTimer.cancel();
        // Which unverified marker is cleared depends on the otpType field set earlier by
        // verificationMode.
        if (otpType == 1) {
            ValredexApplication.getInstance().getSignedInUser().setUnVerifiedUsername(0);
        } else {
            ValredexApplication.getInstance().getSignedInUser().setUnVerifiedUserMobileNumber(0);
        }
        DialogFragmentConfirm dialogFragmentConfirm = DialogFragmentConfirm.newInstanceWithHeading(ValredexApplication.getInstance().getString(R.string.accept_digital_payment), ValredexApplication.getInstance().getString(R.string.signup_success), ValredexApplication.getInstance().getString(R.string.no), ValredexApplication.getInstance().getString(R.string.yes));
        // The user's answer comes back through handleDialogConfirmCallback, because this fragment
        // is set as the target.
        dialogFragmentConfirm.setTargetFragment(AccountInfoFragment.this, 1);
        dialogFragmentConfirm.show(getFragmentManager(), "dialogConfirm");
    }

    @Override
    public void selectVerificationMethod() {
        // Differs from isOTPRequested only in the last two boolean arguments, true/false here and
        // false/true there.
        dialogConfirmVerificationMethod = DialogConfirmVerificationMethod.newInstance(edtEmailAddress.getText().toString(), edtMobileNumber.getText().toString(), txtCallingCode.getText().toString(), flag, true, true, false);
        dialogConfirmVerificationMethod.setTargetFragment(AccountInfoFragment.this, 1);
        dialogConfirmVerificationMethod.show(getFragmentManager(), "dialogConfirmVerificationMethod");
    }

    /**
     * Unlike accountInfoVerified, this uses the otpType field stored by verificationMode.
     */
    @Override
    public void otpSentSuccessfully() {
        dialogConfirmVerificationMethod.closeDialog();
        dialogVerifyUserPin = DialogVerifyUserPin.newInstance(otpType, edtEmailAddress.getText().toString(), txtCallingCode.getText().toString() + edtMobileNumber.getText().toString());
        dialogVerifyUserPin.setTargetFragment(AccountInfoFragment.this, 1);
        dialogVerifyUserPin.show(getFragmentManager(), "dialogVerifyUserPin");
    }

    @Override
    public void failedToSendOTP(String message) {

        DialogError dialogError = DialogError.newInstance(message, ValredexApplication.getInstance().getString(R.string.err_validation), false);
        dialogError.show(getFragmentManager(), "dialogError");
    }

    @Override
    public void registartionSuccessful() {
        // The cart and the last sync time are reset before the main screen starts.
        CartContract.clearAll();
        UserSettings.getInstance().setLastSyncTime(0l);
        Intent intent = new Intent(getActivity(), MerchantMainActivity.class);
        // Each setFlags call replaces the previous flags, so the intent starts with only NEW_TASK
        // and CLEAR_TASK, which clears the existing task stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * The DialogOther interface requires this method; the callback is ignored here.
     */
    @Override
    public void handleDialogOtherCallback(String action) {

    }

    /**
     * Also required by DialogOther and also ignored.
     */
    @Override
    public void handleDialogOtherCallbackPrinter(String action, int data1, int data2, int data3) {

    }

    public void hideKeyboard() {
        try{
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus; the resulting exception is
            // caught and printed, so the call then does nothing.
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    public void togglePasswordVisibility(ImageView imageView) {
        // Starting visible, this masks the password and shows the "off" icon; the cursor is moved
        // to the end each time because changing the transformation method resets the selection.
        if (isPasswordVisible) {
            imageView.setImageResource(R.drawable.ic_visibility_off);
            edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            edtPassword.setSelection(edtPassword.getText().length());
        } else {
            imageView.setImageResource(R.drawable.ic_visibility_on);
            edtPassword.setTransformationMethod(null);
            edtPassword.setSelection(edtPassword.getText().length());
        }
        isPasswordVisible = !isPasswordVisible;
    }

    @Override
    public void handleDialogConfirmCallback(int type) {
        Log.e("otp", "handleDialogConfirmCallback acc");
        // Closes the method dialog before acting on the answer, so that dialog must still be
        // assigned at this point.
        dialogConfirmVerificationMethod.closeDialog();
        // Type 1 stores a non-empty company name on the merchant and moves the host flow on; any
        // other type leaves registration through a fresh MerchantMainActivity task.
        if (type == 1) {
            if (!TextUtils.isEmpty(edtCompanyName.getText().toString())) {
                ValredexApplication.getInstance().getMerchant().setMerchantCompanyName(edtCompanyName.getText().toString());
            }
            mFragmentCallback.moveToNext();
        } else {
            //on cancel navigate to home screen
            Intent intent = new Intent(getActivity(), MerchantMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getActivity().startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public void verifyPin(String userPin) {
        // Only forwards the PIN entered in the PIN dialog to the presenter.
        accountInfoPresenter.verifyPin(userPin);
    }

    @Override
    public void isOTPRequested() {
        // Opens a new method dialog and replaces the stored reference, so later closeDialog calls
        // act on this instance.
        dialogConfirmVerificationMethod = DialogConfirmVerificationMethod.newInstance(edtEmailAddress.getText().toString(), edtMobileNumber.getText().toString(), txtCallingCode.getText().toString(), flag, true, false, true);
        dialogConfirmVerificationMethod.setTargetFragment(AccountInfoFragment.this, 1);
        dialogConfirmVerificationMethod.show(getFragmentManager(), "dialogConfirmVerificationMethod");
    }

    @Override
    public void verificationMode(int mode, String emailAddress, String mobileNo, String callingCode, boolean isRequested) {
        // Stores the chosen mode in the fragment's otpType field, ignores the request value, and
        // uses the presenter's current selections.
        otpType = mode;
        // The otpType stored here is read later by otpSentSuccessfully and by onPinVerified.
        accountInfoPresenter.checkIfUserExists(emailAddress, mobileNo, callingCode, otpType, accountInfoPresenter.getSelectedIndustry(), accountInfoPresenter.getSelectedBussinessType());
    }
}
