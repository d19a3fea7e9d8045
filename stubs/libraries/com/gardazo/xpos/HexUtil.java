// Stand-in for the terminal SDK's HexUtil (library not served): hex text of numbers and bytes, as EmvConfigParser and the EMV records use it.
package com.gardazo.xpos;

public class HexUtil {

    /** Upper-case hex without leading zeros, e.g. 10 gives "A". */
    public static String intToHex(int value) {
        return Integer.toHexString(value).toUpperCase();
    }

    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
