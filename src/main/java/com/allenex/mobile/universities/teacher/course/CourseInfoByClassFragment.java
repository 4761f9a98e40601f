/*
 * Shows a course's chapter and lecture catalogue for a teacher in a pull-to-refresh list. Every
 * load goes through a refresh, which calls the presenter with cwCourseId. A refresh starts on
 * pull-down, on onMenuChange with a new course, on the error retry button, or at startup for a
 * CC-plan teacher. getDataSuccess attaches lectures to their chapters and uses
 * PlayerCatalogAdapter for chaptered data, or CatalogAdapter over the first chapter's lectures
 * otherwise. Lecture taps open the player with goodsId and goodsName taken from the fragment
 * arguments.
 */
package com.allenex.mobile.universities.teacher.course;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpFragment;
import com.allenex.lib.base_module.view.menu.BaseDropMenuActivity;
import com.allenex.lib.wycplayer_module.player.adapter.CatalogAdapter;
import com.allenex.lib.wycplayer_module.player.adapter.PlayerCatalogAdapter;
import com.allenex.lib.wycplayer_module.player.bean.ChapterBean;
import com.allenex.lib.wycplayer_module.player.bean.CourseBean;
import com.allenex.lib.wycplayer_module.player.bean.LectureBean;
import com.allenex.lib.wycplayer_module.player.listener.RecyclerClickTypeListener;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.bean.TeacherGoodsCourse;
import com.allenex.mobile.universities.teacher.http.TeacherService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CourseInfoByClassFragment extends BaseMvpFragment<CourseInfoByClassPresenter, CourseInfoByClassContract.CourseInfoByClassView> implements BaseDropMenuActivity.IMenuChangeListener<TeacherGoodsCourse>, CourseInfoByClassContract.CourseInfoByClassView {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Starts empty, so a refresh before any menu choice requests with an empty id on the non-CC
     * path.
     */
    private String cwCourseId = "";
    private PlayerCatalogAdapter adapter;
    private List<ChapterBean> bean;
    private CatalogAdapter catalogAdapter;
    private List<MultiItemEntity> list;

    public static CourseInfoByClassFragment newInstance() {
        return new CourseInfoByClassFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.teacher_list_fragment_courseinfobyclass;
    }

    @Override
    public void initView() {
        initEmptyViewLayout(R.id.list_sl_fragment_CourseInfoByClass);
        // Calls the override below, which shows full-screen loading only while no chapters are
        // held.
        showLoading();
        recyclerView = mView.findViewById(R.id.list_rv_fragment_CourseInfoByClass);
        refreshLayout = mView.findViewById(R.id.list_sl_fragment_CourseInfoByClass);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setEnableLoadMore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
        // A CC-plan load uses the stored plan id rather than cwCourseId, so it can start at once;
        // otherwise it waits for onMenuChange to supply a course.
        if (BaseSp.getInstance().isTeacherCcPlan()) refreshLayout.autoRefresh();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onMenuChange(TeacherGoodsCourse courseBean) {
        // Stored before autoRefresh so the refresh's getData uses the newly chosen course.
        cwCourseId = courseBean.getCwCourseId();
        refreshLayout.autoRefresh();
    }

    @Override
    public void getDataSuccess(CourseBean data) {
        bean = data.getChapterList();
        list = new ArrayList<>();
        // Adds each lecture as a sub-item of its chapter, while list holds only the chapters, so
        // lectures appear as rows when a chapter is expanded.
        for (int i = 0; i < bean.size(); i++) {
            for (int j = 0; j < bean.get(i).getLectureList().size(); j++) {
                bean.get(i).addSubItem(bean.get(i).getLectureList().get(j));
            }
            list.add(bean.get(i));
        }
        // A value of 1 selects the expandable chapter tree; the presenter forces 1 for CC plans.
        if (data.getIsHaveChapter() == 1) {
            adapter = new PlayerCatalogAdapter(list);
            adapter.setShowChooseItem(false);
            adapter.setItemClick(new RecyclerClickTypeListener() {
                @Override
                public void recyclerItemClick(int position, int index) {

                }

                @Override
                public void clickPosition(int position, LectureBean lectureBean) {
                    if (BaseSp.getInstance().isTeacherCcPlan()) {
                        // The fragment arguments must hold goodsId and goodsName, because
                        // getArguments is read on every tap.
                        RouterUtils.goPlayerActivity(getArguments().getString("goodsId"), getArguments().getString("goodsName"), lectureBean.getLectureId(), true);
                    } else {
                        RouterUtils.goPlayerActivity(getArguments().getString("goodsId"), getArguments().getString("goodsName"), cwCourseId, lectureBean.getLectureId());
                    }
                }

            });
            adapter.setIsFullScreen(false);
            recyclerView.setAdapter(adapter);
        } else {
            // The flat mode shows only the first chapter's lectures. list is non-empty here,
            // because the presenter shows the empty state instead when no chapters come back.
            catalogAdapter = new CatalogAdapter(((ChapterBean) list.get(0)).getLectureList());
            catalogAdapter.setNoPlayer(true);
            catalogAdapter.setItemClickListener(new RecyclerClickTypeListener() {
                @Override
                public void recyclerItemClick(int position, int type) {
                    if (BaseSp.getInstance().isTeacherCcPlan()) {
                        // In this listener the second argument is used as the lecture's index in
                        // the first chapter.
                        RouterUtils.goPlayerActivity(getArguments().getString("goodsId"), getArguments().getString("goodsName"), ((LectureBean) ((ChapterBean) list.get(0)).getLectureList().get(type)).getLectureId(), true);
                    } else {
                        RouterUtils.goPlayerActivity(getArguments().getString("goodsId"), getArguments().getString("goodsName"), cwCourseId, ((LectureBean) ((ChapterBean) list.get(0)).getLectureList().get(type)).getLectureId());
                    }
                }

                @Override
                public void clickPosition(int position, LectureBean bean) {

                }

            });
            recyclerView.setAdapter(catalogAdapter);
        }


    }

    @Nullable
    @Override
    protected CourseInfoByClassPresenter initPresenter() {
        return new CourseInfoByClassPresenter(OkHttpUtils.getRetrofit().create(TeacherService.class));
    }

    @Override
    public void showLoading() {
        // Avoids covering loaded content with the full loading page during a pull or menu refresh.
        if (bean == null || bean.size() <= 0) {
            super.showLoading();
        }
    }

    @Override
    public void hideOtherLoading() {
        super.hideOtherLoading();
        // Ends the pull-refresh header whenever the base class hides loading.
        refreshLayout.finishRefresh();
    }

    @Override
    public void showNetError(String msg) {
        // Keeps the loaded catalogue on screen and shows only a toast; the error page is used only
        // when nothing was loaded.
        if (list != null && list.size() > 0) {
            showToast(msg);
        } else {
            super.showNetError(msg);
        }
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        // The retry button starts a fresh load through the refresh header.
        refreshLayout.autoRefresh();
    }

    private void getData() {
        // The presenter ignores this id on a CC plan.
        mPresenter.getData("" + cwCourseId);
    }
}
