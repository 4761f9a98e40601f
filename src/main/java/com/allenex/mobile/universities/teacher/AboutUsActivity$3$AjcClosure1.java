/*
 * Holds the deferred onClick body of AboutUsActivity$3 for the click advice; run ignores its
 * argument and passes state slots 0 to 2 (listener, view, join point) to onClick_aroundBody0.
 */
package com.allenex.mobile.universities.teacher;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AboutUsActivity$3$AjcClosure1 extends AroundClosure {
    public AboutUsActivity$3$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        AboutUsActivity$3.onClick_aroundBody0((AboutUsActivity$3) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
