/*
 * The caller must add it to the field; the constructor only stores the field and the precision.
 * onTextChanged sorts each change into one key typed, one character deleted, or anything else.
 * afterTextChanged then uses that sort to either shift the digits or parse the text as a number.
 */
package com.valredex.payments.customview;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;

/**
 * Keeps a quantity field at a fixed number of decimal places. Typed digits shift in from the
 * right, as PriceEditText does for prices: with precision 3, typing 1, 5, 0, 0 shows 0.001, 0.015,
 * 0.150, 1.500, and a delete shifts them back (down to an empty field). Text set or pasted whole, such as "2.5" or "1,250",
 * keeps its value and is shown as 2.500 or 1250.000.
 */
public class NumericTextWatcherWithPrecision implements TextWatcher {
    private final EditText editText;
    private final int precision;
    /**
     * Optional; it is called after every change, whether or not the text was rewritten.
     */
    private IOnTextEnteredCallback callback;
    /**
     * True when the last change was one character typed or deleted.
     */
    private boolean keyed;
    /**
     * True only when exactly one character was removed and none was added.
     */
    private boolean deleted;

    public NumericTextWatcherWithPrecision(EditText editText, int precision) {
        this.editText = editText;
        this.precision = precision;
    }

    public void setCallback(IOnTextEnteredCallback callback) {
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A one-character replacement (before 1, count 1) counts as neither, so its text is parsed
        // as a number.
        deleted = before == 1 && count == 0;
        keyed = deleted || (before == 0 && count == 1);
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String digits = text.replaceAll("\\D", "");
        String formatted = "";
        if (digits.length() > 0) {
            BigDecimal value;
            if (keyed) {
                // Digits "1500" with precision 3 give 1.500.
                value = new BigDecimal(digits).movePointLeft(precision);
            } else {
                // Unlike digits, this keeps the dot, so "2.5" is parsed as 2.5 and not shifted to
                // 0.025.
                String number = text.replaceAll("[^0-9.]", "");
                // A second dot cannot be parsed; the digits are then read as typed ones.
                value = number.indexOf('.') != number.lastIndexOf('.')
                        ? new BigDecimal(digits).movePointLeft(precision) : new BigDecimal(number);
            }
            // Deleting down to zero empties the field, so it can be cleared.
            if (!(deleted && value.signum() == 0)) {
                // ROUND_FLOOR drops extra places: "1.23456" with precision 3 gives 1.234.
                formatted = value.setScale(precision, BigDecimal.ROUND_FLOOR).toPlainString();
            }
        }
        if (!formatted.equals(text)) {
            editText.removeTextChangedListener(this);
            s.replace(0, s.length(), formatted);
            editText.setSelection(s.length());
            editText.addTextChangedListener(this);
        }
        if (callback != null) {
            callback.onTextEntered();
        }
    }

    public interface IOnTextEnteredCallback {
        void onTextEntered();
    }
}
