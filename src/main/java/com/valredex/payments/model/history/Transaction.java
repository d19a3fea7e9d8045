/*
 * Holds one card or payment transaction as a mutable bean and turns it into JSON text in several
 * fixed shapes. Fields are filled through setters or through setCardTransactionDetails, which
 * reads a string map of terminal results. Each requestParameterFor method then builds a fresh
 * JsonObject from its own subset of fields under fixed key names and returns its text. toString
 * instead serializes every non-transient field through Gson reflection, minus three credential
 * keys. No method checks that fields were set first, so unset strings are read as null, numbers as
 * zero and flags as false.
 */
package com.valredex.payments.model.history;

import com.valredex.payments.utility.PaymentConstants;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * Not thread-safe: every field is plain mutable state, and setCardTransactionDetails rewrites many
 * of them in one call without synchronization.
 */
public class Transaction {

    /**
     * This String id is separate from the int paymentId. No request builder writes either field,
     * so both leave the object only through toString.
     */
    private String transactionId;
    private int paymentId;
    private String deviceId;
    private String authCode;
    /**
     * The FD, Rennetix and MRL builders send this value under the key deviceProcessorId, not
     * processorId. It stays 0 when never set.
     */
    private int processorId;
    private String tid;
    private String mid;
    private String maskedPAN;
    private String invoiceNumber;
    private String apprCode;
    private String batchNumber;
    private String cardHolderName;
    private String emvTag;
    private String username;
    /**
     * toString drops this key by matching the field name, but the Rennetix, MRL and BijliPay
     * bodies add it explicitly.
     */
    private String password;
    private String saltKey;
    /**
     * Gson uses field names verbatim, so these upper-case names appear as upper-case keys in
     * toString, matching the keys the builders write by hand.
     */
    private String TC;
    private String TVR;
    private String TSI;
    private String RRN;
    private String AID;
    private String appId;
    private String hid;
    private String ttime;
    private String tdate;
    private String deviceSerialNumber;
    private String errorCode;
    private String errorMessage;
    /**
     * Every builder sends this value. setCardTransactionDetails overwrites it before branching on
     * it.
     */
    private int transactionStatusId;
    private int transactionTypeId;
    private int transactionCurrencyId;
    /**
     * No builder sends the amount, currency or type id, so they appear only in toString output,
     * with the amount printed as a JSON double.
     */
    private double transactionAmount;
    private String bijliPayTransactionId;
    /**
     * The field keeps its is prefix, so Gson emits the key isTransactionReversible, the same key
     * the BijliPay builder writes. The accessor pair is named isTransactionReversible and
     * setTransactionReversible.
     */
    private boolean isTransactionReversible;
    private boolean isTransactionRefundable;
    private String GUWID;
    private String posEntryMode;
    private String bijlipayMerchantTid;
    private String cardLabel;
    private String appKey;
    private String cardType;
    public String getErrorCode() {
        return errorCode;
    }


    /**
     * Because the field is transient, Gson reflection skips it and toString never shows it.
     * requestParameterForBijliPay still adds it by hand.
     */
    private transient  String signature;
    private String rennetixMerchantId;
    private String PayerVA;

    private String PayerMobile;
    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPayerVA() {
        return PayerVA;
    }

    public void setPayerVA(String payerVA) {
        PayerVA = payerVA;
    }

    public String getPayerName() {
        return PayerName;
    }

    public void setPayerName(String payerName) {
        PayerName = payerName;
    }

    public String getPayerMobile() {
        return PayerMobile;
    }

    public void setPayerMobile(String payerMobile) {
        PayerMobile = payerMobile;
    }

    private String PayerName;


    public String getRennetixMerchantId() {
        return rennetixMerchantId;
    }

    public void setRennetixMerchantId(String rennetixMerchantId) {
        this.rennetixMerchantId = rennetixMerchantId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public int getProcessorId() {
          return processorId;
    }
    public void setProcessorId(int processorId) {
        this.processorId = processorId;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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


    /**
     * This field is separate from cardType and differs only in letter case.
     * setCardTransactionDetails and every builder use cardType, so this field is reachable only
     * through its own accessors and toString, which can therefore show both keys.
     */
    private String cardtype;

    public String getCardtype() {
        return cardtype;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    public String getRRN() {
        return RRN;
    }

    public void setRRN(String RRN) {
        this.RRN = RRN;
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



    public String getMaskedPAN() {
        return maskedPAN;
    }

    public void setMaskedPAN(String maskedPAN) {
        this.maskedPAN = maskedPAN;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }


    public String getEmvTag() {
        return emvTag;
    }

    public void setEmvTag(String emvTag) {
        this.emvTag = emvTag;
    }



    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public int getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(int paymentId) {
        this.paymentId = paymentId;
    }

    public int getTransactionTypeId() {
        return transactionTypeId;
    }

    public void setTransactionTypeId(int transactionTypeId) {
        this.transactionTypeId = transactionTypeId;
    }

    public int getTransactionStatusId() {
        return transactionStatusId;
    }

    public void setTransactionStatusId(int transactionStatusId) {
        this.transactionStatusId = transactionStatusId;
    }

    public int getTransactionCurrencyId() {
        return transactionCurrencyId;
    }

    public void setTransactionCurrencyId(int transactionCurrencyId) {
        this.transactionCurrencyId = transactionCurrencyId;
    }

    public double getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(double transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public String getBijliPayTransactionId() {
        return bijliPayTransactionId;
    }

    public void setBijliPayTransactionId(String bijliPayTransactionId) {
        this.bijliPayTransactionId = bijliPayTransactionId;
    }

    public boolean isTransactionReversible() {
        return isTransactionReversible;
    }

    public void setTransactionReversible(boolean transactionReversible) {
        isTransactionReversible = transactionReversible;
    }

    public boolean isTransactionRefundable() {
        return isTransactionRefundable;
    }

    public void setTransactionRefundable(boolean transactionRefundable) {
        isTransactionRefundable = transactionRefundable;
    }

    public String getGUWID() {
        return GUWID;
    }

    public void setGUWID(String GUWID) {
        this.GUWID = GUWID;
    }

    public String getPosEntryMode() {
        return posEntryMode;
    }

    public void setPosEntryMode(String posEntryMode) {
        this.posEntryMode = posEntryMode;
    }

    public String getBijlipayMerchantTid() {
        return bijlipayMerchantTid;
    }

    public void setBijlipayMerchantTid(String bijlipayMerchantTid) {
        this.bijlipayMerchantTid = bijlipayMerchantTid;
    }
    private String transactionType;
    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

/**
 * Serializes the whole object, then deletes the password, saltKey and appKey keys. Renaming any of
 * those three fields would stop its removal here, because the removal matches the field name.
 */
@Override
    public String toString() {
        Gson gson = new Gson();
        // Gson's reflective tree includes every non-transient field, among them private ones with
        // no getter such as cardtype.
        JsonObject json = gson.toJsonTree(this).getAsJsonObject();
        json.remove("password");
        json.remove("saltKey");
        json.remove("appKey");
        // replaceAll deletes every occurrence of the four letters null anywhere in the output
        // text, including inside string values. A value such as "nullx" would print as "x".
        return gson.toJson(json).replaceAll("null","");
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
    /**
     * Builds the FD body of 15 keys. It is the only builder that sends hid, and it uses authCode
     * where the Rennetix and MRL bodies use apprCode. Each call makes a new JsonObject, so
     * repeated calls reflect the current field values.
     */
    public  String requestParameterForFD() {
        JsonObject requestParameter = new JsonObject();
        requestParameter.addProperty("saltKey", saltKey);
        requestParameter.addProperty("hid", hid);
        requestParameter.addProperty("tid", tid);
        requestParameter.addProperty("mid", mid);
        requestParameter.addProperty("appId", appId);
        requestParameter.addProperty("deviceProcessorId", processorId);
        requestParameter.addProperty("deviceSerialNumber", deviceSerialNumber);
        requestParameter.addProperty("authCode", authCode);
        requestParameter.addProperty("maskedPAN", maskedPAN);
        requestParameter.addProperty("invoiceNumber", invoiceNumber);
        requestParameter.addProperty("errorCode", errorCode);
        requestParameter.addProperty("errorMessage", errorMessage);
        requestParameter.addProperty("cardHolderName", cardHolderName);
        requestParameter.addProperty("deviceId", deviceId);
        requestParameter.addProperty("transactionStatusId", transactionStatusId);
        return requestParameter.toString();
    }

    /**
     * This body carries appKey, username, password, saltKey and rennetixMerchantId as well as the
     * card data. Keep the key spellings exactly as written, including upper-case "RRN", "TSI",
     * "TVR" and "AID".
     */
    public  String requestParameterForRennetix() {
        // Unlike the FD body, this body carries no deviceId or hid and sends apprCode instead of
        // authCode. The integer status and processor id go out as JSON numbers.
        JsonObject requestParameter = new JsonObject();
        requestParameter.addProperty("appKey", appKey);
        requestParameter.addProperty("username", username);
        requestParameter.addProperty("tid", tid);
        requestParameter.addProperty("mid", mid);
        requestParameter.addProperty("appId", appId);
        requestParameter.addProperty("deviceProcessorId", processorId);
        requestParameter.addProperty("deviceSerialNumber", deviceSerialNumber);
        requestParameter.addProperty("apprCode", apprCode);
        requestParameter.addProperty("maskedPAN", maskedPAN);
        requestParameter.addProperty("invoiceNumber", invoiceNumber);
        requestParameter.addProperty("errorCode", errorCode);
        requestParameter.addProperty("saltKey", saltKey);
        requestParameter.addProperty("rennetixMerchantId", rennetixMerchantId);
        requestParameter.addProperty("errorMessage", errorMessage);
        requestParameter.addProperty("password", password);
        requestParameter.addProperty("cardHolderName", cardHolderName);
        requestParameter.addProperty("cardType", cardType);
        requestParameter.addProperty("RRN", RRN);
        requestParameter.addProperty("TSI", TSI);
        requestParameter.addProperty("TVR", TVR);
        requestParameter.addProperty("AID", AID);
        requestParameter.addProperty("ttime", ttime);
        requestParameter.addProperty("tdate", tdate);
        requestParameter.addProperty("transactionStatusId", transactionStatusId);
        return requestParameter.toString();
    }
    /**
     * This body includes batchNumber, emvTag and TC, which the FD and Rennetix builders leave out.
     * The key order follows insertion order, but the receiver should only rely on the names.
     */
    public  String requestParameterForMRL() {
        // Authenticates with username and password rather than appKey, and sends no appId or
        // saltKey. It is the only builder that sends batchNumber.
        JsonObject requestParameter = new JsonObject();
        requestParameter.addProperty("username", username);
        requestParameter.addProperty("password", password);
        requestParameter.addProperty("deviceSerialNumber", deviceSerialNumber);
        requestParameter.addProperty("tid", tid);
        requestParameter.addProperty("mid", mid);
        requestParameter.addProperty("deviceId", deviceId);
        requestParameter.addProperty("deviceProcessorId", processorId);
        requestParameter.addProperty("apprCode", apprCode);
        requestParameter.addProperty("batchNumber", batchNumber);
        requestParameter.addProperty("maskedPAN", maskedPAN);
        requestParameter.addProperty("invoiceNumber", invoiceNumber);
        requestParameter.addProperty("errorCode", errorCode);
        requestParameter.addProperty("errorMessage", errorMessage);
        requestParameter.addProperty("cardLabel", cardLabel);
        requestParameter.addProperty("cardHolderName", cardHolderName);
        requestParameter.addProperty("cardType", cardType);
        requestParameter.addProperty("RRN", RRN);
        requestParameter.addProperty("TSI", TSI);
        requestParameter.addProperty("TVR", TVR);
        requestParameter.addProperty("TC", TC);
        requestParameter.addProperty("emvTag", emvTag);
        requestParameter.addProperty("AID", AID);
        requestParameter.addProperty("ttime", ttime);
        requestParameter.addProperty("tdate", tdate);
        requestParameter.addProperty("transactionStatusId", transactionStatusId);
        return requestParameter.toString();
    }

    /**
     * The only builder that sends bijliPayTransactionId, GUWID, posEntryMode, signature,
     * transactionType, bijlipayMerchantTid and the two boolean flags. It leaves out
     * deviceSerialNumber and processorId.
     */
    public String requestParameterForBijliPay() {
        JsonObject requestParameter = new JsonObject();
        requestParameter.addProperty("username", username);
        requestParameter.addProperty("password", password);
        requestParameter.addProperty("appId", appId);
        requestParameter.addProperty("tid", tid);
        requestParameter.addProperty("mid", mid);
        requestParameter.addProperty("apprCode", apprCode);
        requestParameter.addProperty("invoiceNumber", invoiceNumber);
        requestParameter.addProperty("errorCode", errorCode);
        requestParameter.addProperty("errorMessage", errorMessage);
        requestParameter.addProperty("cardHolderName", cardHolderName);
        requestParameter.addProperty("cardType", cardType);
        requestParameter.addProperty("RRN", RRN);
        requestParameter.addProperty("emvTag", emvTag);
        requestParameter.addProperty("TC", TC);
        requestParameter.addProperty("AID", AID);
        requestParameter.addProperty("authCode", authCode);
        requestParameter.addProperty("maskedPAN", maskedPAN);
        requestParameter.addProperty("deviceId", deviceId);
        requestParameter.addProperty("bijliPayTransactionId", bijliPayTransactionId);
        requestParameter.addProperty("GUWID", GUWID);
        requestParameter.addProperty("posEntryMode", posEntryMode);
        requestParameter.addProperty("signature", signature);
        // addProperty with a boolean writes a JSON true or false, so an unset flag goes out as
        // false rather than being left out.
        requestParameter.addProperty("isTransactionReversible", isTransactionReversible);
        requestParameter.addProperty("isTransactionRefundable", isTransactionRefundable);
        requestParameter.addProperty("transactionStatusId", transactionStatusId);
        requestParameter.addProperty("transactionType", transactionType);
        requestParameter.addProperty("cardLabel", cardLabel);
        requestParameter.addProperty("bijlipayMerchantTid", bijlipayMerchantTid);
        return requestParameter.toString();
    }

    /**
     * Copies terminal result data into this object and overwrites transactionStatusId first,
     * because the branch reads the new value. additionDetails must not be null, since both
     * branches call get on it.
     */
    public void setCardTransactionDetails(HashMap<String, String> additionDetails, int transactionStatus) {
        transactionStatusId = transactionStatus;
        // The status is compared with the numeric id of PaymentConstants FAILED, so any other
        // value, including 0, takes the success path below.
        if (transactionStatusId == PaymentConstants.TransactionStatus.FAILED.getTransactionStatusId()) {
            // On failure only errorCode changes; errorMessage and every card field keep their
            // earlier values. A missing Response_Code key sets errorCode to null.
            errorCode = additionDetails.get("Response_Code");
        } else {
            // HashMap.get returns null for an absent key, so each missing key here clears the
            // field it would have filled instead of keeping the earlier value.
            RRN = additionDetails.get("RRN");
            AID = additionDetails.get("AID");
            batchNumber = additionDetails.get("Batch_No");
            cardHolderName = additionDetails.get("CardHolder_Name");
            // strip a trailing separator left on the card holder name
            if (cardHolderName != null && cardHolderName.endsWith("\\"))
                cardHolderName = cardHolderName.substring(0, cardHolderName.lastIndexOf("\\"));
            // The backslash check runs before the slash check, so at most one of each is removed,
            // backslash first. "AB/\" becomes "AB/" and then "AB", while "AB\/" becomes only
            // "AB\". Since the name ends with the separator, lastIndexOf finds that last
            // character, and substring drops just that one character.
            if (cardHolderName != null && cardHolderName.endsWith("/"))
                cardHolderName = cardHolderName.substring(0, cardHolderName.lastIndexOf("/"));
            cardLabel = additionDetails.get("Card_Label");
            cardType = additionDetails.get("Card_Type");
            // Date and time are stored exactly as the map gives them, with no parsing. tdate and
            // ttime reach the Rennetix and MRL bodies unchanged.
            tdate = additionDetails.get("Tran_Date");
            // The whole Tag_Values string goes into emvTag as one value. Only the MRL and BijliPay
            // builders send it.
            emvTag = additionDetails.get("Tag_Values");
            maskedPAN = additionDetails.get("Masked_Pan");
            invoiceNumber = additionDetails.get("Invoice_No");
            TC = additionDetails.get("TC");
            ttime = additionDetails.get("Tran_Time");
            TSI = additionDetails.get("TSI");
            TVR = additionDetails.get("TVR");
        }
    }
}
