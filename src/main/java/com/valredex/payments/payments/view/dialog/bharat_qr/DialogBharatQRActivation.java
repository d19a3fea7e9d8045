/*
 * Collects the details needed to activate Bharat QR for the current merchant and sends them to the
 * presenter. onCreateView fills in the company name, plus a locked PAN and a saved GSTIN when
 * those exist. The entity type is picked in a DialogSelection that targets this fragment.
 * handleDialogSelctionCallback stores the chosen business id as the text view's tag, and send
 * forwards it together with PAN, Aadhaar and GSTIN. The activation result hides the loader and
 * then either notifies the callback or shows a toast.
 */
package com.valredex.payments.payments.view.dialog.bharat_qr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.selection.DialogSelection;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.model.APIError;
import com.valredex.payments.payments.view.dialog.bharat_qr.model.bharat_qr_activation.BharatQRActivationPresenter;
import com.valredex.payments.payments.view.dialog.bharat_qr.model.bharat_qr_activation.IBharatQRActivationView;
import com.valredex.payments.utility.BaseDialog;
import com.valredex.payments.utility.BharatQRUtil;
import com.valredex.payments.utility.Utility;

public class DialogBharatQRActivation extends BaseDialog implements DialogSelection.IDialogSelectionCallback, IBharatQRActivationView {

    /**
     * These five fields are package-private so the generated binding can assign them. Its unbind
     * sets them back to null.
     */
    TextView txtCompanyName;

    TextView txtEntityType;

    EditText edtAadhaarNumber;

    EditText edtPanNumber;

    EditText edtGSTIN;

    private ProgressView progressView;

    private BharatQRActivationPresenter presenter;

    private IDialogBharatQRActivationCallback callback;

    public DialogBharatQRActivation() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout to use as dialog or embedded fragment
        View view = inflater.inflate(R.layout.dialog_bharat_qr_activation, container, false);

        ButterKnife.bind(this, view);

        presenter = new BharatQRActivationPresenter(this);

        txtCompanyName.setText(ValredexApplication.getInstance().getMerchant().getMerchantCompanyName());
        // An existing merchant PAN is shown read-only. An empty PAN leaves the field editable for
        // input.
        if (!ValredexApplication.getInstance().getMerchant().getMerchantPANCode().isEmpty()) {
            edtPanNumber.setText(ValredexApplication.getInstance().getMerchant().getMerchantPANCode());
            edtPanNumber.setEnabled(false);
        } else {
            edtPanNumber.setEnabled(true);
        }


        // A GSTIN stored under the "printer" preferences is reused. With no stored value, the
        // field keeps its inflated content.
        SharedPreferences sharedPreferences = ValredexApplication.getInstance().getSharedPreferences("printer", Context.MODE_PRIVATE);
        String gstin = sharedPreferences.getString("gstin", "");

        if (!gstin.isEmpty()) {
            edtGSTIN.setText(gstin);
        }

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A retained instance is re-attached to the new activity after rotation.
        if (callback instanceof Activity && activity instanceof IDialogBharatQRActivationCallback)
            callback = (IDialogBharatQRActivationCallback) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, and onAttach moves an activity
        // callback to the new activity.
        setRetainInstance(true);

        // Verify that the host activity implements the callback interface
        try {
            // The lookup runs only when setCallback has not supplied a callback. A host activity
            // without the interface fails here.
            if (callback == null) {

                callback = (IDialogBharatQRActivationCallback) getActivity();
            }

        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException("Calling fragment must implement DialogClickListener interface");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog != null) {
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;


            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            int screenWidth = size.x;

            // The width is 90% of the screen, so a 1080 px display gives 972 px, and the height
            // wraps the content.
            dialog.getWindow().setLayout((int) (screenWidth * 0.90), height);
        }
    }

    public void showSelection() {
        DialogSelection dialogSelection = DialogSelection.newInstance(BharatQRUtil.getBusinessTypeOption(), 1);
        // Making this fragment the selection dialog's target lets that dialog reach it through
        // getTargetFragment, using request code 1.
        dialogSelection.setTargetFragment(this, 1);
        dialogSelection.show(getFragmentManager(), "dialogSelection");
    }

    public void send() {
        // The entity type is sent as the tag set by the selection callback. If no type has been
        // chosen yet, "-1" is sent and the interactor asks for one.
        presenter.requestForActivation(edtPanNumber.getText().toString(), edtAadhaarNumber.getText().toString(),
                txtEntityType.getTag() == null ? "-1" : txtEntityType.getTag().toString(), edtGSTIN.getText().toString());
    }

    public void closeDialog() {
        dismiss();
    }

    @Override
    public void displayLoading() {
        // Each call creates a new loader and replaces the field, so hideLoading dismisses only the
        // latest one.
        progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDimAmount(0.5f)
                .setCancellable(false);

        progressView.show();
    }

    @Override
    public void hideLoading() {

        if (progressView != null && progressView.isShowing())
            progressView.dismiss();
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message keeps the retained dialog from being dismissed when its
        // view is rebuilt after a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    /**
     * The printer and city/state handlers are required by IDialogSelectionCallback and do nothing
     * here.
     */
    @Override
    public void handleCallbackForDevicePrinter(String deviceName, int pos, int id) {

    }

    @Override
    public void handleCallbackForBluetoothPrinter(String name, String deviceAddress, int pos, int id) {

    }

    @Override
    public void handleDialogSelctionCallback(String name, int id, int parentId) {
        txtEntityType.setText(name);
        // The tag holds the business id for the chosen name, and send reads it back as a string.
        txtEntityType.setTag(BharatQRUtil.getIdForBusinessName(name));
    }

    @Override
    public void handleCallbackForCityOrState(String stateName, int position, int stateCode) {

    }

    @Override
    public void activationSuccess() {
        hideLoading();
        // The dialog is not dismissed here. Closing it is left to the callback or to the close
        // button.
        callback.activationSuccess();
    }

    public void setCallback(IDialogBharatQRActivationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void activationFailed(APIError error) {
        hideLoading();
        // The dialog stays open after a failure so the entries can be corrected and sent again.
        Utility.showToast(getContext(), error.getMessage());
    }

    public interface IDialogBharatQRActivationCallback {
        void activationSuccess();
    }
}
