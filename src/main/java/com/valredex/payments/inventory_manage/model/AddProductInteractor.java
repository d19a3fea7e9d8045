/*
 * Validates product form input, creates or edits a product on the server and, only after the
 * server confirms, saves the server's copy to the local product table. It also reads local taxes,
 * categories and units for the form, deletes taxes and fetches product attributes. Results go back
 * through the OnProductFinishedListener passed in, except attribute results, which go straight to
 * AddProductPresenter. Server replies are read as JSON whose "success" field equals 1 on success,
 * and local reads are Rx observables delivered on the Android main thread. Save and update use
 * similar checks, the same gate that skips the upload, and the same error-message extraction.
 */
package com.valredex.payments.inventory_manage.model;

import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.util.Log;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.database.products.category.CategoryDataSource;
import com.valredex.payments.database.products.product.ProductDataSource;
import com.valredex.payments.database.products.tax.TaxDataSource;
import com.valredex.payments.database.products.units.UnitDataSource;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.model.inventory.Attributes;
import com.valredex.payments.model.inventory.Category;
import com.valredex.payments.model.inventory.Product;
import com.valredex.payments.model.inventory.Tax;
import com.valredex.payments.model.inventory.Unit;
import com.valredex.payments.model.inventory.Variant;
import com.valredex.payments.setting.model.product_attribute.ProductAttribute;
import com.valredex.payments.sync_adapter.SyncAdapter;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.SettingsService;
import com.valredex.payments.utility.networking.UserService;
import com.valredex.payments.utility.networking.connectionQuality.Connectivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Keeps no fields, so each call works only from its arguments and shared singletons such as
 * ValredexApplication, UserSettings and the data sources.
 */
class AddProductInteractor implements IProductInteractor {
    /**
     * Checks run in order and stop at the first failure, each reporting a string resource through
     * listener.onError: blank name, a one-character HSN code, no variants, then per-variant
     * checks. productName must be non-null because it is trimmed before the try block, so a null
     * name throws to the caller instead of reaching onError. Nothing is written locally here; the
     * product reaches the database only inside the server success callback.
     */
    @Override
    public void saveProduct(final OnProductFinishedListener listener, String productName, String unitType, String unit, final List<Variant> variations,
                            final int location_id, final String filePath, final ArrayList<Tax> selectedTaxes, final Attributes attributes, List<String> categories,
                            List<String> manufactures, List<String> distributors, String productLabel, String productColor, final String hsnCode) {
        if (TextUtils.isEmpty(productName.trim())) {
            listener.onError(ValredexApplication.getInstance().getString(R.string.enter_product_name));
            return;
        }
        // A null or empty HSN code is accepted, and any other code needs at least two characters,
        // so "7" is rejected and "71" passes.
        if (!TextUtils.isEmpty(hsnCode) && hsnCode.length() < 2) {
            listener.onError(ValredexApplication.getInstance().getString(R.string.invalid_hsn_code));
            return;
        }
        if  (variations == null || variations.size() == 0){
            listener.onError(ValredexApplication.getInstance().getString(R.string.enter_variant));
            return;
        }
        try {
            // This is a shallow copy: the list is new but holds the caller's Variant objects, so
            // the id and product-id assignments below also change the variants the caller passed
            // in.
            ArrayList<Variant> variant = new ArrayList<>();
            variant.addAll(variations);
            Product newProduct = new Product();
            // This is a temporary local id built from the millisecond clock; after a successful
            // upload the server's reply supplies the product that is actually stored.
            newProduct.setId("local_" + System.currentTimeMillis());
            for (int i = 0; i < variant.size(); i++) {
                // Each variant gets the clock multiplied by its one-based position, so with a
                // clock of 1000 the ids are local_variant1000, local_variant2000 and so on. Ids
                // are written before that variant is checked, so a rejected call still leaves ids
                // on the variants already visited.
                variant.get(i).setId("local_variant" + (System.currentTimeMillis() * (i + 1)));
                variant.get(i).setProductId(newProduct.getId());
                // Only a selling price of exactly zero is rejected here.
                if (variant.get(i).getSellingPrice() == 0) {
                    listener.onError(ValredexApplication.getInstance().getString(R.string.enter_variation_price));
                    return;
                }
                // This check applies only when inventory tracking is on. A threshold above stock
                // fails, for example threshold 5 with inventory 3, while equal values such as 5
                // and 5 pass.
                if (variations.get(i).getThreshold() > variant.get(i).getInventory() && UserSettings.getInstance().isInventoryEnabled()) {
                    listener.onError(ValredexApplication.getInstance().getString(R.string.inventory_must_be_greater_than_threshold));
                    return;
                }
                // With inventory tracking on, zero stock is rejected even when the threshold is
                // also zero.
                if (variant.get(i).getInventory() == 0 && UserSettings.getInstance().isInventoryEnabled()) {
                    listener.onError(ValredexApplication.getInstance().getString(R.string.enter_variant_inventory));
                    return;
                }
                // A single variant may be unnamed, but once there are two or more, each needs a
                // name.
                if (TextUtils.isEmpty(variant.get(i).getName()) && variant.size() > 1) {
                    listener.onError(ValredexApplication.getInstance().getString(R.string.enter_variant_name));
                    return;
                }
            }
            // When none was chosen, this adds the placeholder category to the caller's own list.
            // If that list cannot be changed, the exception lands in the outer catch.
            if (categories.isEmpty()) {
                categories.add("Uncategorized");
            }
            // Status 2 is set before upload. The copy stored after a successful reply gets status
            // 1 instead, and updateProduct keeps status 2 rather than resetting it to 0.
            newProduct.setStatus(2);
            newProduct.setUnitType(unitType);
            newProduct.setUnit(unit);
            newProduct.setCategories(categories);
            newProduct.setStoreLocationId(location_id);
            newProduct.setTaxes(selectedTaxes);
            newProduct.setProductName(productName);
            newProduct.setAttributes(attributes);
            newProduct.setVariants(variant);
            newProduct.setMedia(filePath);
            newProduct.setDistributors(distributors);
            newProduct.setManufactures(manufactures);
            newProduct.setColor(productColor);
            newProduct.setProductLabel(productLabel);
            newProduct.setHsnCode(hsnCode);
            // Any selected tax with status 2 blocks the upload, and removeTax likewise deletes
            // status 2 taxes locally without a server call. An empty tax list leaves the flag
            // false, while a null list throws into the outer catch.
            boolean scopeIsMerchant = false;
            for (Tax tax : selectedTaxes) {
                if (tax.getStatus() == 2) {
                    scopeIsMerchant = true;
                    break;
                }
            }
            // A slow or missing connection and a status 2 tax both end in the same internet-issue
            // error, and no local copy is saved in either case.
            if (Connectivity.isConnectedFast(ValredexApplication.getInstance()) && !scopeIsMerchant) {
                UserService userService = new UserService();
                // SyncAdapter builds the request from the in-memory product. The reply arrives
                // later through the Retrofit callback, after saveProduct has already returned.
                userService.createProduct(SyncAdapter.buildRequestParameterForProduct(newProduct, 2, ValredexApplication.getInstance()), new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                        try {
                            // For an unsuccessful HTTP status Retrofit leaves body() null, and the
                            // resulting exception is caught below and reported as
                            // failed_to_create_product. A non-JSON body or a missing success field
                            // is reported the same way.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            if (jsonObject.getInt("success") == 1) {
                                ProductDataSource productDataSource = ProductDataSource.getInstance(ValredexApplication.getInstance());
                                try {
                                    // The server may send attributes as a JSON array, which is
                                    // swapped for an empty object so Gson can map the reply onto
                                    // Product. A missing response or attributes key throws here,
                                    // is only printed, and parsing continues.
                                    if (jsonObject.getJSONObject("response").get("attributes") instanceof JSONArray){
                                        jsonObject.getJSONObject("response").remove("attributes");
                                        jsonObject.getJSONObject("response").put("attributes", new JSONObject());
                                    }
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                                Product product = new Gson().fromJson(jsonObject.getJSONObject("response").toString(), Product.class);
                                // The stored copy is marked status 1 and keeps the local file path
                                // as media instead of what the server returned. It is saved under
                                // the logged-in merchant's id before the listener is told "post".
                                product.setStatus(1);
                                product.setMedia(filePath);
                                productDataSource.saveProduct(product, new LoggedInMerchant().getMerchantId());
                                listener.productSavedSuccessfully("post");
                            } else {
                                // Error text comes first from messageDetails.details[0]; if that
                                // is absent or the array is empty, the top-level message is used.
                                // A details entry that is not a string fails the cast and falls to
                                // the generic failure text.
                                String errMsg = "";
                                if (jsonObject.has("messageDetails")) {
                                    JSONObject msgDetails = jsonObject.getJSONObject("messageDetails");
                                    if (msgDetails.has("details")) {
                                        JSONArray details = msgDetails.getJSONArray("details");
                                        if (details.length() > 0) {
                                            errMsg = (String) details.get(0);
                                        }
                                    }
                                }
                                if (!errMsg.isEmpty()) {
                                    listener.onError(errMsg);
                                } else {
                                    // getString throws when errorCode is missing, so such a reply
                                    // reports the generic failure text rather than its message.
                                    if (jsonObject.getString("errorCode").equals("2.8.5")) {
                                        listener.onError(jsonObject.getString("message"));
                                    } else {
                                        listener.onError(jsonObject.getString("message"));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            listener.onError(ValredexApplication.getInstance().getString(R.string.failed_to_create_product));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A transport failure such as a timeout gives the generic create-failure
                        // text, and the throwable itself is not passed to the listener.
                        listener.onError(ValredexApplication.getInstance().getString(R.string.failed_to_create_product));
                    }
                });
            } else {
                listener.onError(ValredexApplication.getInstance().getString(R.string.internetissue));
            }
        }
        catch (Exception e){
            e.printStackTrace();
            listener.onError(ValredexApplication.getInstance().getString(R.string.error_occured_while_storing_product));
        }
    }

    /**
     * Looks up the product by id in the local table. The id is quoted with sqlEscapeString, so a
     * null id becomes the quoted text 'null'. Only the first match is used, and an empty result
     * and a read error both give unable_to_fetch_product.
     */
    @Override
    public void fetchProductForId(final OnProductFinishedListener listener, String productId) {
        ProductDataSource productDataSource = ProductDataSource.getInstance(ValredexApplication.getInstance());
        productDataSource.getProduct("product_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(productId)), 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Product>>() {
                    @Override
                    public void call(List<Product> products) {
                        if (products.size() == 0) {
                            listener.onError(ValredexApplication.getInstance().getString(R.string.unable_to_fetch_product));
                        } else {
                            Product product = products.get(0);
                            listener.onProductLoaded(product);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        listener.onError(ValredexApplication.getInstance().getString(R.string.unable_to_fetch_product));
                    }
                });
    }

    /**
     * Edits the passed Product in place and uploads it; the local table changes only from the
     * server's successful reply. A non-null categories list is applied before any check runs, so a
     * call rejected by validation still leaves the new categories on the product. Per-variant
     * checks are a zero price, zero stock when tracking is on, and a missing name when there are
     * several variants.
     */
    @Override
    public void updateProduct(final OnProductFinishedListener listener, String productName, String unitType, String unit, final List<Variant> variations, final int location_id,
                              final String filePath, final ArrayList<Tax> selectedTaxes, final Attributes attributes, List<String> categories,List<String> manufactures, List<String> distributors, final Product product, String productLabel, String productColor, final String hsnCode) {
        if (categories != null)
            product.setCategories(categories);
        if (TextUtils.isEmpty(productName.trim())) {
            listener.onError(ValredexApplication.getInstance().getString(R.string.enter_product_name));
            return;
        }
        if (!TextUtils.isEmpty(hsnCode) && hsnCode.length() < 2) {
            listener.onError(ValredexApplication.getInstance().getString(R.string.invalid_hsn_code));
            return;
        }
        if (variations == null || variations.size() == 0) {
            listener.onError(ValredexApplication.getInstance().getString(R.string.enter_variant));
            return;
        }
        // The copy keeps the caller's Variant objects, which become the product's variant list. No
        // ids are assigned here, so each variant keeps the id it already has.
        ArrayList<Variant> variants = new ArrayList<>();
        variants.addAll(variations);
        for(int i=0;i<variants.size();i++){
            if (variants.get(i).getSellingPrice() == 0) {
                listener.onError(ValredexApplication.getInstance().getString(R.string.enter_variation_price));
                return;
            }
            if (variants.get(i).getInventory() == 0 && UserSettings.getInstance().isInventoryEnabled()) {
                listener.onError(ValredexApplication.getInstance().getString(R.string.enter_variant_inventory));
                return;
            }
            if (TextUtils.isEmpty(variants.get(i).getName()) && variants.size() > 1) {
                listener.onError(ValredexApplication.getInstance().getString(R.string.enter_variant_name));
                return;
            }
        }
        product.setTaxes(selectedTaxes);
        product.setAttributes(attributes);
        product.setProductName(productName);
        product.setProductLabel(productLabel);
        product.setColor(productColor);
        product.setUnitType(unitType);
        product.setUnit(unit);
        product.setDistributors(distributors);
        product.setManufactures(manufactures);
        product.setHsnCode(hsnCode);
        product.setVariants(variants);
        // A product still at status 2 keeps that status; any other status becomes 0 before upload,
        // so a product loaded with status 1 is sent as 0.
        if (product.getStatus() != 2)
            product.setStatus(0);
        // A null filePath keeps the current media.
        product.setMedia(filePath == null ? product.getMedia() : filePath);
        // Held in a final local so the callback can put it back on the server's copy, because
        // inside onResponse the name product refers to the parsed reply.
        final String media = product.getMedia();
        // Push the edited product to the server unless a merchant-scoped tax is still unsynced
        boolean scopeIsMerchant = false;
        for (Tax tax : selectedTaxes) {
            if (tax.getStatus() == 2) {
                scopeIsMerchant = true;
                break;
            }
        }
        if (Connectivity.isConnectedFast(ValredexApplication.getInstance()) && !scopeIsMerchant) {
            UserService userService = new UserService();
            // Unlike saveProduct, which passes 2, this passes 0 as the second argument to the
            // request builder.
            userService.updateProduct(SyncAdapter.buildRequestParameterForProduct(product, 0, ValredexApplication.getInstance()), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getInt("success") == 1) {
                            ProductDataSource productDataSource = ProductDataSource.getInstance(ValredexApplication.getInstance());
                            try {
                                if (jsonObject.getJSONObject("response").get("attributes") instanceof JSONArray){
                                    jsonObject.getJSONObject("response").remove("attributes");
                                    jsonObject.getJSONObject("response").put("attributes", new JSONObject());
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            // This product is the server's reply and shadows the method parameter,
                            // so the object the caller passed in is not refreshed with server
                            // values.
                            Product product = new Gson().fromJson(jsonObject.getJSONObject("response").toString(), Product.class);
                            product.setStatus(1);
                            product.setMedia(media);
                            productDataSource.saveProduct(product, new LoggedInMerchant().getMerchantId());
                            // The listener receives "update" here and "post" from saveProduct, so
                            // the view can tell the two successes apart.
                            listener.productSavedSuccessfully("update");
                        } else {
                            // Error extraction works as in saveProduct's reply handling, with
                            // failed_to_update_product as the generic text.
                            String errMsg = "";
                            if (jsonObject.has("messageDetails")) {
                                JSONObject msgDetails = jsonObject.getJSONObject("messageDetails");
                                if (msgDetails.has("details")) {
                                    JSONArray details = msgDetails.getJSONArray("details");
                                    if (details.length() > 0) {
                                        errMsg = (String) details.get(0);
                                    }
                                }
                            }
                            if (!errMsg.isEmpty()) {
                                listener.onError(errMsg);
                            } else {
                                if (jsonObject.getString("errorCode").equals("2.8.5")) {
                                    listener.onError(jsonObject.getString("message"));
                                } else {
                                    listener.onError(jsonObject.getString("message"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        listener.onError(ValredexApplication.getInstance().getString(R.string.failed_to_update_product));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    listener.onError(ValredexApplication.getInstance().getString(R.string.failed_to_update_product));
                }
            });
        } else {
            // This is the same combined gate as in saveProduct: no fast connection or a status 2
            // tax both report internetissue, and the product is not stored.
            listener.onError(ValredexApplication.getInstance().getString(R.string.internetissue));
        }
    }

    // Taxes loading will be different based on whether it is being fetched for add new product or existing product
    @Override
    public void loadTaxes(OnProductFinishedListener listener, String productId) {
        // Merchant ids are joined into the where clause unquoted.
        String whereInfo;
        LoggedInMerchant loggedInMerchant = new LoggedInMerchant();
        // With a product id, every tax of the merchant from getSignedInUser is listed. For a new
        // product, only Global-scope taxes of the logged-in merchant are listed.
        if (!TextUtils.isEmpty(productId)) {
            // When data loaded for existing product
            whereInfo = "merchant_id = " + ValredexApplication.getInstance().getSignedInUser().getMerchantId();
        } else {
            // When data is loaded for new product to create
            whereInfo = "tax_scope = 'Global'" + " AND merchant_id = " + loggedInMerchant.getMerchantId();
        }

        // Taxes reach the listener unchanged on the main thread. On a read error the stack trace
        // is printed and the listener gets no callback.
        TaxDataSource taxDataSource = TaxDataSource.getInstance(ValredexApplication.getInstance());
        Observable<List<Tax>> observable = taxDataSource.getTaxes(whereInfo);
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Tax>>() {
                    @Override
                    public void call(List<Tax> taxes) {
                        listener.onTaxListLoaded(taxes);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void loadCategory(final OnProductFinishedListener listener) {
        // Categories are matched by store_id against the signed-in user's merchant id, and only
        // their names are passed on, in the data source's order. An empty table gives an empty
        // list, and read errors are only printed.
        String whereInfo = "store_id = " + ValredexApplication.getInstance().getSignedInUser().getMerchantId();
        CategoryDataSource categoryDataSource = CategoryDataSource.getInstance(ValredexApplication.getInstance());
        Observable<List<Category>> observable = categoryDataSource.getCategories(whereInfo);
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Category>>() {
                    @Override
                    public void call(List<Category> categoryList) {
                        ArrayList<String> categoryNameList = new ArrayList<>();
                        for (Category category : categoryList) {
                            categoryNameList.add(category.getCategoryName());
                        }
                        listener.onCategoryLoad(categoryNameList);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void loadUnitsForProduct(final OnProductFinishedListener listener) {
        // All units are read without a filter and copied into a new ArrayList for the listener;
        // read errors are only printed.
        UnitDataSource unitDataSource = UnitDataSource.getInstance(ValredexApplication.getInstance());
        Observable<List<Unit>> observable = unitDataSource.getUnits();
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Unit>>() {
                    @Override
                    public void call(List<Unit> units) {
                        ArrayList<Unit> unities = new ArrayList<>();
                        unities.addAll(units);
                        listener.onProductUnitsLoaded(unities);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

    }

    // Handle tax removal
    @Override
    public void removeTax(final OnProductFinishedListener listener, final int taxId, final int taxStatus, final int postion) {
        // Status 2 taxes are deleted from the local table only, and success is reported at once on
        // the calling thread with no server call.
        if (taxStatus == 2) {
            TaxDataSource taxDataSource = TaxDataSource.getInstance(ValredexApplication.getInstance());
            taxDataSource.deleteTaxForId(taxId);
            listener.onTaxRemovedSuccessfully(postion);
        } else {
            // Other taxes are deleted on the server first, with the auth key and then the tax id
            // added to the request. The local row is removed only after success equals 1, so a
            // failed request leaves it in place.
            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.authKey();
            requestBuilder.addLastParameter(taxId);
            UserService userService = new UserService();
            userService.deleteTax(requestBuilder.build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getInt("success") == 1) {
                            TaxDataSource taxDataSource = TaxDataSource.getInstance(ValredexApplication.getInstance());
                            taxDataSource.deleteTaxForId(taxId);
                            // The position is passed back untouched for the view to act on.
                            listener.onTaxRemovedSuccessfully(postion);
                        } else {
                            listener.onError(jsonObject.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onError(ValredexApplication.getInstance().getString(R.string.failed_to_delete_tax));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A transport failure reports network_issue, while a bad or unreadable reply
                    // reports failed_to_delete_tax.
                    listener.onError(ValredexApplication.getInstance().getString(R.string.network_issue));
                }
            });
        }
    }

    /**
     * Requests the merchant's attribute classifications from the settings service and hands the
     * list straight to the presenter. The user, merchant and store ids go through Integer.valueOf,
     * so a non-numeric value throws into the outer catch, which only prints it, and the presenter
     * hears nothing.
     */
    @Override
    public void fetchProductAttributes(final AddProductPresenter addProductPresenter) {
        try {
            LoggedInMerchant loggedInMerchant = new LoggedInMerchant();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("userId", Integer.valueOf(loggedInMerchant.getUserId()));
            jsonObject.addProperty("merchantId", Integer.valueOf(loggedInMerchant.getMerchantId()));
            jsonObject.addProperty("storeLocationId", Integer.valueOf(loggedInMerchant.getStoreId()));
            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.addParameter(loggedInMerchant.getAuthKey());
            requestBuilder.addLastParameter(jsonObject.toString());

            SettingsService settingsService = new SettingsService();
            settingsService.fetchProductAttributes(requestBuilder.build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        ArrayList<ProductAttribute> attributeArrayList = new ArrayList<>();
                        JSONObject resObj = new JSONObject(response.body().string());
                        if (resObj.getInt("success") == 1) {
                            // On success the response.classification array is mapped to
                            // ProductAttribute objects through a TypeToken, because a generic List
                            // type cannot be passed to Gson as a plain class.
                            JSONArray resultArray = resObj.getJSONObject("response").getJSONArray("classification");
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<ProductAttribute>>() {}.getType();
                            attributeArrayList = gson.fromJson(resultArray.toString(), type);
                            addProductPresenter.onProductAttributtesLoaded(attributeArrayList);
                        }else {
                            // Error code 2.2.4 is answered with the still-empty list, so the
                            // presenter hides loading and shows no attributes. Any other error
                            // code, a parse failure or a transport failure is only logged, and no
                            // callback is made.
                            if(resObj.get("errorCode").equals("2.2.4")) {
                                addProductPresenter.onProductAttributtesLoaded(attributeArrayList);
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

}
