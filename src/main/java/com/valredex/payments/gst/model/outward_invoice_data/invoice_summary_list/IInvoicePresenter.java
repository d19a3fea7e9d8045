/*
 * Calls that request an invoice list or a summary for one outlet and date range.
 */
package com.valredex.payments.gst.model.outward_invoice_data.invoice_summary_list;

interface IInvoicePresenter {
    void fetchInvoiceList(String outlet_id, String StartDate, String EndDate, int requestType);

    void fetchSummaryDetails(int outlet_id, String StartDate, String EndDate, int requestType);
}
