/*
 * Account and security screen: its one action opens the change-password screen for a result, and
 * this screen closes itself when that change succeeds.
 */
package com.allenex.lib.list_module.activity;

import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.lib.list_module.R;

@Route(path = "/list/account_num_and_safe_activity")
public class AccountNumAndSafe extends BaseActivity {
    private static final int REQUEST_CODE = 1;
    @Override
    public int getLayoutId() {
        return R.layout.list_activity_account_num_and_safe;
    }

    @Override
    public void initView() {
        setToolBarTitle("账号与安全");
        findViewById(R.id.account_num_safe_psw_ll).setOnClickListener(v -> {
            RouterUtils.goChangePassword(AccountNumAndSafe.this,REQUEST_CODE);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ChangePasswordActivity calls setResult(1) on success, which equals REQUEST_CODE 1, so a
        // successful change also finishes this screen. Backing out of the change leaves it open.
        if (requestCode == REQUEST_CODE && resultCode == REQUEST_CODE) {
            finish();
        }
    }

    @Override
    public void initData() {

    }
}
