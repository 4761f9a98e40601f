/*
 * Pairs the choose-data-source presenter, which loads the chapter tree and question counts, with
 * the view that receives the flat item list, the counts and the success signal for a generated
 * paper.
 */
package com.allenex.lib.teacherbase_module.release;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.teacherbase_module.bean.CheckQuestionNumBean;
import com.allenex.lib.teacherbase_module.bean.ReleaseSourceBean;

import java.util.List;

public interface ReleaseChooseDataSourceContract {

    interface ReleaseChooseExamDataContractPresenter extends BaseContract.BasePresenter<ReleaseChooseExamDataContractView> {

        void getListCourseChapter(String goodsId);

        void getCheckQuestionNum(String kpIds);
    }

    interface ReleaseChooseExamDataContractView extends BaseContract.BaseView {

        /**
         * Shown while counts or a generated paper are requested, whereas the chapter load uses the
         * base showLoading.
         */
        void showDialogLoading();
        /**
         * courseList is the presenter's own list, refilled in place on each load.
         */
        void setCourseBean(ReleaseSourceBean releaseSourceBean, List<MultiItemEntity> courseList);

        void getQuestionSuccess();

        void getCheckQuestionNumSuccess(List<CheckQuestionNumBean.QuestionCountListBean> questionCountListBeans);

    }
}
