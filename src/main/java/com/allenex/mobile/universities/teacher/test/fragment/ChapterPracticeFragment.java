/*
 * Shows chapter-practice papers for one goods item as a list without paging. initData reads
 * goodsId and ccPlanId from the fragment arguments and passes them to the presenter with the
 * chapter type. The presenter is built over a Retrofit API service. Data is fetched again on
 * resume, but only while the fragment is visible, and the list refreshes each time the fragment
 * turns visible. Each row shows the paper name and its question count, and tapping it opens the
 * paper report route.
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

public class ChapterPracticeFragment extends BaseNoPageListFragment<ChapterPracticeBean, NoPageContract.NoPageListView<ChapterPracticeBean>, ChapterPracticePresenter> {


    @Nullable
    @Override
    protected ChapterPracticePresenter initPresenter() {
        return new ChapterPracticePresenter(OkHttpUtils.getRetrofit().create(TeacherGoodsListApiService.class));
    }

    @Override
    protected void setEmptyView(EmptyViewLayout mEmptyViewLayout) {
        super.setEmptyView(mEmptyViewLayout);
        // This runs after super.setEmptyView, so this message and image are the last values
        // applied.
        mEmptyViewLayout.setEmptyMessage("暂无章节练习数据，即将上线，敬请期待");
        mEmptyViewLayout.setEmptyImage(R.mipmap.pic_one_quesheng);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment that is resumed but not visible to the user skips the fetch.
        if (getUserVisibleHint()) {
            mPresenter.getData();
        }
    }

    @Override
    public void initData() {
        super.initData();
        initEmptyViewLayout(mView.findViewById(R.id.swipe_refresh));
        // getArguments() must be non-null here. A missing key gives a null id, which is passed on
        // to the presenter as is.
        String goodsId =  getArguments().getString("goodsId");
        String ccPlanId = getArguments().getString("ccPlanId");
        // TYPE_CHAPTER tells the shared presenter which list to serve. SimulateExamFragment uses
        // the same presenter with another type.
        mPresenter.setGoodsId(goodsId,ccPlanId, TeacherGoodsListUtils.TYPE_CHAPTER);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.teacher_fragment_chapter_practice_item;
    }

    @Override
    protected void convertItem(BaseViewHolder helper, ChapterPracticeBean item) {
        helper.setText(R.id.chapter_practice_item_titleName, item.getPaperName());

        helper.setText(R.id.chapter_practice_item_countTv, "题量  " + item.getTotalCount());
        // teacherClassCcId is read from the arguments when the row is tapped, not when it is
        // bound.
        helper.itemView.setOnClickListener(v -> RouterUtils.goTeacherPaperReport(item.getPaperName(),
                item.getPaperUsed(), item.getPaperId(),getArguments().getString("teacherClassCcId")));
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // This fires on every switch to visible, so coming back to the page reloads its list.
            autoRefresh();
        }
    }

}
