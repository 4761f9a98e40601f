/*
 * An AspectJ aspect that records bottom navigation clicks. It wraps each execution of the
 * navigator's item click callback, lets the callback run, and then passes the call's arguments to
 * the buried point agent. The static block creates the single aspect instance, and aspectOf hands
 * that instance to woven code.
 */
package com.allenex.mobile.universities;

import com.allenex.buriedpoint.PluginAgent;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class ActionAspect {

    private static final String TAG = "ActionAspect";

    public static ActionAspect perSingletonInstance = null;
    private static Throwable initFailureCause = null;

    private static void initSingleton() {
        perSingletonInstance = new ActionAspect();
    }

    public static ActionAspect aspectOf() {
        if (perSingletonInstance == null) {
            // This branch runs only when the static initializer failed, and the stored cause is
            // attached to the exception.
            throw new NoAspectBoundException("com.allenex.mobile.universities.ActionAspect", initFailureCause);
        } else {
            return perSingletonInstance;
        }
    }

    public static boolean hasAspect() {
        return perSingletonInstance != null;
    }

    static {
        try {
            ActionAspect.initSingleton();
        } catch (Throwable e) {
            initFailureCause = e;
        }
    }

    //在底部导航栏点击时
    @Pointcut("execution(* com.allenex.lib.base_module.view.menu.BottomNavigatorView.OnBottomNavigatorViewItemClickListener.onBottomNavigatorViewItemClick(..))")
    public void bottomClick() {
    }

    @Around("bottomClick()")
    public void onBottomClickMethodAround(ProceedingJoinPoint point) throws Throwable {
        interuptAction(point);
    }

    private void interuptAction(ProceedingJoinPoint point) throws Throwable {
        // The original click handler runs first, and if it throws, the report below is skipped and
        // the exception propagates.
        point.proceed();
        PluginAgent.clickAspectJ(point.getArgs());
    }
}
