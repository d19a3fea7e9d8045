/*
 * Read-only holder of one plan's values, each kept as the string the server sent. There are no
 * setters, so only Gson reflection fills the fields, and any of them is null when the reply leaves
 * it out. Nothing here parses or recomputes the amounts.
 */
package com.valredex.payments.payments.view.dialog.emi.model;

/**
 * One EMI plan of a bank (Gson, from payment/actions/35/bankInfo): its plan and tenure ids, the
 * number of months, the monthly amount, the processing fee and the total cost, as the text shown.
 */
public class EmiPlans {

    private String planId;

    private String tenureId;

    private String tenureMonths;

    private String emiAmount;

    private String processingFeePercent;

    private String total;

    public String getPlanId() {
        return planId;
    }

    public String getTenureId() {
        return tenureId;
    }

    public String getTenureMonths() {
        return tenureMonths;
    }

    public String getEmiAmount() {
        return emiAmount;
    }

    public String getProcessingFeePercent() {
        return processingFeePercent;
    }

    public String getTotal() {
        return total;
    }
}
