/*
 * Two converters with no state: bytes are formatted one pair of hex digits at a time, and hex text
 * is decoded by HexUtils and then boxed into a list.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import com.valnetia.roamreaderunifiedapi.utils.HexUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hex helpers for the reader frames: bytes to upper-case hex text, and hex text to the byte list
 * the communication channel takes.
 */
class HexUtils2 {

    static String bytesToHex(byte[] bytes) {
        // Two characters per byte; an empty array gives an empty string.
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff turns the signed byte into 0 to 255, so (byte) 0xAB, which is -85,
            // prints as "AB".
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }

    static String toHexString(byte[] bytes) {
        return bytesToHex(bytes);
    }

    static List<Byte> hexToBytes(String hex) {
        List<Byte> bytes = new ArrayList<Byte>();
        for (byte b : HexUtils.convertHexToByteArray(hex)) {
            bytes.add(b);
        }
        return bytes;
    }
}
