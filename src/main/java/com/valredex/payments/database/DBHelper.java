/*
 * Provides one shared SQLite helper for the app's local store. On first creation it builds
 * fourteen tables, and on every writable open it turns on foreign-key enforcement. Any version
 * upgrade drops and recreates every table. It also clears the merchant tables on demand, runs raw
 * queries, and wraps a Callable in an Rx Observable that emits one result or one error per
 * subscription.
 */
package com.valredex.payments.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;

/**
 * SQLiteOpenHelper to provide the database connection.
 * Provides the functionality to create instance of the
 * current database.
 */
public class DBHelper extends SQLiteOpenHelper {

    /*
    *  Instance of the sql database
    */
    private static volatile DBHelper INSTANCE = null;

    /*
    * Version of the current database and increase it on upgrade
    */
    private static final int DATABASE_VERSION = 207;

    /*
    * Name of the current database
    */
    public static final String DATABASE_NAME = "valredex.db";

    /*
    * Synchronized instance of the database.
    */
    public synchronized static DBHelper getInstance(Context context) {

        // Because the method is synchronized, concurrent first calls still create one instance.
        // Only the context from the first call is used, and later arguments are ignored.
        if (INSTANCE == null) {

            INSTANCE = new DBHelper(context);

        }

        return INSTANCE;
    }

    /*
    * Initialize the database as a constructor.
    */
    private DBHelper(Context context) {

        // A null factory means default cursors are used. The stored version is compared against
        // DATABASE_VERSION to decide whether onUpgrade runs.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // SQLite keeps foreign-key enforcement per connection and leaves it off by default, so
        // each writable connection switches it on here. Read-only connections are skipped.
        if (!db.isReadOnly()) {
            // Enable foreign key constraints
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    /**
     * Method to create the database first time (Table creation)
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        //Enable foreign key constraints
        db.execSQL("PRAGMA foreign_keys=ON;");

        // IF NOT EXISTS lets this whole method run again from dropAllTables without failing on
        // tables that are already there.
        db.execSQL("CREATE TABLE IF NOT EXISTS offline_transaction_table (transaction_id TEXT PRIMARY KEY, transaction_currency_id INTEGER , user_id INTEGER , transaction_amount REAL , transaction_sub_amount REAL , transaction_tip_amount REAL , transaction_total_discount REAL , transaction_location TEXT ,transaction_credit_payment_ids TEXT ,transaction_custom_fields TEXT ,user_name TEXT ,transaction_created_at INTEGER ,transaction_order TEXT );");
        db.execSQL("CREATE TABLE IF NOT EXISTS device_table (merchant_id INTEGER, user_id INTEGER , device_id INTEGER PRIMARY KEY,  user_device_tid TEXT , user_device_mid TEXT , device_username TEXT , device_app_key TEXT , device_password TEXT , device_app_id TEXT , device_hid TEXT , device_salt_key TEXT , device_processor_id INTEGER , device_serial_number TEXT , device_type_name TEXT , device_rennetix_merchantId TEXT , device_manufacture_id TEXT , device_type_id INTEGER , device_active INTEGER );");
        // Inserting a row whose (user_id, setting_id, merchant_id) already exists replaces the old
        // row instead of raising a constraint error.
        db.execSQL("CREATE TABLE IF NOT EXISTS user_setting_table (user_id INTEGER, merchant_id INTEGER , setting_name TEXT , setting_value TEXT , setting_id INTEGER  PRIMARY KEY, is_editable INTEGER , status INTEGER , UNIQUE (user_id, setting_id, merchant_id) ON CONFLICT REPLACE);");
        // product_tax_id is UNIQUE because tax_relation_table references it as a foreign-key
        // parent, and SQLite requires a parent key to be unique.
        db.execSQL("CREATE TABLE IF NOT EXISTS product_tax_table (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL , product_tax_id INTEGER  UNIQUE , merchant_id INTEGER , updated_at INTEGER , tax_included_service INTEGER , product_tax_name TEXT , product_tax_mode TEXT , product_tax_type TEXT , tax_scope TEXT , tax_applicable_for TEXT , product_tax_value REAL , tax_status INTEGER );");
        // product_id is UNIQUE so that tax_relation_table and product_variant_table can reference
        // it as a foreign-key parent.
        db.execSQL("CREATE TABLE IF NOT EXISTS product_table (product_id TEXT UNIQUE , merchant_id INTEGER , updated_at INTEGER , product_store_id INTEGER , product_name TEXT , product_description TEXT , product_attributes TEXT , product_category TEXT , product_manufactures TEXT , product_distributors TEXT , product_media TEXT , product_tax TEXT , product_variant TEXT , product_unit_type TEXT , product_unit_abbreviation TEXT , product_label TEXT , product_color TEXT , product_hsn_code TEXT , product_status INTEGER );");
        // Changing a tax id or product id rewrites the matching relation rows. There is no ON
        // DELETE action, so with enforcement on, deleting a still-referenced tax or product fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS tax_relation_table ( tax_id INTEGER REFERENCES product_tax_table ( product_tax_id )   ON UPDATE CASCADE  , product_id TEXT REFERENCES product_table ( product_id )   ON UPDATE CASCADE  , PRIMARY KEY ( product_id, tax_id ));");
        // Deleting a product also deletes its variants, and changing its id updates them.
        db.execSQL("CREATE TABLE IF NOT EXISTS product_variant_table (variant_id TEXT PRIMARY KEY, product_id TEXT  REFERENCES product_table ( product_id )   ON UPDATE CASCADE ON DELETE CASCADE , attribute_1 TEXT , attribute_2 TEXT , attribute_3 TEXT , attribute_4 TEXT , attribute_5 TEXT , attribute_6 TEXT , attribute_7 TEXT , attribute_8 TEXT , attribute_9 TEXT , attribute_10 TEXT , attribute_11 TEXT , attribute_12 TEXT , attribute_13 TEXT , attribute_14 TEXT , attribute_15 TEXT , attribute_16 TEXT , attribute_17 TEXT , attribute_18 TEXT , attribute_19 TEXT , attribute_20 TEXT , attribute_21 TEXT , variant_name TEXT , product_sku TEXT , variant_upc TEXT , variant_hsn_code TEXT , product_discount_type TEXT , product_threshold REAL , product_inventory REAL , product_selling_price REAL , product_buying_price REAL , product_mrp REAL , product_discount REAL , merchant_id INT , updated_at INTEGER , status INTEGER );");
        db.execSQL("CREATE TABLE IF NOT EXISTS units (abbreviation TEXT PRIMARY KEY, precision INTEGER , unit_name TEXT , unit_type_name TEXT  );");
        db.execSQL("CREATE TABLE IF NOT EXISTS product_category_table (product_category_id INTEGER PRIMARY KEY, store_id INTEGER , updated_at INTEGER , parent_category_at INTEGER , product_category_name TEXT , product_category_color TEXT , merchant_status INTEGER );");
        db.execSQL("CREATE TABLE IF NOT EXISTS history_table(paymentId INTEGER PRIMARY KEY, merchantId INTEGER, userId INTEGER, paymentStatusId INTEGER, updated_at INTEGER, created_at INTEGER, status INTEGER, paymentAmount DOUBLE ,loyaltyDiscount DOUBLE ,paymentDate TEXT ,transactionDetails TEXT ,customFieldsDetails TEXT ,invoiceNumber TEXT ,orderDetails TEXT ,orderId TEXT )");
        // A message is stored as numbered parts under one message_id. Receiving the same part
        // again replaces it instead of adding a duplicate.
        db.execSQL("CREATE TABLE IF NOT EXISTS sync_message_table (message_id TEXT , total_messages INTEGER , message_number INTEGER , message_content TEXT , UNIQUE (message_id, message_number) ON CONFLICT REPLACE);");
        db.execSQL("CREATE TABLE IF NOT EXISTS notification_table(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL , notificationId TEXT  UNIQUE , title TEXT, merchant_id INTEGER , body TEXT, type TEXT, receiver TEXT, date TEXT, time TEXT ,isscheduled TEXT ,status TEXT ,createduserid TEXT ,updateduserid TEXT ,updated_at TEXT ,createdat TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS save_transaction_table(id TEXT PRIMARY KEY, merchantId INTEGER, userId INTEGER, updated_at INTEGER, created_at INTEGER, contactNo TEXT ,billNo INTEGER ,cartItemsjson TEXT ,productIdjson TEXT ,netAmount REAL ,deliveryCharges REAL ,generalDiscountType TEXT ,generalDiscountValue REAL )");
        db.execSQL("CREATE TABLE IF NOT EXISTS customer_table(customerId TEXT PRIMARY KEY, customerFirstName TEXT, customerLastName TEXT, customerDOB TEXT, customerAnniversary TEXT, customerEmail TEXT, customerMobileNumber TEXT, customerLoyaltyPoints INTEGER, customerCreditBalance DOUBLE, customerLimit DOUBLE, customerAddress1 TEXT, customerAddress2 TEXT, customerPic TEXT, customerStateId INTEGER, customerCityId INTEGER, customerPincode TEXT, customerCreditEnabled INTEGER, merchantId INTEGER, status INTEGER, customerAreaId INTEGER )");


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Every upgrade discards all local rows, including offline_transaction_table, and rebuilds
        // the empty schema regardless of oldVersion.
        dropAllTables(db);

    }

    private void dropAllTables(SQLiteDatabase db) {

        db.execSQL("DROP TABLE IF EXISTS offline_transaction_table");
        db.execSQL("DROP TABLE IF EXISTS device_table");
        db.execSQL("DROP TABLE IF EXISTS user_setting_table");
        db.execSQL("DROP TABLE IF EXISTS product_tax_table");
        db.execSQL("DROP TABLE IF EXISTS product_table");
        db.execSQL("DROP TABLE IF EXISTS tax_relation_table");
        db.execSQL("DROP TABLE IF EXISTS product_variant_table");
        db.execSQL("DROP TABLE IF EXISTS product_category_table");
        db.execSQL("DROP TABLE IF EXISTS sync_message_table");
        db.execSQL("DROP TABLE IF EXISTS history_table");
        db.execSQL("DROP TABLE IF EXISTS units");
        db.execSQL("DROP TABLE IF EXISTS notification_table");
        db.execSQL("DROP TABLE IF EXISTS save_transaction_table");
        db.execSQL("DROP TABLE IF EXISTS customer_table");
        // The schema is recreated right after the drops, so the database is never left without
        // tables.
        onCreate(db);
    }

    /**
     * Method to clear the merchant data tables.
     */
    public void deleteAllMerchantData(SQLiteDatabase db) {
        // Child tables are emptied before their parents, for example tax_relation_table and
        // product_variant_table before product_table and product_tax_table, so foreign-key checks
        // do not reject the deletes. offline_transaction_table is not cleared.
        db.execSQL("DELETE FROM device_table");
        db.execSQL("DELETE FROM user_setting_table");
        db.execSQL("DELETE FROM units");
        db.execSQL("DELETE FROM tax_relation_table");
        db.execSQL("DELETE FROM product_variant_table");
        db.execSQL("DELETE FROM product_category_table");
        db.execSQL("DELETE FROM product_table");
        db.execSQL("DELETE FROM product_tax_table");
        db.execSQL("DELETE FROM history_table");
        db.execSQL("DELETE FROM sync_message_table");
        db.execSQL("DELETE FROM notification_table");
        db.execSQL("DELETE FROM save_transaction_table");
        db.execSQL("DELETE FROM customer_table");
    }


    /**
     * Method returns a cursor to the given sql statement.
     *
     * @param db  Instance of current database.
     * @param sql Sql query for data retrieval.
     * @return cursor to the given query.
     */

    public Cursor test(SQLiteDatabase db, String sql) {

        // No selection arguments are bound, so the SQL must be complete as given. The caller owns
        // the returned cursor and must close it.
        Cursor cursor = db.rawQuery(sql, null);
        return cursor;
    }


    /**
     * Creates an observable that allows converting any database operation to asynchronous
     */
    public static <T> Observable<T> makeObservable(final Callable<T> func) {
        // The OnSubscribe body runs on each subscribe, so func is called once per subscription on
        // the subscribing thread. Subscribing twice runs the database work twice.
        return Observable.create(
                new Observable.OnSubscribe<T>() {
                    @Override
                    public void call(Subscriber<? super T> subscriber) {
                        try {
                            // Exactly one value followed by completion, or one error, is
                            // emitted.
                            subscriber.onNext(func.call());
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            // Any Exception thrown by func.call() or by the subscriber's onNext
                            // ends up here. In that case onCompleted is not reached, so the
                            // subscriber sees only the error.
                            subscriber.onError(e);
                            e.printStackTrace();
                        }
                    }
                }).doOnUnsubscribe(new Action0() {
            @Override
            public void call() {

            }
        });
    }
}
