/*
 * Connects a customer view to CustomerInteractor: each request shows the loading indicator first,
 * and each of the three interactor results hides it before passing the same outcome to the view.
 */
package com.valredex.payments.main.model.customer;

import com.valredex.payments.model.APIError;
import com.valredex.payments.model.Customer;

public class CustomerPresenter implements OnCustomerResponse, ICustomerPresenter {

    private ICustomerView view;
    /**
     * A concrete CustomerInteractor created in the constructor rather than passed in.
     */
    private CustomerInteractor interactor;

    public CustomerPresenter(ICustomerView view) {
        this.view = view;
        this.interactor = new CustomerInteractor();
    }

    @Override
    public void createCustomer(Customer customer, String regionCode, String countryCode) {
        view.displayLoading();
        // Passes itself as the callback; local validation failures come back within this call, so
        // hideLoading can run before this method returns.
        interactor.createCustomer(this, customer,regionCode, countryCode);
    }

    @Override
    public void validateCustomer(String customerId, String otpCode) {
        view.displayLoading();
        interactor.validateCustomer(this, customerId, otpCode);
    }


    @Override
    public void verifyCustomer(String customerId) {
        view.hideLoading();
        view.verifyCustomer(customerId);
    }

    @Override
    public void onCustomerVerified() {
        view.hideLoading();
        view.onCustomerVerified();
    }

    @Override
    public void onFailed(APIError error) {
        view.hideLoading();
        view.onFailed(error);
    }
}
