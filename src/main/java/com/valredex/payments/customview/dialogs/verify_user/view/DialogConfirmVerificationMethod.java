/*
 * Dialog where the user picks email or mobile as the channel for a verification code, and may edit
 * the address, number and calling code. Arguments from newInstance prefill the fields and decide
 * whether the close icon shows and whether the inputs are locked. Tapping the calling code opens
 * DialogCountry, and a picked country comes back through handleDialogCallback. The chosen channel
 * is kept in requestCode. Done passes it, with the inputs, to a host callback that onCreate
 * resolves and each later onAttach resolves again. The bound view fields are filled by the binding
 * class before onCreateView reads them.
 */
package com.valredex.payments.customview.dialogs.verify_user.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.country.view.DialogCountry;
import com.valredex.payments.model.Country;
import com.valredex.payments.utility.AnalyticsUtil;
import com.valredex.payments.utility.BaseDialog;
import com.valredex.payments.utility.Utility;

import java.util.Locale;

public class DialogConfirmVerificationMethod extends BaseDialog implements DialogCountry.IDialogCallback {

    EditText edtEmail;
    TextView txtCallingCode;
    EditText edtMobileNumber;
    ImageView rdCodeViaEmail;
    ImageView rdSendCodeViaMobile;
    ImageView imgClose;
    /**
     * Chosen channel: -1 until the user picks one, then 1 for email or 2 for mobile.
     * sendVerificationCode will not proceed while it is still -1.
     */
    private int requestCode = -1;
    /**
     * Read from the isOTPRequested argument and passed back unchanged to the host with the chosen
     * method.
     */
    private boolean isOtpRequested;
    /**
     * Receiver of the chosen method, taken from the target fragment or, failing that, the
     * activity.
     */
    private IDialogConfirmVerificationMethod callback;
    /**
     * Set by the first lookup in onCreate. While it is true, each later onAttach drops the old
     * reference and resolves the callback from the current host.
     */
    private boolean isHostCallback;

    /**
     * Stores every input in the arguments bundle under fixed keys, which onCreateView reads back,
     * so the values survive the fragment being recreated.
     */
    public static DialogConfirmVerificationMethod newInstance(String email, String mobile, String callingCode, String flag,
                                                              boolean isVerificationFirstTime, boolean isParamsEditable, boolean isOTPRequested) {

        DialogConfirmVerificationMethod dialogConfirmVerificationMethod = new DialogConfirmVerificationMethod();

        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        bundle.putString("mobile", mobile);
        bundle.putString("callingCode", callingCode);
        bundle.putString("flag", flag);
        bundle.putBoolean("isVerificationFirstTime", isVerificationFirstTime);
        bundle.putBoolean("isParamsEditable", isParamsEditable);
        bundle.putBoolean("isOTPRequested", isOTPRequested);

        dialogConfirmVerificationMethod.setArguments(bundle);

        return dialogConfirmVerificationMethod;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_verify_method, container, false);

        ButterKnife.bind(this, view);

        AnalyticsUtil.getInstance().startTracking("Register User OTP Confirmation Dialog");

        isOtpRequested = getArguments().getBoolean("isOTPRequested");

        // A null string from the bundle leaves the field empty.
        edtEmail.setText(getArguments().getString("email"));
        edtMobileNumber.setText(getArguments().getString("mobile"));
        txtCallingCode.setText(getArguments().getString("callingCode"));

        // The flag code is kept as the view's tag, which selectCountryCallingCode passes to
        // DialogCountry. The icon is the drawable named flag_ plus the lower-cased code, so flag
        // "US" gives flag_us. ENGLISH locale keeps that lower-casing independent of the device
        // language.
        if (getArguments().getString("flag") != null) {
            txtCallingCode.setTag(getArguments().getString("flag"));
            txtCallingCode.setCompoundDrawablesWithIntrinsicBounds(Utility.getResId("flag_" +
                            getArguments().getString("flag").toLowerCase(Locale.ENGLISH)), 0,
                    R.drawable.dropdown_base, 0);
        }

        // The close icon shows only on a first-time verification, and the lock-down block below
        // may hide it again.
        if (getArguments().getBoolean("isVerificationFirstTime")) {
            imgClose.setVisibility(View.VISIBLE);
        } else {
            imgClose.setVisibility(View.INVISIBLE);
        }

        // Inputs lock and the dialog stops being cancellable only when params are not editable and
        // an OTP was already requested. Any other mix stays editable and cancellable; for example,
        // editable false with requested false is still open to edits.
        if (!getArguments().getBoolean("isParamsEditable") && getArguments().getBoolean("isOTPRequested")) {
            edtEmail.setEnabled(false);
            edtMobileNumber.setEnabled(false);
            txtCallingCode.setEnabled(false);
            imgClose.setVisibility(View.INVISIBLE);
            setCancelable(false);
        } else {
            edtEmail.setEnabled(true);
            edtMobileNumber.setEnabled(true);
            txtCallingCode.setEnabled(true);
            setCancelable(true);
        }

        return view;
    }

    /**
     * Opens the country picker only if one is not already visible; a second tap while it shows
     * just logs. The picker is added under the tag that isCountryVisible looks up, with this
     * dialog as its target fragment.
     */
    public void selectCountryCallingCode() {

        if (!isCountryVisible()) {
            Log.e("check", "dialog not present");

            // Reads the country code from the tag; with no tag set yet, an empty code is passed.
            Object tag = txtCallingCode.getTag();
            DialogCountry dialogCountry = DialogCountry.newInstance(DialogCountry.SELECT_COUNTRY_CALLING_CODE, tag != null ? tag.toString().trim() : "");
            dialogCountry.setTargetFragment(this, DialogCountry.SELECT_COUNTRY_CALLING_CODE);
            dialogCountry.show(getFragmentManager(), "dialogCountry");

        } else {
            Log.e("check", "dialog already present");
        }
    }

    /**
     * True only when a fragment tagged dialogCountry exists and is visible. One that is added but
     * hidden counts as absent, so another picker may be opened.
     */
    private boolean isCountryVisible() {

        Fragment fragment = getFragmentManager().findFragmentByTag("dialogCountry");

        return fragment != null && fragment.isVisible();
    }

    /**
     * Email is channel 1. The two radio images are swapped so that only email looks selected.
     */
    public void emailSelected() {
        requestCode = 1;

        rdCodeViaEmail.setImageResource(R.drawable.check_user_selected);
        rdSendCodeViaMobile.setImageResource(R.drawable.check_user_unselected);
    }

    /**
     * Mobile is channel 2, and the images are the mirror of emailSelected.
     */
    public void mobileSelected() {
        requestCode = 2;

        rdSendCodeViaMobile.setImageResource(R.drawable.check_user_selected);
        rdCodeViaEmail.setImageResource(R.drawable.check_user_unselected);
    }

    /**
     * Applies a picked country. The text gets its calling code, and the tag gets its country code
     * so the next picker opens on it. The flag icon is looked up the same way as in onCreateView.
     * selectionType is not read.
     */
    @Override
    public void handleDialogCallback(Country country, int selectionType) {

        txtCallingCode.setText(country.getCallingCode());
        txtCallingCode.setTag(country.getCode());
        txtCallingCode.setCompoundDrawablesWithIntrinsicBounds(Utility.getResId("flag_" +
                        country.getCode().toLowerCase(Locale.ENGLISH)), 0,
                R.drawable.dropdown_base, 0);
    }

    /**
     * Nothing is sent until a channel is chosen. After that, the host gets the channel, the
     * trimmed email and mobile, the untrimmed calling-code text and the stored isOtpRequested. The
     * dialog is not dismissed here, and tracking completes only on this valid path.
     */
    public void sendVerificationCode() {

        if (requestCode == -1) {
            Utility.showToast(getActivity(), "Please select at least one method for verification");
        } else {

            callback.verificationMode(requestCode, edtEmail.getText().toString().trim(),
                    edtMobileNumber.getText().toString().trim(), txtCallingCode.getText().toString(), isOtpRequested);

            AnalyticsUtil.getInstance().completeTracking("Register User OTP Confirmation Dialog");
        }
    }

    public void closeDialog() {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes; the callback resolved below is
        // looked up again in onAttach when the host is recreated.
        setRetainInstance(true);

        // A null callback means no host has been resolved yet. The lookup throws if the target
        // fragment, or else the activity, does not implement the interface.
        if (callback == null) {
            findHostCallback();
            isHostCallback = true;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Skipped on the first attach, which runs before onCreate has done the lookup. On a
        // retained re-attach, the stale host is cleared before the new one is found.
        if (isHostCallback) {
            callback = null;
            findHostCallback();
        }
    }

    /** Takes the target fragment as the callback, else the activity; a host of the wrong type throws. */
    private void findHostCallback() {
        try {
            callback = (IDialogConfirmVerificationMethod) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Activity/Fragment must implement interface");
        }

        if (callback == null) {
            try {
                callback = (IDialogConfirmVerificationMethod) getActivity();
            } catch (ClassCastException e) {
                throw new ClassCastException("Calling Activity/Fragment must implement interface");
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // A window feature must be requested before content is set, so this is done as the dialog
        // is created. The transparent drawable replaces the default window background.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {

            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;

            // Width is 95% of the screen width, for example 1080 px gives 1026 px, and height
            // wraps the content. Done in onStart because the dialog's window exists by then.
            dialog.getWindow().setLayout((int) (width * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {

        // For a retained instance, clearing the dismiss message stops the dialog's dismissal
        // during view teardown from reaching the fragment, so the dialog returns after a
        // configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);

        super.onDestroyView();
    }

    /**
     * Implemented by the target fragment or the activity; verificationType is 1 for email and 2
     * for mobile.
     */
    public interface IDialogConfirmVerificationMethod {

        void verificationMode(int verificationType, String email, String mobile, String callingCode, boolean isOtpRequested);
    }
}
