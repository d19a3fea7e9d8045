/*
 * Declares the presenter contract for a cash register screen covering product lists, keypad amount
 * entry, barcode scans, cart edits, payment options, delivery charges, discounts and saved
 * transactions. It extends six callback interfaces from the sale item adapter, the customer,
 * barcode and unit quantity dialogs, and the payment option and transaction type listeners, so one
 * implementation receives all those events. The product, tax, category, variant and OTP requests
 * mirror the listener-based interactor methods.
 */
package com.valredex.payments.main.model.cashRegister;

import android.content.Context;

import com.valredex.payments.customview.OnPaymentOptionsClickListener;
import com.valredex.payments.customview.OnTransactionTypeClickListener;
import com.valredex.payments.customview.dialogs.DialogAddUnitQuantity;
import com.valredex.payments.customview.dialogs.ScanBarcodeDialog;
import com.valredex.payments.inventory_manage.view.adapter.ICategoryModel;
import com.valredex.payments.main.model.saveTransaction.SaveTransaction;
import com.valredex.payments.main.view.adapter.SaleItemAdapter;
import com.valredex.payments.main.view.dialog.DialogCustomer;
import com.valredex.payments.model.Customer;
import com.valredex.payments.setting.model.salesperson.SalesPerson;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.PaymentOption;

import java.util.List;

import rx.Observable;

public interface ICashRegisterQPPresenter extends SaleItemAdapter.IRemoveItemCallBack,
        DialogCustomer.ICustomerDialogCallback, ScanBarcodeDialog.IScanBarcodeCallback,
        OnTransactionTypeClickListener, OnPaymentOptionsClickListener, DialogAddUnitQuantity.IDialogCallback {

    void getProducts(int page, String category, String query, int pageSize);

    void onQuickCashClick();

    void onQuickCardClick();

    void onQuickUPIClick();

    void onQuickWalletClick();

    void onScanVariantClicked();

    void onPOSSearchClearClick();

    void onSalesItemsChange();

    void onAddAmount();

    void onClearAmountClick();

    /**
     * Both amounts arrive as strings, the current amount and the edit box text separately;
     * onClearDigitClick takes the same pair.
     */
    void onDigitClick(String digit, String currentAmountStr, String editTextStr);

    void onClearDigitClick(String currentAmountStr, String editTextStr);

    @Override
    void onBarcodeCaptured(String barcode);

    void onCategorySelected(String categoryName, ICategoryModel categoryModel);

    void onPOSSearchChange(CharSequence query);

    void setScanVariant(boolean isChecked);

    void setCurrentSalesPerson(SalesPerson item);

    SalesPerson getCurrentSalesPerson();

    void fetchSavedTransactionFromServer();

    /**
     * Unlike fetchSavedTransactionFromServer, this returns an Observable, so the caller decides
     * when to subscribe and on which threads.
     */
    Observable<List<SaveTransaction>> getSavedTransaction();

    void deleteSavedTransactionFromServer(String id);

    void showDiscountDialog();

    void setAdapter(IProductModel iProductModel);

    void applyDeliveryCharges();

    void removeDeliveryCharges();

    void updateCartQuantity(int qty, double charges);

    void searchProduct(CharSequence query);

    void searchVariant(CharSequence query);

    void onChargeClick();

    /**
     * Quantity comes before position here, while addProductToCart takes the index first.
     */
    void changedQtyAtPosition(int quantity, int position);

    void getCategory();

    void getTaxes();

    void addVariant(CharSequence query);


    void authenticateOTP(String otp, int type);

    void requestOTP(int type);

    void clear();

    void setCustomer(Customer customer);

    void removeDiscount();

    void getActiveCardReader();

    void showCustomerContactDialog(Context context);

    /**
     * directUpdate sets the product at index to itemQuantity at once; otherwise the quantity dialog
     * opens on itemQuantity.
     */
    void addProductToCart(int index, int itemQuantity, boolean directUpdate);

    @Override
    void onPaymentOptionClick(int position, PaymentOption paymentOption);

    @Override
    void onTransactionTypeClick(PaymentConstants.TransactionType transactionType);

    void saveTransactionOnServer(String  paymentOptionJson);

    void onClearAllClick();

    void loadPaymentOptions();

    void onSaleListClick(int position);

    void removeItem(int position);

    void reloadTaxes();

    void onResume ();

    void updateTransactionOnServer();

    void refreshProductList();
}
