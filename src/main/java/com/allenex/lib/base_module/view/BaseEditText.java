/*
 * Subclass of AppCompatEditText that adds no behaviour. The three constructors forward to the
 * matching super constructors, so it inflates from XML with or without a default style attribute.
 */
package com.allenex.lib.base_module.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The edit text of the app's layouts.
 */
public class BaseEditText extends AppCompatEditText {

    public BaseEditText(Context context) {
        super(context);
    }

    public BaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
