/*
 * Shows a dialog for entering delivery charges and reports the amount once it is confirmed. The
 * callback is set directly through setCallback or, failing that, taken from the target fragment on
 * attach and dropped again on detach. The fragment is retained across configuration changes, so a
 * callback set directly outlives the view, and onDestroyView clears the dismiss message so that
 * tearing the view down does not end the dialog.
 */
package com.valredex.payments.customview.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valredex.payments.R;
import com.valredex.payments.customview.PriceEditText;
import com.valredex.payments.utility.Utility;

/**
 * Asks for the delivery charges of the current sale and hands the amount to an IDialogCallback.
 */
public class DialogDelivery extends DialogFragment {

    @BindView(R.id.edtDeliveryCharges)
    PriceEditText edtDeliveryCharges;

    public interface IDialogCallback {
        void handleDialogDeliveryCallback(double deliveryCharges);
    }

    private IDialogCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_delivery, container, false);
        ButterKnife.bind(this, rootView);
        // The field starts at 0.00, so it is empty only if the user clears it.
        edtDeliveryCharges.setText("0.00");
        // Only the close icon or confirm end the dialog.
        setCancelable(false);
        return rootView;
    }

    @OnClick(R.id.btnConfirm)
    public void onConfirm(View view) {
        // An empty field keeps the dialog open with a toast. Otherwise the amount is reported, or
        // dropped when no callback is set, and the dialog closes either way.
        if (TextUtils.isEmpty(edtDeliveryCharges.getText())) {
            Utility.showToast(getActivity(), "Please enter valid data");
        } else {
            if (callback != null) {
                callback.handleDialogDeliveryCallback(edtDeliveryCharges.getPriceAsDouble());
            }
            dismiss();
        }
    }

    @OnClick(R.id.imgClose)
    public void closeDialog(View view) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it the callback field, across rotation instead of
        // re-creating the fragment.
        setRetainInstance(true);
    }

    public void setCallback(IDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // setCallback takes priority; otherwise the target fragment is the callback.
        if (callback == null && getTargetFragment() instanceof IDialogCallback) {
            callback = (IDialogCallback) getTargetFragment();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only a target fragment is looked up again on attach; a callback given through
        // setCallback (the register's presenter) is kept.
        if (callback == getTargetFragment())
            callback = null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            // Screen width less a 40dp margin.
            int margin = (int) (40 * metrics.density + 0.5f);
            // The margin is rounded to whole pixels: at density 2 it is 80px, so a 1080px wide
            // screen gets a 1000px dialog.
            dialog.getWindow().setLayout(metrics.widthPixels - margin, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message detaches the fragment's own dismiss listener, so destroying
        // a retained dialog's view, as on rotation, does not run onDismiss and remove the
        // fragment.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }
}
