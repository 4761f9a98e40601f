/*
 * Lets a teacher pick knowledge points or questions from a course plan's chapter tree, in either
 * auto mode, where the server generates a paper from chosen points, or manual mode, where
 * questions are picked one by one. It reads the plan id and mode from the intent, asks the
 * presenter for the chapter tree, and shows the flat item list the presenter hands back in a
 * RecyclerView. Mode flags, the current selection, course and lecture ids live in the
 * FilterQuestionUtils singleton, which this screen observes so the bottom bar refreshes on every
 * change. In auto mode a bottom bar click fetches per-type question counts into a dialog;
 * confirming it resolves a lecture id and requests a generated paper, after which it routes to the
 * checked-question page. Manual mode routes there straight away.
 */
package com.allenex.lib.teacherbase_module.release;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.DialogUtils;
import com.allenex.lib.teacherbase_module.R;
import com.allenex.lib.teacherbase_module.bean.CheckQuestionNumBean;
import com.allenex.lib.teacherbase_module.bean.ReleaseSourceBean;
import com.allenex.lib.teacherbase_module.provider.ReleaseProviderImp;
import com.allenex.lib.teacherbase_module.release.ReleaseChooseDataSourceContract.ReleaseChooseExamDataContractView;
import com.allenex.lib.teacherbase_module.release.adapter.ReleaseDataSourceAdapter;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;
import com.allenex.lib.teacherbase_module.view.BottomViewDialog;
import com.allenex.lib.teacherbase_module.view.FilterQuestionBottomView;
import com.allenex.lib.teacherbase_module.view.ReleaseItemClickListener;
import com.allenex.lib.teacherbase_module.view.ReleaseWorkImp;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 选题页面
 */
@Route(path = "/teacherbase/teacher_data_source")
public class ReleaseChooseDataSourceActivity
        extends BaseMvpActivity<ReleaseChooseDataSourcePresenter, ReleaseChooseExamDataContractView>
        implements ReleaseChooseExamDataContractView, ReleaseItemClickListener, Observer {
    private RecyclerView choose_rv;
    private ReleaseDataSourceAdapter releaseChooseSourceAdapter;
    private FilterQuestionUtils filterQuestionUtils;
    private String goodsId;

    /**
     * Starts non-null because releaseItemTypeClick clears it before any server reply; a successful
     * count request replaces it with the server's list.
     */
    private List<CheckQuestionNumBean.QuestionCountListBean> questionCountListBeans = new ArrayList<>();
    /**
     * Created anew on each auto-mode click; count replies update it only once it exists.
     */
    private BottomViewDialog bottomViewDialog;
    /**
     * The same list instance the presenter owns and refills, so the adapter sees new data after
     * notifyDataSetChanged without being rebuilt.
     */
    private List<MultiItemEntity> courseList;
    private FilterQuestionBottomView filter_bottom_view;
    /**
     * Defaults to true when the intent carries no isAuto extra.
     */
    private boolean isAuto;

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_choose_exam_data;
    }

    /**
     * Intent data is read before the title is chosen because getIntentData may switch the
     * singleton out of auto mode, which decides both the title and the bottom bar.
     */
    @Override
    public void initView() {
        filterQuestionUtils = FilterQuestionUtils.getInstance();
        // Registered here and removed in onDestroy, so update only fires while this screen exists.
        filterQuestionUtils.addObserver(this);
        getIntentData();
        if (filterQuestionUtils.isAutoMakeQuestion()) {
            getToolbarTitle().setText(getResources().getString(R.string.filter_question_choose_question_auto));
        } else {
            getToolbarTitle().setText(getResources().getString(R.string.filter_question_choose_question));
        }
        choose_rv = findViewById(R.id.choose_rv);
        filter_bottom_view = findViewById(R.id.filter_bottom_view);
        filter_bottom_view.setFilterQuestionUtils(filterQuestionUtils);
        filter_bottom_view.setReleaseItemClickListener(this, ReleaseWorkImp.FILTER_QUESTION_CHECK_QUESTION);
        initEmptyViewLayout(choose_rv);
        choose_rv.setLayoutManager(new LinearLayoutManager(this));
        showBottomView();
    }

    /**
     * Picks one of three bottom bar states: auto mode sets up question types and shows it; manual
     * mode with selected questions shows and refreshes it; otherwise it is hidden, and on a first
     * entry the shared course id is also reset.
     */
    private void showBottomView() {
        if (filterQuestionUtils == null) {
            return;
        }
        if (filterQuestionUtils.isAutoMakeQuestion()) {
            if (filter_bottom_view != null) {
                filter_bottom_view.setupQuestionType();
                filter_bottom_view.setVisibility(View.VISIBLE);
            }
        } else if (filterQuestionUtils.hasSeleceQuestion()) {
            if (filter_bottom_view != null) {
                filter_bottom_view.setVisibility(View.VISIBLE);
                filter_bottom_view.updateView();
            }
        } else {
            //如果这次没有选中题目，则将courseId置空
            if (filterQuestionUtils.isFirstIn()) {
                filterQuestionUtils.setCourseId("");
            }
            if (filter_bottom_view != null) {
                filter_bottom_view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The goodsId field actually holds the ccPlanId extra. Only a false isAuto is written to the
     * singleton, so a true value leaves whatever mode it already had.
     */
    private void getIntentData() {
        goodsId = getIntent().getStringExtra("ccPlanId");
        isAuto = getIntent().getBooleanExtra("isAuto", true);
        if (!isAuto) {
            filterQuestionUtils.setAutoMakeQuestion(false);
        }
    }

    /**
     * Also called again by errorButtonListener as the retry action.
     */
    @Override
    public void initData() {
        mPresenter.getListCourseChapter(goodsId);
    }

    @Nullable
    @Override
    protected ReleaseChooseDataSourcePresenter initPresenter() {
        // Assumes the provider's init has run; otherwise getInstance returns null and this line
        // throws.
        return new ReleaseChooseDataSourcePresenter(ReleaseProviderImp.getInstance().getOkhttpUtils());
    }

    /**
     * The first call wraps courseList in a new adapter; later calls only notify, since the
     * presenter refills the same list. In manual mode position 0 is the single root bean the
     * presenter adds, so expanding it opens the chapter tree; in auto mode the items are chapters
     * and stay collapsed.
     */
    @Override
    public void setCourseBean(ReleaseSourceBean releaseSourceBean, List<MultiItemEntity> courseList) {
        this.courseList = courseList;
        if (releaseChooseSourceAdapter == null) {
            releaseChooseSourceAdapter = new ReleaseDataSourceAdapter(courseList);
            choose_rv.setAdapter(releaseChooseSourceAdapter);
            if (!filterQuestionUtils.isAutoMakeQuestion()) {
                releaseChooseSourceAdapter.expand(0);
            }
        } else {
            releaseChooseSourceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called after the presenter has stored the generated questions and paperId in
     * FilterQuestionUtils, so the next page can read them.
     */
    @Override
    public void getQuestionSuccess() {
        RouterUtils.goCheckChoosedQuestion();
    }

    /**
     * The counts go through the singleton and the dialog is filled from its getQuestionTypeList,
     * so the dialog shows the singleton's processed list rather than the raw reply.
     */
    @Override
    public void getCheckQuestionNumSuccess(List<CheckQuestionNumBean.QuestionCountListBean> questionCountListBeans) {
        this.questionCountListBeans = questionCountListBeans;
        if (bottomViewDialog != null) {
            filterQuestionUtils.setQuestionTypeList(this.questionCountListBeans);
            bottomViewDialog.setDialogData(filterQuestionUtils.getQuestionTypeList());
        }
    }

    @Override
    public void errorButtonListener() {
        initData();
    }


    /**
     * clickId and clickData are not used. In auto mode the dialog opens at once with the current
     * type list while the count request runs, and the reply fills it in later; the list passed to
     * the confirm listener is ignored.
     */
    @Override
    public void releaseItemTypeClick(int clickId, String clickData) {
        //获取校验数量
        questionCountListBeans.clear();
        if (filterQuestionUtils.isAutoMakeQuestion()) {

            mPresenter.getCheckQuestionNum(filterQuestionUtils.getChooseKdIds());
            bottomViewDialog = new BottomViewDialog(this, true, true);
            bottomViewDialog.setDialogData(filterQuestionUtils.getQuestionTypeList());
            bottomViewDialog.closeDialog(bottomViewDialog);
            bottomViewDialog.setBottomDialogListener(list -> {
                // The lecture id must be resolved before the paper request because getAutoInfo
                // reads it from the singleton.
                setLectureIdRule();
                mPresenter.getAutoInfo(filterQuestionUtils.getSeasonId(), filterQuestionUtils.getLectureId(), filterQuestionUtils.getExamRule());
            });
            bottomViewDialog.show();
        } else {
            RouterUtils.goCheckChoosedQuestion();
        }

    }

    /**
     * 规格自动组卷返回的是一个lectureId而且这个lectureId是必传
     * 我们选中多个知识点的时候要将一个知识点传进去,随便传哪个就是选中的那个，找出来
     */
    private void setLectureIdRule() {
        // Takes the first chosen id, so "12,34" gives "12". Only ChapterListBean items are
        // searched, which is what courseList holds in auto mode; the lecture id and name come from
        // values the presenter copied onto each kp. If nothing matches, the singleton keeps its
        // previous lecture id and name.
        String kpId = filterQuestionUtils.getChooseKdIds().split(",")[0];
        for (int i = 0; i < courseList.size(); i++) {
            if (courseList.get(i) instanceof ReleaseSourceBean.ChapterListBean) {
                ReleaseSourceBean.ChapterListBean chapterListBean = (ReleaseSourceBean.ChapterListBean) courseList.get(i);
                for (int j = 0; j < chapterListBean.getLectureList().size(); j++) {
                    for (int k = 0; k < chapterListBean.getLectureList().get(j).getKpList().size(); k++) {
                        ReleaseSourceBean.KpListBean kpListBean = chapterListBean.getLectureList().get(j).getKpList().get(k);
                        if (kpId.equals(kpListBean.getKpId())) {
                            filterQuestionUtils.setLectureId(kpListBean.getLectureId());
                            filterQuestionUtils.setLectureName(kpListBean.getLectureName());
                            return;
                        }
                    }
                }

            }
        }
    }

    /**
     * Asks for confirmation only in manual mode, when release has been entered before, it is the
     * first entry and questions are already selected; every other case leaves at once.
     */
    @Override
    public void onBackPressed() {
        //不会回显了，结束资源发布流程
        if (filterQuestionUtils.isAutoMakeQuestion()) {
            super.onBackPressed();
        } else {
            //从未进入资源发布
            if (filterQuestionUtils.isNoReleaseIn()) {
                super.onBackPressed();
            } else {
                //之前选择了题目，第一次进入资源发布流程
                if (filterQuestionUtils.isFirstIn() && filterQuestionUtils.hasSeleceQuestion()) {
                    DialogUtils.showCommentDialog(this, getResources().getString(R.string.give_up_work),
                            getResources().getString(R.string.give_up), () -> super.onBackPressed());
                } else {
                    super.onBackPressed();
                }

            }
        }
    }

    @Override
    protected boolean isShowBacking() {
        return true;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    /**
     * Runs on any FilterQuestionUtils notification, whatever field changed.
     */
    @Override
    public void update(Observable observable, Object o) {
        filter_bottom_view.updateView();
    }

    /**
     * Re-evaluating the bottom bar on resume makes it match the singleton's selection after
     * returning from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showBottomView();
        FilterQuestionUtils.getInstance().isInReleaseChooseActivity = true;

    }


    /**
     * Clears the shared flag and detaches the observer before the base teardown, so the singleton
     * stops calling into a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        FilterQuestionUtils.getInstance().isInReleaseChooseActivity = false;
        if (filterQuestionUtils != null) {
            filterQuestionUtils.deleteObserver(this);
        }
        super.onDestroy();
    }
}
