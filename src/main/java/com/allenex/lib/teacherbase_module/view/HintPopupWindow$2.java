/*
 * Click listener on the popup's full-screen root view, so that a tap outside the menu rows closes
 * the popup. Like the row listener, onClick builds a join point and passes a
 * HintPopupWindow$2$AjcClosure1 to ActionAspect.onClickMethodAround. The dismissal in
 * onClick_aroundBody0 runs only if the aspect proceeds.
 */
package com.allenex.lib.teacherbase_module.view;

import android.view.View;

import com.allenex.buriedpoint.aspect.ActionAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HintPopupWindow$2 implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every click on every instance of this
     * listener.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final HintPopupWindow this$0;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("HintPopupWindow.java", HintPopupWindow$2.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.allenex.lib.teacherbase_module.view.HintPopupWindow$2", "android.view.View", "v", "", "void"), 125);
    }

    HintPopupWindow$2(HintPopupWindow hintPopupWindow) {
        this.this$0 = hintPopupWindow;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, (Object) this, (Object) this, view);
            ActionAspect.aspectOf().onClickMethodAround(new HintPopupWindow$2$AjcClosure1(new Object[]{this, view, makeJP}).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    static final void onClick_aroundBody0(HintPopupWindow$2 listener, View view, JoinPoint joinPoint) {
        listener.this$0.dismissPopupWindow();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so checked throwables from the aspect escape onClick
        // without being declared.
        throw (T) thrown;
    }
}
