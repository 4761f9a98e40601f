/*
 * Handles the start-all button: onClick packages itself, the view and a join point in a
 * StartAllClickListenerClosure and hands it to ActionAspect's around method, which reaches
 * startAllDownloads through the closure. startAllDownloads gathers keys from the activity's
 * downEventHashMap and starts them with the activity's downloadListener, so their later status
 * changes flow back to that screen's event map and control bar.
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

class StartAllClickListener implements View.OnClickListener {
    /**
     * Kept to reach the activity's event map and its downloadListener.
     */
    final CourseDownloadIngActivity activity;

    StartAllClickListener(CourseDownloadIngActivity activity) {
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
            aspect.onClickMethodAround(new StartAllClickListenerClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes any throwable from the advice through unchanged, using the unchecked cast in
            // rethrow.
            throw rethrow(throwable);
        }
    }

    /**
     * Built once in the static block and reused on every click.
     */
    private static final JoinPoint.StaticPart joinPointStatic;

    static {
        Factory factory = new Factory("CourseDownloadIngActivity.java", StartAllClickListener.class);
        joinPointStatic = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.allenex.lib.download_module.CourseDownloadIngActivity$3", "android.view.View", "v", "", "void"), 360);
    }

    /**
     * 开始所有未下载中且未完成的任务
     */
    static final void startAllDownloads(StartAllClickListener listener, View view, JoinPoint point) {
        // Skips STATUS_DOWNLOADING and STATUS_FINISH, so running and finished downloads are not restarted. Every other
        // status, failures included, is started.
        List<String> keyList = new ArrayList<>();
        for (DownEvent itemEvent : listener.activity.downEventHashMap.values()) {
            if (itemEvent.getStatus() != DownState.STATUS_DOWNLOADING && itemEvent.getStatus() != DownState.STATUS_FINISH) {
                keyList.add(itemEvent.getKey());
            }
        }
        // Example: events that are downloading, paused, failed and finished produce keys for only
        // the paused and failed ones.
        DownloadProviderImp.getInstance().getDownloadManager().startAll(keyList, listener.activity.downloadListener);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
