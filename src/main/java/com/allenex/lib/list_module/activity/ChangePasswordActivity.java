/*
 * Change-password form with a password field, a confirmation field, a warning line and a submit
 * button. The activity watches both fields and enables the button once both hold more than three
 * characters. A click validates the input and then calls the presenter's updatePassword, and the
 * presenter replies through updatePasswordSuccess or updatePasswordFail. On success the activity
 * returns result 1 to its caller, hides the keyboard, routes to the student login and finishes.
 * Back and up navigation both go through a confirmation dialog.
 */
package com.allenex.lib.list_module.activity;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.base_module.view.EditTextWithDel;
import com.allenex.lib.base_module.widget.BaseDialog;
import com.allenex.lib.base_module.widget.BaseSoftKeyboard;
import com.allenex.lib.list_module.R;
import com.allenex.lib.list_module.http.UpdatePasswordApiService;

@Route(path = "/list/chang_password_activity")
public class ChangePasswordActivity extends BaseMvpActivity<ChangePasswordPresenter,ChangePasswordContract.UpdatePasswordView> implements ChangePasswordContract.UpdatePasswordView,TextWatcher {
    private EditTextWithDel passwordEtPsw;
    private EditTextWithDel passwordEtAgainPsw;
    private TextView passwordCodeTvWarning;
    private Button passwordBtnNext;
    /**
     * Accepts any 4 to 20 characters, which matches the button's rule of more than three
     * characters.
     */
    String REGEX_PSW = "^.{4,20}$";

    @Nullable
    @Override
    protected ChangePasswordPresenter initPresenter() {
        return new ChangePasswordPresenter(OkHttpUtils.getRetrofit().create(UpdatePasswordApiService.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    public void setToolBarTitle(CharSequence title) {
        super.setToolBarTitle(title);
    }

    @Override
    public void initView() {
        setToolBarTitle("");
        BaseSoftKeyboard.assistActivity(this);
        passwordEtPsw = findViewById(R.id.password_et_psw);
        passwordEtAgainPsw = findViewById(R.id.password_et_again_psw);
        passwordCodeTvWarning = findViewById(R.id.password_code_tv_warning);
        passwordBtnNext = findViewById(R.id.password_btn_next);
    }

    @Override
    public void initData() {
        // One watcher serves both fields, so in onTextChanged, s is whichever field just changed.
        passwordEtPsw.addTextChangedListener(this);
        passwordEtAgainPsw.addTextChangedListener(this);
        passwordBtnNext.setOnClickListener(v -> {
            String psw= passwordEtPsw.getText().toString();
            String againPsw =  passwordEtAgainPsw.getText().toString();
            // The empty check comes first, so the length and match checks only see non-blank
            // input.
            if (TextUtils.isEmpty(psw)||TextUtils.isEmpty(againPsw)){
                passwordCodeTvWarning.setVisibility(View.VISIBLE);
                passwordCodeTvWarning.setText(R.string.change_psw_password_null);
            }else {
                // The length rule passes if either field matches. Equality is checked next, so
                // only equal strings of 4 to 20 characters reach the presenter. For example,
                // "abcd" with a 25-character entry passes here but then gets the mismatch message.
                if(psw.matches(REGEX_PSW)||againPsw.matches(REGEX_PSW)){
                    if (psw.equals(againPsw)){
                        mPresenter.updatePassword(psw,againPsw);
                    }else {
                        passwordCodeTvWarning.setVisibility(View.VISIBLE);
                        passwordCodeTvWarning.setText(R.string.change_psw_password_mismatch);
                    }
                }else {
                    passwordCodeTvWarning.setVisibility(View.VISIBLE);
                    passwordCodeTvWarning.setText(R.string.change_psw_password_error);
                }
            }
        });
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The button is enabled when the changed text and the confirmation field both have at
        // least four characters; while disabled, its text uses the hint colour.
        if (s.length()>3&&passwordEtAgainPsw.getText().length()>3){
            passwordBtnNext.setEnabled(true);
            passwordBtnNext.setTextColor(ContextCompat.getColor(ChangePasswordActivity.this,R.color.white));
        }else {
            passwordBtnNext.setEnabled(false);
            passwordBtnNext.setTextColor(ContextCompat.getColor(ChangePasswordActivity.this,R.color.text_hit));
        }
        // More than 20 characters shows the too-long message. Nothing in this class hides the
        // warning line again; later messages only replace its text.
        if (s.length()>20){
            passwordCodeTvWarning.setVisibility(View.VISIBLE);
            passwordCodeTvWarning.setText(R.string.change_psw_surpass_number);
        }
    }

    @Override
    public void updatePasswordFail(String errorMsg) {
        // Shows the message from the presenter, either the server's text or the fixed server-error
        // text, in the form's warning line.
        passwordCodeTvWarning.setVisibility(View.VISIBLE);
        passwordCodeTvWarning.setText(errorMsg);
    }

    @Override
    public void updatePasswordSuccess() {
        // Result code 1 is the value AccountNumAndSafe checks for before closing itself.
        setResult(1);
        ToastUtils.showLongToast("修改成功");
        // The soft keyboard is hidden with the decor view's window token before the app routes to
        // login and this screen finishes.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        RouterUtils.goStudentLoginActivity(ChangePasswordActivity.this);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp(){
        quitActivity();
        return true;
    }

    /**
     * The back key is consumed, so pressing back always opens the confirmation dialog; other keys
     * fall through to super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                quitActivity();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void quitActivity(){
        // finish is handed to the dialog as its callback, so back and up never close this screen
        // directly.
        BaseDialog.showDialog(this,"是否放弃修改密码","是","否", this::finish);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }



    @Override
    public void afterTextChanged(Editable s) {

    }
}
