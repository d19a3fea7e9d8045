/*
 * Connects an IInvoiceView to InvoiceInteractor. View requests go to the interactor with the
 * presenter itself as listener, and every list, summary or error is passed straight back to the
 * view unchanged.
 */
package com.valredex.payments.gst.model.outward_invoice_data.invoice_summary_list;

import com.valredex.payments.gst.model.data.GstInvoiceDetails;
import com.valredex.payments.gst.model.data.Summary;
import com.valredex.payments.model.APIError;

import java.util.List;

public class InvoicePresenter implements IInvoicePresenter, IInvoiceResponseListener {

    /**
     * Held for the presenter's whole lifetime; results reach it whenever a network callback fires.
     */
    private IInvoiceView view;
    private InvoiceInteractor interactor;

    public InvoicePresenter(IInvoiceView view){
        this.view = view;
        // Created here, so each presenter owns its own interactor.
        interactor = new InvoiceInteractor();
    }

    @Override
    public void fetchInvoiceList(String outletid, String startDate, String endDate, int requestType) {
        // Passing this makes the presenter the listener that receives the asynchronous result.
        interactor.fetchInvoiceList(this, outletid, startDate, endDate,requestType);
    }

    @Override
    public void fetchSummaryDetails(int outlet_id, String StartDate, String EndDate, int requestType) {
        interactor.fetchSummaryDetails(this, outlet_id, StartDate, EndDate, requestType);
    }

    @Override
    public void invoiceListFetchedSuccessfully(List<GstInvoiceDetails> invoiceDetails) {
        view.invoiceListFetchedSuccessfully(invoiceDetails);
    }

    @Override
    public void summaryDetailsFetched(Summary invoiceSummary) {
        view.summaryDetailsFetched(invoiceSummary);
    }
    @Override
    public void failedToFetchList(APIError error) {
        view.failedToFetchList(error);
    }

}
