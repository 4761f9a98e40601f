/*
 * Pages through wrong questions for a knowledge point and opens a tapped one in the analysis
 * screen. initView reads kpId, title and questionType from the host intent. An empty questionType
 * selects the request by knowledge point; otherwise the request is also filtered by type, and both
 * pass through RxUtils' result transformer. A tap loads every loaded row into the shared
 * provider's paper as a read-only question whose child list is its sub-question list, then starts
 * the analysis activity at that position. After content has shown once, each resume reloads the
 * list, and destroy clears the shared provider.
 */
package com.allenex.lib.exam_module.fragment;

import android.support.annotation.Nullable;
import android.text.Html;

import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.view.listview.page.BasePageFragment;
import com.allenex.lib.base_module.view.listview.page.PageContract;
import com.allenex.lib.base_module.view.listview.page.PageInterface;
import com.allenex.lib.base_module.view.listview.page.PageListPresenter;
import com.allenex.lib.exam_module.R;
import com.allenex.lib.exam_module.activity.ExamAnalysisActivity;
import com.allenex.lib.exam_module.http.ExamApiService;
import com.allenex.lib.exam_module.provider.ExamProviderImp;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.table.TableUtil;

import io.reactivex.Observable;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class WrongListFragment extends BasePageFragment<QuestionBean, PageContract.PageListView<QuestionBean>> {
    private String kpId, title;
    /**
     * Stays true until the first showContent.
     */
    private boolean isFirst = true;
    /**
     * Set only in initData, which must run before onClick or onDestroy reads it.
     */
    private ExamProviderImp examProviderImp;
    private String questionType = "";

    public static WrongListFragment newInstance() {
        return new WrongListFragment();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_wrong_list;
    }

    @Override
    public void initView() {
        super.initView();
        kpId = getActivity().getIntent().getStringExtra("kpId");
        title = getActivity().getIntent().getStringExtra("title");
        questionType = getActivity().getIntent().getStringExtra("questionType");

    }

    @Override
    protected void convertItem(BaseViewHolder helper, QuestionBean item) {
        helper.setText(R.id.wrong_list_question_name, item.getQuestypeName());
        HtmlTextView questionInfo = helper.getView(R.id.wrong_list_question_info_htv);
        try {
            questionInfo.setText(TableUtil.removeHtmlBottomPadding(Html.fromHtml(TableUtil.checkTableImg(item.getQuestionContent()))));
        } catch (Exception e) {
            questionInfo.setText(TableUtil.checkTableImg(item.getQuestionContent()));
        }

        if (item.getKpList() != null && item.getKpList().size() > 0) {
            helper.setText(R.id.wrong_list_question_point_btv, item.getKpList().get(0).getKpName());
            helper.setGone(R.id.wrong_list_question_point_btv, true);
        } else {
            helper.setGone(R.id.wrong_list_question_point_btv, false);
        }
        questionInfo.setOnClickListener(view -> {
            // The layout position is read when the tap happens, so it matches the row as it is
            // currently laid out.
            onClick(helper.getLayoutPosition());
        });
        helper.itemView.setOnClickListener(view -> {
            onClick(helper.getLayoutPosition());
        });
    }

    public void onClick(int pos) {
        // Set before the paper is built, so the callback below reads true for each question.
        examProviderImp.setShowRightAnswerAndUserAnswer(true);
        examProviderImp.getPaperBean().initWrongListPaper(data, new QuestionBean.OnPrepareQuestion() {
            @Override
            public void prepareQuestion(QuestionBean questionBean) {
                // A type filter also hides the user's own answer in the analysis.
                if (!StringUtil.isEmpty(questionType)) {
                    questionBean.setHideAnalysisYourAnswer(true);
                }
                questionBean.setCanSelectAnswer(false);
                questionBean.setShowAnalysis(false);
                questionBean.setHideAnswerSheetButton(true);
                questionBean.setShowAnalysisRightAnswer(examProviderImp.isShowRightAnswerAndUserAnswer());
                // Each question's child list becomes its sub-question list, which the analysis
                // pager shows.
                questionBean.setQuestionList(questionBean.getSubQuestionList());
            }
        });
        // pos indexes the same data list that was just loaded into the paper.
        ExamAnalysisActivity.startCcPlanExamAnalysisActivity(getContext(), title, pos);
    }

    @Override
    public void initData() {
        examProviderImp = ExamProviderImp.getExamProvider();
        // Also runs on every later resume, so the data is requested again.
        mPresenter.getData();
    }

    @Nullable
    @Override
    protected PageListPresenter<QuestionBean, PageContract.PageListView<QuestionBean>> initPresenter() {
        return new PageListPresenter<QuestionBean, PageContract.PageListView<QuestionBean>>() {
            @Override
            public Observable<PageInterface<QuestionBean>> requestObservable() {
                // Both first load and load-more use PAGE_NUMBER (20) per page; the presenter
                // supplies the page number.
                return getObserval(getCurrentPage(), PageListPresenter.PAGE_NUMBER);
            }

            @Override
            public Observable<PageInterface<QuestionBean>> requestLoadMoreObservable() {
                return getObserval(getCurrentPage(), PageListPresenter.PAGE_NUMBER);
            }
        };
    }

    public Observable<PageInterface<QuestionBean>> getObserval(int currentPage, int size) {
        // The type filter decides which request is made; kpId, the page and the size are passed to
        // both.
        if (StringUtil.isEmpty(questionType)) {
            return OkHttpUtils.getRetrofit().create(ExamApiService.class)
                    .getListWrongByKpId(kpId, currentPage, size)
                    .compose(RxUtils.transformerResult());
        } else {
            return OkHttpUtils.getRetrofit().create(ExamApiService.class)
                    .getLiistByKpIdsAndType(kpId, questionType, currentPage, size)
                    .compose(RxUtils.transformerResult());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared provider that onClick filled.
        examProviderImp.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because initData already loads the data; once it has
        // shown, showContent clears the flag and a return reloads the list.
        if (isFirst) {
            return;
        }
        initData();
    }

    @Override
    public void showContent() {
        super.showContent();
        // From here on, onResume reloads through initData.
        isFirst = false;
    }
}
