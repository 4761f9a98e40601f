/*
 * Shows a fixed, non-paged list of collected lectures that arrives complete in the fragment
 * arguments. initView finds the views and must run before initData, because initData attaches a
 * NoPageAdapter, built on the argument list, to the RecyclerView. Each row reuses the wrong-record
 * item layout, sets the lecture name and hides the count field.
 */
package com.allenex.lib.list_module.activity;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.base_module.R;
import com.allenex.lib.base_module.core.BaseEmptyViewFragment;
import com.allenex.lib.list_module.bean.CollectCourseDetailBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

public class CollectCourseDetailFragment extends BaseEmptyViewFragment {
    RecyclerView recycler;
    SmartRefreshLayout swipeRefresh;
    protected NoPageAdapter mAdapter;
    private String mCourseId;
    private ArrayList<CollectCourseDetailBean.CollectListBean> mData;

    @Override
    public int getLayoutId() {
        return R.layout.base_page_fragment;
    }

    @Override
    public void initView() {
        // getView() is null until the fragment's view exists, so these lookups need initView to
        // run after view creation. The layout id comes from base_module R, while the view ids come
        // from list_module R.
        recycler = getView().findViewById(com.allenex.lib.list_module.R.id.recycler);
        swipeRefresh = getView().findViewById(com.allenex.lib.list_module.R.id.swipe_refresh);
        initEmptyViewLayout(R.id.swipe_refresh);
        swipeRefresh.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Both gestures are off because the whole list is passed in at creation, so there is
        // nothing to reload or page in.
        swipeRefresh.setEnableLoadMore(false);
        swipeRefresh.setEnableRefresh(false);
    }

    @Override
    public void initData() {
        mCourseId = getArguments().getString("extra_course_id");
        // This is an unchecked cast, so the "extra_data" argument must hold an ArrayList of
        // CollectListBean or the cast throws ClassCastException.
        mData = (ArrayList<CollectCourseDetailBean.CollectListBean>) getArguments().getSerializable("extra_data");
        mAdapter = new NoPageAdapter(mData);
        recycler.setAdapter(mAdapter);
    }

    /**
     * Binds each collected lecture to one row, and its constructor passes the list straight to
     * BaseQuickAdapter.
     */
    protected class NoPageAdapter extends BaseQuickAdapter<CollectCourseDetailBean.CollectListBean, BaseViewHolder> {


        public NoPageAdapter(@Nullable List<CollectCourseDetailBean.CollectListBean> data) {
            super(com.allenex.lib.list_module.R.layout.list_wrong_record_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CollectCourseDetailBean.CollectListBean item) {
            helper.setText(com.allenex.lib.list_module.R.id.wrong_question_tv_goodsName, item.getLectureName());
            // The wrong-record layout has a count view that has no meaning for collected lectures,
            // so it is hidden on every bind.
            helper.setVisible(com.allenex.lib.list_module.R.id.wrong_question_tv_wrongCount, false);
            helper.getView(com.allenex.lib.list_module.R.id.wrong_record_item_ll)
                    .setOnClickListener(v -> item.getLectureId());
        }
    }

}
