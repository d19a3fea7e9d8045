/*
 * Talks to the settings service for the product attribute screen. fetchProductAttributes asks for
 * the list with only the merchant's ids, stores the reply's isUpdated and
 * customClassificationLimit in public fields, and hands the parsed list to the view.
 * updateProductAttributes merges the default and custom rows into one classification array and
 * reports success or failure back. Both build their body with buildRequest, and every path ends by
 * telling the view, so it can leave its loading state.
 */
package com.valredex.payments.setting.model.product_attribute;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.valredex.payments.R;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.SettingsService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the merchant's product attributes (GET merchantclassification) and saves them back (PUT
 * merchantclassification). The reply also says whether the attributes were already updated
 * (isUpdated 1 makes the screen read only) and how many custom attributes may be added.
 */
public class ProductAttributePresentor {

    /**
     * The last isUpdated the server sent; it keeps its earlier value, 0 at first, when a reply is
     * not a success or fails before this key is read.
     */
    public int isUpdated;

    public int customClassificationLimit;

    private final IProductAttributeView view;

    public ProductAttributePresentor(IProductAttributeView view) {
        this.view = view;
    }

    public void fetchProductAttributes() {
        // A null list leaves classification out of the body, so the fetch sends only the merchant
        // identification.
        new SettingsService().fetchProductAttributes(buildRequest(null), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ArrayList<ProductAttribute> attributes = new ArrayList<>();
                try {
                    JSONObject jsonResponse = new JSONObject(response.body().string());
                    if (jsonResponse.getInt("success") == 1) {
                        JSONObject result = jsonResponse.getJSONObject("response");
                        isUpdated = result.optInt("isUpdated", 0);
                        customClassificationLimit = result.optInt("customClassificationLimit", 0);
                        JSONArray classification = result.getJSONArray("classification");
                        // Gson fills ProductAttribute by matching JSON keys to its field names, so
                        // a renamed field silently comes back null.
                        attributes = new Gson().fromJson(classification.toString(), new TypeToken<ArrayList<ProductAttribute>>() {
                        }.getType());
                        // The raw array text is cached in UserSettings only after it parsed, so a
                        // reply that fails to parse leaves the earlier cache in place.
                        UserSettings.getInstance().setProductAttributes(classification.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // "No classification" (2.2.4) and failures show an empty list, so the screen
                // leaves its loading state either way.
                view.fetchedProductAttributtesSuccessful(attributes);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                view.fetchedProductAttributtesSuccessful(new ArrayList<ProductAttribute>());
            }
        });
    }

    /**
     * Sends the default and the custom attributes together. A custom attribute without a label is
     * refused before anything is sent.
     */
    public void updateProductAttributes(ArrayList<ProductAttribute> defaultAttributes, ArrayList<ProductAttribute> customAttributes) {
        // A new list, so the caller's default list is not changed, but the items themselves are
        // shared and sent as they are.
        ArrayList<ProductAttribute> attributes = new ArrayList<>(defaultAttributes);
        for (ProductAttribute attribute : customAttributes) {
            // The first blank custom label stops the save; custom rows checked before it have
            // already been trimmed and marked as variants.
            if (attribute.getClassificationLabel() == null || attribute.getClassificationLabel().trim().isEmpty()) {
                view.hideLoading();
                view.showErrorMessage(R.string.custom_attr_cant_empty);
                return;
            }
            attribute.setClassificationLabel(attribute.getClassificationLabel().trim());
            // Every custom attribute is sent with isVariant "1", whatever it held before.
            attribute.setIsVariant("1");
            attributes.add(attribute);
        }

        new SettingsService().updateProductAttributes(buildRequest(attributes), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                boolean successful = false;
                try {
                    successful = new JSONObject(response.body().string()).getInt("success") == 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only a failed save hides the loading here; on success the view's
                // updateAttributesSuccessfull decides what happens next.
                if (!successful) {
                    view.hideLoading();
                }
                view.updateAttributesSuccessfull(successful);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                view.hideLoading();
                view.updateAttributesSuccessfull(false);
            }
        });
    }

    private String buildRequest(ArrayList<ProductAttribute> attributes) {
        LoggedInMerchant merchant = new LoggedInMerchant();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", merchant.getUserId());
        jsonObject.addProperty("merchantId", merchant.getMerchantId());
        jsonObject.addProperty("storeLocationId", merchant.getStoreId());
        // Example: with two attributes the body holds userId, merchantId, storeLocationId and a
        // classification array of two objects, each with the five ProductAttribute fields.
        if (attributes != null) {
            jsonObject.add("classification", new Gson().toJsonTree(attributes));
        }
        RequestBuilder requestBuilder = new RequestBuilder();
        // The auth key and the JSON body are handed to RequestBuilder in this order, and build
        // turns them into the single string both service calls take.
        requestBuilder.addParameter(merchant.getAuthKey());
        requestBuilder.addLastParameter(jsonObject.toString());
        return requestBuilder.build();
    }
}
