/*
 * Declares the view operations of a cash register screen: loading and enable states, cart totals
 * and the charge amount, category and product search including barcode misses, and dialogs for
 * variants, quantity, discount, delivery, custom fields, item edits and confirmation. It also
 * covers payment option and method display, and notices for transaction, PIN and OTP results. Each
 * dialog-opening method takes that dialog's own callback type, so the result goes back through
 * that callback rather than through this interface.
 */
package com.valredex.payments.main.model.cashRegister;

import com.valredex.payments.customview.dialogs.DialogAddCustomFields;
import com.valredex.payments.customview.dialogs.DialogDelivery;
import com.valredex.payments.customview.dialogs.DialogDiscount;
import com.valredex.payments.customview.dialogs.DialogEditIem;
import com.valredex.payments.customview.dialogs.DialogFragmentConfirm;
import com.valredex.payments.customview.dialogs.variant.DialogSelectVariant;
import com.valredex.payments.model.cart.ICartItem;
import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.model.inventory.Category;
import com.valredex.payments.model.inventory.Product;
import com.valredex.payments.model.inventory.Variant;
import com.valredex.payments.utility.PaymentOption;
import com.valredex.payments.utility.TransactionTypeExtra;

import java.util.List;

public interface ICashRegisterQPView {

    void showAndEnable(boolean enable);

    void hideLoading();

    void showCurrentSaleDialog();

    void setSubAmount(String totalSellAmount);

    void onCategoryLoaded(List<Category> categoryList);

    /**
     * Receives the unmatched barcode, unlike the no-argument version in ICashRegisterView.
     */
    void onProductNotFound(String barCode);

    void showCustomerUnselected();

    void onError(String error);

    void showQuantityDialog(Product product, Variant variant);

    void showVariantDialog(List<Variant> variant, int productPosition, DialogSelectVariant.IDialogSelectCallback callback);

    void setChargeAmount(String totalQuantity);

    void openScanner();

    void enableCartButton(boolean enable);

    void showToast(String message);

    void showDeliveryDialog(DialogDelivery.IDialogCallback deliveryCallback);

    void showDiscountDialog(DialogDiscount.IDialogCallback discountCallback);

    void handleDiscountDeliveryApplied();

    void showClearVariantSearchButton(boolean show);

    void setSearchIcon();

    void setSearchVariantIcon();

    void resetSearch();

    void setWalkThroughState(int state);

    void configurationUpdateForBijlipay(CardReader cardReader);

    /**
     * The only method here that returns a value; every other method is void.
     */
    boolean checkForConfigUpdate();

    void setPOSSearchText(String searchText);

    void saveTransactionSuccess(String paymentId);

    /**
     * Takes the title, message and positive-button text as strings, with the confirm dialog's
     * callback.
     */
    void showConfirmDialog(String title, String message, String positiveText, DialogFragmentConfirm.IDialogConfirmCallback callback);

    void displayLoading();

    void showErrorDialog(String title, String message, boolean isNetworkError);

    void onPaymentOptionClick();

    void loadPaymentOptions(List<PaymentOption> paymentOptions);

    void showSubAmountHint();

    void showSecurityDialog();

    void showPaymentHint(boolean show);

    void showPaymentMethods(PaymentListModel paymentListModel);

    void showEMIDialog();

    /**
     * Has the same int and TransactionTypeExtra list parameters as showOtherOptions,
     * showWalletOptions and showUpiOptions, so a caller can hand the same pair to any of them.
     */
    void getActiveDevice(int emi, List<TransactionTypeExtra> payments);

    void showOtherOptions(int emi, List<TransactionTypeExtra> payments);

    void showWalletOptions(int emi, List<TransactionTypeExtra> payments);

    void PinVerifiedSuccessfully();

    void updateTransactionFailed();

    void saveTransactionFailed();

    void OTPSentSuccessfully();

    void updateTransactionSuccess();

    void setEmiEnabled();

    void showUpiOptions(int emi, List<TransactionTypeExtra> payments);

    void changeProductQty(int position, int quantity);

    /**
     * Overloaded: this form carries a title and button text, and the next form carries only the
     * message.
     */
    void showMessage(String title, String message, String positiveText);

    void showMessage(String message);

    void showAddCustomFieldsDialog(DialogAddCustomFields.IDialogAddCustomCallback callback, String heading);

    /**
     * Takes the cart item, a quantity given separately, and the edit dialog's callback.
     */
    void showEditItemDialog(ICartItem iCartItem, int quantity, DialogEditIem.IDialogEditCallback callback);

    /**
     * Takes the payment list model plus a barcode string and an amount as text.
     */
    void launchQuickPayPayment(PaymentListModel paymentListModel, String bar_code, String amount);

    void setcashAtPOSEnable();

    void showClearAll(boolean show);

    void hideCustomerDialog();
}
