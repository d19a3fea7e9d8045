/*
 * A dialog fragment that sends a payment's receipt by email or by SMS. newInstance stores the
 * payment id in the fragment arguments. onCreateView binds the views, creates a
 * SuccessDialogPresenter with this dialog as its view, and seeds the calling-code field from the
 * current country. That TextView holds the calling code as its text and the country code as its
 * tag. handleDialogCallback from the country picker overwrites both, and sendReceipt reads both
 * when calling the presenter. The presenter answers through showLoading, hideLoading, onSuccess
 * and onFailure. Both outcomes hide the progress view and show a toast, but only success dismisses
 * the dialog.
 */
package com.valredex.payments.main.view.dialog;

import android.app.Dialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.country.view.DialogCountry;
import com.valredex.payments.customview.dialogs.success.ISuccessDialogView;
import com.valredex.payments.customview.dialogs.success.SuccessDialogPresenter;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.model.Country;
import com.valredex.payments.utility.BaseDialog;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.Utility;

import java.util.Locale;

public class DialogTransactionSendReceipt extends BaseDialog implements DialogCountry.IDialogCallback, ISuccessDialogView {

    /**
     * These fields must stay non-private so the binding class in this package can assign them
     * during ButterKnife.bind in onCreateView.
     */
    EditText edtEmailAddress;
    Button btnSendEmail;
    TextView txtCountryCallingCode;
    EditText edtMobileNumber;
    Button btnSendMessage;

    /**
     * The presenter is recreated on every onCreateView. progressView stays null until the first
     * showLoading.
     */
    private SuccessDialogPresenter successDialogPresenter;
    private ProgressView progressView;

    /**
     * sendReceipt treats a paymentId of -1 as "no payment" and refuses to send.
     */
    public static DialogTransactionSendReceipt newInstance(int paymentId) {
        DialogTransactionSendReceipt dialogTransactionSendReceipt = new DialogTransactionSendReceipt();
        Bundle bundle = new Bundle();
        bundle.putInt("paymentId", paymentId);
        dialogTransactionSendReceipt.setArguments(bundle);
        return dialogTransactionSendReceipt;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_transaction_send_receipt, container, false);
        // Binding must happen before the calling-code field is used on the next lines, since the
        // field is null until then.
        ButterKnife.bind(this, view);
        successDialogPresenter = new SuccessDialogPresenter(this);
        Country defaultCountry = Utility.getCurrentCountry(ValredexApplication.getInstance());
        txtCountryCallingCode.setText(defaultCountry.getCallingCode());
        // The tag carries the country code. It is used for the flag resource name and passed to
        // the presenter, while the text carries the calling code.
        txtCountryCallingCode.setTag(defaultCountry.getCode());
        // The flag name is built from the lowercased country code, e.g. code "IN" gives "flag_in".
        // Locale.ENGLISH keeps the result stable on devices whose locale lowercases "I"
        // differently.
        txtCountryCallingCode.setCompoundDrawablesWithIntrinsicBounds(Utility.getResId("flag_" + defaultCountry.getCode().toLowerCase(Locale.ENGLISH)), 0, R.drawable.dropdown_base, 0);

        return view;
    }

    public void sendReceipt(View view) {
        // The clicked button's tag must be numeric, or parseInt throws. Tag 1 sends by email and
        // tag 2 by mobile number; any other value passes the payment check but sends nothing.
        int tag = Integer.parseInt(view.getTag().toString());
        if (getArguments().getInt("paymentId") == -1) {
            Utility.showToast(getActivity(), "Unable to send receipt");
        } else {
            switch (tag) {
                case 1:
                    if (edtEmailAddress.getText().toString().isEmpty()) {
                        Utility.showToast(getActivity(), "Please enter email address");
                    } else {
                        // For email the mobile number is passed as an empty string, while the
                        // calling code and country code are still sent. The payment id goes as a
                        // string, with the signed-in user's auth key.
                        successDialogPresenter.sendReceipt("", txtCountryCallingCode.getText().toString(), txtCountryCallingCode.getTag().toString(), edtEmailAddress.getText().toString(), getArguments().getInt("paymentId") + "", ValredexApplication.getInstance().getSignedInUser().getAuthKey());
                    }
                    break;
                case 2:
                    if (edtMobileNumber.getText().toString().isEmpty()) {
                        Utility.showToast(getActivity(), "Please enter mobile number");
                    } else {
                        // Mirrors the email case: the email argument is empty and the typed mobile
                        // number is combined with the calling code and country code from the
                        // field.
                        successDialogPresenter.sendReceipt(edtMobileNumber.getText().toString(), txtCountryCallingCode.getText().toString(), txtCountryCallingCode.getTag().toString(), "", getArguments().getInt("paymentId") + "", ValredexApplication.getInstance().getSignedInUser().getAuthKey());
                    }
                    break;
            }
        }
    }

    public void openCountryDialog(View view) {
        // The guard keeps repeated taps from stacking a second country picker on top of a visible
        // one.
        if (!isCountryVisible()) {
            Log.e("check", "dialog not present");
            // The current country code from the tag is passed to the picker along with the
            // calling-code mode.
            DialogCountry dialogCountry = DialogCountry.newInstance(DialogCountry.SELECT_COUNTRY_CALLING_CODE, txtCountryCallingCode.getTag().toString().trim());
            // Targets this fragment with the SELECT_COUNTRY_CALLING_CODE request code; this class
            // receives the picked country through handleDialogCallback.
            dialogCountry.setTargetFragment(this, DialogCountry.SELECT_COUNTRY_CALLING_CODE);
            dialogCountry.show(getFragmentManager(), "dialogCountry");
        } else {
            Log.e("check", "dialog already present");
        }
    }

    private boolean isCountryVisible() {

        // A picker that is found but not visible counts as absent, so a hidden leftover does not
        // block reopening.
        Fragment frag = getFragmentManager().findFragmentByTag("dialogCountry");
        if (frag != null)
            if (frag.isVisible())
                return true;
        return false;
    }


    @Override
    public void handleDialogCallback(Country country, int mode) {
        txtCountryCallingCode.setText(country.getCallingCode());
        txtCountryCallingCode.setTag(country.getCode());
        txtCountryCallingCode.setCompoundDrawablesWithIntrinsicBounds(Utility.getResId("flag_" + country.getCode().toLowerCase(Locale.ENGLISH)), 0, R.drawable.dropdown_base, 0);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps this fragment, its arguments and its presenter across
        // configuration changes; onDestroyView relies on this.
        setRetainInstance(true);

    }

    @Override
    public Dialog onCreateDialog(Bundle state) {
        Dialog dialog = super.onCreateDialog(state);

        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // ColorDrawable(0) is fully transparent, so only the layout's own background is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The dialog is sized to 95% of the screen width, e.g. 1080 px gives 1026 px, while
            // its height wraps the content. The screen height is only logged.
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();


            display.getSize(size);
            int width = size.x;
            final int height = size.y;
            Logger.v("TAG", "WIDTH IS :" + width);
            Logger.v("TAG", "HEIGHT IS :" + height);
            dialog.getWindow().setLayout((int) ((width) * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
            Logger.v("TAG", "WIDTH IS :" + (width - (width / 12)));
            Logger.v("TAG", "HEIGHT IS :" + (height - (height / 10)));
        }
    }

    @Override
    public void onDestroyView() {
        // For a retained dialog, clearing the dismiss message stops the dialog from being
        // dismissed when its view is torn down during a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    public void closeDialog(View view) {
        // The View parameter exists because the binding calls closeDialog with the clicked view.
        dismiss();
    }

    @Override
    public void onSuccess(String message) {

        // The spinner is hidden before dismissing so it is not left over the screen after the
        // dialog closes.
        hideLoading();
        Utility.showToast(getActivity(), message);
        dismiss();
    }

    @Override
    public void onFailure(String message) {

        // The dialog stays open so the user can correct the input and try again.
        hideLoading();
        Utility.showToast(getActivity(), message);

    }

    @Override
    public void showLoading() {
        // Each call builds a new ProgressView and replaces the reference. It cannot be cancelled,
        // so the back key cannot hide it while the receipt is sending.
        progressView=ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Sending Receipt...")
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressView.show();
    }

    @Override
    public void hideLoading() {

        // The null check covers hideLoading being reached before any showLoading.
        if(progressView!=null && progressView.isShowing()){
            progressView.dismiss();
        }

    }


}
