/*
 * Shows the teacher's configured homework tasks as a non-paged list and reloads them from the
 * presenter each time the fragment resumes. initData reads the class goods id from BaseSp and
 * hands it to the presenter, which initPresenter builds over a Retrofit ConfigureTaskApiService.
 * convertItem styles each ConfigureTaskBean row from its isPublish status and, for released tasks,
 * its isStart stage. It also wires a row click that opens question review for unpublished tasks or
 * the paper report for released ones. getSpannableString gives the correct-rate text's last
 * character its own size.
 */
package com.allenex.mobile.universities.teacher.configure_task.fragment;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.view.listview.nopage.BaseNoPageListFragment;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.view.emptyview.EmptyViewLayout;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.bean.ConfigureTaskBean;
import com.allenex.mobile.universities.teacher.configure_task.ConfigureTaskPresenter;
import com.allenex.mobile.universities.teacher.http.ConfigureTaskApiService;
import com.allenex.mobile.universities.teacher.utils.ConfigureTaskType;
import com.allenex.lib.list_module.widgets.TasksCompletedView;

/**
 * 配置任务列表
 */

public class ConfigureTaskFragment extends BaseNoPageListFragment<ConfigureTaskBean, NoPageContract.NoPageListView<ConfigureTaskBean>, ConfigureTaskPresenter> {

    public static ConfigureTaskFragment newInstance() {
        return new ConfigureTaskFragment();
    }

    /**
     * Class goods id copied from BaseSp in initData and passed on to the presenter.
     */
    private String teacherClassGoodsId;

    @Override
    protected void setEmptyView(EmptyViewLayout emptyView) {
        super.setEmptyView(emptyView);
        // Empty state shown when the list has no tasks, with the message "no homework assigned
        // yet".
        emptyView.setEmptyImage(R.mipmap.pic_one_quesheng);
        emptyView.setEmptyMessage("暂未布置作业");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so statuses refresh after returning from the screens a row click
        // opens.
        mPresenter.getData();
    }

    @Override
    public void initData() {
        teacherClassGoodsId = BaseSp.getInstance().getClassGoodsId();
        // The presenter needs this id before getData builds its request.
        mPresenter.setTeacherClassGoodsId(teacherClassGoodsId);
        // The empty view is attached inside the swipe_refresh container.
        initEmptyViewLayout(mView.findViewById(R.id.swipe_refresh));
    }

    @Nullable
    @Override
    protected ConfigureTaskPresenter initPresenter() {
        return new ConfigureTaskPresenter(OkHttpUtils.getRetrofit().create(ConfigureTaskApiService.class));
    }

    @Override
    protected int getItemLayout() {
        return R.layout.teacher_fragment_configure_task_item;
    }

    @Override
    protected void convertItem(BaseViewHolder helper, ConfigureTaskBean item) {
        // The ring view is reused across rows, so each branch that shows it sets progress and
        // colours again.
        TasksCompletedView tasksCompletedView = helper.getView(R.id.config_task_item_task);
        helper.setText(R.id.config_task_item_titleName, item.getTaskName());
        helper.setText(R.id.config_task_item_countTv, "共" + item.getTotalCount() + "题");
        //任务状态
        String isPublish = item.getIsPublish();
        // Only the unpublished and released statuses navigate; any other status leaves the click
        // doing nothing.
        helper.itemView.setOnClickListener(v -> {
            if (isPublish.equals(ConfigureTaskType.TYPE_UNPUBLISHED)) {
                RouterUtils.goCheckChoosedQuestion(item.getTaskId(), item.getPaperId(), item.getCourseId(), item.getFormMode());
            } else if (isPublish.equals(ConfigureTaskType.TYPE_RELEASED)) {
                RouterUtils.goTeacherPaperReport(item.getTaskName(), item.getPaperUsed(), item.getPaperId(), "");
            }
        });
        // Unpublished: hides the ring block and submit count, shows the creation time and a
        // light-red status label.
        if (isPublish.equals(ConfigureTaskType.TYPE_UNPUBLISHED)) {//未发布
            helper.getView(R.id.right_rl).setVisibility(View.GONE);
            helper.getView(R.id.config_task_item_rightTv).setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.config_task_item_leftImg, R.mipmap.ico_not);
            helper.setText(R.id.config_task_item_timeTv, item.getCreateTime());
            helper.setText(R.id.config_task_item_rightTv, "未发布");
            helper.getView(R.id.config_task_item_submitNumber).setVisibility(View.GONE);
            helper.setBackgroundRes(R.id.config_task_item_rightTv, R.drawable.base_light_red_bg);
            helper.setTextColor(R.id.config_task_item_rightTv, ContextCompat.getColor(this.getContext(), R.color.cFF7));

        } else if (isPublish.equals(ConfigureTaskType.TYPE_RELEASED)) {  //已发布

            // Colours only the first character of submitNumber green and appends the rest
            // unstyled; for "5/30" that renders a green "5" and then "/30". submitNumber must be
            // at least one character long, or substring(0, 1) throws.
            Spanned spanned = Html.fromHtml("已提交  <font color=#16d46f>" +
                    item.getSubmitNumber().substring(0, 1) + "</font>" + item.getSubmitNumber().substring(1));
            // Started: shows the end time, the ring with the correct rate and the submit count,
            // and hides the status label.
            if (item.getIsStart().equals(ConfigureTaskType.TYPE_ALREADY_START)) {   //已开始
                helper.setText(R.id.config_task_item_timeTv, "止：" + item.getEndTime());
                helper.setImageResource(R.id.config_task_item_leftImg, R.mipmap.ico_ing);
                helper.getView(R.id.config_task_item_rightTv).setVisibility(View.GONE);
                helper.getView(R.id.right_rl).setVisibility(View.VISIBLE);
                // Takes the whole-number part of correctRate for the ring: "85.5%" splits on "."
                // to give 85, and "90%" splits on "%" to give 90. The part before must parse as an
                // int, or parseInt throws.
                if (item.getCorrectRate().indexOf(".") != -1) {
                    tasksCompletedView.setProgress(Integer.parseInt(item.getCorrectRate().split("\\.")[0]));
                } else {
                    tasksCompletedView.setProgress(Integer.parseInt(item.getCorrectRate().split("%")[0]));
                }

                helper.setText(R.id.config_task_item_rate, getSpannableString(item.getCorrectRate()));
                tasksCompletedView.setmRingColorAndmNoRingColor(getActivity().getResources().getColor(R.color.c16D), getActivity().getResources().getColor(R.color.cF9F));
                helper.getView(R.id.config_task_item_submitNumber).setVisibility(View.VISIBLE);
                helper.setText(R.id.config_task_item_submitNumber, spanned);
            } else if (item.getIsStart().equals(ConfigureTaskType.TYPE_NOT_START)) {   //未开始
                helper.setText(R.id.config_task_item_timeTv, "起：" + item.getStartTime());
                helper.setImageResource(R.id.config_task_item_leftImg, R.mipmap.ico_not);
                helper.getView(R.id.config_task_item_rightTv).setVisibility(View.VISIBLE);
                helper.getView(R.id.right_rl).setVisibility(View.GONE);
                helper.setText(R.id.config_task_item_rightTv, "已发布");
                helper.setBackgroundRes(R.id.config_task_item_rightTv, R.drawable.base_light_orange_bg);
                helper.getView(R.id.config_task_item_submitNumber).setVisibility(View.GONE);
                helper.setTextColor(R.id.config_task_item_rightTv, ContextCompat.getColor(this.getContext(), R.color.cF80));
            } else if (item.getIsStart().equals(ConfigureTaskType.TYPE_FINISHED)) {  //已结束
                helper.setText(R.id.config_task_item_timeTv, "止：" + item.getEndTime());
                helper.setImageResource(R.id.config_task_item_leftImg, R.mipmap.ico_ing);
                // The label is shown and then hidden, and right_rl hidden and then shown, so the
                // row ends with the label GONE and the ring block VISIBLE.
                helper.getView(R.id.config_task_item_rightTv).setVisibility(View.VISIBLE);
                helper.getView(R.id.right_rl).setVisibility(View.GONE);
                helper.getView(R.id.config_task_item_rightTv).setVisibility(View.GONE);
                helper.getView(R.id.right_rl).setVisibility(View.VISIBLE);
                if (item.getCorrectRate().indexOf(".") != -1) {
                    tasksCompletedView.setProgress(Integer.parseInt(item.getCorrectRate().split("\\.")[0]));
                } else {
                    tasksCompletedView.setProgress(Integer.parseInt(item.getCorrectRate().split("%")[0]));
                }
                helper.setText(R.id.config_task_item_rate, getSpannableString(item.getCorrectRate()));
                tasksCompletedView.setmRingColorAndmNoRingColor(getActivity().getResources().getColor(R.color.c16D), getActivity().getResources().getColor(R.color.cF9F));
                helper.getView(R.id.config_task_item_submitNumber).setVisibility(View.VISIBLE);
                helper.setText(R.id.config_task_item_submitNumber, spanned);
                helper.setTextColor(R.id.config_task_item_rightTv, ContextCompat.getColor(this.getContext(), R.color.cF80));
            }
        }
    }

    /**
     * Sizes every character but the last with horizontal_margin and the last with textSize_24. For
     * "85.5%", "85.5" gets the first size and "%" the second. str must be non-empty, because an
     * empty string gives a span end of -1.
     */
    private SpannableString getSpannableString(String str) {
        SpannableString spannableStr = new SpannableString(str);
        spannableStr.setSpan(
                new AbsoluteSizeSpan(getActivity().getResources().getDimensionPixelSize(R.dimen.horizontal_margin)),
                0,
                str.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(
                new AbsoluteSizeSpan(getActivity().getResources().getDimensionPixelSize(R.dimen.textSize_24)),
                str.length() - 1,
                str.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStr;
    }

}
