/*
 * Lays bottom menus side by side in one row. Each tap reports its index to the listener given to
 * addMenus, and select sets the selected state on exactly one child and clears it on the rest.
 */
package com.allenex.lib.base_module.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The bottom bar of a main screen: menus side by side; a tap reports its position, select(int)
 * marks one.
 */
public class BottomNavigatorView extends LinearLayout {

    public interface OnBottomNavigatorViewItemClickListener {
        void onBottomNavigatorViewItemClick(int position, View view);
    }

    public BottomNavigatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addMenus(OnBottomNavigatorViewItemClickListener listener, BottomMenuView... menus) {
        for (int i = 0; i < menus.length; i++) {
            // Copied into a final local so each click lambda reports its own index.
            final int position = i;
            BottomMenuView menu = menus[i];
            menu.setOnClickListener(v -> listener.onBottomNavigatorViewItemClick(position, v));
            // Zero width with weight 1 splits the bar equally among all menus.
            addView(menu, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void select(int position) {
        // select counts every child, while listener positions restart at 0 on each addMenus call.
        // The two match only when all menus come from one call on an empty bar.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
