/*
 * Sets the contract for the cash register data layer. Results come back through the
 * ICashRegisterListener passed to each method, except in the second getProducts overload, which
 * returns an Observable of products for the caller to subscribe to. The interface is
 * package-private.
 */
package com.valredex.payments.main.model.cashRegister;

import com.valredex.payments.model.inventory.Product;
import com.valredex.payments.utility.PaymentOption;

import java.util.List;

import rx.Observable;

interface ICashRegisterInteractor {
    void getProducts(ICashRegisterListener listener, int page, String category, String query, final int pageSize);
    Observable<List<Product>> getProducts(int page, String category, String query, final int pageSize);
    void addVariant(ICashRegisterListener listener, final CharSequence query);
    void getTaxes(ICashRegisterListener listener);
    void getCategory(ICashRegisterListener listener);
    void authenticateOTP(ICashRegisterListener listener, String enteredOTP,int type);
    void requestOTP(ICashRegisterListener listener,int type);

    void createInvoiceSetting(ICashRegisterListener listener, int adapterPosition, PaymentOption paymentOption);
}
