/*
 * Keeps a merchant's local tax, category, product and offline transaction records in step with a
 * remote service, and offers static fetchers that pull units, taxes, permissions, products and
 * categories into local data sources. onPerformSync merges four upload observables. Each one reads
 * pending rows, posts them through Retrofit endpoints with blocking execute calls, and on a
 * success flag of 1 rewrites or deletes the local rows. Most of the observables report through an
 * emitted Integer, where 0 marks a failed step. A product's image is stored as "<id>.jpg" in the
 * app-private "images" directory: the path comes from resolveImageFile, saveImage fetches the file
 * asynchronously and writeResponseBodyToDisk writes it. Request strings come from the buildRequest
 * helpers, which put the auth key first and a JSON payload last through RequestBuilder.
 */
package com.valredex.payments.sync_adapter;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SyncResult;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.database.offline.transaction.OfflineTransactionDataSource;
import com.valredex.payments.database.products.category.CategoryDataSource;
import com.valredex.payments.database.products.product.ProductDataSource;
import com.valredex.payments.database.products.tax.TaxDataSource;
import com.valredex.payments.database.products.units.UnitDataSource;
import com.valredex.payments.database.products.varaint.VariantDataSource;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.OfflineTransactionModel;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.model.inventory.Attribute;
import com.valredex.payments.model.inventory.Category;
import com.valredex.payments.model.inventory.KeyValue;
import com.valredex.payments.model.inventory.Product;
import com.valredex.payments.model.inventory.Tax;
import com.valredex.payments.model.inventory.Unit;
import com.valredex.payments.model.inventory.Variant;
import com.valredex.payments.utility.ErrorUtils;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.FileDownloadService;
import com.valredex.payments.utility.networking.PaymentService;
import com.valredex.payments.utility.networking.ServiceGenerator;
import com.valredex.payments.utility.networking.UserService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import pos.valredex.com.utility.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * AbstractThreadedSyncAdapter calls onPerformSync on its own thread. The static members need no
 * instance and take their Context as an argument, while the instance methods read the context
 * field.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {

    /**
     * Set once by the constructor. The instance observables use it to get the data source
     * singletons and the images directory.
     */
    private Context context;
    private JSONObject json;

    /**
     * autoInitialize is passed to the superclass unchanged; only the context is kept here.
     */
    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        this.context = context;
    }

    /**
     * Returns at once when the logged-in check fails. Otherwise it subscribes to the merged upload
     * streams on an io thread and returns without waiting for them to finish.
     */
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {

        if (!new LoggedInMerchant().isUserLoggedIn()) {
            return;
        }

        // merge subscribes to the sources in the order listed. Each source runs its blocking calls
        // inside subscribe, so tax uploads run before categories, then products, then offline
        // transactions.
        Observable.
                merge(
                        syncTax(),
                        createCategory(),
                        syncProduct(),
                        syncTransaction()
                )
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // A 0 from any source becomes a RuntimeException here, which RxJava passes
                        // to onError and which terminates the merged stream.
                        if (integer == 0) {
                            throw new RuntimeException("Error Occurred");
                        }
                    }
                })
                .subscribe(new Subscriber<Integer>() {
                    // The results are not acted on in these callbacks. All database and network
                    // work happens inside the source observables.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Integer list) {
                    }
                });
    }


    /**
     * Posts the auth key and an empty JSON object to fetchUnit. On a success flag of 1 it saves
     * one Unit per entry of every array under "response", passing the array's key as the second
     * constructor argument. Example:
     * {"weight":[{"name":"Kilogram","abbreviation":"kg","precision":3}]} saves new
     * Unit("Kilogram","weight","kg",3). It emits 1 in every case, including after a caught
     * exception, and never calls onCompleted.
     */
    public static Observable<Integer> getUnitType(final Context context) {
        Log.e("Check", "getUnitType");
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                try {
                    UserService.UserEndpoint postService = ServiceGenerator.createService(UserService.UserEndpoint.class);

                    LoggedInMerchant merchant = new LoggedInMerchant();
                    RequestBuilder builder = new RequestBuilder();
                    // The auth key is added first and the payload last; the builders below use the
                    // same order.
                    builder.addParameter(merchant.getAuthKey());
                    builder.addLastParameter(new JSONObject().toString());

                    // execute blocks the subscribing thread. If the response has no body,
                    // call.body() is null and the resulting exception lands in the catch below.
                    Response<ResponseBody> call = postService.fetchUnit(builder.build(), ValredexApplication.getInstance().getClientId()).execute();
                    JSONObject resp = new JSONObject(call.body().string());
                    if (resp.getInt("success") == 1) {
                        UnitDataSource dataSource = UnitDataSource.getInstance(context);
                        JSONObject jsonObject = resp.getJSONObject("response");
                        // Each key names a group, and every unit in that group's array is saved
                        // with the key.
                        Iterator<String> it = jsonObject.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            JSONArray jsonArray = jsonObject.getJSONArray(key);
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                                Unit units = new Unit(jsonObject1.getString("name"), key, jsonObject1.getString("abbreviation"), jsonObject1.getInt("precision"));
                                dataSource.saveUnit(units);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the catch as well, so this source never reports a failure.
                subscriber.onNext(1);
            }
        });
    }


    /**
     * Uploads this merchant's taxes whose status is not 1. A tax with status 2 goes through
     * createTax and any other status goes through updateTax. On success the local row is rewritten
     * with the server's taxId, its updated_at and status 1. The first failure emits 0 and stops,
     * which leaves the remaining taxes for a later run. The source emits 1 when every tax succeeds
     * or when none are pending.
     */
    private Observable<Integer> syncTax() {
        return Observable
                .create(new Observable.OnSubscribe<Integer>() {
                    @Override
                    public void call(Subscriber<? super Integer> subscriber) {

                        TaxDataSource database = TaxDataSource.getInstance(context);
                        // The selection is a raw SQL condition with the merchant id concatenated
                        // onto it.
                        List<Tax> taxes = database.getTaxesSync("tax_status != 1 AND merchant_id = " + new LoggedInMerchant().getMerchantId());

                        // A null result and an empty list are both treated as nothing to upload
                        // and count as success.
                        if (taxes == null) {
                            subscriber.onNext(1);
                            return;
                        }
                        if (taxes.size() == 0) {
                            subscriber.onNext(1);
                            return;
                        }

                        for (Tax tax : taxes) {
                            try {
                                UserService.UserEndpoint postService = ServiceGenerator.createService(UserService.UserEndpoint.class);
                                Response<ResponseBody> call = null;

                                // buildRequestParameterFotTax also drops taxId for status 2, so a
                                // create request carries no local id.
                                if (tax.getStatus() == 2) {
                                    call = postService.createTax(buildRequestParameterFotTax(tax), ValredexApplication.getInstance().getClientId()).execute();
                                } else {
                                    call = postService.updateTax(buildRequestParameterFotTax(tax), ValredexApplication.getInstance().getClientId()).execute();
                                }

                                JSONObject checkTaxResponse = new JSONObject(call.body().string());
                                if (checkTaxResponse.getInt("success") == 1) {
                                    // The rebuilt Tax holds only the server values and status 1.
                                    // The second argument is the local id read before the call,
                                    // which identifies the row being replaced.
                                    database.updateTax(
                                            new Tax.Builder()
                                                    .updated_at(checkTaxResponse.getJSONObject("response").getInt("updated_at"))
                                                    .status(1)
                                                    .id(checkTaxResponse.getJSONObject("response").getInt("taxId"))
                                                    .build(),
                                            tax.getTaxId()
                                    );
                                } else {
                                    // Taxes updated earlier in this loop keep their new ids and
                                    // status; only the rest stay pending.
                                    subscriber.onNext(0);
                                    return;
                                }
                            } catch (Exception e) {
                                // Covers network errors, a missing body and missing response
                                // fields alike, all reported as 0.
                                subscriber.onNext(0);
                                return;
                            }
                        }
                        subscriber.onNext(1);
                    }
                });


    }


    /**
     * Sends every offline transaction returned by getTransactionList("1") in one request. When the
     * success flag is 1 it calls deleteTransaction and then onCompleted. This source never calls
     * onNext, so the 0 check in onPerformSync never sees it. An empty list, a failed flag or an
     * exception ends without any signal.
     */
    private Observable<Integer> syncTransaction() {
        return Observable
                .create(new Observable.OnSubscribe<Integer>() {
                    @Override
                    public void call(Subscriber<? super Integer> subscriber) {
                        final OfflineTransactionDataSource offlineTransactionDatabase = OfflineTransactionDataSource.getInstance(context);
                        offlineTransactionDatabase.getTransactionList(
                                "1")
                                .subscribe(new Action1<List<OfflineTransactionModel>>() {
                                    @Override
                                    public void call(List<OfflineTransactionModel> offlineTransactionModels) {

                                        if (offlineTransactionModels.size() > 0) {
                                            try {
                                                RequestBuilder requestBuilder = new RequestBuilder();
                                                requestBuilder.addParameter(new LoggedInMerchant().getAuthKey());
                                                // The payload is a JSON array holding one object per
                                                // transaction model.
                                                requestBuilder.addLastParameter(buildRequestForSyncTransaction(offlineTransactionModels));
                                                Response<ResponseBody> call = ServiceGenerator.createService(PaymentService.PaymentsEndpoint.class).syncTransaction(requestBuilder.build(), ValredexApplication.getInstance().getClientId()).execute();
                                                JSONObject offlineTransactionJsonData = new JSONObject(call.body().string());

                                                if (offlineTransactionJsonData.getInt("success") == 1) {
                                                    // Runs only after the server reports success, so the
                                                    // local transactions remain stored until an upload
                                                    // has been accepted.
                                                    offlineTransactionDatabase.deleteTransaction();
                                                    subscriber.onCompleted();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * Fetches the merchant's taxes. On a success flag of 1 it deletes all local taxes and saves
     * each returned one with status 1, then emits 1. On a failed flag, the error code parsed from
     * the response decides the result: the literal "2.8.5" emits 1 and leaves the table as it was,
     * and any other code emits 0. If parsing fails after deleteAllTax, the exception path emits 0
     * with only the taxes saved so far in the table.
     */
    public static Observable<Integer> getTax(final Context context) {
        Log.e("Check", "getTax");
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                try {

                    LoggedInMerchant merchant = new LoggedInMerchant();
                    TaxDataSource database = TaxDataSource.getInstance(context);
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("merchantId", merchant.getMerchantId());
                    jsonObject.addProperty("userId", merchant.getUserId());

                    RequestBuilder requestBuilder = new RequestBuilder();
                    requestBuilder.addParameter(merchant.getAuthKey());
                    requestBuilder.addLastParameter(jsonObject.toString());
                    Response<ResponseBody> call = ServiceGenerator.createService(UserService.UserEndpoint.class).fetchTax(requestBuilder.build(), ValredexApplication.getInstance().getClientId()).execute();

                    JSONObject taxResponse = new JSONObject(call.body().string());
                    if (taxResponse.getInt("success") == 1) {
                        database.deleteAllTax();

                        // The array is read from response.Tax, whatever the local variable is
                        // called.
                        JSONArray categoryJSONArray = taxResponse.getJSONObject("response").getJSONArray("Tax");

                        for (int i = 0; i < categoryJSONArray.length(); i++) {
                            JSONObject categoryJSONObject = categoryJSONArray.getJSONObject(i);
                            Tax tax = new Tax();
                            tax.setTaxId(categoryJSONObject.getInt("taxId"));
                            tax.setTaxValue(categoryJSONObject.getDouble("taxValue"));
                            tax.setTaxType(categoryJSONObject.getString("taxType"));
                            tax.setTaxMode(categoryJSONObject.getString("taxMode"));
                            tax.setTaxName(categoryJSONObject.getString("taxDisplayName"));
                            tax.setTaxScope(categoryJSONObject.getString("taxScope"));
                            tax.setTaxServiceIncluded(categoryJSONObject.getInt("taxServiceIncluded"));
                            tax.setTaxRuleApplyFor(categoryJSONObject.getString("taxRuleApplyFor"));
                            // Status 1 is the same value syncTax writes after a successful upload,
                            // and syncTax's query excludes it.
                            tax.setStatus(1);
                            database.saveTax(tax, merchant.getMerchantId());
                        }
                        subscriber.onNext(1);

                    } else {
                        String errorCode = ErrorUtils.parseError(taxResponse.toString()).getErrorCode();
                        if (errorCode.equals("2.8.5")) {
                            subscriber.onNext(1);
                        } else {
                            Log.e("Check Exception getTax", "0 ");
                            subscriber.onNext(0);
                        }
                    }
                } catch (Exception e) {
                    subscriber.onNext(0);
                    Log.e("Check Exception getTax", "0 ");
                }
            }
        });
    }


    /**
     * Reads the role details from getUserPermission and copies three values into UserSettings.
     * From "merchant_panel" it takes the "tax" subtype; from "products" it takes
     * "merchants_products" and "product_limit_15". When a subtype is found but its "value" cannot
     * be read, "1" is stored in its place. It emits 1 on every path, including when the request or
     * the outer parsing throws.
     */
    public static Observable<Integer> getUserPermission() {
        Log.e("Check", "getUserPermission");
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {

                try {


                    LoggedInMerchant merchant = new LoggedInMerchant();
                    RequestBuilder requestBuilder = new RequestBuilder();
                    // Only the auth key is sent, added as the last parameter, with no JSON
                    // payload.
                    requestBuilder.addLastParameter(merchant.getAuthKey());
                    Response<ResponseBody> call = ServiceGenerator.createService(UserService.UserEndpoint.class).getUserPermission(requestBuilder.build(), ValredexApplication.getInstance().getClientId()).execute();
                    JSONObject getPermission = new JSONObject(call.body().string());
                    // If the response lacks "response" or "RoleDetails", the outer catch still
                    // emits 1 and nothing in UserSettings changes.
                    JSONArray getPermissionArray = getPermission.getJSONObject("response").getJSONArray("RoleDetails");
                    for (int i = 0; i < getPermissionArray.length(); i++) {
                        if (getPermissionArray.getJSONObject(i).getString("name").equals("merchant_panel")) {
                            JSONArray getPermissionMerchantArray = getPermissionArray.getJSONObject(i).getJSONArray("subTypes");

                            for (int j = 0; j < getPermissionMerchantArray.length(); j++) {
                                if (getPermissionMerchantArray.getJSONObject(j).getString("name").equals("tax")) {
                                    // The inner try covers only reading "value", so a missing
                                    // value falls back to "1" without abandoning the rest of the
                                    // scan.
                                    try {
                                        UserSettings.getInstance().setUserTaxPermission(getPermissionMerchantArray.getJSONObject(j).getString("value"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        UserSettings.getInstance().setUserTaxPermission("1");
                                    }
                                }
                            }
                        } else if (getPermissionArray.getJSONObject(i).getString("name").equals("products")) {
                            JSONArray getPermissionProductArray = getPermissionArray.getJSONObject(i).getJSONArray("subTypes");

                            for (int j = 0; j < getPermissionProductArray.length(); j++) {
                                if (getPermissionProductArray.getJSONObject(j).getString("name").equals("merchants_products")) {
                                    try {
                                        UserSettings.getInstance().setUserProductPermission(getPermissionProductArray.getJSONObject(j).getString("value"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        UserSettings.getInstance().setUserProductPermission("1");
                                    }
                                } else if (getPermissionProductArray.getJSONObject(j).getString("name").equals("product_limit_15")) {
                                    try {
                                        UserSettings.getInstance().setUserProductLimitPermission(getPermissionProductArray.getJSONObject(j).getString("value"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        UserSettings.getInstance().setUserProductLimitPermission("1");
                                    }

                                }
                            }
                        }
                    }
                    subscriber.onNext(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onNext(1);
                }
            }
        });
    }


    /**
     * Downloads the merchant's store products in pages of 100 until the running offset reaches the
     * server's total. It saves each product after removing its "attributes" array, starting a
     * download of its first media image and skipping products whose variant list is present but
     * empty. Example: with a total of 250, requests go out at offsets 0, 100 and 200, and the loop
     * ends when the offset reaches 250. If a page arrives empty while the total is still larger
     * than the offset, the same offset is requested again.
     */
    public static Observable<Integer> getProduct(final Context context) {
        Log.e("Check", "getProduct");
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                try {
                    LoggedInMerchant merchant = new LoggedInMerchant();
                    ProductDataSource database = ProductDataSource.getInstance(context);
                    int offset = 0;
                    int total = 0;
                    // The do-while sends at least one request, even though total starts at 0.
                    do {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("storeLocationId", merchant.getStoreId());
                        jsonObject.addProperty("userId", merchant.getUserId());
                        jsonObject.addProperty("merchantId", merchant.getMerchantId());
                        jsonObject.addProperty("limit", 100);
                        jsonObject.addProperty("offset", offset);


                        RequestBuilder requestBuilder = new RequestBuilder();
                        requestBuilder.addParameter(merchant.getAuthKey());
                        requestBuilder.addLastParameter(jsonObject.toString());
                        Response<ResponseBody> call = ServiceGenerator.createService(UserService.UserEndpoint.class).fetchProduct(requestBuilder.build(), ValredexApplication.getInstance().getClientId()).execute();
                        JSONObject jsonResponse = new JSONObject(call.body().string());
                        if (jsonResponse.getInt("success") == 1) {

                            Log.e("Check", " getProduct success");

                            JSONArray productJSONArray = jsonResponse.getJSONObject("response").getJSONArray("Products");
                            // Each page overwrites total, so the loop condition follows the most
                            // recent value the server sent.
                            total = jsonResponse.getJSONObject("response").getInt("total");
                            Log.e("total size", "" + total);
                            // The offset advances by the number of products actually returned, not
                            // by the limit of 100.
                            offset += productJSONArray.length();

                            for (int i = 0; i < productJSONArray.length(); i++) {
                                try {
                                    // Removing "attributes" keeps it out of the Gson parse below.
                                    // A product without that key makes getJSONArray throw, which
                                    // is only logged.
                                    JSONArray jsonarray = productJSONArray.getJSONObject(i).getJSONArray("attributes");
                                    productJSONArray.getJSONObject(i).remove("attributes");
                                } catch (Exception e) {
                                    Log.e("Check", e.getMessage());
                                }
                                Product product = new Gson().fromJson(productJSONArray.getJSONObject(i).toString(), Product.class);


                                // products with an empty variant list are not saved
                                if (product.getVariants() != null && product.getVariants().size() == 0) {
                                    // A null variant list does not match the test above, so such
                                    // products are still saved.
                                    continue;
                                }

                                // Only the first media entry is used. The local path is set before
                                // the download starts, so the stored path does not depend on the
                                // download succeeding.
                                if (productJSONArray.getJSONObject(i).has("media")) {
                                    try {
                                        JSONArray productMedia = productJSONArray.getJSONObject(i).getJSONArray("media");

                                        try {
                                            ContextWrapper cw = new ContextWrapper(context);
                                            File directory = cw.getDir("images", Context.MODE_PRIVATE);
                                            // If resolveImageFile rejects the id, both catches
                                            // swallow the error, media keeps the value Gson
                                            // parsed, and the product is still saved below.
                                            product.setMedia(resolveImageFile(directory, productMedia.getJSONObject(0).getString("productFileId")).getAbsolutePath());
                                            Logger.v("saveImage", "PATH SAVED " + product.getMedia());
                                            // saveImage only enqueues the download and returns, so
                                            // this loop does not wait for image data.
                                            saveImage(productMedia.getJSONObject(0).getString("productFileId"), productMedia.getJSONObject(0).getString("thumb_url"), context);
                                        } catch (Exception e) {
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                database.saveProduct(product, merchant.getMerchantId());
                            }
                            Logger.v("TAG", "Product synced");

                        } else {

                            // A failed page emits 0 and exits the loop, so 2 is emitted after the
                            // 0.
                            subscriber.onNext(0);
                            break;
                        }
                    } while (total > offset);

                    // Reached after a normal finish and also after the break, so a failed page
                    // produces 0 followed by 2.
                    subscriber.onNext(2);
                } catch (Exception e) {
                    Log.e("Check", e.getMessage());
                    e.printStackTrace();
                    // Exits without emitting 2, so an exception yields a single 0.
                    subscriber.onNext(0);
                    return;
                }
            }
        });

    }

    /**
     * Maps imageId to "<imageId>.jpg" in the app-private images directory. It returns without any
     * request when the id escapes that directory or the file already exists, so each id is
     * downloaded at most once while its file remains. Otherwise it enqueues an asynchronous
     * download of url and hands a successful body to writeResponseBodyToDisk. Failures are only
     * logged, and nothing is returned to tell the caller the outcome.
     */
    public static void saveImage(final String imageId, final String url, final Context context) {
        Logger.v("saveImage", "ImageId : " + imageId);
        Logger.v("saveImage", "URL : " + url);
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("images", Context.MODE_PRIVATE);
        File imageFile;
        try {
            imageFile = resolveImageFile(directory, imageId);
        } catch (IOException e) {
            Logger.v("saveImage", "Invalid image id : " + imageId);
            return;
        }
        if (directory.exists()) {
            if (imageFile.exists()) {
                return;
            }
        }

        FileDownloadService downloadService = ServiceGenerator.createService(FileDownloadService.class);

        // enqueue returns at once; the callback runs later with the result of the call.
        downloadService.downloadFileWithDynamicUrlSync(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        Logger.v("saveImage", "server contacted and has file");

                        // The write runs on its own thread, so the callback returns without
                        // waiting for disk I/O.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                writeResponseBodyToDisk(response.body(), imageId, context);
                            }
                        }).start();
                        // Logged before the writer thread finishes, so it does not confirm that
                        // the file was written.
                        Logger.v("saveImage", "file download was a success? ");

                    } else {
                        Logger.v("saveImage", "server contact failed");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.d("saveImage", "server contact failed");
            }
        });

    }

    /**
     * Copies the response body into the file resolveImageFile gives for the id, so the bytes land
     * at the same path getProduct and syncProduct store on the product. Any error is printed and
     * swallowed.
     */
    private static void writeResponseBodyToDisk(ResponseBody body, String imgeId, Context context) {
        try {

            ContextWrapper cw = new ContextWrapper(context);
            File directory = cw.getDir("images", Context.MODE_PRIVATE);
            if (!directory.exists()) {
                directory.mkdir();
            }

            File imageFile = resolveImageFile(directory, imgeId);
            Logger.v("saveImage", "DISK PATH  " + imageFile.getPath());

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // A 4096-byte buffer. For example, a 10000-byte body needs at least three reads,
                // since each read returns at most the buffer size.
                byte[] fileReader = new byte[4096];

                // OkHttp reports -1 when the length is unknown; the value is used only in the
                // progress log.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(imageFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    // read returns -1 at the end of the stream, which is the loop's only exit.
                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Logger.d("", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                if (inputStream != null) {
                    inputStream.close();
                }
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds "<imageId>.jpg" inside directory and rejects any id whose canonical path leaves it.
     * Example: for directory ".../app_images" and id "../x", the canonical path ends in "/x.jpg",
     * lacks the prefix ".../app_images/" and throws IOException. The separator is appended to base
     * so that a sibling such as ".../app_images2" fails the prefix test too.
     */
    private static File resolveImageFile(File directory, String imageId) throws IOException {
        File file = new File(directory, imageId + ".jpg");
        String base = directory.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid image id: " + imageId);
        }
        return file;
    }

    /**
     * Sends the value getUpdatedAt returns for this merchant as "updated_at" and saves each
     * category returned under "Categories", passing 1 as the second argument of saveCategory. It
     * emits 1 on success, on a failed flag and on an exception alike, so this source never reports
     * a failure.
     */
    public static Observable<Integer> getCategory(final Context context) {
        Log.e("Check", "getCategory");
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {

                try {


                    LoggedInMerchant merchant = new LoggedInMerchant();
                    CategoryDataSource database = CategoryDataSource.getInstance(context);
                    int updatedAt = database.getUpdatedAt(merchant.getMerchantId());
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("updated_at", updatedAt);

                    RequestBuilder requestBuilder = new RequestBuilder();
                    requestBuilder.addParameter(merchant.getAuthKey());
                    requestBuilder.addLastParameter(jsonObject.toString());
                    Response<ResponseBody> call = ServiceGenerator.createService(UserService.UserEndpoint.class).fetchCategory(requestBuilder.build(), ValredexApplication.getInstance().getClientId()).execute();

                    JSONObject categoryresponse = new JSONObject(call.body().string());
                    if (categoryresponse.getInt("success") == 1) {


                        JSONArray categoryJSONArray = categoryresponse.getJSONObject("response").getJSONArray("Categories");

                        for (int i = 0; i < categoryJSONArray.length(); i++) {
                            Category category = new Category();
                            category.setCategoryId(categoryJSONArray.getJSONObject(i).getInt("productCategoryId"));
                            category.setUpdated_at(categoryJSONArray.getJSONObject(i).getInt("updated_at"));
                            category.setCategoryName(categoryJSONArray.getJSONObject(i).getString("productCategoryName"));
                            category.setproductCategoryColor(categoryJSONArray.getJSONObject(i).getString("productCategoryColor"));
                            // A missing or non-integer parentProductCategoryId is stored as 0,
                            // which buildRequestParameterForCategory in turn leaves out of its
                            // payload.
                            try {
                                category.setParentProductCategoryId(categoryJSONArray.getJSONObject(i).getInt("parentProductCategoryId"));
                            } catch (Exception e) {
                                category.setParentProductCategoryId(0);
                            }
                            database.saveCategory(category, 1, merchant.getMerchantId());
                        }
                        subscriber.onNext(1);
                    } else {
                        subscriber.onNext(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onNext(1);

                }
            }
        });
    }

    /**
     * Uploads this merchant's products whose status is not 1. Status 2 goes through createProduct,
     * status 0 through updateProduct, and every other status through deleteProduct. On success the
     * local row is deleted. Unless the status is 3, the server's copy is then parsed and saved
     * with its image path, and for status 2 the ids in offline orders are remapped to the server
     * ids. The first failure emits 0 and stops; 1 is emitted when all products succeed or none are
     * pending.
     */
    private Observable<Integer> syncProduct() {
        return Observable
                .create(new Observable.OnSubscribe<Integer>() {
                    @Override
                    public void call(Subscriber<? super Integer> subscriber) {

                        ProductDataSource database = ProductDataSource.getInstance(context);

                        List<Product> products = database.getProduct("product_status != 1 AND merchant_id = " + new LoggedInMerchant().getMerchantId());
                        if (products.size() == 0) {
                            subscriber.onNext(1);
                            return;
                        }
                        for (Product product : products) {
                            try {
                                UserService.UserEndpoint postService = ServiceGenerator.createService(UserService.UserEndpoint.class);
                                Response<ResponseBody> call = null;

                                if (product.getStatus() == 2) {
                                    call = postService.createProduct(buildRequestParameterForProduct(product, 2, context), ValredexApplication.getInstance().getClientId()).execute();
                                } else if (product.getStatus() == 0) {
                                    call = postService.updateProduct(buildRequestParameterForProduct(product, 0, context), ValredexApplication.getInstance().getClientId()).execute();
                                } else {
                                    call = postService.deleteProduct(buildRequestParameterToDeleteProduct(product.getId()), ValredexApplication.getInstance().getClientId()).execute();
                                }


                                JSONObject checkProductResponse = new JSONObject(call.body().string());

                                if (checkProductResponse.getInt("success") == 1) {
                                    ProductDataSource productDataSource = ProductDataSource.getInstance(context);
                                    // The delete happens before the response is parsed. If a later
                                    // step throws, the catch emits 0 after the local row is
                                    // already gone.
                                    productDataSource.deleteProduct(product.getId());

                                    if (product.getStatus() == 3) {
                                        continue;
                                    }
                                    try {
                                        // An "attributes" value that is a JSONArray is replaced by
                                        // an empty JSONObject before the Gson parse. An object
                                        // value is kept as is, and a missing key throws inside
                                        // this try and is only printed.
                                        if (checkProductResponse.getJSONObject("response").get("attributes") instanceof JSONArray) {
                                            checkProductResponse.getJSONObject("response").remove("attributes");
                                            checkProductResponse.getJSONObject("response").put("attributes", new JSONObject());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Product productResponse = new Gson().fromJson(checkProductResponse.getJSONObject("response").toString(), Product.class);

                                    if (checkProductResponse.getJSONObject("response").has("media")) {
                                        try {

                                            JSONArray productMedia = checkProductResponse.getJSONObject("response").getJSONArray("media");
                                            ContextWrapper cw = new ContextWrapper(context);
                                            File directory = cw.getDir("images", Context.MODE_PRIVATE);
                                            // Same image handling as in getProduct: the path is
                                            // stored first, and the download is enqueued
                                            // afterwards.
                                            productResponse.setMedia(resolveImageFile(directory, productMedia.getJSONObject(0).getString("productFileId")).getAbsolutePath());
                                            Logger.v("saveImage", "PATH SAVED " + productResponse.getMedia());
                                            saveImage(productMedia.getJSONObject(0).getString("productFileId"), productMedia.getJSONObject(0).getString("thumb_url"), context);

                                        } catch (Exception e) {

                                        }
                                    }

                                    productDataSource.saveProduct(productResponse, new LoggedInMerchant().getMerchantId());
                                    // Only created products had a local id that differs from the
                                    // server's, so only they need their offline order details
                                    // rewritten.
                                    if (product.getStatus() == 2) {
                                        OfflineTransactionDataSource offlineTransactionDataSource = OfflineTransactionDataSource.getInstance(context);
                                        if (offlineTransactionDataSource.isAnyTransactionWithOfflineOrder(product.getId())) {
                                            offlineTransactionDataSource.updateOrderDetails(product.getId(), productResponse.getId());
                                            // With a single local variant, the ids are paired by
                                            // position. An empty variant list in the response
                                            // makes get(0) throw, which the outer catch turns into
                                            // 0.
                                            if (product.getVariants().size() == 1) {
                                                offlineTransactionDataSource.updateOrderDetails(product.getVariants().get(0).getId(), productResponse.getVariants().get(0).getId());
                                            } else {
                                                // Each local variant is compared with every server
                                                // variant, and every match rewrites the order
                                                // details. Because compareVariant treats empty
                                                // attributes as matching, a variant without
                                                // attributes matches every server variant.
                                                for (int i = 0; i < product.getVariants().size(); i++) {
                                                    for (Variant v : productResponse.getVariants()) {
                                                        if (compareVariant(product.getVariants().get(i), v)) {
                                                            offlineTransactionDataSource.updateOrderDetails(product.getVariants().get(i).getId(), v.getId());
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                } else {
                                    subscriber.onNext(0);
                                    return;
                                }
                            } catch (Exception e) {
                                subscriber.onNext(0);
                                e.printStackTrace();
                                return;
                            }
                        }
                        subscriber.onNext(1);
                    }
                });
    }

    /**
     * Compares attribute1, then attribute2, then attribute3. A level is compared only when both
     * sides are non-empty, and a deeper level only when the level above was compared. It returns
     * true unless some compared pair differs. Example: (Red, S) against (Red, M) is false at
     * attribute2. (Red, empty, L) against (Red, Blue, XL) is true, because attribute2 is skipped
     * and attribute3 is never reached.
     */
    private boolean compareVariant(Variant v, Variant v2) {
        if (!TextUtils.isEmpty(v.getAttribute1()) && !TextUtils.isEmpty(v2.getAttribute1())) {
            if (!v.getAttribute1().equals(v2.getAttribute1())) {
                return false;
            }

            if (!TextUtils.isEmpty(v.getAttribute2()) && !TextUtils.isEmpty(v2.getAttribute2())) {
                if (!v.getAttribute2().equals(v2.getAttribute2())) {
                    return false;
                }

                if (!TextUtils.isEmpty(v.getAttribute3()) && !TextUtils.isEmpty(v2.getAttribute3())) {
                    if (!v.getAttribute3().equals(v2.getAttribute3())) {
                        return false;
                    }
                }

            }

        }
        return true;
    }

    /**
     * Sends a delete request for each of the merchant's products with status 3, read through the
     * observable overload of getProduct, and deletes the local row when the success flag is 1. A
     * failed flag emits 0 without stopping the loop. An exception is passed to onError and the
     * loop continues. onCompleted is called after the loop and also when the list is empty.
     */
    private Observable<Integer> deleteProduct() {
        return Observable
                .create(new Observable.OnSubscribe<Integer>() {
                    @Override
                    public void call(final Subscriber<? super Integer> subscriber) {

                        final ProductDataSource database = ProductDataSource.getInstance(context);

                        database.getProduct("product_status = 3 AND merchant_id = " + new LoggedInMerchant().getMerchantId(), 0)
                                .subscribe(new Action1<List<Product>>() {
                                    @Override
                                    public void call(List<Product> products) {
                                        if (products.size() == 0) {
                                            subscriber.onCompleted();
                                        } else {
                                            for (Product product : products) {
                                                try {
                                                    UserService.UserEndpoint postService = ServiceGenerator.createService(UserService.UserEndpoint.class);
                                                    Response<ResponseBody> call = postService.deleteProduct(buildRequestParameterToDeleteProduct(product.getId()), ValredexApplication.getInstance().getClientId()).execute();


                                                    JSONObject checkProductResponse = new JSONObject(call.body().string());
                                                    if (checkProductResponse.getInt("success") == 1) {
                                                        database.deleteProduct(product.getId());
                                                    } else {
                                                        subscriber.onNext(0);
                                                    }
                                                } catch (Exception e) {
                                                    subscriber.onError(e);
                                                }
                                            }
                                            subscriber.onCompleted();
                                        }
                                    }
                                });

                    }
                });
    }


    /**
     * Creates on the server every category with merchant_status 2 and a store_id equal to the
     * merchant id. On success it rewrites the local row, keyed by the old local id, with the
     * server's productCategoryId, updated_at and status 1. Failed flags and exceptions are ignored
     * for the category concerned. It emits 1 when the list is empty and again after the loop.
     */
    private Observable<Integer> createCategory() {
        return Observable
                .create(new Observable.OnSubscribe<Integer>() {
                    @Override
                    public void call(final Subscriber<? super Integer> subscriber) {

                        final CategoryDataSource database = CategoryDataSource.getInstance(context);

                        database
                                .getCategories("merchant_status = 2 AND store_id = " + new LoggedInMerchant().getMerchantId())
                                .subscribe(new Action1<List<Category>>() {
                                    @Override
                                    public void call(List<Category> productCategories) {

                                        if (productCategories.size() == 0) {
                                            subscriber.onNext(1);
                                        } else {

                                            // Sorting ascending by categoryId sends the create
                                            // requests in local id order, lowest first.
                                            Collections.sort(productCategories, new Comparator<Category>() {

                                                public int compare(Category o1, Category o2) {
                                                    return o1.getCategoryId() - o2.getCategoryId();
                                                }
                                            });

                                            Iterator<Category> iterator = productCategories.iterator();
                                            while (iterator.hasNext()) {
                                                Category productCategory = iterator.next();
                                                try {
                                                    UserService.UserEndpoint postService = ServiceGenerator.createService(UserService.UserEndpoint.class);
                                                    Response<ResponseBody> call = postService.createCategory(buildRequestParameterForCategory(productCategory), ValredexApplication.getInstance().getClientId()).execute();

                                                    JSONObject checkProductResponse = new JSONObject(call.body().string());
                                                    if (checkProductResponse.getInt("success") == 1) {

                                                        database.updateCategory(new Category.Builder()
                                                                        .id(checkProductResponse.getJSONObject("response").getInt("productCategoryId"))
                                                                        .updated_at(checkProductResponse.getJSONObject("response").getInt("updated_at"))
                                                                        .status(1)
                                                                        .build(),
                                                                productCategory.getCategoryId()
                                                        );
                                                    }
                                                } catch (Exception e) {

                                                }
                                            }

                                            subscriber.onNext(1);

                                        }


                                    }
                                });
                    }
                });

    }


    /**
     * Builds the tax payload from the JSON text returned by tax.toString. It adds merchantId,
     * userId and taxRuleApplyFor, drops updated_at and status, and drops taxId only for status 2.
     * taxValue is re-added as a string built by concatenation, so 5.0 is sent as "5.0". Any
     * exception, including non-JSON toString output, returns an empty string, which callers pass
     * on to the endpoint as is.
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
            if (tax.getStatus() == 2) {
                jsonObject.remove("taxId");
            }
            jsonObject.remove("status");
            jsonObject.put("taxValue", tax.getTaxValue() + "");

            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.addParameter(merchant.getAuthKey());
            requestBuilder.addLastParameter(jsonObject.toString());
            return requestBuilder.build();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Sends the name and the color, plus the parent id only when it is non-zero. Any exception
     * returns an empty string.
     */
    public static String buildRequestParameterForCategory(Category productCategory) {
        try {
            LoggedInMerchant merchant = new LoggedInMerchant();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("productCategoryName", productCategory.getCategoryName());
            jsonObject.put("productCategoryColor", productCategory.getproductCategoryColor());
            if (productCategory.getParentProductCategoryId() != 0) {
                jsonObject.put("parentProductCategoryId", productCategory.getParentProductCategoryId());
            }
            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.addParameter(merchant.getAuthKey());
            requestBuilder.addLastParameter(jsonObject.toString());
            return requestBuilder.build();
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Wraps the given product id string as "productId" behind the auth key. Any exception returns
     * an empty string.
     */
    public static String buildRequestParameterToDeleteProduct(final String product) {
        try {
            LoggedInMerchant merchant = new LoggedInMerchant();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("productId", product);

            RequestBuilder requestBuilder = new RequestBuilder();

            requestBuilder.addParameter(merchant.getAuthKey());
            requestBuilder.addLastParameter(jsonObject.toString());
            return requestBuilder.build();
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Each model's toString must be JSON object text; otherwise the JSONObject constructor throws,
     * and syncTransaction's catch handles it.
     */
    private String buildRequestForSyncTransaction(List<OfflineTransactionModel> offlineTransactionModels) throws Exception {
        JSONArray jsonArray = new JSONArray();
        for (OfflineTransactionModel offlineTransactionModel : offlineTransactionModels) {
            JSONObject jsonObject = new JSONObject(offlineTransactionModel.toString());
            jsonArray.put(jsonObject);
        }
        return jsonArray.toString();
    }

    /**
     * Builds a create payload when request is 2 and an update payload otherwise, starting from the
     * JSON text of product.toString. Each variant's key-value list becomes numbered fields
     * attribute1, attribute2 and so on. A product-level "attributes" object collects every
     * variant's values per key. Example: variants (Color=Red, Size=S) and (Color=Blue, Size=M)
     * give attribute1 and attribute2 on each variant and product attributes Color [Red, Blue] and
     * Size [S, M]. Any exception, such as a null variant or tax list, returns an empty string.
     */
    public static String buildRequestParameterForProduct(final Product product, int request, Context context) {
        try {
            LoggedInMerchant merchant = new LoggedInMerchant();

            JSONObject jsonObject = new JSONObject(product.toString());

            List<Variant> variants = product.getVariants();

            jsonObject.remove("productAttributeKeyValue");
            if (request == 2) {
                jsonObject.remove("productId");

                List<Attribute> attributes = new ArrayList<>();
                // Attribute names come from the first variant whose key count differs from the
                // list's current size. Two variants with two keys each add two names once; the
                // second variant adds none because the count already matches.
                for (int index = 0; index < jsonObject.getJSONArray("variants").length(); index++) {
                    Variant variant = variants.get(index);
                    for (int j = 0; j < variant.getProductAttributeKeyValue().size(); j++) {
                        KeyValue keyValue = variant.getProductAttributeKeyValue().get(j);
                        if ((attributes.size() != variant.getProductAttributeKeyValue().size())) {
                            Attribute attribute = new Attribute();
                            attribute.setName(keyValue.getKey());
                            attributes.add(attribute);
                        }
                    }
                }
                for (int index = 0; index < jsonObject.getJSONArray("variants").length(); index++) {
                    jsonObject.getJSONArray("variants").getJSONObject(index).remove("productId");
                    jsonObject.getJSONArray("variants").getJSONObject(index).remove("variantId");
                    jsonObject.getJSONArray("variants").getJSONObject(index).remove("productAttributeKeyValue");
                    Variant variant = variants.get(index);
                    // Clears attribute2 through attribute22 so only the indexes written below
                    // remain; attribute1 is overwritten when the variant has at least one key.
                    for (int i = 2; i <= 22; i++) {
                        jsonObject.getJSONArray("variants").getJSONObject(index).remove("attribute" + i);
                    }
                    for (int j = 0; j < variant.getProductAttributeKeyValue().size(); j++) {
                        KeyValue keyValue = variant.getProductAttributeKeyValue().get(j);
                        jsonObject.getJSONArray("variants").getJSONObject(index).put("attribute" + (j + 1), keyValue.getValue());
                        // Values are appended by position j, so the j-th key of every variant
                        // feeds the j-th attribute.
                        attributes.get(j).getValues().add(keyValue.getValue());
                    }

                    JSONObject object = new JSONObject();

                    for (int p = 0; p < attributes.size(); p++) {
                        String attributeCreate = new Gson().toJson(attributes.get(p));
                        JSONObject attributeJson = new JSONObject(attributeCreate);
                        object.put("attribute" + (p + 1), attributeJson);
                    }
                    // Written on every pass and replaced each time, so after the last variant it
                    // holds the values of all variants. The create path writes it even when no
                    // attributes exist.
                    jsonObject.put("attributes", object);

                }
            } else {
                List<Attribute> attributes = new ArrayList<>();
                for (int index = 0; index < jsonObject.getJSONArray("variants").length(); index++) {
                    Variant variant = variants.get(index);
                    for (int j = 0; j < variant.getProductAttributeKeyValue().size(); j++) {
                        KeyValue keyValue = variant.getProductAttributeKeyValue().get(j);
                        if ((attributes.size() != variant.getProductAttributeKeyValue().size())) {
                            Attribute attribute = new Attribute();
                            attribute.setName(keyValue.getKey());
                            attributes.add(attribute);
                        }
                    }
                }
                for (int index = 0; index < jsonObject.getJSONArray("variants").length(); index++) {
                    jsonObject.getJSONArray("variants").getJSONObject(index).remove("productAttributeKeyValue");
                    Variant variant = variants.get(index);

                    for (int j = 0; j < variant.getProductAttributeKeyValue().size(); j++) {
                        KeyValue keyValue = variant.getProductAttributeKeyValue().get(j);
                        jsonObject.getJSONArray("variants").getJSONObject(index).put("attribute" + (j + 1), keyValue.getValue());
                        attributes.get(j).getValues().add(keyValue.getValue());
                    }

                    JSONObject object = new JSONObject();

                    for (int p = 0; p < attributes.size(); p++) {
                        String attributeCreate = new Gson().toJson(attributes.get(p));
                        JSONObject attributeJson = new JSONObject(attributeCreate);
                        // The update path drops each attribute's "index" field and writes
                        // "attributes" only when there is at least one attribute.
                        attributeJson.remove("index");
                        object.put("attribute" + (p + 1), attributeJson);
                    }
                    if (attributes.size() > 0) {
                        jsonObject.put("attributes", object);
                    }

                }
                VariantDataSource.getInstance(context).getDeletedVariantId(product.getId());
            }


            // These local-only fields and the raw taxes list are removed; taxes are added back
            // below as ids only.
            jsonObject.remove("addedQuantity");
            jsonObject.remove("isOffline");
            jsonObject.remove("status");
            jsonObject.remove("fileId");
            jsonObject.remove("updated_at");
            jsonObject.remove("merchantId");
            jsonObject.remove("media");
            jsonObject.remove("taxes");
            try {

                if (product.getMedia() != null) {
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    // The image file is decoded and recompressed as JPEG at quality 70. If
                    // decoding fails, the resulting exception is caught and "files" is left out.
                    BitmapFactory.decodeFile(product.getMedia()).compress(Bitmap.CompressFormat.JPEG, 70, bao);
                    // "files" is a string of Base64 text wrapped in square brackets, not a
                    // JSONArray.
                    jsonObject.put("files", "[" + new String(Base64.encode(bao.toByteArray())) + "]");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONArray taxes = new JSONArray();

            // Example: taxes with ids 3 and 7 are sent as "taxes": [3,7].
            for (Tax tax : product.getTaxes()) {
                taxes.put(tax.getTaxId());
            }

            jsonObject.put("taxes", taxes);

            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.addParameter(merchant.getAuthKey());
            requestBuilder.addLastParameter(jsonObject.toString());
            return requestBuilder.build();
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Builds the same payload as the update path of buildRequestParameterForProduct and adds
     * "deletedVariants" holding the single variantId. The request argument is not read. Any
     * exception returns an empty string.
     */
    public static String buildRequestParameterForDeleteVariant(final Product product, String variantId, int request, Context context) {
        try {
            LoggedInMerchant merchant = new LoggedInMerchant();

            JSONObject jsonObject = new JSONObject(product.toString());

            List<Variant> variants = product.getVariants();

            jsonObject.remove("productAttributeKeyValue");

            List<Attribute> attributes = new ArrayList<>();
            for (int index = 0; index < jsonObject.getJSONArray("variants").length(); index++) {
                Variant variant = variants.get(index);
                for (int j = 0; j < variant.getProductAttributeKeyValue().size(); j++) {
                    KeyValue keyValue = variant.getProductAttributeKeyValue().get(j);
                    // The same naming rule as in buildRequestParameterForProduct: names come from
                    // the first variant whose key count differs from the list's size.
                    if ((attributes.size() != variant.getProductAttributeKeyValue().size())) {
                        Attribute attribute = new Attribute();
                        attribute.setName(keyValue.getKey());
                        attributes.add(attribute);
                    }
                }
            }
            for (int index = 0; index < jsonObject.getJSONArray("variants").length(); index++) {
                jsonObject.getJSONArray("variants").getJSONObject(index).remove("productAttributeKeyValue");
                Variant variant = variants.get(index);

                for (int j = 0; j < variant.getProductAttributeKeyValue().size(); j++) {
                    KeyValue keyValue = variant.getProductAttributeKeyValue().get(j);
                    jsonObject.getJSONArray("variants").getJSONObject(index).put("attribute" + (j + 1), keyValue.getValue());
                    attributes.get(j).getValues().add(keyValue.getValue());
                }

                JSONObject object = new JSONObject();

                for (int p = 0; p < attributes.size(); p++) {
                    String attributeCreate = new Gson().toJson(attributes.get(p));
                    JSONObject attributeJson = new JSONObject(attributeCreate);
                    object.put("attribute" + (p + 1), attributeJson);
                }
                if (attributes.size() > 0) {
                    jsonObject.put("attributes", object);
                }


                // Set again on each pass through the variants loop. With no variants,
                // "deletedVariants" is never added.
                String[] deleteVatiants = new String[]{
                        variantId
                };
                // Gson turns the one-element array into ["<variantId>"], which is parsed back into
                // a JSONArray.
                jsonObject.put("deletedVariants", new JSONArray(new Gson().toJson(deleteVatiants)));
            }


            jsonObject.remove("addedQuantity");
            jsonObject.remove("isOffline");
            jsonObject.remove("status");
            jsonObject.remove("fileId");
            jsonObject.remove("updated_at");
            jsonObject.remove("merchantId");
            jsonObject.remove("media");
            jsonObject.remove("taxes");
            try {

                if (product.getMedia() != null) {
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    BitmapFactory.decodeFile(product.getMedia()).compress(Bitmap.CompressFormat.JPEG, 70, bao);
                    jsonObject.put("files", "[" + new String(Base64.encode(bao.toByteArray())) + "]");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONArray taxes = new JSONArray();

            for (Tax tax : product.getTaxes()) {
                taxes.put(tax.getTaxId());
            }

            jsonObject.put("taxes", taxes);

            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.addParameter(merchant.getAuthKey());
            requestBuilder.addLastParameter(jsonObject.toString());
            return requestBuilder.build();
        } catch (Exception e) {

        }
        return "";
    }


    /**
     * Returns false for null or empty text; otherwise returns whether the text contains the
     * literal "local_variant".
     */
    private static boolean onlyContainsNumbers(String text) {
        if (TextUtils.isEmpty(text))
            return false;

        return text.contains("local_variant");
    }

}
