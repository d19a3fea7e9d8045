/*
 * Carries one linked GST account (ids, trade name, user name, gstin and primary contact details)
 * so it can be passed between Android components as a Parcelable. The parcel constructor and
 * writeToParcel must handle the fields in the same order. Android uses CREATOR to rebuild
 * instances from a Parcel.
 */
package com.valredex.payments.gst.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class UserGSTAccountDetails implements Parcelable {
    private int gstId;
    private int organizationId;
    private String tradeName;
    private String gstUserName;
    private String gstin;
    private String primaryContactEmail;
    private String primaryContactMobile;

    public UserGSTAccountDetails() {
    }

    /**
     * Reads in the exact order writeToParcel writes: two ints, then gstUserName, tradeName, gstin,
     * email and mobile. This differs from the field declaration order, and swapping any two reads
     * would silently put values into the wrong fields.
     */
    private UserGSTAccountDetails(Parcel in) {
        gstId = in.readInt();
        organizationId = in.readInt();
        gstUserName = in.readString();
        tradeName = in.readString();
        gstin = in.readString();
        primaryContactEmail = in.readString();
        primaryContactMobile = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gstId);
        dest.writeInt(organizationId);
        dest.writeString(gstUserName);
        dest.writeString(tradeName);
        dest.writeString(gstin);
        dest.writeString(primaryContactEmail);
        dest.writeString(primaryContactMobile);
    }

    public static final Creator<UserGSTAccountDetails> CREATOR = new Creator<UserGSTAccountDetails>() {
        @Override
        public UserGSTAccountDetails createFromParcel(Parcel in) {
            return new UserGSTAccountDetails(in);
        }

        @Override
        public UserGSTAccountDetails[] newArray(int size) {
            return new UserGSTAccountDetails[size];
        }
    };

    public String getGstUserName() {
        return gstUserName;
    }

    public void setGstUserName(String gstUserName) {
        this.gstUserName = gstUserName;
    }

    public int getGstId() {
        return gstId;
    }

    public void setGstId(int gstId) {
        this.gstId = gstId;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    /**
     * Reads and writes the gstin field, which the interactor fills from the gstin key of the
     * server reply.
     */
    public String getProvisionalGstId() {
        return gstin;
    }

    public void setProvisionalGstId(String provisionalGstId) {
        this.gstin = provisionalGstId;
    }

    public String getPrimaryContactEmail() {
        return primaryContactEmail;
    }

    public void setPrimaryContactEmail(String primaryContactEmail) {
        this.primaryContactEmail = primaryContactEmail;
    }

    public String getPrimaryContactMobile() {
        return primaryContactMobile;
    }

    public void setPrimaryContactMobile(String primaryContactMobile) {
        this.primaryContactMobile = primaryContactMobile;
    }
}
