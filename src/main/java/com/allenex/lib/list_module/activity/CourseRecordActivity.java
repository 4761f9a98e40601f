/*
 * Course-record screen with a single fragment, type "1" and CommenCourseRecordBean as its parsed
 * bean. The initial menu positions come from the select flags in the plan list. After the first
 * data arrives, every later resume reloads it through initData.
 */
package com.allenex.lib.list_module.activity;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.list_module.bean.CommenCourseRecordBean;
import com.allenex.lib.list_module.bean.CommenPlanListBean;
import com.allenex.lib.list_module.bean.RecordTopBean;
import com.allenex.lib.list_module.fragment.CommentRecordFragment;

import java.util.List;

@Route(path = "/list/course_record_activity")
public class CourseRecordActivity extends CommentRecordActivity {

    /**
     * Stays true until the first setRecordTopBean call, so the resume that follows creation does
     * not send a second request while initData's request is running.
     */
    private boolean isFirst = true;

    @Override
    protected Fragment getFragment() {
        return CommentRecordFragment.newInstance();
    }

    @Override
    protected int getMenu1Position(RecordTopBean recordTopBean) {
        CommenCourseRecordBean bean = (CommenCourseRecordBean) recordTopBean;
        List<CommenPlanListBean> beanList = bean.getPlanList();
        for (int i = 0; i < beanList.size(); i++) {
            if (beanList.get(i).isSelect()) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected int getMenu2Position(RecordTopBean recordTopBean) {
        CommenCourseRecordBean bean = (CommenCourseRecordBean) recordTopBean;
        List<CommenPlanListBean> beanList = bean.getPlanList();
        for (int i = 0; i < beanList.size(); i++) {
            if (beanList.get(i).isSelect()) {
                for (int j = 0; j < beanList.get(i).getChapterList().size(); j++) {
                    if (beanList.get(i).getChapterList().get(j).isSelect()) {
                        return j;
                    }
                }
            }
        }
        return 0;
    }


    @Override
    public void setRecordTopBean(RecordTopBean recordTopBean) {
        super.setRecordTopBean(recordTopBean);
        isFirst = false;
    }

    @Override
    public Class<? extends RecordTopBean> getBeanClass() {
        return CommenCourseRecordBean.class;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) return;
        initData();
    }

    @Override
    protected String getShowTitle() {
        return "课程记录";
    }

    @Override
    protected String getType() {
        return "1";
    }
}
