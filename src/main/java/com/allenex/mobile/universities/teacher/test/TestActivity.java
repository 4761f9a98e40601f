/*
 * Shows a tabbed test screen for a course, reached through the "/teacher/test_activity" route.
 * initView binds the tab strip and pager. initData builds three fragment pages: unit tests,
 * chapter practice and simulated exams. All three get one Bundle holding the four ids taken from
 * the launching Intent, so each tab picks the ids it needs for plain or CC plan requests.
 */
package com.allenex.mobile.universities.teacher.test;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.test.fragment.ChapterPracticeFragment;
import com.allenex.mobile.universities.teacher.test.fragment.SimulateExamFragment;
import com.allenex.mobile.universities.teacher.test.fragment.UnitTestingFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;

@Route(path = "/teacher/test_activity")
public class TestActivity extends BaseActivity {
    SmartTabLayout smartTabLayout;
    ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.teacher_activity_test;
    }

    @Override
    public void initView() {
        setBackIcon();
        smartTabLayout = findViewById(R.id.smart_tab);
        viewPager = findViewById(R.id.test_view_pager);
        setToolBarTitle("测试");
    }

    @Override
    public void initData() {
        FragmentPagerItems pages = new FragmentPagerItems(this);
        // The same Bundle instance is passed to all three pages. Any extra missing from the Intent
        // is stored as null.
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", getIntent().getStringExtra("goodsId"));
        bundle.putString("ccPlanId", getIntent().getStringExtra("ccPlanId"));
        bundle.putString("teacherClassGoodsId", getIntent().getStringExtra("teacherClassGoodsId"));
        bundle.putString("teacherClassCcId", getIntent().getStringExtra("teacherClassCcId"));
        pages.add(FragmentPagerItem.of(" 单元测试", UnitTestingFragment.class, bundle));
        pages.add(FragmentPagerItem.of(" 章节练习", ChapterPracticeFragment.class, bundle));
        pages.add(FragmentPagerItem.of(" 模拟考试", SimulateExamFragment.class, bundle));
        FragmentStatePagerItemAdapter adapter = new FragmentStatePagerItemAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        // A limit of 3 exceeds the two neighbours of any page among three, so every tab stays
        // loaded once created and swiping back does not reload it.
        viewPager.setOffscreenPageLimit(3);
        smartTabLayout.setViewPager(viewPager);
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }
}
