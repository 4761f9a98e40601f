/*
 * Shows the paper list screen: it titles the toolbar from the paperName extra and hosts a
 * PaperListFragment in fl_main, passing all of the intent's extras to it as arguments.
 */
package com.allenex.lib.exam_module.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.exam_module.R;
import com.allenex.lib.exam_module.fragment.PaperListFragment;

/**
 * @ Describe： 试卷列表
 */
@Route(path = "/exam/exam_paper_list_activity")
public class PaperListActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.exam_activity_paper;
    }

    @Override
    public void initView() {
        // A missing or empty paperName gives a blank title rather than passing null to the
        // toolbar.
        String msg = getIntent().getStringExtra("paperName");
        setToolBarTitle(StringUtil.isEmpty(msg) ? "" : msg);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // The fragment and its arguments are built on every initView call, but the fragment is
        // committed only when the container is empty.
        PaperListFragment paperListFragment = new PaperListFragment();
        Bundle bundle = getIntent().getExtras();
        paperListFragment.setArguments(bundle);

        // The fragment is added only when the container holds none yet, so a restored fragment
        // is kept instead of adding a second one.
        if (supportFragmentManager.findFragmentById(R.id.fl_main) == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.fl_main, paperListFragment)
                    .show(paperListFragment)
                    .commit();
        }
    }

    @Override
    public void initData() {

    }
}
