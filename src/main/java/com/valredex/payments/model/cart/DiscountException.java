/*
 * Checked exception carrying a discount error message; only this package constructs it.
 */
package com.valredex.payments.model.cart;

public class DiscountException extends Exception {
    DiscountException(String message) {
        // Calling Exception class
        // Constructor
        super(message);
    }
}
