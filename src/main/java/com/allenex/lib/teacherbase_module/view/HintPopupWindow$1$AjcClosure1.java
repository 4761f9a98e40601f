/*
 * Closure that runs the row listener's real click body when ActionAspect proceeds, reading the
 * listener, view and join point back from its state array.
 */
package com.allenex.lib.teacherbase_module.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HintPopupWindow$1$AjcClosure1 extends AroundClosure {
    public HintPopupWindow$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HintPopupWindow$1.onClick_aroundBody0((HintPopupWindow$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
