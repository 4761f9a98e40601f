/*
 * Shows the answer report for one submitted paper: a score header, an answer sheet of question
 * buttons and, in some cases, an expandable list of chapters and their knowledge points. The
 * chapter list appears when the report comes from a goods id and the chapter list is allowed.
 * initData resolves the paper ids from the intent or the exam provider and asks the presenter for
 * the report. The presenter calls setAnswerReport first and then bindView with the prepared paper.
 * isShowBottom, set in setAnswerReport, is passed to every analysis screen opened later. A
 * non-null paperBean marks that data is on screen, which changes how loading and network errors
 * are shown.
 */
package com.allenex.lib.exam_module.activity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.exam_module.R;
import com.allenex.lib.exam_module.bean.AnswerReportBean;
import com.allenex.lib.exam_module.http.ExamApiService;
import com.allenex.lib.exam_module.provider.ExamProviderImp;
import com.allenex.lib.exam_module.utils.Utils;
import com.allenex.lib.exam_module.view.report.ReportHeader;
import com.allenex.lib.question_base.bean.PaperBean;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.question_base.view.AnswerSheetLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/exam/exam_report_activity")
public class AnswerReportActivity extends BaseMvpActivity<AnswerReportContract.AnswerReportPresenter, AnswerReportContract.AnswerReportView> implements AnswerReportContract.AnswerReportView, OnRefreshListener {
    private ReportHeader mReportHeader;
    private AnswerSheetLayout answerSheetLayout;
    private SmartRefreshLayout swipeRefresh;
    /**
     * Together with paperUsed, identifies the report to request; taken from the intent, or else
     * from the exam provider.
     */
    private String personPaperScoreId;
    private String paperUsed;
    /**
     * Raw flag text from the report; only the exact string "true" counts as set.
     */
    private String showAnalysis;
    private LinearLayout bottom_layout;
    private View bgLine;
    private RelativeLayout rl;
    private PaperBean paperBean;
    private RecyclerView recycler2;
    /**
     * Intent extra, true by default; when false, the chapter list and divider stay hidden and type
     * "1" is requested.
     */
    private boolean isShowChapterList = true;
    /**
     * Decided in setAnswerReport and forwarded to ExamAnalysisActivity; it stays false until a
     * report has arrived.
     */
    private boolean isShowBottom;
    /**
     * When true, setAnswerReport lets showAnalysis alone decide the bottom bar, ignoring the goods
     * id source.
     */
    private boolean isPracticeRecordAnswerReport;
    //0:按BaseSp判断 1:商品ID 其他:非商品ID
    private int fromType;

    @Nullable
    @Override
    protected AnswerReportContract.AnswerReportPresenter initPresenter() {
        return new AnswerReportPresenter(OkHttpUtils.getRetrofit().create(ExamApiService.class), ExamProviderImp.getExamProvider());
    }

    @Override
    public int getLayoutId() {
        return R.layout.exam_answer_report;
    }

    @Override
    public void initView() {
        initEmptyViewLayout(R.id.main);
        setToolBarTitle("答题报告");
        isPracticeRecordAnswerReport = getIntent().getBooleanExtra("isPracticeRecordAnswerReport", false);
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        swipeRefresh = findViewById(com.allenex.lib.base_module.R.id.swipe_refresh);
        swipeRefresh.setRefreshHeader(new ClassicsHeader(this));
        // Pull-to-refresh only; a pull calls onRefresh, which repeats the same request through
        // getData.
        swipeRefresh.setEnableLoadMore(false);
        swipeRefresh.setOnRefreshListener(this);
        bgLine = findViewById(R.id.bg_line);
        answerSheetLayout = findViewById(R.id.exam_answer_sheet_layout);
        answerSheetLayout.setShowRightWrong();
        answerSheetLayout.setShowCurrentQuestion(false);
        mReportHeader = findViewById(R.id.exam_report_header);
        rl = (RelativeLayout) findViewById(R.id.exam_answer_sheet_rl);
        recycler2 = (RecyclerView) findViewById(R.id.recycler2);
        recycler2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler2.setFocusable(false);
    }

    @Override
    public void initData() {
        personPaperScoreId = getIntent().getStringExtra("personPaperScoreId");
        paperUsed = getIntent().getStringExtra("paperUsed");
        isShowChapterList = getIntent().getBooleanExtra("isShowChapterList", true);
        fromType = getIntent().getIntExtra("fromType", 0);
        // Falls back to the provider when either intent value is empty, and then replaces both
        // together, so an intent id is never paired with a provider value.
        if (StringUtil.isEmpty(personPaperScoreId) || StringUtil.isEmpty(paperUsed)) {
            personPaperScoreId = ExamProviderImp.getExamProvider().getPersonPaperScoreId();
            paperUsed = ExamProviderImp.getExamProvider().getPaperUsed();
        }
        // If the ids are still missing, the error page shows and neither the request nor the two
        // button listeners are set up.
        if (StringUtil.isEmpty(personPaperScoreId) || StringUtil.isEmpty(paperUsed)) {
            showDataError("缺少 personPaperScoreId paperUsed");
            return;
        }
        getData();
        // Opens the full analysis (false) or only the wrong questions (true); the score id comes
        // from the exam provider, not from personPaperScoreId, and isShowBottom is read at tap
        // time.
        findViewById(R.id.exam_answer_report_btn_all).setOnClickListener(view -> {
            ExamAnalysisActivity.startExamAnalysisActivity(AnswerReportActivity.this,
                    getIntent().getStringExtra("title"),
                    false,
                    ExamProviderImp.getExamProvider().getPersonPaperScoreId(),
                    ExamProviderImp.getExamProvider().getShowType(),
                    isShowBottom);
        });

        findViewById(R.id.exam_answer_report_btn_wrong).setOnClickListener(view -> {
            ExamAnalysisActivity.startExamAnalysisActivity(AnswerReportActivity.this,
                    getIntent().getStringExtra("title"),
                    true,
                    ExamProviderImp.getExamProvider().getPersonPaperScoreId(),
                    ExamProviderImp.getExamProvider().getShowType(),
                    isShowBottom);
        });
    }

    //0:按BaseSp判断 1:商品ID 其他:非商品ID
    private boolean isFromGoodsId() {
      // fromType 0 defers to the flag stored in BaseSp; 1 gives true, and any other value, for
      // example 2, gives false.
      if(fromType==0){
          return BaseSp.getInstance().isGoodsId();
      }else {
          return fromType==1;
      }

    }


    @Override
    public void setAnswerReport(AnswerReportBean answerReportBean) {
        List<AnswerReportBean.ChapterListBean> scoreList =
                answerReportBean.getChapterList();
        showAnalysis = answerReportBean.getShowAnalysis();

        // For a normal report from a goods id, the intent extra isShowBottom decides; otherwise,
        // and always for practice record reports, showAnalysis decides.
        if (!isPracticeRecordAnswerReport) {

            if (isFromGoodsId()) {
                isShowBottom = getIntent().getBooleanExtra("isShowBottom", false);
                bottom_layout.setVisibility(isShowBottom ? View.VISIBLE : View.GONE);
            } else {
                // A missing showAnalysis hides the bottom bar. Only
                // the exact text "true" shows the bottom bar.
                if ("true".equals(showAnalysis)) {
                    isShowBottom = true;
                    bottom_layout.setVisibility(View.VISIBLE);
                } else {
                    isShowBottom = false;
                    bottom_layout.setVisibility(View.GONE);
                }
            }

        } else {
            if ("true".equals(showAnalysis)) {
                isShowBottom = true;
                bottom_layout.setVisibility(View.VISIBLE);
            } else {
                isShowBottom = false;
                bottom_layout.setVisibility(View.GONE);
            }
        }
        mReportHeader.bindView(answerReportBean);

        // Flags the last chapter so its row is drawn as the bottom one; a null or empty list is
        // skipped.
        if (scoreList != null) {
            if (!scoreList.isEmpty()) {
                scoreList.get(scoreList.size() - 1).setButtom(true);
            }
        }


        // Each chapter's knowledge points become its sub items, and only the chapters go into
        // expandList. For example, chapters with 3 and 2 points give a list of 2 rows that grows
        // on expand. The last point of each chapter is flagged as bottom.
        if (isFromGoodsId()&&isShowChapterList) {
            rl.setVisibility(View.VISIBLE);
            recycler2.setVisibility(View.VISIBLE);
            List<MultiItemEntity> expandList = new ArrayList<>();

            for (int i = 0; scoreList != null && i < scoreList.size(); i++) {
                for (int i1 = 0; i1 < scoreList.get(i).getKpList().size(); i1++) {
                    AnswerReportBean.ChapterListBean.KpListBean kpListBean = scoreList.get(i).getKpList().get(i1);
                    if (i1 == scoreList.get(i).getKpList().size() - 1) {
                        kpListBean.setButtom(true);
                    }
                    scoreList.get(i).addSubItem(kpListBean);
                }
                expandList.add(scoreList.get(i));
            }
            AnalysisAdapter adapter = new AnalysisAdapter(expandList);
            recycler2.setAdapter(adapter);
        } else {
            rl.setVisibility(View.GONE);
            recycler2.setVisibility(View.GONE);
        }
    }


    @Override
    public void bindView(PaperBean paperBean) {
        this.paperBean = paperBean;
        if (swipeRefresh != null) {
            swipeRefresh.finishRefresh();
        }
        // With no questions the sheet is hidden; otherwise a tapped question opens the analysis at
        // that question's parent and child positions.
        if (!paperBean.getQuestionBeanList().isEmpty()) {
            answerSheetLayout.bindView(paperBean, Utils.TYPE_ANSWER_REPORT);
            answerSheetLayout.setOnAnswerSheetItemClickListener(new AnswerSheetLayout.OnAnswerSheetItemClickListener() {
                @Override
                public void onAnswerSheetItemClick(QuestionBean questionBean) {
                    ExamAnalysisActivity.startCcPlanExamAnalysisActivity(AnswerReportActivity.this, true,
                            questionBean.getShowParentQuestionPosition(), questionBean.getShowQuestionPosition(), isShowBottom,
                            getIntent().getStringExtra("title"));
                }
            });
        } else {
            answerSheetLayout.setVisibility(View.GONE);
        }

        // The divider only shows when both the answer sheet and the chapter list are visible.
        if ((!paperBean.getQuestionBeanList().isEmpty()) && isFromGoodsId()&&isShowChapterList) {
            bgLine.setVisibility(View.VISIBLE);
        } else {
            bgLine.setVisibility(View.GONE);
        }



    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        getData();
    }

    /**
     * Type "2" is requested under the same condition that makes setAnswerReport build the chapter
     * list, and "1" otherwise.
     */
    private void getData() {
        if (isFromGoodsId()&&isShowChapterList) {
            mPresenter.getPaperReport(personPaperScoreId, paperUsed, "2");
        } else {
            mPresenter.getPaperReport(personPaperScoreId, paperUsed, "1");
        }
    }


    @Override
    public void hideOtherLoading() {
        super.hideOtherLoading();
        // Also ends the pull-to-refresh animation, which otherwise only bindView ends.
        if (swipeRefresh != null) {
            swipeRefresh.finishRefresh();
        }
    }

    @Override
    public void showLoading() {
        // The full-screen loading view is only used before the first report is shown; later
        // refreshes rely on the pull header.
        if (paperBean == null) {
            super.showLoading();
        }
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        // Retrying from the error page reissues the same request.
        getData();
    }

    @Override
    public void showNetError(String error) {
        //已有报告数据时只提示，不切换到错误页
        if (paperBean != null) {
            // The chapter area and divider are hidden along with the toast, while the answer sheet
            // stays.
            showToast(error);
            bgLine.setVisibility(View.GONE);
            rl.setVisibility(View.GONE);
        } else {
            super.showNetError(error);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared exam provider, whose paper the presenter filled for this screen.
        ExamProviderImp.getExamProvider().clear();
    }

    /**
     * Two-level list: chapters are level 0 rows, and their knowledge points are level 1 rows shown
     * when a chapter is expanded.
     */
    public class AnalysisAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        private String courseId;

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {

            switch (helper.getItemViewType()) {
                case TYPE_LEVEL_0:
                    AnswerReportBean.ChapterListBean parent = (AnswerReportBean.ChapterListBean) item;
                    helper.setText(R.id.list_tv_adapter_courseInfoByClass_parent_name, parent.getChapterName());
                    CheckBox expand = (CheckBox) helper.getView(R.id.list_cb_adapter_courseInfoByClass_parent_expand);
                    helper.setBackgroundRes(R.id.list_rl_adapter_courseInfoByClass_parent, R.drawable.list_shape_homecourse_layout_item);
                    //点击折叠或展开
                    helper.itemView.setOnClickListener(new AnalysisItemClickListener(this, helper, parent));
                    // The checkbox mirrors the chapter's expanded flag as of this bind.
                    if (parent.isExpanded()) {
                        expand.setChecked(true);
                    } else {
                        expand.setChecked(false);
                    }
                    break;
                case TYPE_LEVEL_1:
                    AnswerReportBean.ChapterListBean.KpListBean child = (AnswerReportBean.ChapterListBean.KpListBean) item;
                    helper.setText(R.id.list_tv_adapter_courseInfoByClass_child_name, child.getKpName())
                            .setText(R.id.list_tv_adapter_courseInfoByClass_child_count, child.getRightCount() + "/" + child.getQuestionCount());
                    break;
            }

        }

        /**
         * Each type is registered with its row layout in the constructor, and convert casts the
         * item according to it.
         */
        public static final int TYPE_LEVEL_0 = 0;
        public static final int TYPE_LEVEL_1 = 1;

        public AnalysisAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(TYPE_LEVEL_0, R.layout.exam_adapter_answer_report_analysis_parent);
            addItemType(TYPE_LEVEL_1, R.layout.exam_adapter_answer_report_analysis_child);
        }

    }

}
