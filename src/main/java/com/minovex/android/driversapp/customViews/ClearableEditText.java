/*
 * Stacks a single-line EditText and a 40dp image button in a FrameLayout, with the button pinned
 * over the field's end edge. A text watcher on the field shows the button while the field has
 * characters and hides it otherwise. The button's performClick empties the field, which fires that
 * watcher and hides the button again. The constructor reads the hint, input type and initial text
 * from XML.
 */
package com.minovex.android.driversapp.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

/**
 * An EditText with a clear button at its end that is shown only while there is text. Takes
 * android:hint, android:inputType and android:text from XML.
 */
public class ClearableEditText extends FrameLayout {

    // Sorted by attribute id, as obtainStyledAttributes needs.
    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.hint, android.R.attr.inputType};

    private EditText mEditText;
    private ImageButton mClearBtn;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The same 40dp size sets both the button's square and the field's end padding, so typed
        // text never runs under the button.
        int buttonSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());

        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        mEditText.setPaddingRelative(mEditText.getPaddingStart(), mEditText.getPaddingTop(),
                buttonSize, mEditText.getPaddingBottom());
        // The indexes passed to getText and getInt below are positions in ATTRS, not attribute
        // ids.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        CharSequence text = a.getText(0);
        mEditText.setHint(a.getText(1));
        // An absent android:inputType falls back to plain text.
        mEditText.setInputType(a.getInt(2, InputType.TYPE_CLASS_TEXT));
        a.recycle();
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));

        mClearBtn = new ClearButton(context);
        mClearBtn.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        mClearBtn.setBackgroundColor(Color.TRANSPARENT);
        mClearBtn.setContentDescription("Clear");
        addView(mClearBtn, new LayoutParams(buttonSize, buttonSize, Gravity.END | Gravity.CENTER_VERTICAL));

        // This watcher runs after every change, including the clear from the button, so visibility
        // always follows the current length.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearBtn();
            }
        });
        // The initial text is set after the watcher is attached, but the explicit update below
        // still covers the case with no text.
        if (text != null) {
            mEditText.setText(text);
        }
        updateClearBtn();
    }

    /**
     * Exposed so callers can add their own listeners or read selection; the clear button keeps
     * working either way.
     */
    public EditText getEditText() {
        return mEditText;
    }

    public View getClearBtn() {
        return mClearBtn;
    }

    public Editable getText() {
        return mEditText.getText();
    }

    private void updateClearBtn() {
        mClearBtn.setVisibility(mEditText.length() > 0 ? VISIBLE : GONE);
    }

    /**
     * Empties the text on click before any listener the caller set runs, so callers may replace
     * the click listener without losing the clearing.
     */
    private class ClearButton extends ImageButton {
        ClearButton(Context context) {
            super(context);
        }

        @Override
        public boolean performClick() {
            // Clearing fires the text watcher, which hides this button. Focus returns to the field
            // so the user can type at once.
            mEditText.setText("");
            mEditText.requestFocus();
            return super.performClick();
        }
    }
}
