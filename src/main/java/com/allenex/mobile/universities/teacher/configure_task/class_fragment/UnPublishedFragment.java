/*
 * Shows the unpublished homework tasks of one class, using the same row layout as the published
 * tab but with the status parts hidden. UnPublishedPresenter fetches the list for the class id
 * taken from the fragment arguments. Each row shows the name and question count, and a creation
 * time only for task type "2". A tap opens the chosen-question view for that task. Data loads on
 * every onResume and again through autoRefresh each time the tab becomes visible.
 */
package com.allenex.mobile.universities.teacher.configure_task.class_fragment;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.view.listview.nopage.BaseNoPageListFragment;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.view.emptyview.EmptyViewLayout;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.bean.CcUnPublishedBean;
import com.allenex.mobile.universities.teacher.http.ConfigureTaskApiService;

public class UnPublishedFragment extends BaseNoPageListFragment<CcUnPublishedBean,
        NoPageContract.NoPageListView<CcUnPublishedBean>, UnPublishedPresenter> {

    private String teacherClassCcId;

    @Override
    protected int getItemLayout() {
        return R.layout.teacher_fragment_configure_task_item;
    }

    @Override
    protected void setEmptyView(EmptyViewLayout mEmptyView) {
        super.setEmptyView(mEmptyView);
        mEmptyView.setEmptyImage(R.mipmap.pic_one_quesheng);
        mEmptyView.setEmptyMessage("暂未布置作业");
    }

    @Override
    public void initData() {
        // Read from the Bundle that the hosting activity shares with the published tab.
        teacherClassCcId = getArguments().getString("teacherClassCcId");
        mPresenter.setTeacherClassCcId(teacherClassCcId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so tasks published elsewhere drop out of this list.
        mPresenter.getData();
    }

    @Override
    protected void convertItem(BaseViewHolder mBaseViewHolder, final CcUnPublishedBean item) {
        mBaseViewHolder.setText(R.id.config_task_item_titleName, item.getTaskName());
        mBaseViewHolder.setText(R.id.config_task_item_countTv, "共" + item.getTotalCount() + "题");
        // Uses the four-argument goCheckChoosedQuestion, without the "2" that the published tab
        // passes.
        mBaseViewHolder.itemView.setOnClickListener(v -> {
            RouterUtils.goCheckChoosedQuestion(item.getTaskId(), item.getPaperId(), item.getCourseId(), item.getFormMode());
        });
        // These views serve the published tab's status display. They are hidden on every bind
        // because the shared item layout may show them.
        mBaseViewHolder.getView(R.id.right_rl).setVisibility(View.GONE);
        mBaseViewHolder.getView(R.id.config_task_item_rightTv).setVisibility(View.GONE);
        mBaseViewHolder.setImageResource(R.id.config_task_item_leftImg, R.mipmap.ico_not);
        mBaseViewHolder.getView(R.id.config_task_item_submitNumber).setVisibility(View.GONE);
        // Type "1" hides the time line, and type "2" shows the creation time. Any other type
        // leaves the time view as the recycled row last had it.
        if (item.getTaskType().equals("1")) {
            mBaseViewHolder.getView(R.id.config_task_item_timeTv).setVisibility(View.GONE);
        } else if (item.getTaskType().equals("2")) {
            mBaseViewHolder.getView(R.id.config_task_item_timeTv).setVisibility(View.VISIBLE);
            mBaseViewHolder.setText(R.id.config_task_item_timeTv, item.getCreateTime());
        }
    }

    @Nullable
    @Override
    protected UnPublishedPresenter initPresenter() {
        return new UnPublishedPresenter(OkHttpUtils.getRetrofit().create(ConfigureTaskApiService.class));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Unlike the published tab, no creation flag guards this call, so autoRefresh runs on
        // every visible hint.
        if (isVisibleToUser) {
            autoRefresh();
        }
    }
}
