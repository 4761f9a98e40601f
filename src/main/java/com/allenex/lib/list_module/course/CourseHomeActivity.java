/*
 * Opens a two-tab course screen for either a goods course or a class plan, titled with whichever
 * name the launch intent carries. The two static starters put different id and name extras;
 * initView passes the whole extras Bundle to both tab fragments, which read the ids they need, and
 * binds SmartTabLayout to the ViewPager so tab and page stay in step.
 */
package com.allenex.lib.list_module.course;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.lib.list_module.R;
import com.allenex.lib.list_module.course.fragment.CourseChapterPracticeListFragment;
import com.allenex.lib.list_module.course.fragment.CourseInfoByClassFragment;
import com.allenex.lib.list_module.utils.Const;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * The home of one course, a goods course or a class plan (by the Const extras): its catalog and
 * its chapter practice, in two tabs.
 */
public class CourseHomeActivity extends BaseActivity {

    /**
     * Sets only the goods extras; the plan extras stay absent.
     */
    public static void startGoods(Context context, String goodsId, String goodsName) {
        context.startActivity(new Intent(context, CourseHomeActivity.class)
                .putExtra(Const.EXTRA_GOODS_ID, goodsId).putExtra(Const.EXTRA_GOODS_NAME, goodsName));
    }

    /**
     * Sets only the plan extras, so EXTRA_GOODS_NAME is absent and initView titles the screen with
     * ccPlanName.
     */
    public static void startPlan(Context context, String ccPlanId, String ccPlanName) {
        context.startActivity(new Intent(context, CourseHomeActivity.class)
                .putExtra(Const.EXTRA_CCPLAN_ID, ccPlanId).putExtra(Const.EXTRA_CCPLAN_NAME, ccPlanName));
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_activity_collect_course_detail;
    }

    @Override
    public void initView() {
        String name = getIntent().getStringExtra(Const.EXTRA_GOODS_NAME);
        // The goods name wins when both are present; if neither was set the title is null.
        setToolBarTitle(name != null ? name : getIntent().getStringExtra(Const.EXTRA_CCPLAN_NAME));
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add("课程目录", CourseInfoByClassFragment.class, getIntent().getExtras())
                .add("章节练习", CourseChapterPracticeListFragment.class, getIntent().getExtras())
                .create()));
        ((SmartTabLayout) findViewById(R.id.smart_tab)).setViewPager(viewPager);
    }

    /**
     * Nothing to load here; each tab fragment requests its own data.
     */
    @Override
    public void initData() {
    }
}
