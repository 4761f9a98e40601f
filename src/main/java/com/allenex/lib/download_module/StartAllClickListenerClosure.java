/*
 * Holds the listener, view and join point for the around advice; run ignores its argument, calls
 * startAllDownloads with the stored state, and returns null.
 */
package com.allenex.lib.download_module;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StartAllClickListenerClosure extends AroundClosure {
    public StartAllClickListenerClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;

        StartAllClickListener.startAllDownloads((StartAllClickListener)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
