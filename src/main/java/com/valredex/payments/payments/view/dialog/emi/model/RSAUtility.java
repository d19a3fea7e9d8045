/*
 * Holds the CCAvenue request constants and the two helpers used to build its form body: RSA
 * encryption of card data and key=value& pair formatting.
 */
package com.valredex.payments.payments.view.dialog.emi.model;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtility {
    public static final String ACCESS_CODE = "YOUR_ACCESS_CODE";
    public static final String CARD_TYPE = "CRDC";
    public static final String JSON_URL = "https://secure.ccavenue.com/transaction/transaction.do";
    public static final String MERCHANT_ID = "YOUR_MERCHANT_ID";
    public static final String PARAMETER_EQUALS = "=";
    public static final String PARAMETER_SEPARATOR = "&";
    public static final String PAYMENT_OPTION = "OPTEMI";
    /** The gateway; the system property ccavenue.url points a run at a stand-in, as merchant.api.url does for the API. */
    public static final String TRANSACTION_URL = System.getProperty("ccavenue.url", "https://secure.ccavenue.com/transaction/initTrans");

    /**
     * Decodes the Base64 X.509 public key, encrypts the UTF-8 text with RSA PKCS#1 v1.5 padding
     * and returns Base64 with line breaks. Any exception is printed and null is returned. This
     * padding caps input at the key size in bytes minus 11, e.g. 245 bytes for a 2048-bit key.
     */
    public static String encrypt(String plainText, String rsaKeyString) {
        String encoded = null;
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(rsaKeyString, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] cipherText = cipher.doFinal(plainText.getBytes("UTF-8"));
            encoded = Base64.encodeToString(cipherText, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encoded;
    }

    /**
     * Returns "amount=500&" for ("amount", "500") and "" for a null value, so absent values vanish
     * from the body. The value is not URL-encoded, and callers strip the last '&'.
     */
    public static String addToPostParams(String key, String value) {
        String result = "";
        if (value != null) {
            result = key + "=" + value + "&";
        }
        return result;
    }
}
