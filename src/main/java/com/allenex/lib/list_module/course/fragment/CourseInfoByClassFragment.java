/*
 * Shows the catalog of the current course in one RecyclerView. initData chooses from the stored
 * isGoodsId flag whether to ask the presenter for a goods course or a class plan; the presenter
 * calls getDataSuccess only with a non-empty chapter list. That method then builds either an
 * expandable chapter-with-lectures adapter or a flat lecture adapter, and hands it the ids and
 * names it needs to open the player.
 */
package com.allenex.lib.list_module.course.fragment;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpFragment;
import com.allenex.lib.list_module.R;
import com.allenex.lib.list_module.adapter.CatalogAdapter;
import com.allenex.lib.list_module.adapter.CourseInfoByClassAdapter;
import com.allenex.lib.list_module.bean.CourseInfoByClassBean;
import com.allenex.lib.list_module.http.CourseHomeApiService;
import com.allenex.lib.list_module.http.CourseInfoByClassApiService;
import com.allenex.lib.list_module.utils.Const;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalog tab of the course home: chapters that open into lectures (or the lectures alone);
 * a lecture opens the player.
 */
public class CourseInfoByClassFragment extends BaseMvpFragment<CourseInfoByClassPresenter, CourseInfoByClassContract.CourseInfoByClassView>
        implements CourseInfoByClassContract.CourseInfoByClassView {

    /**
     * Set in initView; each successful load replaces its adapter.
     */
    private RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.list_fragment_course_catalog;
    }

    @Nullable
    @Override
    protected CourseInfoByClassPresenter initPresenter() {
        // Both services come from the shared Retrofit instance: one lists a goods' courses, the
        // other returns the catalog itself.
        return new CourseInfoByClassPresenter(OkHttpUtils.getRetrofit().create(CourseInfoByClassApiService.class),
                OkHttpUtils.getRetrofit().create(CourseHomeApiService.class));
    }

    @Override
    public void initView() {
        recyclerView = mView.findViewById(R.id.list_rv_course_catalog);
        initEmptyViewLayout(recyclerView);
    }

    @Override
    public void initData() {
        // The flag is written by the course tab before it opens this screen and must match the
        // extras: goods mode reads EXTRA_GOODS_ID, plan mode reads EXTRA_CCPLAN_ID.
        if (BaseSp.getInstance().isGoodsId()) {
            mPresenter.getData(getArguments().getString(Const.EXTRA_GOODS_ID));
        } else {
            mPresenter.getCcData(getArguments().getString(Const.EXTRA_CCPLAN_ID));
        }
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        // Retry repeats the same request that the stored flag selects.
        initData();
    }

    @Override
    public void getDataSuccess(CourseInfoByClassBean bean) {
        String goodsId = getArguments().getString(Const.EXTRA_GOODS_ID);
        String goodsName = getArguments().getString(Const.EXTRA_GOODS_NAME);
        String ccPlanName = getArguments().getString(Const.EXTRA_CCPLAN_NAME);
        // the class-plan player takes the plan id as its course id
        String courseId = BaseSp.getInstance().isGoodsId() ? bean.getCwCourseId() : getArguments().getString(Const.EXTRA_CCPLAN_ID);
        List<MultiItemEntity> list = new ArrayList<>();
        // Each lecture gets its index within its own chapter, restarting at 0 for every chapter,
        // and is attached as a sub-item so the expandable adapter can show it under that chapter.
        // For example, chapters of 3 and 2 lectures give positions 0,1,2 and 0,1. The positions
        // are set even when the flat adapter is used.
        for (CourseInfoByClassBean.ChapterListBean chapter : bean.getChapterList()) {
            for (int i = 0; i < chapter.getLectureList().size(); i++) {
                chapter.getLectureList().get(i).setPosition(i);
                chapter.addSubItem(chapter.getLectureList().get(i));
            }
            list.add(chapter);
        }
        // Only the value 1 means chapters exist; any other value shows the first chapter's
        // lectures as a flat list. get(0) is safe because the presenter skips this method when the
        // chapter list is empty.
        if (bean.getIsHaveChapter() == 1) {
            CourseInfoByClassAdapter adapter = new CourseInfoByClassAdapter(list);
            adapter.setGoodsIdGoodsNamePlanName(goodsId, goodsName, ccPlanName);
            adapter.setCourseId(courseId);
            recyclerView.setAdapter(adapter);
        } else {
            CatalogAdapter adapter = new CatalogAdapter(bean.getChapterList().get(0).getLectureList());
            adapter.setGoodsIdGoodsNamePlanName(goodsId, goodsName, ccPlanName);
            adapter.setCourseId(courseId);
            recyclerView.setAdapter(adapter);
        }
    }
}
