/*
 * Reads and writes per-user settings. Each query builds a four-column SELECT with a WHERE clause,
 * runs it on the io scheduler through makeObservable, and passes the cursor to
 * mTaskMapperFunction. That mapper turns each row into a SettingOptionsParam and closes the
 * cursor. The name-based lookups bind setting names as ? arguments and add the signed-in user's
 * merchant id and user id as numbers. saveSettings replaces a row on a key conflict, and
 * updateSettings changes the rows a caller's where clause selects.
 */
package com.valredex.payments.database.merchantDetails;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.database.DBHelper;
import com.valredex.payments.database.merchantDetails.UserSettingContract.UserSettingsEntry;
import com.valredex.payments.database.preferences.IOUtils;
import com.valredex.payments.model.settings.SettingOptionsParam;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pos.valredex.com.user_merchant.DatabaseHelper;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import static android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE;
import static com.valredex.payments.database.merchantDetails.UserSettingContract.UserSettingsEntry.COLUMN_NAME_IS_EDITABLE;
import static com.valredex.payments.database.merchantDetails.UserSettingContract.UserSettingsEntry.COLUMN_NAME_MERCHANT_ID;
import static com.valredex.payments.database.merchantDetails.UserSettingContract.UserSettingsEntry.COLUMN_NAME_SETTING_ID;
import static com.valredex.payments.database.merchantDetails.UserSettingContract.UserSettingsEntry.COLUMN_NAME_SETTING_NAME;
import static com.valredex.payments.database.merchantDetails.UserSettingContract.UserSettingsEntry.COLUMN_NAME_SETTING_VALUE;
import static com.valredex.payments.database.merchantDetails.UserSettingContract.UserSettingsEntry.COLUMN_NAME_USER_ID;
import static com.valredex.payments.database.merchantDetails.UserSettingContract.UserSettingsEntry.TABLE_NAME;

public class UserSettingDataSource implements IUserSettingDataSource {
    /**
     * Overwritten by each query's Callable when it runs.
     */
    private SQLiteDatabase sqLiteDatabase;

    private DBHelper databaseHelper;
    /**
     * Assigned once in the constructor and shared by every query method.
     */
    private Func1<Cursor, List<SettingOptionsParam>> mTaskMapperFunction;

    private UserSettingDataSource(Context context) {
        this.databaseHelper = DBHelper.getInstance(context);

        mTaskMapperFunction = new Func1<Cursor, List<SettingOptionsParam>>() {
            @Override
            public List<SettingOptionsParam> call(Cursor cursor) {

                List<SettingOptionsParam> settingOptionsParams = new ArrayList<>();

                // Declared outside the loop and overwritten for each row.
                int settingId, editable, settingNameIndex, settingValueIndex;

                while (cursor.moveToNext()) {
                    // Columns are looked up by name, so both query methods can select the four
                    // columns in different orders. A missing column throws.
                    settingId = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_NAME_SETTING_ID));
                    editable = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_NAME_IS_EDITABLE));
                    settingNameIndex = cursor.getColumnIndexOrThrow(COLUMN_NAME_SETTING_NAME);
                    settingValueIndex = cursor.getColumnIndexOrThrow(COLUMN_NAME_SETTING_VALUE);

                    SettingOptionsParam settingOptionsParam = new SettingOptionsParam();
                    // Only the value 1 means editable; 0 or any other number maps to false.
                    settingOptionsParam.setEdit(editable == 1);
                    settingOptionsParam.setSettingParamId(settingId);
                    settingOptionsParam.setSettingParamName(cursor.getString(settingNameIndex));
                    settingOptionsParam.setValue(cursor.getString(settingValueIndex));
                    settingOptionsParams.add(settingOptionsParam);

                }
                IOUtils.closeQuietly(cursor);
                return settingOptionsParams;
            }
        };
    }

    /**
     * Takes a raw condition and binds no arguments, so any values must be written into the string
     * itself. This overload takes a String and does not implement the interface method that takes
     * a list.
     */
    public Observable<List<SettingOptionsParam>> getSettings(final String whereCondition) {
        return DatabaseHelper.makeObservable(new Callable<Cursor>() {
            @Override
            public Cursor call() throws Exception {
                sqLiteDatabase = databaseHelper.getReadableDatabase();

                String columns = TextUtils.join(",", new String[]{

                        UserSettingContract.UserSettingsEntry.COLUMN_NAME_SETTING_ID,
                        UserSettingContract.UserSettingsEntry.COLUMN_NAME_IS_EDITABLE,
                        UserSettingContract.UserSettingsEntry.COLUMN_NAME_SETTING_VALUE,
                        UserSettingContract.UserSettingsEntry.COLUMN_NAME_SETTING_NAME});
                String queryTask = String.format("SELECT %s FROM %s WHERE %s",
                        columns, TABLE_NAME,whereCondition);
                Cursor allTasks = sqLiteDatabase.rawQuery(queryTask, null);
                return allTasks;
            }
        }).subscribeOn(Schedulers.io()).map(mTaskMapperFunction);
    }

    /**
     * Passes null arguments, so the condition should carry its values inline rather than as ?
     * placeholders.
     */
    public Observable<List<SettingOptionsParam>> getSettingsWithParamNames(final String whereCondition) {
        return getSettingsWithParamNames(whereCondition, null);
    }

    /**
     * selectionArgs are bound in order to the ? placeholders in whereCondition.
     */
    private Observable<List<SettingOptionsParam>> getSettingsWithParamNames(final String whereCondition, final String[] selectionArgs) {
        return DatabaseHelper.makeObservable(new Callable<Cursor>() {
            @Override
            public Cursor call() throws Exception {
                sqLiteDatabase = databaseHelper.getReadableDatabase();

                String columns = TextUtils.join(",", new String[]{
                        UserSettingContract.UserSettingsEntry.COLUMN_NAME_SETTING_NAME,
                        UserSettingContract.UserSettingsEntry.COLUMN_NAME_IS_EDITABLE,
                        UserSettingContract.UserSettingsEntry.COLUMN_NAME_SETTING_VALUE,
                        UserSettingContract.UserSettingsEntry.COLUMN_NAME_SETTING_ID});
                String queryTask = String.format("SELECT %s FROM %s WHERE %s",
                        columns, TABLE_NAME,whereCondition);
                Cursor allTasks = sqLiteDatabase.rawQuery(queryTask, selectionArgs);
                return allTasks;
            }
        }).subscribeOn(Schedulers.io()).map(mTaskMapperFunction);
    }

    public static UserSettingDataSource getInstance(Context context) {
        return new UserSettingDataSource(context);
    }

    @Override
    public Observable<List<SettingOptionsParam>> getSettings(List<String> settingName) {
        // Example: ["tip","tax"] builds "(setting_name = ? OR setting_name = ? ) AND merchant_id=5
        // AND user_id = 9", binding tip and tax. An empty list leaves only "(" before the user
        // filter, giving unbalanced parentheses, so callers must pass at least one name.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("(");

        for (int i = 0; i < settingName.size(); i++) {
            // The last name closes the group and appends the AND that joins the merchant and user
            // filter.
            if(i==settingName.size()-1){
                stringBuilder.append(UserSettingsEntry.COLUMN_NAME_SETTING_NAME).append(" = ?").append(" )").append(" AND ");
            }
            else{
                stringBuilder.append(UserSettingsEntry.COLUMN_NAME_SETTING_NAME).append(" = ?").append(" OR ");
            }
        }
        String stringArray = stringBuilder.toString();
        // Requires a signed-in user; its merchant id and user id are inserted as plain numbers.
        String merchantIdString = new StringBuilder().append(COLUMN_NAME_MERCHANT_ID).append("=")
                .append(ValredexApplication.getInstance().getSignedInUser().getMerchantId()).append(" AND ").append(COLUMN_NAME_USER_ID)
                .append(" = ").append(ValredexApplication.getInstance().getSignedInUser().getId()).toString();
        String whereCondition = stringArray + merchantIdString;

        // The names become the bound arguments in list order, one for each ? built above.
        return getSettingsWithParamNames(whereCondition, settingName.toArray(new String[0]));
    }

    /**
     * Empty body: this class keeps no cache, so there is nothing to clear.
     */
    @Override
    public void clearCache() {

    }

    @Override
    public void saveSettings(SettingOptionsParam settingOptionsParam,int status,int merchantId,int userId) {
        Gson gson = new Gson();

        SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
        ContentValues optionsParam = new SettingOptionsParam.Builder().merchantId(merchantId)
                .userId(userId).settingParamId(settingOptionsParam.getSettingParamId()).edit(settingOptionsParam.isEdit() ? 1 : 0).settingParamName(settingOptionsParam.getSettingParamName())
                .value(settingOptionsParam.getValue()).status(status).build();
        // merchantId and userId come from the arguments, not from the setting, and edit is stored
        // as 1 or 0. On a key conflict REPLACE removes the old row and inserts this one whole.
        writableDatabase.insertWithOnConflict(UserSettingsEntry.TABLE_NAME,
                null, new SettingOptionsParam.Builder().merchantId(merchantId)
                        .userId(userId).settingParamId(settingOptionsParam.getSettingParamId()).edit(settingOptionsParam.isEdit() ? 1 : 0).settingParamName(settingOptionsParam.getSettingParamName())
                        .value(settingOptionsParam.getValue()).status(status).build() , CONFLICT_REPLACE);
    }

    @Override
    public Observable<SettingOptionsParam> getSettingsParam(String settingName) {
        // The setting name is bound as an argument, while the merchant id and user id are written
        // into the text.
        String whereCondition = "(" + UserSettingsEntry.COLUMN_NAME_SETTING_NAME +
                " = ? ) AND "
                + COLUMN_NAME_MERCHANT_ID + "=" + ValredexApplication.getInstance().getSignedInUser().getMerchantId()  + " AND " + COLUMN_NAME_USER_ID + " = " + ValredexApplication.getInstance().getSignedInUser().getId();

        return getSettingsWithParamNames(whereCondition, new String[]{settingName}).flatMap(new Func1<List<SettingOptionsParam>, Observable<SettingOptionsParam>>() {
            @Override
            public Observable<SettingOptionsParam> call(List<SettingOptionsParam> settingOptionsParams) {
                return Observable.from(settingOptionsParams);
            }
        });
    }

    /**
     * whereArgs are bound in order to the ? placeholders in whereClause, and a null whereClause
     * updates every row in the table.
     */
    public void updateSettings(ContentValues values, String whereClause,
                               String... whereArgs) {
        Gson gson = new Gson();
        SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
        writableDatabase.update(UserSettingsEntry.TABLE_NAME,
                values, whereClause, whereArgs);
    }


}
