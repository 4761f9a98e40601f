/*
 * Activity for the SMS verification-code step: it shows the masked mobile number, starts a
 * 120-second countdown on entry, and enables the resend label only after the countdown ends. The
 * next button sends the entered code and mobile to RegisterPresenter. On success it opens
 * PasswordActivity and closes itself; on failure it shows the warning label. The "dialogTitle"
 * extra, stored in DIALOG_TITLE_TEXT, switches to the forgot-password flow when it is 1. In that
 * flow it tags presenter requests, forwards the mode and changes the exit-dialog wording.
 */
package com.allenex.lib.register_module.verificationcode;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.widget.BaseDialog;
import com.allenex.lib.base_module.widget.BaseSoftKeyboard;
import com.allenex.lib.register_module.R;
import com.allenex.lib.register_module.RegisterContract;
import com.allenex.lib.register_module.RegisterPresenter;
import com.allenex.lib.register_module.http.RegisterApiService;
import com.allenex.lib.register_module.password.PasswordActivity;
import com.allenex.lib.register_module.weight.VerifyEditText;

import static com.allenex.lib.register_module.utils.RegisterUtils.FORGET_PSW;

/**
 * 验证码手机号验证
 */

public class VerificationCodeActivity extends BaseMvpActivity<RegisterPresenter, RegisterContract.RegisterView> implements RegisterContract.RegisterView, TextWatcher {

    private String mobile;//手机号
    private VerificationCountDownTimer timer;//短信获取倒计时
    private VerifyEditText verification_code_et;
    private Button verification_code_btn_next;
    private TextView verification_code_tv_warning, verification_code_tv_time;
    /**
     * Read from the "dialogTitle" extra and 0 when absent; only the value 1 selects the
     * forgot-password flow.
     */
    private int DIALOG_TITLE_TEXT;

    /**
     * Puts no "dialogTitle" extra, so initView reads 0 and the registration wording and flow
     * apply.
     */
    public static void startVerificationCodeActivity(Context context, String mobile) {
        Intent intent = new Intent(context, VerificationCodeActivity.class);
        intent.putExtra("mobile", mobile);
        context.startActivity(intent);

    }

    /**
     * Pass 1 as dialogTitle to run the forgot-password flow.
     */
    public static void startVerificationCodeActivity(Context context, String mobile, Integer dialogTitle) {
        Intent intent = new Intent(context, VerificationCodeActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("dialogTitle", dialogTitle);
        context.startActivity(intent);

    }

    @Nullable
    @Override
    protected RegisterPresenter initPresenter() {
        return new RegisterPresenter(OkHttpUtils.getRetrofit().create(RegisterApiService.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verification_code;
    }

    @Override
    public void initView() {
        setToolBarTitle("");
        BaseSoftKeyboard.assistActivity(this);
        mobile = getIntent().getStringExtra("mobile");
        DIALOG_TITLE_TEXT = getIntent().getIntExtra("dialogTitle", 0);
        TextView verification_code_tv_mobile = (TextView) findViewById(R.id.verification_code_tv_mobile);
        verification_code_tv_time = (TextView) findViewById(R.id.verification_code_tv_time);
        verification_code_et = (VerifyEditText) findViewById(R.id.verification_code_et);
        verification_code_et.requestFocus();
        verification_code_btn_next = (Button) findViewById(R.id.verification_code_btn_next);
        verification_code_tv_warning = (TextView) findViewById(R.id.verification_code_tv_warning);
        // Masking keeps the first three characters and everything from index 7 on, e.g.
        // "13812345678" becomes "138xxxx5678"; the mobile needs at least seven characters here.
        if (!StringUtil.isEmpty(mobile))
            verification_code_tv_mobile.setText(mobile.substring(0, 3) + "xxxx" + mobile.substring(7, mobile.length()));
    }

    @Override
    public void initData() {
        verification_code_et.addTextChangedListener(this);
        verification_code_btn_next.setOnClickListener(view -> {
            // setType is called only in mode 1 and always before the request it should affect.
            if (DIALOG_TITLE_TEXT == 1)
                mPresenter.setType(FORGET_PSW);
            mPresenter.validateVerification(verification_code_et.getVerifyCode(), mobile);
        });
        // 120000 ms total with a 1000 ms tick, so the label counts down from about 120s and the
        // resend label stays disabled until onFinish.
        timer = new VerificationCountDownTimer(120000, 1000);
        timer.start();
        verification_code_tv_time.setEnabled(false);
        verification_code_tv_time.setOnClickListener(view -> {
            // Clearing the code fires onTextChanged with empty text, which disables the next
            // button until a new code is typed.
            verification_code_et.setText("");
            if (DIALOG_TITLE_TEXT == 1)
                mPresenter.setType(FORGET_PSW);
            mPresenter.sendMessage(mobile);
        });
    }

    @Override
    public void registerFail(String message) {
        // The warning is only ever made visible here, so once shown it stays on screen and later
        // messages replace its text.
        verification_code_tv_warning.setVisibility(View.VISIBLE);
        verification_code_tv_warning.setText(message);
    }

    @Override
    public void registerSuccess() {
        // Re-disables and greys the resend label; start() restarts the same timer from the full
        // 120 seconds.
        verification_code_tv_time.setEnabled(false);
        verification_code_tv_time.setTextColor(ContextCompat.getColor(this, R.color.c919));
        timer.start();
    }

    @Override
    public void validateVerificationFail(String message) {
        verification_code_tv_warning.setVisibility(View.VISIBLE);
        verification_code_tv_warning.setText(message);
    }

    @Override
    public void validateVerificationSuccess() {
        // Only mode 1 forwards the mode, so PasswordActivity gets the forgot-password context.
        if (DIALOG_TITLE_TEXT == 1)
            PasswordActivity.startPasswordActivity(this, mobile, DIALOG_TITLE_TEXT);
        else
            PasswordActivity.startPasswordActivity(this, mobile);

        // Finishing removes this screen so going back from the password step does not return here.
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The next button is enabled exactly when the code field is non-empty.
        if (!TextUtils.isEmpty(s)) {
            verification_code_btn_next.setEnabled(true);
            verification_code_btn_next.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        } else {
            verification_code_btn_next.setEnabled(false);
            verification_code_btn_next.setTextColor(ContextCompat.getColor(this, R.color.text_hit));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating views of a destroyed activity; nulling
        // makes a repeat call harmless.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Toolbar up takes the same confirm-before-leaving path as the back key.
        quitActivity();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quitActivity();
            // Returning true consumes the back key, so the activity is not closed without the
            // dialog.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void quitActivity() {
        BaseDialog.showRightBtnDialog(this,
                DIALOG_TITLE_TEXT == 1 ? "您还未设置成功，是否确认退出？" : "您还未注册成功，是否确认退出？",
                "取消", "退出",
                new BaseDialog.DialogClickListener() {
                    @Override
                    public void clickSure() {
                        // Only confirming the dialog leaves, and it goes to the login screen
                        // rather than the previous one.
                        RouterUtils.goStudentLoginActivity(VerificationCodeActivity.this);
                        finish();
                    }
                });
    }

    /**
     * 验证码发送倒计时
     */
    private class VerificationCountDownTimer extends CountDownTimer {

        public VerificationCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, e.g. 119500 ms shows "119s".
            verification_code_tv_time.setText((int) (millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            // Re-enables resend and applies a color state list, so the label color can follow its
            // enabled or pressed state.
            verification_code_tv_time.setEnabled(true);
            verification_code_tv_time.setText(Html.fromHtml("重新获取验证码"));
            verification_code_tv_time.setTextColor(ContextCompat.getColorStateList(VerificationCodeActivity.this, R.color.register_verification_code_bg));
        }
    }
}
