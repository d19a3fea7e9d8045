/*
 * Holds the details of one payment request and joins them, through toString, into one parameter
 * string built with RequestBuilder. Callers fill the fields with the setters and then call
 * toString. The values go in a fixed order, the currency comes from getCurrencyId rather than the
 * stored field, and buildWithoutEncryption produces the result.
 */
package com.valredex.payments.payments.model.PaymentFactory;

import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.Utility;

public class PaymentRecord {

    private String transactionId;
    private String additionalParameter; //to be sent in payments further
    private String currencyId;
    private int transactionTypeId;
    private String paymentStatus;
    private String paymentId;
    private String mobileNumber;
    private double paymentAmount;
    private String accessToken;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    /**
     * Returns the field as stored, which may be null; getAdditionalParamter below gives an empty
     * string instead.
     */
    public String getAdditionalParameter() {
        return additionalParameter;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }
    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public int getTransactionTypeId() {
        return transactionTypeId;
    }

    public void setTransactionTypeId(int transactionTypeId) {
        this.transactionTypeId = transactionTypeId;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    /**
     * Unlike getAdditionalParameter, this turns a null value into "" and stores it back, so later
     * reads of the field, toString included, also see the empty string.
     */
    public String getAdditionalParamter() {
        if (additionalParameter == null) {
            additionalParameter = "";
        }
        return additionalParameter;
    }

    public void setAdditionalParameter(String additionalParameter) {
        this.additionalParameter = additionalParameter;
    }

    public double getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(double paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    @Override
    public String toString() {
        // The order of the addParameter calls fixes where each value sits in the built string, so
        // reordering them changes what the receiver reads; addLastParameter takes the final value.
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.addParameter(accessToken);
        requestBuilder.addParameter(paymentId);
        requestBuilder.addParameter(transactionTypeId);
        requestBuilder.addParameter(getCurrencyId());
        // Commas in the formatted amount are stripped, so a formatted text such as "1,250.00" goes
        // out as "1250.00".
        requestBuilder.addParameter(Utility.doubleToString(paymentAmount).replaceAll(",",""));
        requestBuilder.addParameter(mobileNumber);
        // The field is passed as it stands, so it is null here unless a setter or
        // getAdditionalParamter has given it a value.
        requestBuilder.addLastParameter(additionalParameter);
        return requestBuilder.buildWithoutEncryption();
    }

    public String getCurrencyId() {
        // fixed currency, the stored currencyId is not used
        return "25";
    }
}
