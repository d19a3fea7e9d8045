/*
 * Contract for starting invoice-list and invoice-summary requests; each call reports its result
 * back through the listener it is given.
 */
package com.valredex.payments.gst.model.outward_invoice_data.invoice_summary_list;

interface IInvoiceInteractor {
    void fetchInvoiceList(IInvoiceResponseListener iInvoiceResponseListener, String outlet_id, String StartDate, String EndDate, int requestType);

    void fetchSummaryDetails(IInvoiceResponseListener iInvoiceResponseListener, int outlet_id, String StartDate, String EndDate, int requestType);
}
