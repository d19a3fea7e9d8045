/*
 * Backs the tax dialog and related product edits. Saving a tax first validates the input locally,
 * then creates or updates the tax on the server depending on its status. Only after the server
 * accepts does it store the returned id and timestamp in the local tax table and notify the
 * listener. The other methods work against the local product tables: counting products for a tax,
 * assigning a tax to chosen or all products, and writing inventory and price changes locally
 * before pushing each affected product to the server and saving its reply. The attribute helpers
 * fill variant key-value pairs from the attribute list stored in user settings.
 */
package com.valredex.payments.customview.dialogs.tax.model;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.util.Log;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.database.products.product.ProductDataSource;
import com.valredex.payments.database.products.tax.TaxDataSource;
import com.valredex.payments.database.products.varaint.VariantDataSource;
import com.valredex.payments.inventory_manage.model.manage_product.ManageInventoryModel;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.model.inventory.Attribute;
import com.valredex.payments.model.inventory.Attributes;
import com.valredex.payments.model.inventory.KeyValue;
import com.valredex.payments.model.inventory.Product;
import com.valredex.payments.model.inventory.Tax;
import com.valredex.payments.model.inventory.Variant;
import com.valredex.payments.setting.model.product_attribute.ProductAttribute;
import com.valredex.payments.sync_adapter.SyncAdapter;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.UserService;
import com.valredex.payments.utility.networking.connectionQuality.Connectivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class EditTaxDialogInteractor implements IEditTaxDialogInteractor {


    @Override
    public void confirmTax(final IEditTaxDialogResponseListener listener, String taxName, double taxValue, String taxType, String taxMode, int taxId, String taxRuleApplyFor, int status, String tax_scope, int taxServiceIncluded) {
        // Checks run in this order and stop at the first failure: a blank name after trimming,
        // then a value of exactly 0, then an empty type; a negative value passes.
        if (taxName.trim().isEmpty()) {
            listener.onFailure("Please enter Tax name");
        } else if (taxValue == 0) {
            listener.onFailure("Please enter Tax Value");
        } else if (taxType.isEmpty()) {
            listener.onFailure("Please select Tax type");
        } else {
            final Tax tax = new Tax();
            tax.setTaxName(taxName);
            tax.setTaxValue(taxValue);
            tax.setTaxMode(taxMode);
            tax.setTaxType(taxType);
            // updated_at starts at 0 and is replaced by the server's value on success; the request
            // builder drops it from the request anyway.
            tax.setUpdated_at(0);
            tax.setTaxId(taxId);
            tax.setTaxServiceIncluded(taxServiceIncluded);
            tax.setTaxRuleApplyFor(taxRuleApplyFor);
            // Status 2 marks a tax that does not exist on the server yet; any other status is
            // normalised to 0, which selects the update call below.
            if(status == 2) {
                tax.setStatus(2);
            } else {
                tax.setStatus(0);
            }
            tax.setTaxScope(tax_scope);
            // Without a fast connection nothing is sent or saved locally, and the listener gets a
            // failure straight away.
            if (Connectivity.isConnectedFast(ValredexApplication.getInstance())) {
                UserService userService = new UserService();
                switch (tax.getStatus()){
                    case 2:
                        userService.addTax(buildRequestParameterFotTax(tax), new retrofit2.Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {
                                    JSONObject responseObject  = new JSONObject(response.body().string());
                                    if (responseObject.getInt("success") == 1){
                                        // The server's taxId and updated_at overwrite the local
                                        // values, and status is set to 1 before saving, so the
                                        // stored row carries the server's identity; the update
                                        // path below follows the same steps.
                                        tax.setTaxId(responseObject.getJSONObject("response").getInt("taxId"));
                                        tax.setStatus(1);
                                        tax.setUpdated_at(responseObject.getJSONObject("response").getInt("updated_at"));
                                        TaxDataSource.getInstance(ValredexApplication.getInstance())
                                                .saveTax(tax, new LoggedInMerchant().getMerchantId());
                                        listener.onSuccess(tax);
                                    }else {
                                        listener.onFailure(responseObject.getString("message"));
                                    }
                                } catch (Exception e) {
                                    // Any parse error, missing key or null body after an HTTP
                                    // reply ends here with a generic message, and nothing is
                                    // saved.
                                    listener.onFailure("Failed to create tax");
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                // A transport failure is reported the same way and leaves the tax
                                // unsaved.
                                listener.onFailure("Failed to create tax");
                            }
                        });
                        break;
                    case 0:
                    default:
                        // Status 0, and every other value, takes the update path, which keeps
                        // taxId in the request.
                        userService.updateTax(buildRequestParameterFotTax(tax), new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {
                                    JSONObject responseObject  = new JSONObject(response.body().string());
                                    if (responseObject.getInt("success") == 1){
                                        tax.setTaxId(responseObject.getJSONObject("response").getInt("taxId"));
                                        tax.setStatus(1);
                                        tax.setUpdated_at(responseObject.getJSONObject("response").getInt("updated_at"));
                                        TaxDataSource.getInstance(ValredexApplication.getInstance())
                                                .saveTax(tax, new LoggedInMerchant().getMerchantId());
                                        listener.onSuccess(tax);
                                    } else {
                                        listener.onFailure(responseObject.getString("message"));
                                    }

                                } catch (Exception e) {
                                    listener.onFailure("Failed to update tax");
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                listener.onFailure("Failed to update tax");
                            }
                        });
                }
            } else {
                listener.onFailure("You don't have internet connection");
            }
        }
    }

    /**
     * Builds the request from the tax's own string form, so Tax.toString must yield a JSON object;
     * any failure returns an empty string. Merchant and user ids and the apply-for rule are added,
     * updated_at and status are removed, and taxId is removed for new taxes (status 2).
     */
    private static String buildRequestParameterFotTax(Tax tax) {
        try {
            LoggedInMerchant merchant = new LoggedInMerchant();
            JSONObject jsonObject = new JSONObject(tax.toString());
            jsonObject.put("merchantId", merchant.getMerchantId());
            jsonObject.put("userId", merchant.getUserId());
            jsonObject.put("taxRuleApplyFor", tax.getTaxRuleApplyFor());
            jsonObject.remove("taxValue");
            jsonObject.remove("updated_at");
            if(tax.getStatus() == 2 ){
                jsonObject.remove("taxId");
            }
            jsonObject.remove("status");
            // The value goes out as a string, so 5.0 becomes "5.0".
            jsonObject.put("taxValue", ""+tax.getTaxValue());
            RequestBuilder builder = new RequestBuilder();
            // The auth key is the first positional parameter and the JSON body the last.
            builder.addParameter(merchant.getAuthKey());
            builder.addLastParameter(jsonObject.toString());
            return builder.build();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void readNumberOfProductFor(IEditTaxDialogResponseListener listener, int tax_id) {
        // Answers synchronously from the local product table; no network call is made.
        listener.numberOfProduct(ProductDataSource.getInstance(ValredexApplication.getInstance())
                .numberOfProductsForTaxId(tax_id));
    }

    @Override
    public void applyTaxForProductIds(int tax_id, ArrayList<String> selectProductIds, boolean isAllProducts) {
        ProductDataSource instance = ProductDataSource.getInstance(ValredexApplication.getInstance());
        // Each tax assignment is paired with a status update on the same rows, either for all
        // products at once or per selected id. With isAllProducts false, a null or empty selection
        // changes nothing. No result is reported back.
        if (isAllProducts) {
            instance.applyTaxForAllProduct(tax_id);
            instance.updateStatusAllProduct();
        } else {
            if (selectProductIds != null && selectProductIds.size() > 0) {
                for (String productId : selectProductIds) {
                    instance.applyTaxToProduct(tax_id, productId);
                    instance.updateStatusForProduct(productId);
                }
            }
        }
    }


    @Override
    public void updateProduct(HashSet<ManageInventoryModel> manageInventoryModel){
        // When offline at entry nothing happens at all, not even the local inventory write below.
        if (Connectivity.isConnectedFast(ValredexApplication.getInstance())) {
            try {


                VariantDataSource variantDataSource = VariantDataSource.getInstance(ValredexApplication.getInstance());
                ProductDataSource productDataSource = ProductDataSource.getInstance(ValredexApplication.getInstance());
                Logger.v(ManageInventoryModel.class.getSimpleName(), "Product Info" + manageInventoryModel.toString());
                int count = manageInventoryModel.size();

                // The first pass writes every model locally: the selling price, and inventory as
                // the existing count plus the added amount, so 10 in stock plus 5 added stores 15.
                for (ManageInventoryModel manageInventory : manageInventoryModel) {
                    ContentValues variant = new Variant.Builder()
                            .sellingPrice(manageInventory.getVariantPrice())
                            .inventory(manageInventory.getAddedInventory() + manageInventory.getInventory()).build();
                    variantDataSource.updateVariant(variant, manageInventory.getProductId(), manageInventory.getVariantId());

                    final UserService userService = new UserService();

                }
                // The second pass pushes each product to the server, rechecking connectivity per
                // model, so each product is skipped individually once the connection drops.
                for (ManageInventoryModel manageInventory : manageInventoryModel) {
                    if (Connectivity.isConnectedFast(ValredexApplication.getInstance())) {
                        UserService userService = new UserService();
                        // Reads the product from the local table after the first pass has written
                        // its variants. If no row matches, get(0) throws and the outer catch
                        // silently ends the loop, leaving later models unsent.
                        Product productToSave = productDataSource.getProduct("product_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(manageInventory.getProductId()))).get(0);

                        // The callbacks run later, after this method has returned, so the outer
                        // try/catch does not cover them.
                        userService.updateProduct(SyncAdapter.buildRequestParameterForProduct(productToSave,
                                0,
                                ValredexApplication.getInstance()), new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {
                                    JSONObject response1 = new JSONObject(response.body().string());
                                    if (response1.getInt("success") == 1) {
                                        try {
                                            // Gson expects attributes as an object, so an array
                                            // there is swapped for an empty object before parsing;
                                            // a failure in this swap is only logged.
                                            if (response1.getJSONObject("response").get("attributes") instanceof JSONArray) {
                                                response1.getJSONObject("response").remove("attributes");
                                                response1.getJSONObject("response").put("attributes", new JSONObject());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        Product product = new Gson().fromJson(response1.getJSONObject("response").toString(), Product.class);
                                        // The saved copy is marked status 1 before it overwrites
                                        // the local product.
                                        product.setStatus(1);
                                        productDataSource.saveProduct(product, new LoggedInMerchant().getMerchantId());
                                    } else {
                                        // On a server rejection, an exception or a network
                                        // failure, only the product's status is updated, leaving
                                        // the local changes in place.
                                        productDataSource.updateStatusForProduct(String.valueOf(manageInventory.getProductId()));
                                    }
                                } catch (Exception e) {
                                    Logger.v(ManageInventoryModel.class.getSimpleName(), "Product update failed: " + e);
                                    productDataSource.updateStatusForProduct(String.valueOf(manageInventory.getProductId()));
                                }

                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                productDataSource.updateStatusForProduct(String.valueOf(manageInventory.getProductId()));
                            }
                        });
                    }
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * For each variant of the product, rebuilds the key-value list from the enabled attributes in
     * settings and fills each value from the matching attributeN field. An error for one variant
     * is logged and the loop moves on to the next.
     */
    void mapProductAttributeToProduct(Product product) {
        for (Variant variant : product.getVariants()) {
            try {
                ArrayList<ProductAttribute> productAttributes = new ArrayList<>();
                ArrayList<KeyValue> attributeList = new ArrayList<>();
                // Parsing to JSONArray first makes malformed settings throw, and the catch below
                // then skips this variant.
                JSONArray jsonArray = new JSONArray(UserSettings.getInstance().getProductAttributesJson());
                Gson gson1 = new Gson();
                productAttributes = gson1.fromJson(UserSettings.getInstance().getProductAttributesJson(), new TypeToken<List<ProductAttribute>>() {
                }.getType());
                ArrayList<ProductAttribute> filterProductAttribute = new ArrayList<>();
                for (ProductAttribute productAttribute : productAttributes) {
                    // Only attributes with status "1" are kept for the keys.
                    if (productAttribute.getStatus().equalsIgnoreCase("1")) {
                        filterProductAttribute.add(productAttribute);
                    }
                }
                // Keys are numbered over all attributes in the settings, enabled or not.
                int attributeCount = productAttributes.size();
                productAttributes = filterProductAttribute;
                int i = 0;
                attributeList.clear();
                for (ProductAttribute productAttribute : productAttributes) {
                    // Each key starts with an empty value and the attribute's required flag; the
                    // value is filled later only if a matching product attribute is found.
                    attributeList.add(new KeyValue(productAttribute.getClassificationLabel(), "", productAttribute.getIsRequired()));
                    i++;
                }
                ArrayList<Attribute> attributeArrayList = new ArrayList<>();


                // A product without attributes gets an empty Attributes object, so the JSON
                // conversion below has something to read.
                if (product.getAttributes() == null) {
                    product.setAttributes(new Attributes());
                }
                if (product != null && product.getAttributes() != null) {
                    Gson gson = new Gson();
                    String jsonOutput = gson.toJson(product.getAttributes());
                    try {
                        JSONObject obj = new JSONObject(jsonOutput);
                        // Attributes are keyed "attribute1" through "attributeN", where N is the
                        // number of attributes in the settings.
                        for (i = 1; i <= attributeCount; i++) {
                            // Missing keys are skipped, and each attribute found keeps its number
                            // as its index. For example, settings with 3 attributes check
                            // attribute1 to attribute3, and a "Size" entry under attribute2 gets
                            // index 2.
                            if (obj.has("attribute" + i)) {
                                JSONObject subJsonObject = obj.getJSONObject("attribute" + i);
                                Attribute model =
                                        new Gson().fromJson(subJsonObject.toString(), Attribute.class);
                                model.setIndex(i);
                                attributeArrayList.add(model);
                                Log.d("attributeJsonObject", model.toString());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    for (i = 0; i < product.getVariants().size(); i++) {
                        Variant variant1 = product.getVariants().get(i);
                        // The variant is located in the product's own list by comparing its
                        // variantId with the loop variant's id, ignoring case; only the first
                        // match is changed.
                        if (variant1.getVariantId().equalsIgnoreCase(variant.getId())) {
                            variant1.setProductAttributeKeyValue(attributeList);
                            ArrayList<String> stringList = new ArrayList<>();
                            for (KeyValue keyValue : variant1.getProductAttributeKeyValue()) {
                                for (Attribute attribute : attributeArrayList) {
                                    // Keys are matched to product attributes by name, ignoring
                                    // case, and the first match supplies the value; with "Size" at
                                    // index 2, the key gets variant.getAttribute2().
                                    if (keyValue.getKey().equalsIgnoreCase(attribute.getName())) {
                                        if (i != -1) {
                                            keyValue.setValue(selectAttrributeValue(variant1, attribute.getIndex()));
                                        }
                                        break;
                                    }
                                }
                            }

                            ArrayList<Variant> variantArrayList = new ArrayList<>();
                            variantArrayList.add(variant1);
                            break;
                        }
                    }
                }

                // When no attribute is enabled the key list is empty, so this branch assigns an
                // empty list and sets no values.
                if (productAttributes.size() == 0) {
                    for (i = 0; i < product.getVariants().size(); i++) {
                        Variant variant1 = product.getVariants().get(i);
                        if (variant1.getVariantId().equalsIgnoreCase(variant.getId())) {
                            variant1.setProductAttributeKeyValue(attributeList);
                            ArrayList<String> stringList = new ArrayList<>();
                            for (KeyValue keyValue : variant1.getProductAttributeKeyValue()) {
                                for (Attribute attribute : attributeArrayList) {
                                    if (keyValue.getKey().equalsIgnoreCase(attribute.getName())) {
                                        if (i != -1) {
                                            keyValue.setValue(selectAttrributeValue(variant1, attribute.getIndex()));
                                        }
                                    }
                                }
                            }
                            ArrayList<Variant> variantArrayList = new ArrayList<>();
                            variantArrayList.add(variant1);
                        }
                    }
                }

            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }
        }

    }

    /**
     * Maps an attribute number to the variant's matching getter. Indexes 1 to 21 are supported;
     * any other index, such as 0 or 22, returns the empty string.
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
