package com.valredex.payments.login.model;

/**
 * Only LoginInteractor implements this, and LoginPresenter holds it by its concrete type.
 */
interface ILoginInteractor {
    /**
     * Validates the credentials and, if they are well formed, issues the
     * login request to the back-end service.
     */
    void validateCredentials(OnLoginFinishedListener listener,
                                    String email,
                                    String password);
}
