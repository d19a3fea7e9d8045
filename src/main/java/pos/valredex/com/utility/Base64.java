/*
 * Thin wrapper over java.util.Base64: encode uses the basic encoder, and decode first strips every
 * whitespace character, because the basic decoder rejects whitespace with
 * IllegalArgumentException.
 */
package pos.valredex.com.utility;

/**
 * Standard Base64 (RFC 4648 alphabet, with padding, no line breaks).
 */
public final class Base64 {

    public static byte[] encode(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }

    /**
     * Line breaks and other white space in the input are ignored.
     */
    public static byte[] decode(String data) {
        return java.util.Base64.getDecoder().decode(data.replaceAll("\\s", ""));
    }

    private Base64() {
        throw new AssertionError("No instances.");
    }
}
