/*
 * Configures a CommentRecordActivity screen for wrong-question records: the title comes from the
 * "title" extra, the content is a CcPlanWrongRecordFragment, the bean class is
 * CommenCourseRecordBean and the type is "3". Both menu positions come from the bean's plan list:
 * the first from the selected plan, the second from a selected chapter inside it.
 */
package com.allenex.lib.list_module.activity;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.list_module.bean.CommenCourseRecordBean;
import com.allenex.lib.list_module.bean.CommenPlanListBean;
import com.allenex.lib.list_module.bean.RecordTopBean;
import com.allenex.lib.list_module.fragment.CcPlanWrongRecordFragment;

import java.util.List;

@Route(path = "/list/wrong_record_activity")
public class WrongRecordActivity extends CommentRecordActivity {

    @Override
    protected String getShowTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected Fragment getFragment() {
        return CcPlanWrongRecordFragment.newInstance();
    }

    @Override
    protected int getMenu1Position(RecordTopBean recordTopBean) {
        // The cast matches getBeanClass. Returns the index of the first plan with isSelect equal
        // to 1, or 0 if there is none.
        CommenCourseRecordBean commenCourseRecordBean = (CommenCourseRecordBean) recordTopBean;
        List<CommenPlanListBean> planList = commenCourseRecordBean.getPlanList();
        for (int i = 0; i < planList.size(); i++) {
            if (planList.get(i).getIsSelect() == 1) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected int getMenu2Position(RecordTopBean recordTopBean) {
        CommenCourseRecordBean commenCourseRecordBean = (CommenCourseRecordBean) recordTopBean;
        List<CommenPlanListBean> planList = commenCourseRecordBean.getPlanList();
        // Only plans with isSelect 1 are searched, and the result is the chapter index inside the
        // first of them that has a selected chapter. For example, a selected plan with chapters
        // [false, true] gives 1. If a selected plan has no selected chapter, later selected plans
        // are tried, and 0 is returned when nothing matches.
        for (int i = 0; i < planList.size(); i++) {
            if (planList.get(i).getIsSelect() == 1) {
                for (int j = 0; j < planList.get(i).getChapterList().size(); j++) {
                    if (planList.get(i).getChapterList().get(j).isSelect()) {
                        return j;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public Class<? extends RecordTopBean> getBeanClass() {
        return CommenCourseRecordBean.class;
    }

    @Override
    protected String getType() {
        return "3";
    }
}
