/*
 * Lists simulated-exam papers. It uses the same presenter, bean and row layout as the
 * chapter-practice list. initData passes goodsId and ccPlanId from the arguments to the presenter
 * together with TYPE_SIMULATE_EXAM, and that type is what selects the exam data. The fragment
 * fetches on resume only while visible and refreshes whenever it becomes visible. A row shows the
 * paper name and question count and opens the paper report on tap.
 */
package com.allenex.mobile.universities.teacher.test.fragment;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.view.listview.nopage.BaseNoPageListFragment;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.view.emptyview.EmptyViewLayout;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.bean.ChapterPracticeBean;
import com.allenex.mobile.universities.teacher.http.TeacherGoodsListApiService;
import com.allenex.mobile.universities.teacher.test.ChapterPracticePresenter;
import com.allenex.mobile.universities.teacher.utils.TeacherGoodsListUtils;

/**
 * 模拟考试
 */
public class SimulateExamFragment extends BaseNoPageListFragment<ChapterPracticeBean, NoPageContract.NoPageListView<ChapterPracticeBean>, ChapterPracticePresenter> {


    @Nullable
    @Override
    protected ChapterPracticePresenter initPresenter() {
        // A fresh API service is created from the shared Retrofit instance for this presenter.
        return new ChapterPracticePresenter(OkHttpUtils.getRetrofit().create(TeacherGoodsListApiService.class));
    }

    @Override
    protected void setEmptyView(EmptyViewLayout mEmptyViewLayout) {
        super.setEmptyView(mEmptyViewLayout);
        // super.setEmptyView runs first, so this exam-specific text replaces any earlier setting.
        mEmptyViewLayout.setEmptyMessage("暂无模拟考试，即将上线，敬请期待");
        mEmptyViewLayout.setEmptyImage(R.mipmap.pic_one_quesheng);
    }


    @Override
    public void onResume() {
        super.onResume();
        // A resume while hidden does not trigger a request, so only the shown page reloads.
        if (getUserVisibleHint()) {
            mPresenter.getData();
        }
    }


    @Override
    public void initData() {
        super.initData();
        initEmptyViewLayout(mView.findViewById(R.id.swipe_refresh));
        // Both ids come from the arguments, which must be set before initData runs. An absent key
        // gives null.
        String goodsId =  getArguments().getString("goodsId");
        String ccPlanId = getArguments().getString("ccPlanId");
        // This type constant is the only thing that separates this fragment's data from the
        // chapter-practice list.
        mPresenter.setGoodsId(goodsId,ccPlanId, TeacherGoodsListUtils.TYPE_SIMULATE_EXAM);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.teacher_fragment_chapter_practice_item;
    }

    @Override
    protected void convertItem(BaseViewHolder helper, ChapterPracticeBean item) {
        helper.setText(R.id.chapter_practice_item_titleName, item.getPaperName());

        helper.setText(R.id.chapter_practice_item_countTv, "题量  " + item.getTotalCount());
        // The report route gets the paper name, usage, id and the teacherClassCcId argument, which
        // is looked up at tap time.
        helper.itemView.setOnClickListener(v -> RouterUtils.goTeacherPaperReport(item.getPaperName(),
                item.getPaperUsed(), item.getPaperId(),getArguments().getString("teacherClassCcId")));

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Each change to visible refreshes the list.
            autoRefresh();
        }
    }

}
