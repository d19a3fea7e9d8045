/*
 * Describes one sellable variant of a product: ids, names, codes, up to 21 attribute values, stock
 * and price figures, and the product's attribute names paired with this variant's values. The same
 * data moves three ways: through Gson for the server, through a Parcel between Android components,
 * and through Builder into database rows. Parcel reading and writing list every field in one fixed
 * order. clone gives an editor a copy whose key/value list is separate from the original.
 */
package com.valredex.payments.model.inventory;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valredex.payments.database.products.varaint.VariantContract.VariantEntry;

import java.util.ArrayList;

/**
 * One sellable variant of a product. Gson reads and writes it inside a product's "variants" list
 * (its id is "variantId"); Builder turns values into product_variant_table columns.
 */
public class Variant implements Parcelable, Cloneable {

    /**
     * Gson maps the JSON key variantId onto this field, so getId and getVariantId return the same
     * value and a JSON key named id is not read into it.
     */
    @SerializedName("variantId")
    private String id;
    private String productId;
    private String name;
    private String sku;
    private String upc;
    private String hsnCode;
    /**
     * attribute1 through attribute21 are separate slots, each handled by its own line in the
     * Parcel constructor, in writeToParcel and in Builder. Adding a slot means changing all three
     * places.
     */
    private String attribute1;
    private String attribute2;
    private String attribute3;
    private String attribute4;
    private String attribute5;
    private String attribute6;
    private String attribute7;
    private String attribute8;
    private String attribute9;
    private String attribute10;
    private String attribute11;
    private String attribute12;
    private String attribute13;
    private String attribute14;
    private String attribute15;
    private String attribute16;
    private String attribute17;
    private String attribute18;
    private String attribute19;
    private String attribute20;
    private String attribute21;
    private String discountType;
    /**
     * threshold, inventory, sellingPrice, buyingPrice, mrp and discount read as 0.0 when they are
     * never set or missing from the JSON. This class does not apply discount or discountType to
     * any price.
     */
    private double threshold;
    private double inventory;
    private double sellingPrice;
    private double buyingPrice;
    private double mrp;
    private double discount;
    /**
     * The attribute names of the product paired with this variant's values, in attribute order.
     */
    private ArrayList<KeyValue> productAttributeKeyValue = new ArrayList<>();

    public Variant() {
    }

    /**
     * A Parcel holds no field names. If a line is moved or added on one side but not the other,
     * every later value lands in the wrong field.
     */
    protected Variant(Parcel in) {
        id = in.readString();
        productId = in.readString();
        name = in.readString();
        sku = in.readString();
        upc = in.readString();
        hsnCode = in.readString();
        attribute1 = in.readString();
        attribute2 = in.readString();
        attribute3 = in.readString();
        attribute4 = in.readString();
        attribute5 = in.readString();
        attribute6 = in.readString();
        attribute7 = in.readString();
        attribute8 = in.readString();
        attribute9 = in.readString();
        attribute10 = in.readString();
        attribute11 = in.readString();
        attribute12 = in.readString();
        attribute13 = in.readString();
        attribute14 = in.readString();
        attribute15 = in.readString();
        attribute16 = in.readString();
        attribute17 = in.readString();
        attribute18 = in.readString();
        attribute19 = in.readString();
        attribute20 = in.readString();
        attribute21 = in.readString();
        discountType = in.readString();
        // The six doubles follow the 28 strings, matching the point where writeToParcel switches
        // to writeDouble.
        threshold = in.readDouble();
        inventory = in.readDouble();
        sellingPrice = in.readDouble();
        buyingPrice = in.readDouble();
        mrp = in.readDouble();
        discount = in.readDouble();
        // KeyValue.CREATOR rebuilds each entry. This is the last read, matching writeTypedList as
        // the last write.
        productAttributeKeyValue = in.createTypedArrayList(KeyValue.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: id, productId, name, sku, upc, hsnCode, attribute1 to attribute21, discountType,
        // then threshold, inventory, sellingPrice, buyingPrice, mrp, discount, and the key/value
        // list.
        dest.writeString(id);
        dest.writeString(productId);
        dest.writeString(name);
        dest.writeString(sku);
        dest.writeString(upc);
        dest.writeString(hsnCode);
        dest.writeString(attribute1);
        dest.writeString(attribute2);
        dest.writeString(attribute3);
        dest.writeString(attribute4);
        dest.writeString(attribute5);
        dest.writeString(attribute6);
        dest.writeString(attribute7);
        dest.writeString(attribute8);
        dest.writeString(attribute9);
        dest.writeString(attribute10);
        dest.writeString(attribute11);
        dest.writeString(attribute12);
        dest.writeString(attribute13);
        dest.writeString(attribute14);
        dest.writeString(attribute15);
        dest.writeString(attribute16);
        dest.writeString(attribute17);
        dest.writeString(attribute18);
        dest.writeString(attribute19);
        dest.writeString(attribute20);
        dest.writeString(attribute21);
        dest.writeString(discountType);
        dest.writeDouble(threshold);
        dest.writeDouble(inventory);
        dest.writeDouble(sellingPrice);
        dest.writeDouble(buyingPrice);
        dest.writeDouble(mrp);
        dest.writeDouble(discount);
        // Writes the field rather than the getter, so a null list is written as null and the
        // Parcel constructor reads it back as null.
        dest.writeTypedList(productAttributeKeyValue);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<Variant> CREATOR = new Creator<Variant>() {
        @Override
        public Variant createFromParcel(Parcel in) {
            // Each call builds a new Variant from the Parcel's current read position.
            return new Variant(in);
        }

        @Override
        public Variant[] newArray(int size) {
            // Returns an array of nulls of the requested length.
            return new Variant[size];
        }
    };

    /**
     * A copy that can be edited without changing this variant: the attribute key/values are copied
     * too.
     */
    @Override
    public Object clone() {
        try {
            // super.clone copies every field by value. Strings cannot be changed, so sharing them
            // is harmless, but the list would otherwise be shared between the copy and the
            // original.
            Variant copy = (Variant) super.clone();
            // Uses a fresh list holding new KeyValue objects, so editing a copied entry leaves
            // this variant's entries as they were. Reading through the getter makes a null list
            // clone as empty.
            copy.productAttributeKeyValue = new ArrayList<>();
            for (KeyValue keyValue : getProductAttributeKeyValue()) {
                copy.productAttributeKeyValue.add(new KeyValue(keyValue.getKey(), keyValue.getValue(), keyValue.getIsRequired()));
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // Variant implements Cloneable, so super.clone does not throw here; wrapping the
            // exception keeps clone free of a checked exception.
            throw new AssertionError(e);
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The same value as getId.
     */
    public String getVariantId() {
        return id;
    }

    /**
     * Writes the same field as setId. Gson sets the field directly and does not call these
     * setters.
     */
    public void setVariantId(String variantId) {
        this.id = variantId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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

    public String getUpc() {
        return upc;
    }

    public void setUpc(String upc) {
        this.upc = upc;
    }

    public String getHsnCode() {
        return hsnCode;
    }

    public void setHsnCode(String hsnCode) {
        this.hsnCode = hsnCode;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getAttribute1() {
        return attribute1;
    }

    public void setAttribute1(String attribute1) {
        this.attribute1 = attribute1;
    }

    public String getAttribute2() {
        return attribute2;
    }

    public void setAttribute2(String attribute2) {
        this.attribute2 = attribute2;
    }

    public String getAttribute3() {
        return attribute3;
    }

    public void setAttribute3(String attribute3) {
        this.attribute3 = attribute3;
    }

    public String getAttribute4() {
        return attribute4;
    }

    public void setAttribute4(String attribute4) {
        this.attribute4 = attribute4;
    }

    public String getAttribute5() {
        return attribute5;
    }

    public void setAttribute5(String attribute5) {
        this.attribute5 = attribute5;
    }

    public String getAttribute6() {
        return attribute6;
    }

    public void setAttribute6(String attribute6) {
        this.attribute6 = attribute6;
    }

    public String getAttribute7() {
        return attribute7;
    }

    public void setAttribute7(String attribute7) {
        this.attribute7 = attribute7;
    }

    public String getAttribute8() {
        return attribute8;
    }

    public void setAttribute8(String attribute8) {
        this.attribute8 = attribute8;
    }

    public String getAttribute9() {
        return attribute9;
    }

    public void setAttribute9(String attribute9) {
        this.attribute9 = attribute9;
    }

    public String getAttribute10() {
        return attribute10;
    }

    public void setAttribute10(String attribute10) {
        this.attribute10 = attribute10;
    }

    public String getAttribute11() {
        return attribute11;
    }

    public void setAttribute11(String attribute11) {
        this.attribute11 = attribute11;
    }

    public String getAttribute12() {
        return attribute12;
    }

    public void setAttribute12(String attribute12) {
        this.attribute12 = attribute12;
    }

    public String getAttribute13() {
        return attribute13;
    }

    public void setAttribute13(String attribute13) {
        this.attribute13 = attribute13;
    }

    public String getAttribute14() {
        return attribute14;
    }

    public void setAttribute14(String attribute14) {
        this.attribute14 = attribute14;
    }

    public String getAttribute15() {
        return attribute15;
    }

    public void setAttribute15(String attribute15) {
        this.attribute15 = attribute15;
    }

    public String getAttribute16() {
        return attribute16;
    }

    public void setAttribute16(String attribute16) {
        this.attribute16 = attribute16;
    }

    public String getAttribute17() {
        return attribute17;
    }

    public void setAttribute17(String attribute17) {
        this.attribute17 = attribute17;
    }

    public String getAttribute18() {
        return attribute18;
    }

    public void setAttribute18(String attribute18) {
        this.attribute18 = attribute18;
    }

    public String getAttribute19() {
        return attribute19;
    }

    public void setAttribute19(String attribute19) {
        this.attribute19 = attribute19;
    }

    public String getAttribute20() {
        return attribute20;
    }

    public void setAttribute20(String attribute20) {
        this.attribute20 = attribute20;
    }

    public String getAttribute21() {
        return attribute21;
    }

    public void setAttribute21(String attribute21) {
        this.attribute21 = attribute21;
    }

    public double getThreshold() {
        return threshold;
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    public double getInventory() {
        return inventory;
    }

    public void setInventory(double inventory) {
        this.inventory = inventory;
    }

    public double getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(double sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public double getBuyingPrice() {
        return buyingPrice;
    }

    public void setBuyingPrice(double buyingPrice) {
        this.buyingPrice = buyingPrice;
    }

    public double getMrp() {
        return mrp;
    }

    public void setMrp(double mrp) {
        this.mrp = mrp;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    /**
     * Never null, so a variant read from the database or the server has an empty list.
     */
    public ArrayList<KeyValue> getProductAttributeKeyValue() {
        if (productAttributeKeyValue == null) {
            // Stores the new list in the field so entries added through the returned reference
            // stay on this variant.
            productAttributeKeyValue = new ArrayList<>();
        }
        return productAttributeKeyValue;
    }

    public void setProductAttributeKeyValue(ArrayList<KeyValue> productAttributeKeyValue) {
        this.productAttributeKeyValue = productAttributeKeyValue;
    }

    /**
     * Collects values under product_variant_table column names; only the columns set are written.
     */
    public static final class Builder {
        /**
         * The one ContentValues is filled in place, and build returns this same object, not a
         * copy. Calls made on the Builder after build change the values already returned.
         */
        private final ContentValues values = new ContentValues();

        public Builder id(String id) {
            // Calling a method twice keeps only the last value, because put replaces the earlier
            // entry for that column.
            values.put(VariantEntry.COLUMN_NAME_VARIANT_ID, id);
            return this;
        }

        public Builder productId(String productId) {
            values.put(VariantEntry.COLUMN_NAME_PRODUCT_ID, productId);
            return this;
        }

        /**
         * merchantId and status have no matching field on Variant, so the caller passes them in
         * directly.
         */
        public Builder merchantId(int merchantId) {
            values.put(VariantEntry.COLUMN_NAME_MERCHANT_ID, merchantId);
            return this;
        }

        /**
         * attribute1 to attribute21 map one to one onto columns ATTRIBUTE_1 to ATTRIBUTE_21. A
         * null value is put as a null column value, not skipped.
         */
        public Builder attribute1(String value) {
            values.put(VariantEntry.COLUMN_NAME_ATTRIBUTE_1, value);
            return this;
        }

        public Builder attribute2(String value) {
            values.put(VariantEntry.COLUMN_NAME_ATTRIBUTE_2, value);
            return this;
        }

        public Builder attribute3(String value) {
            values.put(VariantEntry.COLUMN_NAME_ATTRIBUTE_3, value);
            return this;
        }

        public Builder attribute4(String value) {
            values.put(VariantEntry.COLUMN_NAME_ATTRIBUTE_4, value);
            return this;
        }

        public Builder attribute5(String value) {
            values.put(VariantEntry.COLUMN_NAME_ATTRIBUTE_5, value);
            return this;
        }

        public Builder attribute6(String value) {
            values.put(VariantEntry.COLUMN_NAME_ATTRIBUTE_6, value);
            return this;
        }

        public Builder attribute7(String value) {
            values.put(VariantEntry.COLUMN_NAME_ATTRIBUTE_7, value);
            return this;
        }

        public Builder attribute8(String value) {
            values.put(VariantEntry.COLUMN_NAME_ATTRIBUTE_8, value);
            return this;
        }

        public Builder attribute9(String value) {
            values.put(VariantEntry.COLUMN_NAME_ATTRIBUTE_9, value);
            return this;
        }

        public Builder attribute10(String value) {
            values.put(VariantEntry.COLUMN_NAME_ATTRIBUTE_10, value);
            return this;
        }

        public Builder attribute11(String value) {
            values.put(VariantEntry.COLUMN_NAME_ATTRIBUTE_11, value);
            return this;
        }

        public Builder attribute12(String value) {
            values.put(VariantEntry.COLUMN_NAME_ATTRIBUTE_12, value);
            return this;
        }

        public Builder attribute13(String value) {
            values.put(VariantEntry.COLUMN_NAME_ATTRIBUTE_13, value);
            return this;
        }

        public Builder attribute14(String value) {
            values.put(VariantEntry.COLUMN_NAME_ATTRIBUTE_14, value);
            return this;
        }

        public Builder attribute15(String value) {
            values.put(VariantEntry.COLUMN_NAME_ATTRIBUTE_15, value);
            return this;
        }

        public Builder attribute16(String value) {
            values.put(VariantEntry.COLUMN_NAME_ATTRIBUTE_16, value);
            return this;
        }

        public Builder attribute17(String value) {
            values.put(VariantEntry.COLUMN_NAME_ATTRIBUTE_17, value);
            return this;
        }

        public Builder attribute18(String value) {
            values.put(VariantEntry.COLUMN_NAME_ATTRIBUTE_18, value);
            return this;
        }

        public Builder attribute19(String value) {
            values.put(VariantEntry.COLUMN_NAME_ATTRIBUTE_19, value);
            return this;
        }

        public Builder attribute20(String value) {
            values.put(VariantEntry.COLUMN_NAME_ATTRIBUTE_20, value);
            return this;
        }

        public Builder attribute21(String value) {
            values.put(VariantEntry.COLUMN_NAME_ATTRIBUTE_21, value);
            return this;
        }

        public Builder name(String value) {
            values.put(VariantEntry.COLUMN_NAME_VARIANT_NAME, value);
            return this;
        }

        public Builder sku(String value) {
            values.put(VariantEntry.COLUMN_NAME_SKU, value);
            return this;
        }

        public Builder upc(String value) {
            values.put(VariantEntry.COLUMN_NAME_VARIANT_UPC, value);
            return this;
        }

        public Builder hsnCode(String value) {
            values.put(VariantEntry.COLUMN_NAME_VARIANT_HSN_CODE, value);
            return this;
        }

        public Builder discountType(String value) {
            values.put(VariantEntry.COLUMN_NAME_DISCOUNT_TYPE, value);
            return this;
        }

        /**
         * Numeric values are put exactly as given; nothing here rounds them or checks their range.
         */
        public Builder threshold(double value) {
            values.put(VariantEntry.COLUMN_NAME_THRESHOLD, value);
            return this;
        }

        public Builder inventory(double value) {
            values.put(VariantEntry.COLUMN_NAME_INVENTORY, value);
            return this;
        }

        public Builder sellingPrice(double value) {
            values.put(VariantEntry.COLUMN_NAME_SELLING_PRICE, value);
            return this;
        }

        public Builder buyingPrice(double value) {
            values.put(VariantEntry.COLUMN_NAME_BUYING_PRICE, value);
            return this;
        }

        public Builder mrp(double value) {
            values.put(VariantEntry.COLUMN_NAME_MRP, value);
            return this;
        }

        public Builder discount(double value) {
            values.put(VariantEntry.COLUMN_NAME_DISCOUNT, value);
            return this;
        }

        public Builder status(int value) {
            values.put(VariantEntry.COLUMN_NAME_STATUS, value);
            return this;
        }

        /**
         * With no method called the result is empty. A column that was never put is absent from
         * the map, so the database decides its value.
         */
        public ContentValues build() {
            return values;
        }
    }
}
