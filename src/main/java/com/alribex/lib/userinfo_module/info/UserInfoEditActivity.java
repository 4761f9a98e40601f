/*
 * Single-field editor. It shows the passed value, or a prompt built from the hint when there is
 * none, and configures the TypeEditText with the field type and length. On save it returns the
 * trimmed text under the "data" extra with result code 1. It has no presenter, and its view
 * callbacks do nothing.
 */
package com.alribex.lib.userinfo_module.info;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alribex.lib.userinfo_module.R;
import com.alribex.lib.userinfo_module.bean.UserFields;
import com.alribex.lib.userinfo_module.view.TypeEditText;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.StringUtil;

@Route(path = "/mine/userinfo_edit_activity")
public class UserInfoEditActivity extends BaseMvpActivity<UserInfoPresenter, UserInfoContract.UserInfoContractView>
        implements UserInfoContract.UserInfoContractView {

    TypeEditText edit_tet;

    @Autowired(name = "type")
    public int type;
    @Autowired(name = "length")
    public int length;
    @Autowired(name = "data")
    public String data;
    @Autowired(name = "hint")
    public String hint;

    @Override
    public int getLayoutId() {
        return R.layout.user_info_show_edit_activity;
    }

    @Override
    public void initView() {
        // Injection fills type, length, data and hint, which configViews reads.
        ARouter.getInstance().inject(this);
        edit_tet = findViewById(R.id.edit_tet);
        getRightView().setText(getResources().getString(R.string.save));
        getRightView().setOnClickListener(v -> save());
    }

    @Override
    public void initData() {
        configViews();
    }


    protected void configViews() {
        // An existing value is shown as editable text; only an empty one shows the prompt. The
        // hint also serves as the toolbar title.
        if (!StringUtil.isEmpty(data)) {
            edit_tet.setText(data);
        } else {
            edit_tet.setHint(getResources().getString(R.string.please_edit) + hint);
        }
        getToolbarTitle().setText(hint);
        edit_tet.setData(type, true, length);
    }


    private void save() {
        // Result code 1 matches the check in UserInfoActivity.onActivityResult. Leaving through
        // onBackPressed hides the keyboard before the screen closes.
        Intent mIntent = new Intent();
        mIntent.putExtra("data", edit_tet.getText().toString().trim());
        setResult(1, mIntent);
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before finishing, both after the save button and on the system
        // back key.
        hideKeyboard(edit_tet);
        super.onBackPressed();
    }

    //隐藏键盘
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromInputMethod(view.getWindowToken(), 0); //强制隐藏键盘
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    @Nullable
    protected UserInfoPresenter initPresenter() {
        // No presenter is created; this screen only hands a value back to its caller.
        return null;
    }

    @Override
    protected boolean isShowRightView() {
        return true;
    }

    @Override
    public void setUserInfo(UserFields userFields) {

    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public void submitSuccess() {

    }
}
