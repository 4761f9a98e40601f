/*
 * Click listener for a chapter row's expand area that toggles the chapter between expanded and
 * collapsed, routed through ActionAspect's click advice. onClick builds a join point and a
 * ParentExpandClickClosure holding this listener, the view and that join point, and hands it to
 * onClickMethodAround. The actual toggle in handleClick runs when the advice proceeds the closure.
 */
package com.allenex.lib.download_module;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.buriedpoint.aspect.ActionAspect;
import com.allenex.lib.download_module.bean.ChapterBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ParentExpandClickListener implements View.OnClickListener {
    /**
     * Static description of the advised click, built once by initJoinPoints in the static
     * initializer and reused for every click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final CourseInfoByClassFragment.CourseInfoByClassAdapter adapter;
    final BaseViewHolder helper;
    final ChapterBean item;

    static {
        initJoinPoints();
    }

    ParentExpandClickListener(CourseInfoByClassFragment.CourseInfoByClassAdapter adapter, BaseViewHolder helper, ChapterBean item) {
        this.adapter = adapter;
        this.helper = helper;
        this.item = item;
    }

    /**
     * The holder's adapter position is read at click time, and the toggle depends on the chapter's
     * current expanded flag.
     */
    static final void handleClick(final ParentExpandClickListener outerThis, View v, JoinPoint jp) {
        int pos = outerThis.helper.getAdapterPosition();
        if (outerThis.item.isExpanded()) {
            outerThis.adapter.collapse(pos);
        } else {
            outerThis.adapter.expand(pos);
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CourseInfoByClassFragment.java", ParentExpandClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.allenex.lib.download_module.CourseInfoByClassFragment$CourseInfoByClassAdapter$1", "android.view.View", "v", "", "void"), 251);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint clickJP = Factory.makeJP(clickJoinPoint, this, this, v);
            // linkClosureAndJoinPoint yields the proceeding join point the advice receives;
            // proceeding it invokes the closure's run.
            ActionAspect.aspectOf().onClickMethodAround(new ParentExpandClickClosure(new Object[]{this, v, clickJP}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable from the aspect without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
