package com.valredex.payments.login.model;

// LoginPresenter: forwards login attempts from the view (ILoginView) to LoginInteractor
//	and reports the outcome back to the view.

public class LoginPresenter implements ILoginPresenter, OnLoginFinishedListener {

    /**
     * Hides loading before every outcome callback, so each attempt dismisses the indicator it
     * opened.
     */
    private ILoginView view;
    private LoginInteractor interactor;

    public LoginPresenter(ILoginView view) {
        this.view = view;
        this.interactor = new LoginInteractor();
    }

    @Override
    public void attemptLogin(String email, String password) {
        // Display the progress indicator
        view.displayLoading();
        // Validation failures call onError synchronously, so hideLoading may run right after
        // displayLoading.
        interactor.validateCredentials(this, email, password);
    }

    @Override
    public void onError(String message,String error) {
        // Display an error notification
        view.hideLoading();
        // The error code passes through unchanged; LoginActivity compares it against "4.2.6".
        view.loginFailed(message,error);
    }

    @Override
    public void ShowAlertPopUp() {
        view.hideLoading();
        view.ShowAlertPopUp();
    }

    @Override
    public void onSuccess() {
        // Display the success indicator
        view.hideLoading();
        view.loginSuccess();
    }
}
