/*
 * Declares the SQL and the column names for the units table that UnitDataSource reads and writes.
 */
package com.valredex.payments.database.products.units;

import android.provider.BaseColumns;

public final class UnitContract {

    public static final String TABLE_NAME = "units";

    /**
     * abbreviation is the primary key, so a conflict-replace insert with an existing abbreviation
     * overwrites that unit.
     */
    public static final String queryTable = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + UnitsEntry.COLUMN_NAME_ABBREVIATION + " " +
            "TEXT PRIMARY KEY" + ", " + UnitsEntry.COLUMN_NAME_PRECISION + " INTEGER" + " , " + UnitsEntry.COLUMN_NAME_UNIT_NAME + " TEXT" +
            " , " + UnitsEntry.COLUMN_NAME_UNIT_TYPE_NAME + " TEXT " + " );";


    public static final String DROP = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public static final String DELETE = "DELETE FROM " + TABLE_NAME;

    /**
     * UnitDataSource's mapper uses these same strings as literals, so a rename here must also be
     * made there.
     */
    public static abstract class UnitsEntry implements BaseColumns {

        public static final String COLUMN_NAME_ABBREVIATION = "abbreviation";
        public static final String COLUMN_NAME_PRECISION = "precision";
        public static final String COLUMN_NAME_UNIT_NAME = "unit_name";
        public static final String COLUMN_NAME_UNIT_TYPE_NAME = "unit_type_name";
    }

}
