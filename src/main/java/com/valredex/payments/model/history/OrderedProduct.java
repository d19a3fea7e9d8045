/*
 * Holds one product line of a stored order as Gson reads it, with its identifiers, unit, tax code
 * and discount fields, plus the variant lines that were sold. getTotalDiscount does not use the
 * product's own discount fields. It walks getVariants and adds each OrderedVariant's line
 * discount, so the product total depends on how each variant reads its own discount type.
 */
package com.valredex.payments.model.history;

import java.util.ArrayList;
import java.util.List;

/**
 * A sold product, as kept in the order of a payment (Gson), with the variants sold.
 */
public class OrderedProduct {

    private String productId;
    private String productDisplayName;
    private String unit;
    private String unitType;
    private String hsnCode;
    /**
     * discount, discountEntered, discountType and discountValue are stored as received and read
     * back unchanged; no method in this class uses them.
     */
    private double discount;
    private double discountEntered;
    private String discountType;
    private double discountValue;
    /**
     * Starts empty so a product built in code has a list to add to; setVariants can still store
     * null, which getVariants turns back into an empty list.
     */
    private List<OrderedVariant> variants = new ArrayList<>();

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductDisplayName() {
        return productDisplayName;
    }

    public void setProductDisplayName(String productDisplayName) {
        this.productDisplayName = productDisplayName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public String getHsnCode() {
        return hsnCode;
    }

    public void setHsnCode(String hsnCode) {
        this.hsnCode = hsnCode;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getDiscountEntered() {
        return discountEntered;
    }

    public void setDiscountEntered(double discountEntered) {
        this.discountEntered = discountEntered;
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

    /**
     * Never null, so an order read back without variants gives an empty list.
     */
    public List<OrderedVariant> getVariants() {
        if (variants == null) {
            // Stores the new list in the field so entries added through the returned reference
            // stay on this product.
            variants = new ArrayList<>();
        }
        return variants;
    }

    public void setVariants(List<OrderedVariant> variants) {
        this.variants = variants;
    }

    /**
     * The sum of the discounts of its variant lines.
     */
    public double getTotalDiscount() {
        // Starts at 0, so a product with no variants reports no discount.
        double totalDiscount = 0;
        for (OrderedVariant variant : getVariants()) {
            // Example: two variants whose line discounts are 10 and 4.5 give 14.5; each term
            // already includes that variant's quantity where its type calls for it.
            totalDiscount += variant.getTotalDiscount();
        }
        return totalDiscount;
    }
}
