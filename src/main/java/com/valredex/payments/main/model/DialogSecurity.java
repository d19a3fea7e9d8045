/*
 * Shows a non-cancellable dialog with the security question text, backed by a presenter built over
 * a DialogSecurityInteractor. send hands "1" to the presenter. On success, settings are refreshed
 * through SyncOptionService and the dialog closes. closeDialog just dismisses it. Loading and
 * messages arrive through the IDialogSecurity methods.
 */
package com.valredex.payments.main.model;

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
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.main.model.dialogsecurity.DialogSecurityInteractor;
import com.valredex.payments.main.model.dialogsecurity.DialogSecurityPresenter;
import com.valredex.payments.main.model.dialogsecurity.IDialogSecurity;
import com.valredex.payments.utility.BaseDialog;
import com.valredex.payments.utility.Utility;

/**
 * Asks the merchant to accept the security question. Accepting stores
 * isSecurityQuestionRequired = "1" and sends it to the server; declining only closes the dialog.
 */
public class DialogSecurity extends BaseDialog implements IDialogSecurity {

    @BindView(R.id.txtContent)
    TextView txtContent;

    private DialogSecurityPresenter presenter;
    private ProgressView progressView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_security, container, false);
        ButterKnife.bind(this, view);
        txtContent.setText(R.string.security_question_content);
        presenter = new DialogSecurityPresenter(this, new DialogSecurityInteractor());
        // Back presses and outside taps do not close it, so it stays open until closeDialog or a
        // successful save dismisses it.
        setCancelable(false);
        return view;
    }

    public void send() {
        presenter.SaveIsSecurityQuestionRequired("1");
    }

    public void closeDialog() {
        dismiss();
    }

    @Override
    public void displayLoading() {
        // Each call builds a new indicator, and hideLoading dismisses the one held last.
        progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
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
    public void showToast(String s) {
        Utility.showToast(getActivity(), s);
    }

    @Override
    public void securityResponseSucess() {
        SyncOptionService.updateSettings(getActivity());
        // The reply may arrive after the host has saved its state, where a plain dismiss would
        // throw, so state loss is allowed.
        dismissAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The window background is transparent, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            int width = getContext().getResources().getDisplayMetrics().widthPixels;
            // The width is 90% of the screen, for example 972 px on a 1080 px wide display, and
            // the height follows the content. This is set in onStart, when the dialog's window
            // exists.
            getDialog().getWindow().setLayout((int) (width * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
