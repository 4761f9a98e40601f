/*
 * Collection-record screen that plugs two fragments and collection rules into
 * CommentRecordActivity: the question-type fragment first, the course fragment second. It returns
 * the type "4", which the base class checks to turn on its collection behaviour, and it parses
 * responses into CommenCollectRecordBean.
 */
package com.allenex.lib.list_module.activity;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.list_module.bean.CommenCollectRecordBean;
import com.allenex.lib.list_module.bean.CommenPlanListBean;
import com.allenex.lib.list_module.bean.RecordTopBean;
import com.allenex.lib.list_module.fragment.CollectCourseFragment;
import com.allenex.lib.list_module.fragment.CollectQuestionTypeFragment;

import java.util.List;

@Route(path = "/list/collect_record_activity")
public class CollectRecordActivity extends CommentRecordActivity {
    @Override
    protected Fragment getFragment() {
        return CollectQuestionTypeFragment.newInstance();
    }

    @Override
    protected Fragment getSecondFragment() {
        return CollectCourseFragment.newInstance();
    }

    @Override
    protected int getMenu2Position(RecordTopBean recordTopBean) {
        // The initial second-level position is the first flagged entry of list2, or 0 if none is
        // flagged. For example, flags [false, true, false] give 1. The raw List is cast per
        // element, so every entry must be a CommenPlanListBean.
        List beans = recordTopBean.getList2();
        for (int i = 0; i < beans.size(); i++) {
            if (((CommenPlanListBean) beans.get(i)).isSelect()) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public Class<? extends RecordTopBean> getBeanClass() {
        return CommenCollectRecordBean.class;
    }

    @Override
    protected int getMenu1Position(RecordTopBean recordTopBean) {
        // The first menu always starts at index 0. In the base class, positions 0 and 1 of that
        // menu also switch between the two fragments.
        return 0;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected boolean hasSecondFragment() {
        return true;
    }

    @Override
    protected String getShowTitle() {
        return "收藏记录";
    }

    @Override
    protected String getType() {
        return "4";
    }
}
