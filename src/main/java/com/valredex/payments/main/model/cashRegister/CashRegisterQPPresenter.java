/*
 * Runs the point-of-sale register screen. Keypad digits, product taps, barcode scans and dialog
 * results become changes to the shared static cart in CartContract, and the presenter then tells
 * the sales and product list models to redraw and the view to update totals, hints and the charge
 * controls. Products, categories, taxes, OTP and invoice settings go through
 * CashRegisterInteractor, which reports back through this presenter's listener methods. Payment
 * options are built from stored merchant settings, read in a fixed order, and at checkout the cart
 * is packed into a PaymentListModel for the payment screen or a quick-pay launch. Saved carts are
 * sent to, fetched from, updated on and deleted from a server through Retrofit callbacks, and a
 * local data source is kept alongside.
 */
package com.valredex.payments.main.model.cashRegister;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.DialogAddCustomFields;
import com.valredex.payments.customview.dialogs.DialogAddUnitQuantity;
import com.valredex.payments.customview.dialogs.DialogDelivery;
import com.valredex.payments.customview.dialogs.DialogDiscount;
import com.valredex.payments.customview.dialogs.DialogEditIem;
import com.valredex.payments.customview.dialogs.DialogFragmentConfirm;
import com.valredex.payments.customview.dialogs.ScanBarcodeDialog;
import com.valredex.payments.customview.dialogs.variant.DialogSelectVariant;
import com.valredex.payments.database.SaveTransaction.SaveTransactionDataSource;
import com.valredex.payments.inventory_manage.view.adapter.ICategoryModel;
import com.valredex.payments.main.model.SyncEvent;
import com.valredex.payments.main.model.saveTransaction.ISaveTransactionView;
import com.valredex.payments.main.model.saveTransaction.SaveTransaction;
import com.valredex.payments.main.view.adapter.PaymentOptionsAdapter;
import com.valredex.payments.main.view.dialog.DialogCustomer;
import com.valredex.payments.model.CustomField;
import com.valredex.payments.model.Customer;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.model.cart.CartContract;
import com.valredex.payments.model.cart.CartCustomProduct;
import com.valredex.payments.model.cart.CartProduct;
import com.valredex.payments.model.cart.CartTax;
import com.valredex.payments.model.cart.DiscountException;
import com.valredex.payments.model.cart.ICartItem;
import com.valredex.payments.model.cart.LowInventoryException;
import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.model.inventory.Category;
import com.valredex.payments.model.inventory.Product;
import com.valredex.payments.model.inventory.Variant;
import com.valredex.payments.model.settings.SettingOptionsParam;
import com.valredex.payments.setting.model.payment_options.PaymentOptionsSettingsPresenter;
import com.valredex.payments.setting.model.payment_options.UserSettingsInteractor;
import com.valredex.payments.setting.model.salesperson.SalesPerson;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.PaymentOption;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.TransactionTypeExtra;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.networking.SaveTransactionService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Acts as the callback for every dialog it opens (edit item, variant, discount, delivery,
 * customer, scan, unit quantity) and as the interactor listener, so all results come back to one
 * object. That object owns the keypad item state, the salesperson and the payment-option state
 * below. The cart lines themselves live behind CartContract's static methods, not in this class.
 */
public class CashRegisterQPPresenter implements ICashRegisterQPPresenter, ICashRegisterListener, DialogEditIem.IDialogEditCallback, DialogSelectVariant.IDialogSelectCallback, DialogDiscount.IDialogCallback, DialogDelivery.IDialogCallback, DialogCustomer.ICustomerDialogCallback, ScanBarcodeDialog.IScanBarcodeCallback, DialogAddUnitQuantity.IDialogCallback {

    public static final String TAG = "CashRegisterQPPresenter";

    private ICashRegisterQPView view;
    private CashRegisterInteractor interactor;
    private ISalesModel salesModel;
    private IProductModel productModel;

    /**
     * When true, text in the search field is looked up through addVariant instead of filtering the
     * product list. Only setScanVariant changes it.
     */
    private boolean isScanVariant = false;
    /**
     * Id of the keypad item currently being typed, taken from System.currentTimeMillis() when the
     * first non-zero digit creates it. A value of 0 means no keypad item is open, so the next
     * digit starts a new line; the clear, remove and add-amount paths reset it to 0.
     */
    private long currentItemId = 0;
    /**
     * Category sent with every product request. getProducts reads this field rather than its own
     * category argument, so it must be updated before a reload.
     */
    private String selectedCategory = "All";
    private String searchString = "";
    /**
     * Taxes attached to each new keypad item. onTaxLoaded fills it only while tax is enabled, and
     * reloadTaxes empties it when tax is turned off.
     */
    private List<CartTax> cartTaxList = new ArrayList<>();
    private boolean alreadyShown = false;
    /**
     * Salesperson stamped on each product line added while set. When it is null, lines get
     * salesperson id 0 and an empty name.
     */
    private SalesPerson currentSalesPerson;
    private UserSettingsInteractor userSettingsInteractor;
    /**
     * For each payment option that has sub-options, the transaction types enabled for it.
     * loadTransactionOptions fills it, and it is read when the option list is built and when a
     * grouped option is tapped.
     */
    private Map<PaymentOption, List<TransactionTypeExtra>> loadedTranactionTypeMap;
    /**
     * Enabled transaction types parsed from the TransactionTypeEnabled setting;
     * loadTransactionOptions merges them into the map above.
     */
    private Set<TransactionTypeExtra> enabledTransactionTypeSet;
    /**
     * Set to true by loadPaymentOptionsFromStorage when the stored setting enables EMI. Nothing in
     * this class sets it back to false, and it decides both whether EMI stays in the option list
     * and whether tapping it charges.
     */
    private boolean emiEnable;
    /**
     * Extra value passed with a quick cash charge, built from the OneClickCashPayment setting; it
     * stays null until that setting has been loaded.
     */
    private String cashSetting;
    /**
     * Set to true from the cashatposOptionEnabled setting when its value is "1" and never cleared
     * here. It gates both whether cash at POS is listed and what tapping it does.
     */
    private boolean cashatposEnabled;
    /**
     * Receives the fetched saved-transaction list. Only the five-argument constructor sets it, so
     * presenters built with the other constructor cannot deliver a fetched list.
     */
    private ISaveTransactionView iSaveTransactionView;

    /**
     * Leaves iSaveTransactionView null. Both constructors create their own interactor plus an
     * empty type map and an empty enabled set.
     */
    public CashRegisterQPPresenter(ICashRegisterQPView view, ISalesModel salesModel, IProductModel productModel, UserSettingsInteractor userSettingsInteractor) {
        this.view = view;
        this.interactor = new CashRegisterInteractor();
        this.salesModel = salesModel;
        this.productModel = productModel;
        this.userSettingsInteractor = userSettingsInteractor;
        loadedTranactionTypeMap = new HashMap<PaymentOption, List<TransactionTypeExtra>>();
        enabledTransactionTypeSet = new HashSet<>();
    }

    public CashRegisterQPPresenter(ICashRegisterQPView view, ISaveTransactionView iSaveTransactionView, ISalesModel salesModel, IProductModel productModel, UserSettingsInteractor userSettingsInteractor) {
        this.view = view;
        this.iSaveTransactionView = iSaveTransactionView;
        this.interactor = new CashRegisterInteractor();
        this.salesModel = salesModel;
        this.productModel = productModel;
        this.userSettingsInteractor = userSettingsInteractor;
        loadedTranactionTypeMap = new HashMap<PaymentOption, List<TransactionTypeExtra>>();
        enabledTransactionTypeSet = new HashSet<>();
    }

    @Override
    public SalesPerson getCurrentSalesPerson() {
        return currentSalesPerson;
    }

    @Override
    public void setCurrentSalesPerson(SalesPerson currentSalesPerson) {
        this.currentSalesPerson = currentSalesPerson;
    }

    @Override
    public Observable<List<SaveTransaction>> getSavedTransaction() {
        // Reads from the local data source only; fetchSavedTransactionFromServer is what replaces
        // that store with the server's list.
        return SaveTransactionDataSource.getInstance(ValredexApplication.getInstance()).getSaveTransactionList("");
    }

    @Override
    public void saveTransactionOnServer(String contactNo) {

        view.displayLoading();
        SaveTransactionService saveTransactionService = new SaveTransactionService();

        SaveTransaction saveTransaction = new SaveTransaction();
        // The ids stored on the SaveTransaction object come from LoggedInMerchant, while the
        // request body below takes merchant, user and store location from the signed-in user.
        LoggedInMerchant loggedInMerchant = new LoggedInMerchant();

        saveTransaction.setContactNo(contactNo);
        saveTransaction.setMerchantId(loggedInMerchant.getMerchantId());
        saveTransaction.setUserId(loggedInMerchant.getUserId());
        saveTransaction.setCartItemsjson(CartContract.getCartItems());
        saveTransaction.setProductIdjson(CartContract.getProductIds());
        saveTransaction.setNetAmount(CartContract.getNetPayableAmount());
        saveTransaction.setGeneralDiscountType(CartContract.getGeneralDiscountType());
        saveTransaction.setGeneralDiscountValue(CartContract.getGeneralDiscountValue());
        saveTransaction.setDeliveryCharges(CartContract.getDeliveryCharges());

        // The body carries the cart fields read from CartContract plus merchant, user and store
        // location. It is serialised to a string and added after the auth key.
        JsonObject postParams = new JsonObject();
        postParams.addProperty("merchantId", ValredexApplication.getInstance().getSignedInUser().getMerchantId());
        postParams.addProperty("userId", ValredexApplication.getInstance().getSignedInUser().getId());
        postParams.addProperty("storeLocationId", ValredexApplication.getInstance().getSignedInUser().getStorelocationId());
        postParams.addProperty("contactNo", saveTransaction.getContactNo());
        postParams.addProperty("cartItemsjson", saveTransaction.getCartItemsjson());
        postParams.addProperty("productIdjson", saveTransaction.getProductionIdsjson());
        postParams.addProperty("netAmount", saveTransaction.getNetAmount());
        postParams.addProperty("deliveryCharges", saveTransaction.getDeliveryCharges());
        postParams.addProperty("generalDiscountType", saveTransaction.getGeneralDiscountType());
        postParams.addProperty("generalDiscountValue", saveTransaction.getGeneralDiscountValue());

        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.authKey();
        requestBuilder.addLastParameter(postParams.toString());

        saveTransactionService.saveTransaction(requestBuilder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Loading is hidden before parsing, so a malformed body only prints a stack trace
                // and the user sees no message.
                view.hideLoading();
                try {
                    JSONObject jResult = new JSONObject(response.body().string());
                    // getInt throws when "success" is missing, and that case also ends in the
                    // catch with no message shown.
                    if (jResult.getInt("success") == 1) {
                        // billNo stays 0 when the response omits it. The returned id and bill
                        // number are written only to the local SaveTransaction object, which is
                        // not stored by this method.
                        int billNo = 0;
                        if (jResult.has("response")) {
                            JSONObject jObject = jResult.getJSONObject("response");
                            if (jObject.has("id")) {
                                String id = jObject.getString("id");
                                saveTransaction.setId(id);
                            }
                            if (jObject.has("billNo")) {
                                billNo = jObject.getInt("billNo");
                                saveTransaction.setBillNo(billNo);
                            }

                        }
                        // The reference shown to the user is the contact number when saving by
                        // mobile number is on. Otherwise it is the bill number, falling back to
                        // the contact number when none came back: a billNo of 57 shows "57", and a
                        // missing billNo shows the contact number.
                        if (UserSettings.getInstance().getSaveTransactionViaMobileNo()) {
                            view.saveTransactionSuccess(contactNo);
                        } else {
                            view.saveTransactionSuccess(billNo == 0 ? contactNo : String.valueOf(billNo));
                        }
                    } else {
                        // The error text is the "message" value, but the first "messageDetails"
                        // entry replaces it when that array has entries. With neither key present,
                        // an empty string reaches onError.
                        String errorMessage = "";
                        if (jResult.has("message")) {
                            errorMessage = jResult.getString("message");
                        }
                        if (jResult.has("messageDetails")) {
                            JSONArray jsonArray = jResult.getJSONArray("messageDetails");
                            if (jsonArray.length() > 0) {
                                errorMessage = jsonArray.getString(0);
                            }
                        }
                        view.onError(errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failure hides loading and shows the generic network
                // message. String.valueOf keeps the log call from failing when the throwable has
                // no message.
                Log.e("", String.valueOf(t.getMessage()));
                view.hideLoading();
                view.onError(ValredexApplication.getInstance().getString(R.string.network_issue));
            }
        });
    }

    @Override
    public void fetchSavedTransactionFromServer() {
        view.displayLoading();
        SaveTransactionService saveTransactionService = new SaveTransactionService();

        JsonObject postParams = new JsonObject();
        postParams.addProperty("merchantId", ValredexApplication.getInstance().getSignedInUser().getMerchantId());
        // userId is added only when the user's role id is 4; other roles send merchant and store
        // location alone.
        if (ValredexApplication.getInstance().getSignedInUser().getUserRoleId() == 4) {
            postParams.addProperty("userId", ValredexApplication.getInstance().getSignedInUser().getId());
        }
        postParams.addProperty("storeLocationId", ValredexApplication.getInstance().getSignedInUser().getStorelocationId());
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.authKey();
        requestBuilder.addLastParameter(postParams.toString());

        saveTransactionService.fetchSavedTransaction(requestBuilder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                view.hideLoading();
                List<SaveTransaction> saveTransactionList = new ArrayList<>();
                try {
                    JSONObject jResult = new JSONObject(response.body().string());
                    // Unlike the save and update handlers, this one treats a missing "success" key
                    // as a failure rather than letting getInt throw.
                    if (jResult.has("success") && jResult.getInt("success") == 1) {
                        SaveTransactionDataSource saveTransactionDataSource = SaveTransactionDataSource.getInstance(ValredexApplication.getInstance());
                        // The local store is wiped before the loop so it mirrors the server list.
                        // An exception partway through the array leaves only the entries stored
                        // before it, and the view then receives no list.
                        saveTransactionDataSource.deleteAllSaveTransactions();

                        if (jResult.has("response")) {
                            JSONArray jArray = jResult.getJSONArray("response");
                            for (int i = 0; i < jArray.length(); i++) {
                                // Gson maps each element onto SaveTransaction's fields; null
                                // results are neither stored nor returned.
                                SaveTransaction saveTransaction = new Gson().fromJson(jArray.getJSONObject(i).toString(), SaveTransaction.class);
                                if (saveTransaction != null) {
                                    saveTransactionDataSource.saveTransactions(saveTransaction);
                                    saveTransactionList.add(saveTransaction);
                                }
                            }
                        }
                        iSaveTransactionView.fetchSavedTransactionsSuccess(saveTransactionList);
                    } else {
                        String errorMessage = "";
                        if (jResult.has("message")) {
                            String summary = jResult.getString("message");
                            errorMessage = summary;
                        }
                        if (jResult.has("messageDetails")) {
                            JSONArray jsonArray = jResult.getJSONArray("messageDetails");
                            if (jsonArray.length() > 0) {
                                errorMessage = jsonArray.getString(0);
                            }
                        }
                        view.onError(errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("", String.valueOf(t.getMessage()));
                view.hideLoading();
                view.onError(ValredexApplication.getInstance().getString(R.string.network_issue));
            }
        });
    }

    @Override
    public void updateTransactionOnServer() {

        view.displayLoading();
        SaveTransactionService saveTransactionService = new SaveTransactionService();

        SaveTransaction saveTransaction = new SaveTransaction();
        LoggedInMerchant loggedInMerchant = new LoggedInMerchant();

        // Id, bill number and contact number are read from the cart, so the update targets
        // whichever saved transaction the cart currently carries. The body otherwise matches
        // saveTransactionOnServer, with id and billNo added.
        saveTransaction.setContactNo(CartContract.getContactNo());
        saveTransaction.setId(CartContract.getId());
        saveTransaction.setBillNo(CartContract.getBillNo());

        saveTransaction.setMerchantId(loggedInMerchant.getMerchantId());
        saveTransaction.setUserId(loggedInMerchant.getUserId());
        saveTransaction.setCartItemsjson(CartContract.getCartItems());
        saveTransaction.setProductIdjson(CartContract.getProductIds());
        saveTransaction.setNetAmount(CartContract.getNetPayableAmount());
        saveTransaction.setGeneralDiscountType(CartContract.getGeneralDiscountType());
        saveTransaction.setGeneralDiscountValue(CartContract.getGeneralDiscountValue());
        saveTransaction.setDeliveryCharges(CartContract.getDeliveryCharges());

        JsonObject postParams = new JsonObject();
        postParams.addProperty("merchantId", ValredexApplication.getInstance().getSignedInUser().getMerchantId());
        postParams.addProperty("userId", ValredexApplication.getInstance().getSignedInUser().getId());
        postParams.addProperty("storeLocationId", ValredexApplication.getInstance().getSignedInUser().getStorelocationId());
        postParams.addProperty("id", saveTransaction.getId());
        postParams.addProperty("billNo", saveTransaction.getBillNo());
        postParams.addProperty("contactNo", saveTransaction.getContactNo());
        postParams.addProperty("cartItemsjson", saveTransaction.getCartItemsjson());
        postParams.addProperty("productIdjson", saveTransaction.getProductionIdsjson());
        postParams.addProperty("netAmount", saveTransaction.getNetAmount());
        postParams.addProperty("deliveryCharges", saveTransaction.getDeliveryCharges());
        postParams.addProperty("generalDiscountType", saveTransaction.getGeneralDiscountType());
        postParams.addProperty("generalDiscountValue", saveTransaction.getGeneralDiscountValue());

        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.authKey();
        requestBuilder.addLastParameter(postParams.toString());

        saveTransactionService.updateSavedTransaction(requestBuilder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                view.hideLoading();
                try {
                    JSONObject jResult = new JSONObject(response.body().string());
                    if (jResult.getInt("success") == 1) {
                        view.updateTransactionSuccess();
                        if (jResult.has("response")) {
                            jResult.getJSONObject("response");

                            view.updateTransactionSuccess();
                        }
                    } else {
                        // A "message" value is shown at once and the method returns, so
                        // "messageDetails" is used only when "message" is absent. This is the
                        // reverse of the priority used by the save and fetch handlers.
                        String errorMessage = "";
                        if (jResult.has("message")) {
                            String summary = jResult.getString("message");
                            errorMessage = summary;
                            view.onError(errorMessage);
                            return;
                        }
                        if (jResult.has("messageDetails")) {
                            JSONArray jsonArray = jResult.getJSONArray("messageDetails");
                            if (jsonArray.length() > 0) {
                                errorMessage = jsonArray.getString(0);
                            }
                        }
                        view.onError(errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("", String.valueOf(t.getMessage()));
                view.hideLoading();
                view.onError(ValredexApplication.getInstance().getString(R.string.network_issue));
            }
        });
    }

    @Override
    public void deleteSavedTransactionFromServer(final String saveTransactionId) {
        // No loading indicator is shown and no result reaches the view. Only on success==1 is the
        // local copy with the same id removed; any other outcome, including a network failure,
        // leaves the local store unchanged.
        JsonObject postParams = new JsonObject();
        SaveTransactionService saveTransactionService = new SaveTransactionService();

        postParams.addProperty("merchantId", ValredexApplication.getInstance().getSignedInUser().getMerchantId());
        postParams.addProperty("userId", ValredexApplication.getInstance().getSignedInUser().getId());
        postParams.addProperty("storeLocationId", ValredexApplication.getInstance().getSignedInUser().getStorelocationId());
        postParams.addProperty("id", saveTransactionId);

        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.authKey();
        requestBuilder.addLastParameter(postParams.toString());

        saveTransactionService.deleteSavedTransaction(requestBuilder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject jResult = new JSONObject(response.body().string());
                    if (jResult.getInt("success") == 1) {
                        SaveTransactionDataSource saveTransactionDataSource = SaveTransactionDataSource.getInstance(ValredexApplication.getInstance());
                        saveTransactionDataSource.deleteSavedTransaction(saveTransactionId);
                    } else {
                        if (jResult.has("message")) {
                            jResult.getString("message");

                        }
                        if (jResult.has("messageDetails")) {
                            JSONArray jsonArray = jResult.getJSONArray("messageDetails");
                            if (jsonArray.length() > 0) {
                                jsonArray.getString(0);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    @Override
    public void getCategory() {
        // The categories arrive later through onCategoryLoaded.
        interactor.getCategory(this);
    }

    @Override
    public void setAdapter(IProductModel productModel) {
        this.productModel = productModel;
    }

    @Override
    public void setCustomer(Customer customer) {
        // Stores the customer on the shared cart, then has the view refresh its customer display
        // through showCustomerUnselected.
        ValredexApplication.getInstance().trackScreenView("Customer Selected");
        CartContract.setCustomer(customer);
        view.showCustomerUnselected();
    }

    @Override
    public void showCustomerUnselected() {
        view.showCustomerUnselected();
    }

    @Override
    public void searchVariant(CharSequence s) {
        // Empty text hides the clear button. Non-empty text shows it and, in scan mode, runs
        // addVariant with the full text on every change.
        if (s.length() == 0) {
            view.showClearVariantSearchButton(false);
        } else {
            view.showClearVariantSearchButton(true);
            if (isScanVariant) {
                addVariant(s);
            }
        }
    }

    @Override
    public void onCategorySelected(String category, ICategoryModel iCategoryModel) {
        // Errors from updating the category model are printed and do not stop the product reload
        // below.
        try {
            if (iCategoryModel != null) {
                iCategoryModel.setSelectedCategory(category);
                iCategoryModel.reloadData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ValredexApplication.getInstance().trackScreenView("Category Selected");
        // Products reload for the new category with an empty search text, while searchString keeps
        // its previous value.
        selectedCategory = category;
        getProducts(ValredexApplication.getInstance().getSignedInUser().getStorelocationId(), selectedCategory, "", 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if (event.equals("UpdateProduct")) {
            view.resetSearch();
            searchString = "";
            selectedCategory = "All";
            refreshProductList();
        } else if (event.equals("EMIDIALOG")) {
            view.showEMIDialog();
        } else if (event.equals("IS_SECURITY_REQUIRED")) {
            view.showSecurityDialog();
        } else if (event.equals("EMILOAD") || event.equals("CASHATPOSLOAD")) {
            loadPaymentOptionsFromStorage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)

    public void loadPaymentOptionsFromStorage(SyncEvent syncEvent) {

        if (syncEvent.getUpdateString().equals("OneClickCashPayment")) {

            loadPaymentOptionsFromStorage();
        }
    }

    @Override
    public void refreshProductList() {
        // Fires three independent interactor requests, whose results come back through
        // onCategoryLoaded, onProductLoaded and onTaxLoaded.
        getCategory();
        getProducts(ValredexApplication.getInstance().getSignedInUser().getStorelocationId(), selectedCategory, "", 0);
        getTaxes();
    }

    @Override
    public void onScanVariantClicked() {
        // Only asks the view to change mode; the flag itself changes only through setScanVariant.
        // With scan mode off, the camera scanner opens when camera scanning is enabled in
        // settings, and otherwise the search field switches to variant search.
        if (isScanVariant) {
            view.setSearchIcon();
        } else {
            if (UserSettings.getInstance().isScanBarcodeThroughCamera())
                view.openScanner();
            else
                view.setSearchVariantIcon();
        }
    }

    @Override
    public void onPOSSearchClearClick() {
        searchProduct("");
    }

    @Override
    public void showDiscountDialog() {
        // The dialog is skipped only when the payable amount is 0 and the cart also has no lines.
        if (CartContract.getNetPayableAmount() == 0 && CartContract.getCartItems().size() == 0) {
            return;
        }
        view.showDiscountDialog(this);
    }

    @Override
    public void showCustomerContactDialog(Context context) {

        // Builds the contact-number dialog by hand. Its window is set to full width and wrapped
        // height after the listeners are attached, just before show.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.customer_contact_number_dialog);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lp.copyFrom(window.getAttributes());

        ImageView close = (ImageView) dialog.findViewById(R.id.img_close);
        Button btnSaveTransaction = (Button) dialog.findViewById(R.id.btnSaveTransaction);
        final EditText edtCustomerContactNumber = (EditText) dialog.findViewById(R.id.edtCustomerContactNumber);
        btnSaveTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String customerContactNo = edtCustomerContactNumber.getText().toString().trim();
                // Only the length is checked, after trimming spaces at the ends. "12345" shows the
                // toast, while any ten characters start the save and close the dialog.
                if (customerContactNo.length() != 10) {
                    Toast.makeText(context, "Enter Valid Contact No", Toast.LENGTH_SHORT).show();
                } else {
                    saveTransactionOnServer(customerContactNo);
                    dialog.dismiss();
                }
            }
        });

        edtCustomerContactNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true for IME_ACTION_SEARCH consumes that action, so saving happens
                // only through the button.
                return actionId == EditorInfo.IME_ACTION_SEARCH;
            }
        });
        // Appends a 10-character LengthFilter to the filters already on the field, so any filters
        // set by the layout stay in effect.
        InputFilter[] FilterArray = edtCustomerContactNumber.getFilters();
        InputFilter[] newFilterArray = new InputFilter[FilterArray.length + 1];
        System.arraycopy(FilterArray, 0, newFilterArray, 0, FilterArray.length);
        newFilterArray[FilterArray.length] = new InputFilter.LengthFilter(10);
        edtCustomerContactNumber.setFilters(newFilterArray);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.show();

    }

    @Override
    public void onQuickCardClick() {
        // Card passes no setting value; among the quick-pay paths, only cash passes cashSetting.
        initializeCharge(String.valueOf(PaymentConstants.TransactionType.CARD.getTransactionTypeId()), "");
    }

    @Override
    public void onQuickCashClick() {
        initializeCharge(String.valueOf(PaymentConstants.TransactionType.CASH.getTransactionTypeId()), cashSetting);
    }

    public TransactionTypeExtra[] getWalletTypes() {
        return new TransactionTypeExtra[]{TransactionTypeExtra.CITRUS, TransactionTypeExtra.FREECAHRGE, TransactionTypeExtra.MOBIKWIK, TransactionTypeExtra.OLA, TransactionTypeExtra.POCKETS, TransactionTypeExtra.M_PESA};
    }

    @Override
    public void onQuickUPIClick() {
        // Passes the text "UPI" as the quick-pay value rather than a transaction type id.
        initializeCharge(String.valueOf("UPI"), "");
    }

    @Override
    public void onTransactionTypeClick(PaymentConstants.TransactionType transactionTypeId) {
        initializeCharge(String.valueOf(transactionTypeId.getTransactionTypeId()), "");
    }

    @Override
    public void handleDialogDeliveryCallback(double deliveryCharges) {
        CartContract.setDeliveryCharges(deliveryCharges);
        ValredexApplication.getInstance().trackScreenView("Delivery Charges Applied");
        view.handleDiscountDeliveryApplied();
        salesModel.reloadData();
    }

    @Override
    public void applyDeliveryCharges() {
        // Delivery can be added only once the payable amount is non-zero. Unlike the discount
        // dialog, a cart whose lines total zero is not enough.
        if (CartContract.getNetPayableAmount() == 0) {
            return;
        }
        view.showDeliveryDialog(this);
    }

    @Override
    public void handleDialogDiscountCallback(double discount, int fType) {
        // Only type 2 is bounded, against the current net payable amount. With 500 payable, a
        // value of 600 with type 2 is refused with a message, while 600 with any other type is
        // stored unchanged.
        if (fType == 2 && discount > CartContract.getNetPayableAmount()) {
            view.showMessage("Discount amount cannot be greater than payable amount");
            return;
        }
        ValredexApplication.getInstance().trackScreenView("Discount Applied");
        CartContract.setGeneralDiscountType(fType);
        CartContract.setGeneralDiscountValue(discount);
        view.handleDiscountDeliveryApplied();
        salesModel.reloadData();
    }

    @Override
    public void onPOSSearchChange(CharSequence s) {
        // In scan mode the search text does not filter the product list.
        if (!isScanVariant) {
            searchProduct(s);
        }
    }

    @Override
    public void searchProduct(CharSequence s) {
        Log.e("check searchProduct", s.toString());
        ValredexApplication.getInstance().trackScreenView("Search Product");
        // The trimmed text is kept in searchString, and getProducts sends it in its offset
        // position together with the selected category.
        searchString = s.toString().trim();
        getProducts(ValredexApplication.getInstance().getSignedInUser().getStorelocationId(), selectedCategory, searchString, 0);
    }

    @Override
    public void updateCartQuantity(int position, double value) {
        // A low-inventory refusal is dropped without a message, unlike the add paths below.
        try {
            CartContract.updateItem(position, value);
            salesModel.reloadData();
            productModel.reloadData();
        } catch (LowInventoryException e) {
        }
    }

    @Override
    public void onQuantityEntered(double qty, Product p, Variant v) {
        try {
            if (v == null) {
                // Inventory limits are enforced only when negative inventory is not allowed and
                // inventory tracking is on. The same flag expression is passed to every
                // CartProduct built in this class.
                CartProduct cartProduct = new CartProduct(p, !UserSettings.getInstance().isNegativeInventoryAllowed() && UserSettings.getInstance().isInventoryEnabled());
                cartProduct.setQuantity(qty);
                if (currentSalesPerson == null) {
                    cartProduct.setSalespersonId(0);
                    cartProduct.setSalespersonName("");
                } else {
                    cartProduct.setSalespersonName(currentSalesPerson.getFirstName() + " " + currentSalesPerson.getLastName());
                    cartProduct.setSalespersonId(currentSalesPerson.getSalespersonId());
                }
                CartContract.addItem(cartProduct);
            } else {
                // A variant line takes its name, taxes, status, precision, unit, unit type and
                // media from the parent product.
                CartProduct cartProduct = new CartProduct(v, p.getProductName(), p.getTaxes(), p.getStatus(), !UserSettings.getInstance().isNegativeInventoryAllowed() && UserSettings.getInstance().isInventoryEnabled(), p.getPrecision(), p.getUnit(), p.getUnitType(), p.getMedia());
                cartProduct.setQuantity(qty);
                if (currentSalesPerson == null) {
                    cartProduct.setSalespersonId(0);
                    cartProduct.setSalespersonName("");
                } else {
                    cartProduct.setSalespersonName(currentSalesPerson.getFirstName() + " " + currentSalesPerson.getLastName());
                    cartProduct.setSalespersonId(currentSalesPerson.getSalespersonId());
                }
                CartContract.addItem(cartProduct);
            }
            salesModel.reloadData();
            productModel.reloadData();
        } catch (LowInventoryException e) {
            view.showMessage("Low Inventory");
        } catch (DiscountException e) {
            view.showMessage(e.getMessage());
        }
    }

    @Override
    public void addProductToCart(int index, int itemQuantity, boolean directUpdate) {
        try {
            // A product with more than one variant opens the variant picker, and a non-zero
            // precision opens the quantity dialog. Otherwise the quantity is applied at once
            // through changedQtyAtPosition or handed back to the view. Any exception, such as an
            // index outside the product model, is printed.
            if (productModel.get(index).getVariants().size() > 1) {
                view.showVariantDialog(productModel.get(index).getVariants(), index, this);
            } else if (productModel.get(index).getPrecision() != 0) {
                view.showQuantityDialog(productModel.get(index), null);
            } else {
                if (directUpdate) {
                    changedQtyAtPosition(itemQuantity, index);
                } else {
                    view.changeProductQty(index, itemQuantity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void selectVariants(List<Variant> variants, int position) {
        // Each selected variant becomes its own line, and both lists reload after each one. A
        // low-inventory refusal shows a message and the loop continues with the next variant.
        for (Variant v : variants) {

            try {
                try {
                    CartProduct cartProduct = new CartProduct(v, productModel.get(position).getProductName(), productModel.get(position).getTaxes(), productModel.get(position).getStatus(), !UserSettings.getInstance().isNegativeInventoryAllowed() && UserSettings.getInstance().isInventoryEnabled(), productModel.get(position).getPrecision(), productModel.get(position).getUnit(), productModel.get(position).getUnitType(), productModel.get(position).getMedia());
                    if (currentSalesPerson == null) {
                        cartProduct.setSalespersonId(0);
                        cartProduct.setSalespersonName("");
                    } else {
                        cartProduct.setSalespersonName(currentSalesPerson.getFirstName() + " " + currentSalesPerson.getLastName());
                        cartProduct.setSalespersonId(currentSalesPerson.getSalespersonId());
                    }
                    CartContract.addItem(cartProduct);
                    salesModel.reloadData();
                    productModel.reloadData();
                } catch (LowInventoryException e) {
                    view.showMessage("Low Inventory");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onProductFound(Product p) {
        try {
            // Marks the product model loaded and adds the found product with the current
            // salesperson. It then clears the search so the next scan starts from an empty field.
            productModel.setLoaded();
            view.showToast("Product Added Successfully");
            CartProduct cartProduct = new CartProduct(p, !UserSettings.getInstance().isNegativeInventoryAllowed() && UserSettings.getInstance().isInventoryEnabled());
            if (currentSalesPerson == null) {
                cartProduct.setSalespersonId(0);
                cartProduct.setSalespersonName("");
            } else {
                cartProduct.setSalespersonName(currentSalesPerson.getFirstName() + " " + currentSalesPerson.getLastName());
                cartProduct.setSalespersonId(currentSalesPerson.getSalespersonId());
            }
            CartContract.addItem(cartProduct);
            salesModel.reloadData();
            productModel.reloadData();
            view.resetSearch();
        } catch (LowInventoryException e) {
            view.showMessage("Low Inventory");
        } catch (DiscountException e) {
            view.showMessage(e.getMessage());
        }
    }

    @Override
    public void OTPVerificationSuccess() {
        view.PinVerifiedSuccessfully();
    }

    @Override
    public void OTPSentSuccessfully() {
        view.OTPSentSuccessfully();
    }

    @Override
    public void onProductNotFound(String message) {
        view.onProductNotFound(message);
    }

    @Override
    public void createInvoiceSettingSuccess(int position, PaymentOption paymentOption) {
        view.hideLoading();
        // Once the invoice setting is created, the original tap is replayed with the same position
        // and option.
        onPaymentOptionClick(position, paymentOption);
    }

    @Override
    public void onCategoryLoaded(List<Category> catg) {
        view.onCategoryLoaded(catg);
    }

    @Override
    public void getTaxes() {
        interactor.getTaxes(this);
    }

    @Override
    public void onError(String error) {
        // Loading is hidden before the message is passed on, so an interactor error never leaves
        // the spinner showing.
        view.hideLoading();
        view.onError(error);
    }

    @Override
    public void onProductLoaded(List<Product> products) {
        // Without a product model there is nothing to fill.
        if (productModel == null) {
            return;
        }
        Log.e("Check", "" + products.size());
        Log.e("check", "onProductLoaded "+productModel.isLoading());

        // Products are sorted by display name, ignoring case. When the model reports it is
        // loading, the new products are added to what it already holds; otherwise they replace it.
        // setLoaded comes after that check, so the check sees the state from before this result.
        Collections.sort(products, new ProductNameComparator());
        if(!productModel.isLoading()) {
            productModel.clear();
        }
        productModel.setLoaded();
        productModel.addAll(products);
        productModel.reloadData();


    }

    public void onProductLoadedRx(List<Product> products) {
        Log.e("Check onProductLoadedRx", "" + products.size());
        Collections.sort(products, new ProductNameComparator());
        // Always replaces the list, whatever the loading state.
        productModel.clear();
        productModel.setLoaded();
        productModel.addAll(products);
        productModel.reloadData();

    }

    @Override
    public void createInvoiceSettingFailed(String message) {
        view.hideLoading();
        view.showMessage(message);
    }

    @Override
    public void onTaxLoaded(List<CartTax> taxes) {
        // With tax disabled the earlier list is kept as it is; reloadTaxes is what empties it.
        if (UserSettings.getInstance().isTaxEnabled()) {
            this.cartTaxList = taxes;
        }
    }

    @Override
    public void getProducts(int locId, String category, String offset, int catLvl) {
        Log.e("check getProducts ", "getProducts");
        // The category parameter is not read; the field selectedCategory is sent instead. The
        // third argument carries the search text from searchProduct, or "" from the other callers.
        interactor.getProducts(this, locId, selectedCategory, offset, catLvl);
    }

    @Override
    public void addVariant(CharSequence sequence) {
        interactor.addVariant(this, sequence);
    }

    @Override
    public void removeItem(final int index) {
        Log.e("QP", "removeItem" + "|" + index);
        // On confirmation (status 1), removing the last line first closes the open keypad item. A
        // one-line cart goes through onClearAllClick, so customer, discounts and delivery are
        // reset too. Example: with three lines, index 2 closes the keypad item and removes only
        // that line.
        view.showConfirmDialog("Do you really want to delete this item?", "No", "Yes", new DialogFragmentConfirm.IDialogConfirmCallback() {
            @Override
            public void handleDialogConfirmCallback(int status) {
                if (status == 1) {
                    try {
                        if (CartContract.getCartItems().size() == index + 1) {
                            currentItemId = 0;
                            view.showSubAmountHint();
                        }
                        if (CartContract.getCartItems().size() == 1) {
                            onClearAllClick();
                        } else {
                            CartContract.removeItem(index);
                            salesModel.reloadData();
                            productModel.reloadData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void removeItemDiscount(int index) {

    }

    @Override
    public void editedItem(String productName, double qty, double price, int index, String unit, double discount, double discountedPrice) {
        try {
            // Applies every value from the edit dialog to the line at index, which is the cart
            // position already mirrored by editItem.
            CartContract.updateItem(index, qty, price, productName, unit, discount, discountedPrice);
            salesModel.reloadData();
            productModel.reloadData();
        } catch (LowInventoryException e) {
            view.showMessage("Low Inventory");
        }
    }

    @Override
    public void removeDiscount() {
        // Removes every discount on the cart; delivery charges stay.
        CartContract.removeAllDiscountFromCart();
        salesModel.reloadData();
    }

    @Override
    public void removeDeliveryCharges() {
        CartContract.setDeliveryCharges(0);
        salesModel.reloadData();
    }

    @Override
    public void onSalesItemsChange() {
        // With no lines and no positive amount, the walkthrough resets and the charge controls are
        // hidden and disabled. Any line or amount shows the formatted total and clear-all, the
        // charge control is enabled only from 1 upwards, and the cart button is enabled when there
        // is a line or an amount of at least 1. Example: a single line worth 0.50 shows clear-all
        // and the cart button but keeps walkthrough state 1.
        boolean isEmpty = salesModel.getItemCount() == 0;
        view.showPaymentHint(isEmpty);
        double amount = CartContract.getNetPayableAmount();
        if (!(amount > 0) && CartContract.getCartItems().size() <= (0)) {
            view.setWalkThroughState(1);
            try {
                view.setChargeAmount(null);
            } catch (Exception e) {
            }
            view.showClearAll(false);
            view.showAndEnable(false);
        } else {
            try {
                // Formatting errors are swallowed so the remaining view updates still run.
                view.setChargeAmount(Utility.doubleToFormattedString(CartContract.getNetPayableAmount()));
            } catch (Exception e) {
            }
            view.showClearAll(true);
            if (amount >= 1) {
                view.showAndEnable(true);
                view.setWalkThroughState(2);
            } else {
                view.setWalkThroughState(1);
            }

            if (amount >= 1 || CartContract.getCartItems().size() > (0)) {
                view.enableCartButton(true);
            }
        }
    }

    @Override
    public void onAddAmount() {
        // Closes the keypad item without removing it, so the next digit creates a new line.
        currentItemId = 0;
    }

    @Override
    public void onClearAllClick() {
        // Resets the lines, customer, delivery, general discount value, loyalty points and the
        // saved-transaction id, contact and bill number. After this, updateTransactionOnServer no
        // longer targets the earlier saved transaction.
        CartContract.removeAllItems();
        currentItemId = 0;
        CartContract.setCustomer(null);
        CartContract.setDeliveryCharges(0);
        view.showSubAmountHint();
        CartContract.setGeneralDiscountValue(0);
        CartContract.setLoyaltyPoints(0);
        CartContract.setLoyaltyPointsDiscount(0);
        CartContract.setId("");
        CartContract.setContactNo("");
        CartContract.setBillNo(0);
        salesModel.reloadData();
        productModel.reloadData();
    }

    @Override
    public void editItem(int cartIndex) {
        ValredexApplication.getInstance().trackScreenView("Edit Item Click");
        // Positions are counted from the end of the cart: with four lines, position 0 opens cart
        // index 3.
        int index = CartContract.getCartItems().size() - 1 - cartIndex;
        view.showEditItemDialog(CartContract.getCartItems().get(index), index, this);
    }

    @Override
    public void onChargeClick() {
        initializeCharge(null, "");
    }

    /**
     * Common entry for every charge. A null value opens the full list of payment methods, while a
     * type value goes straight to quick pay; settingValue is carried through unchanged.
     */
    public void initializeCharge(String value, String settingValue) {
        // PaymentOptionsAdapter.disablePaymentOptions is a static one-shot guard against repeated
        // taps. The first call sets it, and later calls return at once until it is cleared.
        if (PaymentOptionsAdapter.disablePaymentOptions) {
            Log.d("PaymentOptionsAdapter", "Click Consumed");
            return;
        } else {
            PaymentOptionsAdapter.disablePaymentOptions = true;
        }
        if (value == null) {
            ValredexApplication.getInstance().trackScreenView("Charge Click");
        } else {
            ValredexApplication.getInstance().trackScreenView("Quick Pay " + value + " Click");
        }
        // Amounts below 1 do nothing, and amounts above 10,000,000 show a message instead of
        // charging.
        if (CartContract.getNetPayableAmount() >= 1) {
            if (CartContract.getNetPayableAmount() > 10000000) {
                view.showMessage("Amount is over accepted limits.");
                return;
            }
            final String customField1 = UserSettings.getInstance().getCustomField1();
            final String customField2 = UserSettings.getInstance().getCustomField2();
            final String quickPayType = value, extra = settingValue;
            // The custom-fields dialog opens in two cases: custom fields are enabled and at least
            // one field name is non-blank, or custom invoices are enabled and the charge is not a
            // quick CASH, UPI or UPI_QR payment. A null value matches none of those three types,
            // so the full charge screen also gets the dialog when custom invoices are on.
            if ((UserSettings.getInstance().isCustomFieldsOptionEnabled() && ((customField1 != null && !customField1.trim().isEmpty()) || (customField2 != null && !customField2.trim().isEmpty())))
                    ||
                    (UserSettings.getInstance().getCustomInvoiceEnabled() && !String.valueOf(PaymentConstants.TransactionType.CASH.getTransactionTypeId()).equals(quickPayType) && !String.valueOf(PaymentConstants.TransactionType.UPI.getTransactionTypeId()).equals(quickPayType) && !String.valueOf(PaymentConstants.TransactionType.UPI_QR.getTransactionTypeId()).equals(quickPayType))) {
                view.showAddCustomFieldsDialog(new DialogAddCustomFields.IDialogAddCustomCallback() {
                    @Override
                    public void onSkip() {
                        // Skipping the dialog keeps no custom fields and no invoice number.
                        moveToPayments(new ArrayList<>(), value, settingValue, null);
                    }

                    @Override
                    public void onCustomFieldAdded(List<CustomField> customFieldList, String invoiceNumber) {
                        moveToPayments(customFieldList, quickPayType, extra, invoiceNumber);
                    }
                }, quickPayType);
            } else {
                moveToPayments(new ArrayList<>(), value, settingValue, null);
            }
        }
    }

    /**
     * An empty cart, or a last line that is not a keypad item, means no keypad item can still be
     * open: a product added after it is now the last line. The old item id is then dropped, so the
     * keypad starts a new item rather than changing that product.
     */
    private void closeKeypadItemUnlessLast() {
        if (CartContract.getCartItems().size() == 0
                || !(CartContract.getCartItems().get(CartContract.getCartItems().size() - 1) instanceof CartCustomProduct)) {
            currentItemId = 0;
        }
    }

    @Override
    public void onClearAmountClick() {
        closeKeypadItemUnlessLast();
        // After the check above, a non-zero id means the last line is the open keypad item, and
        // that line is removed.
        if (currentItemId != 0 && CartContract.getCartItems().size() > (0)) {
            CartContract.removeItem(CartContract.getCartItems().size() - 1);
            currentItemId = 0;
            salesModel.reloadData();
        }
    }

    @Override
    public void reloadTaxes() {
        if (!UserSettings.getInstance().isTaxEnabled() && cartTaxList != null && cartTaxList.size() > 0) {
            cartTaxList.clear();
        }
    }

    @Override
    public void onResume() {
        double amount = CartContract.getNetPayableAmount();
        if (!(amount > 0) && CartContract.getCartItems().size() <= (0)) {
            view.setWalkThroughState(1);
            try {
                view.setChargeAmount(null);
            } catch (Exception e) {
            }
            view.showClearAll(false);
            view.showSubAmountHint();
            view.showAndEnable(false);
            salesModel.reloadData();
        } else {
            try {
                view.setChargeAmount(Utility.doubleToFormattedString(CartContract.getNetPayableAmount()));
            } catch (Exception e) {
            }
            view.showClearAll(true);
            if (CartContract.getNetPayableAmount() >= 1) {
                view.showAndEnable(true);
                view.setWalkThroughState(2);
            } else {
                view.setWalkThroughState(1);
            }
            if (CartContract.getNetPayableAmount() >= 1 || CartContract.getCartItems().size() > (0)) {
                view.enableCartButton(true);
            }
        }
    }

    @Override
    public void onClearDigitClick(String amountString, String symbol) {
        closeKeypadItemUnlessLast();
        BigDecimal d;
        double amount;
        try {
            // Works on the displayed text: it strips the symbol, drops the last character, removes
            // separators and the decimal point, then divides by 100. With symbol "$", "$ 12.34"
            // becomes "12.3", then "123", then 1.23. A display holding only the symbol fails in
            // substring, and the exception is printed.
            String text = amountString.replace(symbol, "").trim();
            text = text.substring(0, text.length() - 1);
            d = new BigDecimal(text.replaceAll(",", "").replaceAll("[.]", "")).setScale(2, BigDecimal.ROUND_FLOOR).divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);
            NumberFormat formater = NumberFormat.getCurrencyInstance(Locale.ENGLISH);
            // The formatter's first character, its currency sign, is replaced with the given
            // symbol and a space.
            String formattedAmount = formater.format(d);
            formattedAmount = symbol + " " + formattedAmount.substring(1);

            view.setSubAmount(formattedAmount);
            if (currentItemId != 0) {
                amount = Utility.formattedStringToDouble(formattedAmount);
                // Clearing the open keypad item down to 0 removes its line; any other amount
                // becomes its new price.
                if (amount == 0) {
                    CartContract.removeItem(CartContract.getCartItems().size() - 1);
                    currentItemId = 0;
                    salesModel.reloadData();
                } else {
                    CartContract.updatePriceOfItem(CartContract.getCartItems().size() - 1, amount);
                    salesModel.reloadData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDigitClick(String amountString, String digit, String symbol) {
        double amount;
        closeKeypadItemUnlessLast();
        BigDecimal d;
        // Appends the digit and shifts the value by two places: "$ 1.23" plus "4" gives 1234,
        // which becomes 12.34.
        String text = amountString.replace(symbol, "").trim() + digit;
        d = new BigDecimal(text.replaceAll(",", "").replaceAll("[.]", "")).setScale(2, BigDecimal.ROUND_FLOOR).divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);
        amount = d.doubleValue();
        // At 1,000,000 or more the display is not updated and amountString keeps its incoming
        // value, so the price below is parsed from the unchanged display. Example: "$ 999,999.99"
        // plus "9" leaves the display as it was.
        if (amount < 1000000) {
            NumberFormat formater = NumberFormat.getCurrencyInstance(Locale.ENGLISH);
            String formattedAmount = formater.format(d);
            formattedAmount = formattedAmount.substring(1);
            amountString = symbol + " " + formattedAmount;
            view.setSubAmount(amountString);
        }
        amount = Utility.formattedStringToDouble(amountString);
        // The first non-zero amount opens a keypad item named "Product N", where N is the line
        // count plus one, and that item carries cartTaxList. Later digits update the price of the
        // last line.
        if (currentItemId == 0) {
            if (amount > 0) {
                currentItemId = System.currentTimeMillis();
                try {
                    CartContract.addItem(new CartCustomProduct(currentItemId, "Product " + (CartContract.getCartItems().size() + 1), amount, cartTaxList));
                    salesModel.reloadData();
                } catch (LowInventoryException e) {
                    view.showMessage("Low Inventory");
                }
            }
        } else {
            CartContract.updatePriceOfItem(CartContract.getCartItems().size() - 1, amount);
            salesModel.reloadData();
        }
    }

    @Override
    public void onSaleListClick(int position) {
        try {
            // Positions past the end of the cart are ignored.
            if (position < CartContract.getCartItems().size()) {
                editItem(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void moveToPayments(List<CustomField> customFieldList, String value, String settingValue, String invoiceNumber) {
        Log.e("QP", "moveToPayments" + "|" + value);
        final PaymentListModel paymentFragmentModel = new PaymentListModel();
        // Total discount is the general discount plus the per-line discounts. The customer id
        // starts empty, the currency id is the fixed "25", and the location is the application's
        // latitude and longitude joined by a comma.
        paymentFragmentModel.setPaymentAmount(CartContract.getNetPayableAmount());
        paymentFragmentModel.setPaymentCustomerId("");

        paymentFragmentModel.setLocation(ValredexApplication.getLocation().getLatitude() + "," + ValredexApplication.getLocation().getLongitude());
        paymentFragmentModel.setPaymentSubTotal(CartContract.getSubTotalOfCart());
        paymentFragmentModel.setPaymentTotalDiscount(CartContract.getGeneralDiscount() + CartContract.getTotalDiscountOnCart());
        paymentFragmentModel.setPaymentCurrencyId("25");
        paymentFragmentModel.setOrder(CartContract.getOrderDetails());
        paymentFragmentModel.setCustomFieldArray(customFieldList);
        paymentFragmentModel.setInvoiceNumber(invoiceNumber);
        paymentFragmentModel.setSaveTransactionId(CartContract.getId());
        // A null value opens the full payment-method list; any value launches quick pay directly
        // with that type and setting.
        if (value == null) {
            view.showPaymentMethods(paymentFragmentModel);
        } else {
            view.launchQuickPayPayment(paymentFragmentModel, value, settingValue);
        }

    }


    @Override
    public void onBarcodeCaptured(String value) {
        // Camera results are written into the POS search field rather than looked up here.
        view.setPOSSearchText(value);
    }

    @Override
    public void loadPaymentOptions() {
        loadPaymentOptionsFromStorage();
    }

    public void loadPaymentOptionsFromStorage() {
        // All six settings are requested together. Results are observed on the main thread because
        // the loops below call the view, and errors are swallowed by the empty handler at the end.
        List<String> paramList = new ArrayList<>();
        paramList.add("TransactionTypeEnabled");
        paramList.add("PaymentCategoriesEnabled");
        paramList.add("emiPaymentOptionEnabled");
        paramList.add("isSecurityQuestionRequired");
        paramList.add("OneClickCashPayment");
        paramList.add("cashatposOptionEnabled");


        Log.e("QP", "loadPaymentOptionsFromStorage");
        userSettingsInteractor.getSettings(paramList)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SettingOptionsParam>>() {
            @Override
            public void call(List<SettingOptionsParam> ssettingOptionsInvoice) {
                // transaction types must be loaded before the other params use them
                for (SettingOptionsParam paramObj : ssettingOptionsInvoice) {
                    if (paramObj.getSettingParamName().
                            equals("TransactionTypeEnabled")) {
                        loadFromParam(paramObj);
                        break;
                    }
                }

                // The EMI and cash-at-POS flags are set before the final loop because
                // loadFromParam drops those options while their flags are false. EMI is enabled
                // only by the value "2", and cash at POS only by "1".
                for (SettingOptionsParam paramObj : ssettingOptionsInvoice) {
                    if (paramObj.getSettingParamName().
                            equals("emiPaymentOptionEnabled") && paramObj.getValue().equals("2")) {
                        emiEnable = true;
                        view.setEmiEnabled();
                        break;
                    }
                }
                for (SettingOptionsParam paramObj : ssettingOptionsInvoice) {
                    if (paramObj.getSettingParamName().
                            equals("cashatposOptionEnabled") && paramObj.getValue().equals("1")) {
                        cashatposEnabled = true;
                        view.setcashAtPOSEnable();
                        break;
                    }
                }

                // The remaining params go through loadFromParam in list order. A name that
                // loadFromParam does not handle only triggers its view call.
                for (SettingOptionsParam paramObj : ssettingOptionsInvoice) {
                    if (paramObj.getSettingParamName().
                            equals("TransactionTypeEnabled")) {
                        continue;
                    }
                    loadFromParam(paramObj);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * Applies one stored setting: transaction types refill the per-option map, payment categories
     * rebuild the visible option list, and the one-click cash value sets cashSetting. Payment
     * categories depend on the map, which is why TransactionTypeEnabled is loaded first.
     */
    public void loadFromParam(SettingOptionsParam paramObj) {
        Log.e("CashRegisterQPPresenter", "loadFromParam" + new
                Gson().toJson(paramObj));

        // Runs for every param, before the switch.
        view.onPaymentOptionClick();
        List<PaymentOption> paymentOptions;
        switch (paramObj.getSettingParamName()) {
            case "TransactionTypeEnabled":
                // Replaces the enabled set, then merges it into the per-option map.
                enabledTransactionTypeSet =
                        PaymentOptionsSettingsPresenter.buildTransactionOptionsFromString(paramObj.getValue());
                loadTransactionOptions();
                break;
            case "PaymentCategoriesEnabled":
                paymentOptions = buildPaymentOptionsListFromString(paramObj.getValue());


                // Options whose loaded type list is empty are removed. SPLIT and CHEQUE are
                // dropped here, and CHEQUE may be added back below from OTHER's types.
                removeEmptyPaymentOptions(paymentOptions);
                paymentOptions.remove(PaymentOption.SPLIT);
                paymentOptions.remove(PaymentOption.CHEQUE);

                // CHEQUE and CREDIT are shown as top-level options only when OTHER is enabled and
                // its loaded types include them. OTHER itself is then removed from the list, and
                // EMI and cash at POS stay only once the merchant's settings enable them.
                if (paymentOptions.contains(PaymentOption.OTHER)) {

                    for (int i = 0; i < paymentOptions.size(); i++) {
                        if (paymentOptions.get(i).
                                getId() == PaymentOption.OTHER.getId()) {
                            List<TransactionTypeExtra> list = loadedTranactionTypeMap.get(paymentOptions.get(i));
                            // loadTransactionOptions stores each type at most once per option, so
                            // CHEQUE is added at most once here. CREDIT is added only when it is
                            // not already listed.
                            for (int k = 0; k < list.size(); k++) {
                                if (list.get(k).
                                        getType() == (TransactionTypeExtra.CHEQUE.getType())) {
                                    paymentOptions.add(PaymentOption.CHEQUE);
                                }
                                if (list.get(k).
                                        getType() == (TransactionTypeExtra.CREDIT.getType()) && !paymentOptions.contains(PaymentOption.CREDIT)) {
                                    paymentOptions.add(PaymentOption.CREDIT);
                                }
                            }
                            break;
                        }
                    }
                } else {
                    paymentOptions.remove(PaymentOption.CHEQUE);
                }

                paymentOptions.remove(PaymentOption.OTHER);
                if (!cashatposEnabled) paymentOptions.remove(PaymentOption.CASH_AT_POS);
                if (!emiEnable) paymentOptions.remove(PaymentOption.EMI);

                view.loadPaymentOptions(paymentOptions);
                break;
            case "OneClickCashPayment":
                // Stored for onQuickCashClick, which passes it as the quick cash setting value.
                cashSetting = PaymentOptionsSettingsPresenter.buildCashSettingFromString(paramObj.getValue());
                break;

        }
    }

    /**
     * Removes options whose type list exists but is empty, except CARD. Options with no entry in
     * the map, such as those without sub-options, are kept.
     */
    public void removeEmptyPaymentOptions(List<PaymentOption> paymentOptions) {

        if (loadedTranactionTypeMap != null) {
            Iterator<PaymentOption> iterator = paymentOptions.iterator();
            while (iterator.hasNext()) {
                PaymentOption option = iterator.next();
                if (loadedTranactionTypeMap.get(option) != null && loadedTranactionTypeMap.get(option).size() == 0 && option != PaymentOption.CARD) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * For every option that has sub-options, makes sure a list exists and appends each enabled
     * type once. Types are only ever added here, so a type already present stays even after a
     * later load no longer enables it.
     */
    public void loadTransactionOptions() {
        for (PaymentOption option : PaymentOption.values()) {
            if (option.getOptions() == null) {
                continue;
            }
            if (loadedTranactionTypeMap.get(option) == null) {
                loadedTranactionTypeMap.put(option, new ArrayList<>());
            }
            for (TransactionTypeExtra extra : option.getOptions()) {
                if (enabledTransactionTypeSet.contains(extra) && !loadedTranactionTypeMap.get(option).contains(extra)) {
                    loadedTranactionTypeMap.get(option).add(extra);
                }
            }

        }
    }

    public static List<PaymentOption> buildPaymentOptionsListFromString(String optionString) {

        Log.e(TAG, "buildPaymentOptionsListFromString| " + optionString);
        try {
            // Curly braces are stripped so a value such as "{[3,1,7,2]}" parses as a JSON integer
            // array. The ids are sorted, one 8 is removed, and whichever of 1, 8 and 7 remain are
            // moved to the front in that order. Example: [3,1,7,2] sorts to [1,2,3,7] and ends as
            // [1,7,2,3]. Each id is then mapped to the PaymentOption with that getId value.
            List<Integer> options = new Gson().fromJson(optionString.replace("{", "").replace("}", ""), new TypeToken<ArrayList<Integer>>() {
            }.getType());
            Collections.sort(options);
            if (options.contains(8)) {
                options.remove(options.indexOf(8));
            }
            if (options.contains(1) && options.contains(7) && options.contains(8)) {
                options.remove(options.indexOf(1));
                options.remove(options.indexOf(8));
                options.remove(options.indexOf(7));
                options.add(0, 7);
                options.add(0, 8);
                options.add(0, 1);
            } else if (options.contains(1) && options.contains(7)) {
                options.remove(options.indexOf(1));
                options.remove(options.indexOf(7));
                options.add(0, 7);
                options.add(0, 1);
            } else if (options.contains(1) && options.contains(8)) {
                options.remove(options.indexOf(1));
                options.remove(options.indexOf(8));
                options.add(0, 8);
                options.add(0, 1);
            }
            else if (options.contains(8) && options.contains(7)) {
                options.remove(options.indexOf(8));
                options.remove(options.indexOf(7));
                options.add(0, 7);
                options.add(0, 8);
            }
            else if (options.contains(7)) {
                options.remove(options.indexOf(7));
                options.add(0,7);
            }
            else if (options.contains(8)) {
                options.remove(options.indexOf(8));
                options.add(0,8);
            }
            List<PaymentOption> optionList = new ArrayList<>();
            Map<Integer, PaymentOption> paymentOptionMap = new HashMap<>();

            for (PaymentOption option : PaymentOption.values()) {

                paymentOptionMap.put(option.getId(), option);
                Log.e(TAG, "          put" + option);
            }
            for (int i : options) {
                optionList.add(paymentOptionMap.get(i));
            }

            return optionList;
        } catch (JsonSyntaxException e) {
            Log.e("ex", e.getMessage());
            // Text that cannot be parsed falls back to the default option list.
            return new ArrayList<>(Arrays.asList(getDefaultPayOptions()));
        }

    }


    public static TransactionTypeExtra[] buildTransactionOptionsArrayFromString(String optionString) {

        Gson gson = new Gson();
        Log.e(TAG, optionString);
        int[] options;
        try {
            // Parses a JSON int array, and any failure returns every TransactionTypeExtra. Each id
            // is matched to the extra whose transaction type id equals it, in input order, so
            // "[5,3]" gives a two-element array in that order.
            options = gson.fromJson(optionString, int[].class);


        } catch (Exception e) {
            return TransactionTypeExtra.values();
        }
        Map<Integer, TransactionTypeExtra> transactionTypeExtraMap = new HashMap<>();
        TransactionTypeExtra[] extraArr = new TransactionTypeExtra[options.length];

        for (TransactionTypeExtra extra : TransactionTypeExtra.values()) {

            transactionTypeExtraMap.put(extra.getType().getTransactionTypeId(), extra);
        }
        for (int i = 0; i < options.length; i++) {
            extraArr[i] = transactionTypeExtraMap.get(options[i]);
        }
        return extraArr;
    }

    public static PaymentOption[] getDefaultPayOptions() {
        // Fallback option order used when the stored categories cannot be parsed.
        return new PaymentOption[]{PaymentOption.CARD, PaymentOption.EMI, PaymentOption.CASH,
                PaymentOption.WALLET, PaymentOption.UPI, PaymentOption.OTHER, PaymentOption.CHEQUE, PaymentOption.SPLIT, PaymentOption.CASH_AT_POS};
    }

    @Override
    public void onPaymentOptionClick(int position, PaymentOption paymentOption) {
        // Options without sub-options notify the view first. Grouped options instead open their
        // sub-option list with the types loaded for them.
        if (paymentOption.getOptions() == null || paymentOption.getOptions().length == 0) {
            view.onPaymentOptionClick();
        }
        switch (paymentOption) {
            case CARD:

                onQuickCardClick();
                break;
            case CASH:
                onQuickCashClick();
                break;
            case CREDIT:

                onTransactionTypeClick(PaymentConstants.TransactionType.CREDIT);
                break;
            case WALLET:

                view.showWalletOptions(position, loadedTranactionTypeMap.get(paymentOption));
                break;
            case UPI:
                view.showUpiOptions(position, loadedTranactionTypeMap.get(paymentOption));
                break;
            case OTHER:

                view.showOtherOptions(position, loadedTranactionTypeMap.get(paymentOption));
                break;
            case CHEQUE:

                onTransactionTypeClick(PaymentConstants.TransactionType.CHEQUE);
                break;
            case EMI:

                // EMI charges only when enabled by settings; otherwise a contact message is shown.
                if (emiEnable) {
                    onTransactionTypeClick(PaymentConstants.TransactionType.EMI);
                } else {
                    view.showMessage("Please contact Acme Payments Customer Happiness team on ", "+91 0000000000", " to activate this feature.");
                }
                break;
            case CASH_AT_POS:

                // Cash at POS also requires its setting. When enabled, it opens its options if the
                // view reports a configuration update, and otherwise asks for the active device.
                if (!cashatposEnabled) {
                    view.showMessage("Please contact Acme Payments Customer Happiness team on ", "+91 0000000000", " to activate this feature.");
                } else {
                    if (view.checkForConfigUpdate()) {
                        view.showOtherOptions(position, loadedTranactionTypeMap.get(paymentOption));
                    } else {
                        view.getActiveDevice(position, loadedTranactionTypeMap.get(paymentOption));
                    }
                }
                break;

        }
    }

    @Override
    public void createInvoiceSetting(int position, PaymentOption paymentOption) {
        // Loading stays visible until createInvoiceSettingSuccess or createInvoiceSettingFailed
        // hides it.
        view.displayLoading();
        interactor.createInvoiceSetting(this, position, paymentOption);
    }

    @Override
    public void setScanVariant(boolean scanVariant) {
        this.isScanVariant = scanVariant;
    }

    @Override
    public void onQuickWalletClick() {

    }

    @Override
    public void authenticateOTP(String OTP, int transactionTypeId) {
        // The result arrives through OTPVerificationSuccess, and failures through onError.
        interactor.authenticateOTP(this, OTP, transactionTypeId);
    }

    @Override
    public void requestOTP(int transactionTypeId) {
        // On success the interactor calls OTPSentSuccessfully, which is forwarded to the view.
        interactor.requestOTP(this, transactionTypeId);
    }

    @Override
    public void clear() {

    }

    @Override
    public void changedQtyAtPosition(int vqty, int position) {
        try {
            view.displayLoading();
            CartProduct cartProduct = new CartProduct(productModel.get(position), !UserSettings.getInstance().isNegativeInventoryAllowed() && UserSettings.getInstance().isInventoryEnabled());

            if (!UserSettings.getInstance().isNegativeInventoryAllowed() && UserSettings.getInstance().isInventoryEnabled()) {
                // With inventory limits on, the requested quantity must not exceed the available
                // quantity. For example, 5 available and a vqty of 6 shows "Low Inventory" and
                // leaves the cart unchanged.
                if (vqty <= cartProduct.getAvailableQuantity()) {
                    // A fresh CartProduct for the same product serves as the lookup key for the
                    // existing line.
                    int Cartpostion = CartContract.checkItemExist(new CartProduct(productModel.get(position), !UserSettings.getInstance().isNegativeInventoryAllowed() && UserSettings.getInstance().isInventoryEnabled()));
                    if(Cartpostion != -1){
                        ICartItem item = CartContract.getCartProduct(Cartpostion);
                        if(item!=null && item instanceof CartProduct) {
                            cartProduct.setSalespersonName(((CartProduct) item).getSalespersonName());
                            cartProduct.setSalespersonId(((CartProduct) item).getSalespersonId());
                            cartProduct.setUnitPrice(item.getUnitPrice());
                            cartProduct.setOldUnitPrice(item.getOldUnitPrice());
                        }
                        CartProduct _cartProduct = new CartProduct(productModel.get(position), !UserSettings.getInstance().isNegativeInventoryAllowed() && UserSettings.getInstance().isInventoryEnabled());
                        CartContract.removeItem(CartContract.checkItemExist(_cartProduct));
                    }
                    if (vqty > 0) {
                        // Only a line without a carried-over salesperson name gets the current
                        // salesperson, so replacing a line keeps its original salesperson.
                        if (cartProduct.getSalespersonName() == null) {
                            if (currentSalesPerson == null) {
                                cartProduct.setSalespersonId(0);
                                cartProduct.setSalespersonName("");
                            } else {
                                cartProduct.setSalespersonName(currentSalesPerson.getFirstName() + " " + currentSalesPerson.getLastName());
                                cartProduct.setSalespersonId(currentSalesPerson.getSalespersonId());
                            }
                        }
                        CartContract.addItems(cartProduct,vqty);
                    }
                    salesModel.reloadData();
                    productModel.reloadData();
                } else {
                    view.showMessage("Low Inventory");
                }
            } else {
                // Same replacement steps as above, without the availability check.
                int Cartpostion = CartContract.checkItemExist(new CartProduct(productModel.get(position), !UserSettings.getInstance().isNegativeInventoryAllowed() && UserSettings.getInstance().isInventoryEnabled()));
                if(Cartpostion != -1){
                    ICartItem item = CartContract.getCartProduct(Cartpostion);
                    if(item!=null && item instanceof CartProduct) {
                        cartProduct.setSalespersonName(((CartProduct) item).getSalespersonName());
                        cartProduct.setSalespersonId(((CartProduct) item).getSalespersonId());
                        cartProduct.setUnitPrice(item.getUnitPrice());
                        cartProduct.setOldUnitPrice(item.getOldUnitPrice());
                    }
                    CartProduct _cartProduct = new CartProduct(productModel.get(position), !UserSettings.getInstance().isNegativeInventoryAllowed() && UserSettings.getInstance().isInventoryEnabled());
                    CartContract.removeItem(CartContract.checkItemExist(_cartProduct));
                }
                if (vqty > 0) {
                    if (cartProduct.getSalespersonName() == null) {
                        if (currentSalesPerson == null) {
                            cartProduct.setSalespersonId(0);
                            cartProduct.setSalespersonName("");
                        } else {
                            cartProduct.setSalespersonName(currentSalesPerson.getFirstName() + " " + currentSalesPerson.getLastName());
                            cartProduct.setSalespersonId(currentSalesPerson.getSalespersonId());
                        }
                    }
                    CartContract.addItems(cartProduct,vqty);
                }
                salesModel.reloadData();
                productModel.reloadData();
            }
            view.hideLoading();
        } catch (LowInventoryException e) {
            view.hideLoading();
            view.showMessage("Low Inventory");
            e.printStackTrace();
        } catch (DiscountException e) {
            view.hideLoading();
            view.showMessage(e.getMessage());
        } catch (Exception e) {
            Log.e("", e.getMessage());
            view.hideLoading();
            view.showMessage(e.getMessage());
        }
    }

    @Override
    public void getActiveCardReader() {
        // A found reader is handed to the view for configuration; if none is found, an error
        // dialog is shown.
        interactor.getActiveCardReader(new OnDeviceLoadResponse() {
            @Override
            public void onDeviceLoadedSuccessfully(CardReader cardReader) {
                view.configurationUpdateForBijlipay(cardReader);
            }

            @Override
            public void onDeviceLoadedFailed() {
                view.showErrorDialog("No device associated with this account to perform a transaction", "Error", false);

            }
        });
    }


    /**
     * Callback for the active card-reader lookup made in getActiveCardReader.
     */
    interface OnDeviceLoadResponse {
        void onDeviceLoadedSuccessfully(CardReader cardReader);

        void onDeviceLoadedFailed();
    }

    /**
     * Orders products by display name, ignoring case; both product load paths sort with it.
     */
    private class ProductNameComparator implements Comparator<Product> {
        @Override
        public int compare(Product o1, Product o2) {
            return o1.getProductDisplayName().compareToIgnoreCase(o2.getProductDisplayName());
        }
    }
}
