/*
 * Holds the one piece of state that all option views share: a stored prefix kept apart from the
 * prefix that is displayed. It stays null until setRealityPre is called.
 */
package com.allenex.lib.question_base.view.option;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

public abstract class BaseOptionItemLayout extends FrameLayout implements IOptionItem {
    private String realityPre;

    public BaseOptionItemLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setRealityPre(String pre) {
        this.realityPre = pre;
    }

    @Override
    public String getRealityPre() {
        return realityPre;
    }
}
