/*
 * Lists knowledge points with their wrong-answer counts for the plan and chapter held by the base
 * RecordListFragment, which runs the call that request supplies. convertItem colours rows in a
 * repeating four-colour cycle taken from three parallel arrays, and a tap routes to the
 * wrong-question list for that point.
 */
package com.allenex.lib.list_module.fragment;

import android.support.v4.content.ContextCompat;

import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.list_module.R;
import com.allenex.lib.list_module.bean.CollectionListBean.ChapterListBean.KpListBean;
import com.allenex.lib.list_module.http.WrongRecordApiService;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import io.reactivex.Observable;

/**
 * Wrong record: the knowledge points of the chosen plan and chapter with the number of questions
 * answered wrong; a tap lists those questions.
 */
public class CcPlanWrongRecordFragment extends RecordListFragment<KpListBean> {

    /**
     * The three arrays are indexed together and must each hold exactly four entries, to match the
     * modulo in convertItem.
     */
    private static final int[] ROUND = {R.drawable.base_orange_round_bg, R.drawable.base_green_round_bg, R.drawable.base_blue_round_bg, R.drawable.base_red_round_bg};
    private static final int[] COUNT_BG = {R.drawable.base_pale_orange_bg, R.drawable.base_pale_green_bg, R.drawable.base_light_blue_bg, R.drawable.base_light_red_bg};
    private static final int[] COUNT_COLOR = {R.color.cF80, R.color.c16D, R.color.c867, R.color.cFF7};

    public static CcPlanWrongRecordFragment newInstance() {
        return new CcPlanWrongRecordFragment();
    }

    @Override
    protected Observable<List<KpListBean>> request() {
        // planId and topId are inherited fields, so the query uses whatever the base class last
        // stored; the list is unwrapped from the kpList field.
        return OkHttpUtils.getRetrofit().create(WrongRecordApiService.class).getListByChapterId(planId, topId)
                .compose(RxUtils.simpleListTransformer("kpList", KpListBean.class));
    }

    @Override
    protected String getEmptyMessage() {
        return "暂无错题记录,先去看看别的吧!";
    }

    @Override
    protected int getItemLayout() {
        return R.layout.list_wrong_record_item;
    }

    @Override
    protected void convertItem(BaseViewHolder helper, KpListBean item) {
        // Cycles through the four palettes by row: position 5 gives 5 % 4 = 1, the green set.
        int colour = helper.getLayoutPosition() % 4;
        helper.setText(R.id.wrong_question_tv_goodsName, item.getKpName());
        helper.setText(R.id.wrong_question_tv_wrongCount, item.getKpNum());
        helper.setBackgroundRes(R.id.wrong_question_tv_leftRound, ROUND[colour]);
        helper.setBackgroundRes(R.id.wrong_question_tv_wrongCount, COUNT_BG[colour]);
        // The colour resource is resolved through the activity, so the fragment must be attached
        // when the row binds.
        helper.setTextColor(R.id.wrong_question_tv_wrongCount, ContextCompat.getColor(getActivity(), COUNT_COLOR[colour]));
        helper.getView(R.id.wrong_record_item_ll).setOnClickListener(v -> RouterUtils.goWrongList(item.getKpId(), item.getKpName()));
    }
}
