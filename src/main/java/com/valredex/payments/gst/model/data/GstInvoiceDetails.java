/*
 * Holds a GST invoice header with its supplier, customer, dates, value and GstInvoiceItem lines.
 * It carries that header between Android components as a Parcelable and turns it into JSON text
 * through toString. The Parcel constructor reads every field in the order writeToParcel writes it,
 * with a marker byte before the item list so a null list stays null. New objects start with an
 * empty item list and a sub type of normal; an unparcelled object takes whatever values were
 * written, including null for either.
 */
package com.valredex.payments.gst.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class GstInvoiceDetails implements Parcelable {
    /**
     * The only int field, parcelled first with writeInt and readInt.
     */
    private int gstId;
    /**
     * Parcelled right after gstPurchaseInvoiceId, the reverse of the declaration order. Only the
     * two parcel methods need to agree; the declaration order does not matter.
     */
    private String gstSaleInvoiceId;
    private String gstPurchaseInvoiceId;
    private String organizationId;
    private String gstInvoiceSupplierName;
    private String gstInvoiceSupplierId;
    private String gstInvoiceSupplierGstin;
    private String gstInvoiceReverseCharge;
    private String ecommerceOperatorGstin;
    private String gstInvoiceStateDigit;
    private String gstInvoiceCustomerId;
    private String gstInvoiceCustomerGstin;
    private String gstInvoiceNumber;
    private String gstInvoiceDate;
    private double gstInvoiceValue;
    private String gstInvoiceReference;
    private String gstInvoiceDueDate;
    private String gstInvoiceCustomerName;
    /**
     * Starts empty so a new invoice can take items without a null check. The Parcel constructor
     * can replace it with null, and setGstInvoiceItems stores whatever list it is given.
     */
    private List<GstInvoiceItem> gstInvoiceItems = new ArrayList<>();
    private String gstInvoiceType;
    private String gstInvoiceB2bType;
    /**
     * Default for objects built with the public constructor. setGstInvoiceSubType and unparcelling
     * can replace it, including with null.
     */
    private String gstInvoiceSubType = "normal";

    public GstInvoiceDetails() {

    }

    /**
     * Types and positions here must mirror writeToParcel exactly. A read of the wrong type or at
     * the wrong place shifts every field after it, for example reading gstInvoiceValue with
     * readString.
     */
    private GstInvoiceDetails(Parcel in) {
        gstId = in.readInt();
        gstPurchaseInvoiceId = in.readString();
        gstSaleInvoiceId = in.readString();
        organizationId = in.readString();
        gstInvoiceReverseCharge = in.readString();
        ecommerceOperatorGstin = in.readString();
        gstInvoiceStateDigit = in.readString();
        gstInvoiceCustomerGstin = in.readString();
        gstInvoiceSupplierGstin = in.readString();
        gstInvoiceSupplierId = in.readString();
        gstInvoiceSupplierName = in.readString();
        gstInvoiceNumber = in.readString();
        gstInvoiceDate = in.readString();
        gstInvoiceValue = in.readDouble();
        gstInvoiceReference = in.readString();
        gstInvoiceDueDate = in.readString();
        gstInvoiceCustomerId = in.readString();
        gstInvoiceCustomerName = in.readString();
        // 0x01 means a list follows. Any other byte leaves the items null, matching a null list on
        // the writing side.
        if (in.readByte() == 0x01) {
            gstInvoiceItems = new ArrayList();
            // The GstInvoiceItem class loader is passed so readList can load that class while
            // rebuilding each element.
            in.readList(gstInvoiceItems, GstInvoiceItem.class.getClassLoader());
        } else {
            gstInvoiceItems = null;
        }
        // The three type strings come after the item list, so any change to how the list is
        // written also moves their positions.
        gstInvoiceType = in.readString();
        gstInvoiceB2bType = in.readString();
        gstInvoiceSubType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gstId);
        dest.writeString(gstPurchaseInvoiceId);
        dest.writeString(gstSaleInvoiceId);
        dest.writeString(organizationId);
        dest.writeString(gstInvoiceReverseCharge);
        dest.writeString(ecommerceOperatorGstin);
        dest.writeString(gstInvoiceStateDigit);
        dest.writeString(gstInvoiceCustomerGstin);
        dest.writeString(gstInvoiceSupplierGstin);
        dest.writeString(gstInvoiceSupplierId);
        dest.writeString(gstInvoiceSupplierName);
        dest.writeString(gstInvoiceNumber);
        dest.writeString(gstInvoiceDate);
        dest.writeDouble(gstInvoiceValue);
        dest.writeString(gstInvoiceReference);
        dest.writeString(gstInvoiceDueDate);
        dest.writeString(gstInvoiceCustomerId);
        dest.writeString(gstInvoiceCustomerName);
        // A null list writes only the 0x00 marker. An empty list writes 0x01 followed by an empty
        // list, so the two stay distinct after a round trip.
        if (gstInvoiceItems == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(gstInvoiceItems);
        }
        dest.writeString(gstInvoiceType);
        dest.writeString(gstInvoiceB2bType);
        dest.writeString(gstInvoiceSubType);
    }

    public String getGstSaleInvoiceId() {
        return gstSaleInvoiceId;
    }

    public void setGstSaleInvoiceId(String gstSaleInvoiceId) {
        this.gstSaleInvoiceId = gstSaleInvoiceId;
    }

    public String getGstPurchaseInvoiceId() {
        return gstPurchaseInvoiceId;
    }

    public void setGstPurchaseInvoiceId(String gstPurchaseInvoiceId) {
        this.gstPurchaseInvoiceId = gstPurchaseInvoiceId;
    }

    public String getGstInvoiceSupplierName() {
        return gstInvoiceSupplierName;
    }

    public void setGstInvoiceSupplierName(String gstInvoiceSupplierName) {
        this.gstInvoiceSupplierName = gstInvoiceSupplierName;
    }

    public String getGstInvoiceSupplierId() {
        return gstInvoiceSupplierId;
    }

    public void setGstInvoiceSupplierId(String gstInvoiceSupplierId) {
        this.gstInvoiceSupplierId = gstInvoiceSupplierId;
    }

    public String getGstInvoiceSupplierGstin() {
        return gstInvoiceSupplierGstin;
    }

    public void setGstInvoiceSupplierGstin(String gstInvoiceSupplierGstin) {
        this.gstInvoiceSupplierGstin = gstInvoiceSupplierGstin;
    }

    public String getGstInvoiceStateDigit() {
        return gstInvoiceStateDigit;
    }

    public void setGstInvoiceStateDigit(String gstInvoiceStateDigit) {
        this.gstInvoiceStateDigit = gstInvoiceStateDigit;
    }

    public String getEcommerceOperatorGstin() {
        return ecommerceOperatorGstin;
    }

    public void setEcommerceOperatorGstin(String ecommerceOperatorGstin) {
        this.ecommerceOperatorGstin = ecommerceOperatorGstin;
    }

    public String getGstInvoiceReverseCharge() {
        return gstInvoiceReverseCharge;
    }

    public void setGstInvoiceReverseCharge(String gstInvoiceReverseCharge) {
        this.gstInvoiceReverseCharge = gstInvoiceReverseCharge;
    }

    public String getGstInvoiceCustomerId() {
        return gstInvoiceCustomerId;
    }

    public void setGstInvoiceCustomerId(String gstInvoiceCustomerId) {
        this.gstInvoiceCustomerId = gstInvoiceCustomerId;
    }

    public int getGstId() {
        return gstId;
    }

    public void setGstId(int gstId) {
        this.gstId = gstId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getGstInvoiceCustomerGstin() {
        return gstInvoiceCustomerGstin;
    }

    public void setGstInvoiceCustomerGstin(String gstInvoiceCustomerGstin) {
        this.gstInvoiceCustomerGstin = gstInvoiceCustomerGstin;
    }

    public String getGstInvoiceNumber() {
        return gstInvoiceNumber;
    }

    public void setGstInvoiceNumber(String gstInvoiceNumber) {
        this.gstInvoiceNumber = gstInvoiceNumber;
    }

    public String getGstInvoiceDate() {
        return gstInvoiceDate;
    }

    public void setGstInvoiceDate(String gstInvoiceDate) {
        this.gstInvoiceDate = gstInvoiceDate;
    }

    public double getGstInvoiceValue() {
        return gstInvoiceValue;
    }

    public void setGstInvoiceValue(double gstInvoiceValue) {
        this.gstInvoiceValue = gstInvoiceValue;
    }

    public String getGstInvoiceReference() {
        return gstInvoiceReference;
    }

    public void setGstInvoiceReference(String gstInvoiceReference) {
        this.gstInvoiceReference = gstInvoiceReference;
    }

    public String getGstInvoiceDueDate() {
        return gstInvoiceDueDate;
    }

    public void setGstInvoiceDueDate(String gstInvoiceDueDate) {
        this.gstInvoiceDueDate = gstInvoiceDueDate;
    }

    public String getGstInvoiceCustomerName() {
        return gstInvoiceCustomerName;
    }

    public void setGstInvoiceCustomerName(String gstInvoiceCustomerName) {
        this.gstInvoiceCustomerName = gstInvoiceCustomerName;
    }

    /**
     * Returns the stored list itself, so callers that add items change this invoice. It may be
     * null after unparcelling or after a null was set.
     */
    public List<GstInvoiceItem> getGstInvoiceItems() {
        return gstInvoiceItems;
    }

    public void setGstInvoiceItems(List<GstInvoiceItem> gstInvoiceItems) {
        this.gstInvoiceItems = gstInvoiceItems;
    }

    public String getGstInvoiceType() {
        return gstInvoiceType;
    }

    public void setGstInvoiceType(String gstInvoiceType) {
        this.gstInvoiceType = gstInvoiceType;
    }

    public String getGstInvoiceB2bType() {
        return gstInvoiceB2bType;
    }

    public void setGstInvoiceB2bType(String gstInvoiceB2bType) {
        this.gstInvoiceB2bType = gstInvoiceB2bType;
    }

    public String getGstInvoiceSubType() {
        return gstInvoiceSubType;
    }

    public void setGstInvoiceSubType(String gstInvoiceSubType) {
        this.gstInvoiceSubType = gstInvoiceSubType;
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<GstInvoiceDetails> CREATOR = new Parcelable.Creator<GstInvoiceDetails>() {
        @Override
        public GstInvoiceDetails createFromParcel(Parcel in) {
            return new GstInvoiceDetails(in);
        }

        @Override
        public GstInvoiceDetails[] newArray(int size) {
            return new GstInvoiceDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Serialises the whole object, items included, with a new Gson and then deletes every
     * occurrence of the four letters null from the text.
     */
    @Override
    public String toString(){
        Gson gson = new Gson();
        // Gson leaves out null fields by default, so the JSON holds only fields with values. For
        // example, an invoice with only gstId 3 set gives
        // {"gstId":3,"gstInvoiceValue":0.0,"gstInvoiceItems":[],"gstInvoiceSubType":"normal"}.
        String jsonValidInvoice = gson.toJson(this);
        // replaceAll takes a regular expression, here plain letters, and scans the whole text, so
        // the letters are removed inside string values too. The match is case sensitive, so
        // Nullify stays as it is, while annulled becomes aned.
        jsonValidInvoice = jsonValidInvoice.replaceAll("null", "");
        return jsonValidInvoice;
    }

}
