/*
 * Lists the lectures collected under the selected plan, fetched by the base RecordListFragment
 * through request, and opens the player at a lecture on tap. Rows reuse the wrong-record layout
 * with the count hidden.
 */
package com.allenex.lib.list_module.fragment;

import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.list_module.R;
import com.allenex.lib.list_module.bean.CollectCourseDetailBean.CollectListBean;
import com.allenex.lib.list_module.http.CollectRecordApiService;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import io.reactivex.Observable;

/**
 * Collected lectures of the chosen plan; a tap plays the lecture.
 */
public class CollectCourseFragment extends RecordListFragment<CollectListBean> {

    /**
     * Collections of class-plan courses (the goods courses have their own detail screen).
     */
    private static final String TYPE_PLAN = "1";

    public static CollectCourseFragment newInstance() {
        return new CollectCourseFragment();
    }

    @Override
    protected Observable<List<CollectListBean>> request() {
        // topId is the plan's course id
        return OkHttpUtils.getRetrofit().create(CollectRecordApiService.class).getListCourseCollectByCcPlanId(topId, TYPE_PLAN)
                .compose(RxUtils.simpleListTransformer("collectList", CollectListBean.class));
    }

    @Override
    protected String getEmptyMessage() {
        return "暂无课程收藏,先去看看别的吧!";
    }

    @Override
    protected int getItemLayout() {
        return R.layout.list_wrong_record_item;
    }

    @Override
    protected void convertItem(BaseViewHolder helper, CollectListBean item) {
        helper.setText(R.id.wrong_question_tv_goodsName, item.getLectureName());
        // The shared layout's count badge is hidden because collected lectures have no count.
        helper.setGone(R.id.wrong_question_tv_wrongCount, false);
        // menuName is the plan name here; the class-plan player takes the plan id as its course id
        helper.itemView.setOnClickListener(v -> RouterUtils.goPlayerActivity(planId, menuName, item.getLectureId(), true));
    }
}
