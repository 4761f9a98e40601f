/*
 * Clears the current lecture selection on the download screen, passing each click through the
 * ActionAspect around-advice before the real work runs. onClick builds an AspectJ join point from
 * a static part that the class initializer creates once. It packs this listener, the view and the
 * join point into a three-slot array and hands a CancelChoiceListenerClosure to
 * onClickMethodAround. The closure then calls onClickBody, which reads and changes the selection
 * state held on the shared DownloadActivity.
 */
package com.allenex.lib.download_module;

import android.view.View;

import com.allenex.buriedpoint.aspect.ActionAspect;
import com.allenex.lib.download_module.bean.ChapterBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CancelChoiceListener implements View.OnClickListener {

    /**
     * Built once in the static initializer and shared by every instance; each click pairs it with
     * the runtime target and the view argument.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("DownloadActivity.java", CancelChoiceListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.allenex.lib.download_module.DownloadActivity$1", "android.view.View", "v", "", "void"), 59);
    }

    final DownloadActivity activity;

    CancelChoiceListener(DownloadActivity activity) {
        this.activity = activity;
    }

    static final void onClickBody(CancelChoiceListener _this, View view, JoinPoint joinPoint) {
        // Acts only when both the chapter list and the selection set are non-empty; otherwise a
        // click changes nothing, and the buttons keep their current label and listener.
        if (_this.activity.chapterBeanList != null && _this.activity.chapterBeanList.size() > 0 && _this.activity.choiceData != null && _this.activity.choiceData.size() > 0) {
            // The set and every chapter and lecture choice flag are cleared together, so the flags
            // never disagree with the set.
            _this.activity.choiceData.clear();
            for (ChapterBean chapterBean : _this.activity.chapterBeanList) {
                chapterBean.setChoice(false);
                for (ChapterBean.LectureListBean lectureListBean : chapterBean.getLectureList()) {
                    lectureListBean.setChoice(false);
                }
            }
            // The fragment is redrawn first, then the buttons return to idle mode, which reloads
            // the stored lecture count from the database.
            _this.activity.fragment.reFresh();
            _this.activity.showSelectAllAndCheckDownloadBtn();
        }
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
            // onClickBody is reached only through this closure's run, so the body executes only if
            // the advice proceeds.
            ProceedingJoinPoint closure = new CancelChoiceListenerClosure(state).linkClosureAndJoinPoint(69648);
            aspectOf.onClickMethodAround(closure);
        } catch (Throwable throwable) {
            // Any throwable, checked or not, leaves onClick unchanged through rethrow, because
            // onClick cannot declare checked exceptions.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
