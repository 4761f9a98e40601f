/*
 * Click listener for one menu row of HintPopupWindow: it reports the row's index to the caller's
 * TopRightClick and then asks the popup to dismiss itself. onClick does not do this work directly.
 * It builds a join point and hands it, wrapped in a HintPopupWindow$1$AjcClosure1, to
 * ActionAspect.onClickMethodAround. The row's work in onClick_aroundBody0 runs only when the
 * aspect proceeds.
 */
package com.allenex.lib.teacherbase_module.view;

import android.view.View;

import com.allenex.buriedpoint.aspect.ActionAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HintPopupWindow$1 implements View.OnClickListener {
    /**
     * Static description of this onClick execution, built once in the static initializer and
     * reused for every click's join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final HintPopupWindow this$0;
    final HintPopupWindow.TopRightClick val$clickListener;
    final int val$finalI;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("HintPopupWindow.java", HintPopupWindow$1.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.allenex.lib.teacherbase_module.view.HintPopupWindow$1", "android.view.View", "v", "", "void"), 106);
    }

    HintPopupWindow$1(HintPopupWindow hintPopupWindow, HintPopupWindow.TopRightClick topRightClick, int i) {
        this.this$0 = hintPopupWindow;
        this.val$clickListener = topRightClick;
        this.val$finalI = i;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, (Object) this, (Object) this, view);
            // The array order {listener, view, join point} must match the indices that the
            // closure's run method reads back.
            ActionAspect.aspectOf().onClickMethodAround(new HintPopupWindow$1$AjcClosure1(new Object[]{this, view, makeJP}).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    static final void onClick_aroundBody0(HintPopupWindow$1 listener, View view, JoinPoint joinPoint) {
        // The callback fires before the dismissal. If the popup is still animating,
        // dismissPopupWindow returns early and the popup stays open after the callback.
        listener.val$clickListener.clickPosition(listener.val$finalI);
        listener.this$0.dismissPopupWindow();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so a checked throwable from the aspect leaves onClick
        // unchanged even though onClick declares none.
        throw (T) thrown;
    }
}
