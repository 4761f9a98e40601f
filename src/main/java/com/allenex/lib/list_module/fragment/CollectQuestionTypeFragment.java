/*
 * Lists collected questions grouped by type for the selected plan. request unwraps the response
 * body into CollectQuestionBean and maps it to its list, which the base RecordListFragment
 * displays. Each row shows the type name and count, and a tap opens that type's questions using
 * its code and knowledge-point ids.
 */
package com.allenex.lib.list_module.fragment;

import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.list_module.R;
import com.allenex.lib.list_module.bean.CollectQuestionBean;
import com.allenex.lib.list_module.bean.CollectQuestionTypeBean;
import com.allenex.lib.list_module.http.CollectRecordApiService;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import io.reactivex.Observable;

/**
 * Collected questions of the chosen plan, by question type; a tap lists the questions of the type.
 */
public class CollectQuestionTypeFragment extends RecordListFragment<CollectQuestionTypeBean> {

    public static CollectQuestionTypeFragment newInstance() {
        return new CollectQuestionTypeFragment();
    }

    @Override
    protected Observable<List<CollectQuestionTypeBean>> request() {
        // Unlike the sibling lists, the body is parsed as one object and its list is taken out,
        // because the list sits inside CollectQuestionBean.
        return OkHttpUtils.getRetrofit().create(CollectRecordApiService.class).getListQuestionType(planId)
                .compose(RxUtils.simpleTransformer("body", CollectQuestionBean.class))
                .map(CollectQuestionBean::getList);
    }

    @Override
    protected String getEmptyMessage() {
        return "暂无试题收藏,先去看看别的吧!";
    }

    @Override
    protected int getItemLayout() {
        return R.layout.list_wrong_record_item;
    }

    @Override
    protected void convertItem(BaseViewHolder helper, CollectQuestionTypeBean item) {
        helper.setText(R.id.wrong_question_tv_goodsName, item.getQuestypeName());
        helper.setText(R.id.wrong_question_tv_wrongCount, item.getCount());
        // The listener is set on every bind, so a recycled row opens the type it currently shows.
        helper.getView(R.id.wrong_record_item_ll).setOnClickListener(v -> RouterUtils.goWrongList(item.getQuestypeCode(), item.getKpIds(), item.getQuestypeName()));
    }
}
