/*
 * Displays a fixed terms text under a heading chosen at creation, in a title-less, transparent
 * dialog that fills 95% of the screen width. getInstance stores the heading in the arguments
 * bundle, which survives the fragment being recreated, and onCreateView reads it back from there.
 * onStart sizes the window each time the dialog becomes visible.
 */
package com.valredex.payments.payments.view.dialog.emi.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.utility.BaseDialog;

/**
 * Shows the EMI terms and conditions under the given heading.
 */
public class DialogTermsAndConditions extends BaseDialog {

    @BindView(R.id.txtContent)
    TextView txtContent;

    @BindView(R.id.txtHeading)
    TextView txtHeading;

    /**
     * Build the dialog through this method, not the constructor. A dialog made directly has no
     * arguments, so getArguments() in onCreateView would return null.
     */
    public static DialogTermsAndConditions getInstance(String heading) {
        DialogTermsAndConditions dialog = new DialogTermsAndConditions();
        Bundle args = new Bundle();
        args.putString("heading", heading);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_terms_and_conditions, container, false);
        ButterKnife.bind(this, view);
        txtHeading.setText(getArguments().getString("heading"));
        txtContent.setText(R.string.emi_terms_and_conditions);
        return view;
    }

    public void closeDialog(View view) {
        dismiss();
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
        if (getDialog() != null) {
            // On a 1080-pixel-wide screen the width is (int)(1080 * 0.95) = 1026 pixels, and the
            // height follows the content.
            int width = getContext().getResources().getDisplayMetrics().widthPixels;
            getDialog().getWindow().setLayout((int) (width * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
