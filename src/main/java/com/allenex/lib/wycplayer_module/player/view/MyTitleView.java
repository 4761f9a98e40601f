/*
 * TextView whose isFocused always returns true, so behaviour that runs only on a focused view,
 * such as marquee scrolling, stays active without real focus. The constructors and setText only
 * forward to the superclass.
 */
package com.allenex.lib.wycplayer_module.player.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTitleView extends AppCompatTextView {
    public MyTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTitleView(Context context) {
        super(context);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }

    // always reports focus
    @Override
    public boolean isFocused() {
        return true;
    }
}
