package com.valredex.payments.utility;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalDigitsInputFilter implements InputFilter {

    private Pattern mPattern;

    public DecimalDigitsInputFilter(int digitsAfterZero) {
        // Allows up to 5 integer digits and at most digitsAfterZero decimals. Example: 3 gives
        // "{0,3}", so "12345.678" matches.
        mPattern = Pattern.compile("[0-9]{0,5}+((\\.[0-9]{0," + digitsAfterZero + "})?)||(\\.)?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // The text as it would be after the edit is checked, so a keystroke that would make the
        // text stop matching is rejected. Returning "" drops the input; null keeps it.
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        Matcher matcher = mPattern.matcher(result);
        if (!matcher.matches())
            return "";
        return null;
    }
}
