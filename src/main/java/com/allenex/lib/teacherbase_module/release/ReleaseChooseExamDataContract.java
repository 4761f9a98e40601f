/*
 * Declares the MVP pair for the course selection screen. The presenter loads a goods item's course
 * tree and the question counts for comma-joined kd ids. The view receives the flattened course
 * list, the counts, a signal that a generated paper is ready, and a dialog-style loading state.
 */
package com.allenex.lib.teacherbase_module.release;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.teacherbase_module.bean.CheckQuestionNumBean;
import com.allenex.lib.teacherbase_module.bean.ReleaseChooseBean;

import java.util.List;

public interface ReleaseChooseExamDataContract {

    interface ReleaseChooseExamDataContractPresenter extends BaseContract.BasePresenter<ReleaseChooseExamDataContractView> {
        void getListCourseChapter(String id);

        void getCheckQuestionNum(String kdIds);
    }

    interface ReleaseChooseExamDataContractView extends BaseContract.BaseView {
        void setCourseBean(ReleaseChooseBean releaseChooseBean, List<MultiItemEntity> courseList);

        void getQuestionSuccess();

        void getCheckQuestionNumSuccess(List<CheckQuestionNumBean.QuestionCountListBean> bean);
        void showDialogLoading();
    }
}
