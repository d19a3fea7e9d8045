/*
 * Holds card fields parsed from one raw track string, which is fixed at construction. Nothing here
 * sets the parsed fields; they stay null until subclass code assigns them. The static helpers turn
 * hex-encoded reader output into text.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.regex.Matcher;

public abstract class BaseTrackData implements Serializable {
    protected String cardHolderName;
    protected String cardNumber;
    protected String expirationDate;
    protected String formatCode;
    private final String rawTrackData;
    protected String serviceCode;

    protected static String getGroup(Matcher matcher, int i) {
        // Group i is returned only when i is at most groupCount, so with 3 groups i = 4 gives
        // null; the matcher must already have matched, or group throws IllegalStateException.
        if (matcher.groupCount() > i - 1) {
            return matcher.group(i);
        }
        return null;
    }

    protected BaseTrackData(String rawTrackData) {
        this.rawTrackData = rawTrackData;
    }

    public String getFormatCode() {
        return this.formatCode;
    }

    public String getCardNumber() {
        return this.cardNumber;
    }

    public String getCardLast4Digits() {
        String number = this.cardNumber;
        // Numbers of four or fewer characters yield "" rather than themselves; "4111111111111111"
        // yields "1111".
        return (number == null || number.length() <= 4) ? "" : number.substring(number.length() - 4);
    }

    public String getCardHolderName() {
        return this.cardHolderName;
    }

    public String getExpirationDate() {
        return this.expirationDate;
    }

    public String getServiceCode() {
        return this.serviceCode;
    }

    public String getRawTrackData() {
        return this.rawTrackData;
    }

    @Override
    public String toString() {
        return "Track1Data:" + getRawTrackData() + ":" + getFormatCode() + ":" + getCardHolderName() + ":" + getCardNumber() + ":" + getExpirationDate();
    }

    // Replaces each "00" byte pair of the hex string with the given replacement.
    protected static String cleanInputString(String hex, String zeroReplacement) {
        if (TextUtils.isEmpty(hex)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        // Pairs are taken at even offsets only, so "4001" is left alone, and an odd trailing
        // character is dropped: "41000" with "20" becomes "4120".
        while (i < hex.length() - 1) {
            int next = i + 2;
            String pair = hex.substring(i, next);
            if (pair.equals("00")) {
                sb.append(zeroReplacement);
            } else {
                sb.append(pair);
            }
            i = next;
        }
        return sb.toString();
    }

    protected static String convertHexToString(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        StringBuilder values = new StringBuilder();
        // Each pair is parsed as a hex byte and cast to a char, so "4142" gives "AB"; a non-hex
        // pair throws NumberFormatException, and an odd last digit is ignored.
        for (int i = 0; i < hex.length() - 1; i += 2) {
            int charCode = Integer.parseInt(hex.substring(i, i + 2), 16);
            sb.append((char) charCode);
            values.append(charCode);
        }
        return sb.toString();
    }
}
