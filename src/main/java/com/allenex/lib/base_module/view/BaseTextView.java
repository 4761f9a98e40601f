/*
 * Subclass of AppCompatTextView that adds no behaviour. The three constructors forward to the
 * matching super constructors, so it inflates from XML with or without a default style attribute.
 */
package com.allenex.lib.base_module.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The text view of the app's layouts.
 */
public class BaseTextView extends AppCompatTextView {

    public BaseTextView(Context context) {
        super(context);
    }

    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
