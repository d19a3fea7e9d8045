/*
 * Carries out the inventory screen's data work against the local product database and the remote
 * product service. Category and product lists come from local queries and are delivered on the
 * Android main thread. Saving and deleting change local rows first, then send one server request
 * per item and report each reply through the IManageProductListener. Product attributes come from
 * the settings service, are cached in UserSettings and are handed straight to an
 * IManageProductView. Network work starts only after a connectivity check, and server replies are
 * read as JSON with a success flag, an errorCode and a message.
 */
package com.valredex.payments.inventory_manage.model.manage_product;

import android.content.ContentValues;
import android.util.Log;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.database.products.category.CategoryDataSource;
import com.valredex.payments.database.products.product.ProductDataSource;
import com.valredex.payments.database.products.varaint.VariantDataSource;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.model.inventory.Category;
import com.valredex.payments.model.inventory.Product;
import com.valredex.payments.model.inventory.Variant;
import com.valredex.payments.setting.model.product_attribute.ProductAttribute;
import com.valredex.payments.sync_adapter.SyncAdapter;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.networking.SettingsService;
import com.valredex.payments.utility.networking.UserService;
import com.valredex.payments.utility.networking.connectionQuality.Connectivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Keeps no state between calls except the save counter below.
 */
class ManageProductInteractor implements IManageProductInteractor{
    /**
     * Counts successful server replies during saveProduct. It is reset at the start of each save and shared
     * by all of them.
     */
    int count =0;

    @Override
    public void saveProduct(IManageProductListener onFinishedListener, HashSet<ManageInventoryModel> productHashSet) {
        // A slow or absent connection stops the save before any local write and reports
        // internetissue.
        if(Connectivity.isConnectedFast(ValredexApplication.getInstance())) {
            try {

                VariantDataSource variantDataSource = VariantDataSource.getInstance(ValredexApplication.getInstance());
                ProductDataSource productDataSource = ProductDataSource.getInstance(ValredexApplication.getInstance());

                Logger.v("ManageInventoryModel","Product Info" + productHashSet.toString());

                // The number of replies that must succeed. With three models in the set,
                // onProductsSaved fires on the third successful reply.
                final int productSize = productHashSet.size();
                count = 0;
                for (ManageInventoryModel productInventoryModel : productHashSet) {
                    // Local rows are updated for every model before any request is sent, so the
                    // database holds the new price and stock even if a later request fails. Stock
                    // becomes stored inventory plus the added amount, for example 12.0 + 5 = 17.0.
                    ContentValues variant = new Variant.Builder()
                            .sellingPrice(productInventoryModel.getVariantPrice())
                            .inventory(productInventoryModel.getAddedInventory() + productInventoryModel.getInventory())
                            .build();
                    variantDataSource.updateVariant(variant, productInventoryModel.getProductId(),
                            productInventoryModel.getVariantId());
                    UserService userService = new UserService();
                }

                for (ManageInventoryModel productInventoryModel : productHashSet) {
                    // Connectivity is checked again for each model. If it drops partway, each
                    // remaining model reports internetissue, while requests already sent still
                    // complete.
                    if (Connectivity.isConnectedFast(ValredexApplication.getInstance())) {

                        // Reads the product back from the local database after the updates above.
                        // An empty result makes get(0) throw, which the outer catch reports. Two
                        // models from one product send two requests for that product.
                        Product product = productDataSource.getProduct("product_id = '"+productInventoryModel.getProductId()+"'").get(0);

                        String jsonObject = SyncAdapter.buildRequestParameterForProduct(product, 0, ValredexApplication.getInstance());

                        UserService userService = new UserService();
                        userService.updateProduct(jsonObject, new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {
                                    // Counts successful replies only, and onProductsSaved
                                    // fires only on the success path. One failed reply stops it
                                    // from ever firing.
                                    JSONObject jsonResponse = new JSONObject(response.body().string());

                                    // A success flag of 1 means the reply carries the stored
                                    // product under response.
                                    if (jsonResponse.getInt("success") == 1) {
                                        try {
                                            // An attributes array is swapped for an empty object
                                            // before Gson parses the product. Any failure in this
                                            // step is only printed, and parsing continues with the
                                            // reply as it is.
                                            if (jsonResponse.getJSONObject("response").get("attributes") instanceof JSONArray){
                                                jsonResponse.getJSONObject("response").remove("attributes");
                                                jsonResponse.getJSONObject("response").put("attributes", new JSONObject());
                                            }

                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        Product product = new Gson().fromJson(jsonResponse.getJSONObject("response").toString(), Product.class);
                                        // The server's copy, marked with status 1, is written to
                                        // the local database under the merchant id.
                                        product.setStatus(1);
                                        productDataSource.saveProduct(product, new LoggedInMerchant().getMerchantId());
                                        count++;
                                        if(productSize == count)
                                            onFinishedListener.onProductsSaved();
                                    } else {
                                        // For errorCode 2.8.5, the reply's variant field is
                                        // appended after " : " to the message.
                                        if (jsonResponse.getString("errorCode").equals("2.8.5")) {
                                            onFinishedListener.onError(jsonResponse.getString("message") + " : " + jsonResponse.getString("variant"));
                                        } else {
                                            onFinishedListener.onError(jsonResponse.getString("message"));
                                        }
                                    }
                                } catch (Exception e) {
                                    // Reached on any parse failure, including a missing or
                                    // non-JSON body. Retrofit returns a null body for non-2xx
                                    // responses, so those replies also end up here.
                                    onFinishedListener.onError(ValredexApplication.getInstance().getString(R.string.failed_to_update_product));
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                // Transport failures report the same generic message. Each failed
                                // request adds its own onError call.
                                onFinishedListener.onError(ValredexApplication.getInstance().getString(R.string.failed_to_update_product));
                            }
                        });
                    } else {
                        onFinishedListener.onError(ValredexApplication.getInstance().getString(R.string.internetissue));
                    }
                }
            } catch (Exception e) {
                // Catches errors thrown while building or queueing requests, such as the local
                // lookup above. Requests already queued still run and may still call the listener.
                onFinishedListener.onError(ValredexApplication.getInstance().getString(R.string.failed_to_update_product));
            }
        }else{
            onFinishedListener.onError(ValredexApplication.getInstance().getString(R.string.internetissue));
        }
    }

    @Override
    public void getCategory(final IManageProductListener onFinishedListener) {
        CategoryDataSource categoryDataSource = CategoryDataSource.getInstance(ValredexApplication.getInstance());
        LoggedInMerchant loggedInMerchant = new LoggedInMerchant();

        // Selects categories whose store_id equals the merchant id. Results are delivered on the
        // main thread.
        categoryDataSource.getCategories("store_id = "+loggedInMerchant.getMerchantId())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<Category>>() {
            @Override
            public void call(List<Category> categories) {
                // The sort ignores case, so apple comes before Banana.
                Collections.sort(categories, new Comparator<Category>() {
                    @Override
                    public int compare(Category category, Category category1) {
                        return category.getCategoryName().compareToIgnoreCase(category1.getCategoryName());
                    }
                });
                // The two extra entries are added after sorting so they stay at fixed ends: All
                // first and Uncategorized last. Five stored categories give a list of seven. Only
                // the name is set on these entries.
                Category category = new Category();
                category.setCategoryName("All");
                categories.add(0, category);

                Category uncategorized = new Category();
                uncategorized.setCategoryName("Uncategorized");
                categories.add(uncategorized);

                onFinishedListener.onCategoryLoaded(categories);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are only printed, and the listener is not called, so no category callback
                // reaches the view.
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void fetchProductAttributes(final IManageProductView view) {

        try {

            LoggedInMerchant loggedInMerchant = new LoggedInMerchant();
            final JsonObject jsonBody = new JsonObject();

            // The ids are held as strings and sent as JSON numbers. A non-numeric id makes
            // Integer.valueOf throw, and the outer catch only prints the error.
            jsonBody.addProperty("userId", Integer.valueOf(loggedInMerchant.getUserId()));
            jsonBody.addProperty("merchantId", Integer.valueOf(loggedInMerchant.getMerchantId()));
            jsonBody.addProperty("storeLocationId", Integer.valueOf(loggedInMerchant.getStoreId()));

            // The request holds the auth key followed by the JSON body, in that order.
            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.addParameter(loggedInMerchant.getAuthKey());
            requestBuilder.addLastParameter(jsonBody.toString());

            SettingsService settingsService = new SettingsService();
            settingsService.fetchProductAttributes(requestBuilder.build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {

                        // Starts empty so the 2.2.4 branch below can deliver an empty list.
                        ArrayList<ProductAttribute> productAttributes = new ArrayList<>();
                        JSONObject jsonResponse = new JSONObject(response.body().string());
                        if (jsonResponse.getInt("success") == 1) {

                            // The attributes sit under response.classification, and Gson maps that
                            // array to ProductAttribute objects.
                            JSONArray jsonArray = jsonResponse.getJSONObject("response").getJSONArray("classification");

                            productAttributes = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<ProductAttribute>>() {
                            }.getType());

                            // The raw array JSON is cached in UserSettings before the view is told
                            // about it.
                            UserSettings.getInstance().setProductAttributes(jsonArray.toString());

                            // the response body has already been consumed above
                            Log.v("TAG", jsonResponse.toString());

                            // Calls the view passed in directly, not a listener or a presenter.
                            view.onProductAttributtesLoaded(productAttributes);

                        } else {
                            // Only errorCode 2.2.4 produces a callback, carrying the empty list.
                            // Any other error code, a parse failure or a transport failure is only
                            // logged, and the view hears nothing.
                            if (jsonResponse.get("errorCode").equals("2.2.4")) {
                                view.onProductAttributtesLoaded(productAttributes);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.v("TAG", "ERROR " + e);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.v("TAG", "ERROR ");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getProducts(final IManageProductListener onFinishedListener, int storeLocationId, String category, String searchText, int offset) {

        // Single quotes are doubled so the values can sit inside quoted SQL literals, for example
        // Kid's becomes Kid''s. Null values pass through unchanged.
        if(category!= null && category.contains("'")){
            category = category.replaceAll("'", "''");
        }
        if(searchText!= null && searchText.contains("'")){
            searchText = searchText.replaceAll("'", "''");
        }

        // The query runs on the io scheduler and its result arrives on the main thread. The store
        // location comes from the signed-in user.
        ProductDataSource.getInstance(ValredexApplication.getInstance())
                .getVariant(category, searchText
                        , ValredexApplication.getInstance().getSignedInUser().getStorelocationId(),
                        offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ManageInventoryModel>>() {

                    @Override
                    public void call(List<ManageInventoryModel> products ) {

                        onFinishedListener.onProductLoaded(products);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Query errors are only printed and never reach the listener.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void deleteVariant(final IManageProductListener onFinishedListener, final String productId,
                              final String variantId, final int position) {

        // A fast connection is required up front, even for products that are then removed only
        // locally.
        if(Connectivity.isConnectedFast(ValredexApplication.getInstance())) {
            final ProductDataSource productDataSource = ProductDataSource.getInstance(ValredexApplication.getInstance());
            // Loads the product together with its variants. Because delivery is on the main
            // thread, the callbacks below run there.
            productDataSource.getProduct("product_id = '"+productId+"'", 0).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<Product>>() {
                        @Override
                        public void call(List<Product> products) {
                            if (products.size() > 0) {
                                // When this is the product's last variant, the whole product is
                                // removed instead of just the variant, and variantId is not used
                                // on this path.
                                if (products.get(0).getVariants().size() == 1) {

                                    // A product with status 2 is deleted from the local database
                                    // only, with no server call.
                                    if (products.get(0).getStatus() == 2) {
                                        productDataSource.deleteProduct(productId);
                                        onFinishedListener.onVariantDeleted(position);

                                    } else {

                                        // Otherwise the server delete must succeed before the
                                        // local row is removed, so a failed reply leaves the
                                        // product in place locally.
                                        String jsonObject1 = SyncAdapter.buildRequestParameterToDeleteProduct(productId);
                                        UserService userService = new UserService();
                                        userService.deleteProduct(jsonObject1, new Callback<ResponseBody>() {
                                            @Override
                                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                try {
                                                    JSONObject jsonResponse = new JSONObject(response.body().string());

                                                    if (jsonResponse.getInt("success") == 1) {
                                                        productDataSource.deleteProduct(productId);
                                                        onFinishedListener.onVariantDeleted(position);

                                                    } else {
                                                        // Same errorCode handling as saveProduct: for 2.8.5,
                                                        // the reply's variant field is appended to the
                                                        // message.
                                                        if (jsonResponse.getString("errorCode").equals("2.8.5")) {
                                                            onFinishedListener.onError(jsonResponse.getString("message") + " : " + jsonResponse.getString("variant"));
                                                        } else {
                                                            onFinishedListener.onError(jsonResponse.getString("message"));
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    onFinishedListener.onError(ValredexApplication.getInstance().getString(R.string.failed_to_update_product));
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                onFinishedListener.onError(ValredexApplication.getInstance().getString(R.string.failed_to_update_product));
                                            }
                                        });
                                    }
                                } else {
                                    // delete variant

                                    ContentValues variant = new Variant.Builder().status(Utility.DELETE).build();
                                    // With several variants, the variant is marked with
                                    // Utility.DELETE locally before the request is sent. The mark
                                    // stays even if the server rejects the change.
                                    VariantDataSource.getInstance(ValredexApplication.getInstance()).updateVariant(variant, productId,
                                            variantId);

                                    // The request is built from the product loaded above, together
                                    // with the id of the variant to drop.
                                    String jsonObject = SyncAdapter.buildRequestParameterForDeleteVariant(products.get(0), variantId, 0, ValredexApplication.getInstance());

                                    UserService userService = new UserService();
                                    userService.updateProduct(jsonObject, new Callback<ResponseBody>() {
                                        @Override
                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                            try {
                                                JSONObject jsonResponse = new JSONObject(response.body().string());

                                                if (jsonResponse.getInt("success") == 1) {
                                                    // No further local change follows success, so the
                                                    // earlier status mark is what remains in the
                                                    // database.
                                                    onFinishedListener.onVariantDeleted(position);
                                                } else {
                                                    if (jsonResponse.getString("errorCode").equals("2.8.5")) {
                                                        onFinishedListener.onError(jsonResponse.getString("message") + " : " + jsonResponse.getString("variant"));
                                                    } else {
                                                        onFinishedListener.onError(jsonResponse.getString("message"));
                                                    }
                                                }
                                            } catch (Exception e) {
                                                onFinishedListener.onError(ValredexApplication.getInstance().getString(R.string.failed_to_update_product));
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                            onFinishedListener.onError(ValredexApplication.getInstance().getString(R.string.failed_to_update_product));
                                        }
                                    });
                                }

                            } else {
                                // No product matched the id, so nothing has been changed.
                                onFinishedListener.onError(ValredexApplication.getInstance().getString(R.string.unable_to_delete_variant));
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            // Query errors are printed and reported with the same
                            // unable_to_delete_variant message.
                            onFinishedListener.onError(ValredexApplication.getInstance().getString(R.string.unable_to_delete_variant));
                        }
                    });
        }else{
            onFinishedListener.onError(ValredexApplication.getInstance().getString(R.string.internetissue));
        }
    }
}
