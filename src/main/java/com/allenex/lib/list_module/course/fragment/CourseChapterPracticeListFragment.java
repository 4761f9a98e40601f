/*
 * Shows a non-paged list of chapter practice papers for one goods item or cc plan. initData reads
 * both ids from the fragment arguments, hands them to the presenter and starts the first load.
 * Each row shows the paper name and count, and a tap routes to the exercise exam using the user
 * ids held in BaseSp plus that paper's fields. When the page becomes visible it refreshes, but
 * only after initData has run.
 */
package com.allenex.lib.list_module.course.fragment;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.R;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.view.listview.nopage.BaseNoPageListFragment;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.list_module.bean.ChapterPracticeListBean;
import com.allenex.lib.list_module.http.CourseHomeApiService;
import com.allenex.lib.view.emptyview.EmptyViewLayout;

public class CourseChapterPracticeListFragment extends BaseNoPageListFragment<ChapterPracticeListBean, NoPageContract.NoPageListView<ChapterPracticeListBean>, CourseChapterPracticeListPresenter> {

    private RecyclerView recycler;

    @Override
    public void initData() {
        super.initData();
        // Set before the first load so that later visibility changes can refresh the list.
        // Visibility hints that arrive before initData are ignored instead of refreshing a list
        // that is not set up yet.
        isCreated = true;
        recycler = getView().findViewById(R.id.recycler);

        // getArguments must be non-null here. A missing key yields null, which replaces the
        // presenter's "-1" default for that id.
        String ccPlanId = getArguments().getString("extra_ccplan_id");
        String goodsId = getArguments().getString("extra_goods_id");
        // Must run before getData, since the presenter builds its request from these ids.
        mPresenter.setCcPlanId(goodsId, ccPlanId);

        mPresenter.getData();
    }

    @Override
    protected void setEmptyView(EmptyViewLayout emptyView) {
        super.setEmptyView(emptyView);
        // Shown when the loaded paper list is empty.
        emptyView.setEmptyImage(com.allenex.lib.list_module.R.mipmap.pic_one_quesheng);
        emptyView.setEmptyMessage("暂无章节练习,先去看看别的吧!");
    }

    @Override
    protected int getItemLayout() {
        return com.allenex.lib.list_module.R.layout.list_practice_list_fragment_item;
    }

    @Override
    protected void convertItem(BaseViewHolder helper, ChapterPracticeListBean item) {
        // Both texts come straight from the bean; setText receives whatever the bean holds,
        // including null.
        helper.setText(com.allenex.lib.list_module.R.id.tv_paperName, item.getPaperName());
        helper.setText(com.allenex.lib.list_module.R.id.tv_totalCount, item.getTotalCount());
        helper.itemView.setOnClickListener(v -> {
            // The user ids come from BaseSp rather than from the fragment arguments. The paper
            // name, id and used value come from this row's item.
            RouterUtils.goExerciseExam(BaseSp.getInstance().getUserGoodsId(), BaseSp.getInstance().getUserPlanId(), item.getPaperName(), item.getPaperId(), item.getPaperUsed());
        });
    }

    @Nullable
    @Override
    protected CourseChapterPracticeListPresenter initPresenter() {
        return new CourseChapterPracticeListPresenter(OkHttpUtils.getRetrofit().create(CourseHomeApiService.class));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Starts false, so a visibility hint can trigger a refresh only after initData has set it.
     */
    protected boolean isCreated = false;

    /**
     * A refresh runs only once the fragment is created and is becoming visible; becoming hidden
     * does nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isCreated) {
            return;
        }
        if (isVisibleToUser) {
            autoRefresh();
        }
    }
}
