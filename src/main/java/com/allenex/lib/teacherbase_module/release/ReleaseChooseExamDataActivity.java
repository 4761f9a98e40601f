/*
 * Shows the courses, chapters and lectures of one goods item so a teacher can choose knowledge
 * points, then either builds a paper automatically or moves on to manual question checking.
 * initView reads the "goodsId" extra, sets up the list and bottom bar, and registers with the
 * FilterQuestionUtils singleton, which holds the selection shared with other screens. initData
 * passes goodsId to the presenter, and the course tree comes back through setCourseBean. In auto
 * mode a bottom-bar click requests question counts, shows a type dialog, resolves the lecture of
 * the first chosen id in setLectureIdRule, and requests a generated paper before routing on. The
 * observer added in initView is removed in onDestroy.
 */
package com.allenex.lib.teacherbase_module.release;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.DialogUtils;
import com.allenex.lib.teacherbase_module.R;
import com.allenex.lib.teacherbase_module.bean.CheckQuestionNumBean;
import com.allenex.lib.teacherbase_module.bean.ReleaseChooseBean;
import com.allenex.lib.teacherbase_module.provider.ReleaseProviderImp;
import com.allenex.lib.teacherbase_module.release.adapter.ReleaseChooseSourceAdapter;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;
import com.allenex.lib.teacherbase_module.view.BottomViewDialog;
import com.allenex.lib.teacherbase_module.view.FilterQuestionBottomView;
import com.allenex.lib.teacherbase_module.view.ReleaseItemClickListener;
import com.allenex.lib.teacherbase_module.view.ReleaseWorkImp;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 选择教材内容的Activity
 * 智能组题选择教材 非自动 去选择试题
 */
@Route(path = "/teacherbase/teacher_choose_source")
public class ReleaseChooseExamDataActivity extends BaseMvpActivity<ReleaseChooseExamDataPresenter, ReleaseChooseExamDataContract.ReleaseChooseExamDataContractView> implements ReleaseChooseExamDataContract.ReleaseChooseExamDataContractView, ReleaseItemClickListener, Observer {

    private RecyclerView choose_rv;
    private FilterQuestionBottomView filter_bottom_view;
    private ReleaseChooseSourceAdapter releaseChooseSourceAdapter;
    /**
     * Same list object the presenter clears and refills on each load; setLectureIdRule searches it
     * to map a chosen id to its lecture.
     */
    private List<MultiItemEntity> courseList;
    private FilterQuestionUtils filterQuestionUtils;
    /**
     * Read from the intent extra "goodsId" and passed to the presenter on load and on retry; null
     * when the extra is absent.
     */
    private String goodsId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_choose_exam_data;
    }

    @Override
    public void initView() {
        // Registering as an Observer makes update refresh the bottom bar whenever the shared
        // singleton notifies its observers.
        filterQuestionUtils = FilterQuestionUtils.getInstance();
        filterQuestionUtils.addObserver(this);
        // The title depends on the mode: auto builds a paper from the chosen points, otherwise the
        // user goes on to pick questions.
        if (filterQuestionUtils.isAutoMakeQuestion()) {
            getToolbarTitle().setText(getResources().getString(R.string.filter_question_choose_question_auto));
        } else
            getToolbarTitle().setText(getResources().getString(R.string.filter_question_choose_question));
        choose_rv = (RecyclerView) findViewById(R.id.choose_rv);
        filter_bottom_view = (FilterQuestionBottomView) findViewById(R.id.filter_bottom_view);
        filter_bottom_view.setFilterQuestionUtils(filterQuestionUtils);
        // FILTER_QUESTION_CHECK_QUESTION is passed back as the type in releaseItemTypeClick, which
        // ignores it and branches on the filter mode instead.
        filter_bottom_view.setReleaseItemClickListener(this, ReleaseWorkImp.FILTER_QUESTION_CHECK_QUESTION);
        //设置emptyView
        initEmptyViewLayout(choose_rv);
        //设置RecyclerView 管理器
        choose_rv.setLayoutManager(new LinearLayoutManager(this));
        // goodsId has to be read from the intent before initData or a retry passes it to the
        // presenter.
        getIntentData();
        // The bar state is set once here and again in onResume, because the selection can change
        // on other screens.
        showBottomView();
    }

    /**
     * 根据组题方式和是否已选试题更新底部栏
     */
    private void showBottomView() {
        if (filterQuestionUtils == null)
            return;
        // Three cases: auto mode always shows the bar with its question types; manual mode with a
        // selection shows the bar and refreshes it; manual mode with no selection hides it.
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
            // Only on the first entry, with nothing selected, is the course id in the shared
            // singleton reset to an empty string.
            if (filterQuestionUtils.isFirstIn())
                filterQuestionUtils.setCourseId("");
            if (filter_bottom_view != null)
                filter_bottom_view.setVisibility(View.GONE);
        }
        // Before the course tree arrives the adapter is null, and adapterNotify then does nothing.
        adapterNotify();
    }

    private void getIntentData() {
        goodsId = getIntent().getStringExtra("goodsId");
    }

    @Override
    public void initData() {
        mPresenter.getListCourseChapter(goodsId);
    }

    @Nullable
    @Override
    protected ReleaseChooseExamDataPresenter initPresenter() {
        return new ReleaseChooseExamDataPresenter(BaseSp.getInstance(), ReleaseProviderImp.getInstance().getOkhttpUtils());
    }

    @Override
    public void setCourseBean(ReleaseChooseBean releaseChooseBean, List<MultiItemEntity> courseList) {
        // The first delivery creates and attaches the adapter; later deliveries only notify it,
        // since the presenter hands over the same refilled list.
        this.courseList = courseList;
        if (releaseChooseSourceAdapter == null) {
            releaseChooseSourceAdapter = new ReleaseChooseSourceAdapter(courseList);
            choose_rv.setAdapter(releaseChooseSourceAdapter);
        } else {
            releaseChooseSourceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新页面
     */
    private void adapterNotify() {
        if (releaseChooseSourceAdapter != null) {
            releaseChooseSourceAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void getQuestionSuccess() {
        RouterUtils.goCheckChoosedQuestion();
    }

    @Override
    public void getCheckQuestionNumSuccess(List<CheckQuestionNumBean.QuestionCountListBean> data) {
        // The counts are stored in the singleton first, and the dialog reads them back from there.
        filterQuestionUtils.setQuestionTypeList(data);
        BottomViewDialog bottomViewDialog = new BottomViewDialog(this, true, true);
        bottomViewDialog.setDialogData(filterQuestionUtils.getQuestionTypeList());
        bottomViewDialog.closeDialog(bottomViewDialog);
        // On confirm, setLectureIdRule must run before getAutoInfo, since it sets the lecture id
        // that getAutoInfo reads from the singleton.
        bottomViewDialog.setBottomDialogListener(resultStr -> {
            setLectureIdRule();
            mPresenter.getAutoInfo(filterQuestionUtils.getSeasonId(), filterQuestionUtils.getLectureId(), filterQuestionUtils.getExamRule());
        });
        bottomViewDialog.show();
    }

    @Override
    public void errorButtonListener() {
        // Retry from the error view reloads the course tree with the same goodsId.
        initData();
    }

    @Override
    public void releaseItemTypeClick(int type, String data) {
        // Auto mode first fetches per-type counts for the chosen comma-joined ids; manual mode
        // goes straight to the checked-question screen.
        if (filterQuestionUtils.isAutoMakeQuestion())
            mPresenter.getCheckQuestionNum(filterQuestionUtils.getChooseKdIds());
        else
            RouterUtils.goCheckChoosedQuestion();

    }

    /**
     * 根据所选的第一个id在当前课程中找到对应节的信息
     */
    private void setLectureIdRule() {
        // Only the first chosen id is used: "k1,k2" gives "k1".
        String[] test = filterQuestionUtils.getChooseKdIds().split(",");
        String lectureId = test[0];
        // The label lets the first match leave all four loop levels at once.
        outer:
        for (int i = 0; i < courseList.size(); i++) {
            if (courseList.get(i) instanceof ReleaseChooseBean.GoodsCourseListBean) {
                ReleaseChooseBean.GoodsCourseListBean goodsCourseListBean = (ReleaseChooseBean.GoodsCourseListBean) courseList.get(i);
                // Only the course whose id equals the singleton's current course id is searched.
                if (goodsCourseListBean.getCourseId().equals(filterQuestionUtils.getCourseId())) {
                    for (int j = 0; j < goodsCourseListBean.getChapterList().size(); j++) {
                        ReleaseChooseBean.ChapterListBean chapterListBean = goodsCourseListBean.getChapterList().get(j);
                        for (int k = 0; k < chapterListBean.getLectureList().size(); k++) {
                            ReleaseChooseBean.LectureListBean lectureListBean = chapterListBean.getLectureList().get(k);
                            // Courses with a flat lecture list were reshaped by the presenter so
                            // each lecture here is a former kp, with id K1 and lectureId L1.
                            // Matching K1 thus stores L1. Lectures without kps match the same way.
                            if ((goodsCourseListBean.getLectureList() != null && goodsCourseListBean.getLectureList().size() > 0) || (lectureListBean.getKpList() == null)) {
                                if (lectureListBean.getId().equals(lectureId)) {
                                    filterQuestionUtils.setLectureId(lectureListBean.getLectureId());
                                    filterQuestionUtils.setLectureName(lectureListBean.getLectureName());
                                    break outer;
                                }
                            } else if (lectureListBean.getKpList() != null) {
                                // Otherwise the chosen id is looked up among the lecture's kps,
                                // whose lectureId and lectureName the presenter copied from the
                                // lecture.
                                for (int l = 0; l < lectureListBean.getKpList().size(); l++) {
                                    if (lectureId.equals(lectureListBean.getKpList().get(l).getId())) {
                                        filterQuestionUtils.setLectureId(lectureListBean.getKpList().get(l).getLectureId());
                                        filterQuestionUtils.setLectureName(lectureListBean.getKpList().get(l).getLectureName());
                                        break outer;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showBottomView();
        // The flag stays true while this screen exists and is cleared in onDestroy.
        FilterQuestionUtils.getInstance().isInReleaseChooseActivity = true;
    }

    @Override
    public void onBackPressed() {
        // A give-up dialog appears only when isNoReleaseIn is false, this is the first entry and
        // questions are already selected; every other case goes back at once.
        if (!filterQuestionUtils.isNoReleaseIn()) {
            if (filterQuestionUtils.isFirstIn() && filterQuestionUtils.hasSeleceQuestion())
                DialogUtils.showCommentDialog(this, getResources().getString(R.string.give_up_work), getResources().getString(R.string.give_up), () -> super.onBackPressed());
            else
                super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Relies on initView having set filter_bottom_view, which comes before the observer
        // registration.
        filter_bottom_view.updateView();
    }

    @Override
    protected boolean isShowBacking() {
        return true;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        FilterQuestionUtils.getInstance().isInReleaseChooseActivity = false;
        // Unregistering keeps the long-lived singleton from holding a reference to this destroyed
        // activity and calling update on it.
        if (filterQuestionUtils != null)
            filterQuestionUtils.deleteObserver(this);
        super.onDestroy();
    }
}
