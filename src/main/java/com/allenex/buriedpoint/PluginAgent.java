/*
 * Turns intercepted UI events into behavior log entries. The click hooks find the clicked View and
 * take a label from its visible text, or failing that from its resource name. They pass the label
 * and the context's simple class name to the LogActionCollect singleton as a click record.
 * Activity resume and pause and fragment resume go to the same collector as page records; back
 * presses go as click records. Each record is also echoed through BPLog, and the methods are
 * static and keep no state of their own.
 */
package com.allenex.buriedpoint;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allenex.buriedpoint.logsend.LogActionCollect;
import com.allenex.buriedpoint.utils.BPLog;

/**
 * Agent:每一个click click根据参数切面 保存
 */
public class PluginAgent {
    private static final String TAG = "PluginAgent";

    /**
     * 点击事件切面
     */
    public static void clickAspectJ(Object[] objects) {
        // Any exception, for example from getResourceName on a view whose id has no resource, is
        // caught and logged under ERROR_ALL rather than thrown back into the intercepted listener.
        try {
            View view = getClickView(objects);
            if (null != view) {
                String activName = view.getContext().getClass().getSimpleName();
                String msg = getClickMsg(view);
                // Fallback label when no text is found: the resource name of the view's id, in
                // package:type/entry form.
                if (TextUtils.isEmpty(msg)) {
                    msg = view.getContext().getResources()
                            .getResourceName(view.getId());
                }
                // Only non-empty labels are recorded, while the debug line below is written either
                // way.
                if (!TextUtils.isEmpty(msg)) {
                    LogActionCollect.getInstance().addBehaviorLog(activName, msg,
                            ConfigConstants.LOG_CLICK, 0);
                }
                BPLog.d(TAG, "click:" + activName + "_" + msg);
            }
        } catch (Exception e) {
            BPLog.d(ConfigConstants.ERROR_ALL, "Exception@" + e.toString());

        }
    }

    /**
     * 点击事件切面
     */
    public static void clickAspectJ(View view) {
        // Same flow as the array overload, for callers that already hold the clicked View.
        try {
            if (null != view) {
                String activName = view.getContext().getClass().getSimpleName();
                String msg = getClickMsg(view);
                if (TextUtils.isEmpty(msg)) {
                    msg = view.getContext().getResources()
                            .getResourceName(view.getId());
                }
                if (!TextUtils.isEmpty(msg)) {
                    LogActionCollect.getInstance().addBehaviorLog(activName, msg,
                            ConfigConstants.LOG_CLICK, 0);
                }
                BPLog.d(TAG, "click:" + activName + "_" + msg);
            }
        } catch (Exception e) {
            BPLog.d(ConfigConstants.ERROR_ALL, "Exception@" + e.toString());
        }
    }

    /**
     * Scans every argument and keeps the last one that is a View, or returns null if none is. For
     * onItemClick(parent, view, position, id) both of the first two are Views, so the item view
     * wins.
     */
    private static View getClickView(Object[] objects) {
        View tempView = null;
        for (int i = 0; i < objects.length; i++) {
            if (objects[i] instanceof View) {
                tempView = (View) objects[i];
            }
        }
        return tempView;
    }

    /**
     * Depth-first: a TextView yields its text, a ViewGroup joins its children's non-empty labels
     * in order with "_", and any other view yields "". For a layout holding TextViews "Save", ""
     * and "Now", the result is "Save_Now".
     */
    private static String getClickMsg(View tempView) {
        String clickMsg = "";
        if (tempView instanceof ViewGroup) {
            ViewGroup groupView = (ViewGroup) tempView;
            int childCount = groupView.getChildCount();
            for (int childIndex = 0; childIndex < childCount; childIndex++) {
                View childView = groupView.getChildAt(childIndex);
                if (TextUtils.isEmpty(clickMsg)) {
                    clickMsg = getClickMsg(childView);
                } else {
                    String tempClickMsg = getClickMsg(childView);
                    if (!TextUtils.isEmpty(tempClickMsg)) {
                        clickMsg = clickMsg + "_" + tempClickMsg;
                    }
                }

            }
        } else if (tempView instanceof TextView) {
            TextView text = (TextView) tempView;
            clickMsg = text.getText().toString();
        }
        return clickMsg;
    }

    /**
     * Resume without a measured interval records a duration of 0.
     */
    public static void onActivityResume(Activity activity) {
        onActivityResume(activity, 0L);
    }

    /**
     * activity 页面浏览时长。
     *
     */
    public static void onActivityResume(Activity activity, long resumeInterval) {
        activityLogan(activity, "页面浏览", resumeInterval);
    }

    public static void onActivityPause(Activity activity) {
        activityLogan(activity, "离开页面", 0);
    }

    /**
     * activity 记录 pause 和 resume
     *
     */
    private static void activityLogan(Activity activity, String action,
                                      long resumeInterval) {
        // A null activity is ignored; resumeInterval is passed as the record's duration value.
        if (null != activity) {
            String activName = activity.getClass().getSimpleName();
            LogActionCollect.getInstance().addBehaviorLog(activName, action,
                    ConfigConstants.LOG_PAGE, resumeInterval);
            BPLog.d(TAG, "page:" + activName + "_" + action + "_" + "costime:"
                    + resumeInterval);
        }
    }

    /**
     * activity onBackPressed
     *
     */
    public static void onBackPressed(Context activity) {
        // Logged as a click, named by the simple class name of whatever Context is passed.
        if (null != activity) {
            String activName = activity.getClass().getSimpleName();
            LogActionCollect.getInstance().addBehaviorLog(activName,
                    "onBackPressed", ConfigConstants.LOG_CLICK, 0);
            BPLog.d(TAG, "click:" + activName + "_" + "onBackPressed");

        }
    }

    /**
     * fragment 页面浏览
     *
     */
    public static void onFragmentResume(Object fragment) {
        // Accepts framework or support-library fragments. A page record is written only once the
        // fragment has a view, so any other object is ignored.
        try {
            View view = null;
            if (fragment instanceof Fragment) {
                Fragment tmpFragment = (Fragment) fragment;
                view = tmpFragment.getView();
            }
            if (fragment instanceof android.support.v4.app.Fragment) {
                android.support.v4.app.Fragment tmpFragment = (android.support.v4.app.Fragment) fragment;
                view = tmpFragment.getView();
            }
            if (null != view)
                fragmentLogan(fragment, "页面浏览");
        } catch (Exception e) {
            BPLog.d(ConfigConstants.ERROR_ALL, "onFragmentResume:" + e.toString());
        }
    }

    private static void fragmentLogan(Object context, String action) {
        if (null != context) {
            // Fragment page records always carry a duration of 0.
            String activName = context.getClass().getSimpleName();
            LogActionCollect.getInstance().addBehaviorLog(activName, action,
                    ConfigConstants.LOG_PAGE, 0);
            BPLog.d(TAG, "pageFragment:" + activName + "_" + action + "_"
                    + "costime:" + 0);
        }
    }
}
