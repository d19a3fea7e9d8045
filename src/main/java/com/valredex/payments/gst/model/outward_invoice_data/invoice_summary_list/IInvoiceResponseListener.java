/*
 * Callbacks through which InvoiceInteractor reports a parsed invoice list, a parsed summary, or an
 * APIError describing why a request failed.
 */
package com.valredex.payments.gst.model.outward_invoice_data.invoice_summary_list;

import com.valredex.payments.gst.model.data.GstInvoiceDetails;
import com.valredex.payments.gst.model.data.Summary;
import com.valredex.payments.model.APIError;

import java.util.List;

interface IInvoiceResponseListener {

    void invoiceListFetchedSuccessfully(List<GstInvoiceDetails> invoiceDetails);

    void summaryDetailsFetched(Summary invoiceSummary);
    void failedToFetchList(APIError error);
}
