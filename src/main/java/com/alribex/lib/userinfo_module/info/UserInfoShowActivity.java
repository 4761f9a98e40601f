/*
 * Read-only variant of UserInfoActivity, reachable through an ARouter path. It turns editing off
 * before the parent builds its views, reloads data on every resume, and hides the right-hand view
 * when the user has no fields.
 */
package com.alribex.lib.userinfo_module.info;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alribex.lib.userinfo_module.bean.UserFields;

@Route(path = "/mine/userinfo_show_activity")
public class UserInfoShowActivity extends UserInfoActivity {

    @Override
    public void initView() {
        // Set before super.initView so the parent sees the read-only flag while it sets up.
        canEdit = false;
        super.initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not only when the screen is created.
        initData();
    }

    @Override
    public void setUserInfo(UserFields userFields) {
        super.setUserInfo(userFields);
        if (userFields.getFieldList() == null || userFields.getFieldList().size() == 0)
            getRightView().setVisibility(View.INVISIBLE);
    }
}
