/*
 * Reads and writes product rows, their variants and their tax links in the local SQLite database,
 * and turns query results into Product or ManageInventoryModel objects. Query methods build SQL
 * text, run it on a readable database kept in the sqLiteDatabase field, and pass the Cursor to one
 * of two mappers. The Product mapper fetches each row's variants through VariantDataSource with
 * that same field, so the field must be set before mapping starts. Some queries defer their work
 * through DatabaseHelper.makeObservable, while others query at once and wrap the finished list
 * with Observable.just. saveProduct replaces the product row, then rebuilds its variant rows and,
 * when taxes are given, its tax links, all on one writable handle.
 */
package com.valredex.payments.database.products.product;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.database.DBHelper;
import com.valredex.payments.database.preferences.IOUtils;
import com.valredex.payments.database.products.tax.TaxDataSource;
import com.valredex.payments.database.products.units.UnitDataSource;
import com.valredex.payments.database.products.varaint.VariantDataSource;
import com.valredex.payments.inventory_manage.model.manage_product.ManageInventoryModel;
import com.valredex.payments.model.inventory.Attributes;
import com.valredex.payments.model.inventory.Product;
import com.valredex.payments.model.inventory.Tax;
import com.valredex.payments.model.inventory.Variant;
import com.valredex.payments.utility.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pos.valredex.com.database.DatabaseUtility;
import pos.valredex.com.user_merchant.DatabaseHelper;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ProductDataSource {

    private DBHelper databaseHelper;
    /**
     * Maps the joined product/variant cursor from getVariant to inventory rows, one model per
     * cursor row.
     */
    private Func1<Cursor, List<ManageInventoryModel>> mTaskMapperFunction1;
    /**
     * Maps a product_table cursor to full Product objects by delegating to mapCursorToProducts.
     */
    private Func1<Cursor, List<Product>> mTaskMapperFunction;
    /**
     * Set by each product query method and then reused by mapCursorToProducts for the per-row
     * variant lookup, so mapping must follow a query that assigned it.
     */
    SQLiteDatabase sqLiteDatabase;

    private ProductDataSource(Context context) {
        databaseHelper = DBHelper.getInstance(context);

        mTaskMapperFunction1 = new Func1<Cursor, List<ManageInventoryModel>>() {
            @Override
            public List<ManageInventoryModel> call(Cursor cursor) {
                List<ManageInventoryModel> list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    String variant_name;
                    // A blank variant name gives just the product name; otherwise the two are
                    // joined with a space, so "Shirt" and "Red" give "Shirt Red".
                    if(TextUtils.isEmpty((DatabaseUtility.getString(cursor, "variant_name")))) {
                        variant_name = DatabaseUtility.getString(cursor, "product_name");

                    } else {
                        variant_name = (DatabaseUtility.getString(cursor, "product_name")) + " "
                                + (DatabaseUtility.getString(cursor, "variant_name"));
                    }
                    ManageInventoryModel variantAdapterModel = new ManageInventoryModel();
                    variantAdapterModel.setVariantId(DatabaseUtility.getString(cursor, "variant_id"));
                    variantAdapterModel.setProductId(DatabaseUtility.getString(cursor, "product_id"));
                    variantAdapterModel.setVariantPrice(DatabaseUtility.getDouble(cursor, "product_selling_price"));
                    variantAdapterModel.setVariantName(variant_name);
                    variantAdapterModel.setVariantSKU(DatabaseUtility.getString(cursor, "product_sku"));
                    variantAdapterModel.setStatus(DatabaseUtility.getInt(cursor, "product_status"));
                    variantAdapterModel.setThresholdInventory(DatabaseUtility.getDouble(cursor, "product_threshold"));
                    variantAdapterModel.setInventory(DatabaseUtility.getDouble(cursor, "product_inventory"));
                    // Precision comes from the unit table, keyed by the row's unit abbreviation.
                    variantAdapterModel.setPrecision(UnitDataSource.getInstance(ValredexApplication.getInstance()).getPrecisionForUnit(DatabaseUtility.getString(cursor, "product_unit_abbreviation")));
                    list.add(variantAdapterModel);
                }
                // The mapper owns the cursor and closes it once every row has been read, so
                // callers must not reuse it.
                IOUtils.closeQuietly(cursor);
                return list;
            }
        };

        mTaskMapperFunction = new Func1<Cursor, List<Product>>() {
            @Override
            public List<Product> call(Cursor cursor) {
                return mapCursorToProducts(cursor);
            }
        };
    }

    /**
     * Builds one Product per cursor row, loading variants, taxes and JSON-encoded lists for each,
     * and closes the cursor when done.
     */
    private List<Product> mapCursorToProducts (Cursor cursor) {
        List<Product> products = new ArrayList<>();
        while (cursor.moveToNext()) {
            String productId = DatabaseUtility.getString(cursor, "product_id");
            VariantDataSource variantDataSource = VariantDataSource.getInstance(ValredexApplication.getInstance());

            // The id is quoted with sqlEscapeString because getVariant takes a raw WHERE text
            // rather than bound arguments.
            String whereStatement = "product_id" + " = " + DatabaseUtils.sqlEscapeString(productId);
            // The success callback reads columns from the cursor's current row, so it has to run
            // before the loop calls moveToNext again.
            variantDataSource.getVariant(whereStatement, sqLiteDatabase)
                    .subscribe(new Action1<ArrayList<Variant>>() {
                        @Override
                        public void call(ArrayList<Variant> variants) {
                            Product product = new Product();
                            // Taxes are read per product from the tax relation data, not from a
                            // product_table column.
                            ArrayList<Tax> taxes = TaxDataSource.getInstance(ValredexApplication.getInstance()).getTaxesBasedOnProductId(DatabaseUtility.getString(cursor, "product_id"));
                            Gson categoryGson = new Gson();
                            // product_category, product_manufactures and product_distributors hold
                            // JSON string arrays, as written by saveProduct, and are parsed back
                            // into lists here.
                            ArrayList<String> category = categoryGson.fromJson(DatabaseUtility.getString(cursor, "product_category"), new TypeToken<List<String>>() {}.getType());

                            Gson manufactureGson = new Gson();
                            ArrayList<String> manufactures = manufactureGson.fromJson(DatabaseUtility.getString(cursor, "product_manufactures"), new TypeToken<List<String>>(){}.getType());

                            Gson distributorsGson = new Gson();
                            ArrayList<String> distributors = distributorsGson.fromJson(DatabaseUtility.getString(cursor, "product_distributors"), new TypeToken<List<String>>(){}.getType());

                            Gson gson = new Gson();
                            // product_attributes holds a JSON object that Gson turns back into an
                            // Attributes instance.
                            Attributes attributes = gson.fromJson(DatabaseUtility.getString(cursor, "product_attributes"), Attributes.class);
                            product.setAttributes(attributes);
                            product.setCategories(category);
                            product.setTaxes(taxes);
                            product.setVariants(variants);

                            product.setManufactures(manufactures);
                            product.setDistributors(distributors);
                            product.setId(DatabaseUtility.getString(cursor, "product_id"));
                            product.setProductName(DatabaseUtility.getString(cursor, "product_name"));
                            product.setProductDescription(DatabaseUtility.getString(cursor, "product_description"));
                            product.setStoreLocationId(DatabaseUtility.getInt(cursor, "product_store_id"));
                            product.setUpdatedAt(DatabaseUtility.getInt(cursor, "updated_at"));
                            product.setMerchantId(DatabaseUtility.getInt(cursor, "merchant_id"));
                            product.setStatus(DatabaseUtility.getInt(cursor, "product_status"));
                            product.setMedia(DatabaseUtility.getString(cursor, "product_media"));
                            product.setUnitType(DatabaseUtility.getString(cursor, "product_unit_type"));
                            product.setUnit(DatabaseUtility.getString(cursor, "product_unit_abbreviation"));
                            // Precision is derived from the unit abbreviation just set on the
                            // product.
                            product.setPrecision(UnitDataSource.getInstance(ValredexApplication.getInstance()).getPrecisionForUnit(product.getUnit()));
                            product.setProductLabel(DatabaseUtility.getString(cursor, "product_label"));
                            product.setColor(DatabaseUtility.getString(cursor, "product_color"));
                            product.setHsnCode(DatabaseUtility.getString(cursor, "product_hsn_code"));
                            products.add(product);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On a variant lookup error the row is logged and skipped, so the
                            // returned list can be shorter than the cursor.
                            Log.d("", String.valueOf(throwable.getMessage()));
                            throwable.printStackTrace();
                        }
                    });

        }
        // The cursor is closed here after all rows, whether or not any product was added.
        IOUtils.closeQuietly(cursor);
        return products;
    }

    /**
     * Each call builds a new object with its own mappers and its own sqLiteDatabase field.
     */
    public static ProductDataSource getInstance(Context context) {
        return new ProductDataSource(context);
    }

    /**
     * Returns the largest updated_at among products of one store, or 0 when the query throws.
     */
    public int getLastUpdatedAt(int storeLocationId) {
        int lastUpdated = 0;
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String SELECT_STATEMENT = String.format("SELECT max(%s) as last_updated  FROM %s WHERE %s",
                "updated_at", "product_table", "product_store_id" + " = " + storeLocationId);
        try {
            Cursor cursor = db.rawQuery(SELECT_STATEMENT, null);
            // An aggregate query yields one row even for a store with no products, so moving to
            // the first row is expected to succeed.
            cursor.moveToFirst();
            lastUpdated = DatabaseUtility.getInt(cursor, "last_updated");
            IOUtils.closeQuietly(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastUpdated;
    }
    /**
     * Pages through variants joined with their products for one store, filtered by category and
     * search text, 60 rows per page at the given offset.
     */
    public Observable<List<ManageInventoryModel>> getVariant (final String categoryName,
                                                              final String searchString,
                                                              final int storeLocationId,
                                                              final int offset) {

        return DatabaseHelper.makeObservable(new Callable<Cursor>() {
            @Override
            public Cursor call() throws Exception {
                String search = "";
                String category = "";
                // Values for the LIKE placeholders, in query order
                List<String> selectionArgs = new ArrayList<>();

                // Joins each variant to its product; the other conditions are appended after it.
                String productJoin = "product_table.product_id = product_variant_table.product_id AND ";

                // Any category other than empty, "All" or "Uncategorized" is matched as a
                // substring of the JSON text in product_category, so "Tea" also matches a category
                // such as "Green Tea".
                if (!TextUtils.isEmpty(categoryName) && !categoryName.equals("All") && !categoryName.equals("Uncategorized")) {
                    category = "product_table.product_category LIKE ? AND ";
                    selectionArgs.add("%" + categoryName + "%");
                } else if (!TextUtils.isEmpty(categoryName) && categoryName.equals("Uncategorized")) {
                    // "Uncategorized" matches products whose category JSON contains an empty array
                    // "[]" or the literal word; empty or "All" adds no category filter.
                    category = " ( " + "product_category" + " LIKE '%[]%' OR " + "product_category" + " LIKE '%Uncategorized%' ) AND ";
                }

                // The same "%text%" pattern is bound three times so the text can match the product
                // name, the variant name or the SKU.
                if (!TextUtils.isEmpty(searchString)) {
                    search = "(product_table.product_name LIKE ? OR "
                            + "product_variant_table.variant_name LIKE ? OR "
                            + "product_sku LIKE ?) AND ";
                    selectionArgs.add("%" + searchString + "%");
                    selectionArgs.add("%" + searchString + "%");
                    selectionArgs.add("%" + searchString + "%");
                }

                // Products and variants with status 3 are left out of the result on both sides of
                // the join.
                String where_con = productJoin + category + search + " product_table.product_store_id = "
                        + storeLocationId + " AND product_table.product_status != 3 AND  product_variant_table.status != 3";
                sqLiteDatabase = databaseHelper.getReadableDatabase();
                String[] columns = {"product_name", "product_status",
                        "product_unit_abbreviation", "product_color", "product_label", "product_hsn_code",
                        "product_variant_table.product_id", "variant_id",
                        "variant_name", "product_inventory", "product_sku", "variant_hsn_code", "product_threshold",
                        "product_selling_price"};
                // Results are ordered by product name, then variant name, case-insensitively; with
                // offset 120 the query returns rows 121 to 180.
                String selectQuery = String.format
                        ("SELECT %s FROM %s ,%s WHERE %s  ORDER BY %s COLLATE NOCASE ASC , %s COLLATE NOCASE ASC LIMIT 60 OFFSET " + offset,
                                TextUtils.join(",", columns),
                                "product_table",
                                "product_variant_table", where_con, "product_name", "variant_name");
                Logger.v("Query", selectQuery);
                // Only the LIKE values are bound; store id and offset are integers placed directly
                // in the SQL text.
                Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, selectionArgs.toArray(new String[0]));
                return cursor;
            }
        }).map(mTaskMapperFunction1);
    }

    /**
     * Unlike the Observable-returning getProduct, queries and maps right away on the calling
     * thread and wraps the finished list.
     */
    public Observable<List<Product>> getProductSearch (String whereCondition, int offset) {
        sqLiteDatabase = databaseHelper.getReadableDatabase();
        Log.e("check",whereCondition);
        // whereCondition is inserted as SQL text, so it must be a complete expression with any
        // string values already quoted.
        String selectQuery = String.format("SELECT * FROM %s WHERE %s  ORDER BY %s COLLATE NOCASE ASC LIMIT 60 OFFSET " + offset,
                "product_table",
                whereCondition,
                "product_name");
        Log.w("getProduct", selectQuery);
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        return  Observable.just(mapCursorToProducts(cursor));
    }

    /**
     * Defers the query into a Callable given to makeObservable, then maps the cursor to products;
     * 60 rows per page, ordered by name.
     */
    public Observable<List<Product>> getProduct (final String whereCondition,final int offset) {
        return DatabaseHelper.makeObservable(new Callable<Cursor>() {
            @Override
            public Cursor call() throws Exception {
                // Assigned inside the Callable so mapCursorToProducts uses the same handle for the
                // variant lookups that follow.
                sqLiteDatabase = databaseHelper.getReadableDatabase();
                String selectQuery = String.format("SELECT * FROM %s WHERE %s  ORDER BY %s COLLATE NOCASE ASC LIMIT 60 OFFSET " + offset,
                        "product_table",
                        whereCondition,
                        "product_name");
                Log.w("getProduct", selectQuery);
                Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
                return cursor;
            }
        }).map(mTaskMapperFunction);
    }

    /**
     * Returns every product matching the raw WHERE text, without ordering or paging, on the
     * calling thread.
     */
    public List<Product> getProduct (String whereCondition) {
        sqLiteDatabase = databaseHelper.getReadableDatabase();
        String selectQuery = String.format("SELECT * FROM %s WHERE %s ",
                "product_table",
                whereCondition);
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);

        return mapCursorToProducts(cursor);
    }

    /**
     * Counts every row in product_table across all stores and merchants by loading them and
     * reading the cursor size.
     */
    public int getProductCount() {
        sqLiteDatabase = databaseHelper.getReadableDatabase();
        String selectQuery = String.format("SELECT * FROM %s ", "product_table");
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            IOUtils.closeQuietly(cursor);
        }
        return count;
    }

    public void getProductForUpc(String upc, final int storeLocationId) {
    }

    /*
    * Deletes the tax relations, the variants and the product row for the product ID.
    */
    public void deleteProduct(String productId) {
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        database.delete("tax_relation_table", "product_id" + " = ?", new String[]{productId});
        database.delete("product_variant_table", "product_id" + " = ?", new String[]{productId});
        database.delete("product_table", "product_id" + " = ?", new String[]{productId});
    }

    /**
     * Removes variants and then products belonging to one merchant; merchantId is an int placed
     * directly in the SQL.
     */
    public void deleteAll(int merchantId) {
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        database.delete("product_variant_table", "merchant_id" + " = " + merchantId,null);
        database.delete("product_table", "merchant_id" + " = " + merchantId,null);
    }

    /**
     * Replaces the product row, then rebuilds its variants and tax links; the caller's merchantId
     * is stored rather than any id on the product.
     */
    public void saveProduct (Product product, int merchantId) {

        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        // List and object fields are stored as JSON text; an empty category list becomes "[]",
        // which the "Uncategorized" filter in getVariant matches.
        Product.Builder builder = new Product.Builder()
                .id(product.getId())
                .category(new Gson().toJsonTree(product.getCategories(), new TypeToken<List<String>>() {}.getType()).toString())
                .distributors(new Gson().toJsonTree(product.getDistributors(), new TypeToken<List<String>>() {}.getType()).toString())
                .manufacturers(new Gson().toJsonTree(product.getManufactures(), new TypeToken<List<String>>() {}.getType()).toString())
                .variant(new Gson().toJsonTree(product.getVariants(), new TypeToken<List<Variant>>() {}.getType()).toString())
                .taxes(new Gson().toJsonTree(product.getTaxes(), new TypeToken<List<Tax>>() {}.getType()).toString())
                .attribute(new Gson().toJsonTree(product.getAttributes(), new TypeToken<Attributes>() {}.getType()).toString())
                .updated_at(product.getUpdatedAt())
                .name(product.getProductName())
                .desc(product.getProductDescription())
                .storeId(product.getStoreLocationId())
                .merchantId(merchantId)
                .unitType(product.getUnitType())
                .unitAbbreviation(product.getUnit())
                .media(product.getMedia())
                .productColor(product.getColor())
                .productLabel(product.getProductLabel())
                .productHsnCode(product.getHsnCode())
                .status(product.getStatus());

        // CONFLICT_REPLACE lets the same call both insert a new product and overwrite an existing
        // row that hits a unique constraint.
        database.insertWithOnConflict("product_table", null, builder.build(), SQLiteDatabase.CONFLICT_REPLACE);

        VariantDataSource variantDataSource = VariantDataSource.getInstance(ValredexApplication.getInstance());
        // Old variant rows are removed first so variants dropped from the product do not survive
        // the save.
        variantDataSource.deleteVariantForProductId(product.getId(), database);

        // getVariants must not be null here, since the loop iterates it directly.
        for (Variant variant : product.getVariants()) {
            // Each variant is stamped with the product id before saving so it links to this
            // product.
            variant.setProductId(product.getId());
            variantDataSource.saveVariant(variant, merchantId, database);
        }

        // A null tax list leaves the existing tax links untouched, while an empty list removes
        // them all.
        if (product.getTaxes() != null) {
            // Complete delete tax relation and try adding again.
            removeAllTaxForProduct(product.getId(), database);

            for (Tax tax : product.getTaxes()) {
                Logger.v("ProductDataSource", "Tax Id " + tax.getTaxId() + "  Product Id " + product.getId());
                applyTaxToProduct(tax.getTaxId(), product.getId(), database);
            }
        }
    }

    /**
     * Links one tax to every product in product_table, across all stores, in a single INSERT ...
     * SELECT statement.
     */
    public void applyTaxForAllProduct (int taxId) {
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        // OR REPLACE makes a repeated run overwrite rows that hit a unique constraint instead of
        // failing.
        sqLiteDatabase.execSQL("INSERT OR REPLACE INTO " + "tax_relation_table" +
                "(" + "product_id" + ", " + "tax_id" + ") " +
                "SELECT " + "product_id" + ", " + taxId + " FROM " + "product_table");
    }

    /**
     * Removes every product link for one tax id.
     */
    public void removeAllTaxes(int taxId) {
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        sqLiteDatabase.delete("tax_relation_table", "tax_id" + " = " + taxId, null);
    }

    /**
     * Returns how many tax_relation_table rows reference the tax id.
     */
    public int numberOfProductsForTaxId(int taxId) {
        int value = 0;
        SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select count(*) from " + "tax_relation_table" +
                " where " + "tax_id" + " = " + taxId, null);

        // count(*) always returns one row, so moveToFirst and getInt(0) read that count.
        cursor.moveToFirst();
        value = cursor.getInt(0);
        IOUtils.closeQuietly(cursor);
        return value;
    }

    /**
     * Takes the caller's database handle so saveProduct can clear and re-add links on the same
     * connection.
     */
    public void removeAllTaxForProduct (String productId, SQLiteDatabase database) {
        database.delete("tax_relation_table", "product_id" + " = ?", new String[]{productId});
    }

    /**
     * Removes a single product-tax link; the product id is bound and the integer tax id is placed
     * in the SQL.
     */
    public void removeTaxForProduct (String productId, int taxId) {
        databaseHelper.getWritableDatabase().delete("tax_relation_table", "product_id" + " = ?" + " AND " +
                "tax_id" + " = " + taxId, new String[]{productId});
    }

    /**
     * Emits the product ids linked to a tax id, with the query deferred inside the Callable given
     * to makeObservable.
     */
    public Observable<List<String>> getAllProductIdsForTaxId (final int taxId) {
        return DatabaseHelper.makeObservable(new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                List<String> productIds = new ArrayList<>();
                Cursor cursor = databaseHelper.getReadableDatabase().rawQuery("select " + "product_id" + " from " + "tax_relation_table" +
                        " where " + "tax_id" + " = " + taxId, null);
                while (cursor.moveToNext()) {
                    productIds.add(cursor.getString(0));
                }
                IOUtils.closeQuietly(cursor);
                return productIds;
            }
        });
    }

    /**
     * Opens its own writable database, for callers that have none; the overload below reuses the
     * one passed in.
     */
    public void applyTaxToProduct (int taxId, String productId) {
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("product_id", productId);
        values.put("tax_id", taxId);
        database.insertWithOnConflict("tax_relation_table", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void applyTaxToProduct (int taxId, String productId, SQLiteDatabase database) {
        ContentValues values = new ContentValues();
        values.put("product_id", productId);
        values.put("tax_id", taxId);
        database.insertWithOnConflict("tax_relation_table", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Updates only the columns present in values for the row with the given product id.
     */
    public void updateProduct(ContentValues values, String productId){
        String where = "product_id" + " = ? ";
        databaseHelper.getWritableDatabase().update("product_table",
                values,
                where,
                new String[]{productId});
    }

    /**
     * Resets product_status to 0 on every row except those with status 2; a row with 1 or 3
     * becomes 0, while 2 is kept.
     */
    public void updateStatusAllProduct(){
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        String query = "UPDATE " + "product_table" +
                " SET " +
                "product_status" +
                " = 0 " +
                " WHERE " +
                "product_status" +
                " != 2";
        database.execSQL(query);
    }

    /**
     * Same reset as updateStatusAllProduct, limited to one product, with its id bound as an
     * argument.
     */
    public void updateStatusForProduct(String productId){
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        String query = "UPDATE " + "product_table" +
                " SET " +
                "product_status" +
                " = 0 " +
                " WHERE " +
                "product_status" +
                " != 2 AND " + "product_id" + " = ? ";
        database.execSQL(query, new Object[]{productId});
    }

    /**
     * Counts rows matching the raw WHERE text right away and wraps the count; an exception yields
     * 0.
     */
    public Observable<Integer> getProductSync (final String whereCondition) {
        sqLiteDatabase = databaseHelper.getReadableDatabase();
        int length=0;
        try {
        String selectQuery = String.format("SELECT * FROM %s WHERE %s ",
                "product_table",
                whereCondition);

            Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
            if(cursor != null)
            {
                 length= cursor.getCount();
                 IOUtils.closeQuietly(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  Observable.just(length);
    }


    /**
     * Loads and maps every row matching the raw WHERE text right away, without ordering or paging,
     * and wraps the list.
     */
    public Observable<List<Product>> getProductToBeSynced (final String whereCondition) {

        sqLiteDatabase = databaseHelper.getReadableDatabase();
        String selectQuery = String.format("SELECT * FROM %s WHERE %s ",
                "product_table",
                whereCondition);
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        return  Observable.just(mapCursorToProducts(cursor));

    }
}
