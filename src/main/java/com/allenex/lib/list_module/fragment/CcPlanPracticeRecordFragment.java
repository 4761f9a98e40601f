/*
 * Lists the student's practice papers for a plan and practice type chosen by the hosting activity.
 * Nothing loads on creation: changePosition either shows the empty view or asks the presenter for
 * that type and plan. Each row shows the paper's details and feeds the parsed correct rate into a
 * progress ring, and a tap routes to the answer report.
 */
package com.allenex.lib.list_module.fragment;

import android.support.annotation.Nullable;

import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.view.listview.nopage.BaseNoPageListFragment;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.list_module.R;
import com.allenex.lib.list_module.activity.CommentRecordActivity;
import com.allenex.lib.list_module.bean.CcPlanPracticeRecordBean;
import com.allenex.lib.list_module.http.PracticeRecordApiService;
import com.allenex.lib.list_module.widgets.TasksCompletedView;
import com.allenex.lib.view.emptyview.EmptyViewLayout;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Practice record: the papers of the chosen plan and practice type the student has done, with the
 * correct rate on a ring; a tap opens the answer report.
 */
public class CcPlanPracticeRecordFragment extends BaseNoPageListFragment<CcPlanPracticeRecordBean,
        NoPageContract.NoPageListView<CcPlanPracticeRecordBean>, PracticeRecordFragmentPresenter>
        implements CommentRecordActivity.PositionChangeListener {

    public static CcPlanPracticeRecordFragment newInstance() {
        return new CcPlanPracticeRecordFragment();
    }

    @Nullable
    @Override
    protected PracticeRecordFragmentPresenter initPresenter() {
        return new PracticeRecordFragmentPresenter(OkHttpUtils.getRetrofit().create(PracticeRecordApiService.class));
    }

    @Override
    public void initData() {
        // Only sets up the empty view; the list waits for changePosition.
        initEmptyViewLayout(mView.findViewById(R.id.swipe_refresh));
    }

    @Override
    protected void setEmptyView(EmptyViewLayout emptyViewLayout) {
        super.setEmptyView(emptyViewLayout);
        emptyViewLayout.setEmptyImage(R.mipmap.pic_two_quesheng);
        emptyViewLayout.setEmptyMessage("暂无练习记录,先去看看别的吧!");
    }

    @Override
    public void changePosition(String menuId, String menuName, String topId, String planId) {
        // A null topId means no type is chosen, so the empty view is shown and no request is made;
        // menuId and menuName are not used here.
        if (topId == null) {
            showEmpty();
            return;
        }
        // the presenter sends its arguments as (type, ccPlanId): topId is the practice type
        mPresenter.getDataById(topId, planId);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.list_adapter_practicerecord_recycle;
    }

    @Override
    protected void convertItem(BaseViewHolder helper, CcPlanPracticeRecordBean item) {
        helper.setText(R.id.list_tv_adapter_practice_recycle_paperName, item.getPaperName());
        helper.setText(R.id.list_tv_adapter_practice_recycle_rate, item.getCorrectRate());
        helper.setText(R.id.list_tv_adapter_practice_recycle_time, item.getExamTime());
        helper.setText(R.id.list_tv_adapter_practice_recycle_useTime, item.getSpentTime());
        // Counts and scores are shown as received. For example, 20 questions and a score of 85 out
        // of 100 read "共20题" and "85/100分".
        helper.setText(R.id.list_tv_adapter_practice_recycle_totalCount, "共" + item.getTotalNum() + "题");
        helper.setText(R.id.list_tv_adapter_practice_recycle_type, item.getScore() + "/" + item.getTotalScore() + "分");
        ((TasksCompletedView) helper.getView(R.id.list_tv_adapter_practice_recycle_task)).setProgress(rate(item.getCorrectRate()));
        // The listener is set on every bind, so a recycled row always opens the paper it currently
        // shows.
        helper.itemView.setOnClickListener(v -> RouterUtils.goPraticeRecordAnswerReport(item.getPaperName(),
                item.getPersonPaperScoreId(), item.getPaperUsed(), true, item.getShowMode(), false));
    }

    /**
     * The ring's progress from a rate such as "85%" or "85.5%"; 0 when there is no number.
     */
    static int rate(String correctRate) {
        try {
            // Strips "%" and spaces, then truncates toward zero: "85.5%" gives 85.5 and then 85. A
            // null rate throws NullPointerException and empty text throws NumberFormatException;
            // both are caught as RuntimeException and give 0.
            return (int) Float.parseFloat(correctRate.replace("%", "").trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
