/*
 * Holds one invoice with its line items and carries it between Android components as a Parcelable.
 * Only ten string fields, the value val and the itms list go into a parcel. The fields uid,
 * organizationId, gstId, gstin and those from ecommerceOperatorGstin to gstInvoiceValue are not
 * written, so they come back at their defaults after unparcelling. The private Parcel constructor
 * reads in exactly the order writeToParcel writes.
 */
package com.valredex.payments.gst.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GSTInvoice implements Parcelable {

    private String uid;
    private String flag;
    private String chksum;
    private String organizationId;
    private String gstId;
    private String gstin;
    private String inum;
    private String idt;
    /**
     * Parcelled as a double right after etin and reached through getInvoiceValue and
     * setInvoiceValue.
     */
    private double val;
    private List<GSTItem> itms;
    private String pos;
    private String rchrg;
    private String prs;
    private String od_num;
    private String od_dt;
    private String etin;

    private String ecommerceOperatorGstin;
    private String gstInvoiceB2bType;
    private String gstInvoiceCustomerId;
    private String gstInvoiceDate;
    private String gstInvoiceNumber;
    private String gstInvoiceReverseCharge;
    private String gstInvoiceStateDigit;
    private String gstInvoiceSubType;
    private String gstInvoiceType;
    private double gstInvoiceValue;

    /**
     * Returns the list itself, not a copy, so changes through it show in this invoice. It is null
     * until set, and after unparcelling a null list.
     */
    public List<GSTItem> getGstItem() {
        return itms;
    }

    public void setGstItem(List<GSTItem> itms) {
        this.itms = itms;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getChecksum() {
        return chksum;
    }

    public void setChecksum(String chksum) {
        this.chksum = chksum;
    }

    public String getInvoiceNumber() {
        return inum;
    }

    public void setInvoiceNumber(String inum) {
        this.inum = inum;
    }

    public String getInvoiceDate() {
        return idt;
    }

    public void setInvoiceDate(String idt) {
        this.idt = idt;
    }

    public String getPlaceOfSupply() {
        return pos;
    }

    public void setPlaceOfSupply(String pos) {
        this.pos = pos;
    }

    public String getReverseCharge() {
        return rchrg;
    }

    public void setReverseCharge(String rchrg) {
        this.rchrg = rchrg;
    }

    public String getProvisionalAssessment() {
        return prs;
    }

    public void setProvisionalAssessment(String prs) {
        this.prs = prs;
    }

    public String getOderNumber() {
        return od_num;
    }

    public void setOderNumber(String od_num) {
        this.od_num = od_num;
    }

    public String getOrderDate() {
        return od_dt;
    }

    public void setOrderDate(String od_dt) {
        this.od_dt = od_dt;
    }

    public String getEcomOperator() {
        return etin;
    }

    public void setEcomOperator(String etin) {
        this.etin = etin;
    }

    public double getInvoiceValue() {
        return val;
    }

    public void setInvoiceValue(double val) {
        this.val = val;
    }

    public GSTInvoice() {

    }

    /**
     * Each read must match writeToParcel in type and position, since a Parcel carries no field
     * names. Two swapped string reads would silently exchange values, and a wrong type shifts
     * every later read.
     */
    private GSTInvoice(Parcel in) {
        flag = in.readString();
        chksum = in.readString();
        inum = in.readString();
        idt = in.readString();
        pos = in.readString();
        rchrg = in.readString();
        prs = in.readString();
        od_num = in.readString();
        od_dt = in.readString();
        etin = in.readString();
        val = in.readDouble();
        // A marker byte tells whether a list follows. 0x01 means it does; any other byte leaves
        // itms null, so a null list stays null rather than becoming empty.
        if (in.readByte() == 0x01) {
            itms = new ArrayList();
            // The GSTItem class loader is passed so readList can load that class while rebuilding
            // each element.
            in.readList(itms, GSTItem.class.getClassLoader());
        } else {
            itms = null;
        }

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(flag);
        dest.writeString(chksum);
        dest.writeString(inum);
        dest.writeString(idt);
        dest.writeString(pos);
        dest.writeString(rchrg);
        dest.writeString(prs);
        dest.writeString(od_num);
        dest.writeString(od_dt);
        dest.writeString(etin);
        dest.writeDouble(val);
        // The marker goes before the list so the reader can tell a null list from an empty one.
        if (itms == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(itms);
        }
    }

    public static final Parcelable.Creator<GSTInvoice> CREATOR = new Parcelable.Creator<GSTInvoice>() {
        @Override
        public GSTInvoice createFromParcel(Parcel in) {
            return new GSTInvoice(in);
        }

        @Override
        public GSTInvoice[] newArray(int size) {
            return new GSTInvoice[size];
        }
    };

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
