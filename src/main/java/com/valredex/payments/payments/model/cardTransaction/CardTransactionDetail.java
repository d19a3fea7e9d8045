/*
 * Holds the result of one card transaction and turns it into JSON for sending. It is filled either
 * from a key/value map or through setters. The map constructor copies only an error code when the
 * status is TRANSACTION_FAILED, and the card fields otherwise. requestParameterForFD and
 * requestParameterForRennetix each build a JsonObject from their own set of fields, while toString
 * serializes every field with Gson.
 */
package com.valredex.payments.payments.model.cardTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class CardTransactionDetail {

    /**
     * apprCode goes into the Rennetix JSON and authCode into the FD JSON; the map constructor
     * fills neither.
     */
    private String apprCode;
    private String authCode;
    private String mid;
    private String tid;
    private String hid;
    private String saltKey ;
    private String deviceProcessorId ;
    private int transactionStatusId;
    private String invoiceNumber;
    private String deviceSerialNumber;
    private String appId;
    private String errorMessage;
    /**
     * username and password are set only through setters and are sent only by
     * requestParameterForRennetix and toString.
     */
    private String username;
    private String password;
    /**
     * The fields from RRN down to TVR are filled by the map constructor's success branch, or by
     * setters.
     */
    private String RRN;
    private String AID;
    private String batchNumber;
    private String maskedPAN;
    private String signature;
    private String cardType;
    private String cardLabel;
    private String cardHolderName;
    private String tdate;
    private String ttime;
    private String emvTag;
    private String TVR;
    private String TSI;
    private String TC;
    /**
     * Filled only by the map constructor's failed branch, from the "Response_Code" entry.
     */
    private String errorCode;
    /**
     * Set only by setDeviceId, and sent by requestParameterForFD but not by
     * requestParameterForRennetix.
     */
    private String deviceId;
    private String rennetixMerchantId;
    private String appKey;

    public String getPassword() {
        return password;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getRennetixMerchantId() {
        return rennetixMerchantId;
    }

    public void setRennetixMerchantId(String rennetixMerchantId) {
        this.rennetixMerchantId = rennetixMerchantId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getSaltKey() {
        return saltKey;
    }

    public void setSaltKey(String saltKey) {
        this.saltKey = saltKey;
    }

    public String getDeviceProcessorId() {
        return deviceProcessorId;
    }

    public void setDeviceProcessorId(String deviceProcessorId) {
        this.deviceProcessorId = deviceProcessorId;
    }

    /**
     * hashMap must be non-null for every status, since both branches read it. Any status other
     * than TRANSACTION_FAILED takes the success branch, not only TRANSACTION_APPROVED, and keys
     * missing from the map leave their fields null.
     */
    public CardTransactionDetail(HashMap<String,String> hashMap,int transactionStatus){
        this.transactionStatusId = transactionStatus;
        if(transactionStatus == TRANSACTION_FAILED){
            // On failure only the error code is copied; the RRN, card, date and time fields stay
            // null.
            errorCode = hashMap.get("Response_Code");

        }else {
            this.RRN = hashMap.get("RRN");
            this.AID = hashMap.get("AID");
            this.batchNumber = hashMap.get("Batch_No");
            this.cardHolderName = hashMap.get("CardHolder_Name");
            // endsWith ensures that lastIndexOf points at the final character, so exactly one
            // trailing backslash is cut.
            if(cardHolderName != null && cardHolderName.endsWith("\\")){
                cardHolderName = cardHolderName.substring(0, cardHolderName.lastIndexOf("\\"));
            }
            // The backslash is checked before the slash. So "NAME/\" loses both and becomes
            // "NAME", while "NAME\/" loses only the slash and keeps "NAME\".
            if(cardHolderName != null && cardHolderName.endsWith("/")){
                cardHolderName = cardHolderName.substring(0, cardHolderName.lastIndexOf("/"));
            }

            this.cardLabel = hashMap.get("Card_Label");
            this.cardType = hashMap.get("Card_Type");
            this.tdate = hashMap.get("Tran_Date");
            this.emvTag = hashMap.get("Tag_Values");
            this.maskedPAN = hashMap.get("Masked_Pan");
            this.invoiceNumber = hashMap.get("Invoice_No");
            this.TC = hashMap.get("TC");
            this.ttime = hashMap.get("Tran_Time");
            this.TSI = hashMap.get("TSI");
            this.TVR = hashMap.get("TVR");

        }
    }

    /**
     * Sets only the status; every other field stays null until a setter fills it.
     */
    public CardTransactionDetail(@TransactionStatus int transactionStatus) {
        this.transactionStatusId = transactionStatus;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getApprCode() {
        return apprCode;
    }

    public void setApprCode(String apprCode) {
        this.apprCode = apprCode;
    }

    public String getEmvtag() {
        return emvTag;
    }

    public void setEmvtag(String emvtag) {
        this.emvTag = emvtag;
    }

    public String getCardtype() {
        return cardType;
    }

    public void setCardtype(String cardtype) {
        this.cardType = cardtype;
    }

    public String getRRN() {
        return RRN;
    }

    public void setRRN(String rrn) {
        this.RRN = rrn;
    }

    public String getCardLabel() {
        return cardLabel;
    }

    public void setCardLabel(String cardLabel) {
        this.cardLabel = cardLabel;
    }

    public String getTVR() {
        return TVR;
    }

    public void setTVR(String TVR) {
        this.TVR = TVR;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getBatchNo() {
        return batchNumber;
    }

    public void setBatchNo(String batchNo) {
        this.batchNumber = batchNo;
    }

    public String getTSI() {
        return TSI;
    }

    public void setTSI(String TSI) {
        this.TSI = TSI;
    }

    public String getTC() {
        return TC;
    }

    public void setTC(String TC) {
        this.TC = TC;
    }

    public String getAID() {
        return AID;
    }

    public void setAID(String AID) {
        this.AID = AID;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getTtime() {
        return ttime;
    }

    public void setTtime(String ttime) {
        this.ttime = ttime;
    }

    public void setSignature(String signature) {
    }

    public String getSignature() {
        return signature;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
    }

    public String getMaskedPAN() {
        return maskedPAN;
    }

    public void setMaskedPAN(String maskedPAN) {
        this.maskedPAN = maskedPAN;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * With SOURCE retention the compiler drops this marker, so it does not limit the int at run
     * time; the map constructor tests only for TRANSACTION_FAILED.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TransactionStatus{}
    public static final int TRANSACTION_FAILED = 6;
    public static final int TRANSACTION_APPROVED = 2;

    /**
     * Returns the status stored by a constructor or by setTransactionStatus, for example 6 after a
     * failed map result.
     */
    public int getTransactionStatus() {
        return transactionStatusId;
    }

    /**
     * Replaces only the status. The map fields are not read again, so changing a failed status to
     * approved leaves the card fields null.
     */
    public void setTransactionStatus(int transactionStatus) {
        this.transactionStatusId = transactionStatus;
    }

    /**
     * Builds a flat JSON object from the listed fields in this insertion order. RRN, AID, card
     * type and the EMV values are not included, so those reach the receiver only through
     * requestParameterForRennetix or toString.
     */
    public String requestParameterForFD(){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("saltKey",saltKey);
        jsonObject.addProperty("hid",hid);
        jsonObject.addProperty("tid",tid);
        jsonObject.addProperty("mid",mid);
        jsonObject.addProperty("appId",appId);
        jsonObject.addProperty("deviceProcessorId",deviceProcessorId);
        jsonObject.addProperty("deviceSerialNumber",deviceSerialNumber);
        jsonObject.addProperty("authCode",authCode);
        jsonObject.addProperty("maskedPAN",maskedPAN);
        jsonObject.addProperty("invoiceNumber",invoiceNumber);
        jsonObject.addProperty("errorCode",errorCode);
        jsonObject.addProperty("errorMessage",errorMessage);
        jsonObject.addProperty("cardHolderName",cardHolderName);
        jsonObject.addProperty("deviceId",deviceId);
        // Both constructors set the int status, so it is always present as a JSON number.
        jsonObject.addProperty("transactionStatusId",transactionStatusId);

        return jsonObject.toString();
    }
    /**
     * Unlike requestParameterForFD, this carries the credentials, appKey and rennetixMerchantId
     * together with the card result fields copied from the map. It leaves out hid, authCode and
     * deviceId.
     */
    public String requestParameterForRennetix(){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appKey",appKey);
        jsonObject.addProperty("username",username);
        jsonObject.addProperty("tid",tid);
        jsonObject.addProperty("mid",mid);
        jsonObject.addProperty("appId",appId);
        jsonObject.addProperty("deviceProcessorId",deviceProcessorId);
        jsonObject.addProperty("deviceSerialNumber",deviceSerialNumber);
        jsonObject.addProperty("apprCode",apprCode);
        jsonObject.addProperty("maskedPAN",maskedPAN);
        jsonObject.addProperty("invoiceNumber",invoiceNumber);
        jsonObject.addProperty("errorCode",errorCode);
        jsonObject.addProperty("saltKey",saltKey);
        jsonObject.addProperty("rennetixMerchantId",rennetixMerchantId);
        jsonObject.addProperty("errorMessage",errorMessage);
        jsonObject.addProperty("password",password);
        jsonObject.addProperty("cardHolderName",cardHolderName);
        jsonObject.addProperty("cardType",cardType);
        jsonObject.addProperty("RRN",RRN);
        jsonObject.addProperty("TSI",TSI);
        jsonObject.addProperty("TVR",TVR);
        // A second addProperty with the same key replaces the first value, so RRN appears once in
        // the output, holding the same value.
        jsonObject.addProperty("RRN",RRN);
        jsonObject.addProperty("AID",AID);
        jsonObject.addProperty("ttime",ttime);
        jsonObject.addProperty("tdate",tdate);
        jsonObject.addProperty("transactionStatusId",transactionStatusId);
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        // Gson leaves null fields out by default. replaceAll then deletes the letters "null"
        // wherever they occur in the text, inside values too, so a value "annulled" would come out
        // as "aned".
        return new Gson().toJson(this).replaceAll("null","");
    }
}
