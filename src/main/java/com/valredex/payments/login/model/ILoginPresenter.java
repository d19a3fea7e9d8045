package com.valredex.payments.login.model;

/**
 * Implemented by LoginPresenter, which shows loading before delegating.
 */
interface ILoginPresenter {
    /**
     * Attempt to login to the Valredex account used to try to access the api.
     */
    void attemptLogin(String email, String password);
}
