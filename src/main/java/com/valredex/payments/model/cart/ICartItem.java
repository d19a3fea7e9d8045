/*
 * Declares what a cart line exposes for pricing and display: its taxes and tax totals, unit, old
 * and base prices, quantity and available stock, discounts in several forms, and its name, media,
 * label, color and precision.
 */
package com.valredex.payments.model.cart;

import java.util.List;

public interface ICartItem {
    List<CartTax> getTaxList();

    double getTaxTotal();

    double getUnitPrice();

    double getQuantity();

    double getPrice();

    double getDiscountInPercentage();

    double getInclusiveTaxTotal();

    String getDiscountType();

    double getGeneralDiscountOnProduct();

    String getItemName();

    void setName(String name);

    void setUnitPrice(double price);

    int getPrecision();

    void setOldUnitPrice(double oldUnitPrice);

    double getOldUnitPrice();

    /**
     * The double overload may reject a quantity with LowInventoryException, while the int overload
     * declares no checked exception.
     */
    void setQuantity(double quantity) throws LowInventoryException;

    void setQuantity(int quantity);

    double getAvailableQuantity();

    String getMedia();

    void setDiscountEntered(double discountEntered);

    double getDiscountEntered();

    void setDiscountType(String discountType);

    void setDiscount(double discount);

    void setGeneralDiscountPercentage(double discountValue);

    double getCalculatedDiscountValue();

    void setCalculatedDiscountValue(double calculatedDiscountValue);

    String getLabel();

    String getColor();

    double getDiscount();

    double getBasePrice();

}
