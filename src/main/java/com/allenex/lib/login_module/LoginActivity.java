/*
 * A login screen that adapts one layout to a teacher or a student login, chosen by the int extra
 * "type" read in initView. In student mode it shows the hint, register and WeChat rows and binds
 * push; in teacher mode it shows the teacher header. Both text fields feed onTextChanged, which
 * enables submit only when both hold non-blank text. Submitting, or a WeChat result arriving in
 * onResponseSuccess, calls the presenter's login, which answers through loginSuccess or loginFail.
 * On success the screen routes to user-info completion or to the main activity, then finishes.
 */
package com.allenex.lib.login_module;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.base_module.view.EditTextWithDel;
import com.allenex.lib.base_module.widget.BaseSoftKeyboard;
import com.allenex.lib.login_module.bean.LoginBean;
import com.allenex.lib.login_module.data.LoginSp;
import com.allenex.lib.login_module.provider.LoginProviderImp;
import com.allenex.lib.login_module.utils.LoginBindPushUtils;
import com.allenex.lib.login_module.utils.LoginType;
import com.allenex.lib.share_module.provider.ShareCallBack;
import com.allenex.lib.share_module.utils.ShareUtils;
import com.allenex.lib.umeng.Umeng;
import com.gyf.barlibrary.ImmersionBar;

/**
 * 登录页面
 */

@Route(path = "/login/login_activity")
public class LoginActivity extends BaseMvpActivity<LoginPresenter, LoginContract.LoginView>
        implements LoginContract.LoginView, TextWatcher, ShareCallBack {

    /**
     * 教师端和学生端
     */
    private EditTextWithDel mLoginEtFirst;
    private EditText mLoginEtSecond;
    private TextView mLoginTvWarning;
    private Button mLoginBtnSubmit;
    private ImageView login_wechat_iv;
    private LinearLayout login_third_ll;
    private TextView loginTvForgetPsw;
    private ImageView loginIvPasswordVisiable;
    /**
     * True while the password field is masked, matching the PasswordTransformationMethod set in
     * initView; loginPassword flips it on each tap of the eye icon.
     */
    private Boolean showPassword=true;
    /**
     * 学生端
     */
    private TextView mLoginTvHit;
    private LinearLayout loginStudentHeadLl;
    private BaseTextView loginStudentTv;
    private LinearLayout loginStudentHintLl;
    private LinearLayout loginStudentRegisterLl;
    private TextView loginTvRegister;
    private LinearLayout loginEtSecondLl;

    /**
     * 老师端
     */
    private RelativeLayout loginTeacherHeadRl;

    /**
     * The login mode from the intent, 0 when the extra is absent; it picks the layout setup here
     * and is passed unchanged to every presenter login call.
     */
    private int type;
    /**
     * Stored by setStatusBarColor and dereferenced in initView and setHit, so that callback must
     * have run before initView.
     */
    private ImmersionBar mImmersionBar;

    @Override
    protected void setStatusBarColor(ImmersionBar immersionBar) {
        mImmersionBar = immersionBar;
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_activity_login;
    }

    @Override
    public void initView() {
        BaseSoftKeyboard.assistActivity(this);
        mLoginEtFirst = (EditTextWithDel) findViewById(R.id.login_et_first);
        mLoginEtSecond = (EditText) findViewById(R.id.login_et_second);
        mLoginTvWarning = (TextView) findViewById(R.id.login_tv_warning);
        mLoginBtnSubmit = (Button) findViewById(R.id.login_btn_submit);
        login_wechat_iv = (ImageView) findViewById(R.id.login_wechat_iv);
        login_third_ll = (LinearLayout) findViewById(R.id.login_third_ll);
        loginIvPasswordVisiable = (ImageView) findViewById(R.id.login_iv_password_visiable);
        /**
         * 学生
         */
        loginTvRegister = (TextView) findViewById(R.id.login_tv_register);
        loginTvForgetPsw = (TextView) findViewById(R.id.login_tv_forget_psw);
        loginTeacherHeadRl = (RelativeLayout) findViewById(R.id.login_teacher_head_rl);
        loginStudentHeadLl = (LinearLayout) findViewById(R.id.login_student_head_ll);
        loginStudentTv = (BaseTextView) findViewById(R.id.login_student_tv);
        loginStudentHintLl = (LinearLayout) findViewById(R.id.login_student_hint_ll);
        loginEtSecondLl = (LinearLayout) findViewById(R.id.login_et_second_ll);
        loginIvPasswordVisiable= (ImageView) findViewById(R.id.login_iv_password_visiable);
        loginStudentRegisterLl = (LinearLayout) findViewById(R.id.login_student_register_ll);

        login_wechat_iv.setOnClickListener(v -> loginWeChat());
        type = getIntent().getIntExtra("type", 0);
        // Teacher mode turns off fitsSystemWindows on the bar and shows the teacher header, with
        // larger text in both fields.
        if (type == LoginType.TYPE_TEACHER_LOGIN) {
            mImmersionBar.fitsSystemWindows(false).init();
            loginTeacherHeadRl.setVisibility(View.VISIBLE);
            mLoginEtFirst.setHint("请输入账号");
            mLoginEtSecond.setHint("请输入密码");
            mLoginEtFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize_30));
            mLoginEtSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize_30));
            mLoginEtSecond.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Records in BaseSp whether the teacher login is in use; the student branch records
            // false.
            BaseSp.getInstance().setIsTeacherIn(true);
        } else if (type == LoginType.TYPE_STUDENT_LOGIN) {
            setHit();
            BaseSp.getInstance().setIsTeacherIn(false);
            LoginBindPushUtils.bindPush();
        }
        // setFirst prefills the account from the stored user name and runs before logout, so the
        // name is read before the stored session is cleared.
        setFirst();
        BaseSp.getInstance().logout();
        // One watcher serves both fields, so an edit in either one re-checks whether submit may be
        // enabled.
        mLoginEtFirst.addTextChangedListener(this);
        mLoginEtSecond.addTextChangedListener(this);
        // Resets the typeface so the masked field keeps the default font instead of the one a
        // password input can switch to.
        mLoginEtSecond.setTypeface(Typeface.DEFAULT);
        mLoginEtSecond.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置输入框为密码显示，同下
        loginIvPasswordVisiable.setOnClickListener(view -> {
            loginPassword();
        });
        // Register and forgot-password both route away and finish this screen, so a return comes
        // back as a new instance.
        loginTvRegister.setOnClickListener(v -> {
                    RouterUtils.goRegister();
                    finish();
                }
        );
        loginTvForgetPsw.setOnClickListener(v -> {
            RouterUtils.goForgetPassword();
            finish();
        });

    }

    /**
     * Toggles the password between shown and masked and swaps the eye icon to match the new state.
     */
    private void loginPassword() {
        if(showPassword){
            loginIvPasswordVisiable.setImageDrawable(getResources().getDrawable(R.mipmap.ico_password_according));
            mLoginEtSecond.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); //显示密码
            showPassword=false;
        }else{
            loginIvPasswordVisiable.setImageDrawable(getResources().getDrawable(R.mipmap.ico_password_hidden));
            mLoginEtSecond.setTransformationMethod(PasswordTransformationMethod.getInstance()); //隐藏密码，这两句代码实现密码的显示与隐藏
            showPassword=true;

        }
        // Changing the transformation method can move the cursor, so it is put back after the last
        // character.
        mLoginEtSecond.setSelection(mLoginEtSecond.getText().toString().length());//设置光标在最后
    }

    /**
     * Logs the analytics event, then starts WeChat auth with this activity as the callback; the
     * result comes back through onResponseSuccess or onResponseFailed.
     */
    private void loginWeChat() {
        Umeng.onEventWeChatLogin();
        ShareUtils.Companion.loginWeChat(LoginActivity.this, LoginActivity.this);
    }

    /**
     * Student layout: a dark status-bar font on the primary colour, the WeChat row, the student
     * header, hint and register rows, the eye icon, and bottom-line backgrounds on both inputs;
     * the teacher header is hidden.
     */
    private void setHit() {
        mImmersionBar.statusBarDarkFont(true, 0.2F).fitsSystemWindows(true).statusBarColor(com.allenex.lib.base_module.R.color.colorPrimary).init();
        login_third_ll.setVisibility(View.VISIBLE);
        loginTeacherHeadRl.setVisibility(View.GONE);
        loginStudentHeadLl.setVisibility(View.VISIBLE);
        loginStudentTv.setVisibility(View.VISIBLE);
        loginStudentHintLl.setVisibility(View.VISIBLE);
        loginEtSecondLl.setVisibility(View.VISIBLE);
        loginStudentRegisterLl.setVisibility(View.VISIBLE);
        loginIvPasswordVisiable.setVisibility(View.VISIBLE);
        mLoginEtFirst.setBackgroundResource(R.drawable.login_edit_bottom_line);
        loginEtSecondLl.setBackgroundResource(R.drawable.login_edit_bottom_line);
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the password each time the screen resumes; the watcher then disables submit until
        // the password is typed again.
        mLoginEtSecond.setText("");
    }

    private void setFirst() {
        mLoginEtFirst.setText(BaseSp.getInstance().getUserName());
    }

    @Override
    public void initData() {
        // Both fields are trimmed before sending. An empty unionId makes the presenter use name and
        // password.
        mLoginBtnSubmit.setOnClickListener(v -> mPresenter.login(mLoginEtFirst.getText().toString().trim(), mLoginEtSecond.getText().toString().trim(), type, ""));
    }


    /**
     * Builds the presenter from the HTTP API service held by LoginProviderImp and the two
     * preference singletons.
     */
    @Nullable
    @Override
    protected LoginPresenter initPresenter() {
        return new LoginPresenter(LoginProviderImp.getInstance().getOkhttpUtils(), BaseSp.getInstance(), LoginSp.getInstance());
    }

    /**
     * The presenter has already saved the token, user id, login name and must-supply flag before
     * this runs, so the BaseSp reads below see the new session.
     */
    @Override
    public void loginSuccess(LoginBean bean) {
        setResult(RESULT_OK);
        LoginBindPushUtils.bindPush();
        // Saves the account text as typed, untrimmed, so setFirst prefills it next time.
        BaseSp.getInstance().setUserName(mLoginEtFirst.getText().toString());
        BaseSp.getInstance().setIsInfd(bean.getIsInfd() != 0);
        // For example, with isMustSupply true and isInfd 0, the user is sent to fill in user info;
        // any other combination goes to the main activity.
        if (BaseSp.getInstance().isMustSupply() && bean.getIsInfd() == 0) {
            RouterUtils.goUserInfoFromLoginActivity();
            finish();
        } else {
            // The stored login name, already taken from the server's name, is replaced by the
            // typed account only when there is no partnerId and that name is empty.
            if (StringUtil.isEmpty(bean.getPartnerId()) && StringUtil.isEmpty(BaseSp.getInstance().getLoginName())) {
                BaseSp.getInstance().setLoginName(mLoginEtFirst.getText().toString());
            }
            RouterUtils.intentMainActivity();
            finish();
        }
    }

    @Override
    public void loginFail(String msg) {
        // Login errors appear inline in the warning text, not as a toast.
        mLoginTvWarning.setVisibility(View.VISIBLE);
        mLoginTvWarning.setText(msg);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields are checked whichever one changed: "abc" with "  " trims to lengths 3 and 0,
        // so submit is disabled and greyed with the hint colour.
        if (s.length() >= 0) {
            if (mLoginEtFirst.getText().toString().trim().length() > 0 && mLoginEtSecond.getText().toString().trim().length() > 0) {
                mLoginBtnSubmit.setEnabled(true);
                mLoginBtnSubmit.setTextColor(ContextCompat.getColor(this, android.R.color.white));
            } else {
                mLoginBtnSubmit.setEnabled(false);
                mLoginBtnSubmit.setTextColor(ContextCompat.getColor(this, R.color.text_hit));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onResponseSuccess(@NonNull String unionId) {
        // The WeChat unionId takes the place of the credentials; only loginType 1 uses it, so a
        // teacher screen still sends a password login with empty fields.
        mPresenter.login("", "", type, unionId);
    }

    /**
     * WeChat auth failures appear only as a toast; no login request is made.
     */
    @Override
    public void onResponseFailed(@NonNull String msg) {
        showToast(msg);
    }
}
