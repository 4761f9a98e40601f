/*
 * Shows a class's answer report for one paper: a summary header plus one
 * PaperReportQuestionsLayout per part. initData reads the ids from the intent and asks the
 * presenter to load. bindView fills the header and the part views, reusing the views made by
 * earlier loads. The loaded report sits in a static field that changes later behaviour: once it is
 * set, the full-screen loading view is skipped, errors become toasts, and each onResume runs a
 * pull-to-refresh that reloads through the presenter. finish clears that field.
 */
package com.allenex.mobile.universities.teacher.report;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.bean.PaperReportBean;
import com.allenex.mobile.universities.teacher.http.TeacherGoodsListApiService;
import com.allenex.mobile.universities.teacher.view.PaperReportQuestionsLayout;
import com.allenex.mobile.universities.teacher.view.TaskReportTopView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试报告
 */
@Route(path = "/teacher/paper_report_activity")
public class PaperReportActivity extends BaseMvpActivity<PaperReportContract.PaperReportPresenter, PaperReportContract.PaperReportView> implements PaperReportContract.PaperReportView, OnRefreshListener {

    /**
     * Container that receives the part views in part order.
     */
    private ViewGroup main;
    /**
     * Part views created so far, index-aligned with the report's part list so that a refresh
     * rebinds them instead of adding new ones.
     */
    private List<PaperReportQuestionsLayout> list;
    private SmartRefreshLayout swipeRefresh;
    /**
     * Static, so it is shared by every instance of this activity and reset only in finish.
     * Non-null means a report has already been shown.
     */
    public static PaperReportBean paperReportBean;
    TaskReportTopView topView;

    @Nullable
    @Override
    protected PaperReportContract.PaperReportPresenter initPresenter() {
        return new PaperReportPresenter(OkHttpUtils.getRetrofit().create(TeacherGoodsListApiService.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.teacher_activity_paper_report;
    }

    @Override
    public void initView() {
        // Empty and error states are laid over the swipe_refresh area.
        initEmptyViewLayout(R.id.swipe_refresh);
        topView = findViewById(R.id.paper_report_top);
        main = findViewById(R.id.main);
        swipeRefresh = findViewById(com.allenex.lib.base_module.R.id.swipe_refresh);
        swipeRefresh.setRefreshHeader(new ClassicsHeader(this));
        // Load-more is off because the whole report arrives in one request.
        swipeRefresh.setEnableLoadMore(false);
        swipeRefresh.setOnRefreshListener(this);
        list = new ArrayList<>();
    }

    /**
     * Read from the intent in initData and sent unchanged on every reload and to both header
     * routes.
     */
    private String teacherClassGoodsId, paperUsed, paperId, teacherClassCcId;

    @Override
    public void initData() {
        Intent intent = getIntent();
        paperUsed = intent.getStringExtra("paperUsed");
        paperId = intent.getStringExtra("paperId");
        teacherClassGoodsId = intent.getStringExtra("teacherClassGoodsId");
        teacherClassCcId = intent.getStringExtra("teacherClassCcId");
        setToolBarTitle("答题报告");
        // Both class ids are passed; the presenter decides which one the request uses.
        mPresenter.getData(paperUsed, paperId, teacherClassGoodsId, teacherClassCcId);
        topView.setCompletedListener(o -> RouterUtils.goCompleteSituationActivity(paperId, paperUsed, teacherClassGoodsId, teacherClassCcId));
        // The paper-detail route gets only paperId; the completion route gets all four ids.
        topView.setHomeWorkListener(o -> RouterUtils.goTeacherPaperInfoActivity(paperId));
    }

    @Override
    public void showLoading() {
        // Only the first load shows the full-screen loading view; later reloads show just the
        // refresh header.
        if (paperReportBean == null) {
            super.showLoading();
        }
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        // Retries with the same ids as the first request.
        mPresenter.getData(paperUsed, paperId, teacherClassGoodsId, teacherClassCcId);
    }

    @Override
    public void bindView(PaperReportBean paperReportBean) {
        if (swipeRefresh != null) swipeRefresh.finishRefresh();
        // Stored before the views are bound, so showLoading, showNetError and onResume treat later
        // loads as refreshes.
        PaperReportActivity.paperReportBean = paperReportBean;
        String taskName = paperReportBean.getTaskName();
        // The "title" extra is the fallback heading when the report has no task name.
        String title = getIntent().getStringExtra("title");
        String time = "";
        String startTime = paperReportBean.getStartTime();
        String endTime = paperReportBean.getEndTime();
        // The time line is built only when both ends are present, for example "起止时间：" + start +
        // "--" + end; otherwise it stays empty.
        if (!StringUtil.isEmpty(startTime) && !StringUtil.isEmpty(endTime))
            time = "起止时间：" + paperReportBean.getStartTime() + "--" + paperReportBean.getEndTime();
        topView.setData(StringUtil.isEmpty(taskName) ? title : taskName, time, paperReportBean.getQuestionCount(), paperReportBean.getTotalStudent() + "", paperReportBean.getSubmitCount() + "",
                paperReportBean.getRate());
        List<PaperReportBean.PartListBean> partListBeans = paperReportBean.getPartList();
        // When list.size() equals i, no view exists for this part yet, so one is created, bound
        // and appended; otherwise the view at i is rebound. For example, a first load with 3 parts
        // creates 3 views, and a refresh returning 3 parts rebinds those same 3.
        for (int i = 0; i < partListBeans.size(); i++) {
            PaperReportBean.PartListBean item = partListBeans.get(i);
            if (list.size() == i) {
                PaperReportQuestionsLayout view = new PaperReportQuestionsLayout(this);
                view.binView(item, paperReportBean.getPersonPaperScoreIds(), paperId, paperUsed, teacherClassGoodsId, teacherClassCcId);
                // Only the last part has its bottom divider hidden.
                if (i == partListBeans.size() - 1)
                    view.hideBottomLine();
                list.add(view);
                main.addView(view);
            } else {
                list.get(i).binView(item, paperReportBean.getPersonPaperScoreIds(), paperId, paperUsed, teacherClassGoodsId, teacherClassCcId);
                if (i == partListBeans.size() - 1)
                    list.get(i).hideBottomLine();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paperReportBean != null) {
            // Returning to the screen after a report has loaded triggers autoRefresh, which
            // reaches onRefresh and reloads.
            swipeRefresh.autoRefresh();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPresenter.getData(paperUsed, paperId, teacherClassGoodsId, teacherClassCcId);
    }

    @Override
    public void showNetError(String message) {
        // Once content is showing, an error only appears as a toast so the report stays visible;
        // before the first load the base error view is used.
        if (paperReportBean != null) showToast(message);
        else super.showNetError(message);
    }

    @Override
    public void hideOtherLoading() {
        super.hideOtherLoading();
        // Stops the refresh header whenever loading ends, including requests that never reach
        // bindView.
        if (swipeRefresh != null) swipeRefresh.finishRefresh();
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing the shared report makes the next launch use the full-screen loading and error
        // views again.
        paperReportBean = null;
    }
}
