/*
 * Shows the students who have not completed a paper, as the second tab of the completion screen.
 * It uses the same presenter and item layout as the completed list, with type 1, and hides the
 * time and rate fields. It loads in initData and refreshes again each time it becomes visible.
 */
package com.allenex.mobile.universities.teacher.complete_situation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.view.listview.nopage.BaseNoPageListFragment;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.bean.CompleteSituationBean;
import com.allenex.mobile.universities.teacher.http.TeacherGoodsListApiService;

public class NoCompleteListFragment extends BaseNoPageListFragment<CompleteSituationBean, NoPageContract.NoPageListView<CompleteSituationBean>, CompleteSituationPresenter> {

    @Override
    public void initData() {
        // The keys must match the bundle built by CompleteSituationActivity; a null arguments
        // bundle throws here.
        Bundle bundle = getArguments();
        String partnerTeacherClassGoodsId = bundle.getString("partnerTeacherClassGoodsId");
        String paperId = bundle.getString("paperId");
        String paperUsed = bundle.getString("paperUsed");
        String partnerTeacherClassCcId = bundle.getString("partnerTeacherClassCcId");
        // Type 1 makes the presenter read the noCompleteList array.
        mPresenter.setId(partnerTeacherClassGoodsId, partnerTeacherClassCcId, paperId, paperUsed, 1);
        mPresenter.getData();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.teacher_fragment_complete_situation_item;
    }

    @Override
    protected void convertItem(BaseViewHolder helper, CompleteSituationBean item) {
        helper.setText(R.id.complete_situation_realName, item.getRealName());
        // The shared item layout is reused, so the time and correct-rate views are hidden for
        // students with no submission.
        helper.getView(R.id.complete_situation_spentTime).setVisibility(View.GONE);
        helper.getView(R.id.complete_situation_correctRate).setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // autoRefresh runs whenever the page is reported visible to the user.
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
