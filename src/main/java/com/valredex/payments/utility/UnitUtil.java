package com.valredex.payments.utility;

import com.valredex.payments.model.inventory.Unit;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Factory and formatting helpers for inventory units.
 */
public class UnitUtil {

    /**
     * Fallback unit with precision 0, so quantities in it are shown as whole numbers.
     */
    public static Unit getDefaultUnit(){
        Unit unit = new Unit();
        unit.setPrecision(0);
        unit.setUnitName("Pieces");
        unit.setAbbreviation("pcs");
        unit.setUnitTypeName("Other");
        return unit;
    }

    public static String formatText(double number, int precision) {
        // The formatter rounds to exactly precision digits, with grouping on, so 1234.5 at
        // precision 2 gives "1,234.50". Separators are fixed to US, as the quantity is read back.
        BigDecimal bigNum = new BigDecimal(number);
        DecimalFormat decimalFormatter = new DecimalFormat("#,##0.###", DecimalFormatSymbols.getInstance(Locale.US));
            // Set the maximum and minimum number of decimal place
        decimalFormatter.setMaximumFractionDigits(precision);
        decimalFormatter.setMinimumFractionDigits(precision);
        return decimalFormatter.format(bigNum);
    }

}
