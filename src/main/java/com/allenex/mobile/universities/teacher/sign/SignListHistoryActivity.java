/*
 * Hosts the sign-in history list fragment and a start button that opens the teacher sign-in screen
 * through the router, but only while the device is online. The fragment reports each load outcome
 * back through StatusChangeListener. The activity shows the start button on content or a network
 * error and hides it on a data error.
 */
package com.allenex.mobile.universities.teacher.sign;

import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.lib.base_module.utils.NetworkUtils;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.mobile.universities.teacher.R;

@Route(path = "/teacher/teacher_sign_history_activity")
public class SignListHistoryActivity extends BaseActivity implements SignListHistoryFragment.StatusChangeListener {



    @Override
    public int getLayoutId() {
        return R.layout.teacher_activity_sign_history_list;
    }

    @Override
    public void initView() {
        setToolBarTitle("课堂签到");
        Fragment signFragment = new SignListHistoryFragment();
        // Passes the launching intent's extras straight through, so the fragment reads goodsId,
        // teacherClassGoodsId and teacherClassCcId from them.
        signFragment.setArguments(getIntent().getExtras());
        // Adds the fragment only when fl_main is empty, so a fragment the manager already restored
        // there is not stacked with a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_main) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_main, signFragment).show(signFragment).commit();
        }
        findViewById(R.id.sign_history_start_btn).setOnClickListener(v -> {
            if (NetworkUtils.isConnected(getApplicationContext())){
                RouterUtils.goTeacherSign();
            }else {
                ToastUtils.showSingleToast("网络错误，请重试");
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void showActivityContent() {
        findViewById(R.id.sign_history_start_btn).setVisibility(View.VISIBLE);
    }

    @Override
    public void showActivityNetError(String msg) {
        findViewById(R.id.sign_history_start_btn).setVisibility(View.VISIBLE);
    }

    @Override
    public void showActivityDataError(String msg) {
        findViewById(R.id.sign_history_start_btn).setVisibility(View.GONE);
    }
}
