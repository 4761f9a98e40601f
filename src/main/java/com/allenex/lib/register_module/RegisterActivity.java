/*
 * Registration screen that collects a mobile number, gates the Next button on the number's format
 * and on the agreement checkbox, and then asks the presenter to send a verification message. The
 * presenter answers through registerSuccess, which opens the verification code screen with the
 * number. It can also answer through registerFail, where the string 42 means the number is already
 * registered and the screen offers login. Two mechanisms watch the number field: the input filter
 * stops input past 11 characters, and the text watcher enables Next only at exactly 11 characters
 * that match the phone pattern.
 */
package com.allenex.lib.register_module;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.view.EditTextWithDel;
import com.allenex.lib.base_module.widget.BaseDialog;
import com.allenex.lib.base_module.widget.BaseSoftKeyboard;
import com.allenex.lib.register_module.http.RegisterApiService;
import com.allenex.lib.register_module.utils.RegisterUtils;
import com.allenex.lib.register_module.verificationcode.VerificationCodeActivity;

@Route(path = "/register/register_activity")
public class RegisterActivity extends BaseMvpActivity<RegisterPresenter, RegisterContract.RegisterView> implements RegisterContract.RegisterView, TextWatcher {
    private EditTextWithDel registerEtMobile;
    //协议CheckBox
    private CheckBox registerCb;
    //协议
    private TextView registerTvProtocol;
    //下一步
    private Button registerBtnNext;
    private LinearLayout register_ll;
    private TextView password_code_tv_warning;
    private BaseDialog dialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        setToolBarTitle("");
        BaseSoftKeyboard.assistActivity(this);
        registerEtMobile = findViewById(R.id.register_et_mobile);
        registerCb = findViewById(R.id.register_cb);
        registerTvProtocol = findViewById(R.id.register_tv_protocol);
        registerBtnNext = findViewById(R.id.register_btn_next);
        register_ll = findViewById(R.id.register_ll);
        password_code_tv_warning = findViewById(R.id.password_code_tv_warning);

        // Opens the agreement page in its own screen.
        registerTvProtocol.setOnClickListener(view -> RegisterProtocolWebActivity.startRegisterProtocolWebActivity(RegisterActivity.this));

    }


    @Override
    public void initData() {
        // The activity is its own watcher, and only onTextChanged does any work.
        registerEtMobile.addTextChangedListener(this);
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Rejects an insert that would make the text reach 12 characters and shows a
                // format warning. Example: with 11 digits already present, typing one more gives
                // dstart = dend = 11 and end = 1, and 11 + 1 >= 12, so the insert is refused.
                // Pasting 12 characters into an empty field fails on end >= 12. Typing the 11th
                // digit after 10 gives 10 + 1 = 11, so it passes.
                if ((dend <= dstart && dest.length() + end >= 12) || dstart == 12 || end >= 12 || end + dstart >= 12) {
                    BaseDialog.showDialog(RegisterActivity.this, "手机号格式有误", "确认", "", null);
                    // Returning an empty string discards the whole inserted text, while returning
                    // null keeps the insert unchanged.
                    return "";
                }
                return null;
            }
        };
        registerEtMobile.setFilters(filters);
        // A tap on the row flips the checkbox state.
        register_ll.setOnClickListener(view -> {
            if (registerCb.isChecked()) {
                registerCb.setChecked(false);
            } else {
                registerCb.setChecked(true);
            }
        });

        registerBtnNext.setOnClickListener(v -> {
            String mobile = registerEtMobile.getText().toString();
            // An empty field does nothing. A filled field with the box unchecked shows the
            // agreement prompt instead of calling the presenter.
            if (!TextUtils.isEmpty(mobile)) {
                if (registerCb.isChecked()) {
                    mPresenter.sendMessage(mobile);
                } else {
                    BaseDialog.showProtocolDialog(this, "请您先阅读并同意《高校云平台用户注册协议》再进行下一步的操作", "好的", "", null);
                }

            }
        });
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }


    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Next is enabled only for 11 characters that match RegisterUtils.REGEX_PHONE. Any other
        // length disables it and sets the text_hit colour. An 11-character string that fails the
        // pattern leaves the button as it was.
        if (!TextUtils.isEmpty(charSequence) && charSequence.length() == 11) {
            if (charSequence.toString().matches(RegisterUtils.REGEX_PHONE)) {
                registerBtnNext.setEnabled(true);
                registerBtnNext.setTextColor(ContextCompat.getColor(this, android.R.color.white));
            }
        } else {
            registerBtnNext.setEnabled(false);
            registerBtnNext.setTextColor(ContextCompat.getColor(this, R.color.text_hit));

        }
    }

    @Nullable
    @Override
    protected RegisterPresenter initPresenter() {
        // The presenter gets a Retrofit service built from the shared client. Its type is not set
        // here, so it keeps the presenter's default.
        return new RegisterPresenter(OkHttpUtils.getRetrofit().create(RegisterApiService.class));
    }

    @Override
    public void registerFail(String msg) {
        // 42 is the string the presenter passes for an already registered number. Confirming saves
        // the typed number as the stored user name, opens login and closes this screen. Any other
        // message is shown inline in the warning text.
        if (msg.equals("42")) {
            BaseDialog.showDialog(this, "手机号已注册，是否立即登录？", "登录", "取消", new BaseDialog.DialogClickListener() {

                @Override
                public void clickSure() {
                    BaseSp.getInstance().setUserName(registerEtMobile.getText().toString());
                    RouterUtils.goStudentLoginActivity(RegisterActivity.this);
                    finish();
                }

            });
        } else {
            password_code_tv_warning.setVisibility(View.VISIBLE);
            password_code_tv_warning.setText(msg);
        }

    }

    @Override
    public void registerSuccess() {
        // Passes the typed number on and closes this screen, so going back from verification does
        // not return here.
        VerificationCodeActivity.startVerificationCodeActivity(this, registerEtMobile.getText().toString());
        finish();

    }

    /**
     * The presenter calls these two only from validateVerification, which this activity does not
     * call.
     */
    @Override
    public void validateVerificationFail(String msg) {

    }

    @Override
    public void validateVerificationSuccess() {

    }


    @Override
    public void onBackPressed() {
        // Opens login before finishing, so backing out of registration lands on the login screen.
        RouterUtils.goStudentLoginActivity(this);
        super.onBackPressed();
    }
}
