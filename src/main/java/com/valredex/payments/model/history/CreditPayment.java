/*
 * Ties one payment id to the amount applied to it. Nothing is checked, so a zero or negative
 * amount is kept as given.
 */
package com.valredex.payments.model.history;

/**
 * An earlier credit sale settled by the current payment: its payment id and the amount paid
 * against it.
 */
public class CreditPayment {

    private double paymentAmount;

    private int paymentId;

    public double getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(double paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public int getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(int paymentId) {
        this.paymentId = paymentId;
    }
}
