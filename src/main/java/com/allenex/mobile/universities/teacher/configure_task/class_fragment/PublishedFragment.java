/*
 * Shows the published homework tasks of one class as a list with no paging. PublishedPresenter
 * fetches the data for the class id taken from the fragment arguments, and convertItem picks one
 * of three row layouts by the task's start status. Tapping a started or finished task opens its
 * paper report; tapping a task that has not started opens the chosen-question view. Data is
 * requested on every onResume and again through autoRefresh whenever the tab becomes visible after
 * initData has run.
 */
package com.allenex.mobile.universities.teacher.configure_task.class_fragment;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.view.listview.nopage.BaseNoPageListFragment;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.view.emptyview.EmptyViewLayout;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.bean.CcPublishedBean;
import com.allenex.mobile.universities.teacher.http.ConfigureTaskApiService;
import com.allenex.mobile.universities.teacher.utils.ConfigureTaskType;
import com.allenex.lib.list_module.widgets.TasksCompletedView;

public class PublishedFragment extends BaseNoPageListFragment<CcPublishedBean,
        NoPageContract.NoPageListView<CcPublishedBean>, PublishedPresenter> {

    private String teacherClassCcId;
    /**
     * Stays false until initData runs. Visibility hints that arrive before then skip autoRefresh.
     */
    private boolean isCreate = false;

    @Override
    protected int getItemLayout() {
        return R.layout.teacher_fragment_configure_task_item;
    }

    @Override
    public void initData() {
        isCreate = true;
        // Taken from the Bundle built by the hosting activity. The presenter must receive it
        // before its first request.
        teacherClassCcId = getArguments().getString("teacherClassCcId");
        mPresenter.setTeacherClassCcId(teacherClassCcId);
    }

    @Override
    protected void setEmptyView(EmptyViewLayout mEmptyView) {
        super.setEmptyView(mEmptyView);
        mEmptyView.setEmptyImage(R.mipmap.pic_one_quesheng);
        mEmptyView.setEmptyMessage("暂未布置作业");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list reflects tasks published or changed elsewhere.
        mPresenter.getData();
    }

    @Override
    protected void convertItem(BaseViewHolder helper, final CcPublishedBean item) {
        TasksCompletedView mTaskView = helper.getView(R.id.config_task_item_task);
        helper.setText(R.id.config_task_item_titleName, item.getTaskName());
        helper.setText(R.id.config_task_item_countTv, "共" + item.getTotalCount() + "题");
        // Only the first character of submitNumber is colored green. For "5/30" this gives green
        // "5" followed by plain "/30". An empty value makes substring(0, 1) throw.
        Spanned spanned = Html.fromHtml("已提交  <font color=#16d46f>" + item.getSubmitNumber().substring(0, 1) + "</font>" + item.getSubmitNumber().substring(1));
        // The status is matched against three ConfigureTaskType constants. For any other value
        // none of the branches runs, and the row's views keep whatever state they last had.
        if (item.getIsStart().equals(ConfigureTaskType.TYPE_ALREADY_START)) {
            helper.setText(R.id.config_task_item_timeTv, "止：" + item.getEndTime());
            helper.setImageResource(R.id.config_task_item_leftImg, R.mipmap.ico_ing);
            helper.getView(R.id.config_task_item_rightTv).setVisibility(View.GONE);
            helper.getView(R.id.right_rl).setVisibility(View.VISIBLE);
            // The whole-number part of the rate becomes the ring progress. "85.5%" contains a dot,
            // so it splits to "85" and sets 85.
            if (item.getCorrectRate().indexOf(".") != -1) {
                mTaskView.setProgress(Integer.parseInt(item.getCorrectRate().split("\\.")[0]));
            } else {
                // With no dot, the text before "%" is used: "100%" gives 100. Any non-numeric
                // prefix makes parseInt throw.
                mTaskView.setProgress(Integer.parseInt(item.getCorrectRate().split("%")[0]));
            }
            String rate = item.getCorrectRate();
            helper.setText(R.id.config_task_item_rate, getSpannableString(rate));
            // The ring and non-ring colors are set on every bind, because the row views are
            // recycled between items.
            mTaskView.setmRingColorAndmNoRingColor(getActivity().getResources().getColor(R.color.c16D), getActivity().getResources().getColor(R.color.cF9F));
            helper.getView(R.id.config_task_item_submitNumber).setVisibility(View.VISIBLE);
            helper.setText(R.id.config_task_item_submitNumber, spanned);
        } else if (item.getIsStart().equals(ConfigureTaskType.TYPE_NOT_START)) {
            helper.setText(R.id.config_task_item_timeTv, "起：" + item.getStartTime());
            helper.setImageResource(R.id.config_task_item_leftImg, R.mipmap.ico_not);
            helper.getView(R.id.config_task_item_rightTv).setVisibility(View.VISIBLE);
            helper.getView(R.id.right_rl).setVisibility(View.GONE);
            helper.setText(R.id.config_task_item_rightTv, "未开始");
            helper.getView(R.id.config_task_item_submitNumber).setVisibility(View.GONE);
            helper.setBackgroundRes(R.id.config_task_item_rightTv, R.drawable.base_light_red_bg);
            helper.setTextColor(R.id.config_task_item_rightTv, ContextCompat.getColor(getContext(), R.color.cFF7));
        } else if (item.getIsStart().equals(ConfigureTaskType.TYPE_FINISHED)) {
            helper.setText(R.id.config_task_item_timeTv, "止：" + item.getEndTime());
            helper.setImageResource(R.id.config_task_item_leftImg, R.mipmap.ico_not);
            helper.getView(R.id.config_task_item_rightTv).setVisibility(View.VISIBLE);
            helper.getView(R.id.right_rl).setVisibility(View.GONE);
            helper.setText(R.id.config_task_item_rightTv, "已结束");
            helper.setBackgroundRes(R.id.config_task_item_rightTv, R.drawable.base_gray_bg);

            helper.getView(R.id.config_task_item_submitNumber).setVisibility(View.VISIBLE);
            helper.setText(R.id.config_task_item_submitNumber, spanned);
            helper.setTextColor(R.id.config_task_item_rightTv, ContextCompat.getColor(getContext(), R.color.c919));
        }
        // The click branch reuses the status test from the display branches; a status matching
        // none of them makes the tap do nothing.
        helper.itemView.setOnClickListener(view -> {
            if (item.getIsStart().equals(ConfigureTaskType.TYPE_ALREADY_START) ||
                    item.getIsStart().equals(ConfigureTaskType.TYPE_FINISHED)) {//进行中、已结束
                RouterUtils.goTeacherPaperReport(item.getTaskName(), item.getPaperUsed(), item.getPaperId(), teacherClassCcId);
            } else if (item.getIsStart().equals(ConfigureTaskType.TYPE_NOT_START)) {//未开始
                // The extra "2" argument separates this call from the four-argument form used for
                // unpublished tasks.
                RouterUtils.goCheckChoosedQuestion(item.getTaskId(), item.getPaperId(), item.getCourseId(), item.getFormMode(),
                        "2");
            }
        });
    }

    /**
     * Styles the rate text in two sizes: every character except the last gets one size, and the
     * last character gets another. For "85.5%" (length 5), "85.5" covers 0 to 4 and "%" covers 4
     * to 5.
     */
    private SpannableString getSpannableString(String rate) {
        SpannableString spannable = new SpannableString(rate);
        // The range end is rate.length() - 1, which excludes the trailing character, so the next
        // span can cover it alone.
        spannable.setSpan(new AbsoluteSizeSpan(getActivity().getResources().getDimensionPixelSize(R.dimen.horizontal_margin),
                        false), 0, rate.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(getActivity().getResources().getDimensionPixelSize(R.dimen.textSize_24),
                false), rate.length() - 1, rate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Nullable
    @Override
    protected PublishedPresenter initPresenter() {
        return new PublishedPresenter(OkHttpUtils.getRetrofit().create(ConfigureTaskApiService.class));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before initData, mPresenter has no class id yet, so a refresh here would request with
        // the placeholder.
        if (!isCreate) {
            return;
        }
        if (isVisibleToUser) {
            // Refreshes each time this tab becomes visible, on top of the onResume load.
            autoRefresh();
        }
    }
}
