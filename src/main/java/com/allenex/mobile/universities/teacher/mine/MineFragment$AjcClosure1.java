/*
 * An AspectJ around-closure for MineFragment clicks. run unpacks the fragment, view and join point
 * in the order onClick packs them, then calls onClickBody.
 */
package com.allenex.mobile.universities.teacher.mine;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MineFragment$AjcClosure1 extends AroundClosure {
    public MineFragment$AjcClosure1(Object[] args) {
        super(args);
    }
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        MineFragment.onClickBody((MineFragment)state[0], (android.view.View)state[1], (JoinPoint)state[2] );
        return null;
    }
}
