/*
 * Connects an IContactView to a ContactInteractor: requests from the view go to the interactor
 * with the presenter itself as the listener, and each listener callback is passed unchanged to the
 * view. It keeps no results of its own, so every list, new id and error reaches the view directly.
 */
package com.valredex.payments.gst.model.contact;

import com.valredex.payments.gst.model.data.CustomerOrSupplier;
import com.valredex.payments.model.APIError;

import java.util.List;

public class ContactPresenter implements IContactPresenter, IContactResponseListener {

    private IContactView viewInterface;
    private ContactInteractor formInteractor;

    public ContactPresenter(IContactView loginView) {
        this.viewInterface = loginView;
        // The interactor is created here rather than passed in, so this presenter always uses the
        // concrete ContactInteractor.
        formInteractor = new ContactInteractor();
    }

    @Override
    public void getCustomersList() {
        formInteractor.getCustomersList(this);
    }

    @Override
    public void getSuppliersList() {
        formInteractor.getSuppliersList(this);
    }

    @Override
    public void addContact(CustomerOrSupplier customerOrSupplier, boolean isCustomer, boolean isSupplier) {
        formInteractor.addContact(this, customerOrSupplier, isCustomer, isSupplier);
    }

    @Override
    public void contactAddedSuccessfully(CustomerOrSupplier customerOrSupplier, int id) {
        viewInterface.contactAddedSuccessfully(customerOrSupplier, id);
    }

    @Override
    public void customersLoadedSuccessfully(List<CustomerOrSupplier> customers) {
        viewInterface.customersLoadedSuccessfully(customers);
    }

    @Override
    public void suppliersLoadedSuccessfully(List<CustomerOrSupplier> suppliers) {
        viewInterface.suppliersLoadedSuccessfully(suppliers);
    }

    @Override
    public void customerFailed(APIError error) {
        viewInterface.customerFailed(error);
    }
}
