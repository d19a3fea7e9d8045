/*
 * Holds one custom item line of an order: price, quantity, several discount figures and its taxes,
 * each set and read separately. Only getTotalDiscount derives anything, turning the stored
 * discount into a line total according to discountType.
 */
package com.valredex.payments.model.history;

import com.valredex.payments.model.cart.CartTax;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom (not catalogued) item sold, as kept in the order of a payment (Gson).
 */
public class OrderedCustomItem {

    private String name;
    private double unitPrice;
    private int quantity;
    private double basePrice;
    private double calculatedPrice;
    private double calculatedDiscount;
    private double discount;
    private String discountType;
    private double discountValue;
    private double discountEntered;
    /**
     * Starts as an empty list rather than null, so a line with no taxes still returns a list
     * unless setTax replaces it with null.
     */
    private List<CartTax> tax = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }

    public void setCalculatedPrice(double calculatedPrice) {
        this.calculatedPrice = calculatedPrice;
    }

    public void setCalculatedDiscount(double calculatedDiscount) {
        this.calculatedDiscount = calculatedDiscount;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public double getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(double discountValue) {
        this.discountValue = discountValue;
    }

    public double getDiscountEntered() {
        return discountEntered;
    }

    public void setDiscountEntered(double discountEntered) {
        this.discountEntered = discountEntered;
    }

    public List<CartTax> getTax() {
        return tax;
    }

    public void setTax(List<CartTax> tax) {
        this.tax = tax;
    }

    /**
     * The discount of this line, counted as the cart counts it: a "%" or untyped discount is per
     * unit, any other discount is for the whole line.
     */
    public double getTotalDiscount() {
        // The type is compared ignoring case, and a null type falls through to the per-unit
        // branch. With discount 2.5 and quantity 4, a null or "%" type gives 10.0, while any other
        // type gives 2.5.
        if (discountType != null && !discountType.equalsIgnoreCase("%")) {
            return discount;
        }
        // Here discount is per unit, so a quantity of 0 gives 0, and the product is not rounded.
        return discount * quantity;
    }
}
