/*
 * Static helpers that read one typed value from the cursor's current row by column name. The index
 * comes from getColumnIndexOrThrow, so a misspelled or absent column fails with
 * IllegalArgumentException instead of reading index -1.
 */
package pos.valredex.com.database;

import android.database.Cursor;

public final class DatabaseUtility {
    public static final int BOOLEAN_FALSE = 0;
    public static final int BOOLEAN_TRUE = 1;

    public static String getString(Cursor cursor, String columnName) {
        int columnIndex;
        columnIndex = cursor.getColumnIndexOrThrow(columnName);
        return cursor.getString(columnIndex);
    }

    public static boolean getBoolean(Cursor cursor, String columnName) {
        int value = getInt(cursor, columnName);
        // Only exactly 1 maps to true. Values 0, 2 and -1 all read as false, so only values
        // written as BOOLEAN_TRUE come back as true.
        return (value == BOOLEAN_TRUE) ? (true) : (false);
    }

    public static long getLong(Cursor cursor, String columnName) {
        int columnIndex;
        columnIndex = cursor.getColumnIndexOrThrow(columnName);
        return cursor.getLong(columnIndex);
    }
    public static double getDouble(Cursor cursor, String columnName) {
        int columnIndex;
        columnIndex = cursor.getColumnIndexOrThrow(columnName);
        return cursor.getDouble(columnIndex);
    }

    public static int getInt(Cursor cursor, String columnName) {
        int columnIndex;
        columnIndex = cursor.getColumnIndexOrThrow(columnName);
        return cursor.getInt(columnIndex);
    }

    private DatabaseUtility() {
        throw new AssertionError("No instances.");
    }
}
