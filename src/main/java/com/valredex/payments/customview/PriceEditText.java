/*
 * An EditText for money amounts that rewrites its own text on every edit: a text watcher strips
 * every non-digit, reads the remaining digits as cents, and writes back the amount formatted by
 * Utility, with or without the currency symbol. Amounts at or above maxValue are replaced by
 * defaultMaxValue. Each constructor runs init() for the font and default text before attaching the
 * watcher, and two of them then read the styled attributes into the same fields the setters
 * change. getPriceAsDouble parses the displayed text back into a number.
 */
package com.valredex.payments.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.valredex.payments.R;
import com.valredex.payments.utility.Utility;

import java.math.BigDecimal;

public class PriceEditText extends AppCompatEditText {
    /*
        This Custom View class is for formatting
        and editing the price in the EditText. The
        entered digits are read as a value with
        2 decimal places.
     */

    private boolean showCurrencySymbol = false;
    /**
     * Compared with >=, so an amount exactly equal to this limit is also replaced.
     */
    private double maxValue = 1000000;
    /**
     * Written out in place of any amount reaching maxValue; the code does not check it against
     * maxValue.
     */
    private double defaultMaxValue = 999999.99;
    /**
     * Per-instance cache, so the first init() call loads the font asset and later calls reuse it.
     */
    private Typeface tf;

    public PriceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // init() runs before the watcher is attached, so its default text is shown as is rather
        // than reformatted.
        init();

        addTextChangedListener(new CustomTextWatcher());

        TypedArray arr =
                context.getTheme().obtainStyledAttributes(
                        attrs,
                        R.styleable.PriceEditText,
                        0, 0);

        try {
            showCurrencySymbol = arr.getBoolean(R.styleable.PriceEditText_showCurrencySymbol, false);
            // A float default would turn 999999.99 into 1000000, so only values a layout sets are read.
            if (arr.hasValue(R.styleable.PriceEditText_maxValue))
                maxValue = arr.getFloat(R.styleable.PriceEditText_maxValue, 0);
            if (arr.hasValue(R.styleable.PriceEditText_defaultMaxValue))
                defaultMaxValue = arr.getFloat(R.styleable.PriceEditText_defaultMaxValue, 0);
        } finally {
            // Runs in finally so the TypedArray is recycled even when reading an attribute throws.
            arr.recycle();
        }
    }

    // If the entered value reaches maxValue, it is replaced by defaultMaxValue.
    public PriceEditText(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);

        init();

        addTextChangedListener(new CustomTextWatcher());

        TypedArray arr = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.PriceEditText, 0, 0);

        try {
            // Attribute indexes match the two-argument constructor, which reads index 2 as
            // showCurrencySymbol.
            showCurrencySymbol = arr.getBoolean(R.styleable.PriceEditText_showCurrencySymbol, false);
            // Unset attributes fall back to the current field values, passed through float.
            maxValue = arr.getFloat(R.styleable.PriceEditText_maxValue, (float) maxValue);
            defaultMaxValue = arr.getFloat(R.styleable.PriceEditText_defaultMaxValue, (float) defaultMaxValue);
        } catch (Exception e) {
        } finally {
            arr.recycle();
        }
    }

    public PriceEditText(Context context) {
        super(context);
        init();
        addTextChangedListener(new CustomTextWatcher());
    }

    public void setShowCurrencySymbol(boolean showCurrencySymbol) {
        this.showCurrencySymbol = showCurrencySymbol;
    }

    /**
     * Setters only affect later edits; the text already shown is not reformatted.
     */
    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public void setDefaultMaxValue(double defaultMaxValue) {
        this.defaultMaxValue = defaultMaxValue;
    }

    class CustomTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text is skipped, so clearing the field leaves it empty with the watcher still
            // attached.
            if (!s.toString().equals("")) {
                // Detached so the setText calls below do not re-enter this method; every branch
                // attaches it again.
                removeTextChangedListener(this);

                // The first pass removes the listed characters and the currency symbol, and the
                // second removes any remaining run of non-digits, so only digits survive, e.g.
                // "$1,234.5" becomes "12345".
                String value = s.toString()
                        .replaceAll("["
                                + "$"
                                + ","
                                + "."
                                + ","
                                + "?"
                                + ","
                                + "#"
                                + ","
                                + "+"
                                + ","
                                + "*"
                                + ","
                                + getContext().getString(R.string.currency_symbol)
                                + "]", "")
                        .replaceAll("(?:\\D*)?\\D+", "");

                // Text with no digits left, such as "$", is left as typed.
                if (value.length() > 0) {
                    try {
                        // The digits are read as cents with two decimals kept: "12345" gives
                        // 12345.00 / 100 = 123.45, and typing 6 after "1.23" gives "1236", which
                        // is 12.36.
                        BigDecimal price = new BigDecimal(value).setScale(2, BigDecimal.ROUND_FLOOR)
                                .divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);

                        if (showCurrencySymbol) {
                            // With maxValue 1000000, the digits "100000000" give 1000000.00, which
                            // is not below the limit, so defaultMaxValue is shown.
                            if (price.doubleValue() >= maxValue) {
                                setText(Utility.doubleToFormattedString(defaultMaxValue));
                            } else {
                                setText(Utility.doubleToFormattedString(price.doubleValue()));
                            }
                        } else {
                            if (price.doubleValue() >= maxValue) {
                                // Same rule, with the currency symbol removed from the formatted
                                // string.
                                setText(Utility.doubleToFormattedString(defaultMaxValue).replace(getContext().getString(R.string.currency_symbol), ""));
                            } else {
                                setText(Utility.doubleToFormattedString(price.doubleValue()).replace(getContext().getString(R.string.currency_symbol), ""));
                            }
                        }

                        // Backspace
                        if (before == 1 &&
                                start < getText().length()) {
                            // One character was removed, so the caret stays where the edit started
                            // if that is still inside the new text.
                            setSelection(start);
                        } else if (start + 1 < getText().length()) {
                            // Otherwise the caret goes one past the edit start, or to the end of
                            // the text when that would fall outside it.
                            setSelection(start + 1);
                        } else {
                            setSelection(getText().length());
                        }

                        // When the whole text was replaced
                        if (count == s.length()) {
                            // count equal to the full length means the whole content came from
                            // this change, such as a paste, so the caret goes to the end.
                            setSelection(getText().length());
                        }

                        addTextChangedListener(this);
                    } catch (Exception e) {
                        // If parsing or formatting throws, the text stays as typed, and the
                        // watcher is attached again so later edits are still formatted.
                        e.printStackTrace();
                        addTextChangedListener(this);
                    }
                } else {
                    addTextChangedListener(this);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    // Return the value as a double value!
    public double getPriceAsDouble() {
        // Parses whatever text is displayed, so the result depends on how Utility reads the
        // formatted string.
        return Utility.formattedStringToDouble(getText().toString());
    }


    /**
     * Public; calling it again after construction runs the default text through the attached
     * watcher.
     */
    public void init() {
        if (tf == null) {
            tf = Typeface.createFromAsset(getContext().getAssets(), "font/OpenSans-Regular.ttf");
        }

        setTypeface(tf, Typeface.NORMAL);
        setText(R.string.default_value_double);
    }
}
