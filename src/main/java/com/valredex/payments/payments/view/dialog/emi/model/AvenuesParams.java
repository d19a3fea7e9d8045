/*
 * Holds the text values of one EMI card payment as plain settable fields. Nothing here converts or
 * validates them: the caller fills each field through its setter and the gateway code reads it
 * back through the getter. Every field starts as an empty string rather than null, so a field
 * never set reads as empty and an emptiness check on it needs no null check. A setter given null
 * does store null, which drops that guarantee for that field.
 */
package com.valredex.payments.payments.view.dialog.emi.model;

/**
 * The card, amount and EMI plan of an EMI payment, as sent to CCAvenue. Values start empty, as
 * CCAvenueHelperClass checks them with isEmpty().
 */
public class AvenuesParams {

    /**
     * The amount is kept as text, so it is sent exactly as the caller set it, with no number
     * formatting applied here.
     */
    private String amount = "";
    private String bankName = "";
    private String callbackURL = "";
    private String cardNumber = "";
    private String currency = "";
    private String cvv = "";
    private String emi_plan_id = "";
    private String emi_tenure = "";
    /**
     * Expiry month and year are held as two separate strings. No format or digit count is enforced
     * on either.
     */
    private String expiryMonth = "";
    private String expiryYear = "";
    private String orderId = "";

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCallbackURL() {
        return callbackURL;
    }

    public void setCallbackURL(String callbackURL) {
        this.callbackURL = callbackURL;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getEmi_plan_id() {
        return emi_plan_id;
    }

    public void setEmi_plan_id(String emi_plan_id) {
        this.emi_plan_id = emi_plan_id;
    }

    public String getEmi_tenure() {
        return emi_tenure;
    }

    public void setEmi_tenure(String emi_tenure) {
        this.emi_tenure = emi_tenure;
    }

    public String getExpiryMonth() {
        return expiryMonth;
    }

    public void setExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public String getExpiryYear() {
        return expiryYear;
    }

    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
