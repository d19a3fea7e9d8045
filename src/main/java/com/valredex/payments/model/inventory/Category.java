/*
 * Models a product category with an id, name, colour, parent id, timestamp and status. It can be
 * passed through an Android Parcel, and its nested Builder produces ContentValues rows for the
 * database. Equality treats two categories as the same if either their ids or their names match.
 */
package com.valredex.payments.model.inventory;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public class Category implements Parcelable {

    private int productCategoryId;

    private String productCategoryName;

    /**
     * Stored as an int, so whatever timestamp unit is used must fit in 32 bits.
     */
    private int updated_at;

    private String productCategoryColor;

    private int parentProductCategoryId;

    private int status;

    public int getParentProductCategoryId() {
        return parentProductCategoryId;
    }

    public void setParentProductCategoryId(int parentProductCategoryId) {
        this.parentProductCategoryId = parentProductCategoryId;
    }

    /**
     * Returns the bare name, so adapters or logs that call toString show the category name, or
     * "null" if no name has been set.
     */
    @Override
    public String toString() {
        return productCategoryName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Category() {

    }

    /**
     * Reads fields in the order writeToParcel writes them: id, updated_at, name, colour, parent
     * id. Reordering either method alone misassigns values.
     */
    protected Category(Parcel in) {
        this.productCategoryId = in.readInt();
        this.updated_at = in.readInt();
        this.productCategoryName = in.readString();
        this.productCategoryColor = in.readString();
        this.parentProductCategoryId = in.readInt();
    }

    /**
     * Every ordinary field except status is written here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.productCategoryId);
        dest.writeInt(this.updated_at);
        dest.writeString(this.productCategoryName);
        dest.writeString(this.productCategoryColor);
        dest.writeInt(this.parentProductCategoryId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCategoryId() {
        return productCategoryId;
    }

    public int getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(int updated_at) {
        this.updated_at = updated_at;
    }

    public String getCategoryName() {
        return productCategoryName;
    }

    public void setCategoryName(String productCategoryName) {
        this.productCategoryName = productCategoryName;
    }

    public String getproductCategoryColor() {
        return productCategoryColor;
    }

    public void setproductCategoryColor(String productCategoryColor) {
        this.productCategoryColor = productCategoryColor;
    }

    public void setCategoryId(int productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    /**
     * Returns true for the same class when the ids are equal, or otherwise when this name is
     * non-null and equal to the other's name. For example, {id 5, "Snacks"} equals {id 7,
     * "Snacks"} because of the name, and {id 5, null} equals {id 5, "Drinks"} because of the id.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing runtime classes means a subclass instance is never equal to a plain Category.
        if (getClass() == obj.getClass()) {
            if (this.productCategoryId == ((Category) obj).getCategoryId()) {
                return true;
            } else if (this.productCategoryName != null
                    && this.productCategoryName.equals(((Category) obj).getCategoryName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Constant, because equals matches on either the id or the name, so no single field can be
     * hashed consistently with it.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };


    /**
     * Helper class to build category values for the database.
     *
     */
    public final static class Builder {
        /**
         * Accumulates column/value pairs under the database column names. Calling the same setter
         * twice overwrites the earlier value for that key.
         */
        private final ContentValues values = new ContentValues();

        public Builder() {

        }

        public Category.Builder id(int id) {
            values.put("product_category_id", id);
            return this;
        }

        public Category.Builder name(String name) {
            values.put("product_category_name", name);
            return this;
        }

        public Category.Builder merchantId(int merchantId) {
            values.put("store_id", merchantId);
            return this;
        }

        public Category.Builder color(String color) {
            values.put("product_category_color", color);
            return this;
        }

        public Category.Builder updated_at(int updatedAt) {
            values.put("updated_at", updatedAt);
            return this;
        }

        /**
         * Stores the status under the merchant_status key.
         */
        public Category.Builder status(int status) {
            values.put("merchant_status", status);
            return this;
        }

        public Category.Builder parentId(int parentId) {
            values.put("parent_category_at", parentId);
            return this;
        }

        /**
         * Returns the builder's own ContentValues rather than a copy, so later builder calls also
         * change a map that has already been returned.
         */
        public ContentValues build() {
            return values;
        }
    }
}
