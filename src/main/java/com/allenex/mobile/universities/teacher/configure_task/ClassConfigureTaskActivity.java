/*
 * Shows the class-level homework screen: a two-tab pager of published and unpublished task lists,
 * plus two buttons that start question selection in auto or manual mode. initView wires the
 * buttons and initData builds the tabs. initData reads the "teacherClassCcId" intent extra and
 * gives it to both list fragments through one shared Bundle. Every onResume calls
 * destroryChoosedQuestionUtils on the FilterQuestionUtils singleton, so returning from the
 * selection flow always passes through that call.
 */
package com.allenex.mobile.universities.teacher.configure_task;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.configure_task.class_fragment.PublishedFragment;
import com.allenex.mobile.universities.teacher.configure_task.class_fragment.UnPublishedFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;

@Route(path = "/teacher/class_config_task_activity")
public class ClassConfigureTaskActivity extends BaseActivity {

    private LinearLayout automatic_test_paper;
    private SmartTabLayout smartTabLayout;
    private ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.teacher_activity_class_configure_task;
    }

    @Override
    public void initView() {
        setToolBarTitle("作业");
        smartTabLayout = findViewById(R.id.smart_tab);
        viewPager = findViewById(R.id.view_pager);
        automatic_test_paper = findViewById(R.id.class_configure_task_automatic_test_paper);
        // Auto paper flow: goAutoInitExam runs before routing, so the singleton's mode is set by
        // the time the question-source screen opens. The plan id comes from BaseSp, not from this
        // activity's intent.
        automatic_test_paper.setOnClickListener(view -> {
            FilterQuestionUtils.getInstance().goAutoInitExam();
            RouterUtils.goReleaseChooseQuestionSource(BaseSp.getInstance().getTeacherCcPlanId());
        });

        // Manual flow uses the same route with false as the extra argument and leaves the
        // FilterQuestionUtils mode untouched.
        findViewById(R.id.class_configure_task_manually_set_volume).setOnClickListener(view ->
                RouterUtils.goReleaseChooseQuestionSource(BaseSp.getInstance().getTeacherCcPlanId(), false)
        );
    }

    @Override
    public void initData() {
        FragmentPagerItems fragments = new FragmentPagerItems(this);


        // One Bundle instance is shared by both tabs, and each fragment reads "teacherClassCcId"
        // from it in its own initData. A missing extra is stored as null.
        Bundle bundle = new Bundle();
        bundle.putString("teacherClassCcId", getIntent().getStringExtra("teacherClassCcId"));

        fragments.add(FragmentPagerItem.of(" 已发布", PublishedFragment.class, bundle));
        fragments.add(FragmentPagerItem.of(" 未发布", UnPublishedFragment.class, bundle));

        FragmentStatePagerItemAdapter adapter =
                new FragmentStatePagerItemAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // A limit of 2 covers both pages of this two-tab pager, so neither page is dropped while
        // the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        smartTabLayout.setViewPager(viewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on each return to this screen, including after either button's
        // flow has been left.
        FilterQuestionUtils.getInstance().destroryChoosedQuestionUtils();
    }
}
