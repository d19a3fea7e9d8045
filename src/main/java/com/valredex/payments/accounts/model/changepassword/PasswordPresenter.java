/*
 * Bridges a password screen and PasswordInteractor, showing the loading indicator for each request
 * and hiding it before passing on success or an error message.
 */
package com.valredex.payments.accounts.model.changepassword;

public class PasswordPresenter implements IPasswordPresenter, OnPasswordChangedListener {

    private IPasswordView view;
    private PasswordInteractor interactor;

    public PasswordPresenter(IPasswordView view) {
        this.view = view;
        interactor = new PasswordInteractor();
    }

    @Override
    public void changePassword(String userId, String oldPassword, String newPassword, String confirmPassword) {
        // The indicator must be shown before the interactor runs, since local validation errors
        // call back synchronously and hide it again.
        view.displayLoading();
        interactor.changePassword(this, userId, oldPassword, newPassword, confirmPassword);
    }

    @Override
    public void onSuccess() {
        view.hideLoading();
        view.passwordUpdatedSuccessfully();
    }

    @Override
    public void onError(String message) {
        view.hideLoading();
        view.failedToUpdatePassword(message);
    }

}
