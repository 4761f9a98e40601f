/*
 * All constructors end in the three-argument one, which makes the field numeric, single-line and
 * capped at CODE_LENGTH characters; getVerifyCode reads the text back trimmed.
 */
package com.allenex.lib.register_module.weight;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * The SMS code field: digits only, at most CODE_LENGTH of them.
 */
public class VerifyEditText extends AppCompatEditText {

    public static final int CODE_LENGTH = 6;

    public VerifyEditText(Context context) {
        this(context, null);
    }

    public VerifyEditText(Context context, AttributeSet attrs) {
        // Falls back to the platform's editTextStyle, so the field keeps normal EditText styling.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public VerifyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // LengthFilter drops characters past six, pasted text included.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setSingleLine(true);
    }

    /**
     * The code typed so far.
     */
    public String getVerifyCode() {
        // Null text reads as an empty string, so a caller can compare the length with CODE_LENGTH
        // directly.
        return getText() == null ? "" : getText().toString().trim();
    }
}
