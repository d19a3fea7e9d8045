/*
 * Connects an ICashRegisterView to a CashRegisterInteractor. View requests go to the interactor
 * with the presenter itself as the listener, and each forwarding listener callback passes its
 * result to the matching view method. Only the product, variant, tax and category requests are
 * exposed by this presenter.
 */
package com.valredex.payments.main.model.cashRegister;

import com.valredex.payments.model.cart.CartTax;
import com.valredex.payments.model.inventory.Category;
import com.valredex.payments.model.inventory.Product;
import com.valredex.payments.utility.PaymentOption;

import java.util.List;

public class CashRegisterPresenter implements ICashRegisterPresenter, ICashRegisterListener {

    private ICashRegisterView view;
    private CashRegisterInteractor interactor;

    /**
     * Each presenter creates its own interactor; CashRegisterInteractor has no fields, so
     * presenters share nothing through it.
     */
    public CashRegisterPresenter(ICashRegisterView view) {
        this.view = view;
        this.interactor = new CashRegisterInteractor();
    }

    @Override
    public void onError(String error) {
        view.onError(error);
    }

    @Override
    public void onProductLoaded(List<Product> products) {
        view.onProductLoaded(products);
    }

    @Override
    public void onTaxLoaded(List<CartTax> taxes) {
        view.onTaxLoaded(taxes);
    }

    @Override
    public void onCategoryLoaded(List<Category> categories) {
        view.onCategoryLoaded(categories);
    }

    /**
     * The barcode is dropped; the view is only told that nothing matched.
     */
    @Override
    public void onProductNotFound(String barcode) {
        view.onProductNotFound();
    }

    @Override
    public void onProductFound(Product product) {
        view.onProductFound(product);
    }

    @Override
    public void OTPVerificationSuccess() {
        view.OTPVerificationSuccess();
    }

    @Override
    public void OTPSentSuccessfully() {
        view.OTPSentSuccessfully();
    }

    @Override
    public void createInvoiceSettingSuccess(int adapterPosition, PaymentOption paymentOption) {

    }

    @Override
    public void createInvoiceSettingFailed(String error) {

    }

    public void onChargeClick() {
    }

    @Override
    public void getProducts(int page, String category, String query, int pageSize) {
        interactor.getProducts(this, page, category, query, pageSize);
    }

    @Override
    public void addVariant(CharSequence query) {
        interactor.addVariant(this, query);
    }

    @Override
    public void getTaxes() {
        interactor.getTaxes(this);
    }

    @Override
    public void getCategory() {
        interactor.getCategory(this);
    }
}
