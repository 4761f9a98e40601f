/*
 * AroundClosure that unpacks the three-slot state array and runs ChoiceAllListener.onClickBody
 * when the click advice proceeds, returning null.
 */
package com.allenex.lib.download_module;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChoiceAllListenerClosure extends AroundClosure {
    public ChoiceAllListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        ChoiceAllListener.onClickBody((ChoiceAllListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
