/*
 * Carries a failed request's message and error code to the views as two plain strings, both null
 * until set.
 */
package com.valredex.payments.model;

/**
 * A failed request as the views show it: the server's message and error code.
 */
public class APIError {

    private String message;
    private String errorCode;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
