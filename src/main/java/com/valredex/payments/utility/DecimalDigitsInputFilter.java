package com.valredex.payments.utility;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalDigitsInputFilter implements InputFilter {

    private Pattern mPattern;

    public DecimalDigitsInputFilter(int digitsAfterZero) {
        // Allows up to 4 integer digits and at most digitsAfterZero - 1 decimals. Example: 3 gives
        // "{0,2}", so "1234.56" matches.
        mPattern = Pattern.compile("[0-9]{0,4}+((\\.[0-9]{0," + (digitsAfterZero - 1) + "})?)||(\\.)?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // Only the existing text (dest) is checked, not the text after the edit, so a rejected
        // keystroke is the one after the text stops matching. Returning "" drops the input; null
        // keeps it.
        Matcher matcher = mPattern.matcher(dest);
        if (!matcher.matches())
            return "";
        return null;
    }
}
