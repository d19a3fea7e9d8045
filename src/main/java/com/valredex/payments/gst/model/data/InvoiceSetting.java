/*
 * Models a server reply with a success code, an error code, a message and a response body, for
 * Gson to fill from JSON. The body nests as Response, then GstDetails under the key GstDetails,
 * then Invoice under the key Invoice. Invoice holds one list of SettingDetail per document kind,
 * keyed by names such as Sale or Credit Note. Response, GstDetails and Invoice are non-static
 * inner classes, so code that builds one with new needs an enclosing InvoiceSetting instance.
 */
package com.valredex.payments.gst.model.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class InvoiceSetting {
    /**
     * An Integer rather than an int, so it stays null when the reply carries no success value.
     */
    private Integer success;

    private String errorCode;

    private String message;

    /**
     * Null until set or filled from a reply. Callers go through getResponse, then getGstDetails,
     * then getInvoice, and each step can return null when its key is absent.
     */
    private Response response;

    public Integer getSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }


    public class Response {

        @SerializedName("GstDetails")
        private GstDetails gstDetails;

        @SerializedName("total")
        private String total;

        public GstDetails getGstDetails() {
            return gstDetails;
        }

        public void setGstDetails(GstDetails gstDetails) {
            this.gstDetails = gstDetails;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }

    public class GstDetails {

        @SerializedName("Invoice")
        private Invoice invoice;

        public Invoice getInvoice() {
            return invoice;
        }

        public void setInvoice(Invoice invoice) {
            this.invoice = invoice;
        }
    }

    public class Invoice {

        /**
         * Each list starts empty when an Invoice is built with new, so its getter returns an empty
         * list rather than null unless a setter stores null.
         */
        @SerializedName("Sale")
        private List<SettingDetail> sale = new ArrayList<>();

        @SerializedName("Purchase")
        private List<SettingDetail> purchase = new ArrayList<>();

        /**
         * This key and several that follow contain spaces. The SerializedName text must match the
         * reply's keys exactly, spaces and capitals included, or the list stays at its default.
         */
        @SerializedName("Credit Note")
        private List<SettingDetail> creditNote = new ArrayList<>();

        @SerializedName("Debit Note")
        private List<SettingDetail> debitNote = new ArrayList<>();

        @SerializedName("Advance Receipt")
        private List<SettingDetail> advanceReceipt = new ArrayList<>();

        @SerializedName("Bill of Supply")
        private List<SettingDetail> billOfSupply = new ArrayList<>();

        @SerializedName("Delivery Challan")
        private List<SettingDetail> deliveryChallan = new ArrayList<>();

        public List<SettingDetail> getSale() {
            return sale;
        }

        public void setSale(List<SettingDetail> sale) {
            this.sale = sale;
        }

        public List<SettingDetail> getPurchase() {
            return purchase;
        }

        public void setPurchase(List<SettingDetail> purchase) {
            this.purchase = purchase;
        }

        public List<SettingDetail> getCreditNote() {
            return creditNote;
        }

        public void setCreditNote(List<SettingDetail> creditNote) {
            this.creditNote = creditNote;
        }

        public List<SettingDetail> getDebitNote() {
            return debitNote;
        }

        public void setDebitNote(List<SettingDetail> debitNote) {
            this.debitNote = debitNote;
        }

        public List<SettingDetail> getAdvanceReceipt() {
            return advanceReceipt;
        }

        public void setAdvanceReceipt(List<SettingDetail> advanceReceipt) {
            this.advanceReceipt = advanceReceipt;
        }

        public List<SettingDetail> getBillOfSupply() {
            return billOfSupply;
        }

        public void setBillOfSupply(List<SettingDetail> billOfSupply) {
            this.billOfSupply = billOfSupply;
        }

        public List<SettingDetail> getDeliveryChallan() {
            return deliveryChallan;
        }

        public void setDeliveryChallan(List<SettingDetail> deliveryChallan) {
            this.deliveryChallan = deliveryChallan;
        }
    }

}
