/*
 * Collects the order id and returned products for a return request. It has only setters, so its
 * values leave only through serialization of the annotated fields.
 */
package com.valredex.payments.model;

import com.google.gson.annotations.SerializedName;
import com.valredex.payments.model.salesreturn.ProductSalesReturn;

import java.util.ArrayList;
import java.util.List;

/**
 * A sales return of one order: the order id and the products given back.
 */
public class SalesReturnRequest {

    @SerializedName("orderId")
    private String orderId;
    @SerializedName("products")
    private List<ProductSalesReturn> products = new ArrayList<>();

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProducts(List<ProductSalesReturn> products) {
        this.products = products;
    }
}
