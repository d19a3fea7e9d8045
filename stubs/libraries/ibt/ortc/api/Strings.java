// Stand-in for the realtime messaging client's Strings helper (not served).
package ibt.ortc.api;

public class Strings {
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
