/*
 * Cart item identified by a numeric id rather than by product data. The constructor passes the
 * name, price and taxes to AbstractCartItem with fixed defaults for the other arguments. Equality
 * and hashing use only the class and the id, so CartContract merges two entries that share an id.
 * When parcelled, the id is written after the superclass fields and read back in the same order.
 */
package com.valredex.payments.model.cart;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CartCustomProduct extends AbstractCartItem {
    private long id;
    private String tag = "Custom Products";

    public CartCustomProduct(long id, String itemName, double itemPrice, List<CartTax> taxList) throws LowInventoryException {
        super(itemName, itemPrice, taxList, false, 0, 0 , "","","");
        this.id = id;
    }

    private CartCustomProduct(Parcel in) {
        super(in);
        this.id = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(id);
    }

    @Override
    public int hashCode() {
        // Uses only id, matching equals.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Comparing classes keeps a subclass instance from being equal to an instance of this
        // class.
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
