/*
 * Keeps the end compound drawable in step with focus and text. A TextWatcher and onFocusChanged
 * both call updateDeleteIcon, which sets either the delete icon or null there while keeping the
 * other three drawables. onTouchEvent treats a finger lifted over that icon as a clear, and the
 * resulting setText("") fires the watcher again, which removes the icon.
 */
package com.allenex.lib.base_module.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.allenex.lib.base_module.R;

/**
 * An edit text with a delete icon at its end while it has focus and text; a tap on the icon
 * clears the text.
 */
public class EditTextWithDel extends AppCompatEditText {

    private Drawable mDeleteIcon;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Loaded once per view and reused each time the icon is shown.
        mDeleteIcon = ContextCompat.getDrawable(getContext(), R.mipmap.base_ico_delete);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateDeleteIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDeleteIcon();
    }

    private void updateDeleteIcon() {
        Drawable[] drawables = getCompoundDrawables();
        // Either losing focus or emptying the text removes the icon.
        boolean show = isFocused() && length() > 0;
        // Index 2 is the right drawable. Indexes 0, 1 and 3 are passed back unchanged, so
        // drawables set elsewhere survive.
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], show ? mDeleteIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawables()[2];
        // The hit area is the icon's intrinsic width just inside the right padding. With width
        // 400, right padding 20 and a 40-pixel icon, an ACTION_UP with x above 340 clears the
        // text. Only the lift is checked, so a touch that starts elsewhere and ends over the icon
        // also clears it.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getPaddingRight() - end.getIntrinsicWidth()) {
            setText("");
            // Returning true keeps the base class from also handling this lift.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
