/*
 * Routed activity that shows a paper's questions by placing a PaperInfoFragment in fl_main and
 * handing it this activity's intent extras, including "paperId", as the fragment's arguments.
 */
package com.allenex.mobile.universities.teacher.report;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.mobile.universities.teacher.R;

/**
 * 试卷详情
 */
@Route(path = "/teacher/paper_info_activity")
public class PaperInfoActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.teacher_activity_paper_info;
    }

    @Override
    public void initView() {
        setToolBarTitle("作业详情");
        PaperInfoFragment fragment = new PaperInfoFragment();
        fragment.setArguments(getIntent().getExtras());
        // The add runs only when fl_main holds no fragment, so a copy the fragment manager has
        // already restored is not stacked on.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_main) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_main, fragment).show(fragment).commit();
        }
    }

    @Override
    public void initData() {
    }
}
