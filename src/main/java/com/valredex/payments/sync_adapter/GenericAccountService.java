/*
 * Runs a bound service that hands the Android account framework an authenticator for the app's
 * single sync account. onCreate builds the Authenticator once, and onBind returns that
 * authenticator's binder to the system. GetAccount builds the account from the two constants
 * whenever sync code needs it.
 */
package com.valredex.payments.sync_adapter;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * The account the sync adapter runs under. It is a local account with no credentials, so its
 * authenticator supports nothing but existing.
 */
public class GenericAccountService extends Service {

    /**
     * Must match android:accountType in res/xml/authenticator.xml and res/xml/syncadapter.xml.
     */
    public static final String ACCOUNT_TYPE = "com.valredex.payments.account";
    /**
     * Together with ACCOUNT_TYPE this identifies the account.
     */
    public static final String ACCOUNT_NAME = "sync";

    private Authenticator mAuthenticator;

    /**
     * Account compares by name and type, so each new instance refers to the same account.
     */
    public static Account GetAccount() {
        return new Account(ACCOUNT_NAME, ACCOUNT_TYPE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built in onCreate, which runs before any onBind, so onBind never sees a null
        // authenticator.
        mAuthenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The framework talks to the authenticator through this binder.
        return mAuthenticator.getIBinder();
    }

    public static class Authenticator extends AbstractAccountAuthenticator {

        public Authenticator(Context context) {
            super(context);
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            // Property editing, tokens, labels, credential updates and features all throw, because
            // the account has none to offer.
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                                 String[] requiredFeatures, Bundle options) throws NetworkErrorException {
            // addAccount and confirmCredentials return null instead of throwing, unlike the other
            // operations.
            return null;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
                throws NetworkErrorException {
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                   Bundle options) throws NetworkErrorException {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                        Bundle options) throws NetworkErrorException {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
                throws NetworkErrorException {
            throw new UnsupportedOperationException();
        }
    }
}
