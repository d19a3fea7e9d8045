/*
 * Records one sold variant line, as stored with an order: its identity, prices, quantity, discount
 * fields, tax entries and salesperson. The only logic is getTotalDiscount, which uses discountType
 * and quantity to turn the stored discount into an amount for the whole line. OrderedProduct adds
 * these amounts to get a product's discount.
 */
package com.valredex.payments.model.history;

import com.valredex.payments.model.cart.CartTax;

import java.util.ArrayList;
import java.util.List;

/**
 * A variant line of a sold product, as kept in the order of a payment (Gson).
 */
public class OrderedVariant {

    private String variantId;
    private String name;
    private String sku;
    private String hsnCode;
    private double unitPrice;
    private double oldUnitPrice;
    private double basePrice;
    private double quantity;
    private double calculatedPrice;
    private double calculatedDiscount;
    /**
     * getTotalDiscount reads this either as an amount per unit or as the amount for the whole
     * line, depending on discountType.
     */
    private double discount;
    private String discountType;
    private double discountValue;
    private double discountEntered;
    /**
     * Starts empty, but setTax can store null and getTax returns the field unchanged, so after a
     * set the list may be null.
     */
    private List<CartTax> tax = new ArrayList<>();
    private int salespersonId;
    private String salespersonName;

    public String getVariantId() {
        return variantId;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getHsnCode() {
        return hsnCode;
    }

    public void setHsnCode(String hsnCode) {
        this.hsnCode = hsnCode;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public double getOldUnitPrice() {
        return oldUnitPrice;
    }

    public void setOldUnitPrice(double oldUnitPrice) {
        this.oldUnitPrice = oldUnitPrice;
    }

    public double getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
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

    public int getSalespersonId() {
        return salespersonId;
    }

    public void setSalespersonId(int salespersonId) {
        this.salespersonId = salespersonId;
    }

    public String getSalespersonName() {
        return salespersonName;
    }

    public void setSalespersonName(String salespersonName) {
        this.salespersonName = salespersonName;
    }

    /**
     * The discount of this line, counted as the cart counts it: a "%" or untyped discount is per
     * unit, any other discount is for the whole line.
     */
    public double getTotalDiscount() {
        // Any non-null type other than "%", compared ignoring case, means discount already covers
        // the whole line. Example: discount 5 with quantity 3 returns 5.
        if (discountType != null && !discountType.equalsIgnoreCase("%")) {
            return discount;
        }
        // Reached for "%" and for a null type. Example: discount 5 with quantity 3 returns 15; a
        // quantity of 0 gives 0 whatever the discount.
        return discount * quantity;
    }
}
