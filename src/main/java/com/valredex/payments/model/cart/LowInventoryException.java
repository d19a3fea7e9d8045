package com.valredex.payments.model.cart;

/**
 * This Exception occurs when the item to added in cart is out of stock.
 */

public class LowInventoryException extends Exception {
    /**
     * Raised when the requested quantity is more than the stock on hand.
     */
    LowInventoryException(){
        super("Inventory is low");
    }
}
