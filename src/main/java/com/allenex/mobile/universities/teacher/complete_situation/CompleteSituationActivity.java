package com.allenex.mobile.universities.teacher.complete_situation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.mobile.universities.teacher.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * Shows two tabs for one paper, completed and not completed, each backed by its own list fragment.
 * Both fragments get the same bundle of ids copied from the launching intent. A ViewPager wired to
 * a SmartTabLayout switches between them.
 */
@Route(path = "/teacher/complete_situation_activity")
public class CompleteSituationActivity extends BaseActivity {

    private SmartTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.teacher_activity_complete_situation;
    }

    @Override
    public void initView() {
        setBackIcon();
        setToolBarTitle("完成情况");
        tabLayout = (SmartTabLayout) findViewById(R.id.smart_tab);
        viewPager = (ViewPager) findViewById(R.id.complete_situation_vp);
    }

    @Override
    public void initData() {
        // Reads the teacherClassGoodsId, teacherClassCcId, paperId and paperUsed string extras; a
        // missing extra becomes null in the bundle.
        Intent intent=getIntent();

        FragmentPagerItems pages = new FragmentPagerItems(this);

        // One bundle is shared by both pages, and its keys carry the partner prefix that the
        // fragments read. The values are Strings, so getString in the fragments returns them.
        Bundle bundle = new Bundle();
        bundle.putSerializable("partnerTeacherClassGoodsId", intent.getStringExtra("teacherClassGoodsId"));
        bundle.putSerializable("partnerTeacherClassCcId", intent.getStringExtra("teacherClassCcId"));
        bundle.putSerializable("paperId", intent.getStringExtra("paperId"));
        bundle.putSerializable("paperUsed", intent.getStringExtra("paperUsed"));

        // The tab order sets the page index: 0 is completed and 1 is not completed.
        pages.add(FragmentPagerItem.of("已完成", CompleteListFragment.class, bundle));
        pages.add(FragmentPagerItem.of("未完成", NoCompleteListFragment.class, bundle));

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), pages);

        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);

    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }
}
