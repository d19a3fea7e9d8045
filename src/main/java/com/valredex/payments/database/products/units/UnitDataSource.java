/*
 * Reads and saves measurement units in the units table. getUnits queries on the io scheduler and
 * maps the cursor through mTaskMapperFunction, which closes it. The lookup methods query one
 * abbreviation on the calling thread and return a default when no row matches. saveUnit stores a
 * precision one lower than the model holds, and no read here adds that one back.
 */
package com.valredex.payments.database.products.units;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valredex.payments.database.DBHelper;
import com.valredex.payments.database.preferences.IOUtils;
import com.valredex.payments.model.inventory.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pos.valredex.com.database.DatabaseUtility;
import pos.valredex.com.user_merchant.DatabaseHelper;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UnitDataSource {

    /**
     * The databaseHelper database. This is a reference maintained by the databaseHelper helper. Do
     * NOT create, open or close this database.
     */
    private SQLiteDatabase sqLiteDatabase;

    /**
     * The instance of the databaseHelper helper.
     */
    private DBHelper databaseHelper;
    /**
     * Turns a cursor into Unit objects by reading the four columns by literal name, then closes
     * the cursor; an empty cursor gives an empty list.
     */
    private Func1<Cursor,List<Unit>> mTaskMapperFunction;

    private UnitDataSource(Context context) {
        databaseHelper = DBHelper.getInstance(context);

        mTaskMapperFunction = new Func1<Cursor, List<Unit>>() {
            @Override public List<Unit> call(Cursor cursor) {
                List<Unit> tasks = new ArrayList<>();

                while (cursor.moveToNext()) {

                    Unit unit = new Unit();
                    unit.setUnitTypeName(DatabaseUtility.getString(cursor, "unit_type_name"));
                    unit.setUnitName(DatabaseUtility.getString(cursor, "unit_name"));
                    unit.setAbbreviation(DatabaseUtility.getString(cursor, "abbreviation"));
                    unit.setPrecision(DatabaseUtility.getInt(cursor, "precision"));

                    tasks.add(unit);
                }
                IOUtils.closeQuietly(cursor);
                return tasks;
            }
        };
    }

    /**
     * Each call returns a new instance.
     */
    public static UnitDataSource getInstance(Context context) {
        return new UnitDataSource(context);
    }

    /**
     * Emits only the units whose abbreviation is one of seven fixed values; other rows are left
     * out. The query runs on the io scheduler when the Observable is subscribed.
     */
    public Observable<List<Unit>> getUnits() {
        return DatabaseHelper.makeObservable(new Callable<Cursor>() {
            @Override public Cursor call() throws Exception {
                sqLiteDatabase = databaseHelper.getReadableDatabase();
                try {
                    final String query = String.format("SELECT * FROM %s WHERE %s",
                            UnitContract.TABLE_NAME,
                            UnitContract.UnitsEntry.COLUMN_NAME_ABBREVIATION + " = 'kg' OR "+
                                    UnitContract.UnitsEntry.COLUMN_NAME_ABBREVIATION + " = 'g' OR "+
                                    UnitContract.UnitsEntry.COLUMN_NAME_ABBREVIATION + " = 'mg' OR "+
                                    UnitContract.UnitsEntry.COLUMN_NAME_ABBREVIATION + " = 'l' OR "+
                                    UnitContract.UnitsEntry.COLUMN_NAME_ABBREVIATION + " = 'ml' OR "+
                                    UnitContract.UnitsEntry.COLUMN_NAME_ABBREVIATION + " = 't' OR "+
                                    UnitContract.UnitsEntry.COLUMN_NAME_ABBREVIATION + " = 'pcs' ");
                    return sqLiteDatabase.rawQuery(query,null);
                }catch (Exception e){
                    throw e;
                }

            }
        }).subscribeOn(Schedulers.io()).map(mTaskMapperFunction);
    }

    /**
     * Binds the abbreviation as a parameter and returns the precision of the first match, or 0
     * when no row matches, so a stored 0 and a missing unit look the same. The value is returned
     * as stored, already lowered by saveUnit.
     */
    public int getPrecisionForUnit(String abbrevation){
        this.sqLiteDatabase = databaseHelper.getReadableDatabase();

        String query = "Select precision from " + UnitContract.TABLE_NAME + " where abbreviation = ?";
        Cursor rawQuery = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(abbrevation)});
        int precision = 0;
        if (rawQuery.moveToFirst())
        {
            precision = DatabaseUtility.getInt(rawQuery,UnitContract.UnitsEntry.COLUMN_NAME_PRECISION);
        }
        IOUtils.closeQuietly(rawQuery);
        return precision;

    }

    /**
     * Returns the unit name for the abbreviation, or an empty string when no row matches; the
     * cursor is closed either way.
     */
    public String getNameUnit(String abbrevation){

        this.sqLiteDatabase = databaseHelper.getReadableDatabase();

        String query = "Select unit_name from " + UnitContract.TABLE_NAME + " where abbreviation = ?";
        Cursor rawQuery = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(abbrevation)});
        String unit = "";
        if (rawQuery.moveToFirst()){
            unit = DatabaseUtility.getString(rawQuery,UnitContract.UnitsEntry.COLUMN_NAME_UNIT_NAME);
        }
        IOUtils.closeQuietly(rawQuery);
        return unit;
    }

    /**
     * Lowers the precision by one unless it is zero, e.g. 3 is stored as 2 and both 1 and 0 are
     * stored as 0. It then inserts with conflict replace, so an existing row with the same
     * abbreviation is overwritten.
     */
    public void saveUnit(Unit u){
        ContentValues values = new Unit.Builder()
                .precision(u.getPrecision() == 0 ? 0 : u.getPrecision()-1)
                .unitName(u.getUnitName())
                .unitTypeName(u.getUnitTypeName())
                .abbreviation(u.getAbbreviation())
                .build();


        databaseHelper.getWritableDatabase().insertWithOnConflict(UnitContract.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

}
