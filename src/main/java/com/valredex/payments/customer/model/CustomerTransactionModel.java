/*
 * Only getters and setters, with no checks. There is no equals or hashCode, so two instances are
 * equal only when they are the same object, which the adapter's selection relies on.
 */
package com.valredex.payments.customer.model;

/**
 * One settled or unsettled credit sale of a customer, as listed by the customer transaction
 * endpoints. The amount stays the formatted text the server sends.
 */
public class CustomerTransactionModel {

    /**
     * Identifies the payment; the row does not show it.
     */
    private int paymentId;

    private String invoiceNumber;

    private String transactionTypeName;

    /**
     * The numeric type that goes with transactionTypeName; the row shows only the name.
     */
    private int transactionTypeId;

    private String paymentAmount;

    /**
     * Shown in the row as is; nothing here parses it.
     */
    private String date;

    public int getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(int paymentId) {
        this.paymentId = paymentId;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getTransactionTypeName() {
        return transactionTypeName;
    }

    public void setTransactionTypeName(String transactionTypeName) {
        this.transactionTypeName = transactionTypeName;
    }

    public int getTransactionTypeId() {
        return transactionTypeId;
    }

    public void setTransactionTypeId(int transactionTypeId) {
        this.transactionTypeId = transactionTypeId;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
