/*
 * Shows the goods-level homework screen, keyed by the "goodsId" intent extra. Two buttons start
 * the choose-source flow, one in manual mode via goUnAutoInitExam and one in auto mode via
 * goAutoInitExam, and ConfigureTaskFragment fills the container below. The goods id is pushed into
 * the FilterQuestionUtils singleton in initView. onResume pushes it again right after
 * destroyFilterUtils, so the singleton holds the id once more after each destroy call.
 */
package com.allenex.mobile.universities.teacher.configure_task;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.configure_task.fragment.ConfigureTaskFragment;

@Route(path = "/teacher/config_task_activity")
public class ConfigureTaskActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.teacher_activity_congigure_task;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    public void initView() {
        setToolBarTitle("作业");

        FilterQuestionUtils.getInstance().setGoodId(getIntent().getStringExtra("goodsId"));

        BaseTextView question = findViewById(R.id.config_task_activity_question);
        BaseTextView paper = findViewById(R.id.config_task_activity_paper);
        // Manual flow routes first and then calls goUnAutoInitExam; the paper button sets auto
        // mode first and then routes.
        question.setOnClickListener(v -> {
            RouterUtils.goReleaseChooseSource(getIntent().getStringExtra("goodsId"));
            FilterQuestionUtils.getInstance().goUnAutoInitExam();
        });

        paper.setOnClickListener(v -> {
            FilterQuestionUtils.getInstance().goAutoInitExam();
            RouterUtils.goReleaseChooseSource(getIntent().getStringExtra("goodsId"));
        });
        // The fragment is added only when the container is empty. After recreation the fragment
        // manager restores the earlier fragment, and adding again would stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.config_task_activity_fl) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.config_task_activity_fl, ConfigureTaskFragment.newInstance())
                    .commit();
        }
    }

    /**
     * 页面选题被销毁
     */
    private void destroyFilterUtils() {
        FilterQuestionUtils.getInstance().destroryChoosedQuestionUtils();
    }

    @Override
    public void initData() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        destroyFilterUtils();
        // Order matters: the id is set after destroyFilterUtils, so the destroy call cannot undo
        // it.
        FilterQuestionUtils.getInstance().setGoodId(getIntent().getStringExtra("goodsId"));
    }
}
