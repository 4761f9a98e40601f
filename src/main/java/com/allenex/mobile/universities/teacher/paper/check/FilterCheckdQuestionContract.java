/*
 * Declares the MVP pair for the chosen-question screen: the presenter's three server actions and
 * the view callbacks each one reports back through.
 */
package com.allenex.mobile.universities.teacher.paper.check;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.teacherbase_module.bean.SaveResultBean;

public interface FilterCheckdQuestionContract {

    interface FilterCheckdQuestionContractPresenter extends BaseContract.BasePresenter<FilterCheckdQuestionContractView> {
        /**
         * 获取已选试题
         */
        void getChoosedQuestion();

        /**
         * 保存已选试题
         */
        void saveChoosedQuestion();

        /**
         * 删除任务
         */
        void deleteTask();
    }

    interface FilterCheckdQuestionContractView extends BaseContract.BaseView {

        /**
         * Called after the shared selection has changed so the view reloads its list from it.
         */
        void AdapterNotify();

        void saveSuccess(SaveResultBean bean);

        /**
         * 删除任务
         */
        void deleteSuccess();
    }

}
