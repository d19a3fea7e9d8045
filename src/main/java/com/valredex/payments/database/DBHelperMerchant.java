/*
 * Hands out one DatabaseHelper for the whole process. The helper is made on the first call from
 * the application context, not from the caller's context. Synchronization stops two threads from
 * creating two helpers.
 */
package com.valredex.payments.database;

import android.content.Context;

import pos.valredex.com.user_merchant.DatabaseHelper;

/**
 * One shared helper of the "valredex" database (user, merchant, industry and state tables).
 */
public final class DBHelperMerchant {

    private static volatile DatabaseHelper INSTANCE = null;

    public synchronized static DatabaseHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DatabaseHelper(context.getApplicationContext());
        }
        return INSTANCE;
    }

    private DBHelperMerchant() {
        throw new AssertionError("No instances.");
    }
}
