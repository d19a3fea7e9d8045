// Stand-in for the reader SDK's HexUtils (library not served): hex text to bytes, numbers and ASCII text.
package com.valnetia.roamreaderunifiedapi.utils;

public class HexUtils {

    public static byte[] convertHexToByteArray(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** Big-endian unsigned value of the bytes. */
    public static int byteArrayToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }

    /** Each hex pair as one character. */
    public static String convertHexToString(String hex) {
        return new String(convertHexToByteArray(hex), java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    public static String convertStringToHex(String text) {
        StringBuilder hex = new StringBuilder();
        for (char c : text.toCharArray()) {
            hex.append(String.format("%02X", (int) c & 0xff));
        }
        return hex.toString();
    }
}
