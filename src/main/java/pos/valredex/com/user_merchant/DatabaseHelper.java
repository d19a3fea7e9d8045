/*
 * Keeps a local SQLite cache of industries, states, users and merchants through SQLiteOpenHelper.
 * onCreate builds the four tables, and a version change drops and rebuilds all of them, so no data
 * survives an upgrade. Most read and write methods take an open SQLiteDatabase from the caller and
 * close it before returning, so callers need a fresh handle for each call; deleteAllMerchantData
 * and test leave it open. makeObservable wraps any Callable, such as one of these calls, in an
 * RxJava Observable that emits its single result.
 */
package pos.valredex.com.user_merchant;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "valredex";
    /**
     * Raising this number makes the framework call onUpgrade on the next open, which wipes every
     * table.
     */
    private static final int DATABASE_VERSION = 201;

    // State table
    public static final String STATE_TABLE = "tbl_state";
    /**
     * readState and the industry readers look columns up with literal strings equal to these
     * values, so renaming a constant alone would break those reads.
     */
    public static final String STATE_ID = "state_id";
    public static final String COUNTRY_ID = "country_id";
    public static final String COUNTRY_ALPHA_CODE = "country_alpha_code";
    public static final String STATE_NAME = "state_name";


    /**
     * insertOrUpdateState binds values by position, so this column order (id, name, country id,
     * alpha code) must stay in step with it.
     */
    private static final String queryStateTable = "CREATE TABLE IF NOT EXISTS "
            + STATE_TABLE + " "
            + "(" + STATE_ID + " INTEGER PRIMARY KEY, "
            + "" + STATE_NAME + " text not null, "
            + "" + COUNTRY_ID + " INTEGER , "
            + COUNTRY_ALPHA_CODE + " TEXT "
            + ");";


    // Industry Table
    public static final String INDUSTRY_TABLE = "tbl_industry";
    public static final String INDUSTRY_ID = "industry_id";
    public static final String INDUSTRY_UPDATED_AT = "industry_updated_at";
    public static final String INDUSTRY_PARENT_ID = "industry_parent_id";
    public static final String INDUSTRY_LEVEL = "industry_level";
    public static final String INDUSTRY_NAME = "industry_name";


    /**
     * insertOrUpdateIndustries binds by position in this order: id, name, updated_at, parent_id,
     * level.
     */
    private static final String queryIndustryTable = "CREATE TABLE IF NOT EXISTS "
            + INDUSTRY_TABLE + " "
            + "(" + INDUSTRY_ID + " INTEGER PRIMARY KEY, " + INDUSTRY_NAME + " text not null, "
            + "" + INDUSTRY_UPDATED_AT + " INTEGER , " + INDUSTRY_PARENT_ID + " INTEGER, "
            + "" + INDUSTRY_LEVEL + " INTEGER "
            + ");";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // SQLite does not persist the foreign_keys setting, so it is set again on every writable
        // connection; read-only handles cannot take it and are skipped.
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("PRAGMA foreign_keys=ON;");
        db.execSQL(queryIndustryTable);
        db.execSQL(queryStateTable);
        // Unlike the other tables, these column names exist only as literals here, so any code
        // reading user_table must spell them exactly.
        String queryUserTable = "CREATE TABLE IF NOT EXISTS "
                + "user_table" + " "
                + "(" + "user_id INTEGER PRIMARY KEY, "
                + "merchant_id INTEGER , " + "user_name TEXT , " + "user_mobile_number TEXT , "
                + "user_first_name TEXT , " + "user_last_name TEXT , " + "user_middle_name TEXT , "
                + "user_role_id INTEGER , " + "user_country_code TEXT , " + "user_role_plan TEXT , "
                + "user_pincode TEXT , " + "user_store_address TEXT , " + "user_store_address2 TEXT , "
                + "user_store_city_name TEXT , " + "user_store_state_name TEXT , "
                + "user_store_pincode TEXT , " + "user_state_id INTEGER , " + "user_city_id INTEGER , "
                + "user_store_id INTEGER , " + "pub_sub TEXT , " + "user_address_1 TEXT , "
                + "user_address_2 TEXT , " + "user_pan_number TEXT , " + "user_store_name TEXT , "
                + "user_dob TEXT , " + "unverified_email INTEGER , " + "unverified_mobile INTEGER , "
                + "status INTEGER "
                + ");";
        db.execSQL(queryUserTable);

        // merchant_id also appears in user_table, which is the only link between a user row and
        // its merchant; no foreign key enforces it.
        String queryPlanTable = "CREATE TABLE IF NOT EXISTS "
                + "merchant_table" + " "
                + "(" + "merchant_id INTEGER PRIMARY KEY, "
                + "merchant_planId INTEGER , " + "merchant_business_id INTEGER , "
                + "merchant_industry_id TEXT , " + "merchant_industry_name TEXT , "
                + "merchant_category_id TEXT , " + "merchant_category_name TEXT , "
                + "merchant_sub_category_id INTEGER , " + "merchant_sub_category" + " INTEGER , "
                + "merchant_sub_category_name TEXT , " + "merchant_country_code TEXT , "
                + "merchant_state_id INTEGER , " + "merchant_city_id INTEGER , "
                + "merchant_area_id INTEGER , " + "merchant_company_name TEXT , "
                + "merchant_pan_number TEXT , " + "merchant_yearly_revenue INTEGER , "
                + "merchant_status INTEGER "
                + ");";
        db.execSQL(queryPlanTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no migration: all tables are dropped and rebuilt empty, so cached rows must be
        // fetched again.
        dropAllTables(db);
    }

    private void dropAllTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + INDUSTRY_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + STATE_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + "user_table");
        // The drops run first so that onCreate's IF NOT EXISTS statements actually create the
        // tables afresh.
        db.execSQL("DROP TABLE IF EXISTS " + "merchant_table");
        // Create tables again
        onCreate(db);
    }

    /**
     * Clears only user and merchant rows and keeps the industry and state lookups. Unlike the
     * readers, it does not close db.
     */
    public void deleteAllMerchantData(SQLiteDatabase db) {
        db.execSQL("DELETE FROM user_table");
        db.execSQL("DELETE FROM merchant_table");
    }

    public int readNumberOfIndustry(SQLiteDatabase db) {
        String query = "select count(*) from " + INDUSTRY_TABLE;
        Cursor cursor = db.rawQuery(query, null);
        int rowCount = 0;
        // count(*) returns exactly one row, so the loop runs once; rowCount stays 0 if the cursor
        // is null.
        while (cursor != null && cursor.moveToNext()) {
            rowCount = cursor.getInt(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return rowCount;
    }

    /**
     * INSERT OR REPLACE replaces an existing row with the same industry_id, so repeated syncs do
     * not fail on duplicates. Each row is its own statement with no surrounding transaction.
     */
    public void insertOrUpdateIndustries(ArrayList<Industry> industries, SQLiteDatabase db) {
        for (Industry industry : industries) {
            String query = "INSERT OR REPLACE INTO " + INDUSTRY_TABLE + " VALUES ( "
                    + "?, "
                    + "?, "
                    + "?, "
                    + "?, "
                    + "? "
                    + ");";
            // Every value is bound as a string. INTEGER column affinity turns numeric strings such
            // as "12" back into integers. A null name becomes the text "null", so the not-null
            // constraint never rejects it.
            db.execSQL(query, new Object[]{
                    String.valueOf(industry.getIndustryID()),
                    String.valueOf(industry.getIndustryName()),
                    String.valueOf(industry.getIndustryUpdatedAt()),
                    String.valueOf(industry.getIndustryParentID()),
                    String.valueOf(industry.getIndustryLevel())});
        }
        // Closes the caller's handle, so it cannot be reused after this call.
        db.close();
    }

    /**
     * Works the same way as insertOrUpdateIndustries: rows are replaced by state_id, and values
     * are bound positionally as strings.
     */
    public void insertOrUpdateState(ArrayList<State> states, SQLiteDatabase db) {
        for (State state : states) {
            String query = "INSERT OR REPLACE INTO " + STATE_TABLE + " VALUES ( "
                    + "?, "
                    + "?, "
                    + "?, "
                    + "? "
                    + ");";
            db.execSQL(query, new Object[]{
                    String.valueOf(state.getStateId()),
                    String.valueOf(state.getStateName()),
                    String.valueOf(state.getCountryId()),
                    String.valueOf(state.getCountryAlphaCode())});
        }
        db.close();
    }


    public ArrayList<Industry> readIndustriesWhereParentID(SQLiteDatabase db, int parentID) {
        ArrayList<Industry> industries = new ArrayList<>();
        // parentID is an int, so it can only inject a number. The quoted literal such as '5' is
        // converted by the column's INTEGER affinity before comparison. Results come back sorted
        // by name.
        String query = "select * from " + INDUSTRY_TABLE + " where " + INDUSTRY_PARENT_ID + " = '" + parentID + "' " + " ORDER BY " + INDUSTRY_NAME;
        Cursor cursor = db.rawQuery(query, null);

        while (cursor != null && cursor.moveToNext()) {
            Industry industry = new Industry();
            industry.setIndustryID(cursor.getInt(cursor.getColumnIndex("industry_id")));
            industry.setIndustryParentID(cursor.getInt(cursor.getColumnIndex("industry_parent_id")));
            industry.setIndustryLevel(cursor.getInt(cursor.getColumnIndex("industry_level")));
            industry.setIndustryUpdatedAt(cursor.getInt(cursor.getColumnIndex("industry_updated_at")));
            industry.setIndustryName(cursor.getString(cursor.getColumnIndex("industry_name")));
            industries.add(industry);
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return industries;
    }

    /**
     * condition is pasted verbatim after WHERE and must be a complete SQL expression, e.g.
     * "industry_level = 2"; an empty or null condition leaves a dangling WHERE and the query
     * fails.
     */
    public ArrayList<Industry> readIndustryWithCondition(SQLiteDatabase db, String condition) {

        ArrayList<Industry> industries = new ArrayList<>();

        // buildQueryString only renders the equivalent SQL for the log; the query actually run is
        // built separately below.
        Log.i("DBhelper", "readIndustryWithCondition : " + SQLiteQueryBuilder.buildQueryString(false,
                INDUSTRY_TABLE, null, condition, null, null, INDUSTRY_NAME, null));

        String query = "select * from " + INDUSTRY_TABLE + " where " + condition + " " + " ORDER BY " + INDUSTRY_NAME;

        Cursor cursor = db.rawQuery(query, null);

        while (cursor != null && cursor.moveToNext()) {
            Industry industry = new Industry();
            industry.setIndustryID(cursor.getInt(cursor.getColumnIndex("industry_id")));
            industry.setIndustryParentID(cursor.getInt(cursor.getColumnIndex("industry_parent_id")));
            industry.setIndustryLevel(cursor.getInt(cursor.getColumnIndex("industry_level")));
            industry.setIndustryUpdatedAt(cursor.getInt(cursor.getColumnIndex("industry_updated_at")));
            industry.setIndustryName(cursor.getString(cursor.getColumnIndex("industry_name")));
            industries.add(industry);
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return industries;
    }

    /**
     * Runs any SQL the caller passes and returns the cursor still open; the caller owns both the
     * cursor and db and must close them.
     */
    public Cursor test(SQLiteDatabase db, String testQuery) {

        return db.rawQuery(testQuery, null);
    }

    public ArrayList<State> readState(SQLiteDatabase db, String countryAlphaCode) {
        ArrayList<State> states = new ArrayList<>();
        String query = "select * from " + STATE_TABLE
                + " where "
                + COUNTRY_ALPHA_CODE + " = ?";
        // The alpha code is bound as a parameter, so no quoting is needed. A null argument becomes
        // the string "null" and matches no normal row.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(countryAlphaCode)});

        while (cursor != null && cursor.moveToNext()) {
            State state = new State();

            state.setStateId(cursor.getInt(cursor.getColumnIndex("state_id")));
            state.setCountryId(cursor.getInt(cursor.getColumnIndex("country_id")));
            state.setStateName(cursor.getString(cursor.getColumnIndex("state_name")));
            // Copies the argument instead of reading the column, which is the same value for every
            // row the WHERE clause matched.
            state.setCountryAlphaCode(countryAlphaCode);

            states.add(state);
        }
        if (cursor != null) {
            cursor.close();
        }

        db.close();
        return states;
    }

    /**
     * The Callable runs each time the Observable is subscribed, on the subscribing thread unless a
     * scheduler is applied. Its return value is emitted once, followed by onCompleted, and any
     * exception goes to onError instead.
     */
    public static <T> Observable<T> makeObservable(final Callable<T> func) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    subscriber.onNext(func.call());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                    e.printStackTrace();
                }
            }
        })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                });
    }

}
