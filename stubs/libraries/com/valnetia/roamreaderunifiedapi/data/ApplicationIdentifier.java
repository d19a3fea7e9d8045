// Stand-in for the reader SDK's ApplicationIdentifier (library not served): an EMV application, written for the reader as LandiReader reads it back (AID length, AID, label length, label, version).
package com.valnetia.roamreaderunifiedapi.data;

import com.valnetia.roamreaderunifiedapi.utils.HexUtils;

public class ApplicationIdentifier {
    private final String aid;
    private final String appVersion;
    private final String label;

    public ApplicationIdentifier(String aid, String appVersion, String label) {
        this.aid = aid;
        this.appVersion = appVersion;
        this.label = label;
    }

    public String getAid() {
        return aid;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getLabel() {
        return label;
    }

    public String getFormattedString() {
        String labelHex = HexUtils.convertStringToHex(label);
        return String.format("%02X", aid.length() / 2) + aid
                + String.format("%02X", labelHex.length() / 2) + labelHex
                + appVersion;
    }

    @Override
    public String toString() {
        return label + " (" + aid + ")";
    }
}
