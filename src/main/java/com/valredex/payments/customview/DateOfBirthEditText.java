/*
 * Registers itself on the field when constructed, so creating one is all that is needed; every
 * edit is rebuilt in afterTextChanged.
 */
package com.valredex.payments.customview;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats a birth date field as dd-MM-yyyy while it is typed: only digits are kept, at most
 * eight, and the dashes are put in after the day and the month. For example "05031990" is shown
 * as "05-03-1990". Attaching it to a field that already formats dates leaves the text unchanged,
 * since formatted text formats to itself.
 */
public class DateOfBirthEditText implements TextWatcher {
    private final EditText editText;

    public DateOfBirthEditText(EditText editText) {
        this.editText = editText;
        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Dashes it inserted earlier are dropped along with any other non-digit, so the text is
        // rebuilt from digits alone: "05-031" gives "05031", then "05-03-1".
        String digits = s.toString().replaceAll("\\D", "");
        // A ninth digit is cut off, so "05-03-19901" becomes "05-03-1990".
        if (digits.length() > 8) {
            digits = digits.substring(0, 8);
        }
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A dash goes in front of the month and the year only once a digit of them exists, so
            // deleting the first month digit also drops the dash before it.
            if (i == 2 || i == 4) {
                formatted.append('-');
            }
            formatted.append(digits.charAt(i));
        }
        // Text is written back only when it differs, with the listener removed so the replace does
        // not call afterTextChanged again; the cursor is then moved to the end.
        if (!formatted.toString().equals(s.toString())) {
            editText.removeTextChangedListener(this);
            s.replace(0, s.length(), formatted);
            editText.setSelection(s.length());
            editText.addTextChangedListener(this);
        }
    }
}
