/*
 * An AspectJ around-closure for bottom-tab clicks. It holds the state captured at the click, and
 * run unpacks it and calls MainActivity's click body. The array order must match the one built in
 * onBottomNavigatorViewItemClick.
 */
package com.allenex.mobile.universities.teacher.main;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MainActivity$AjcClosure1 extends AroundClosure {
    public MainActivity$AjcClosure1(Object[] args) {
    super(args);
}

public Object run(Object[] args) {
    Object[] state = (Object[])this.state;
    // Index 1 holds the boxed position, so it is converted back to an int before the body is
    // called.
    MainActivity.onBottomNavigatorViewItemClickBody((MainActivity)state[0], (int) Conversions.intValue(state[1]), (android.view.View)state[2], (JoinPoint)state[3]);
    return null;
    }
}
