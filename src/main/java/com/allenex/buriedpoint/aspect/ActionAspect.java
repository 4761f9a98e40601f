/*
 * Wraps the listener callbacks for view clicks, list item clicks, expandable-list group and child
 * clicks, and checked-state changes. Each advice first runs the original callback through
 * proceed(), then hands the callback's arguments to PluginAgent.clickAspectJ, so the app's own
 * handler runs before the record is made. The aspect is a singleton created in the static
 * initializer, and aspectOf reports the captured cause if that creation threw.
 */
package com.allenex.buriedpoint.aspect;

import com.allenex.buriedpoint.PluginAgent;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * 使用AspectJ切面编程 记录 control的点击事件类型
 */
@Aspect
public class ActionAspect {
    private static final String TAG = "ActionAspect";

    /**
     * Set only by the static block; if construction failed it stays null, making aspectOf throw
     * and hasAspect return false.
     */
    public static ActionAspect perSingletonInstance = null;
    private static Throwable initFailureCause = null;

    private static void initSingleton() {
        perSingletonInstance = new ActionAspect();
    }

    public static ActionAspect aspectOf() {
        if (perSingletonInstance == null) {
            throw new NoAspectBoundException("com.allenex.buriedpoint.aspect.ActionAspect", initFailureCause);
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

    /**
     * 点击切面
     */
    @Pointcut("execution(* android.view.View.OnClickListener.onClick(..))")
    public void clickMethod() {

    }

    @Pointcut("execution(* android.widget.AdapterView.OnItemClickListener.onItemClick(..))")
    public void itemClickMethod() {
    }

    @Pointcut("execution(* android.widget.ExpandableListView.OnGroupClickListener.onGroupClick(..))")
    public void groupClickMethod() {
    }

    @Pointcut("execution(* android.widget.ExpandableListView.OnChildClickListener.onChildClick(..))")
    public void childClickMethod() {

    }

    @Pointcut("execution(* android.widget.CompoundButton.OnCheckedChangeListener.onCheckedChanged(..))")
    public void checkChangedMethod() {
    }

    @Pointcut("execution(* android.widget.RadioGroup.OnCheckedChangeListener.onCheckedChanged(..))")
    public void rgCheckChangedMethod() {
    }

    @Around("clickMethod()")
    public void onClickMethodAround(ProceedingJoinPoint joinPoint) throws Throwable {
        interuptAction(joinPoint);
    }

    @Around("itemClickMethod()")
    public void itemClickMethodAround(ProceedingJoinPoint joinPoint) throws Throwable {
        interuptAction(joinPoint);
    }

    /**
     * Group and child click listeners return a boolean meaning the click was handled, so this
     * advice passes it on: only a TRUE result returns true, and a false or null one returns false.
     */
    @Around("groupClickMethod() || childClickMethod()")
    public boolean groupClickMethodAround(ProceedingJoinPoint joinPoint) throws Throwable {
        Object result = joinPoint.proceed();
        PluginAgent.clickAspectJ(joinPoint.getArgs());
        return Boolean.TRUE.equals(result);
    }

    @Around("checkChangedMethod()")
    public void checkChangedMethodAround(ProceedingJoinPoint joinPoint) throws Throwable {
        interuptAction(joinPoint);
    }

    @Around("rgCheckChangedMethod()")
    public void rgCheckChangedMethodAround(ProceedingJoinPoint joinPoint) throws Throwable {
        interuptAction(joinPoint);
    }

    /**
     * The callback's return value is dropped, which suits the void listener methods routed here.
     * An exception thrown by proceed propagates out and skips the logging.
     */
    private void interuptAction(ProceedingJoinPoint joinPoint) throws Throwable {
        joinPoint.proceed();
        PluginAgent.clickAspectJ(joinPoint.getArgs());
    }

}
