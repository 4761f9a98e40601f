/*
 * Opens the downloading screen for the activity's current course, with each click passed through
 * the ActionAspect click advice. onClick combines this listener, the view and a join point built
 * from the once-created static part into a CheckDownloadListenerClosure. When the advice proceeds,
 * the closure calls onClickBody, which routes by course id.
 */
package com.allenex.lib.download_module;

import android.view.View;

import com.allenex.buriedpoint.aspect.ActionAspect;
import com.allenex.lib.arouter_module.RouterUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CheckDownloadListener implements View.OnClickListener {

    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("DownloadActivity.java", CheckDownloadListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.allenex.lib.download_module.DownloadActivity$3", "android.view.View", "v", "", "void"), 83);
    }

    final DownloadActivity activity;

    CheckDownloadListener(DownloadActivity activity) {
        this.activity = activity;
    }

    static final void onClickBody(CheckDownloadListener _this, View view, JoinPoint joinPoint) {
        // cwCourseId is read at click time, so this uses whatever id initView took from the
        // launching intent, including null if that extra was absent.
        RouterUtils.goCourseDownloadIng(_this.activity.cwCourseId);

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
            // The body runs only if the advice proceeds through this closure; anything thrown
            // escapes through rethrow unchanged.
            ProceedingJoinPoint closure = new CheckDownloadListenerClosure(state).linkClosureAndJoinPoint(69648);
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
