/*
 * Pairs a product id with the returned variant lines. Both are set once through the constructor,
 * and Gson sends them under the keys productId and variants.
 */
package com.valredex.payments.model.salesreturn;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A product of a sales return and the variants of it given back.
 */
public class ProductSalesReturn {

    @SerializedName("productId")
    private String productId;
    @SerializedName("variants")
    private List<VariantsSalesReturn> variants;

    public ProductSalesReturn(String productId, List<VariantsSalesReturn> variants) {
        this.productId = productId;
        this.variants = variants;
    }
}
