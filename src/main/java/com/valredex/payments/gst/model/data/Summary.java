/*
 * Read-only totals for a period's invoices. There are no setters, so values come only from
 * parsing, and any key that is missing stays 0.
 */
package com.valredex.payments.gst.model.data;

/**
 * Totals of the GST invoices of a period (invoice summary reply, Gson): the number of invoices,
 * their total value and each tax total.
 */
public class Summary {

    /**
     * This is a count of invoices. The total and the four tax totals are money amounts held as
     * doubles.
     */
    private int transactions;

    private double total;

    private double totalSgst;

    private double totalCgst;

    private double totalIgst;

    private double totalCess;

    public int getTransactions() {
        return transactions;
    }

    public double getTotal() {
        return total;
    }

    public double getTotalSgst() {
        return totalSgst;
    }

    public double getTotalCgst() {
        return totalCgst;
    }

    public double getTotalIgst() {
        return totalIgst;
    }

    public double getTotalCess() {
        return totalCess;
    }
}
