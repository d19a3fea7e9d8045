// Stand-in for the card reader SDK's Command (library not served): a reader command frame (class, code, P1, P2, data), as DisplayText builds one.
package com.rennetix.reader.emv;

import java.nio.charset.StandardCharsets;

public abstract class Command {

    public enum SolicitedType {
        DISPLAY_TEXT
    }

    protected String commandClass;
    protected String commandCode;
    protected String p1;
    protected String p2;
    protected String data;

    public abstract SolicitedType getType();

    /** The text as upper-case hex of its ASCII bytes. */
    protected String encodeData(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.US_ASCII)) {
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }
}
