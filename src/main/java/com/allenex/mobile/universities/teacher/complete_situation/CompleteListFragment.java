/*
 * Shows the students who have completed a paper, as one tab page of the completion screen. It
 * reads ids from its arguments, passes them to the presenter with type 0 and loads the data. It
 * refreshes again whenever the page becomes visible after it has been created.
 */
package com.allenex.mobile.universities.teacher.complete_situation;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.view.listview.nopage.BaseNoPageListFragment;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.bean.CompleteSituationBean;
import com.allenex.mobile.universities.teacher.http.TeacherGoodsListApiService;

public class CompleteListFragment extends BaseNoPageListFragment<CompleteSituationBean, NoPageContract.NoPageListView<CompleteSituationBean>, CompleteSituationPresenter> {

    /**
     * Set once initData has given the presenter its ids; until then, visibility changes do not
     * refresh.
     */
    protected boolean isCreated = false;

    @Override
    public void initData() {
        // The arguments must have been supplied; a null bundle throws here. The keys match those
        // written by CompleteSituationActivity.
        Bundle bundle = getArguments();
        String partnerTeacherClassGoodsId = bundle.getString("partnerTeacherClassGoodsId");
        String paperId = bundle.getString("paperId");
        String paperUsed = bundle.getString("paperUsed");
        String partnerTeacherClassCcId = bundle.getString("partnerTeacherClassCcId");
        // Type 0 makes the presenter read the completed list from the response.
        mPresenter.setId(partnerTeacherClassGoodsId, partnerTeacherClassCcId, paperId, paperUsed, 0);
        // The flag is raised before the first load, so any later visibility change triggers a
        // refresh.
        isCreated = true;
        mPresenter.getData();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.teacher_fragment_complete_situation_item;
    }

    @Override
    protected void convertItem(BaseViewHolder helper, CompleteSituationBean item) {
        helper.setText(R.id.complete_situation_realName, item.getRealName());
        // For example, a spent time of 12 displays as "用时12min".
        helper.setText(R.id.complete_situation_spentTime, "用时" + item.getSpentTime() + "min");
        helper.setText(R.id.complete_situation_correctRate, item.getCorrectRate());
        helper.itemView.setOnClickListener(v -> {

        });
    }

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

    @Nullable
    @Override
    protected CompleteSituationPresenter initPresenter() {
        return new CompleteSituationPresenter(OkHttpUtils.getRetrofit().create(TeacherGoodsListApiService.class));
    }
}
