package com.allenex.lib.view.menu;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.allenex.lib.view.R;

/**
 * The title of a drop-down menu: the chosen item's text with an arrow that points up while its
 * menu is open.
 */
public class DropDownMenuTitle extends AppCompatTextView {

    public DropDownMenuTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        closeMenu();
    }

    public void openMenu() {
        setSelected(true);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.view_menu_arrow_up, 0);
    }

    public void closeMenu() {
        setSelected(false);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.view_menu_arrow_down, 0);
    }
}
