/*
 * Declares view callbacks for product, category and tax lists, single-product lookup results,
 * errors, the loading indicator, payment methods and OTP events.
 */
package com.valredex.payments.main.model.cashRegister;

import com.valredex.payments.model.cart.CartTax;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.model.inventory.Category;
import com.valredex.payments.model.inventory.Product;

import java.util.List;

/**
 * Interface class to make communication
 * between presenter class and view class
 */
public interface ICashRegisterView {

    void onProductLoaded(List<Product> products);

    void onProductFound(Product product);

    /**
     * Takes no argument here, unlike the barcode-taking version in ICashRegisterQPView.
     */
    void onProductNotFound();

    void onCategoryLoaded(List<Category> categories);

    void onTaxLoaded(List<CartTax> cartTaxes);

    void onError(String error);

    void displayLoading();

    void hideLoading();

    void showPaymentMethods(PaymentListModel listModel);

    void OTPVerificationSuccess();

    void OTPSentSuccessfully();
}
