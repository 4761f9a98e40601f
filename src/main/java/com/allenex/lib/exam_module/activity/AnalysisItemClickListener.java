/*
 * Handles a tap on a chapter row of the analysis list by routing it through the ActionAspect
 * around advice before the real work runs. onClick builds a join point from the static part
 * prepared once in the class initializer. It packs this listener, the view and that join point
 * into an AnalysisItemClickClosure and hands it to the aspect. When the advice proceeds, the
 * closure calls onClickBody, which toggles the chapter between expanded and collapsed.
 */
package com.allenex.lib.exam_module.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.buriedpoint.aspect.ActionAspect;
import com.allenex.lib.exam_module.bean.AnswerReportBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AnalysisItemClickListener implements View.OnClickListener {
    final AnswerReportActivity.AnalysisAdapter adapter;
    final BaseViewHolder holder;
    final AnswerReportBean.ChapterListBean bean;

    AnalysisItemClickListener(AnswerReportActivity.AnalysisAdapter adapter, BaseViewHolder holder, AnswerReportBean.ChapterListBean bean) {
        this.adapter = adapter;
        this.holder = holder;
        this.bean = bean;
    }


    /**
     * Set once by the static initializer and shared by every instance; onClick reads it for each
     * join point it builds.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initStaticPart();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            ActionAspect aspect = ActionAspect.aspectOf();
            //切面执行入口
            Object[] state = new Object[3];
            state[0] = this;
            state[1] = v;
            state[2] = joinPoint;
            AnalysisItemClickClosure e = new AnalysisItemClickClosure(state);
            aspect.onClickMethodAround(e.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything thrown by the advice leaves onClick as it was thrown, checked or not,
            // because sneakyThrow throws it through an erased generic cast.
            throw sneakyThrow(throwable);
        }
    }

    static final void onClickBody(AnalysisItemClickListener analysisItemClickListner, View v, JoinPoint jp) {//实际的点击处理
        // The position is read at click time, not at bind time, so it still matches the row after
        // rows above it have expanded or collapsed.
        int adapterPosition = analysisItemClickListner.holder.getAdapterPosition();
        if (analysisItemClickListner.bean.isExpanded()) {
            analysisItemClickListner.adapter.collapse(adapterPosition, false);
        } else {
            analysisItemClickListner.adapter.expand(adapterPosition, false);
        }
    }

    private static void initStaticPart() {
        Factory factory = new Factory("AnswerReportActivity.java", AnalysisItemClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.allenex.lib.exam_module.activity.AnswerReportActivity$AnalysisAdapter$1", "android.view.View", "v", "", "void"), 308);
    }

    //原样抛出切面中的异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }


}
