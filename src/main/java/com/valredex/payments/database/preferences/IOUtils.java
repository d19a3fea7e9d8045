/*
 * Closes a resource for cleanup code that must not throw. A null argument does nothing, and any
 * IOException or unchecked exception from close is swallowed.
 */
package com.valredex.payments.database.preferences;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtils {

    /**
     * Closes a cursor, stream or other Closeable, ignoring null and any failure to close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException | RuntimeException ignored) {
            // nothing to do, the resource is gone either way
        }
    }

    private IOUtils() {
        // Throwing here, even from inside the class, means no instance can ever exist, so the
        // class only holds static helpers.
        throw new AssertionError("No instances.");
    }
}
