/*
 * Reads and writes customers in the SQLite table defined by CustomerContract. Each query method
 * wraps a Callable that opens a readable database and returns a cursor, subscribes it on the io
 * scheduler, and maps the cursor through one shared function that builds a Customer per row and
 * closes the cursor. Saving goes through one private method shared by the single and list
 * variants. That method skips customers without an id and replaces any row with the same id.
 */
package com.valredex.payments.database.customers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.valredex.payments.database.DBHelper;
import com.valredex.payments.database.preferences.IOUtils;
import com.valredex.payments.model.Customer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pos.valredex.com.database.DatabaseUtility;
import pos.valredex.com.user_merchant.DatabaseHelper;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CustomerDataSource
{

    private DBHelper databaseHelper;
    /**
     * Reassigned by each query as it runs, so it refers to whichever readable database was opened
     * last.
     */
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Built once in the constructor and shared by both query methods.
     */
    private Func1<Cursor, List<Customer>> mTaskMapperFunction;

    private CustomerDataSource(Context context)
    {

        this.databaseHelper = DBHelper.getInstance(context);

        // There is no try block here, so an exception while reading becomes an onError for the
        // subscriber instead of a null list.
        this.mTaskMapperFunction = cursor -> {

            List<Customer> customers = new ArrayList<>();
            // Starts before the first row, so an empty result returns an empty list.
            while (cursor.moveToNext())
            {

                Customer customer = new Customer();
                customer.setCustomerId(DatabaseUtility.getString(cursor, CustomerContract.CustomerEntry.COLUMN_CUSTOMER_ID));
                customer.setFirstName(DatabaseUtility.getString(cursor, CustomerContract.CustomerEntry.COLUMN_CUSTOMER_FIRST_NAME));
                customer.setLastName(DatabaseUtility.getString(cursor, CustomerContract.CustomerEntry.COLUMN_CUSTOMER_LAST_NAME));
                customer.setDob(DatabaseUtility.getString(cursor, CustomerContract.CustomerEntry.COLUMN_CUSTOMER_DOB));
                customer.setAnniversary(DatabaseUtility.getString(cursor, CustomerContract.CustomerEntry.COLUMN_CUSTOMER_ANNIVERSARY));
                customer.setEmail(DatabaseUtility.getString(cursor, CustomerContract.CustomerEntry.COLUMN_CUSTOMER_EMAIL));
                customer.setPhoneNumber(DatabaseUtility.getString(cursor, CustomerContract.CustomerEntry.COLUMN_CUSTOMER_MOBILE_NUMBER));
                customer.setLoyaltyPoints(DatabaseUtility.getInt(cursor, CustomerContract.CustomerEntry.COLUMN_CUSTOMER_LOYALTY_POINTS));
                customer.setCreditBalance(DatabaseUtility.getDouble(cursor, CustomerContract.CustomerEntry.COLUMN_CUSTOMER_CREDIT_BALANCE));
                customer.setCreditLimit(DatabaseUtility.getDouble(cursor, CustomerContract.CustomerEntry.COLUMN_CUSTOMER_CREDIT_LIMIT));
                customer.setAddress1(DatabaseUtility.getString(cursor, CustomerContract.CustomerEntry.COLUMN_CUSTOMER_ADDRESS_1));
                customer.setAddress2(DatabaseUtility.getString(cursor, CustomerContract.CustomerEntry.COLUMN_CUSTOMER_ADDRESS_2));
                customer.setProfilePic(DatabaseUtility.getString(cursor, CustomerContract.CustomerEntry.COLUMN_CUSTOMER_PIC));
                customer.setCityId(DatabaseUtility.getInt(cursor, CustomerContract.CustomerEntry.COLUMN_CUSTOMER_CITY_ID));
                customer.setStateId(DatabaseUtility.getInt(cursor, CustomerContract.CustomerEntry.COLUMN_CUSTOMER_STATE_ID));
                customer.setPincode(DatabaseUtility.getString(cursor, CustomerContract.CustomerEntry.COLUMN_CUSTOMER_PINCODE));
                customer.setCreditEnabled(DatabaseUtility.getBoolean(cursor, CustomerContract.CustomerEntry.COLUMN_CUSTOMER_CREDIT_ENABLED));
                customer.setStatus(DatabaseUtility.getInt(cursor, CustomerContract.CustomerEntry.COLUMN_NAME_STATUS));

                customers.add(customer);
            }
            // Closed after the loop, once every row has been copied into a Customer.
            IOUtils.closeQuietly(cursor);
            return customers;
        };
    }

    /**
     * Creates a new data source on every call rather than returning a shared instance.
     */
    public static CustomerDataSource getInstance(Context context)
    {
        return new CustomerDataSource(context);
    }


    /**
     * Returns all customers sorted by first name, ignoring case. For example, "alice", "Bob" and
     * "carl" come out in that order, where plain sorting would put "Bob" first.
     */
    public Observable<List<Customer>> getCustomers()
    {
        return DatabaseHelper.makeObservable(new Callable<Cursor>() {
            @Override
            public Cursor call() throws Exception
            {

                sqLiteDatabase = databaseHelper.getReadableDatabase();
                String query = "SELECT * FROM " + CustomerContract.CustomerEntry.TABLE_NAME + " ORDER BY " + CustomerContract.CustomerEntry.COLUMN_CUSTOMER_FIRST_NAME + " COLLATE NOCASE ASC";

                Cursor cursor = sqLiteDatabase.rawQuery(query, null);
                return cursor;
            }
        })
                .subscribeOn(Schedulers.io())
                .map(mTaskMapperFunction);
    }

    /**
     * Matches customers whose first or last name contains the keyword. For example, "an" matches
     * the first name "Anita" and the last name "Khan", because SQLite LIKE ignores ASCII case by
     * default. An empty keyword gives "%%", which matches every row with a non-null name.
     */
    public Observable<List<Customer>> getCustomers(String keyword)
    {
        return DatabaseHelper.makeObservable(new Callable<Cursor>() {
            @Override
            public Cursor call() throws Exception
            {

                sqLiteDatabase = databaseHelper.getReadableDatabase();
                String query = "SELECT * FROM " + CustomerContract.CustomerEntry.TABLE_NAME
                        + " WHERE "
                        + CustomerContract.CustomerEntry.COLUMN_CUSTOMER_FIRST_NAME
                        + " LIKE ?"
                        + " OR "
                        + CustomerContract.CustomerEntry.COLUMN_CUSTOMER_LAST_NAME
                        + " LIKE ? ";
                // String concatenation turns a null keyword into "%null%", so it searches for that
                // literal text.
                String pattern = "%" + keyword + "%";

                // Binding the pattern keeps quotes in the keyword from changing the SQL. A % or _
                // typed in the keyword still acts as a wildcard.
                Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{pattern, pattern});
                return cursor;
            }
        })
                .subscribeOn(Schedulers.io())
                .map(mTaskMapperFunction);
    }

    public void saveCustomer(Customer customer, final int status)
    {
        SQLiteDatabase database = this.databaseHelper.getWritableDatabase();
        saveCustomer(database, customer, status);
    }

    /**
     * Fetches one writable database and saves each customer with it. No transaction wraps the
     * loop, so each insert commits on its own. A null list throws NullPointerException when the
     * loop starts.
     */
    public void saveCustomers(List<Customer> customers, final int status)
    {

        SQLiteDatabase database = this.databaseHelper.getWritableDatabase();
        for (Customer customer : customers)
        {
            saveCustomer(database, customer, status);
        }
    }

    /**
     * Customers that are null or have an empty id are skipped silently, because the id is the
     * table's primary key.
     */
    private void saveCustomer(SQLiteDatabase database, final Customer customer, final int status)
    {
        if (customer != null && !TextUtils.isEmpty(customer.getCustomerId()))
        {

            // The status argument is written instead of any status the customer object already
            // holds.
            ContentValues customerEntity = new Customer.Builder()
                    .customerId(customer.getCustomerId())
                    .firstName(customer.getFirstName())
                    .lastName(customer.getLastName())
                    .email(customer.getEmail())
                    .phoneNumber(customer.getPhoneNumber())
                    .address1(customer.getAddress1())
                    .address2(customer.getAddress2())
                    .cityId(customer.getCityId())
                    .stateId(customer.getStateId())
                    .pincode(customer.getPincode())
                    .dob(customer.getDob())
                    .anniversary(customer.getAnniversary())
                    .profilePic(customer.getProfilePic())
                    .creditLimit(customer.getCreditLimit())
                    .loyaltyPoints(customer.getLoyaltyPoints())
                    .creditBalance(customer.getCreditBalance())
                    .creditEnabled(customer.isCreditEnabled())
                    .status(status)
                    .build();


            // CONFLICT_REPLACE removes an existing row with the same customerId before inserting,
            // so saving the same customer again updates it rather than adding a duplicate.
            database.insertWithOnConflict(
                    CustomerContract.CustomerEntry.TABLE_NAME,
                    null,
                    customerEntity,
                    SQLiteDatabase.CONFLICT_REPLACE
            );
        }
    }

}
