/*
 * Lists the requests a cash register view can make of its presenter; package-private.
 */
package com.valredex.payments.main.model.cashRegister;

interface ICashRegisterPresenter {
    void getProducts(int page, String category, String query, int pageSize);
    void addVariant(CharSequence query);
    void getTaxes();

    void getCategory();
}
