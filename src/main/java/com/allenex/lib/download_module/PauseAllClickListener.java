/*
 * Handles the pause-all button without pausing directly in onClick: it wraps itself, the view and
 * a join point in a PauseAllClickListenerClosure and passes that to ActionAspect's around method,
 * which calls pauseAllDownloads through the closure. pauseAllDownloads collects the keys of
 * downloading or waiting events from the activity's downEventHashMap and pauses them all in a
 * single call.
 */
package com.allenex.lib.download_module;

import android.view.View;

import com.allenex.buriedpoint.aspect.ActionAspect;
import com.allenex.lib.download.download.DownEvent;
import com.allenex.lib.download_module.provider.DownloadProviderImp;
import com.allenex.lib.download.db.DownState;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PauseAllClickListener implements View.OnClickListener {
    /**
     * Kept only to reach the activity's event map when the pause runs.
     */
    final CourseDownloadIngActivity activity;

    PauseAllClickListener(CourseDownloadIngActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(joinPointStatic, this, this, v);
            ActionAspect aspect = ActionAspect.aspectOf();
            // The order listener, view, join point must match the casts in the closure's run
            // method.
            Object[] args = {this, v, point};
            aspect.onClickMethodAround(new PauseAllClickListenerClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice propagates unchanged, without being wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * Built once in the static block and shared by every click to describe the intercepted
     * onClick.
     */
    private static final JoinPoint.StaticPart joinPointStatic;

    static {
        Factory factory = new Factory("CourseDownloadIngActivity.java", PauseAllClickListener.class);
        joinPointStatic = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.allenex.lib.download_module.CourseDownloadIngActivity$4", "android.view.View", "v", "", "void"), 372);
    }

    /**
     * 暂停所有状态为 0 或 2 的任务
     */
    static final void pauseAllDownloads(PauseAllClickListener listener, View view, JoinPoint point) {
        // When nothing is downloading or waiting, pauseAll receives an empty list.
        List<String> keyList = new ArrayList<>();
        for (DownEvent itemEvent : listener.activity.downEventHashMap.values()) {
            if (itemEvent.getStatus() == DownState.STATUS_DOWNLOADING
                    || itemEvent.getStatus() == DownState.STATUS_WAITING) {
                keyList.add(itemEvent.getKey());
            }
        }
        DownloadProviderImp.getInstance().getDownloadManager().pauseAll(keyList);
    }

    /**
     * The unchecked cast lets Java infer T as an unchecked type, so any Throwable can be thrown
     * without a throws clause; the declared return value is never produced.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
