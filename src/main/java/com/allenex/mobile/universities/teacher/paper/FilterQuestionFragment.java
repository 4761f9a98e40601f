/*
 * Shows a paged list of questions matching the filters the activity pushes through
 * onFilterListener, fetched 20 per page from TeacherGoodsListApiService. Tapping a row loads the
 * whole list into the exam provider as a read-only answer view and opens QuestionDetailsActivity.
 * Its result adds the question to or removes it from the shared FilterQuestionUtils selection, and
 * the list is redrawn so row states follow.
 */
package com.allenex.mobile.universities.teacher.paper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.view.listview.page.BasePageFragment;
import com.allenex.lib.base_module.view.listview.page.PageContract;
import com.allenex.lib.base_module.view.listview.page.PageInterface;
import com.allenex.lib.base_module.view.listview.page.PageListPresenter;
import com.allenex.lib.exam_module.provider.ExamProviderImp;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.http.TeacherGoodsListApiService;
import com.allenex.mobile.universities.teacher.question_details.QuestionDetailsActivity;
import com.allenex.mobile.universities.teacher.view.SelectedQuestionCenterView;

import io.reactivex.Observable;

public class FilterQuestionFragment extends BasePageFragment<QuestionBean, PageContract.PageListView<QuestionBean>> implements FilterQuestionActivity.OnFilterListener {

    private TeacherGoodsListApiService apiService;
    private String seasonId;
    private String quesTypeId;
    private String kpIds;
    private String facilityFlag;
    private FilterQuestionUtils filterQuestionUtils;
    /**
     * Tags the details request so onActivityResult can tell its result apart.
     */
    private final static int REQUEST_CODE = 1;

    @Override
    protected int getItemLayout() {
        return R.layout.teacher_item_filter_question;
    }

    @Override
    protected void convertItem(BaseViewHolder helper, QuestionBean model) {
        SelectedQuestionCenterView selected_question_sqcv = helper.getView(R.id.filter_question_sqcv);
        selected_question_sqcv.setQuestionData(model);
        selected_question_sqcv.setHtmlTextClick(v -> {
            goExamInfo(helper, model);
        });
        helper.itemView.setOnClickListener(v -> {
            goExamInfo(helper, model);
        });
    }

    private void goExamInfo(BaseViewHolder helper, QuestionBean model) {
        ExamProviderImp examProvider = ExamProviderImp.getExamProvider();
        // data is the inherited list; each question shows the right answer pre-selected and its
        // analysis, with answering disabled and the user's answer hidden, while showing the right
        // answer in the analysis follows the provider's flag.
        examProvider.getPaperBean().initWrongListPaper(data, question -> {
            question.setHideAnalysisYourAnswer(true);
            question.setOptioned(question.getRightAnswerPrefix());
            question.setCanSelectAnswer(false);
            question.setShowAnalysis(true);
            question.setShowAnalysisRightAnswer(examProvider.isShowRightAnswerAndUserAnswer());
        });
        QuestionDetailsActivity.startQuestionInfoCheckActivity(this, REQUEST_CODE, helper.getLayoutPosition(), filterQuestionUtils.isChoosed(model));
    }

    @Override
    public void initView() {
        super.initView();
        // Fetched only once; it is the same singleton the activity observes.
        if (filterQuestionUtils == null) {
            filterQuestionUtils = FilterQuestionUtils.getInstance();
        }
    }

    @Override
    public void initData() {
        apiService = OkHttpUtils.getRetrofit().create(TeacherGoodsListApiService.class);
    }

    @Override
    public void onFilterListener(String seasonId, String quesTypeId, String facilityFlag, String kpIds) {
        this.seasonId = seasonId;
        this.quesTypeId = quesTypeId;
        this.facilityFlag = facilityFlag;
        this.kpIds = kpIds;
        // The activity may call this on attach before the presenter exists; then only the fields
        // are stored, and onViewCreated's getData makes the first load with them.
        if (mPresenter != null) {
            autoRefresh();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter.getData();
    }

    @Nullable
    @Override
    protected PageListPresenter<QuestionBean, PageContract.PageListView<QuestionBean>> initPresenter() {
        return new PageListPresenter<QuestionBean, PageContract.PageListView<QuestionBean>>() {

            @Override
            public Observable<PageInterface<QuestionBean>> requestObservable() {
                // Without knowledge point ids no request is made: the error text is shown and null
                // is returned instead of an Observable.
                if (StringUtil.isEmpty(kpIds)) {
                    showDataError(getResources().getString(R.string.filter_no_kp));
                    return null;
                }
                // Page size is fixed at 20 for first and later pages.
                return getQuestionList(getCurrentPage(), 20);
            }

            @Override
            public Observable<PageInterface<QuestionBean>> requestLoadMoreObservable() {
                return getQuestionList(getCurrentPage(), 20);
            }
        };
    }

    private Observable<PageInterface<QuestionBean>> getQuestionList(int pageNo, int pageSize) {
        // The four filter fields are read at call time, so a later onFilterListener call changes
        // the next page request.
        return apiService.getListQuestionInfo(seasonId, quesTypeId, facilityFlag, kpIds, pageNo, pageSize).compose(RxUtils.simpleTransformer());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            QuestionBean questionBean = null;
            // If data is null or the extra is not a QuestionBean, the exception is swallowed and
            // questionBean stays null, leaving the selection unchanged.
            try {
                questionBean = (QuestionBean) data.getSerializableExtra("question");
            } catch (Exception e) {

            }
            if (questionBean != null) {
                // RESULT_OK adds the question to the shared selection; any other result code
                // removes it.
                if (resultCode == Activity.RESULT_OK) {
                    filterQuestionUtils.add(questionBean);
                } else {
                    filterQuestionUtils.remove(questionBean);
                }
                // Redraws rows so their chosen state matches the updated selection.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从其他页面返回该页面时，更新选择了试题列表显示
        mAdapter.notifyDataSetChanged();
    }
}
