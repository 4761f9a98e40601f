/*
 * Shows either the wrong-question list or the favourites list for one goods id, chosen by the int
 * extra "type" (1 or 2), as a two-level RecyclerView of chapters and their knowledge points.
 * initView reads the extras and sets up pull-to-refresh. initData, a refresh and the error button
 * all call the presenter's getData with the same goodsId and type. The presenter answers through
 * getDataSuccess, which regroups the response into chapter entities with sub-items and builds a
 * new adapter on every load. The last bean received is kept so that later reloads skip the
 * full-screen loading state.
 */
package com.allenex.lib.list_module;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.list_module.R;
import com.allenex.lib.list_module.adapter.CollectionListAdapter;
import com.allenex.lib.list_module.bean.CollectionListBean;
import com.allenex.lib.list_module.http.CollectionListApiService;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏+我的错题
 * @use  type = 1 ：我的错题
 *             2 ：我的收藏
 */

public class CollectionListActivity extends BaseMvpActivity<CollectionListPresenter, CollectionListContract.CollectionListView> implements CollectionListContract.CollectionListView {

    private String goodsId;  //商品ID

    private RecyclerView recyclerView;
    private CollectionListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Becomes 0 when the extra is absent, and then no toolbar title is set.
     */
    private int type ; //区分 1是错题标识，2是收藏标识
    /**
     * The last successful response; showLoading reads it to tell whether a list is already on
     * screen.
     */
    private CollectionListBean bean;
    private BaseTextView error;


    @Override
    public int getLayoutId() {
        return R.layout.list_activity_collectionlist;
    }

    @Override
    public void initView() {
       Intent intent =  getIntent();
       goodsId =    intent.getStringExtra("goodsId");
        type = intent.getIntExtra("type",0);
        if (type == 1){
            setToolBarTitle("我的错题");
        }else if (type == 2){
            setToolBarTitle("收藏列表");
        }
        initEmptyViewLayout(findViewById(R.id.list_sl_activity_collectionList));

       recyclerView =  findViewById(R.id.list_rv_activity_collectionList);
       refreshLayout  = findViewById(R.id.list_sl_activity_collectionList);
       error = findViewById(R.id.list_tv_activity_collectionList_allError);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // Only pull-down refresh is offered; each refresh reloads the whole list, with no paging.
        refreshLayout.setEnableLoadMore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,OrientationHelper.VERTICAL,false));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                //刷新
                mPresenter.getData(goodsId,type);
            }
        });

    }

    /**
     * 初始化Presenter
     */
    @Override
    protected @Nullable
    CollectionListPresenter initPresenter() {
        return new CollectionListPresenter(OkHttpUtils.getRetrofit().create(CollectionListApiService.class));
    }

    @Override
    public void initData() {
        mPresenter.getData(goodsId,type);
    }

    /**
     * 首次加载成功
     */
    @Override
    public void getDataSuccess(CollectionListBean bean) {
        // Stored before the list is built, so the next showLoading sees that content exists.
        this.bean = bean;
        //数据重新包装
        List<MultiItemEntity> items = new ArrayList<>();
        // Each knowledge point gets its chapter's seasonId and is added as a sub-item of that
        // chapter. The last point in each chapter is flagged with setButtom(true); for a chapter
        // with three points, index 2 is flagged. Only chapters go into items, so the points reach
        // the adapter as sub-items.
        for (int i = 0; i < bean.getChapterList().size(); i++){//第一次循环
            for (int j = 0; j < bean.getChapterList().get(i).getKpList().size(); j++){ //第二次循环 注入Object标识
                CollectionListBean.ChapterListBean.KpListBean kpListBean =  bean.getChapterList().get(i).getKpList().get(j);
                kpListBean.setSeasonId(bean.getChapterList().get(i).getSeasonId());  //season_id
                if (j == bean.getChapterList().get(i).getKpList().size()-1 ){ //如果到最后一个元素
                    kpListBean.setButtom(true);
                }
                bean.getChapterList().get(i).addSubItem(kpListBean);
            }
            items.add(bean.getChapterList().get(i));
        }
        // type is passed on so the adapter can render the wrong-question and favourites lists
        // differently.
        adapter = new CollectionListAdapter(items,type);
        recyclerView.setAdapter(adapter);

        //加入错题标识
        if (type == 1){
            error.setVisibility(View.VISIBLE);
            error.setText("全部错题("+bean.getCount()+")");
        }

    }

    /**
     * 已有数据时不再展现loading
     */
    @Override
    public void showLoading() {
        // The presenter calls this when every request starts. The full loading view appears only
        // while no chapters are shown yet; during a pull refresh, the refresh header is the only
        // indicator.
        if (bean==null  || bean.getChapterList().size() <= 0){
            super.showLoading();
        }
    }

    /**
     * 刷新完成隐藏动画
     */
    @Override
    public void hideOtherLoading() {
        super.hideOtherLoading();
        // Also stops the pull-refresh header, so its animation ends whenever the base class hides
        // loading.
        refreshLayout.finishRefresh();
    }

    /**
     *  重新加载数据
     */
    @Override
    public void errorButtonListener() {
        // Retries the same request with the goodsId and type read in initView.
        super.errorButtonListener();
        mPresenter.getData(goodsId,type);
    }

}
