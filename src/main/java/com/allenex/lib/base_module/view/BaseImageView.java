/*
 * Subclass of AppCompatImageView that adds no behaviour. The three constructors forward to the
 * matching super constructors, so it inflates from XML with or without a default style attribute.
 */
package com.allenex.lib.base_module.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The image view of the app's layouts.
 */
public class BaseImageView extends AppCompatImageView {

    public BaseImageView(Context context) {
        super(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
