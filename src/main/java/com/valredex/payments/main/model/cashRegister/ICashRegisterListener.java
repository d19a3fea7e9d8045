/*
 * Lists the callbacks an interactor uses to return results: loaded products, taxes and categories,
 * the barcode lookup outcome, OTP progress, the invoice-setting outcome, and error messages as
 * text.
 */
package com.valredex.payments.main.model.cashRegister;

import com.valredex.payments.model.cart.CartTax;
import com.valredex.payments.model.inventory.Category;
import com.valredex.payments.model.inventory.Product;
import com.valredex.payments.utility.PaymentOption;

import java.util.List;

interface ICashRegisterListener {
    void onError(String error);
    void onProductLoaded(List<Product> products);
    void onTaxLoaded(List<CartTax> taxes);
    void onCategoryLoaded(List<Category> categories);
    void onProductNotFound(String barcode);
    void onProductFound(Product product);
    void OTPVerificationSuccess();
    void OTPSentSuccessfully();

    void createInvoiceSettingSuccess(int adapterPosition, PaymentOption paymentOption);

    void createInvoiceSettingFailed(String error);
}
