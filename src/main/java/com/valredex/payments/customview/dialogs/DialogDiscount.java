/*
 * Asks for a discount, as either a percentage or an amount, and hands the number and its type to
 * an IDialogCallback. The callback comes from setCallback, or from the target fragment if none is
 * set by onCreate. onDetach records whether the callback was the target fragment or the host
 * activity and drops it, and onAttach restores it from the same source. The fragment is retained
 * and not cancelable.
 */
package com.valredex.payments.customview.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valredex.payments.R;
import com.valredex.payments.customview.PriceEditText;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.Utility;

public class DialogDiscount extends DialogFragment {

    /**
     * These are the discount type codes sent to the callback. Each equals the spinner position
     * plus one, so position 0 means PERCENTAGE.
     */
    public static final int PERCENTAGE = 1;
    public static final int AMOUNT = 2;

    @BindView(R.id.edtDiscount)
    PriceEditText edtDiscount;
    @BindView(R.id.spinnerDiscountType)
    Spinner spinnerDiscountType;

    public interface IDialogCallback {
        void handleDialogDiscountCallback(double dAmountPercentage, int discountType);
    }

    private IDialogCallback callback = (IDialogCallback) getActivity();

    /** Whether the callback was the host activity or the target fragment when last detached. */
    private boolean callbackWasActivity;
    private boolean callbackWasTarget;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Restores the callback from the source recorded at detach. A callback that was neither
        // the target nor the activity is left as it was. Both flags are then reset so the next
        // detach records afresh.
        if (callbackWasTarget)
            callback = (IDialogCallback) getTargetFragment();
        else if (callbackWasActivity)
            callback = (IDialogCallback) context;
        callbackWasTarget = false;
        callbackWasActivity = false;
    }

    @Override
    public void onDetach() {
        if (callback != null && callback == getTargetFragment()) {
            callbackWasTarget = true;
            callback = null;
        } else if (callback != null && callback == getActivity()) {
            callbackWasActivity = true;
            callback = null;
        }
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_discount, container, false);
        ButterKnife.bind(this, rootView);
        // Starts the field at 0.00, so confirming without editing sends a zero discount.
        edtDiscount.setText("0.00");
        // Back press and outside taps no longer close the dialog; only confirm or the close icon
        // do.
        setCancelable(false);
        return rootView;
    }


    @OnClick(R.id.btnConfirm)
    public void onConfirm(View view) {
        // Empty text is rejected with a toast, and the dialog stays open.
        if (TextUtils.isEmpty(edtDiscount.getText())) {
            Utility.showToast(getActivity(), "Please enter valid data");
        } else {
            // Only percentages are capped. Position 0 with 120 shows a toast, while position 1
            // with 150 calls back with 150.0 and AMOUNT, then dismisses.
            if(spinnerDiscountType.getSelectedItemPosition() == 0 && edtDiscount.getPriceAsDouble() > 100) {
                Utility.showToast(getActivity(), "Discount value cannot be greater than 100");
            } else {
                callback.handleDialogDiscountCallback(edtDiscount.getPriceAsDouble(), spinnerDiscountType.getSelectedItemPosition() + 1);
                dismiss();
            }

        }

    }

    @OnClick(R.id.imgClose)
    public void closeDialog(View view) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        try {
            // Falls back to the target fragment only when no callback was set earlier. A target
            // that does not implement the interface is rethrown with a clearer message, while a
            // missing target leaves callback null.
            if (null == callback)
                callback = (IDialogCallback) getTargetFragment();

        } catch (ClassCastException ex) {
            throw new ClassCastException("Calling fragment or activity must implement DialogClickListener interface");
        }
    }

    public void setCallback(IDialogCallback dialogFragmentCallback) {
        this.callback = dialogFragmentCallback;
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
            // Converts 40dp to pixels with rounding. At density 2.0 that is 80 px, so a 1080 px
            // wide screen gives a 1000 px window whose height follows the content.
            int margin = (int) (40 * metrics.density + 0.5f);

            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            int width;
            display.getSize(size);
            width = size.x;
            Logger.v("TAG","WIDTH IS :"+width);
            int newWidth = width - margin;
            dialog.getWindow().setLayout(newWidth,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }


    @Override
    public void onDestroyView() {
        // Clearing the dismiss message keeps the teardown of a retained dialog during rotation
        // from reaching the fragment's onDismiss.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }
}
