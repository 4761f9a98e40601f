/*
 * Binds a pull-to-refresh list to a presenter. A pull, autoRefresh or the error button calls
 * mPresenter.getData, and the presenter answers through initAdapter with the whole list. The data
 * field is the list the adapter was built on, so initAdapter refills it in place instead of
 * swapping it. hideOtherLoading ends the pull animation, and showLoading covers the screen only
 * while the list is empty, so a reload keeps the old rows visible.
 */
package com.allenex.lib.base_module.view.listview.nopage;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.allenex.lib.base_module.R;
import com.allenex.lib.base_module.mvp.BaseMvpFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * An unpaged list with pull-to-refresh: the layout holds a RecyclerView (recycler) in a
 * SmartRefreshLayout (swipe_refresh), wrapped in the empty-view layout; a pull reloads through the
 * presenter. Subclasses load the first time themselves.
 */
public abstract class BaseNoPageListFragment<D, V extends NoPageContract.NoPageListView<D>, P extends NoPageListPresenter<D, V>>
        extends BaseMvpFragment<P, V> implements NoPageContract.NoPageListView<D>, OnRefreshListener {

    private SmartRefreshLayout swipeRefresh;
    private ListAdapter mAdapter;
    /**
     * The same instance is handed to ListAdapter at construction, so adapter and fragment always
     * read one list.
     */
    protected final List<D> data = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.base_page_fragment;
    }

    @Override
    public void initView() {
        RecyclerView recycler = mView.findViewById(R.id.recycler);
        swipeRefresh = mView.findViewById(R.id.swipe_refresh);
        initEmptyViewLayout(swipeRefresh);
        swipeRefresh.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Load more is switched off because every reload returns the whole list.
        swipeRefresh.setEnableLoadMore(false);
        swipeRefresh.setOnRefreshListener(this);
        mAdapter = new ListAdapter(getItemLayout());
        recycler.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
    }

    public void autoRefresh() {
        // Plays the pull animation and fires onRefresh. Since initData loads nothing, a subclass
        // can call this to start the first load.
        swipeRefresh.autoRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPresenter.getData();
    }

    /**
     * The full loading state shows only while nothing is listed.
     */
    @Override
    public void showLoading() {
        if (data.isEmpty()) {
            super.showLoading();
        }
    }

    @Override
    public void hideOtherLoading() {
        super.hideOtherLoading();
        // swipeRefresh is set only in initView, so the check covers a call that comes before it.
        if (swipeRefresh != null) {
            swipeRefresh.finishRefresh();
        }
    }

    @Override
    public void initAdapter(List<D> list) {
        // Clearing and refilling keeps the instance the adapter holds. An empty list leaves the
        // adapter with no rows.
        data.clear();
        data.addAll(list);
        mAdapter.setNewData(data);
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        // Retries the same full load that a pull triggers.
        mPresenter.getData();
    }

    protected abstract int getItemLayout();

    protected abstract void convertItem(BaseViewHolder helper, D item);

    private class ListAdapter extends BaseQuickAdapter<D, BaseViewHolder> {
        public ListAdapter(@LayoutRes int layoutResId) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, D item) {
            convertItem(helper, item);
        }
    }
}
