/*
 * Reads and writes category rows in the table defined by CategoryContract. getCategories wraps a
 * SELECT in a callable passed to DatabaseHelper.makeObservable, subscribes it on the RxJava io
 * scheduler, and maps the resulting cursor to Category objects. The mapping uses a mapper built
 * once in the constructor. saveCategory upserts one row by category id, getUpdatedAt reads the
 * newest updated_at for one merchant, and updateCategory changes the row with one id. getInstance
 * builds a fresh instance on every call, each with its own helper reference and mapper.
 */
package com.valredex.payments.database.products.category;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.valredex.payments.database.DBHelper;
import com.valredex.payments.database.preferences.IOUtils;
import com.valredex.payments.model.inventory.Category;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pos.valredex.com.database.DatabaseUtility;
import pos.valredex.com.user_merchant.DatabaseHelper;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CategoryDataSource {

    private DBHelper databaseHelper;

    /**
     * Consumes the whole cursor and closes it, so subscribers to getCategories receive only the
     * finished list and never the cursor.
     */
    private Func1<Cursor, List<Category>> mTaskMapperFunction;
    private SQLiteDatabase sqLiteDatabase;

    private CategoryDataSource(Context context) {

        databaseHelper = DBHelper.getInstance(context);
        mTaskMapperFunction = new Func1<Cursor, List<Category>>() {
            @Override
            public List<Category> call(Cursor cursor) {
                List<Category> categoryList = new ArrayList<>();

                // A new cursor starts before the first row, so moveToNext visits every row in
                // order. An empty result yields an empty list.
                while (cursor.moveToNext()) {
                    int category_id = DatabaseUtility.getInt(cursor, CategoryContract.CategoryEntry.COLUMN_NAME_CATEGORY_ID);
                    int updatedAt = DatabaseUtility.getInt(cursor, CategoryContract.CategoryEntry.COLUMN_NAME_UPDATED_AT);
                    int parent_id = DatabaseUtility.getInt(cursor, CategoryContract.CategoryEntry.COLUMN_NAME_PARENT_ID);
                    String category_name = DatabaseUtility.getString(cursor, CategoryContract.CategoryEntry.COLUMN_NAME_CATEGORY_NAME);

                    // Rows whose name is exactly "Uncategorized" are dropped from the result. This
                    // check is case-sensitive, so "uncategorized" would still be kept.
                    if (category_name.equals("Uncategorized"))
                    {
                        continue;
                    }

                    String category_color = DatabaseUtility.getString(cursor, CategoryContract.CategoryEntry.COLUMN_NAME_CATEGORY_COLOR);

                    Category category = new Category();
                    category.setproductCategoryColor(category_color);
                    category.setCategoryId(category_id);
                    category.setParentProductCategoryId(parent_id);
                    category.setUpdated_at(updatedAt);
                    category.setCategoryName(category_name);

                    categoryList.add(category);
                }
                // Closed after the last row; the cursor is closed here and not by the callable
                // that opened it.
                IOUtils.closeQuietly(cursor);
                return categoryList;
            }
        };
    }

    /**
     * No caching: two calls return two separate instances.
     */
    public static CategoryDataSource getInstance(Context context) {
        return new CategoryDataSource(context);
    }

    /**
     * clause is pasted verbatim after WHERE, so it must be a complete SQL condition and must not
     * be empty. For example, "parent_category_at = 0" gives "SELECT
     * product_category_id,updated_at,parent_category_at,product_category_color,product_category_name
     * FROM product_category_table WHERE parent_category_at = 0". store_id and merchant_status are
     * not selected, and the mapper does not read them.
     */
    public Observable<List<Category>> getCategories(final String clause) {
        return DatabaseHelper.makeObservable(new Callable<Cursor>() {
            @Override
            public Cursor call() throws Exception {
                // The database is opened inside the callable, not when getCategories itself is
                // called.
                sqLiteDatabase = databaseHelper.getReadableDatabase();
                String query;
                Cursor cursor;
                try {

                    query = String.format("SELECT %s FROM %s WHERE %s",
                            TextUtils.join(",", new String[]{
                                    CategoryContract.CategoryEntry.COLUMN_NAME_CATEGORY_ID,
                                    CategoryContract.CategoryEntry.COLUMN_NAME_UPDATED_AT,
                                    CategoryContract.CategoryEntry.COLUMN_NAME_PARENT_ID,
                                    CategoryContract.CategoryEntry.COLUMN_NAME_CATEGORY_COLOR,
                                    CategoryContract.CategoryEntry.COLUMN_NAME_CATEGORY_NAME
                            }),
                            CategoryContract.CategoryEntry.TABLE_NAME,
                            clause
                    );
                    cursor = sqLiteDatabase.rawQuery(query, null);
                    return cursor;
                } catch (Exception e) {
                    // Rethrows the original exception unchanged, so call() fails with the query
                    // error itself.
                    throw e;
                }
            }
        }).subscribeOn(Schedulers.io()).map(mTaskMapperFunction);
    }

    /**
     * merchant_id goes into the store_id column and inserted into merchant_status.
     * CONFLICT_REPLACE makes a second save of the same category id, say 7, leave one row holding
     * the second call's values.
     */
    public void saveCategory(Category model, int inserted, int merchant_id) {
        SQLiteDatabase database = databaseHelper.getWritableDatabase();

        ContentValues values = new Category.Builder()
                .id(model.getCategoryId())
                .color(model.getproductCategoryColor())
                .name(model.getCategoryName())
                .updated_at(model.getUpdated_at())
                .parentId(model.getParentProductCategoryId())
                .merchantId(merchant_id)
                .status(inserted)
                .build();

        database.insertWithOnConflict(CategoryContract.CategoryEntry.TABLE_NAME, null,
                values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns the largest updated_at among rows whose store_id equals merchantId. If the query
     * throws, it returns 0.
     */
    public int getUpdatedAt(int merchantId)
    {
        int update = 0;

        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String last_updated = String.format("SELECT max(%s) as last_updated  FROM %s WHERE %s",
                CategoryContract.CategoryEntry.COLUMN_NAME_UPDATED_AT,
                CategoryContract.CategoryEntry.TABLE_NAME,
                CategoryContract.CategoryEntry.COLUMN_NAME_MERCHANT_ID + " = " + merchantId
        );
        Cursor cursor;
        try {
            cursor = db.rawQuery(last_updated, null);
            // An aggregate query with no GROUP BY returns exactly one row, so moveToFirst always
            // lands on the max value.
            cursor.moveToFirst();
            update = DatabaseUtility.getInt(cursor, "last_updated");
            IOUtils.closeQuietly(cursor);
        }catch (Exception e)
        {
            // Only logged; update keeps its initial 0.
            e.printStackTrace();
        }
        return update;
    }

    /**
     * Only the category whose id equals categoryId is updated.
     */
    public void updateCategory(ContentValues values, int categoryId) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // Only the columns present in values change. The id is an int joined into the WHERE text,
        // so no selection arguments are needed.
        db.update(CategoryContract.CategoryEntry.TABLE_NAME, values,
                CategoryContract.CategoryEntry.COLUMN_NAME_CATEGORY_ID + " = " + categoryId, null);
    }
}
