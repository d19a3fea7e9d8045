/*
 * Hosts the sync adapter as a bound service: onCreate builds one SyncAdapter from the application
 * context under a static lock, and onBind returns that adapter's binder to the system, so onCreate
 * must have run before any bind.
 */
package com.valredex.payments.sync_adapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.valredex.payments.utility.Logger;

public class SyncService extends Service {

    private static final Object sSyncAdapterLock = new Object();

    private SyncAdapter sSyncAdapter = null;

    /**
     * Create Sync Service.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.v("TAG", "Sync service created");
        synchronized (sSyncAdapterLock) {
            // The null check keeps an adapter that already exists instead of building a second
            // one.
            if (sSyncAdapter == null) {
                sSyncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.v("TAG", "Sync service bind");
        return sSyncAdapter.getSyncAdapterBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("TAG", " Sync Service destroyed");
    }
}
