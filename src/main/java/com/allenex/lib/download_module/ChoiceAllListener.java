/*
 * Starts select-all on the lecture list, passing each click through the ActionAspect click advice.
 * onClick builds a join point from the static part created in the class initializer. It wraps the
 * join point with this listener and the view in a ChoiceAllListenerClosure, whose run calls
 * onClickBody once the advice proceeds.
 */
package com.allenex.lib.download_module;

import android.view.View;

import com.allenex.buriedpoint.aspect.ActionAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChoiceAllListener implements View.OnClickListener {

    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("DownloadActivity.java", ChoiceAllListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.allenex.lib.download_module.DownloadActivity$2", "android.view.View", "v", "", "void"), 76);
    }

    final DownloadActivity activity;

    ChoiceAllListener(DownloadActivity activity) {
        this.activity = activity;
    }

    static final void onClickBody(ChoiceAllListener _this, View view, JoinPoint joinPoint) {
        // The selecting is left to the fragment; this listener keeps no selection state of its
        // own.
        _this.activity.fragment.setSelectAll();

    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, (Object) this, (Object) this, (Object) view);
            ActionAspect aspectOf = ActionAspect.aspectOf();
            Object[] state = new Object[3];
            state[0] = this;
            state[1] = view;
            state[2] = joinPoint;
            // The body runs only if the advice proceeds through this closure; failures pass out
            // through rethrow unchanged.
            ProceedingJoinPoint closure = new ChoiceAllListenerClosure(state).linkClosureAndJoinPoint(69648);
            aspectOf.onClickMethodAround(closure);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
