package com.valredex.payments.sync_adapter;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * Content provider under the sync authority. It stores nothing, so the sync framework has an
 * authority to bind to, and delete() serves only as a change signal.
 */
public class FeedProvider extends ContentProvider {

    /**
     * Authority used for incoming content URIs
     */
    public static final String AUTHORITY = "com.valredex.payments.sync_adapter";

    /**
     * Fully-qualified content URL to the FeedProvider
     */
    public static final String URL = "content://" + AUTHORITY + "/entries";

    /**
     * Integer route ID for all feed entries
     */
    public static final int ROUTE_ENTRIES = 1;

    /**
     * Integer route ID for a single feed entry
     */
    public static final int ROUTE_ENTRIES_ID = 2;


    /**
     * Routes "entries" and "entries/<any single segment>" to the two route IDs; anything else
     * matches NO_MATCH. None of the shown methods consult this matcher.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sUriMatcher.addURI(AUTHORITY, "entries", ROUTE_ENTRIES);
        // The "*" wildcard matches any text in one path segment, so a non-numeric ID still routes
        // to ROUTE_ENTRIES_ID.
        sUriMatcher.addURI(AUTHORITY, "entries/*", ROUTE_ENTRIES_ID);
    }

    /**
     * Always returns true, indicating that the provider was loaded.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "";
    }

    /**
     * Not backed by a database; always returns null.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }



    /**
     * Deletes nothing; only notifies observers of the given URI.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        // Observers registered on this URI are told of a change although nothing is removed; the
        // false argument asks that no sync be requested for the change.
        getContext().getContentResolver().notifyChange(uri, null, false);

        return 0;
    }

    /**
     * Updates nothing; always returns 0.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }


    @Override
    public Uri insert(Uri uri, ContentValues values) {

        // No row is stored, so no URI for a new row exists to return.
        return null;
    }
}
