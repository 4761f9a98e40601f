/*
 * Hosts a paged list fragment. Pull-to-refresh on the SmartRefreshLayout calls the presenter's
 * getData, and load-more at the bottom of the BaseQuickAdapter calls loadMoreData. The presenter
 * reports back through initAdapter and the loadMore callbacks, and each of these also stops the
 * refresh header. The fragment keeps its own copy of the items in data, which decides between a
 * full-page loading or error state and a toast when items are already shown. Subclasses give the
 * item layout and bind each item in convertItem.
 */
package com.allenex.lib.base_module.view.listview.page;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.base_module.R;
import com.allenex.lib.base_module.mvp.BaseMvpFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePageFragment<D,V extends PageContract.PageListView<D>>
        extends BaseMvpFragment<PageListPresenter<D,V>,V>
        implements PageContract.PageListView<D>,OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    SmartRefreshLayout swipeRefresh;
    private RecyclerView recycler;
    protected BasePageFragment<D,V>.PageAdapter mAdapter;

    /**
     * Local copy of the shown items; its size decides whether loading and network errors take over
     * the whole page.
     */
    protected List<D> data = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.base_page_fragment;
    }

    @Override
    public void initView() {
        recycler = getView().findViewById(R.id.recycler);
        swipeRefresh = getView().findViewById(R.id.swipe_refresh);
        // The layout from getLayoutId must contain views with the ids recycler and swipe_refresh,
        // or setup fails here.
        if (null == recycler) {
            throw new IllegalArgumentException("RecyclerView id must recycler");
        }
        if (null == swipeRefresh) {
            throw new IllegalArgumentException("SwipeRefreshLayout id must swipe_refresh");
        }
        initEmptyViewLayout(getEmptyViewLayout());

        swipeRefresh.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Load-more comes from the adapter instead, so only one footer triggers loadMoreData.
        swipeRefresh.setEnableLoadMore(false);//关闭SmartRefreshLayout的加载更多
        swipeRefresh.setOnRefreshListener(this);
        mAdapter = new PageAdapter(getItemLayout());
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(this, recycler);
        recycler.setAdapter(mAdapter);
    }

    /**
     * autoRefresh starts the header animation and fires onRefresh, so the first page is requested
     * again; the list is also scrolled back to the top.
     */
    public void autoRefresh() {
        swipeRefresh.autoRefresh();
        recycler.scrollToPosition(0);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPresenter.getData();
    }


    @Override
    public void onLoadMoreRequested() {
        mPresenter.loadMoreData();
    }



    public void showLoading() {
        // Loading takes over the full page only when nothing is displayed yet; with items on
        // screen, the refresh header alone shows progress.
        if (null == data || data.size() <= 0) {
            super.showLoading();
        }
    }

    @Override
    public void showNetError(String errorMsg) {
        if (data.size() > 0) {
            showToast(errorMsg);
        }else {
            super.showNetError(errorMsg);
        }
    }

    @Override
    public void hideOtherLoading() {
        super.hideOtherLoading();
        // swipeRefresh is null until initView runs, so this call is checked first.
        if (null != swipeRefresh) {
            swipeRefresh.finishRefresh();
        }
    }

    @Override
    public void initAdapter(List<D> info) {
        // data is refilled before setNewData so that the empty and error checks see the current
        // item count.
        data.clear();
        data.addAll(info);
        mAdapter.setNewData(info);
    }

    @Override
    public void loadMoreOver() {
        swipeRefresh.finishRefresh();
        mAdapter.loadMoreEnd();
    }

    @Override
    public void loadMoreComplete() {
        swipeRefresh.finishRefresh();
        mAdapter.loadMoreComplete();
    }

    @Override
    public void loadMoreError() {
        swipeRefresh.finishRefresh();
        mAdapter.loadMoreFail();
    }

    /**
     * 设置EmptyView放置位置布局id(默认是R.id.swipe_refresh)
     */
    @IdRes
    @NonNull
    protected int getEmptyViewLayout() {
        return R.id.swipe_refresh;
    }

    @Override
    public void errorButtonListener(){
        super.errorButtonListener();
        mPresenter.getData();
    }

    protected abstract int getItemLayout();

    protected abstract void convertItem(BaseViewHolder helper, D item);

    protected class PageAdapter extends BaseQuickAdapter<D, BaseViewHolder> {
        public PageAdapter(@LayoutRes int layoutResId) {
            super(layoutResId,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, D item) {
            convertItem(helper, item);
        }

    }

}
