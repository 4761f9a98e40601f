/*
 * Entry screen for this module: on view setup it stores a user id in shared preferences, and its
 * two click handlers, which take the clicked View, route to the user info editor and to the user
 * info display screen. It runs without a presenter.
 */
package com.alribex.lib.userinfo_module;

import android.support.annotation.Nullable;
import android.view.View;

import com.alribex.lib.userinfo_module.info.UserInfoContract;
import com.alribex.lib.userinfo_module.info.UserInfoPresenter;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;

public class MainActivity extends BaseMvpActivity<
        UserInfoPresenter,
        UserInfoContract.UserInfoContractView> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        BaseSp.getInstance().setUserId("4318");
    }

    @Override
    public void initData() {

    }

    @Nullable
    @Override
    protected UserInfoPresenter initPresenter() {
        // No presenter is created, so nothing on this screen may use mPresenter.
        return null;
    }

    public void goUserInfo(View view) {
        RouterUtils.goUserInfoActivity(0);
    }

    public void showUserInfo(View view) {
        RouterUtils.goUserInfoShowActivity();
    }
}
