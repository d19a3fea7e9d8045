/*
 * Holds one saved transaction: bill and contact data, amounts and discount, plus cart items and
 * product-id quantities kept as JSON strings. The typed setters serialize with Gson and the
 * matching getters parse back, so the string fields are the only storage. The class is Parcelable,
 * and writeToParcel and the Parcel constructor use the same field order. The nested Builder does
 * not create a SaveTransaction. It fills a ContentValues with string keys that mirror the field
 * names.
 */
package com.valredex.payments.main.model.saveTransaction;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.valredex.payments.model.cart.ICartItem;
import com.valredex.payments.model.cart.InterfaceAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class SaveTransaction implements Parcelable {

    private String id;
    private String contactNo = "";
    private int billNo;

    /**
     * Starts as an empty string, so getCartItemsList returns null until a list or a JSON string is
     * set.
     */
    private String cartItemsjson = "";

    /**
     * Holds the JSON text of a product-id to Double map, and both setProductIdjson overloads write
     * here.
     */
    private String productIdjson = "";

    private int merchantId;
    private int userId;
    private int updated_at;
    private int created_at;

    private double netAmount = 0f;
    private double deliveryCharges = 0f;
    private int generalDiscountType;
    private double generalDiscountValue = 0f;

    public SaveTransaction() {
    }


    /**
     * Reads must follow writeToParcel's order exactly; a field added to one and not the other, or
     * at a different position, shifts every later read onto the wrong data.
     */
    protected SaveTransaction(Parcel in) {
        id = in.readString();
        contactNo = in.readString();
        billNo = in.readInt();
        cartItemsjson = in.readString();
        productIdjson = in.readString();
        merchantId = in.readInt();
        userId = in.readInt();
        updated_at = in.readInt();
        created_at = in.readInt();
        netAmount = in.readDouble();
        deliveryCharges = in.readDouble();
        generalDiscountType = in.readInt();
        generalDiscountValue = in.readDouble();
    }

    /**
     * Android looks up this field by its name when unparcelling, and it delegates to the Parcel
     * constructor.
     */
    public static final Creator<SaveTransaction> CREATOR = new Creator<SaveTransaction>() {
        @Override
        public SaveTransaction createFromParcel(Parcel in) {
            return new SaveTransaction(in);
        }

        @Override
        public SaveTransaction[] newArray(int size) {
            return new SaveTransaction[size];
        }
    };

    /**
     * Keep the type token in step with getProductIdsHashmap.
     */
    public void setProductIdjson(HashMap<String, Double> productIdsHashmap) {
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, Double>>() {}.getType();
        // For example, a map with key "12" and value 2.0 becomes the text {"12":2.0}, which
        // getProductIdsHashmap parses back to the same map.
        String productIdsString = gson.toJson(productIdsHashmap, type);
        this.productIdjson = productIdsString;

    }

    /**
     * Stores the text unchecked; malformed JSON only fails later, when getProductIdsHashmap parses
     * it.
     */
    public void setProductIdjson(String productIdsString) {
        this.productIdjson = productIdsString;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(int updated_at) {
        this.updated_at = updated_at;
    }

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    /**
     * Returns the raw productIdjson text, unparsed.
     */
    public String getProductionIdsjson() {
        return productIdjson;
    }

    /**
     * Parses with the same token used for writing. An empty string parses to null.
     */
    public HashMap<String, Double> getProductIdsHashmap() {
        Type type = new TypeToken<HashMap<String, Double>>() {}.getType();
        HashMap<String, Double> productIdsHashmap = new Gson().fromJson(productIdjson, type);
        return productIdsHashmap;
    }

   public void setCartItemsjson(List<ICartItem> cartItems) {
        GsonBuilder builder = new GsonBuilder();
        // The adapter is registered for the ICartItem interface type of the list elements, and
        // getCartItemsList registers the same one, so both sides must stay matched for the text to
        // read back.
        builder.registerTypeAdapter(ICartItem.class, new InterfaceAdapter());
        Gson gson = builder.create();
        Type type = new TypeToken<List<ICartItem>>() {}.getType();
        String cartItemsString = gson.toJson(cartItems, type);
        this.cartItemsjson = cartItemsString;
    }

    /**
     * Stores the text as given, with no parsing, so errors surface only in getCartItemsList.
     */
    public void setCartItemsjson(String cartItemsjson) {
        this.cartItemsjson = cartItemsjson;
    }

    public String getCartItemsjson() {
        return cartItemsjson;
    }

    /**
     * Builds a fresh Gson on each call; an empty string yields null, and invalid JSON throws a
     * Gson exception to the caller.
     */
    public List<ICartItem> getCartItemsList() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(ICartItem.class, new InterfaceAdapter());
        Gson gson = gsonBuilder.create();
        Type type = new TypeToken<List<ICartItem>>() {}.getType();
        return gson.fromJson(cartItemsjson, type);
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public double getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(double netAmount) {
        this.netAmount = netAmount;
    }

    public double getDeliveryCharges() {
        return deliveryCharges;
    }

    public void setDeliveryCharges(double deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public int getGeneralDiscountType() {
        return generalDiscountType;
    }

    public void setGeneralDiscountType(int generalDiscountType) {
        this.generalDiscountType = generalDiscountType;
    }

    public double getGeneralDiscountValue() {
        return generalDiscountValue;
    }

    public void setGeneralDiscountValue(double generalDiscountValue) {
        this.generalDiscountValue = generalDiscountValue;
    }

    public int getBillNo() {
        return billNo;
    }

    public void setBillNo(int billNo) {
        this.billNo = billNo;
    }


    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract the Parcel constructor reads against: strings, then ints,
        // then doubles, exactly as listed.
        dest.writeString(id);
        dest.writeString(contactNo);
        dest.writeInt(billNo);
        dest.writeString(cartItemsjson);
        dest.writeString(productIdjson);
        dest.writeInt(merchantId);
        dest.writeInt(userId);
        dest.writeInt(updated_at);
        dest.writeInt(created_at);
        dest.writeDouble(netAmount);
        dest.writeDouble(deliveryCharges);
        dest.writeInt(generalDiscountType);
        dest.writeDouble(generalDiscountValue);
    }

    /**
     * Collects column-style values under keys named after the fields; only the keys actually set
     * appear in the result.
     */
    public static final class Builder {

        /**
         * build returns this same instance rather than a copy, so calls made after build still
         * change the ContentValues already handed out.
         */
        private final ContentValues values;

        public Builder() {
            values = new ContentValues();
        }

        public Builder id(String value) {
            // A repeated call for the same key replaces the earlier value.
            values.put("id", value);
            return this;
        }

        public Builder merchantId(int value) {
            values.put("merchantId", value);
            return this;
        }

        public Builder userId(int value) {
            values.put("userId", value);
            return this;
        }

        public Builder updatedAt(int value) {
            values.put("updated_at", value);
            return this;
        }

        public Builder createdAt(int value) {
            values.put("created_at", value);
            return this;
        }

        public Builder contactNo(String value) {
            values.put("contactNo", value);
            return this;
        }

        public Builder cartItemsjson(String value) {
            values.put("cartItemsjson", value);
            return this;
        }

        public Builder productIdjson(String value) {
            values.put("productIdjson", value);
            return this;
        }

        public Builder netAmount(double value) {
            values.put("netAmount", value);
            return this;
        }

        public Builder deliveryCharges(double value) {
            values.put("deliveryCharges", value);
            return this;
        }

        public Builder generalDiscountType(int value) {
            values.put("generalDiscountType", value);
            return this;
        }

        public Builder generalDiscountValue(double value) {
            values.put("generalDiscountValue", value);
            return this;
        }

        public Builder billNo(int value) {
            values.put("billNo", value);
            return this;
        }

        /**
         * No defaults are filled in, so an unset field is absent rather than zero or empty.
         */
        public ContentValues build() {
            return values;
        }
    }


}
