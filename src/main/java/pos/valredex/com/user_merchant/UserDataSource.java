/*
 * Maps one User to and from a row of the user table through a DatabaseHelper, either synchronously
 * on the calling thread or as an RxJava Observable that reads on the io scheduler. Every public
 * call opens the database, does one query, insert or update, and closes it again, so no connection
 * is held between calls. readUser(String) runs the SELECT and hands the first row to
 * readUser(Cursor), which copies it column by column into a new User; saveUser goes the other way,
 * through User.Builder into ContentValues.
 */
package pos.valredex.com.user_merchant;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.Callable;

import com.valredex.payments.database.preferences.IOUtils;

import rx.Observable;
import rx.schedulers.Schedulers;

import static pos.valredex.com.user_merchant.UserContract.UserEntry;

/**
 * Reads and writes user_table of the "valredex" database, in the way MerchantDataSource does
 * for merchant_table.
 */
public class UserDataSource {
    private DatabaseHelper databaseHelper;

    private UserDataSource(Context context) {
        databaseHelper = new DatabaseHelper(context);
    }

    /**
     * Not a singleton: every call returns a new UserDataSource with its own DatabaseHelper, so
     * helpers are never shared between instances.
     */
    public static UserDataSource getInstance(Context context) {
        return new UserDataSource(context);
    }

    /**
     * selection is a complete SQL condition, e.g. "user_id = 12". The read runs on an io
     * scheduler thread; no matching row gives a blank User.
     */
    public Observable<User> getUser(final String selection) {
        // subscribeOn(Schedulers.io()) puts the database read on an io thread; observers get the
        // User on that thread unless they switch with observeOn.
        return DatabaseHelper.makeObservable(new Callable<User>() {
            @Override
            public User call() throws Exception {
                User user = readUser(selection);
                // Mapping null to an empty User keeps null out of the stream, so callers must
                // check the fields to tell that no row matched.
                return user == null ? new User() : user;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Synchronous read on the calling thread; null when no row matches.
     */
    public User getUsersFrom(String selection) {
        return readUser(selection);
    }

    /**
     * Synchronous write of the whole user row, replacing the one with the same user_id.
     */
    public void saveUser(User user, int status) {
        // Every column that readUser(Cursor) reads is written here, with status taken from the
        // argument rather than from the User; a column that readUser(Cursor) gains also needs a
        // Builder call here.
        ContentValues contentValues = new User.Builder().id(user.getId())
                .merchantID(user.getMerchantId())
                .userName(user.getUsername())
                .mobileNumber(user.getUserMobileNumber())
                .firstName(user.getUserFirstName())
                .lastName(user.getUserLastName())
                .middleName(user.getUserMiddleName())
                .userRoleId(user.getUserRoleId())
                .countryCode(user.getCountryCode())
                .userRolePlan(user.getRolePlan())
                .pinCode(user.getPINCode())
                .storeAddress(user.getStoreAddress())
                .storeAddress2(user.getStoreAddress2())
                .storeCityName(user.getStoreCityName())
                .storeStateName(user.getStoreStateName())
                .storePincode(user.getStorePincode())
                .stateId(user.getStateId())
                .cityId(user.getCityId())
                .storeId(user.getStorelocationId())
                .pubSubToken(user.getPubsubToken())
                .address1(user.getUserAddress1())
                .address2(user.getUserAddress2())
                .userPanNumber(user.getUserPANNumber())
                .storeCaption(user.getStoreCaption())
                .dateOfBirth(user.getDateOfBirth())
                .unverifiedEmail(user.getUnVerifiedUsername())
                .unverifiedMobile(user.getUnVerifiedUserMobileNumber())
                .status(status)
                .build();
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        // SQLite's REPLACE removes the clashing row and then inserts the new one, so any column
        // left out of contentValues falls back to its default instead of keeping its old value.
        database.insertWithOnConflict(UserEntry.TABLE_NAME, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        // Closing right after the write means the next call reopens the database through the
        // helper.
        database.close();
    }

    /**
     * Only the columns present in contentValues change.
     */
    public void updateUser(ContentValues contentValues, int userId, int merchantId) {
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        // Both ids must match: a row with that user_id under another merchant is left untouched,
        // and when nothing matches, update changes zero rows without an error.
        database.update(UserEntry.TABLE_NAME, contentValues,
                UserEntry.COLUMN_NAME_USER_ID + " = ? AND " + UserEntry.COLUMN_NAME_MERCHANT_ID + " = ?",
                new String[]{String.valueOf(userId), String.valueOf(merchantId)});
        database.close();
    }

    public void close() {
        if (databaseHelper != null) {
            databaseHelper.close();
        }
    }

    /**
     * selection is pasted after WHERE as it is, with no bound arguments, so it must be a complete
     * condition with its own quoting; only the first matching row is read.
     */
    private User readUser(String selection) {
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM " + UserEntry.TABLE_NAME + " WHERE " + selection, null);
        // The finally block closes both the cursor and the database whether a row was found, none
        // was found, or readUser(Cursor) threw.
        try {
            return cursor.moveToFirst() ? readUser(cursor) : null;
        } finally {
            IOUtils.closeQuietly(cursor);
            database.close();
        }
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when the table lacks a column, so a
     * schema missing any of these names fails the whole read rather than leaving one field empty.
     */
    private static User readUser(Cursor cursor) {
        User user = new User();
        user.setId(cursor.getInt(cursor.getColumnIndexOrThrow(UserEntry.COLUMN_NAME_USER_ID)));
        user.setMerchantId(cursor.getInt(cursor.getColumnIndexOrThrow(UserEntry.COLUMN_NAME_MERCHANT_ID)));
        user.setUsername(cursor.getString(cursor.getColumnIndexOrThrow(UserEntry.COLUMN_NAME_USERNAME)));
        user.setUserMobileNumber(cursor.getString(cursor.getColumnIndexOrThrow(UserEntry.COLUMN_NAME_MOBILE_NUMBER)));
        user.setUserFirstName(cursor.getString(cursor.getColumnIndexOrThrow(UserEntry.COLUMN_NAME_FIRST_NAME)));
        user.setUserLastName(cursor.getString(cursor.getColumnIndexOrThrow(UserEntry.COLUMN_NAME_LAST_NAME)));
        user.setUserMiddleName(cursor.getString(cursor.getColumnIndexOrThrow(UserEntry.COLUMN_NAME_MIDDLE_NAME)));
        user.setUserRoleId(cursor.getInt(cursor.getColumnIndexOrThrow(UserEntry.COLUMN_NAME_USER_ROLE_ID)));
        user.setCountryCode(cursor.getString(cursor.getColumnIndexOrThrow(UserEntry.COLUMN_NAME_COUNTRY_CODE)));
        user.setRolePlan(cursor.getString(cursor.getColumnIndexOrThrow(UserEntry.COLUMN_NAME_USER_ROLE_PLAN)));
        user.setPINCode(cursor.getString(cursor.getColumnIndexOrThrow(UserEntry.COLUMN_NAME_PINCODE)));
        user.setStoreAddress(cursor.getString(cursor.getColumnIndexOrThrow(UserEntry.COLUMN_NAME_STORE_ADDRESS)));
        user.setStoreAddress2(cursor.getString(cursor.getColumnIndexOrThrow(UserEntry.COLUMN_NAME_STORE_ADDRESS_2)));
        user.setStoreCityName(cursor.getString(cursor.getColumnIndexOrThrow(UserEntry.COLUMN_NAME_STORE_CITY_NAME)));
        user.setStoreStateName(cursor.getString(cursor.getColumnIndexOrThrow(UserEntry.COLUMN_NAME_STORE_STATE_NAME)));
        user.setStorePincode(cursor.getString(cursor.getColumnIndexOrThrow(UserEntry.COLUMN_NAME_STORE_PINCODE)));
        user.setStateId(cursor.getInt(cursor.getColumnIndexOrThrow(UserEntry.COLUMN_NAME_STATE_ID)));
        user.setCityId(cursor.getInt(cursor.getColumnIndexOrThrow(UserEntry.COLUMN_NAME_CITY_ID)));
        user.setStorelocationId(cursor.getInt(cursor.getColumnIndexOrThrow(UserEntry.COLUMN_NAME_STORE_ID)));
        user.setPubsubToken(cursor.getString(cursor.getColumnIndexOrThrow(UserEntry.COLUMN_NAME_PUB_SUB)));
        user.setUserAddress1(cursor.getString(cursor.getColumnIndexOrThrow(UserEntry.COLUMN_NAME_ADDRESS_1)));
        user.setUserAddress2(cursor.getString(cursor.getColumnIndexOrThrow(UserEntry.COLUMN_NAME_ADDRESS_2)));
        user.setUserPANNumber(cursor.getString(cursor.getColumnIndexOrThrow(UserEntry.COLUMN_NAME_PAN_NUMBER)));
        user.setStoreCaption(cursor.getString(cursor.getColumnIndexOrThrow(UserEntry.COLUMN_NAME_STORE_NAME)));
        user.setDateOfBirth(cursor.getString(cursor.getColumnIndexOrThrow(UserEntry.COLUMN_NAME_DOB)));
        // The unverified e-mail and mobile columns are read as ints, matching what their setters
        // take, unlike the string username and mobile number above.
        user.setUnVerifiedUsername(cursor.getInt(cursor.getColumnIndexOrThrow(UserEntry.COLUMN_NAME_UNVERIFIED_EMAIL)));
        user.setUnVerifiedUserMobileNumber(cursor.getInt(cursor.getColumnIndexOrThrow(UserEntry.COLUMN_NAME_UNVERIFIED_MOBILE)));
        return user;
    }
}
