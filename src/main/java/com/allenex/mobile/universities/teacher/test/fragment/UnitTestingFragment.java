/*
 * Lists stage exams assigned to a teacher class. initData stores teacherClassCcId and hands it to
 * the presenter along with teacherClassGoodsId. How a row is drawn depends on its status and
 * isStarted. An activated exam that has started shows its end time, submit counts and a
 * correct-rate ring, and opens the paper report. An activated exam that has not started shows its
 * start time and opens the paper info page. Other statuses show only their counts and cannot be
 * tapped. isCreated is set in initData and blocks visibility-driven refreshes until setup has run.
 */
package com.allenex.mobile.universities.teacher.test.fragment;

import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.view.listview.nopage.BaseNoPageListFragment;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.view.emptyview.EmptyViewLayout;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.bean.UnitTestingBean;
import com.allenex.mobile.universities.teacher.http.TeacherGoodsListApiService;
import com.allenex.mobile.universities.teacher.test.UnitTestingPresenter;
import com.allenex.mobile.universities.teacher.utils.ConfigureTaskType;
import com.allenex.lib.list_module.widgets.TasksCompletedView;

/**
 * 阶段考试
 */
public class UnitTestingFragment extends BaseNoPageListFragment<UnitTestingBean, NoPageContract.NoPageListView<UnitTestingBean>, UnitTestingPresenter> {

    /**
     * Filled in initData and read by the click listener of each started row.
     */
    private String teacherClassCcId;
    /**
     * Stays false until initData runs, so setUserVisibleHint does not call autoRefresh before the
     * presenter has its ids.
     */
    protected boolean isCreated = false;

    @Nullable
    @Override
    protected UnitTestingPresenter initPresenter() {
        return new UnitTestingPresenter(OkHttpUtils.getRetrofit().create(TeacherGoodsListApiService.class));
    }

    @Override
    protected void setEmptyView(EmptyViewLayout mEmptyViewLayout) {
        super.setEmptyView(mEmptyViewLayout);
        mEmptyViewLayout.setEmptyMessage("暂未布置考试，布置考试请登录PC端");
        mEmptyViewLayout.setEmptyImage(R.mipmap.pic_one_quesheng);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            mPresenter.getData();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // This is set at the start of setup, so later visibility changes may refresh.
        isCreated = true;
        initEmptyViewLayout(mView.findViewById(R.id.swipe_refresh));
        String teacherClassGoodsId = getArguments().getString("teacherClassGoodsId");
        teacherClassCcId = getArguments().getString("teacherClassCcId");
        // The presenter needs both ids before getData or a refresh can load the list.
        mPresenter.setTeacherClassGoodsId(teacherClassGoodsId,teacherClassCcId);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.teacher_fragment_unit_testing_item;
    }


    @Override
    protected void convertItem(BaseViewHolder helper, UnitTestingBean item) {
        // The ring is only set up in the started branch. Other branches leave it as the layout or
        // an earlier bind left it.
        TasksCompletedView unit_testing_item_task = helper.getView(R.id.unit_testing_item_task);

        // Rows whose status is not TYPE_ACTIVATED show their title and counts only, with no
        // submit counts, ring or listener. getStatus() must be non-null.
        helper.setText(R.id.unit_testing_item_titleName, item.getTeacherPaperName());
        if (item.getStatus().equals(ConfigureTaskType.TYPE_ACTIVATED)) {
            /** isStarted = true code*/
            if (item.isStarted()) {
                helper.setText(R.id.unit_testing_item_timeTv, "止：" + item.getEndTime());
                // With examTime 90 and totalCount 50 this reads "90分钟  共50题  已提交  ", and the
                // submit-number views follow it.
                helper.setText(R.id.unit_testing_item_countTv, item.getExamTime() + "分钟  共" + item.getTotalCount() + "题  " + "已提交  ");
                // submitNumber is split at its "/": for "12/40" the views show "12" and "/40".
                helper.setText(R.id.unit_testing_item_submitNumber, item.getSubmitNumber().substring(0, item.getSubmitNumber().indexOf("/")));
                helper.setText(R.id.unit_testing_item_sum_submitNumber, item.getSubmitNumber().substring(item.getSubmitNumber().indexOf("/")));
                helper.setText(R.id.unit_testing_item_rate, getSpannableString(item.getCorrectRate()));
                // setGone(id, true) shows the view and false hides it. Rows are reused, so each
                // branch sets these toggles again.
                helper.setGone(R.id.unit_testing_item_sum_submitNumber, true);
                helper.setGone(R.id.unit_testing_item_rate, true);
                helper.setGone(R.id.config_task_item_rightTv, false);
                helper.setGone(R.id.unit_testing_item_right_rl, true);
                helper.setGone(R.id.unit_testing_item_submitNumber, true).setGone(R.id.unit_testing_item_sum_submitNumber, true);

                // The rate is cut to a whole number. "85.5%" splits on "." to give 85, and "85%"
                // splits on "%" to give 85.
                if (item.getCorrectRate().indexOf(".") != -1) {
                    unit_testing_item_task.setProgress(Integer.parseInt(item.getCorrectRate().split("\\.")[0]));
                } else {
                    //整数不带小数点
                    unit_testing_item_task.setProgress(Integer.parseInt(item.getCorrectRate().split("%")[0]));
                }
                // The ring colours are applied again on every bind, because a reused row may hold
                // another state.
                unit_testing_item_task.setmRingColorAndmNoRingColor(getActivity().getResources().getColor(R.color.c16D), getActivity().getResources().getColor(R.color.cF9F));

                helper.itemView.setOnClickListener(v -> RouterUtils.goTeacherPaperReport(item.getTeacherPaperName(),
                        item.getPaperUsed(), item.getPaperId(), teacherClassCcId));

            } else {
                /** isStarted = false code*/
                helper.setText(R.id.unit_testing_item_timeTv, "起：" + item.getStartTime());
                helper.setText(R.id.unit_testing_item_countTv, item.getExamTime() + "分钟  共" + item.getTotalCount() + "题");
                helper.setGone(R.id.unit_testing_item_submitNumber, false).setGone(R.id.unit_testing_item_sum_submitNumber, false);
                helper.setGone(R.id.config_task_item_rightTv, true);
                helper.setGone(R.id.unit_testing_item_right_rl, false);


                // A row that has not started opens the paper info page by paper id only, without
                // the class id.
                helper.itemView.setOnClickListener(v -> RouterUtils.goTeacherPaperInfoActivity(item.getPaperId()));
            }
        } else {
            // The time text is cleared so a reused row does not keep a time from its earlier
            // binding.
            helper.setText(R.id.unit_testing_item_timeTv, "");
            helper.setText(R.id.unit_testing_item_countTv, item.getExamTime() + "分钟  共" + item.getTotalCount() + "题");
            helper.setGone(R.id.unit_testing_item_submitNumber, false).setGone(R.id.unit_testing_item_sum_submitNumber, false);
            helper.setGone(R.id.config_task_item_rightTv, false);
            helper.setGone(R.id.unit_testing_item_right_rl, false);
            helper.itemView.setOnClickListener(null);
        }

    }
    /***
     * 动态设置UI正确率的大小
     */
    private SpannableString getSpannableString(String scorerate) {
        // The last character, normally "%", gets the textSize_24 size, and every character before
        // it gets the horizontal_margin size. For "85.5%" (length 5), 0..4 covers "85.5" and 4..5
        // covers "%". The string must not be empty.
        SpannableString spannableString = new SpannableString(scorerate);
        AbsoluteSizeSpan numberSizeSpan = new AbsoluteSizeSpan(getActivity().getResources().getDimensionPixelSize(R.dimen.horizontal_margin));
        spannableString.setSpan(numberSizeSpan, 0, scorerate.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan percentSizeSpan = new AbsoluteSizeSpan(getActivity().getResources().getDimensionPixelSize(R.dimen.textSize_24));
        spannableString.setSpan(percentSizeSpan, scorerate.length() - 1, scorerate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visibility change that arrives before initData is ignored. Once created, each switch
        // to visible refreshes the list.
        if (!isCreated) return;
        if (isVisibleToUser) {
            autoRefresh();
        }
    }

}
