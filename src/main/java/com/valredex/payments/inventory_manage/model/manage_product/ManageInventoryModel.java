/*
 * Holds one row of the inventory screen: a product variant with its stock, price, threshold,
 * status and SKU, plus an added inventory amount that saveProduct sums with the stored inventory.
 * Identity rests on the productId and variantId pair, so a HashSet keeps at most one entry per
 * variant. That set is the form in which saveProduct receives its rows.
 */
package com.valredex.payments.inventory_manage.model.manage_product;

import com.google.gson.Gson;

public class ManageInventoryModel {
    private String productId;
    private String variantId;
    private double inventory;
    /**
     * Whole units. saveProduct writes inventory plus this value to the local variant, for example
     * 5.0 + 3 gives 8.0.
     */
    private int addedInventory;
    private double addedPrice;
    private double variantPrice;
    private double thresholdInventory;
    private String variantName;
    private int status;
    private String variantSKU;


    private int precision;

    public ManageInventoryModel() {
    }

    /**
     * Returns an empty string instead of a null SKU, so callers can use the value without a null
     * check.
     */
    public String getVariantSKU() {
        if(variantSKU == null)
            return "";
        else
            return variantSKU;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public void setVariantSKU(String variantSKU) {
        this.variantSKU = variantSKU;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVariantName() {
        return variantName;
    }

    public void setVariantName(String variantName) {
        this.variantName = variantName;
    }

    public double getThresholdInventory() {
        return thresholdInventory;
    }

    public void setThresholdInventory(double thresholdInventory) {
        this.thresholdInventory = thresholdInventory;
    }

    public double getVariantPrice() {
        return variantPrice;
    }

    public void setVariantPrice(double variantPrice) {
        this.variantPrice = variantPrice;
    }

    public double getAddedPrice() {
        return addedPrice;
    }

    public void setAddedPrice(double addedPrice) {
        this.addedPrice = addedPrice;
    }

    public double getInventory() {
        return inventory;
    }

    public void setInventory(double inventory) {
        this.inventory = inventory;
    }

    public int getAddedInventory() {
        return addedInventory;
    }

    public void setAddedInventory(int addedInventory) {
        this.addedInventory = addedInventory;
    }

    public String getVariantId() {
        return variantId;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj ==  this)
            return true;

        if(obj == null)
            return false;

        if(getClass() != obj.getClass()){
            return false;
        }

        // Both ids must be set on this object before it is compared or hashed, because equals and
        // hashCode call methods on them.
        return productId.equals(((ManageInventoryModel)obj).getProductId()) &&
                variantId.equals(((ManageInventoryModel)obj).getVariantId());
    }

    @Override
    public String toString() {
        // Serialises the object with Gson, then removes every occurrence of the text null from the
        // result. saveProduct logs this string.
        return new Gson().toJson(this).replaceAll("null","");
    }

    @Override
    public int hashCode() {
        // Equal id pairs always give equal sums, which keeps hashCode consistent with equals.
        // Swapped ids give the same hash, but equals still tells them apart.
        return 3*(productId.hashCode()+variantId.hashCode());
    }
}
