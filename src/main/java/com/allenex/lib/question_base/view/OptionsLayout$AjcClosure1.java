/*
 * Carries the layout, the clicked view and the join point for the click aspect. run unpacks them,
 * calls OptionsLayout.onClick_aroundBody0 and returns null.
 */
package com.allenex.lib.question_base.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OptionsLayout$AjcClosure1 extends AroundClosure {
    public OptionsLayout$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;

        OptionsLayout.onClick_aroundBody0((OptionsLayout) state[0], (View) state[1], (JoinPoint) state[2]);

        return null;
    }
}
