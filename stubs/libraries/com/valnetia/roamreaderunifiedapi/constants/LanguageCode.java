// Stand-in for the reader SDK's LanguageCode (library not served): a PIN prompt language, sent as its ISO 639 code in hex.
package com.valnetia.roamreaderunifiedapi.constants;

public enum LanguageCode {
    ENGLISH("en"), HINDI("hi");

    private final String isoCode;

    LanguageCode(String isoCode) {
        this.isoCode = isoCode;
    }

    public String getISO689CodeInHex() {
        return String.format("%02X%02X", (int) isoCode.charAt(0), (int) isoCode.charAt(1));
    }
}
