/*
 * Collects a phone number for the forgot-password flow and asks the presenter to check it and send
 * a verification code. An input filter caps the field at 11 characters. The text watcher enables
 * the next button only for an 11-character entry that matches the phone regex, and a click passes
 * the text to the presenter. The presenter answers through getVerificationCodeSuccess, which opens
 * the code screen with the number and closes this one, or through getVerificationCodeFail, which
 * shows the message under the field.
 */
package com.allenex.lib.register_module.forgetpsw;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.view.EditTextWithDel;
import com.allenex.lib.base_module.widget.BaseDialog;
import com.allenex.lib.register_module.R;
import com.allenex.lib.register_module.http.RegisterApiService;
import com.allenex.lib.register_module.utils.RegisterUtils;
import com.allenex.lib.register_module.verificationcode.VerificationCodeActivity;

@Route(path = "/register/forget_password")
public class ForgetPswActivity extends BaseMvpActivity<ForgetPswPresenter, ForgetPswContract.ForgetPswView>
        implements ForgetPswContract.ForgetPswView, TextWatcher {
    private EditTextWithDel forget_psw_et;
    private TextView forget_psw_tv_warning;
    private Button forget_psw_btn_next;
    /**
     * Set on each click and read later by getVerificationCodeSuccess, so the number forwarded is
     * the one that was submitted.
     */
    private String mobile;
    private BaseDialog dialog;

    /**
     * Passed as the third argument to VerificationCodeActivity along with the number.
     */
    private int DIALOG_TITLE_TEXT=1;

    @Nullable
    @Override
    protected ForgetPswPresenter initPresenter() {
        return new ForgetPswPresenter(OkHttpUtils.getRetrofit().create(RegisterApiService.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_psw;
    }

    @Override
    public void initView() {
        setToolBarTitle("");
        forget_psw_et = (EditTextWithDel) findViewById(R.id.forget_psw_et);
        forget_psw_tv_warning = (TextView) findViewById(R.id.forget_psw_tv_warning);
        forget_psw_btn_next = (Button) findViewById(R.id.forget_psw_btn_next);
    }

    @Override
    public void initData() {
        //编辑框增加监听
        forget_psw_et.addTextChangedListener(this);
        //过滤输入11位手机号的监听
        InputFilter[] filters = {new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Rejects an edit that would take the field past 11 characters, shows a format
                // dialog and returns "" so nothing is inserted, while returning null keeps the
                // edit. Example: with 11 digits present, typing one more gives dstart=dend=11 and
                // end=1, so 11+1>=12 rejects it. Pasting 12 characters gives end=12 and is
                // rejected too.
                if (dend <= dstart && dest.length()+end>=12
                        || dstart == 12 || end >= 12 || (end + dstart >= 12)){
                    BaseDialog.showDialog(ForgetPswActivity.this,
                            "手机号格式有误","确认","",null);
                    return "";
                }
                return null;
            }
        }};
        forget_psw_et.setFilters(filters);
        //点击下一步
        forget_psw_btn_next.setOnClickListener(view -> {
            //获取输入的手机号码
            mobile = forget_psw_et.getText().toString();
            // Empty text sends nothing; otherwise the raw field text goes to the presenter as
            // typed.
            if (!TextUtils.isEmpty(mobile)){//判断不为空，检验手机号是否已经注册，并发送验证码
                mPresenter.checkMobileAndSendVerification(mobile);
            }
        });
    }
    @Override
    public void getVerificationCodeSuccess() {
        VerificationCodeActivity.startVerificationCodeActivity(ForgetPswActivity.this, mobile,DIALOG_TITLE_TEXT);
        finish();
    }
    @Override
    public void getVerificationCodeFail(String message) {
        forget_psw_tv_warning.setVisibility(View.VISIBLE);
        forget_psw_tv_warning.setText(message);
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {//编辑框文字变化输入
        // Any length other than 11 disables the button and greys its text.
        if (TextUtils.isEmpty(s) || s.length()!=11){
            forget_psw_btn_next.setEnabled(false);
            forget_psw_btn_next.setTextColor(ContextCompat.getColor(this, R.color.text_hit));
            return;
        }
        String first = s.toString();
        //使用正则过滤不正确格式的手机号
        if (first.matches(RegisterUtils.REGEX_PHONE)){
            forget_psw_btn_next.setEnabled(true);
            forget_psw_btn_next.setTextColor(ContextCompat.getColor(this,android.R.color.white));
        }
    }


    @Override
    public void afterTextChanged(Editable s) {

    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void onBackPressed() {
        //按手机的返回键，退回到学员登录页面
        RouterUtils.goStudentLoginActivity(this);
        super.onBackPressed();
    }
}
