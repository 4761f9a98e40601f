/*
 * Lists the questions of one paper and opens a read-only detail view for the one tapped. The
 * presenter's requestObservable sends paperId, so paperId must be set from the arguments before a
 * load runs. Each row binds its QuestionBean to a SelectedQuestionCenterView. A tap on the row or
 * on its HTML text loads the whole list into the exam provider's shared paper bean, then starts
 * QuestionDetailsActivity at that row's position.
 */
package com.allenex.mobile.universities.teacher.report;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.view.listview.nopage.BaseNoPageListFragment;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.base_module.view.listview.nopage.NoPageInterface;
import com.allenex.lib.base_module.view.listview.nopage.NoPageListPresenter;
import com.allenex.lib.exam_module.provider.ExamProviderImp;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.http.TeacherGoodsListApiService;
import com.allenex.mobile.universities.teacher.question_details.QuestionDetailsActivity;
import com.allenex.mobile.universities.teacher.view.SelectedQuestionCenterView;

import io.reactivex.Observable;

/**
 * 作业详情 看到的是试卷列表
 */
public class PaperInfoFragment extends BaseNoPageListFragment<QuestionBean, NoPageContract.NoPageListView<QuestionBean>, NoPageListPresenter<QuestionBean, NoPageContract.NoPageListView<QuestionBean>>> {
    /**
     * Set from the "paperId" argument in initView and sent with every paper request; a missing key
     * leaves it null.
     */
    private String paperId;
    private final static int REQUEST_CODE = 1;

    @Override
    public void initView() {
        super.initView();
        Bundle bundle = getArguments();
        paperId = bundle.getString("paperId");
    }

    @Override
    public void initData() {
        super.initData();
        // Starts the fetch through the presenter, which calls requestObservable below.
        mPresenter.getData();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.teacher_item_filter_question;
    }

    @Override
    protected void convertItem(BaseViewHolder holder, QuestionBean bean) {
        SelectedQuestionCenterView view = (SelectedQuestionCenterView) holder.getView(R.id.filter_question_sqcv);
        view.setQuestionData(bean);
        // The HTML text and the whole row open the same page. getLayoutPosition is read at click
        // time, so the index is the row's current place rather than where it was when bound.
        view.setHtmlTextClick(v -> goExamInfo(holder.getLayoutPosition()));
        holder.itemView.setOnClickListener(o -> goExamInfo(holder.getLayoutPosition()));
    }

    private void goExamInfo(int position) {
        ExamProviderImp imp = ExamProviderImp.getExamProvider();
        // Hands the full list to the provider's shared paper bean so the detail screen can page
        // through every question. Each question is put in review state: the right answer prefilled
        // as the chosen option, answering disabled, analysis shown, and the "your answer" part
        // hidden. The right-answer part of the analysis shows only when the provider's setting
        // allows it.
        imp.getPaperBean().initWrongListPaper(data, bean -> {
            bean.setHideAnalysisYourAnswer(true);
            bean.setOptioned(bean.getRightAnswerPrefix());
            bean.setCanSelectAnswer(false);
            bean.setShowAnalysis(true);
            bean.setShowAnalysisRightAnswer(imp.isShowRightAnswerAndUserAnswer());
        });
        // Opens at the tapped index, which lines up with the list just loaded into the paper bean.
        QuestionDetailsActivity.startQuestionInfoCheckActivity(this, REQUEST_CODE,
                position, false);
    }

    @Nullable
    @Override
    protected NoPageListPresenter<QuestionBean, NoPageContract.NoPageListView<QuestionBean>> initPresenter() {
        // Only the request differs from the base presenter. It calls getTeacherMobilePaper with
        // the fixed "1" and paperId, takes the "voMobileList" array as QuestionBean objects, and
        // wraps the list in a lambda that serves as the NoPageInterface the base list expects.
        return new NoPageListPresenter<QuestionBean, NoPageContract.NoPageListView<QuestionBean>>() {
            @Override
            public Observable<NoPageInterface<QuestionBean>> requestObservable() {
                return OkHttpUtils.getRetrofit().create(TeacherGoodsListApiService.class)
                        .getTeacherMobilePaper("1", paperId)
                        .compose(RxUtils.simpleListTransformer("voMobileList", QuestionBean.class))
                        .map(list -> () -> list);
            }
        };
    }
}
