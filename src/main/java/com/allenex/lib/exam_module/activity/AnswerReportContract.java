/*
 * Defines the view–presenter contract for the answer report: the presenter fetches a report by
 * paper score id, paperUsed and type, and the view receives it first as the raw report and then as
 * a prepared paper.
 */
package com.allenex.lib.exam_module.activity;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.exam_module.bean.AnswerReportBean;
import com.allenex.lib.question_base.bean.PaperBean;

public interface AnswerReportContract {
    interface AnswerReportView extends BaseContract.BaseView {
        /**
         * 显示数据
         *
         * @param answerReportBean 实体类
         */
        void setAnswerReport(AnswerReportBean answerReportBean);

        void bindView(PaperBean paperBean);
    }

    interface AnswerReportPresenter extends BaseContract.BasePresenter<AnswerReportView> {
        /**
         * 获取数据
         *
         * @param personPaperScoreId 个人试卷id
         */
        void getPaperReport(String personPaperScoreId, String paperUsed, String type);
    }
}
