/*
 * Holds three facts about the last GST invoice number: a prefix, an int serial number and the full
 * number as text. It only stores them; nothing here builds the full number from the other two or
 * keeps the three in step.
 */
package com.valredex.payments.gst.model.data;

public class InvoiceNumber {
    private String lastGstInvoiceNumberPrefix;
    /**
     * Zero until set, as an int field starts at 0.
     */
    private int lastGstInvoiceNumberSerialNumber;
    private String lastGstInvoiceNumber;

    public String getLastGstInvoiceNumberPrefix() {
        return lastGstInvoiceNumberPrefix;
    }

    public void setLastGstInvoiceNumberPrefix(String lastGstInvoiceNumberPrefix) {
        this.lastGstInvoiceNumberPrefix = lastGstInvoiceNumberPrefix;
    }

    public int getLastGstInvoiceNumberSerialNumber() {
        return lastGstInvoiceNumberSerialNumber;
    }

    public void setLastGstInvoiceNumberSerialNumber(int lastGstInvoiceNumberSerialNumber) {
        this.lastGstInvoiceNumberSerialNumber = lastGstInvoiceNumberSerialNumber;
    }

    public String getLastGstInvoiceNumber() {
        return lastGstInvoiceNumber;
    }

    public void setLastGstInvoiceNumber(String lastGstInvoiceNumber) {
        this.lastGstInvoiceNumber = lastGstInvoiceNumber;
    }
}
