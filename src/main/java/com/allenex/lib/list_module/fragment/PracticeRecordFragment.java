/*
 * Shows the user's practice records as a list: initPresenter supplies a presenter whose request
 * fetches test records through Retrofit, and convertItem binds each row. convertItem first styles
 * a row by record type (homework, test, practice), then fills the fields shared by all types, and
 * last restyles it by whether it is the first row. The first row is drawn highlighted in white
 * over its own background, and later rows get normal colors. getSpannableString draws the last
 * character of a rate or score smaller than the rest.
 */
package com.allenex.lib.list_module.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.view.listview.page.BasePageFragment;
import com.allenex.lib.base_module.view.listview.page.PageContract;
import com.allenex.lib.base_module.view.listview.page.PageInterface;
import com.allenex.lib.base_module.view.listview.page.PageListPresenter;
import com.allenex.lib.list_module.R;
import com.allenex.lib.list_module.bean.PracticeRecordBean;
import com.allenex.lib.list_module.http.PracticeRecordApiService;
import com.allenex.lib.list_module.widgets.TasksCompletedView;
import com.allenex.lib.view.emptyview.EmptyViewLayout;

import io.reactivex.Observable;

public class PracticeRecordFragment extends BasePageFragment<PracticeRecordBean.ListBean, PageContract.PageListView<PracticeRecordBean.ListBean>>{

    /**
     * Set in initData before the first request, so it is ready when rows from that request are
     * bound in convertItem and getSpannableString.
     */
    private Context mContext;
    /**
     * Record type codes compared with ListBean.getType(); a type matching none of them skips all
     * type-specific text, colors and ring progress for that row.
     */
    public static final String TYPE_HOMEWORK="1";
    public static final String TYPE_TEST="2";
    public static final String TYPE_PRACTICE="3";
    @Override
    public void initData() {
        mContext = getActivity();
        mPresenter.getData();
        initEmptyViewLayout(mView.findViewById(R.id.swipe_refresh));
    }

    @Override
    protected void setEmptyView(EmptyViewLayout emptyViewLayout) {
        super.setEmptyView(emptyViewLayout);
        emptyViewLayout.setEmptyMessage("暂无练习记录,先去看看别的吧!");
        emptyViewLayout.setEmptyImage(R.mipmap.pic_two_quesheng);
    }

    public static PracticeRecordFragment newInstance() {
        return new PracticeRecordFragment();
    }

    @Nullable
    @Override
    protected PageListPresenter<PracticeRecordBean.ListBean, PageContract.PageListView<PracticeRecordBean.ListBean>> initPresenter() {
        return new PageListPresenter<PracticeRecordBean.ListBean, PageContract.PageListView<PracticeRecordBean.ListBean>>() {
            @Override
            public Observable<PageInterface<PracticeRecordBean.ListBean>> requestObservable() {
                // Builds the API service from the shared Retrofit instance on each request, checks
                // the response result, then turns it into a page of ListBean items.
                return OkHttpUtils.getRetrofit().create(PracticeRecordApiService.class).listTestRecord()
                        .compose(RxUtils.checkResponseResult())
                        .compose(RxUtils.transformerResult());
            }

            @Override
            public Observable<PageInterface<PracticeRecordBean.ListBean>> requestLoadMoreObservable() {
                return null;
            }
        };
    }

    @Override
    protected int getItemLayout() {
        return R.layout.list_adapter_practicerecord_recycle;
    }

    @Override
    protected void convertItem(BaseViewHolder helper, PracticeRecordBean.ListBean ListBean) {
        // The ring view is fetched once because both the type branch and the first-row branch
        // recolor it.
        TasksCompletedView progressView = helper.getView(R.id.list_tv_adapter_practice_recycle_task);
        helper.setText(R.id.list_tv_adapter_practice_recycle_goodsName, ListBean.getGoodsName());
        // Calling equals on the constant tolerates a null type, which then falls through every
        // branch.
        if(TYPE_HOMEWORK.equals(ListBean.getType())){
            helper.setText(R.id.list_tv_adapter_practice_recycle_type, "作业");
            helper.setText(R.id.list_tv_adapter_practice_recycle_rate, getSpannableString(ListBean.getCorrectRate()));
            // The correct rate arrives as text such as "85%": splitting on % leaves "85", which
            // parses to progress 85; text without a leading integer makes parseInt throw.
            progressView.setProgress(Integer.parseInt(ListBean.getCorrectRate().split("%")[0]));//进度圈显示
            helper.setBackgroundRes(R.id.list_tv_adapter_practice_recycle_type, R.drawable.list_shape_praticerecord_adapter_homework);
            helper.setTextColor(R.id.list_tv_adapter_practice_recycle_type, mContext.getResources().getColor(R.color.cFF7));
            helper.setTextColor(R.id.list_tv_adapter_practice_recycle_rate, mContext.getResources().getColor(R.color.cFF7));
            progressView.setmRingColorAndmNoRingColor(mContext.getResources().getColor(R.color.cFF7), mContext.getResources().getColor(R.color.cEBE));
            helper.itemView.setOnClickListener(view -> {
            });
        }else if(TYPE_TEST.equals(ListBean.getType())){
            helper.setText(R.id.list_tv_adapter_practice_recycle_type, "测试");
            // Test rows show the score with 分 appended, so 90 becomes "90分" with 分 drawn smaller,
            // while the ring still shows the correct rate.
            helper.setText(R.id.list_tv_adapter_practice_recycle_rate, getSpannableString(ListBean.getScore()+"分"));
            progressView.setProgress(Integer.parseInt(ListBean.getCorrectRate().split("%")[0]));//进度圈显示
            helper.setBackgroundRes(R.id.list_tv_adapter_practice_recycle_type, R.drawable.list_shape_praticerecord_adapter_test);
            helper.setTextColor(R.id.list_tv_adapter_practice_recycle_type, mContext.getResources().getColor(R.color.c867));
            helper.setTextColor(R.id.list_tv_adapter_practice_recycle_rate, mContext.getResources().getColor(R.color.c867));
            progressView.setmRingColorAndmNoRingColor(mContext.getResources().getColor(R.color.c867), mContext.getResources().getColor(R.color.cEBE));
        }else if(TYPE_PRACTICE.equals(ListBean.getType())){
            helper.setText(R.id.list_tv_adapter_practice_recycle_type, "练习");
            helper.setText(R.id.list_tv_adapter_practice_recycle_rate, getSpannableString(ListBean.getCorrectRate()));
            progressView.setProgress(Integer.parseInt(ListBean.getCorrectRate().split("%")[0]));//进度圈显示
            helper.setBackgroundRes(R.id.list_tv_adapter_practice_recycle_type, R.drawable.list_shape_praticerecord_adapter_practice);
            helper.setTextColor(R.id.list_tv_adapter_practice_recycle_type, mContext.getResources().getColor(R.color.c16D));
            helper.setTextColor(R.id.list_tv_adapter_practice_recycle_rate, mContext.getResources().getColor(R.color.c16D));
            progressView.setmRingColorAndmNoRingColor(mContext.getResources().getColor(R.color.c16D), mContext.getResources().getColor(R.color.cEBE));
            helper.itemView.setOnClickListener(view -> {
            });
        }
        // Time, duration, question count and paper name do not depend on the type; the count is
        // wrapped as 共N题, so 20 becomes 共20题.
        helper.setText(R.id.list_tv_adapter_practice_recycle_time,ListBean.getExamTime());
        helper.setText(R.id.list_tv_adapter_practice_recycle_useTime, ListBean.getSpentTime());
        helper.setText(R.id.list_tv_adapter_practice_recycle_totalCount,"共" + ListBean.getTotalCount()+"题");
        helper.setText(R.id.list_tv_adapter_practice_recycle_paperName, ListBean.getPaperName());

        // This block runs after the type branch, so for the first row its white text, white ring
        // and highlighted backgrounds, including the type label background, replace the type
        // colors set above.
        if(helper.getLayoutPosition()==0 ){
            helper.setBackgroundRes(R.id.list_tv_adapter_practice_recycle_goodsName,R.drawable.list_shape_praticerecord_adapter_coursename1);// 课程名称
            helper.setBackgroundRes(R.id.list_rl_adapter_practice_recycle,R.drawable.list_shape_praticerecord_adapter_item);//第一个 item背景
            helper.setBackgroundRes(R.id.list_tv_adapter_practice_recycle_type,R.drawable.list_shape_praticerecord_adapter_coursename1 );//类型
            helper.setTextColor(R.id.list_tv_adapter_practice_recycle_goodsName,Color.WHITE);
            helper.setTextColor(R.id.list_tv_adapter_practice_recycle_type,Color.WHITE);
            helper.setTextColor(R.id.list_tv_adapter_practice_recycle_paperName,Color.WHITE);
            helper.setTextColor(R.id.list_tv_adapter_practice_recycle_useTime,Color.WHITE);
            helper.setTextColor(R.id.list_tv_adapter_practice_recycle_totalCount,Color.WHITE);
            helper.setTextColor(R.id.list_tv_adapter_practice_recycle_rate,Color.WHITE);
            helper.setTextColor(R.id.list_tv_adapter_practice_recycle_time,Color.WHITE);
            helper.setImageResource(R.id.list_iv_adapter_practice_recycle_timeImage, R.mipmap.icon_time_selected);
            progressView.setmRingColorAndmNoRingColor(Color.WHITE, mContext.getResources().getColor(R.color.cFCA));
        }else{
            helper.setBackgroundRes(R.id.list_tv_adapter_practice_recycle_goodsName,R.drawable.list_shape_praticerecord_adapter_coursename2 );// 课程名称
            helper.setBackgroundRes(R.id.list_rl_adapter_practice_recycle,R.drawable.list_shape_homecourse_layout_item);// 其他item背景
            helper.setTextColor(R.id.list_tv_adapter_practice_recycle_goodsName, mContext.getResources().getColor(R.color.cF80));
            helper.setTextColor(R.id.list_tv_adapter_practice_recycle_paperName, mContext.getResources().getColor(R.color.c484));
            helper.setTextColor(R.id.list_tv_adapter_practice_recycle_useTime, mContext.getResources().getColor(R.color.c484));
            helper.setTextColor(R.id.list_tv_adapter_practice_recycle_totalCount, mContext.getResources().getColor(R.color.c484));
            helper.setTextColor(R.id.list_tv_adapter_practice_recycle_time, mContext.getResources().getColor(R.color.c919));
            helper.setImageResource(R.id.list_iv_adapter_practice_recycle_timeImage, R.mipmap.icon_time_nor);

        }
    }

    /**
     * 将文本最后一个字符（如%或分）缩小显示
     */
    private SpannableString getSpannableString(String str){
        // Needs a non-empty string: for "85%" (length 3) the span [0,2) over "85" gets textSize_24
        // and [2,3) over % gets textSize_20; an empty string gives a negative end index and
        // setSpan throws.
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.textSize_24)), 0, str.length() - 1, Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.textSize_20)), str.length() - 1,  str.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
