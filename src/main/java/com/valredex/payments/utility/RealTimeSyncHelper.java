/*
 * Keeps the local catalogue and the payment screens in step with server pushes. registerUser opens
 * an ORTC connection and, once connected, subscribes to the channel for one store location. Each
 * incoming message is JSON whose field t gives its number of parts: single-part payloads go
 * straight to handleMessage, while split ones are buffered in RealTimeMessagesDataSource and
 * joined in part order once every part is present. handleMessage routes catalogue payloads by url
 * and verb to the save, delete and inventory helpers, which write through the shared data-source
 * singletons, then posts an EventBus event. Other payloads are routed by transactionTypeId to
 * payment events.
 */
package com.valredex.payments.utility;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.util.Pair;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.database.products.category.CategoryDataSource;
import com.valredex.payments.database.products.product.ProductDataSource;
import com.valredex.payments.database.products.tax.TaxDataSource;
import com.valredex.payments.database.products.varaint.VariantDataSource;
import com.valredex.payments.database.realtime_messages.RealTimeMessagesDataSource;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.RealTimeMessage;
import com.valredex.payments.model.inventory.Category;
import com.valredex.payments.model.inventory.Product;
import com.valredex.payments.model.inventory.Tax;
import com.valredex.payments.sync_adapter.SyncAdapter;
import com.google.gson.Gson;

import ibt.ortc.api.Ortc;
import ibt.ortc.extensibility.OnConnected;
import ibt.ortc.extensibility.OnException;
import ibt.ortc.extensibility.OnMessage;
import ibt.ortc.extensibility.OrtcClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helper class for handling RealTime commands
 */
public class RealTimeSyncHelper {


    /**
     * Connects with the caller's token and subscribes to channel store_<storeLocationId>, e.g.
     * store_12 for location 12. Exceptions thrown while building or configuring the client are
     * logged and swallowed, so the caller gets no return signal; errors reported later arrive
     * through onException instead.
     */
    public static void registerUser(final String pubSubToken, final int storeLocationId) {
        Ortc ortc = new Ortc();
        try {
            final OrtcClient client = ortc.loadOrtcFactory("IbtRealtimeSJ").createClient();
            client.setConnectionMetadata("AndroidApp");
            Logger.v("SYNC_TAG", "Connect PubSub Token");
            client.setClusterUrl("https://ortc-developers.realtime.co/server/ssl/2.1");
            client.connect("YOUR_REALTIME_APP_KEY", pubSubToken);
            client.onException = new OnException() {
                @Override
                public void run(final OrtcClient sender, final Exception ex) {
                    // Clears the shared registration flag on any reported client error; nothing
                    // here reconnects.
                    ValredexApplication.isUserRegisterToPubSub = false;
                    Log.e("Check realtime ex", ex.toString());
                    System.out.println(String.format("Realtime Error: %s",
                            ex.toString()));
                }
            };

            // Subscribing only inside this callback means the subscribe call is made only after
            // the client reports a connection.
            client.onConnected = new OnConnected() {
                @Override
                public void run(OrtcClient sender) {
                    Logger.v("SYNC_TAG", "OnConnected ");
                    Log.e("Check realtime", "OnConnected");
                    client.subscribe("store_" + storeLocationId, true,
                            new OnMessage() {
                                @Override
                                public void run(OrtcClient sender, String channel,
                                                String message) {
                                    Logger.v("SYNC_TAG", "SYNC " + message);
                                    try {
                                        JSONObject messageJSON = new JSONObject(message);
                                        // A value of 1 means the whole payload is already in c, so
                                        // no buffering is needed.
                                        if (messageJSON.getInt("t") == 1) {
                                            handleMessage(messageJSON.getString("c"));
                                        } else {
                                            // One part of a split payload is persisted with its
                                            // id, position p and total t, so parts that arrive in
                                            // separate callbacks can be collected.
                                            RealTimeMessage realTimeMessage = new RealTimeMessage();
                                            realTimeMessage.setContent(messageJSON.getString("c"));
                                            realTimeMessage.setMessageId(messageJSON.getString("id"));
                                            realTimeMessage.setTotalNumberOfMessages(messageJSON.getInt("t"));
                                            realTimeMessage.setMessageNumber(messageJSON.getInt("p"));

                                            RealTimeMessagesDataSource messagesDataSource = RealTimeMessagesDataSource.getInstance(ValredexApplication.getInstance());
                                            messagesDataSource.saveMessage(realTimeMessage);

                                            List<RealTimeMessage> messages = messagesDataSource.getMessagesForId(messageJSON.getString("id"));
                                            StringBuilder messageBuilder = new StringBuilder();
                                            // Reassembly runs only when the stored count for this
                                            // id reaches t. Example: with t=3 and parts arriving
                                            // as p=2, p=3, p=1, the first two calls find 1 and 2
                                            // parts and return; the third finds 3, sorts them to
                                            // 1,2,3 and concatenates their c values.
                                            if (messages.size() == realTimeMessage.getTotalNumberOfMessages()) {
                                                Collections.sort(messages, new MessageNumberComparator());

                                                for (RealTimeMessage part : messages) {
                                                    messageBuilder.append(part.getContent());
                                                }
                                                handleMessage(messageBuilder.toString());
                                                // The parts are deleted only after handleMessage
                                                // returns; if it throws, control jumps to the catch
                                                // and the parts stay stored.
                                                messagesDataSource.deleteMessagesWithId(realTimeMessage.getMessageId());
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Malformed JSON, missing keys and any exception from
                                        // handleMessage or the data sources end here and are only
                                        // logged.
                                        e.printStackTrace();
                                        Log.e("Check realtime Exce", e.toString());
                                    }
                                }
                            });
                }
            };


        } catch (Exception e) {
            Log.e("Check realtime Exception", e.toString());
            System.out.println(String
                    .format("Realtime Error: %s", e.toString()));
        }
    }

    /**
     * Catalogue payloads take their data from result.response for saves and from request for
     * deletes and inventory. Any other url is treated as a payment notification and routed by
     * result.response.transactionTypeId; if that path is absent a JSONException goes to the
     * caller, and an id matching no branch posts nothing.
     */
    private static void handleMessage(String message) throws Exception {
        JSONObject jsonObject = new JSONObject(message);
        if (jsonObject.getString("url").equals("merchant/product")) {
            switch (jsonObject.getString("verb")) {
                case "PUT":
                case "POST":
                    saveProduct(jsonObject.getJSONObject("result").getJSONObject("response").toString());
                    break;
                case "DELETE":
                    // The local delete happens only when the server reports success equal to 1,
                    // but the update event below is posted either way.
                    if (jsonObject.getJSONObject("result").getInt("success") == 1) {
                        ProductDataSource productDataSource = ProductDataSource.getInstance(ValredexApplication.getInstance());
                        productDataSource.deleteProduct(jsonObject.getJSONObject("request").getString("productId"));
                    }
                    break;
            }
            //---notify listeners through the global eventBus that products changed.
            EventBus.getDefault().post("UpdateProduct");
        } else if (jsonObject.getString("url").equals("tax")) {
            switch (jsonObject.getString("verb")) {
                case "PUT":
                case "POST":
                    saveTax(jsonObject.getJSONObject("result").getJSONObject("response"));
                    break;
                case "DELETE":
                    if (jsonObject.getJSONObject("result").getInt("success") == 1) {
                        TaxDataSource taxDataSource = TaxDataSource.getInstance(ValredexApplication.getInstance());
                        taxDataSource.deleteTaxForId(jsonObject.getJSONObject("request").getInt("taxId"));
                    }
                    break;
            }
            // Tax changes reuse the product update event, so its listeners refresh for taxes too.
            EventBus.getDefault().post("UpdateProduct");
        } else if (jsonObject.getString("url").equals("merchant/category")) {
            // Only PUT and POST are handled for categories; any other verb writes nothing but
            // still posts the update event.
            switch (jsonObject.getString("verb")) {
                case "PUT":

                case "POST":
                    saveCategory(jsonObject.getJSONObject("result").getJSONObject("response"));
                    break;
            }
            EventBus.getDefault().post("UpdateProduct");
        } else if (jsonObject.getString("url").equals("merchant/product/inventory")) {
            // Only PUT changes stock, and the new counts come from request.variants rather than
            // from the response.
            switch (jsonObject.getString("verb")) {
                case "PUT":
                    updateInventory(jsonObject.getJSONObject("request").getJSONArray("variants"));
                    break;
            }
            EventBus.getDefault().post("UpdateProduct");
        } else if (jsonObject.getJSONObject("result").getJSONObject("response").getString("transactionTypeId").equals("34")) {
            Log.e("RealTimeSyncHelper", "BharatQR--" + jsonObject.getJSONObject("result").toString());
            // Only a fixed string is posted, so listeners get no payment details.
            EventBus.getDefault().post("BharatQR");
        } else if (jsonObject.getJSONObject("result").getJSONObject("response").getString("transactionTypeId").equals("27")) {
            //uPI QR Code transaction
            ArrayList<Object> list = new ArrayList<Object>();
            // The posted list is always three elements: tag, status as text, and invoice number or
            // an empty string, so subscribers can read indexes 0 to 2 directly.
            list.add("UPIQR");
            list.add(String.valueOf(jsonObject.getJSONObject("result").getJSONObject("response").get("transactionStatusId")));
            if (jsonObject.getJSONObject("result").getJSONObject("response").has("invoiceNumber")) {
                list.add(jsonObject.getJSONObject("result").getJSONObject("response").get("invoiceNumber"));
            } else {
                list.add("");
            }
            EventBus.getDefault().post(list);

        } else if (jsonObject.getJSONObject("result").getJSONObject("response").getString("transactionTypeId").equals("20")) {
            //UPI transaction
            ArrayList<Object> list = new ArrayList<Object>();
            // Same three-element layout as the QR case, told apart only by the tag at index 0.
            list.add("UPI");
            list.add(String.valueOf(jsonObject.getJSONObject("result").getJSONObject("response").get("transactionStatusId")));
            if (jsonObject.getJSONObject("result").getJSONObject("response").has("invoiceNumber")) {
                list.add(jsonObject.getJSONObject("result").getJSONObject("response").get("invoiceNumber"));
            } else {
                list.add("");
            }
            EventBus.getDefault().post(list);
        } else if (jsonObject.getJSONObject("result").getJSONObject("response").getString("transactionTypeId").equals("17")) {
            Log.e("RealTimeSyncHelper", "MobiKwik--" + jsonObject.getJSONObject("result").toString());
            EventBus.getDefault().post("MobiKwik");
        } else if (jsonObject.getJSONObject("result").getJSONObject("response").getString("transactionTypeId").equals("35")) {
            //EMI transaction
            Pair<String, JSONObject> result = new Pair<String, JSONObject>("EMI", jsonObject.getJSONObject("result").getJSONObject("response"));
            // Unlike the other payment events, this one carries the whole response object, tagged
            // in a Pair.
            EventBus.getDefault().post(result);

        }
    }

    /**
     * Maps the response with Gson and stores it under the current merchant id. A variants list
     * that is present but empty skips the product, while a null list still saves it.
     */
    private static void saveProduct(String productString) throws Exception {
        JSONObject productJSON = new JSONObject(productString);
        LoggedInMerchant loggedInMerchant = new LoggedInMerchant();

        try {
            // attributes is removed before mapping only when it is a JSON array; if it is absent
            // or not an array, getJSONArray throws, the empty catch ignores it and the object is
            // mapped unchanged.
            productJSON.getJSONArray("attributes");
            productJSON.remove("attributes");
        } catch (Exception e) {

        }
        Product product = new Gson().fromJson(productJSON.toString(), Product.class);

        // Ignore products with No Variant
        if (product.getVariants() != null && product.getVariants().size() == 0) {
            return;
        }

        //check if product has image first and save it if present
        if (productJSON.has("media")) {
            //yes, it has image
            try {
                JSONArray mediaArray = productJSON.getJSONArray("media");
                ContextWrapper wrapper = new ContextWrapper(ValredexApplication.getInstance());
                File file = wrapper.getDir("images", Context.MODE_PRIVATE);
                // Only the first media entry is used: id 881 gives <images dir>/881.png as the
                // stored path, and saveImage gets the same id and the thumb_url.
                product.setMedia(file.getAbsolutePath() + "/" + mediaArray.getJSONObject(0).getString("productFileId") + ".png");
                SyncAdapter.saveImage(mediaArray.getJSONObject(0).getString("productFileId"), mediaArray.getJSONObject(0).getString("thumb_url"), ValredexApplication.getInstance());
            } catch (Exception e) {
                // A media failure is only logged; the product is still saved below.
                e.printStackTrace();
            }
        }

        ProductDataSource productDataSource = ProductDataSource.getInstance(ValredexApplication.getInstance());
        productDataSource.saveProduct(product, loggedInMerchant.getMerchantId());
    }

    /**
     * Updates each variant's count by variantId in array order. If an entry lacks a key, the
     * earlier updates stay applied and the exception skips the update event in handleMessage.
     */
    private static void updateInventory(JSONArray variants) throws Exception {
        VariantDataSource variantDataSource = VariantDataSource.getInstance(ValredexApplication.getInstance());
        for (int i = 0; i < variants.length(); i++) {
            variantDataSource.updateInventory(variants.getJSONObject(i).getInt("inventory"),
                    variants.getJSONObject(i).getString("variantId"));
        }
    }

    /**
     * Each read key is required, so a missing one throws before anything is saved; the status is
     * set to 1 whatever the payload says.
     */
    private static void saveTax(JSONObject jsonObject) throws Exception {
        Tax tax = new Tax();
        tax.setTaxId(jsonObject.getInt("taxId"));
        tax.setTaxValue(jsonObject.getDouble("taxValue"));
        tax.setTaxType(jsonObject.getString("taxType"));
        tax.setTaxMode(jsonObject.getString("taxMode"));
        tax.setTaxName(jsonObject.getString("taxDisplayName"));
        tax.setTaxScope(jsonObject.getString("taxScope"));
        tax.setTaxServiceIncluded(jsonObject.getInt("taxServiceIncluded"));
        tax.setTaxRuleApplyFor(jsonObject.getString("taxRuleApplyFor"));
        tax.setStatus(1);

        TaxDataSource taxDataSource = TaxDataSource.getInstance(ValredexApplication.getInstance());
        LoggedInMerchant loggedInMerchant = new LoggedInMerchant();
        taxDataSource.saveTax(tax, loggedInMerchant.getMerchantId());
    }

    /**
     * Every field except the parent id is required, and the category is saved with a fixed 1 as
     * the second argument.
     */
    private static void saveCategory(JSONObject jsonObject) throws Exception {
        Category category = new Category();
        category.setCategoryId(jsonObject.getInt("productCategoryId"));
        category.setUpdated_at(jsonObject.getInt("updated_at"));
        category.setCategoryName(jsonObject.getString("productCategoryName"));
        category.setproductCategoryColor(jsonObject.getString("productCategoryColor"));
        try {
            category.setParentProductCategoryId(jsonObject.getInt("parentProductCategoryId"));
        } catch (Exception e) {
            // A missing or non-integer parent id falls back to 0.
            category.setParentProductCategoryId(0);
        }
        CategoryDataSource categoryDataSource = CategoryDataSource.getInstance(ValredexApplication.getInstance());
        LoggedInMerchant loggedInMerchant = new LoggedInMerchant();
        categoryDataSource.saveCategory(category, 1, loggedInMerchant.getMerchantId());
    }

    /**
     * Sorts parts by ascending message number; equal numbers return 0 and keep their order,
     * because Collections.sort is stable.
     */
    private static class MessageNumberComparator implements Comparator<RealTimeMessage> {
        @Override
        public int compare(RealTimeMessage realTimeMessage, RealTimeMessage realTimeMessage1) {
            return realTimeMessage.getMessageNumber() < realTimeMessage1.getMessageNumber() ? -1 :
                    realTimeMessage.getMessageNumber() == realTimeMessage1.getMessageNumber() ? 0 : 1;

        }
    }


}
