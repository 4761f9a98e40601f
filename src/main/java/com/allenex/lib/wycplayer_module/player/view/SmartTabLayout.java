/*
 * Subclasses the library's SmartTabLayout under the same simple name in this package. Its three
 * view constructors pass straight to the library, and nothing is overridden, so the behaviour is
 * the library's.
 */
package com.allenex.lib.wycplayer_module.player.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip of the player's pager (catalogue, handout): the library's SmartTabLayout.
 */
public class SmartTabLayout extends com.ogaclejapan.smarttablayout.SmartTabLayout {
    public SmartTabLayout(Context context) {
        super(context);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
