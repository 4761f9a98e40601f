/*
 * An EditText that keeps the cursor pinned after the last character. Each time the selection
 * collapses to a single caret, the caret is moved to the end, so typing and deleting only happen
 * at the tail; a real range selection is left alone.
 */
package com.allenex.lib.view.text;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class LastInputEditText extends AppCompatEditText {
    public LastInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LastInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LastInputEditText(Context context) {
        super(context);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        // 没有选中文字时，光标始终保持在末尾
        if (selStart == selEnd) {
            setSelection(getText().length());
        }
    }
}
