/*
 * Turns a push broadcast into the in-app dialog on the activity given at construction, and turns
 * the dialog's confirm into a route to the paper. onReceive parses a PushBean from the intent and
 * tells PushDialogUtils whether it is only a notice. goPushInfo gets the push JSON back from the
 * dialog and routes with its fields.
 */
package com.allenex.mobile.universities.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.umpush_lib.bean.PushBean;
import com.allenex.lib.umpush_lib.bean.PushBiz;
import com.allenex.lib.umpush_lib.bean.PushCommon;
import com.allenex.lib.umpush_lib.utils.PushDialogUtils;
import com.allenex.lib.umpush_lib.utils.UMPush;

/**
 * A push that arrives while a screen is on top (UMLaunchUtils' local broadcast; the application
 * registers one receiver per resumed screen that PushDialogUtils does not name) shows as the
 * in-app dialog on it; for homework (type 1) and exams (type 2) its "前往" opens the paper named
 * in the push, anything else is a notice with "知道了" only.
 */
public class MainPushReceiver extends BroadcastReceiver implements PushDialogUtils.PushDialogSureClick {

    private final Activity activity;

    public MainPushReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra parses to null, and then no dialog is shown.
        PushBean bean = JSON.parseObject(intent.getStringExtra(UMPush.PUSH_BROADCAST_ACTION), PushBean.class);
        if (bean != null) {
            // Passes true, meaning notice only, for any type other than 1 or 2.
            PushDialogUtils.Companion.doReceive(activity, bean, !isPaper(bean), intent, this);
        }
    }

    @Override
    public void goPushInfo(String data) {
        PushBean bean = JSON.parseObject(data, PushBean.class);
        // Missing common or biz blocks become empty beans, so the getters below return unset
        // values instead of failing on null.
        PushCommon common = bean.getCommon() == null ? new PushCommon() : bean.getCommon();
        PushBiz biz = bean.getBiz() == null ? new PushBiz() : bean.getBiz();
        // showType 2 is homework and 3 a test, one more than the push type
        RouterUtils.goHomeAndTestExam(biz.getUserGoodsId(), biz.getUserPlanId(), common.getPaperName(),
                common.getPaperId(), common.getTaskId(), common.getPaperUsed(), common.getExamTime(),
                common.getEndTime(), String.valueOf(bean.getType() + 1), common.getShowAnswer(),
                common.getShowAnswerWay(), bean.getType());
    }

    private static boolean isPaper(PushBean bean) {
        return bean.getType() == 1 || bean.getType() == 2;
    }
}
