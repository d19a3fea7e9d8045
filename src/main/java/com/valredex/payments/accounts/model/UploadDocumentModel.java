/*
 * Carries one document's upload details (merchant, document types, local file path, file type,
 * link, name, id and two status codes) as a plain mutable bean that can cross Android component
 * boundaries as a Parcelable. Callers fill it through the setters. writeToParcel and the Parcel
 * constructor turn it into a flat stream and back, which is how a list of these reaches the
 * background upload job.
 */
package com.valredex.payments.accounts.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadDocumentModel implements Parcelable {

    private int merchantId;
    private String authKey;
    private String documentMainType;
    private String documentSubType;
    /**
     * Local filesystem path; the upload job builds a File from it and decodes it as an image, so
     * it must name a readable image file.
     */
    private String documentPath;
    private String documentFileType;
    private String documentLink;
    private String documentName;
    private int documentId;
    private int status;
    private int verificationStatus;

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }


    public UploadDocumentModel() {

    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public String getDocumentMainType() {
        return documentMainType;
    }

    public void setDocumentMainType(String documentMainType) {
        this.documentMainType = documentMainType;
    }

    public String getDocumentSubType() {
        return documentSubType;
    }

    public void setDocumentSubType(String documentSubType) {
        this.documentSubType = documentSubType;
    }

    public String getDocumentPath() {
        return documentPath;
    }

    public void setDocumentPath(String documentPath) {
        this.documentPath = documentPath;
    }

    public String getDocumentFileType() {
        return documentFileType;
    }

    public void setDocumentFileType(String documentFileType) {
        this.documentFileType = documentFileType;
    }

    public String getDocumentLink() {
        return documentLink;
    }

    public void setDocumentLink(String documentLink) {
        this.documentLink = documentLink;
    }

    public int getDocumentId() {
        return documentId;
    }

    public void setDocumentId(int documentId) {
        this.documentId = documentId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getVerificationStatus() {
        return verificationStatus;
    }

    public void setVerificationStatus(int verificationStatus) {
        this.verificationStatus = verificationStatus;
    }

    /**
     * Returns 0 because the parcel carries only strings and ints, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order that is not the declaration order. The Parcel
     * constructor must read them in exactly this sequence and with matching types, or every later
     * field is misread. Any field added here has to be added at the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.authKey);
        dest.writeString(this.documentMainType);
        dest.writeString(this.documentSubType);
        dest.writeString(this.documentPath);
        dest.writeString(this.documentFileType);
        dest.writeString(this.documentLink);
        dest.writeInt(this.documentId);
        dest.writeInt(this.status);
        dest.writeInt(this.verificationStatus);
        dest.writeString(this.documentName);
        dest.writeInt(this.merchantId);
    }

    /**
     * Mirror of writeToParcel: reads the same eleven values in the same order, ending with
     * documentName then merchantId.
     */
    protected UploadDocumentModel(Parcel in) {
        this.authKey = in.readString();
        this.documentMainType = in.readString();
        this.documentSubType = in.readString();
        this.documentPath = in.readString();
        this.documentFileType = in.readString();
        this.documentLink = in.readString();
        this.documentId = in.readInt();
        this.status = in.readInt();
        this.verificationStatus = in.readInt();
        this.documentName = in.readString();
        this.merchantId =  in.readInt();
    }

    /**
     * Lets Parcel and Intent extras such as getParcelableArrayListExtra rebuild instances and
     * arrays of this type; the field must stay public static and named CREATOR for the framework
     * to find it.
     */
    public static final Parcelable.Creator<UploadDocumentModel> CREATOR = new Parcelable.Creator<UploadDocumentModel>() {
        @Override
        public UploadDocumentModel createFromParcel(Parcel source) {
            return new UploadDocumentModel(source);
        }

        @Override
        public UploadDocumentModel[] newArray(int size) {
            return new UploadDocumentModel[size];
        }
    };
}
