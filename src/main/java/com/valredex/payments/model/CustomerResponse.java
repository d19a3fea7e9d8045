/*
 * Gson fills the reply envelope. There are only getters, so every value comes from
 * deserialization.
 */
package com.valredex.payments.model;

import java.util.List;

/**
 * Reply of GET customer: the server envelope with the list of customers found.
 */
public class CustomerResponse {

    private int success;

    private String message;

    /**
     * Stays null when the reply has no response key, rather than becoming an empty list.
     */
    private List<Customer> response;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<Customer> getResponse() {
        return response;
    }
}
