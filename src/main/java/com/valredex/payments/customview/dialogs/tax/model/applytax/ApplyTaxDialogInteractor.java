/*
 * Loads the store's products, and the ids of products carrying a tax, from the local database on a
 * background thread, and delivers them to a listener on the main thread. Applies or removes a tax
 * in one of two ways: through a server call followed by a matching local update, or directly in
 * the local database. Either way it reports the number of products that then carry the tax. It
 * also sends edited products to the server one at a time, first rebuilding each variant's
 * attribute key-value list from the attributes enabled in user settings, and stores the server's
 * copy locally. Results go back only through listener callbacks; ApplyTaxDialogPresenter passes
 * itself as that listener.
 */
package com.valredex.payments.customview.dialogs.tax.model.applytax;

import android.text.TextUtils;
import android.util.Log;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.database.products.product.ProductDataSource;
import com.valredex.payments.database.products.varaint.VariantDataSource;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.model.inventory.Attribute;
import com.valredex.payments.model.inventory.Attributes;
import com.valredex.payments.model.inventory.KeyValue;
import com.valredex.payments.model.inventory.Product;
import com.valredex.payments.model.inventory.Variant;
import com.valredex.payments.setting.model.product_attribute.ProductAttribute;
import com.valredex.payments.sync_adapter.SyncAdapter;
import com.valredex.payments.utility.ErrorUtils;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.UserService;
import com.valredex.payments.utility.networking.connectionQuality.Connectivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Has no fields; each method fetches the data sources it needs through getInstance with the
 * application instance.
 */
class ApplyTaxDialogInteractor implements IApplyTaxDialogInteractor {



    /**
     * startIndex is accepted but not used in the query; offset is handed straight to
     * ProductDataSource.getProduct.
     */
    @Override
    public void fetchProduct(final IApplyTaxDialogResponseListener listener, int startIndex, String productNameOrSku,int offset) {
        // Only errors raised while building the query or subscribing land in this catch; they are
        // printed, and the listener is not called.
        try {

            // With no search text the filter is the store id alone. With "Bob's" and store id 12
            // it becomes product_name LIKE '%Bob''s%' AND product_store_id = 12.
            String where = "";
            if (!TextUtils.isEmpty(productNameOrSku)) {
                // escape quotes so the search text stays inside the SQL literal
                where = "product_name" + " LIKE " + "'%" + productNameOrSku.replace("'", "''") + "%'" + " AND ";
            }

            where += "product_store_id" + " = " + ValredexApplication.getInstance().getSignedInUser().getStorelocationId();

            // The query runs on the io scheduler and the result is observed on the main thread, so
            // the listener can update views directly.
            ProductDataSource.getInstance(ValredexApplication.getInstance())
                    .getProduct(where,offset)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<Product>>() {
                        @Override
                        public void call(List<Product> products) {
                            // An exception thrown by the listener is printed here and is not
                            // passed back into the stream.
                            try {
                                listener.onProductLoaded(products);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void fetchProductForTaxId(final IApplyTaxDialogResponseListener listener, int taxId) {
        // In RxJava the place of subscribeOn in the chain does not matter, so the lookup still
        // runs on io and the ids still arrive on the main thread.
        ProductDataSource.getInstance(ValredexApplication.getInstance())
                .getAllProductIdsForTaxId(taxId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> strings) {
                        listener.onProductIdsLoaded(strings);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();

                    }
                });
    }


    /**
     * actionType selects the mode: 1 assigns taxId to every product on the server, 2 removes it
     * from every product on the server, any other value edits only the local database using
     * applyList and removeProductIds.
     */
    @Override
    public void applyTaxToProductIds(final IApplyTaxDialogResponseListener listener, final int taxId, ArrayList<String> applyList, final ArrayList<String> removeProductIds, final int actionType) {

        // Declared final so the Retrofit callbacks below can use it after this method has
        // returned.
        final ProductDataSource productDataSource = ProductDataSource.getInstance(ValredexApplication.getInstance());

        try {

            // Both server modes send the same body and differ only in the endpoint: taxId 7 gives
            // {"taxesId":[7]}, sent with the auth key.
            if(actionType==1){

                JSONArray jsonArray = new JSONArray();
                jsonArray.put(taxId);

                JSONObject obj=new JSONObject();
                obj.put("taxesId",jsonArray);

                RequestBuilder requestBuilder = new RequestBuilder();
                requestBuilder.authKey();
                requestBuilder.addLastParameter(obj.toString());

                // The request finishes after this method returns, so the outer catch covers only
                // building the request; every outcome after that is reported from this callback.
                new UserService().assignTaxForProducts(requestBuilder.build(), new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // For a non-2xx response Retrofit's body() is null, so string() throws
                            // and the catch below reports "Unable to parse response".
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            int success = jsonObject.getInt("success");
                            // The local database changes only after the server answers success 1.
                            // Any other value passes the whole JSON to ErrorUtils.parseError.
                            if(success==1){
                                productDataSource.applyTaxForAllProduct(taxId);
                                // The count is read after the local update, so the dialog shows
                                // the new total.
                                listener.onSuccess(productDataSource.numberOfProductsForTaxId(taxId));

                            }else{
                                listener.onFailure(ErrorUtils.parseError(jsonObject.toString()));
                            }


                        }catch (Exception e){
                            e.printStackTrace();
                            listener.onFailure(ErrorUtils.customError("Unable to parse response"));
                        }


                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Transport failures, such as no connection or a timeout, are reported as
                        // a network error, not a server message.
                        listener.onFailure(ErrorUtils.networkError());
                    }
                });


            }else if(actionType==2){

                JSONArray jsonArray = new JSONArray();
                jsonArray.put(taxId);

                JSONObject obj=new JSONObject();
                obj.put("taxesId",jsonArray);

                RequestBuilder requestBuilder = new RequestBuilder();
                requestBuilder.authKey();
                requestBuilder.addLastParameter(obj.toString());

                new UserService().removeTaxForProducts(requestBuilder.build(), new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try{
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            int status = jsonObject.getInt("success");
                            if(status==1){
                                productDataSource.removeAllTaxes(taxId);
                                // Reports 0 directly after the local removal rather than querying
                                // the count again.
                                listener.onSuccess(0);

                            }else{
                                listener.onFailure(ErrorUtils.parseError(jsonObject.toString()));
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                            listener.onFailure(ErrorUtils.customError("Unable to parse response"));
                        }



                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // As in the assign branch, a failed call leaves the local database
                        // unchanged.
                        listener.onFailure(ErrorUtils.networkError());
                    }
                });


            }else{

                // Removals run before applies, so an id found in both lists ends up with the tax
                // applied. This branch makes no server call and reports on the caller's thread.
                for (String productId : removeProductIds) {
                    productDataSource.removeTaxForProduct(productId, taxId);
                    productDataSource.updateStatusForProduct(productId);
                }

                for (String productId : applyList) {
                    productDataSource.applyTaxToProduct(taxId, productId);
                    productDataSource.updateStatusForProduct(productId);


                }

                // The count is read after both loops, so it covers the removed and the added
                // products.
                listener.onSuccess(productDataSource.numberOfProductsForTaxId(taxId));


            }



        } catch (Exception e) {
            // Reached for a JSONException while building the request body, or for an error in the
            // local branch; both become "Failed to apply tax".
            e.printStackTrace();
            listener.onFailure(ErrorUtils.customError("Failed to apply tax"));

        }
    }


    /**
     * Takes no listener, so nothing reports back to the caller. A successful response only
     * replaces the product in the local database, and errors are dropped.
     */
    @Override
    public void updateProduct(List<Product> mListProduct) {

        // Without a fast connection nothing is sent. The check repeats before each product, so a
        // connection lost partway skips the remaining products.
        if (Connectivity.isConnectedFast(ValredexApplication.getInstance())) {


            try {


                VariantDataSource variantDataSource = VariantDataSource.getInstance(ValredexApplication.getInstance());
                ProductDataSource productsDataSource = ProductDataSource.getInstance(ValredexApplication.getInstance());

                Logger.v("ManageInventoryModel", "Product Info" + mListProduct.toString());

                int productCount = mListProduct.size();

                for (final Product product : mListProduct) {

                    // Rebuilds the variants' attribute key-values before the request is built, so
                    // the request carries them.
                    mapProductAttributeToProduct(product);

                    if (Connectivity.isConnectedFast(ValredexApplication.getInstance())) {

                        // Each product gets its own request and callback, and each callback saves
                        // only the product in its own response.
                        new UserService().updateProduct(SyncAdapter.buildRequestParameterForProduct(product, 0, ValredexApplication.getInstance()), new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {


                                    JSONObject jsonObject = new JSONObject(response.body().string());
                                    int status=jsonObject.getInt("success");

                                    if(status==1){

                                        try {
                                            // An attributes value sent as a JSON array, such as an
                                            // empty [], is replaced with an empty object so Gson
                                            // can map it to the Attributes object type.
                                            if (jsonObject.getJSONObject("response").get("attributes") instanceof JSONArray) {
                                                jsonObject.getJSONObject("response").remove("attributes");
                                                jsonObject.getJSONObject("response").put("attributes", new JSONObject());
                                            }
                                        } catch (Exception e) {
                                            // If response has no attributes key, the lookup throws
                                            // here and is ignored, so parsing goes on with the
                                            // response as sent.
                                            e.printStackTrace();
                                        }

                                        // This product shadows the loop variable; what gets stored
                                        // is the server's version, not the edited one passed in.
                                        Product product = new Gson().fromJson(jsonObject.getJSONObject("response").toString(), Product.class);
                                        product.setStatus(1);
                                        productsDataSource.saveProduct(product, new LoggedInMerchant().getMerchantId());

                                    }





                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {

                            }
                        });
                    }


                }

            } catch (Exception e) {

            }
        }
    }


    /**
     * For each variant, builds a key-value list: one key per attribute enabled in settings, and as
     * the value the variant's attributeN field, where N is the position of the same-named
     * attribute in the product's attributes. Example: settings enable "Color", the product's
     * attribute2 is named "color", and the variant's attribute2 is "Red"; the variant then gets
     * Color=Red.
     */
    void mapProductAttributeToProduct(Product product) {
        Attribute attribute = null;
        // The settings JSON is parsed again for every variant; an exception affects only that
        // variant, since it is logged and the loop moves on.
        for (Variant variant : product.getVariants()) {
            try {
                ArrayList<ProductAttribute> enabledAttribues = new ArrayList<>();
                ArrayList<KeyValue> keyValuesList = new ArrayList<>();
                ArrayList<ProductAttribute> productAttributes = new ArrayList<>();

                String json = UserSettings.getInstance().getProductAttributesJson();
                // Parsing with JSONArray first makes a settings string that is not a JSON array
                // throw here, before Gson runs.
                JSONArray jsonArray = new JSONArray(json);
                Gson gson = new Gson();

                productAttributes = gson.fromJson(json, new TypeToken<List<ProductAttribute>>() {
                }.getType());

                for (ProductAttribute p : productAttributes) {

                    // Only status "1" counts as enabled. A null status throws and skips this
                    // variant.
                    if (p.getStatus().equalsIgnoreCase("1")) {
                        enabledAttribues.add(p);
                    }
                }
                keyValuesList.clear();
                for (ProductAttribute p : enabledAttribues) {
                    // Each key starts with an empty value, and its required flag is copied from
                    // the setting.
                    keyValuesList.add(new KeyValue(p.getClassificationLabel(), "", p.getIsRequired()));
                }

                ArrayList<Attribute> attributes = new ArrayList<>();
                JSONObject jsonObject;
                // Gives a product with no attributes an empty Attributes, so the
                // serialize-and-parse step below still yields a JSON object.
                if (product.getAttributes() == null) {
                    product.setAttributes(new Attributes());
                }
                if (product != null) {
                    if (product.getAttributes() != null) {
                        // Serializing Attributes with Gson and reading it back as a JSONObject
                        // lets the fields be looked up by the built name "attribute" + i.
                        String attributesString = new Gson().toJson(product.getAttributes());
                        JSONObject attributesObject = null;
                        try {
                            attributesObject = new JSONObject(attributesString);
                            // Keys are 1-based and as many as there are attributes in the
                            // settings are checked, enabled or not; with 3 attributes
                            // "attribute1" to "attribute3" are read.
                            for (int i = 1; i <= productAttributes.size(); i++) {

                                if (attributesObject.has("attribute" + i)) {
                                    jsonObject = attributesObject.getJSONObject("attribute" + i);

                                    // The key number is kept as the index, so that
                                    // selectAttrributeValue can later read the matching attributeN
                                    // field of the variant.
                                    attribute = new Gson().fromJson(jsonObject.toString(), Attribute.class);
                                    attribute.setIndex(i);
                                    attributes.add(attribute);
                                    Log.d("attributeJsonObject", attribute.toString());
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // Finds the entry whose variantId equals the current variant's, ignoring
                        // case, and fills it in; the break at the end stops at the first match.
                        for (int i = 0; i < product.getVariants().size(); i++) {
                            Variant variant1 = product.getVariants().get(i);
                        /*
                         * retriving new attribbute from setting
                         * */
                            if (variant1.getVariantId().equalsIgnoreCase(variant.getVariantId())) {
                                variant1.setProductAttributeKeyValue(keyValuesList);
                                ArrayList<KeyValue> tempKeyValue = new ArrayList<>();

                                for (KeyValue keyValue : variant1.getProductAttributeKeyValue()) {
                                    for (Attribute a : attributes) {
                                        // Names match ignoring case, and the first matching
                                        // attribute sets the value; the break that follows skips
                                        // any later attribute with the same name.
                                        if (keyValue.getKey().equalsIgnoreCase(a.getName())) {
                                            if (i != -1) {
                                                keyValue.setValue(selectAttrributeValue(variant1, a.getIndex()));

                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
                // With no enabled attributes keyValuesList is empty, so a matched variant gets an
                // empty list and the inner loops do nothing.
                if (enabledAttribues.size() == 0) {
                    for (int i = 0; i < product.getVariants().size(); i++) {
                        Variant variant1 = product.getVariants().get(i);
                    /*
                     * retriving new attribbute from setting
                     * */
                        if (variant1.getVariantId().equalsIgnoreCase(variant.getId())) {
                            variant1.setProductAttributeKeyValue(keyValuesList);

                            for (KeyValue keyValue : variant1.getProductAttributeKeyValue()) {
                                for (Attribute a : attributes) {
                                    if (keyValue.getKey().equalsIgnoreCase(a.getName())) {
                                        if (i != -1) {
                                            keyValue.setValue(selectAttrributeValue(variant1, a.getIndex()));

                                        }
                                    }

                                }
                            }

                            ArrayList<Variant> tempVariant = new ArrayList<>();
                            tempVariant.add(variant1);
                        }

                    }
                }
            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }

        }

    }

    /**
     * Maps index 1 to 21 to the getters attribute1 to attribute21: index 3 returns
     * getAttribute3(). Any other index, 0 included, returns the empty string.
     */
    String selectAttrributeValue(Variant variant, int index) {
        String value = "";

        switch (index) {
            case 1:
                value = variant.getAttribute1();
                break;
            case 2:
                value = variant.getAttribute2();
                break;
            case 3:
                value = variant.getAttribute3();
                break;
            case 4:
                value = variant.getAttribute4();
                break;
            case 5:
                value = variant.getAttribute5();
                break;
            case 6:
                value = variant.getAttribute6();
                break;
            case 7:
                value = variant.getAttribute7();
                break;
            case 8:
                value = variant.getAttribute8();
                break;
            case 9:
                value = variant.getAttribute9();
                break;
            case 10:
                value = variant.getAttribute10();
                break;
            case 11:
                value = variant.getAttribute11();
                break;
            case 12:
                value = variant.getAttribute12();
                break;
            case 13:
                value = variant.getAttribute13();
                break;
            case 14:
                value = variant.getAttribute14();
                break;
            case 15:
                value = variant.getAttribute15();
                break;
            case 16:
                value = variant.getAttribute16();
                break;
            case 17:
                value = variant.getAttribute17();
                break;
            case 18:
                value = variant.getAttribute18();
                break;
            case 19:
                value = variant.getAttribute19();
                break;
            case 20:
                value = variant.getAttribute20();
                break;
            case 21:
                value = variant.getAttribute21();
                break;
        }
        return value;
    }


}
