package com.valredex.payments.model.cart;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Cart line for a custom item with no inventory; identity is the id alone.
 */
public class CartCustomProduct extends AbstractCartItem {
    private long id;
    private String tag = "Custom Products";

    public CartCustomProduct(long id, String itemName, double itemPrice, List<CartTax> taxList) throws LowInventoryException {
        super(itemName, itemPrice, taxList, false, 0, 0 , "","","");
        this.id = id;
    }

    private CartCustomProduct(Parcel in) {
        super(in);
    }

    @Override
    public int hashCode() {
        // Uses name and price while equals uses only id; equal objects with different names or
        // prices get different hash codes.
        return (this.getItemName().hashCode()) + ((int) getUnitPrice() * 31);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        return (getClass() == o.getClass()) && (id == ((CartCustomProduct) o).getId());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public static final Parcelable.Creator<CartCustomProduct> CREATOR = new Parcelable.Creator<CartCustomProduct>() {

        public CartCustomProduct createFromParcel(Parcel in) {
            return new CartCustomProduct(in);
        }

        public CartCustomProduct[] newArray(int size) {
            return new CartCustomProduct[size];
        }
    };
}
