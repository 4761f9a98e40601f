/*
 * Lists wrong-answer records per course without paging, loaded by a WrongRecordPresenter built on
 * a Retrofit service. Each row shows the course name and wrong count, opens that course's
 * wrong-question list when tapped, and cycles through four accent colors by position.
 */
package com.allenex.lib.list_module.fragment;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.view.listview.nopage.BaseNoPageListFragment;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.list_module.R;
import com.allenex.lib.list_module.activity.WrongRecordPresenter;
import com.allenex.lib.list_module.bean.WrongRecordBean;
import com.allenex.lib.list_module.http.WrongRecordApiService;
import com.allenex.lib.list_module.utils.MyRouter;
import com.allenex.lib.view.emptyview.EmptyViewLayout;

public class WrongRecordFragment extends BaseNoPageListFragment<WrongRecordBean
        , NoPageContract.NoPageListView<WrongRecordBean>
        , WrongRecordPresenter> {
    public static WrongRecordFragment newInstance() {
        return new WrongRecordFragment();
    }

    @Override
    protected void setEmptyView(EmptyViewLayout emptyViewLayout) {
        super.setEmptyView(emptyViewLayout);
        emptyViewLayout.setEmptyImage(R.mipmap.pic_two_quesheng);
        emptyViewLayout.setEmptyMessage("暂无错题记录,先去看看别的吧!");
    }

    @Nullable
    @Override
    protected WrongRecordPresenter initPresenter() {
        // The presenter gets its API service created from the shared Retrofit instance.
        return new WrongRecordPresenter(OkHttpUtils.getRetrofit().create(WrongRecordApiService.class));
    }

    @Override
    protected int getItemLayout() {
        return R.layout.list_wrong_record_item;
    }

    @Override
    public void initData() {
        // Loading starts here, and the empty view is attached to the swipe-refresh layout in the
        // fragment's root view.
        mPresenter.getData();
        initEmptyViewLayout(mView.findViewById(R.id.swipe_refresh));
    }

    /**
     * Fixed type code handed to MyRouter.goCollectionOrErrorListActivity on every row tap.
     */
    private static final int WRONGRECORDTYPE = 1;
    @Override
    protected void convertItem(BaseViewHolder helper, WrongRecordBean item) {
        helper.setText(R.id.wrong_question_tv_goodsName, item.getGoodsName());
        helper.setText(R.id.wrong_question_tv_wrongCount, item.getWrongCount());
        // The click opens the list for this item's goodsId; the listener is set again on every
        // bind, so a recycled row never keeps a previous item's ID.
        helper.getView(R.id.wrong_record_item_ll).setOnClickListener(v -> MyRouter.goCollectionOrErrorListActivity(getActivity(), WRONGRECORDTYPE, item.getGoodsId()));

        // Colors cycle every four rows: position 5 gives 5 % 4 = 1, the green set, and position 8
        // gives 0, orange; case 0 changes only the round marker and leaves the wrong-count
        // background and text color as they are.
        switch (helper.getLayoutPosition() % 4) {
            case 0:
                helper.setBackgroundRes(R.id.wrong_question_tv_leftRound, R.drawable.base_orange_round_bg);
                break;
            case 1:
                helper.setBackgroundRes(R.id.wrong_question_tv_leftRound, R.drawable.base_green_round_bg);
                helper.setBackgroundRes(R.id.wrong_question_tv_wrongCount, R.drawable.base_pale_green_bg);
                helper.setTextColor(R.id.wrong_question_tv_wrongCount, ContextCompat.getColor(getActivity(), R.color.c16D));
                break;
            case 2:
                helper.setBackgroundRes(R.id.wrong_question_tv_leftRound, R.drawable.base_blue_round_bg);
                helper.setBackgroundRes(R.id.wrong_question_tv_wrongCount, R.drawable.base_light_blue_bg);
                helper.setTextColor(R.id.wrong_question_tv_wrongCount, ContextCompat.getColor(getActivity(), R.color.c867));
                break;
            case 3:
                helper.setBackgroundRes(R.id.wrong_question_tv_leftRound, R.drawable.base_red_round_bg);
                helper.setBackgroundRes(R.id.wrong_question_tv_wrongCount, R.drawable.base_light_red_bg);
                helper.setTextColor(R.id.wrong_question_tv_wrongCount, ContextCompat.getColor(getActivity(), R.color.cFF7));
                break;
        }
    }
}
