/*
 * Plain data holder for one returned item variant: its id, quantity, SKU and a comment. Gson
 * writes each field under the JSON key given in its annotation, and the class has setters but no
 * getters.
 */
package com.valredex.payments.model.salesreturn;

import com.google.gson.annotations.SerializedName;

public class VariantsSalesReturn {

    @SerializedName("variantId")
    private String variantId;
    @SerializedName("quantity")
    private double quantity;
    @SerializedName("sku")
    private String sku;
    @SerializedName("comment")
    private String comment;


    public VariantsSalesReturn(String variantId, double quantity, String sku, String comment) {
        this.variantId = variantId;
        this.quantity = quantity;
        this.sku = sku;
        this.comment = comment;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
