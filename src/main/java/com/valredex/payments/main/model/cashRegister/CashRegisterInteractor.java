/*
 * Serves a cash register's data needs: it builds SQL where clauses for local product, variant,
 * tax, category and device lookups, runs them through the data-source singletons, and posts OTP
 * and invoice-setting requests to server helpers. Rx query results are observed on the Android
 * main thread and handed to an ICashRegisterListener, except in one getProducts overload, which
 * returns the Observable for the caller to subscribe to. Retrofit and invoice-setting outcomes
 * report through the same listener. The product, tax, category and device filters read ids from
 * the signed-in user in ValredexApplication. The class has no fields, so no state is kept between
 * calls.
 */
package com.valredex.payments.main.model.cashRegister;

import android.text.TextUtils;
import android.util.Log;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.database.merchantDetails.MerchantDeviceDataSource;
import com.valredex.payments.database.products.category.CategoryDataSource;
import com.valredex.payments.database.products.product.ProductDataSource;
import com.valredex.payments.database.products.tax.TaxDataSource;
import com.valredex.payments.gst.model.data.InvoiceSettingsDTO;
import com.valredex.payments.gst.utility.CreateInvoiceSetting;
import com.valredex.payments.model.cart.CartTax;
import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.inventory.Category;
import com.valredex.payments.model.inventory.Product;
import com.valredex.payments.model.inventory.Tax;
import com.valredex.payments.model.inventory.Variant;
import com.valredex.payments.utility.PaymentOption;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.UserService;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

class CashRegisterInteractor implements ICashRegisterInteractor {

    /**
     * Runs the product query on the io scheduler and hands the result to listener.onProductLoaded
     * on the main thread. Its where clause matches the Observable overload's, plus one extra upc
     * alternative in the search part.
     */
    @Override
    public void getProducts(final ICashRegisterListener listener, int page, String category,
                            String query, final int pageSize) {

        // Doubling each single quote keeps a category or query such as Men's inside its SQL string
        // literal: Men's becomes Men''s, which the database reads back as Men's.
        if(category!=null&&category.contains("'"))
            category=  category.replaceAll("'", "''");
        if(query!=null&&query.contains("'"))
            query=  query.replaceAll("'", "''");

        //Filter PRODUCT BY CATEGORY
        String productQuery= "";
        // All and Uncategorized are the two names getCategory adds by hand. All adds no category
        // filter; Uncategorized matches a category column containing the text [] or the word
        // itself. Any other name is a substring match, so Shoe also matches Shoes.
        if(!TextUtils.isEmpty(category)&&!category.equals("All")&&!category.equals("Uncategorized")){
            productQuery+= "product_category LIKE '%"+category+"%' AND ";
        }else if(!TextUtils.isEmpty(category)&&category.equals("Uncategorized")){
            productQuery+= " ( product_category LIKE '%[]%' OR product_category LIKE '%Uncategorized%' ) AND ";
        }

        //FILTER PRODUCT BY SEARCH
        if(!TextUtils.isEmpty(query))
            productQuery=productQuery+"(product_name LIKE '%"+query+"%' OR product_hsn_code LIKE '%"+query+"%' OR product_variant LIKE '%\"sku\":\""+query+"%' OR product_variant LIKE '%\"upc\":\""+query+"%') AND ";

        //FILTER PRODUCT BY NOT DELETED
        productQuery+= "product_status != 3 AND ";

        //FILTER PRODUCT BY STORE ID
        productQuery+="product_store_id = "+ValredexApplication.getInstance().getSignedInUser().getStorelocationId();

        // Worked example: category Shoes, query nike and store 7 give product_category LIKE
        // '%Shoes%' AND (product_name LIKE '%nike%' OR ... ) AND product_status != 3 AND
        // product_store_id = 7. The sku and upc tests match only values that begin with the query,
        // because each pattern starts at the quoted JSON key. The store clause comes last with no
        // trailing AND, so every earlier fragment must end in AND.
        Log.w("Interactor", "Where clause " + productQuery);

        Observable<List<Product>> products = ProductDataSource.getInstance(ValredexApplication.getInstance()).getProduct(productQuery, pageSize);

        // subscribeOn moves the database work off the caller's thread, and observeOn returns the
        // list to the main thread, where the listener can update views.
        products.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Product>>() {
                    @Override
                    public void call(List<Product> productList) {
                        listener.onProductLoaded(productList);
                    }
                });
    }

    /**
     * Builds the same where clause without the upc alternative, so a search matches product_name,
     * product_hsn_code or a sku beginning with the query. No schedulers are set here; the caller
     * chooses them when it subscribes to the Observable from getProductSearch.
     */
    @Override
    public Observable<List<Product>> getProducts(int page, String category, String query, final int pageSize) {

        if(category!=null&&category.contains("'"))
            category=  category.replaceAll("'", "''");
        if(query!=null&&query.contains("'"))
            query=  query.replaceAll("'", "''");

        //Filter PRODUCT BY CATEGORY
        String productQuery= "";
        if(!TextUtils.isEmpty(category)&&!category.equals("All")&&!category.equals("Uncategorized")){
            productQuery+= "product_category LIKE '%"+category+"%' AND ";
        }else if(!TextUtils.isEmpty(category)&&category.equals("Uncategorized")){
            productQuery+= " ( product_category LIKE '%[]%' OR product_category LIKE '%Uncategorized%' ) AND ";
        }

        //FILTER PRODUCT BY SEARCH
        if(!TextUtils.isEmpty(query))
            productQuery=productQuery+"(product_name LIKE '%"+query+"%' OR product_hsn_code LIKE '%"+query+"%' OR product_variant LIKE '%\"sku\":\""+query+"%') AND ";

        //FILTER PRODUCT BY NOT DELETED
        productQuery+= "product_status != 3 AND ";

        //FILTER PRODUCT BY STORE ID
        productQuery+="product_store_id = "+ValredexApplication.getInstance().getSignedInUser().getStorelocationId();

        Log.w("Interactor", "Where clause " + productQuery);

        return  ProductDataSource.getInstance(ValredexApplication.getInstance()).getProductSearch(productQuery, pageSize);
    }

    @Override
    public void addVariant(final ICashRegisterListener listener, final CharSequence query) {

        // The subquery selects products owning a variant whose variant_upc starts with the scanned
        // text. The text is quoted the same way as in getProducts, and status 3 rows are excluded.
        Observable<List<Product>> products = ProductDataSource.getInstance(ValredexApplication.getInstance()).getProduct(" product_id IN " +
                "(select product_id from product_variant_table where variant_upc " +

                "LIKE " + "'" + query.toString().replaceAll("'", "''") +"%'"+ "  AND product_status != 3 )", 0);

        products.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Product>>() {
                    @Override
                    public void call(List<Product> product) {

                        // If several products share the prefix, the whole list goes to
                        // onProductLoaded so the user can choose. Exactly one product goes to
                        // onProductFound, and none sends the raw query to onProductNotFound.
                        if (product.size() > 1) {
                            listener.onProductLoaded(product);
                        }else if(product.size()>0){

                            // A product whose variant count is not 1 is narrowed to the first
                            // variant whose upc equals the trimmed query, ignoring case. For
                            // example, scanning 890123 against variants 890123 and 8901234 keeps
                            // only 890123. If the prefix match found no exact upc, the variant
                            // list ends up empty. A single-variant product is passed through
                            // unchanged.
                            if(product.get(0).getVariants().size()!=1){
                                ArrayList<Variant> variants= new ArrayList<>();
                                for(Variant variant:product.get(0).getVariants()){
                                    if(variant.getUpc()!=null&&variant.getUpc().equalsIgnoreCase(query.toString().trim())){
                                        variants.add(variant);
                                        break;
                                    }
                                }
                                product.get(0).setVariants(variants);
                                listener.onProductFound(product.get(0));
                            }else {
                                listener.onProductFound(product.get(0));
                            }
                        }else {
                            listener.onProductNotFound(query.toString());
                        }
                    }
                }, new Action1<Throwable>() {
                    // Errors are only printed, so the listener receives none of its callbacks in
                    // that case.
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void getTaxes(final ICashRegisterListener listener) {
        // Loads taxes marked for the cash register for the signed-in merchant and converts them
        // with CartTax.getCartTaxFromTax before handing them over. Only observeOn is applied here,
        // with no subscribeOn, unlike getProducts.
        TaxDataSource.getInstance(ValredexApplication.getInstance()).getTaxes("tax_applicable_for = 'Cash Register' AND merchant_id = " + ValredexApplication.getInstance().getSignedInUser().getMerchantId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Tax>>() {
                    @Override
                    public void call(List<Tax> taxes) {
                        listener.onTaxLoaded(CartTax.getCartTaxFromTax(taxes));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void getCategory(final ICashRegisterListener listener) {
        // Categories are filtered by comparing store_id with the signed-in user's merchant id.
        CategoryDataSource.getInstance(ValredexApplication.getInstance())
                .getCategories("store_id = " +
                        ValredexApplication.getInstance().getSignedInUser().getMerchantId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Category>>() {
                    @Override
                    public void call(List<Category> categories) {

                        // Sorting works on the emitted list in place, so that list must be
                        // modifiable. Names compare ignoring case, giving, for example, apple,
                        // Banana, cherry.
                        Collections.sort(categories, new Comparator<Category>() {
                            @Override
                            public int compare(Category category, Category t1) {
                                return category.getCategoryName().compareToIgnoreCase(t1.getCategoryName());
                            }
                        });

                        // Both synthetic entries are added after sorting so that All stays first
                        // and Uncategorized last. Their names are the sentinel values getProducts
                        // tests for.
                        Category category = new Category();
                        category.setCategoryName("All");
                        categories.add(0, category);

                        category = new Category();
                        category.setCategoryName("Uncategorized");
                        categories.add(category);

                        listener.onCategoryLoaded(categories);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

	/**
	 * Sends {"type":type,"otpValue":otp} through RequestBuilder with the auth key. A success value
	 * of 1 calls OTPVerificationSuccess; any other value passes the server's message to onError.
	 */
	@Override
    public void authenticateOTP(final ICashRegisterListener listener, String otp, int type) {

        UserService userService = new UserService();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", type);
        jsonObject.addProperty("otpValue", otp);
        userService.verifyUser(new RequestBuilder().authKey().addLastParameter(jsonObject.toString()).build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any exception while reading or parsing is reported as Parsing Issue. This covers
                // a null body, which Retrofit gives for non-2xx responses, and a missing success
                // or message key.
                try {
                    JSONObject jsonObjest = new JSONObject(response.body().string());
                    if (jsonObjest.getInt("success") == 1) {
                        listener.OTPVerificationSuccess();
                    } else {
                        listener.onError(jsonObjest.getString("message"));
                    }
                } catch (Exception e) {
                    listener.onError("Parsing Issue");
                    e.printStackTrace();
                }
            }

            // onFailure runs only when no HTTP response arrived; HTTP error codes come through
            // onResponse instead.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onError("Network Issue");
            }
        });
    }

    /**
     * Uses the same request and response handling as authenticateOTP, but the body carries only
     * type, and success calls OTPSentSuccessfully.
     */
    @Override
    public void requestOTP(final ICashRegisterListener listener, int type) {

        UserService userService = new UserService();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", type);
        userService.requestOTP(new RequestBuilder().authKey().addLastParameter(jsonObject.toString()).build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject jsonObjest = new JSONObject(response.body().string());
                    if (jsonObjest.getInt("success") == 1) {
                        listener.OTPSentSuccessfully();
                    } else {
                        listener.onError(jsonObjest.getString("message"));
                    }
                } catch (Exception e) {
                    listener.onError("Parsing Issue");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onError("Network Issue");
            }
        });
    }

    /**
     * adapterPosition and paymentOption play no part in the request; they are captured and echoed
     * back on success so the caller knows which option the call was for. The returned settings
     * list is dropped.
     */
    @Override
    public void createInvoiceSetting(ICashRegisterListener listener, int adapterPosition, PaymentOption paymentOption) {
        CreateInvoiceSetting.createInvoiceSetting(new CreateInvoiceSetting.ICreateInvoiceSetting() {
            @Override
            public void createInvoiceSettingSuccess(List<InvoiceSettingsDTO> invoiceSettingsDTOS) {
                listener.createInvoiceSettingSuccess(adapterPosition,paymentOption);
            }

            @Override
            public void createInvoiceSettingFailed(String error) {
                listener.createInvoiceSettingFailed(error);
            }
        });
    }
    /**
     * Not declared in ICashRegisterInteractor. It queries active devices for the signed-in
     * merchant, with the merchant id quoted as a string. The first row, in the data source's
     * order, goes to onDeviceLoadedSuccessfully; if no device is active, onDeviceLoadedFailed is
     * called.
     */
    public void getActiveCardReader(final CashRegisterQPPresenter.OnDeviceLoadResponse onPaymentResponse){
        MerchantDeviceDataSource.getInstance(ValredexApplication.getInstance()).getDevices
                ("merchant_id= '"+ValredexApplication.getInstance().getSignedInUser().getMerchantId() + "' AND device_active = 1")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CardReader>>() {
                    @Override
                    public void call(List<CardReader> myDevices) {
                        if(myDevices.size()>0)
                            onPaymentResponse.onDeviceLoadedSuccessfully(myDevices.get(0));
                        else
                            onPaymentResponse.onDeviceLoadedFailed();
                    }
                });
    }
}
