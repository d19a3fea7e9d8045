/*
 * Dialog for entering a new customer's name, email and mobile number, choosing a country calling
 * code and entering a 4-digit OTP, then passing everything to a presenter. onCreateView binds the
 * views through ButterKnife, prefills the mobile number from the arguments and the calling code
 * from the current country, and creates DialogAddCustomerPresenter with this fragment as its view.
 * The request-OTP and done clicks forward field values to the presenter, and the
 * IDialogAddCustomerView methods below show its loading state, errors and results. txtCallingCode
 * carries two values: its text is the calling code and its tag is the country code. Both are read
 * on every presenter call. A successful add notifies the optional callback and dismisses the
 * dialog, which disposes the presenter.
 */
package com.valredex.payments.customview.dialogs.customer;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.PinView;
import com.valredex.payments.customview.dialogs.country.view.DialogCountry;
import com.valredex.payments.customview.dialogs.customer.model.add.DialogAddCustomerPresenter;
import com.valredex.payments.customview.dialogs.customer.model.add.IDialogAddCustomerPresenter;
import com.valredex.payments.customview.dialogs.customer.model.add.IDialogAddCustomerView;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.model.APIError;
import com.valredex.payments.model.Country;
import com.valredex.payments.model.Customer;
import com.valredex.payments.utility.Utility;

import java.util.Locale;

/**
 * Implements DialogCountry.IDialogCallback so a country picked in the child picker can update the
 * calling-code field. It implements IDialogAddCustomerView so the presenter can drive the UI.
 */
public class DialogAddCustomer extends DialogFragment implements DialogCountry.IDialogCallback,
        IDialogAddCustomerView {

    /**
     * Optional listener for a newly added customer; when it is null, onCustomerAdded only shows
     * the toast and dismisses.
     */
    private IDialogAddCustomerCallback callback;

    /**
     * Created in onCreateView and disposed then nulled in dismiss, so presenter calls are valid
     * only between those two points.
     */
    private IDialogAddCustomerPresenter presenter;

    /**
     * Holds the most recent progress indicator; showLoading replaces it on each call, so
     * hideLoading can only dismiss the latest one.
     */
    private ProgressView progressDialog;

    @BindView(R.id.edtMobileNumber)
    EditText edtMobileNumber;

    @BindView(R.id.txtCallingCode)
    TextView txtCallingCode;

    @BindView(R.id.txtRequestOTP)
    TextView txtRequestOTP;

    @BindView(R.id.edtLastName)
    EditText edtLastName;

    @BindView(R.id.edtFirstName)
    EditText edtFirstName;

    @BindView(R.id.txtEmailAddress)
    EditText txtEmailAddress;

    @BindView(R.id.edtPinView)
    PinView edtPinView;

    @BindView(R.id.imgOTPValidationIndicator)
    ImageView imgOTPValidationIndicator;

    /**
     * Keeps the prefilled number in the arguments bundle, which survives fragment recreation.
     * onCreateView reads it back with an empty-string default, so a null number shows as an empty
     * field.
     */
    public static DialogAddCustomer newInstance(String mobileNumber) {
        DialogAddCustomer frag = new DialogAddCustomer();
        Bundle args = new Bundle();
        args.putString("mobileNumber", mobileNumber);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_add_customer, container, false);

        // Must run before any bound field is used: it fills the @BindView fields and attaches the
        // @OnClick handlers through DialogAddCustomer_ViewBinding.
        ButterKnife.bind(this, view);

        edtMobileNumber.setText(getArguments().getString("mobileNumber", ""));

        presenter = new DialogAddCustomerPresenter(this);

        Country country = Utility.getCurrentCountry(ValredexApplication.getInstance());

        txtCallingCode.setText(country.getCallingCode());
        // The flag drawable is looked up by name from the country code, for example code "IN"
        // gives "flag_in". Locale.ENGLISH keeps the lowercasing independent of the device locale,
        // and the dropdown arrow goes in the right-hand slot.
        txtCallingCode.setCompoundDrawablesWithIntrinsicBounds(Utility.getResId("flag_"
                + country.getCode().toLowerCase(Locale.ENGLISH)), 0, R.drawable.dropdown_base, 0);
        // The tag stores the country code next to the displayed calling code; requestOTP,
        // addCustomer and the country picker all read it back.
        txtCallingCode.setTag(country.getCode());

        edtPinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Green only at exactly 4 characters, so "123" stays gray and "1234" turns green.
                // The indicator is visual only and does not block addCustomer.
                if (s.length() == 4) {
                    imgOTPValidationIndicator.setImageResource(R.drawable.validity_indicator_green);
                } else {
                    imgOTPValidationIndicator.setImageResource(R.drawable.validity_indicator_gray);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return view;
    }

    public void setCallback(IDialogAddCustomerCallback callback) {
        this.callback = callback;
    }

    @OnClick(R.id.txtCallingCode)
    public void selectCountryCallingCode() {

        // Passes the currently selected country code so the picker can start from it; the tag is
        // always set by onCreateView or handleDialogCallback before this can run.
        DialogCountry dialogCountry = DialogCountry.newInstance(
                DialogCountry.SELECT_COUNTRY_CALLING_CODE, txtCallingCode.getTag().toString().trim());

        // Registering this fragment as the target, with the request code equal to the selection
        // type, lets the picker find it through getTargetFragment().
        dialogCountry.setTargetFragment(this, DialogCountry.SELECT_COUNTRY_CALLING_CODE);
        dialogCountry.show(getFragmentManager(), "dialogCountry");
    }

    @OnClick(R.id.txtRequestOTP)
    public void requestOTP() {
        // Sends the number as typed, the displayed calling code and the country code from the tag;
        // no checks happen here.
        presenter.requestOTP(edtMobileNumber.getText().toString(),
                txtCallingCode.getText().toString(),
                txtCallingCode.getTag().toString());
    }

    @OnClick(R.id.btnDone)
    public void addCustomer() {
        // The second argument is always an empty string, and the OTP is whatever the PinView
        // holds, even if it is shorter than 4 characters.
        presenter.addCustomer(edtFirstName.getText().toString(), "", edtLastName.getText().toString(),
                txtEmailAddress.getText().toString(), edtMobileNumber.getText().toString(),
                txtCallingCode.getText().toString(),
                txtCallingCode.getTag().toString(), edtPinView.getText().toString());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the inflated layout is drawn, not the default
        // dialog window background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        if (getDialog() != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            // Sizes the window to 95% of the screen width with wrapped height, for example 1080 px
            // gives (int)(1080 * 0.95) = 1026 px. It runs after super.onStart has shown the dialog
            // window.
            getDialog().getWindow().setLayout((int) (width * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        // With a retained instance, clearing the dismiss message keeps the dialog's teardown
        // during view destruction from being reported as a dismissal.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void dismiss() {
        // Disposes the presenter before the fragment is dismissed, then drops the reference.
        presenter.dispose();
        presenter = null;
        super.dismiss();
    }

    @OnClick(R.id.imgClose)
    public void closeDialog(View view) {
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is null when the fragment is not shown as a dialog; the catch turns that
        // case into a logged stack trace instead of a crash.
        try {
            //noinspection ConstantConditions
            getDialog().getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleDialogCallback(Country country, int type) {
        txtCallingCode.setText(country.getCallingCode());
        txtCallingCode.setTag(country.getCode());
        txtCallingCode.setCompoundDrawablesWithIntrinsicBounds(Utility.getResId("flag_"
                + country.getCode().toLowerCase(Locale.ENGLISH)), 0, R.drawable.dropdown_base, 0);
    }

    @Override
    public void onFailure(APIError error) {
        // Shows the API error message as a toast and leaves the dialog open, so the user can try
        // again.
        Utility.showToast(getActivity(), error.getMessage());
    }

    @Override
    public void showLoading() {
        progressDialog = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onCustomerAdded(Customer customer) {
        // The callback runs before the toast and dismiss, so the listener receives the customer
        // while this fragment is still attached.
        if (callback != null) {
            callback.onCustomerAdded(customer);
        }
        Utility.showToast(getActivity(), "Customer added successfully");
        dismiss();
    }

    @Override
    public void onOTPSent() {
        // Only the label changes; the button stays clickable for another OTP request.
        txtRequestOTP.setText("Resend OTP");
    }

    /**
     * Implemented by the code that opens this dialog and registered through setCallback.
     */
    public interface IDialogAddCustomerCallback {
        void onCustomerAdded(Customer customer);
    }
}
