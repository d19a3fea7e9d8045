/*
 * Holds one inventory product and moves it between Android components as a Parcelable. Scalar
 * fields are written directly, while the three string lists and the tax, variant and category
 * lists are grouped into one Bundle. The Parcel constructor and writeToParcel must read and write
 * the same fields in the same order, so any new field has to be added to both at matching
 * positions. Attributes cross the Parcel as a Gson JSON string rather than as a Parcelable. The
 * nested Builder is separate from the object's fields: it collects ContentValues under
 * column-style keys and never reads or fills a Product.
 */
package com.valredex.payments.model.inventory;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class Product implements Parcelable {

    /**
     * Android calls createFromParcel to rebuild a Product from the bytes writeToParcel produced;
     * newArray only allocates an empty typed array of the requested size.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
    private String productId;
    private String productDisplayName;// product name
    private String productDescription;
    /**
     * The list fields start empty, so a Product from the no-argument constructor returns empty
     * lists rather than null; the Parcel constructor and the ArrayList setters can still replace
     * them with null.
     */
    private ArrayList<Tax> taxes = new ArrayList<>();
    private ArrayList<Variant> variants = new ArrayList<>();
    private Attributes attributes;
    private ArrayList<String> categories = new ArrayList<>();
    private ArrayList<String> manufacturers = new ArrayList<>();
    private ArrayList<String> distributors = new ArrayList<>();
    private String fileId;
    private int merchantId;
    private int updated_at;
    private int storeLocationId;
    private int status;
    private String unitType;
    private String unit;
    private String productLabel;
    private String color;
    private String hsnCode;
    /**
     * transient makes Gson skip precision, so it is absent from toString output and from any JSON
     * Gson builds from this class, yet it still travels through the Parcel.
     */
    private transient int precision;
    /**
     * These defaults apply through the no-argument constructor; Gson uses that constructor when
     * one exists, so JSON lacking the discount fields leaves 0.0 and an empty type.
     */
    private double discount = 0.0;
    private String discountType = "";

    public Product() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel carries no field
     * names, so one swapped or skipped read shifts every later value.
     */
    protected Product(Parcel in) {
        productId = in.readString();
        fileId = in.readString();
        status = in.readInt();
        productDisplayName = in.readString();
        productLabel = in.readString();
        color = in.readString();
        merchantId = in.readInt();
        storeLocationId = in.readInt();
        updated_at = in.readInt();
        unitType = in.readString();
        unit = in.readString();
        precision = in.readInt();
        // The class loader is passed so the Bundle can recreate the Tax and Variant objects inside
        // the parcelable lists; the five lists come back by key, so their order inside the Bundle
        // does not matter.
        Bundle bundle = in.readBundle(getClass().getClassLoader());
        taxes = bundle.getParcelableArrayList("taxes");
        variants = bundle.getParcelableArrayList("variants");
        categories = bundle.getStringArrayList("categories");
        distributors = bundle.getStringArrayList("distributors");
        manufacturers = bundle.getStringArrayList("manufacturers");
        hsnCode = in.readString();
        discount = in.readDouble();
        discountType = in.readString();
        productDescription = in.readString();
        // A null attributes field was written as the JSON text null, which Gson reads back as
        // null.
        attributes = new Gson().fromJson(in.readString(), Attributes.class);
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

    public String getHsnCode() {
        return hsnCode;
    }

    public void setHsnCode(String hsnCode) {
        this.hsnCode = hsnCode;
    }

    public String getProductLabel() {
        return productLabel;
    }

    public void setProductLabel(String productLabel) {
        this.productLabel = productLabel;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    /**
     * The media accessors read and write fileId; there is no separate media field.
     */
    public String getMedia() {
        return fileId;
    }

    public void setMedia(String media) {
        this.fileId = media;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // written in the order the Parcel constructor reads
        dest.writeString(productId);
        dest.writeString(fileId);
        dest.writeInt(status);
        dest.writeString(productDisplayName);
        dest.writeString(productLabel);
        dest.writeString(color);
        dest.writeInt(merchantId);
        dest.writeInt(storeLocationId);
        dest.writeInt(updated_at);
        dest.writeString(unitType);
        dest.writeString(unit);
        dest.writeInt(precision);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("taxes", taxes);
        bundle.putParcelableArrayList("variants", variants);
        bundle.putStringArrayList("categories", categories);
        bundle.putStringArrayList("distributors", distributors);
        bundle.putStringArrayList("manufacturers", manufacturers);
        dest.writeBundle(bundle);
        dest.writeString(hsnCode);
        dest.writeDouble(discount);
        dest.writeString(discountType);
        dest.writeString(productDescription);
        dest.writeString(new Gson().toJson(attributes));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same effect as setStatus: it only stores the given value in status.
     */
    public void setOffline(int status) {
        this.status = status;
    }

    public int getStoreLocationId() {
        return storeLocationId;
    }

    public void setStoreLocationId(int storeLocationId) {
        this.storeLocationId = storeLocationId;
    }

    public String getProductDisplayName() {
        return productDisplayName;
    }

    public void setProductDisplayName(String productDisplayName) {
        this.productDisplayName = productDisplayName;
    }

    /**
     * Returns the live list, not a copy, so callers that change it change this product.
     */
    public ArrayList<String> getManufactures() {
        return manufacturers;
    }

    /**
     * A null argument is ignored and the current list kept; otherwise the elements are copied into
     * a new ArrayList, so later changes to the caller's list do not reach this product.
     */
    public void setManufactures(List<String> manufacturers) {
        if(null != manufacturers)
        this.manufacturers = new ArrayList<>(manufacturers);
    }

    public ArrayList<String> getDistributors() {
        return distributors;
    }

    public void setDistributors(List<String> distributors) {
        if(null != distributors)
        this.distributors = new ArrayList<>(distributors);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getId() {
        return productId;
    }

    public void setId(String id) {
        this.productId = id;
    }

    /**
     * Alias of getProductDisplayName; both read productDisplayName.
     */
    public String getProductName() {
        return productDisplayName;
    }

    public void setProductName(String productName) {
        this.productDisplayName = productName;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public List<String> getCategories() {
        return categories;
    }

    /**
     * An argument whose static type is ArrayList, or a bare null, binds to this overload, which
     * stores the reference itself, so null is stored and later edits to the caller's list show
     * through. Other List types reach the overload below, which ignores null and copies.
     */
    public void setCategories(ArrayList<String> categories) {
        this.categories = categories;
    }

    public void setCategories(List<String> categories) {
        if(null != categories)
        this.categories = new ArrayList<>(categories);
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public int getUpdatedAt() {
        return updated_at;
    }

    public void setUpdatedAt(int updated_at) {
        this.updated_at = updated_at;
    }

    public List<Tax> getTaxes() {
        return taxes;
    }

    /**
     * Like setVariants, stores the given list itself, null included, without copying.
     */
    public void setTaxes(ArrayList<Tax> taxes) {
        this.taxes = taxes;
    }

    public List<Variant> getVariants() {
        return variants;
    }

    public void setVariants(ArrayList<Variant> variants) {
        this.variants = variants;
    }

    @Override
    public String toString() {
        // Serializes every non-transient field with Gson, then deletes each occurrence of the
        // letters null anywhere in the text, including inside field values; for example a color of
        // nullish prints as ish.
        return new Gson().toJson(this).replaceAll("null","");
    }

    /**
     * Each method puts one column-keyed value; ContentValues.put replaces an earlier value for the
     * same key, so calling category twice keeps only the second. Lists are passed as single
     * strings, so any joining or JSON encoding is up to the caller.
     */
    public static final class Builder {
        private final ContentValues values = new ContentValues();

        public Builder id(String id) {
            values.put("product_id", id);
            return this;
        }

        public Builder storeId(int id) {
            values.put("product_store_id", id);
            return this;
        }

        public Builder name(String productName) {
            values.put("product_name", productName);
            return this;
        }

        public Builder desc(String productDesc) {
            values.put("product_description", productDesc);
            return this;
        }

        public Builder merchantId(int merchantId) {
            values.put("merchant_id", merchantId);
            return this;
        }

        public Builder category(String category) {
            values.put("product_category", category);
            return this;
        }

        public Builder manufacturers(String manufacturer) {
            values.put("product_manufactures", manufacturer);
            return this;
        }

        public Builder distributors(String distributor) {
            values.put("product_distributors", distributor);
            return this;
        }

        public Builder variant(String variant) {
            values.put("product_variant", variant);
            return this;
        }

        public Builder unitType(String unitType) {
            values.put("product_unit_type", unitType);
            return this;
        }

        public Builder unitAbbreviation(String abbreviation) {
            values.put("product_unit_abbreviation", abbreviation);
            return this;
        }

        public Builder media(String media) {
            values.put("product_media", media);
            return this;
        }

        public Builder attribute(String attribute) {
            values.put("product_attributes", attribute);
            return this;
        }

        public Builder taxes(String tax) {
            values.put("product_tax", tax);
            return this;
        }

        public Builder updated_at(int updated_at) {
            values.put("updated_at", updated_at);
            return this;
        }

        public Builder productColor(String productColor) {
            values.put("product_color", productColor);
            return this;
        }

        public Builder productLabel(String productLabel) {
            values.put("product_label", productLabel);
            return this;
        }

        public Builder productHsnCode(String productHsnCode) {
            values.put("product_hsn_code", productHsnCode);
            return this;
        }

        public Builder status(int status) {
            values.put("product_status", status);
            return this;
        }


        /**
         * Returns the builder's own ContentValues rather than a copy, so further setter calls on
         * the same Builder also change the map already returned.
         */
        public ContentValues build() {
            return values;
        }
    }
}
