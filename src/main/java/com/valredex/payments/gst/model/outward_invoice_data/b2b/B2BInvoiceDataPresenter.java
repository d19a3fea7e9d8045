/*
 * Connects an IB2BInvoiceDataView to B2BInvoiceDataInteractor. Each view request is passed to the
 * interactor with this presenter as the listener, and each listener callback is forwarded
 * unchanged to the view.
 */
package com.valredex.payments.gst.model.outward_invoice_data.b2b;

import com.valredex.payments.gst.model.data.GstInvoiceDetails;
import com.valredex.payments.gst.model.data.InvoiceNumber;
import com.valredex.payments.model.APIError;

public class B2BInvoiceDataPresenter implements IB2BInvoiceDataPresenter, IB2BInvoiceDataResponseListener {

    /**
     * Receives every result the interactor reports; it is set once in the constructor.
     */
    private IB2BInvoiceDataView view;
    private B2BInvoiceDataInteractor interactor;

    public B2BInvoiceDataPresenter(IB2BInvoiceDataView view){
        this.view = view;
        // Each presenter creates its own interactor, so upload and fetch calls work right after
        // construction.
        interactor = new B2BInvoiceDataInteractor();
    }

    @Override
    public void uploadInvoice(GstInvoiceDetails gstInvoice, int requestType, int actionType){
        interactor.uploadInvoice(this, gstInvoice, requestType, actionType);
    }

    @Override
    public void fetchLastUpdatedInvoiceNumber(int gstId, int requestType) {
        interactor.fetchLastUpdatedInvoiceNumber(this, gstId, requestType);
    }

    @Override
    public void invoiceUploadedSuccessfully(GstInvoiceDetails gstInvoice) {
        view.invoiceUploadedSuccessfully(gstInvoice);
    }

    @Override
    public void invoiceUploadingFailed(APIError error) {
        view.invoiceUploadingFailed(error);
    }

    @Override
    public void lastUpdatedInvoiceNumberFetched(InvoiceNumber invoiceNumber) {
        view.lastUpdatedInvoiceNumberFetched(invoiceNumber);
    }
}
