/*
 * Holds one bottom-bar click's arguments for ActionAspect's around advice. run replays them into
 * MainActivity.onBottomNavigatorViewItemClickBody, which does the tab switch.
 */
package com.allenex.mobile.universities.main;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Carries a bottom-bar click into the around advice; run executes the real handler.
 */
public class MainActivity$AjcClosure1 extends AroundClosure {
    public MainActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        // Reads state in the order onBottomNavigatorViewItemClick fills it (activity, boxed
        // position, view, join point) and ignores its own args.
        MainActivity.onBottomNavigatorViewItemClickBody((MainActivity) state[0], Conversions.intValue(state[1]), (android.view.View) state[2], (JoinPoint) state[3]);
        return null;
    }
}
