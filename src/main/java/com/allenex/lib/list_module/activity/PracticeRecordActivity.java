/*
 * Configures a CommentRecordActivity screen for practice records, opened through its router path.
 * It supplies the title from the "title" intent extra and a CcPlanPracticeRecordFragment as
 * content. It also supplies CommenParacticeRecordBean as the bean class, the type string "2", and
 * two menu positions read from that bean's select flags.
 */
package com.allenex.lib.list_module.activity;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.list_module.bean.CommenParacticeRecordBean;
import com.allenex.lib.list_module.bean.CommenPlanListBean;
import com.allenex.lib.list_module.bean.RecordTopBean;
import com.allenex.lib.list_module.fragment.CcPlanPracticeRecordFragment;

import java.util.List;

@Route(path = "/list/practice_record_activity")
public class PracticeRecordActivity extends CommentRecordActivity {

    @Override
    protected String getShowTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected Fragment getFragment() {
        return CcPlanPracticeRecordFragment.newInstance();
    }

    @Override
    protected int getMenu1Position(RecordTopBean recordTopBean) {
        // The cast matches the class returned by getBeanClass. The result is the index of the
        // first plan whose isSelect equals 1, so flags [0,1,1] give 1. It is 0 when no plan is
        // selected or the list is empty.
        List<CommenPlanListBean> list = ((CommenParacticeRecordBean) recordTopBean).getPlanList();
        for (int k = 0; k < list.size(); k++) {
            if (list.get(k).getIsSelect() == 1) {
                return k;
            }
        }
        return 0;
    }

    @Override
    protected int getMenu2Position(RecordTopBean recordTopBean) {
        // Uses the same first-selected scan over the type list, so each menu falls back to index 0
        // on its own.
        List<CommenParacticeRecordBean.TypeListBeanCommen> listBeanCommens = ((CommenParacticeRecordBean) recordTopBean).getTypeList();
        for (int k = 0; k < listBeanCommens.size(); k++) {
            if (listBeanCommens.get(k).getIsSelect() == 1) {
                return k;
            }
        }
        return 0;
    }

    @Override
    public Class<? extends RecordTopBean> getBeanClass() {
        return CommenParacticeRecordBean.class;
    }

    @Override
    protected String getType() {
        return "2";
    }
}
