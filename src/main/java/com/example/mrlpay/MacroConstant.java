/*
 * Holds the string keys the app uses to name the values it passes around, plus shared process-wide
 * state and a helper that builds a TLS-enabled HTTP client. The key fields are instance fields, so
 * a MacroConstant object is needed to read them. isLIVEKEY and the pinpad handle are static and
 * shared by every caller. sslClient builds a TLSv1.2 context, wraps it in MySSLSocketFactory and
 * installs that factory for https on the caller's connection manager.
 */
package com.example.mrlpay;

import com.datecs.pinpad.Pinpad;

import javax.net.ssl.SSLContext;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

public class MacroConstant {


    /**
     * Static and not final, so any code can change it at run time and every reader sees the
     * change; it starts as true.
     */
    public static boolean isLIVEKEY = true;

    /**
     * Each key field holds a string, in most cases equal to the field's own name; where they
     * differ, the string value, not the field name, is what gets stored and looked up.
     */
    public String szIssuerAuthData = "szIssuerAuthData";
    public String isAuthIssuer = "isAuthIssuer";
    public String szIssuerScript1 = "szIssuerScript1";
    public String szIssuerScript2 = "szIssuerScript2";
    public String isAuthentication = "isAuthentication";
    public String isEMVReaderChip = "isEMVReaderChip";

    /**
     * One pinpad reference for the whole process; it is public, so it can be read or replaced
     * directly as well as through the accessors, and it stays null until something assigns it.
     */
    public static Pinpad pinpadhandle;

    /**
     * Returns whatever was last stored, or null if nothing has assigned the field yet.
     */
    public static Pinpad getPinpadhandle() {
        return pinpadhandle;
    }

    /**
     * Replaces the shared handle for every caller; passing null clears it.
     */
    public static void setPinpadhandle(Pinpad pinpadhandle) {
        MacroConstant.pinpadhandle = pinpadhandle;
    }


    public String stDeviceAddress = "stDeviceAddress";
    public String stPackageName = "stPackageName";
    /**
     * Here and on the next three lines the stored strings differ from the field names (st_ACTION,
     * stUSERNAME, stPASSWORD, stTRANTYPE), so data written with these keys must be read with these
     * exact values.
     */
    public String stAction = "st_ACTION";
    public String stUserName = "stUSERNAME" ;
    public String stUserPass = "stPASSWORD" ;
    public String stTranType = "stTRANTYPE";
    public String stSaleTransactionStatus = "stSaleTransactionStatus";
    public String stRegenKeysStatus = "stRegenKeysStatus";
    public String stDeviceStatus = "stDeviceStatus";
    public String stReaderSerialNumverStatus = "stReaderSerialNumverStatus";
    public String stTID = "stTID" ;
    public String stMID = "stMID" ;
    public String stMposIP = "stMPOSIP" ;
    public String stMposPORT = "stMPOSPORT";
    public String stBackOffIP = "stBackOffIP";
    public String stBackOffPORT = "stBACKOFFPORT";
    /**
     * Despite the i prefix, these are key strings like the rest and not timeout numbers.
     */
    public String iSocketConnTimeout = "iSOCKETTIMEOUT" ;
    public String iConnEstablishTimeout = "iCONTIMEOUT" ;
    public String stAndroidID = "stAndroidID";
    public String stLink = "stLink";
    public String stSessionID = "stSessionID";
    public String stszUserName = "stszUserName";
    public String stszPassword = "stszPassword";
    public String stEMVStan = "stEMVStan";

    public String stEncryptedTrack = "stEncryptedTrack";
    public String stKSN ="stKSN";
    public String stPosEntryMode = "stPosEntryMode";
    public String szCardLabel = "szCardLabel";
    public String szSaleAmt = "szSaleAmt";
    public String szAccType = "szAccType";
    public String szRupayResCode = "szRupayResCode";
    public String szPinBlock = "szPinBlock";
    public String szEMVTags  = "szEMVTags";
    public String szCardHolderName  = "szCardHolderName";

    public String szRRNno = "szRRNno";
    public String szMaskedPan = "szMaskedPan";
    public String szResponseAmt = "szResponseAmt";
    public String szResponseTipAmt = "szResponseTipAmt";
    public String szResponseCode = "szResponseCode";
    public String szMessage = "szMessage";
    public String szCRDBInvoiceNo = "szCRDBInvoiceNo";
    public String szBatchNo = "szBatchNo";
    public String szApprovalCode = "szApprovalCode";
    public String szRspCardHolderName="szRspCardHolderName";
    public String szMasterKey ="szMasterKey";
    public String szSessionKey ="szSessionKey";
    public String szResponseEMVTagValues = "szResponseEMVTagValues";
    public String szSpecialData = "szSpecialData";

    public String inTrack1Len = "inTrack1Len";
    public String inTrack2Len = "inTrack2Len";

    public String iCardType = "iCardType";
    public String isROAMEMVReaderChip = "isROAMEMVReaderChip";

    public String isPinEntry = "isPinEntry";
    public String isPinBYPass = "isPinBYPass";
    public String isAccSelection = "isAccSelection";
    public String isPinEntered = "isPinEntered";


    public String isRoamDevConn = "isRoamDevConn";
    public String bDwnldFlag = "bDwnldFlag";
    public String stLast4Digit = "stLast4Digit";
    public String roamPanValue = "roamPanValue";
    public String bTip = "isTIP";
    public String iRHIVal = "iRHIVAL";

    public String oldPasswordKey = "oldpasswordKey";
    public String newPasswordKey = "newPasswordKey";

    public String voidInvoice = "voidInvoice";
    public String stRamblerSno = "stRamblerSno";
    public String stVerName = "stVERSIONNO";



    public String stVoidStatus = "stVoidStatus";
    public String stVoidFetchStatus = "stVoidFetchStatus";
    public String stLoadEMVParams = "stLoadEMVParams";
    public String stSignMandatory = "stSignMandatory";
    public String stExpiredApp = "stExpiredApp";
    public String stResponseMap = "stResponseMap";
    public String stCompleteTran = "stCompleteTran";
    public String stRecptEMVTag = "stRecptEMVTag";
    public String stSvc = "stSvc";
    public String szRecptData = "szRecptData";

    public String stAID = "stAID";


    public String appVersionNum = "appVersionNum";
    public String thresholdValue = "thresholdValue";
    public String targetPercentage = "targetPercentage";
    public String maxTargetPercent = "maxTargetPercent";

    public String termActionDefault ="termActionDefault";
    public String termActionDenail ="termActionDenail";
    public String termActionOnline ="termActionOnline";
    public String stCardHolderName = "stCardHolderName";
    public String stTrack2 = "stTrack2";
    public String stEMVTagValues = "stEMVTagValues";
    public String szRupayRspCode = "szRupayRspCode";

    public String isEMVIssScript1 ="isEMVIssScript1";
    public String isEMVIssScript2 ="isEMVIssScript2";
    public String szIssuerScriptResult ="szIssuerScriptResult";
    public String szTranDate ="szTranDate";
    public String szTranTime ="szTranTime";

    public String szEMVTranDate ="szEMVTranDate";
    public String szEMVTranTime ="szEMVTranTime";
    public String stEMVNegRspCode ="stEMVNegRspCode";
    public String stEMVNegRspMsg ="stEMVNegRspMsg";
    public String stEMVTVR ="stEMVTVR";
    public String stEMVTSI ="stEMVTSI";
    public String stEMVCardLABEL ="stEMVCardLABEL";
    public String stEMVPrefLABEL ="stEMVPrefLABEL";
    public String stEMVISSUERTC ="stEMVISSUERTC";
    public String stEMVAID ="stEMVAID";
    public String stEMVRRN ="stEMVRRN";
    public String stEMVMaskedPan ="stEMVMaskedPan";
    public String stEMVAmount ="stEMVAmount";
    public String stEMVRspCode ="stEMVRspCode";
    public String stEMVInvoiceNo ="stEMVInvoiceNo";
    public String stEMVResMessage ="stEMVResMessage";
    public String stEMVBatchNO ="stEMVBatchNO";
    public String stEMVAppCode ="stEMVAppCode";
    public String stEMVCardHolderName ="stEMVCardHolderName";
    public String stEMVResTagValues ="stEMVResTagValues";
    public String stEMVCardType ="stEMVCardType";
    public String stEMVOnlinePin ="stEMVOnlinePin";
    public String stEMVOffline ="stEMVOffline";
    public String stEMVSignMan ="stEMVSignMan";
    /**
     * These two keys start with a capital S, and the string keeps that case, so lookups must match
     * it exactly.
     */
    public String StEMVExpApp ="StEMVExpApp";
    public String StEMVListofAID ="StEMVListofAID";
    /**
     * The field is named bLast4DigChk, but the key string is isLAST4DGTCHK.
     */
    public String bLast4DigChk  = "isLAST4DGTCHK";

    public String isFallBackDetails = "isFallBackDetails";
    public String stEMVCompleteRspCode = "stEMVCompleteRspCode";
    public String stSuccessfulTran = "stSuccessfulTran";
    public String stTimeoutTran = "stTimeoutTran";
    // Default constructor
    public MacroConstant() {
    }




    /**
     * Registers a TLSv1.2 https scheme on port 443 in the given client's connection manager and
     * returns a new DefaultHttpClient built on that same manager and params. The registry is
     * changed in place, so the given client also uses the new scheme afterwards. Any exception is
     * swallowed and null is returned, so callers must check the result.
     */
    public HttpClient sslClient(HttpClient client) {
        try {
            // If the platform offers no TLSv1.2, this throws NoSuchAlgorithmException, which lands
            // in the catch and yields null.
            SSLContext ctx = SSLContext.getInstance("TLSv1.2");
            // Default trust managers: server certificates are validated by the platform
            ctx.init(null, null, null);
            // The subclass creates its sockets from this context instead of from the base class's
            // own context.
            SSLSocketFactory ssf = new MySSLSocketFactory(ctx);
            // Apache's browser-compatible verifier accepts a wildcard certificate name for
            // subdomains at any depth; MySSLSocketFactory calls it on each layered socket.
            ssf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            ClientConnectionManager ccm = client.getConnectionManager();
            SchemeRegistry sr = ccm.getSchemeRegistry();
            // Registering under "https" replaces any scheme already registered with that name, so
            // every https request through this manager now uses ssf.
            sr.register(new Scheme("https", ssf, 443));
            // Because both clients share ccm, they draw from the same connection pool.
            return new DefaultHttpClient(ccm, client.getParams());
        } catch (Exception ex) {
            return null;
        }
    }


}
