/*
 * Builds a request string by appending values, each followed by the #### separator except the
 * last, optionally starting with the logged-in merchant's auth key. The result comes back
 * encrypted through EncryptionHelper or as plain text. Calls chain on one StringBuilder, so the
 * order of calls is the order of fields.
 */
package com.valredex.payments.utility;

import com.valredex.payments.model.LoggedInMerchant;

import java.math.BigDecimal;

import pos.valredex.com.utility.EncryptionHelper;

/**
 * Builds the request string in the app specific standard
 */
public class RequestBuilder {
    public static final String SEPERATOR = "####";
    private StringBuilder requestBuilder;


    public RequestBuilder() {
        requestBuilder = new StringBuilder();
    }


    /**
     * Appends the auth key with a separator, so it becomes the first field when called first.
     */
    public RequestBuilder authKey() {
        LoggedInMerchant loggedInMerchant = new LoggedInMerchant();
        requestBuilder.append(loggedInMerchant.getAuthKey());
        requestBuilder.append(SEPERATOR);
        return this;
    }

    /**
     * Appends with no separator: authKey().addParameter(5).addLastParameter("x") yields
     * <key>####5####x.
     */
    public RequestBuilder addLastParameter(String value) {
        requestBuilder.append(value);
        return this;
    }

    public RequestBuilder addLastParameter(int value) {
        requestBuilder.append(value);
        return this;
    }

    public RequestBuilder addParameter(String parameter) {
        requestBuilder.append(parameter).append(SEPERATOR);
        return this;
    }

    /**
     * Appended through toString, which may use exponent notation, e.g. 1E+3.
     */
    public RequestBuilder addParameter(BigDecimal parameter) {
        requestBuilder.append(parameter).append(SEPERATOR);
        return this;
    }

    public RequestBuilder addParameter(int parameter) {
        requestBuilder.append(parameter).append(SEPERATOR);
        return this;
    }

    public RequestBuilder addParameter(double parameter) {
        requestBuilder.append(parameter).append(SEPERATOR);
        return this;
    }

    /**
     * The buffer is never cleared, so repeated calls encrypt the same accumulated text.
     */
    public String build() {
        return EncryptionHelper.encryptText(requestBuilder.toString());
    }

    public String buildWithoutEncryption() {
        return requestBuilder.toString();
    }
}
