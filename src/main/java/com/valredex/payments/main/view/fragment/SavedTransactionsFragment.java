/*
 * Lists the merchant's saved (parked) carts and lets the user search them, restore one into the
 * shared cart held by CartContract, or delete one or all of them. The list is read from the local
 * database through the presenter, and a server fetch through the same presenter ends in
 * fetchSavedTransactionsSuccess, which reads the database again. Two lists are shared:
 * saveTransactions holds everything loaded, and saveSearchedTransactions is the filtered view that
 * the adapter shows and that swipe positions index into. Restoring over a non-empty cart may first
 * save that cart on the server, so saveTransactionToBeMovedInCart holds the chosen entry until a
 * success callback loads it.
 */
package com.valredex.payments.main.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.DialogAddCustomFields;
import com.valredex.payments.customview.dialogs.DialogDelivery;
import com.valredex.payments.customview.dialogs.DialogDiscount;
import com.valredex.payments.customview.dialogs.DialogEditIem;
import com.valredex.payments.customview.dialogs.DialogError;
import com.valredex.payments.customview.dialogs.DialogFragmentConfirm;
import com.valredex.payments.customview.dialogs.DialogPaymentMethod;
import com.valredex.payments.customview.dialogs.ScanBarcodeDialog;
import com.valredex.payments.customview.dialogs.variant.DialogSelectVariant;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.database.SaveTransaction.SaveTransactionDataSource;
import com.valredex.payments.main.model.cashRegister.CashRegisterQPPresenter;
import com.valredex.payments.main.model.cashRegister.ICashRegisterQPPresenter;
import com.valredex.payments.main.model.cashRegister.ICashRegisterQPView;
import com.valredex.payments.main.model.saveTransaction.ISaveTransactionView;
import com.valredex.payments.main.model.saveTransaction.SaveTransaction;
import com.valredex.payments.main.swipe_controller.SwipeController;
import com.valredex.payments.main.swipe_controller.SwipeControllerActions;
import com.valredex.payments.main.view.adapter.ProductAdapterNew;
import com.valredex.payments.main.view.adapter.SaleItemAdapter;
import com.valredex.payments.main.view.adapter.SavedTransactionAdapter;
import com.valredex.payments.main.view.dialog.DialogCurrentSale;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.model.cart.CartContract;
import com.valredex.payments.model.cart.ICartItem;
import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.model.inventory.Category;
import com.valredex.payments.model.inventory.Product;
import com.valredex.payments.model.inventory.Variant;
import com.valredex.payments.setting.model.payment_options.UserSettingsInteractor;
import com.valredex.payments.utility.PaymentOption;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.TransactionTypeExtra;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.networking.SaveTransactionService;
import com.google.gson.JsonObject;
import com.valredex.payments.utility.permissionHelper.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.functions.Action1;

public class SavedTransactionsFragment extends Fragment implements ICashRegisterQPView, ISaveTransactionView, DialogCurrentSale.IQuantityCallback {
    public TextView clearSavedTransaction;
    public EditText edtSearchByContact;
    public RecyclerView rvSavedTransactions;
    DialogCurrentSale dialogCurrentSale;
    SavedTransactionAdapter searchedMerchantAdapter;
    SwipeController swipeController = null;
    private ICashRegisterQPPresenter presenter;
    private ProductAdapterNew productAdapter;
    private ProgressView progressView;
    /**
     * Full set of loaded saved transactions; textChanged filters from this list, so it must be
     * non-null before any search runs (setupRecyclerView initialises it).
     */
    private List<SaveTransaction> saveTransactions;
    /**
     * Filtered subset actually displayed; swipe callbacks read positions from this list, so it has
     * to stay in step with what the adapter was last refreshed with.
     */
    private List<SaveTransaction> saveSearchedTransactions = new ArrayList<>();
    private SaleItemAdapter saleItemAdapter = new SaleItemAdapter();
    private List<PaymentOption> paymentOptions = new ArrayList<>();
    private boolean allOptionsEnabled = true;
    private boolean externaldeviceEnabled = false;
    /**
     * Entry picked while the cart still had items and the user chose to save them first; it is
     * loaded by updateTransactionSuccess or by the bill-number dialog callback, then reset to null
     * so it is loaded only once.
     */
    private SaveTransaction saveTransactionToBeMovedInCart = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ValredexApplication.getInstance().trackScreenView("Save Transaction Screen");
        View rootView = inflater.inflate(R.layout.fragment_save_transactions, container, false);
        ButterKnife.bind(this, rootView);
        // The presenter reports back through this fragment's view callbacks; it is created before
        // setupRecyclerView and the loads below because all of them call into it.
        presenter = new CashRegisterQPPresenter(this, this, saleItemAdapter, productAdapter, UserSettingsInteractor.getInstance(getContext()));
        presenter.getTaxes();
        presenter.loadPaymentOptions();
        // setupRecyclerView must run before the database load, because the load's subscriber calls
        // refreshAdapter on searchedMerchantAdapter, which is created there.
        setupRecyclerView();
        getSavedTransactionsFromDB();
        getSavedTransactionsFromServer();
        return rootView;
    }

    private void getSavedTransactionsFromDB(){
        // Each emission replaces the full list and rebuilds the filtered list as a complete copy,
        // so any search text typed earlier is not reapplied after a reload.
        presenter.getSavedTransaction().subscribe(saveTransactions -> {
            this.saveTransactions = saveTransactions;
            saveSearchedTransactions.clear();
            saveSearchedTransactions.addAll(saveTransactions);
            Activity activity = getActivity();
            // The adapter refresh is posted to the UI thread because the subscriber may run
            // elsewhere; if the fragment is no longer attached to an activity the refresh is
            // skipped, though the lists are still updated.
            if (activity != null) {
                activity.runOnUiThread(() -> searchedMerchantAdapter.refreshAdapter(saveSearchedTransactions));
            }
        }, error -> {
            onError(error.getMessage());
        });
    }

    private void getSavedTransactionsFromServer(){
        // The result comes back through fetchSavedTransactionsSuccess or
        // fetchSavedTransactionsFailed rather than through a return value.
        presenter.fetchSavedTransactionFromServer();
    }



    //Filter results by bill number or contact number
    public void textChanged(CharSequence s) {
       // Always filters from saveTransactions, not from the previous result, so deleting
       // characters widens the match again; an empty query restores the whole list.
       saveSearchedTransactions.clear();
        if (s.toString().isEmpty()) {
            saveSearchedTransactions.addAll(saveTransactions);
        } else {
            for (SaveTransaction transaction : saveTransactions) {
                int billNo = transaction.getBillNo();
                String number = transaction.getContactNo();
                // A bill number of 0 never matches, and other bill numbers match as a substring of
                // their decimal text; contact numbers match case-insensitively. For query "12",
                // bill 312 matches, and so does contact "9812000000", while bill 0 and a null
                // contact are skipped.
                if ((billNo != 0  && String.valueOf(billNo).toLowerCase().contains(s.toString())) || (number != null && number.toLowerCase().contains(s.toString().toLowerCase()))) {
                    saveSearchedTransactions.add(transaction);
                }
            }
        }
        searchedMerchantAdapter.refreshAdapter(saveSearchedTransactions);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void showNoInternet() {
        // Reuses the non-error DialogError path with a fixed message and title.
        showError("You don't have internet connection", "Network issue");
    }

    public void showError(String message, String title) {
        DialogError.newInstance(message, title, false).show(getFragmentManager(), "dialogError");
    }

    public boolean isConnectedToInternet() {
        return Utility.isConnectingToInternet(getActivity());
    }

    @Override
    public void openScanner() {
        // Marks input as coming from the camera scanner rather than an external device before the
        // permission prompt appears.
        externaldeviceEnabled = false;
        new RxPermissions(getActivity())
                .request("android.permission.CAMERA").subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // Only a granted camera permission opens the scanner; a denial does nothing.
                // Scanned codes go to the presenter, which is set as the dialog's callback.
                if (aBoolean) {
                    ScanBarcodeDialog scanBarcodeDialog = new ScanBarcodeDialog();
                    scanBarcodeDialog.setCallback(presenter);
                    scanBarcodeDialog.setCancelable(true);
                    scanBarcodeDialog.show(getFragmentManager(), "scanBarcodeFragment");
                }
            }
        });
    }

    @Override
    public void onError(String message) {
        DialogError.newInstance(message, "Error", false).show(getFragmentManager(), "dialogError");
    }

    @Override
    public void displayLoading() {
        // Dismisses any spinner still showing first, so repeated calls leave one visible spinner
        // rather than stacking them.
        hideLoading();
        progressView = ProgressView.create(getActivity())
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.loading1))
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressView.show();
    }

    @Override
    public void hideLoading() {
        if (progressView != null && progressView.isShowing()) {
            progressView.dismiss();
        }
    }

    @Override
    public void reloadLists() {


    }

    @Override
    public void showPaymentMethods(PaymentListModel paymentsModel) {
        // Showing a dialog after the fragment has been removed from its activity would fail, so
        // nothing happens unless the fragment is added.
        if (isAdded()) {
            final DialogPaymentMethod dialog = DialogPaymentMethod.newInstance(paymentsModel.toString(), presenter);
            dialog.setCallback(new DialogPaymentMethod.IPaymentMethodDialogCallback() {
                @Override
                public void onDialogClosed(int requestCode, int resultCode) {

                    // The dialog's close is routed into onActivityResult with null data, so a
                    // payment finished inside the dialog clears the cart through the same
                    // RESULT_OK path as an activity result.
                    onActivityResult(requestCode, resultCode, null);
                }
            });
            dialog.show(getFragmentManager(), "dialogPaymentMethod");
        }
    }

    /**
     * The cash-register callbacks below that have empty bodies do nothing on this screen, so
     * presenter calls to them have no visible effect here.
     */
    @Override
    public void showEMIDialog() {

    }

    @Override
    public void showSecurityDialog() {

    }

    @Override
    public void showClearVariantSearchButton(boolean show) {

    }

    @Override
    public boolean checkForConfigUpdate() {
        // Always reports that no configuration update is needed.
        return false;
    }

    @Override
    public void showVariantDialog(List<Variant> variantList, final int position, DialogSelectVariant.IDialogSelectCallback callback) {
    }

    @Override
    public void plusProduct(int position, boolean isVerification) {

    }

    @Override
    public void minusProduct(int position, boolean isVerification) {

    }

    @Override
    public void changeProductQty(int position, int quantity) {

    }

    @Override
    public void showDeliveryDialog(DialogDelivery.IDialogCallback callback) {
        // Same added-to-activity guard as the payment dialog; the caller's callback receives the
        // delivery choice.
        if (isAdded()) {
            DialogDelivery dialog = new DialogDelivery();
            dialog.setCallback(callback);
            dialog.show(getFragmentManager(), "dialogDelivery");
        }
    }

    @Override
    public void handleDiscountDeliveryApplied() {
        // Reloads the current-sale dialog only while it exists and is visible, so its totals
        // reflect a newly applied discount or delivery charge.
        if (dialogCurrentSale != null && dialogCurrentSale.isVisible()) {
            dialogCurrentSale.reloadData();

        }
    }

    @Override
    public void loadPaymentOptions(List<PaymentOption> paymentOptions) {
        // Keeps the options delivered after presenter.loadPaymentOptions in onCreateView.
        this.paymentOptions = paymentOptions;
    }

    @Override
    public void setSubAmount(String subAmountText) {

    }

    @Override
    public void setChargeAmount(String totalAmount) {

    }

    @Override
    public void resetSearch() {
    }

    @Override
    public void showConfirmDialog(String msg, String negative, String positive, DialogFragmentConfirm.IDialogConfirmCallback callback) {
        //not needed in case of save transaction fragment
    }

    @Override
    public void setcashAtPOSEnable() {
    }

    @Override
    public void showEditItemDialog(ICartItem cartItem, int position, DialogEditIem.IDialogEditCallback callback) {
    }

    @Override
    public void showDiscountDialog(DialogDiscount.IDialogCallback callback) {
    }

    @Override
    public void showCurrentSaleDialog() {

    }

    @Override
    public void setEmiEnabled() {
    }

    @Override
    public void showMessage(String msg) {
    }

    @Override
    public void showAndEnable(boolean show) {
    }

    @Override
    public void showCustomerUnselected() {
    }

    @Override
    public void setWalkThroughState(int state) {
    }

    @Override
    public void showToast(String msg) {
    }

    @Override
    public void setSearchIcon() {
    }

    @Override
    public void setSearchVariantIcon() {
    }

    @Override
    public void enableCartButton(boolean enable) {
    }

    @Override
    public void launchQuickPayPayment(PaymentListModel paymentsModel, String amount, String type) {
    }

    @Override
    public void showMessage(String title, String message, String buttonName) {
    }

    @Override
    public void showErrorDialog(String msg, String title, boolean isError) {
    }

    @Override
    public void showAddCustomFieldsDialog(DialogAddCustomFields.IDialogAddCustomCallback callback, final String fieldName) {
    }

    @Override
    public void onCategoryLoaded(List<Category> data) {
    }

    @Override
    public void setPOSSearchText(String text) {
    }

    @Override
    public void onProductNotFound(String searchKey) {

    }

    @Override
    public void showClearAll(boolean show) {
    }

    @Override
    public void showQuantityDialog(Product product, Variant variant) {
    }

    @Override
    public void showWalletOptions(int position, List<TransactionTypeExtra> list) {
    }

    @Override
    public void showOtherOptions(int position, List<TransactionTypeExtra> list) {

    }

    @Override
    public void showUpiOptions(int position, List<TransactionTypeExtra> list) {

    }

    @Override
    public void getActiveDevice(int position, List<TransactionTypeExtra> list) {
    }

    @Override
    public void showSubAmountHint() {

    }

    @Override
    public void onPaymentOptionClick() {
    }

    @Override
    public void OTPSentSuccessfully() {
    }

    @Override
    public void PinVerifiedSuccessfully() {
    }

    @Override
    public void hideCustomerDialog() {
    }

    @Override
    public void showPaymentHint(boolean isAmountEdit) {
    }

    @Override
    public void configurationUpdateForBijlipay(CardReader cardReader) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    private void setupRecyclerView() {
        // Starts with an empty list so that textChanged can run before the first database result
        // arrives.
        saveTransactions = new ArrayList<>();
        // On a row tap with an empty cart, the saved transaction is loaded straight away;
        // otherwise the user is first asked whether to keep the current cart.
        searchedMerchantAdapter = new SavedTransactionAdapter(getContext(), saveTransactions, (position, transaction) -> {
            if (CartContract.getCartItems().size() > 0 ){
                DialogFragmentConfirm confirm = DialogFragmentConfirm.newInstance(getString(R.string.save_changes_in_cart), "NO", "YES", true);
                confirm.show(getFragmentManager(), "");
                confirm.setCallback(value -> {
                    // YES (1) needs a connection: the chosen entry is parked, then the current
                    // cart is either updated on the server when it already has a server id, or
                    // saved as a new one, asking for a contact number only when the setting
                    // requires it.
                    if (value == 1) {
                        confirm.dismiss();
                        if (Utility.isConnectingToInternet(getContext())) {
                            saveTransactionToBeMovedInCart = transaction;
                            if (!CartContract.getId().isEmpty()) {
                                presenter.updateTransactionOnServer();
                            } else {
                                if (UserSettings.getInstance().getSaveTransactionViaMobileNo()) {
                                    presenter.showCustomerContactDialog(getContext());
                                } else {
                                    //save transaction without mobile number
                                    presenter.saveTransactionOnServer("");
                                }
                            }
                        } else {
                            showNoInternet();
                        }

                    }
                    // NO (0) drops the current cart's items and discounts and loads the chosen
                    // entry right away, with no server call.
                    if (value == 0) {
                        //remove all items from current sale list
                        CartContract.removeAllItems();
                        CartContract.removeAllDiscountFromCart();

                        confirm.dismiss();
                        moveSavedTransactionInCart(transaction);
                    }
                });
            }
            else {
        moveSavedTransactionInCart(transaction);
        }
        });
        rvSavedTransactions.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvSavedTransactions.setAdapter(searchedMerchantAdapter);
        swipeController = new SwipeController(new SwipeControllerActions() {
            @Override
            public void onRightClicked(int position) {
// Positions refer to the filtered list, because that is what the adapter was last given; both
// swipe directions lead to the same delete confirmation.
SaveTransaction saveTransaction = saveSearchedTransactions.get(position);
showConfirmationDlgBeforeDeletingSavedTransaction(position,saveTransaction);
            }

            @Override
            public void onLeftClicked(int position) {
                SaveTransaction saveTransaction = saveSearchedTransactions.get(position);
                showConfirmationDlgBeforeDeletingSavedTransaction(position,saveTransaction);
            }
        });
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeController);
        itemTouchhelper.attachToRecyclerView(rvSavedTransactions);

        // Forwards every RecyclerView draw pass to the swipe controller, so the buttons it shows
        // behind a swiped row are painted.
        rvSavedTransactions.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                swipeController.onDraw(c);
            }
        });
    }


    /**
     * Copies a saved transaction's cart, product quantities, discount, delivery, bill number,
     * contact and server id into CartContract, so later saves from the cart update this record
     * instead of creating a new one.
     */
    void moveSavedTransactionInCart(SaveTransaction transaction){
        if(transaction != null){
            try{
                List<ICartItem> cartItemsList = transaction.getCartItemsList();
                HashMap<String, Double> productIdsHashmap = transaction.getProductIdsHashmap();
                // Items and product ids are overwritten only when present; a null list leaves
                // whatever the cart already held, which on the NO path has just been cleared.
                if (cartItemsList != null){
                    CartContract.setCartItems(cartItemsList);
                }

                if (productIdsHashmap != null){
                    CartContract.setProductIds(productIdsHashmap);
                }

                CartContract.setDeliveryCharges(transaction.getDeliveryCharges());
                CartContract.setGeneralDiscountType(transaction.getGeneralDiscountType());
                CartContract.setGeneralDiscountValue(transaction.getGeneralDiscountValue());
                CartContract.setBillNo(transaction.getBillNo());
                CartContract.setContactNo(transaction.getContactNo());
                CartContract.setId(transaction.getId());
            }
            catch (Exception e){
                // A failure part-way leaves the cart partly filled; it is only logged.
                Log.e("",e.getMessage());
            }


        }

        // Posted on the default EventBus in every case, including a null transaction or a failed
        // copy.
        EventBus.getDefault().post("HandlebackForCart");
    }

    void showConfirmationDlgBeforeDeletingSavedTransaction (final int position, SaveTransaction saveTransaction){
        DialogFragmentConfirm confirm = DialogFragmentConfirm.newInstance(getString(R.string.delete_saved_transaction), "NO", "YES");
        confirm.show(getFragmentManager(), "");
        confirm.setCallback(value -> {
            // YES (1) starts the server delete, which shows its own spinner; NO (0) only closes
            // the dialog.
            if (value == 1) {
                deleteSavedTransactionFromServer(position, saveTransaction);
            }
            if (value == 0) {
                confirm.dismiss();
            }
        });
    }


    /**
     * Deletes one saved transaction on the server and, only after the server reports success, from
     * the local database; the list then refreshes by reading the database again.
     */
    public void deleteSavedTransactionFromServer(final int position, final SaveTransaction transactionTOBeDeleted) {
        displayLoading();
        JsonObject jsonObject = new JsonObject();
        SaveTransactionService saveTransactionService = new SaveTransactionService();
        // The signed-in user's ids are converted with Integer.valueOf, which throws
        // NumberFormatException if any of them is not a decimal integer.
        jsonObject.addProperty("merchantId", Integer.valueOf(ValredexApplication.getInstance().getSignedInUser().getMerchantId()));
        jsonObject.addProperty("userId", Integer.valueOf(ValredexApplication.getInstance().getSignedInUser().getId()));
        jsonObject.addProperty("storeLocationId", Integer.valueOf(ValredexApplication.getInstance().getSignedInUser().getStorelocationId()));
        jsonObject.addProperty("id", transactionTOBeDeleted.getId());

        RequestBuilder requestBuilder = new RequestBuilder();
        // The auth key is added before the JSON body, which goes in last as the final parameter.
        requestBuilder.authKey();
        requestBuilder.addLastParameter(jsonObject.toString());

        saveTransactionService.deleteSavedTransaction(requestBuilder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                hideLoading();
                try {

                    // Reading the body and the "success" field can throw (for instance on a null
                    // body or a missing field); those cases are caught below and only printed.
                    JSONObject jsonObject1 = new JSONObject(response.body().string());
                    String message = "";
                    int isSuccess = jsonObject1.getInt("success");
                    if (isSuccess == 1) {
                        //delete transaction from DB
                        SaveTransactionDataSource.getInstance(ValredexApplication.getInstance()).deleteSavedTransaction(transactionTOBeDeleted.getId());
                        // Re-reading the database refreshes both lists and the adapter, so the
                        // swiped row disappears without editing the adapter directly.
                        getSavedTransactionsFromDB();
                    }
                    else {
                        // The error text starts empty, takes "message" when present, and is then
                        // replaced by the first "messageDetails" entry if that array is non-empty;
                        // for {"success":0,"message":"Failed","messageDetails":["Not found"]} the
                        // dialog shows "Not found".
                        JSONArray jsonArray = null;
                        if (jsonObject1.has("message")){
                            message = jsonObject1.getString("message");
                        }
                        if (jsonObject1.has("messageDetails")){
                            jsonArray = jsonObject1.getJSONArray("messageDetails");
                            if (jsonArray.length() > 0){
                                message = jsonArray.getString(0);
                            }
                        }

                        showError(message,"");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only hides the spinner; no error is shown and the row stays in
                // the list.
                hideLoading();
            }
        });


    }


    /**
     * Same request as the single delete but without an "id" property, sent through the same
     * service call; on success the whole local table is cleared instead of one row.
     */
    public void deleteAllSavedTransactionFromServer() {
        displayLoading();
        JsonObject jsonObject = new JsonObject();
        SaveTransactionService saveTransactionService = new SaveTransactionService();
        jsonObject.addProperty("merchantId", Integer.valueOf(ValredexApplication.getInstance().getSignedInUser().getMerchantId()));
        jsonObject.addProperty("userId", Integer.valueOf(ValredexApplication.getInstance().getSignedInUser().getId()));
        jsonObject.addProperty("storeLocationId", Integer.valueOf(ValredexApplication.getInstance().getSignedInUser().getStorelocationId()));

        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.authKey();
        requestBuilder.addLastParameter(jsonObject.toString());

        saveTransactionService.deleteSavedTransaction(requestBuilder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideLoading();
                try {

                    JSONObject jsonObject1 = new JSONObject(response.body().string());
                    String message = "";
                    int isSuccess = jsonObject1.getInt("success");
                    if (isSuccess == 1) {
                        SaveTransactionDataSource.getInstance(ValredexApplication.getInstance()).deleteAllSaveTransactions();
                        getSavedTransactionsFromDB();
                    }
                    else {
                        JSONArray jsonArray = null;
                        if (jsonObject1.has("message")){
                            message = jsonObject1.getString("message");
                        }
                        if (jsonObject1.has("messageDetails")){
                            jsonArray = jsonObject1.getJSONArray("messageDetails");
                            if (jsonArray.length() > 0){
                                message = jsonArray.getString(0);
                            }
                        }

                        // Error text follows the same rule as the single delete: "message",
                        // overridden by the first "messageDetails" entry.
                        showError(message,"");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideLoading();
            }
        });


    }


    /**
     * Asks for confirmation before clearing every saved transaction; YES (1) starts the server
     * request, and local rows are removed only if the server reports success.
     */
    public void clearSavedTransaction() {
        DialogFragmentConfirm confirm = DialogFragmentConfirm.newInstance(getString(R.string.clear_saved_transaction), "NO", "YES");
        confirm.show(getFragmentManager(), "");
        confirm.setCallback(value -> {
            if (value == 1) {
                SaveTransactionDataSource.getInstance(ValredexApplication.getInstance());
                deleteAllSavedTransactionFromServer();
            }
            if (value == 0) {
                confirm.dismiss();
            }
        });


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for a completed payment started from the cash register, identified by that
        // fragment's request code and RESULT_OK.
        if (requestCode == CashRegisterQuickPayFragment.PAYMENT_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            try {
                // After payment, the saved-transaction state in the settings and the whole cart
                // are cleared, so the sold cart cannot be restored again.
                UserSettings.getInstance().clearSaveTransaction();
                CartContract.clearAll();
                //reset products qty
                presenter.refreshProductList();

                if (dialogCurrentSale != null) {
                    dialogCurrentSale.dismiss();
                }

            }
            catch (Exception e){
                // A failure in any step stops the remaining steps and is only logged.
                Log.e("",e.getMessage());
            }

        }
    }

    @Override
    public void fetchSavedTransactionsSuccess(List<SaveTransaction> saveTransactionList) {
        // This assignment is overwritten as soon as the database read emits, so the list shown
        // always comes from the local database.
        saveTransactions = saveTransactionList;
        getSavedTransactionsFromDB();

    }

    @Override
    public void fetchSavedTransactionsFailed() {

    }

    /**
     * A new saved cart gets its bill number from the server; showBillNo displays it and only then
     * loads any entry that is waiting.
     */
    @Override
    public void saveTransactionSuccess(final String billNo) {
        showBillNo(billNo);
    }

    @Override
    public void saveTransactionFailed() {

    }

    @Override
    public void updateTransactionSuccess() {
        // Loads the waiting entry once the current cart has been saved, so the old cart is stored
        // before it is replaced; resetting to null stops a later success from loading it again.
        if(saveTransactionToBeMovedInCart != null){
            moveSavedTransactionInCart(saveTransactionToBeMovedInCart);
            saveTransactionToBeMovedInCart = null;
        }
    }

    @Override
    public void updateTransactionFailed() {

    }

    /**
     * The bill number is shown in the non-error form of DialogError; its callback then moves the
     * waiting transaction into the cart, if there is one, and clears it.
     */
    public void showBillNo(String billNo) {
        DialogError dialogError = DialogError.newInstance(billNo, "Bill Number", true);
        dialogError.setCallback(() -> {
            if(saveTransactionToBeMovedInCart != null){
                moveSavedTransactionInCart(saveTransactionToBeMovedInCart);
                saveTransactionToBeMovedInCart = null;
            }
        });
        dialogError.show(getFragmentManager(), "biilNo");
    }

}
