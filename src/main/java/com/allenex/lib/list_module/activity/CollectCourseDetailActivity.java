/*
 * Shows one goods item's favourites as tabs, one tab per course, each backed by a
 * CollectCourseDetailFragment. Callers start it through startCollectCourseDetailActivity, which
 * puts the goods id and name into the extras that initView and initData read back. initData asks
 * the presenter for the course list, and getDataSuccess builds the pager pages from it and binds
 * the tab strip.
 */
package com.allenex.lib.list_module.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.list_module.R;
import com.allenex.lib.list_module.bean.CollectCourseDetailBean;
import com.allenex.lib.list_module.http.CollectionListApiService;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 收藏栏目的学科的目录详情
 **/
public class CollectCourseDetailActivity
        extends BaseMvpActivity<CollectCourseDetailContract.CollectCourseDetailPresenter, CollectCourseDetailContract.CollectCourseDetailView>
        implements CollectCourseDetailContract.CollectCourseDetailView {

    /**
     * The extra keys here must match the ones read in initView and initData.
     */
    public static void startCollectCourseDetailActivity(Context context, String id, String name) {
        Intent intent = new Intent(context, CollectCourseDetailActivity.class);
        intent.putExtra("extra_goods_id", id);
        intent.putExtra("extra_goods_name", name);
        context.startActivity(intent);
    }

    SmartTabLayout smartTabLayout;
    ViewPager viewPager;

    @Override
    protected @Nullable
    CollectCourseDetailContract.CollectCourseDetailPresenter initPresenter() {
        return new CollectCourseDetailPresenter(OkHttpUtils.getRetrofit().create(CollectionListApiService.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_activity_collect_course_detail;
    }

    @Override
    public void initView() {
        smartTabLayout = findViewById(R.id.smart_tab);
        viewPager = findViewById(R.id.view_pager);
        setToolBarTitle(getIntent().getStringExtra("extra_goods_name"));
        initEmptyViewLayout(R.id.view_pager);
    }

    @Override
    public void initData() {
        String id = getIntent().getStringExtra("extra_goods_id");
        mPresenter.getData(id);
    }

    @Override
    public void getDataSuccess(List<CollectCourseDetailBean> list) {
        FragmentStatePagerItemAdapter adapter;
        // Each course becomes a page titled with its course name. The page's bundle carries the
        // course's collected items under "extra_data" and the course id under "extra_course_id",
        // the keys under which the page's fragment receives them.
        FragmentPagerItems pages = new FragmentPagerItems(this);
        for (CollectCourseDetailBean bean : list) {
            Bundle bundle = new Bundle();
            // The items are copied into an ArrayList because putSerializable needs a Serializable
            // value; addAll compiles only because the items are themselves Serializable.
            ArrayList<Serializable> alist = new ArrayList<>();
            alist.addAll(bean.getCollectList());
            bundle.putSerializable("extra_data", alist);
            bundle.putSerializable("extra_course_id", bean.getCourseId());
            pages.add(FragmentPagerItem.of(bean.getCourseName(), CollectCourseDetailFragment.class, bundle));
        }
        // The pages are rebuilt on every call; an empty list leaves a pager with no tabs.
        adapter = new FragmentStatePagerItemAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        // This comes after the adapter is set, because the tab strip takes its titles from the
        // pager's adapter.
        smartTabLayout.setViewPager(viewPager);
    }
}
