/*
 * A centered vertical item built in code: an ImageView above a TextView, with equal top and bottom
 * padding from a dimension resource.
 */
package com.allenex.lib.base_module.view.menu;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allenex.lib.base_module.R;

/**
 * One item of the bottom bar: an icon over a text; both follow the selected state.
 */
public class BottomMenuView extends LinearLayout {

    private final ImageView mImage;
    private final TextView mText;

    public BottomMenuView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.base_bottom_menu_padding);
        setPadding(0, padding, 0, padding);
        mImage = new ImageView(context);
        addView(mImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mText = new TextView(context);
        // A color state list, so the text color follows the selected state. ViewGroup passes
        // setSelected on this layout down to both children.
        mText.setTextColor(getResources().getColorStateList(R.color.base_bottom_menu_text));
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * A state-list drawable here lets the icon follow selection the same way the text does.
     */
    public void setImageResource(@DrawableRes int resId) {
        mImage.setImageResource(resId);
    }

    public void setText(CharSequence text) {
        mText.setText(text);
    }
}
