/*
 * AroundClosure that the click advice proceeds through: it unpacks the three-slot state array
 * built in CancelChoiceListener.onClick and runs onClickBody, returning null because onClick is
 * void.
 */
package com.allenex.lib.download_module;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CancelChoiceListenerClosure extends AroundClosure {
    public CancelChoiceListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        CancelChoiceListener.onClickBody((CancelChoiceListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
