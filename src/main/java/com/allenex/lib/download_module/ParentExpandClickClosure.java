/*
 * Closure given to the click aspect; when the advice proceeds, run unpacks the listener, view and
 * join point from its state array in that order and calls handleClick.
 */
package com.allenex.lib.download_module;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ParentExpandClickClosure extends AroundClosure {
    public ParentExpandClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        ParentExpandClickListener.handleClick((ParentExpandClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
