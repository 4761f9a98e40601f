/*
 * Closure that runs the background listener's real click body, the dismissal, when ActionAspect
 * proceeds, reading its three arguments from the state array.
 */
package com.allenex.lib.teacherbase_module.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HintPopupWindow$2$AjcClosure1 extends AroundClosure {
    public HintPopupWindow$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HintPopupWindow$2.onClick_aroundBody0((HintPopupWindow$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
