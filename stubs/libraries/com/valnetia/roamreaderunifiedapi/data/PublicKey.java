// Stand-in for the reader SDK's PublicKey (library not served): a certification authority public key, written for the reader as RID, index, exponent and modulus, each variable part led by its length.
package com.valnetia.roamreaderunifiedapi.data;

public class PublicKey {
    private final String rid;
    private final String index;
    private final String exponent;
    private final String modulus;

    public PublicKey(String rid, String index, String exponent, String modulus) {
        this.rid = rid;
        this.index = index;
        this.exponent = exponent;
        this.modulus = modulus;
    }

    public String getFormattedString() {
        return rid + index
                + String.format("%02X", exponent.length() / 2) + exponent
                + String.format("%04X", modulus.length() / 2) + modulus;
    }
}
