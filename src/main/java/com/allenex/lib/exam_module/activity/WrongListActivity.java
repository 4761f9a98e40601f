/*
 * Hosts the wrong-question list the same way the paper list screen hosts its list. The toolbar
 * title comes from the title extra, and a WrongListFragment receiving all intent extras is added
 * to activity_wrong_list_fl only if that container holds no fragment.
 */
package com.allenex.lib.exam_module.activity;

import android.support.v4.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.lib.exam_module.R;
import com.allenex.lib.exam_module.fragment.WrongListFragment;

@Route(path = "/exam/wrong_list_activity")
public class WrongListActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_wrong_list;
    }

    @Override
    public void initView() {
        // Unlike the paper list screen, the title is passed through unchecked, so a missing extra
        // passes null to setToolBarTitle.
        String title = getIntent().getStringExtra("title");
        setToolBarTitle(title);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        WrongListFragment wrongListFragment = new WrongListFragment();
        wrongListFragment.setArguments(getIntent().getExtras());
        if (supportFragmentManager.findFragmentById(R.id.activity_wrong_list_fl) == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.activity_wrong_list_fl, wrongListFragment)
                    .show(wrongListFragment)
                    .commit();
        }
    }

    @Override
    public void initData() {

    }
}
