/*
 * Reformats a money field after each edit. The digits and dots are parsed as a BigDecimal,
 * formatted with the caller's pattern and prefixed with the pound sign. The result is written back
 * with the cursor the same distance from the end as before.
 */
package com.minovex.android.driversapp.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Keeps a money field as the pound sign followed by the typed amount formatted with the given
 * DecimalFormat pattern, e.g. "45" becomes "£45"; the cursor keeps its place relative to the end.
 */
public class NumberTextWatcher implements TextWatcher {

    private static final String CURRENCY = "\u00a3";

    private final EditText editText;
    private final DecimalFormat format;

    public NumberTextWatcher(EditText editText, String pattern) {
        this.editText = editText;
        this.format = new DecimalFormat(pattern);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // Drops the pound sign, grouping commas and any other non-digit, non-dot characters, so
        // "£1,234" yields "1234".
        String number = text.replaceAll("[^0-9.]", "");
        if (number.isEmpty()) {
            return;
        }
        String formatted;
        try {
            formatted = CURRENCY + format.format(new BigDecimal(number));
        } catch (NumberFormatException e) {
            return;
        }
        // Text that is already formatted is left alone, so no setText runs and the cursor is not
        // moved.
        if (formatted.equals(text)) {
            return;
        }
        int selection = editText.getSelectionEnd();
        // A negative selection end is treated as a cursor at the end.
        int fromEnd = selection < 0 ? 0 : text.length() - selection;
        // Detaching first keeps this watcher from running again on its own setText.
        editText.removeTextChangedListener(this);
        editText.setText(formatted);
        int cursor = formatted.length() - fromEnd;
        // Typing "5" into an empty field with pattern "0" gives fromEnd 0, so the cursor lands at
        // 2 in "£5". The lower bound never lets it go before the sign.
        editText.setSelection(Math.max(CURRENCY.length(), Math.min(cursor, formatted.length())));
        editText.addTextChangedListener(this);
    }
}
