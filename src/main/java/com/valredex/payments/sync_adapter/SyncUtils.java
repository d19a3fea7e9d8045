package com.valredex.payments.sync_adapter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.valredex.payments.utility.Logger;

public class SyncUtils {

    public static final String CONTENT_AUTHORITY = "com.valredex.payments.sync_adapter";
    /**
     * addPeriodicSync takes seconds, so 60 * 60 = 3600 means one run per hour.
     */
    private static final long SYNC_FREQUENCY = 60 * 60;  // 1 hour (in seconds)
    private static final String PREF_SETUP_COMPLETE = "setup_complete";

    /**
     * Create an entry for this application in the system account list, if it isn't already there.
     */
    public static void CreateSyncAccount(Context context) {
        // Create account, if it's missing. (Either first run, or user has deleted account.)
        boolean isSetupDone = PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean(PREF_SETUP_COMPLETE, false);
        boolean isAccountNew = false;
        Account account = GenericAccountService.GetAccount();
        AccountManager accountManager = (AccountManager) context.getSystemService(
                Context.ACCOUNT_SERVICE);
        // addAccountExplicitly returns false when the account already exists, so sync settings and
        // the periodic schedule are applied only on first creation.
        if (accountManager.addAccountExplicitly(account, null, null)) {  // Add Account
            // Inform the system that this account supports sync
            ContentResolver.setIsSyncable(account, CONTENT_AUTHORITY, 1);
            // Inform the system that this account is eligible for auto sync when the network is up
            ContentResolver.setSyncAutomatically(account, CONTENT_AUTHORITY, true);
            // Recommend a schedule for automatic synchronization. The system may modify this based
            // on other scheduled syncs and network utilization.
            ContentResolver.addPeriodicSync(
                    account,
                    CONTENT_AUTHORITY,
                    new Bundle(),
                    SYNC_FREQUENCY);
            isAccountNew = true;
        }
        // Sync up our metadata after a first-run setup.
        if (isAccountNew || !isSetupDone) {
            SyncUtils.triggerRefresh(1);
            // The flag is written only after requesting the refresh, so a run that fails before
            // this line retries the setup refresh next time.
            PreferenceManager.getDefaultSharedPreferences(context) // Mark setup done.
                    .edit()
                    .putBoolean(PREF_SETUP_COMPLETE, true)
                    .apply();
        }
    }

    /**
     * Helper method to trigger an immediate, expedited manual sync ("refresh").
     * <p>
     * Scheduled and automatic syncing occurs based on the sync frequency specified in
     * CreateSyncAccount().
     */
    public static void triggerRefresh(int requestCode) {
        // MANUAL and EXPEDITED together ask the framework to run this sync now rather than waiting
        // for the periodic schedule; the request code travels in the extras for the adapter to
        // read.
        Bundle b = new Bundle();
        Logger.v("TAG", " I Am refreshing");

        b.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        b.putInt("requestCode", requestCode);
        b.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        ContentResolver.requestSync(
                GenericAccountService.GetAccount(), // Sync account
                CONTENT_AUTHORITY,                  // Content authority
                b);                                 // Extras
    }
}
