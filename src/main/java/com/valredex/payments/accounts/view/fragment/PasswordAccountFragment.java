/*
 * Backs the change-password screen: it binds three password fields, passes their text to a
 * PasswordPresenter and, as that presenter's IPasswordView, shows a spinner, error toasts or a
 * success toast. Success wipes the local session, settings caches and both merchant databases,
 * then restarts at LoginActivity in a fresh task. A tap on the parent layout hides the soft
 * keyboard.
 */
package com.valredex.payments.accounts.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.accounts.model.changepassword.IPasswordView;
import com.valredex.payments.accounts.model.changepassword.PasswordPresenter;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.database.DBHelper;
import com.valredex.payments.database.DBHelperMerchant;
import com.valredex.payments.login.view.LoginActivity;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.setting.model.payment_options.UserSettingsInteractor;
import com.valredex.payments.setting.view.fragment.BaseFragment;
import com.valredex.payments.utility.Utility;

import pos.valredex.com.user_merchant.DatabaseHelper;

/**
 * Silences the lint check on R.id values used inside annotations such as the OnClick below.
 */
@SuppressWarnings("NonConstantResourceId")
public class PasswordAccountFragment extends BaseFragment implements IPasswordView {

    /**
     * Package-private so the generated binding class can assign them; they stay null until
     * ButterKnife.bind runs in onCreateView.
     */
    EditText edtCurrentPassword, edtNewPassword, edtConfirmNewPassword;
    private PasswordPresenter presenter;
    /**
     * Holds the last spinner shown; null until displayLoading first runs.
     */
    private ProgressView progressView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_password, container, false);
        ValredexApplication.getInstance().trackScreenView("Change Password Screen");
        // Binding must come before any saveSettings call, which reads the EditTexts it assigns;
        // the returned Unbinder is not kept.
        ButterKnife.bind(PasswordAccountFragment.this, view);
        presenter = new PasswordPresenter(PasswordAccountFragment.this);
        return view;
    }

    @Override
    @OnClick(R.id.parentLayout)
    public void hideKeyboard() {
        // If nothing has focus, getCurrentFocus() returns null and the resulting exception is
        // caught below, so the tap does nothing.
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveSettings() {
        // Field text is sent exactly as typed, with no trimming, together with the signed-in
        // user's auth key.
        presenter.changePassword(ValredexApplication.getInstance().getSignedInUser().getAuthKey(),
                edtCurrentPassword.getText().toString(),
                edtNewPassword.getText().toString(),
                edtConfirmNewPassword.getText().toString());
    }

    @Override
    public void passwordUpdatedSuccessfully() {
        Utility.showToast(getActivity(), getString(R.string.password_updated));
        // After success the user is signed out and sent to the login screen.
        signOut();
    }

    private void signOut() {
        // All cleanup shares one try block: an exception in any step skips the steps after it, yet
        // navigation to login below still runs.
        try {
            LoggedInMerchant.logout();
            UserSettings.getInstance().clearAll();
            UserSettingsInteractor.getInstance(ValredexApplication.getInstance()).clearCache();
            ValredexApplication.setIsUserRegisterToPubSub(false);
            DatabaseHelper merchantDbHelper = DBHelperMerchant.getInstance(ValredexApplication.getInstance());
            merchantDbHelper.deleteAllMerchantData(merchantDbHelper.getWritableDatabase());
            DBHelper dbHelper = DBHelper.getInstance(ValredexApplication.getInstance());
            dbHelper.deleteAllMerchantData(dbHelper.getWritableDatabase());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK with CLEAR_TASK starts LoginActivity as the root of an emptied task, so Back
        // cannot return to signed-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
        getActivity().finish();
    }

    @Override
    public void failedToUpdatePassword(String errorMessage) {
        Utility.showToast(getActivity(), errorMessage);
    }

    @Override
    public void displayLoading() {
        // Each call builds a new non-cancellable spinner with the screen dimmed by half, so the
        // user cannot dismiss it while the request runs.
        progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.loading1))
                .setDimAmount(0.5f)
                .setCancellable(false);

        progressView.show();
    }

    @Override
    public void hideLoading() {
        // The null check covers hideLoading arriving before any displayLoading.
        if (progressView != null && progressView.isShowing()) {
            progressView.dismiss();
        }
    }
}
