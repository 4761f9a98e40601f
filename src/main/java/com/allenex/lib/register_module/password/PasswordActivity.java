/*
 * Lets the user choose a password, either to finish registration or to reset a forgotten one,
 * depending on an int "type" extra. On click, both entries are checked against the password regex
 * and against each other, then passed with the mobile extra to the presenter, which is switched to
 * the reset endpoint when type is 1. On success the flow goes to student login, and only a
 * registration stores the mobile as the saved user name. On failure the message appears in the
 * warning line. Back and toolbar-up only show a reminder dialog, so the screen is not left that
 * way.
 */
package com.allenex.lib.register_module.password;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.base_module.view.EditTextWithDel;
import com.allenex.lib.base_module.widget.BaseDialog;
import com.allenex.lib.base_module.widget.BaseSoftKeyboard;
import com.allenex.lib.register_module.R;
import com.allenex.lib.register_module.http.RegisterApiService;
import com.allenex.lib.register_module.utils.RegisterUtils;

public class PasswordActivity extends BaseMvpActivity<PasswordPresenter, PasswordContract.PasswordView>
        implements PasswordContract.PasswordView, TextWatcher {

    /**
     * Overwritten in initView from the "type" extra: 1 means reset, and any other value means
     * registration.
     */
    private int TYPE=-1;//类型

    private EditTextWithDel password_et_psw;
    private EditTextWithDel password_et_again_psw;
    private TextView password_code_tv_warning;
    private Button password_btn_next;
    private String mobile;



    /**
     * Sets no type extra, so initView reads 0 and the screen runs as registration.
     */
    public static void startPasswordActivity(Context context, String mobile) {
        Intent intent = new Intent(context,PasswordActivity.class);
        intent.putExtra("mobile",mobile);
        context.startActivity(intent);
    }
    public static void startPasswordActivity(Context context, String mobile, int type) {
        Intent intent = new Intent(context,PasswordActivity.class);
        intent.putExtra("mobile",mobile);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_possword;
    }
    @Override
    public void initView() {
        setToolBarTitle("");
        BaseSoftKeyboard.assistActivity(this);
        mobile = getIntent().getStringExtra("mobile");
        // Defaults to 0 when the extra is absent, which falls into the registration branches.
        TYPE = getIntent().getIntExtra("type",0);

        password_et_psw = (EditTextWithDel) findViewById(R.id.password_et_psw);
        password_et_again_psw = (EditTextWithDel) findViewById(R.id.password_et_again_psw);
        password_code_tv_warning = (TextView) findViewById(R.id.password_code_tv_warning);
        password_btn_next = (Button) findViewById(R.id.password_btn_next);

        // Labels the button confirm for a reset and register otherwise.
        if (TYPE == 1){
            password_btn_next.setText("确认");
        }else{
            password_btn_next.setText("注册");
        }
    }

    @Override
    public void initData() {
        //下一步 注册
        password_btn_next.setOnClickListener(view -> {
            String firstPsw = password_et_psw.getText().toString();
            String againPsw = password_et_again_psw.getText().toString();
            // Shows the format warning only when both entries fail REGEX_PSW. If either one
            // matches, the pair moves on to the equality check.
            if (!(firstPsw.matches(RegisterUtils.REGEX_PSW)) && !(againPsw.matches(RegisterUtils.REGEX_PSW))){
                password_code_tv_warning.setVisibility(View.VISIBLE);
                password_code_tv_warning.setText(R.string.password_psw_password_error);
                return;
            }
            if (!firstPsw.equals(againPsw)){
                password_code_tv_warning.setVisibility(View.VISIBLE);
                password_code_tv_warning.setText(R.string.password_psw_password_mismatch);
                return;
            }
            // The presenter's type is only set to FORGET_PSW here. For registration it keeps its
            // default, which selects the setPassword endpoint.
            if (TYPE == 1){//忘记密码
                mPresenter.setType(RegisterUtils.FORGET_PSW);
            }
            mPresenter.setPassword(mobile,firstPsw,againPsw);
        });

        password_et_psw.addTextChangedListener(this);
        password_et_again_psw.addTextChangedListener(this);
    }


    @Override
    public void setPasswordSuccess() {
        // Only the registration branch stores the mobile as the saved user name before going to
        // login.
        if (TYPE == 1){
            ToastUtils.showLongToast("设置成功！");
        }else {
            BaseSp.getInstance().setUserName(mobile);
            ToastUtils.showLongToast("注册成功！");
        }
        RouterUtils.goStudentLoginActivity(this);
        finish();
    }

    @Override
    public void setPasswordFail(String msg) {
        password_code_tv_warning.setVisibility(View.VISIBLE);
        password_code_tv_warning.setText(msg);
    }

    @Nullable
    @Override
    protected PasswordPresenter initPresenter() {
        return new PasswordPresenter(OkHttpUtils.getRetrofit().create(RegisterApiService.class));
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //当前输入框和确认密码框均大于3个字符，才启用按钮
        if (s.length() > 3 && password_et_again_psw.getText().length() > 3) {
            password_btn_next.setEnabled(true);
            password_btn_next.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            password_btn_next.setEnabled(false);
            password_btn_next.setTextColor(ContextCompat.getColor(this, R.color.text_hit));
        }
        // This branch only shows the over-20 warning; it does not change the button state.
        if(s.length()>20){
            password_code_tv_warning.setVisibility(View.VISIBLE);
            password_code_tv_warning.setText(R.string.password_psw_surpass_number);
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true marks the up action as handled, so the toolbar arrow only shows the
        // reminder.
        quitActivity();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the activity open and shows the reminder instead.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            quitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出页面弹出提示dialog
     */
    private void quitActivity() {
        // The dialog has a single button and a null listener, so dismissing it leaves the user on
        // this screen.
        BaseDialog.showDialog(this, "您还未设置密码，请先设置密码", "好的", "", null);
    }
}
