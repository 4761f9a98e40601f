/*
 * A ViewPager with only the two standard view constructors and no behaviour of its own. MyWebView
 * holds one so it can keep it from taking drags.
 */
package com.allenex.lib.wycplayer_module.player.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the catalogue and handout tabs.
 */
public class MydViewPager extends ViewPager {
    public MydViewPager(Context context) {
        super(context);
    }

    public MydViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
