/*
 * Entry screen where the user picks teacher or student login, with a privacy-agreement dialog
 * shown first until BaseSp records agreement. The dialog's HTML text is parsed and its links are
 * re-wrapped as NoUnderLineUrlSpan. One button finishes the activity, and the other stores
 * agreement and closes the dialog. teacherGo and studentGo start a login screen for a result, and
 * a RESULT_OK result closes this screen as well.
 */
package com.allenex.mobile.universities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.collegeyun.R;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.lib.base_module.data.BaseSp;
import com.gyf.barlibrary.ImmersionBar;

/**
 * 选择角色
 */
@Route(path = "/main/main_select_role_activity")
public class SelectRoleActivity extends BaseActivity {

    /**
     * Bar handle received from the base class through setStatusBarColor; initData dereferences it,
     * so that hook must have run first.
     */
    private ImmersionBar mImmersionBar;

    /**
     * Stretches the dialog window to the display size in pixels, so a 1080 by 2160 screen gives a
     * 1080 by 2160 window.
     */
    private void getLayoutParams(Context context, Dialog dialog) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * HTML notice for the agreement dialog; Html.fromHtml turns its b tags into bold spans and its
     * two anchors into URLSpans, which showAgreeDialog then replaces.
     */
    private static final String agreeStr = "<p>感谢您信任并使用启航的产品和服务！<br style=\"-webkit-tap-highlight-color: rgba(0, 0, 0, 0); background-clip: padding-box;\">我们依据最新的法律法规、监管政策要求，更新了《隐私政策》，特向您推送本提示。请您仔细阅读并充分理解相应条款。<br style=\"-webkit-tap-highlight-color: rgba(0, 0, 0, 0); background-clip: padding-box;\">启航会通过《隐私协议》帮助您了解我们收集、使用、存储和共享个人信息情况，以及您所享有的相关权利；并告知您启航的联系渠道及方式。<br style=\"-webkit-tap-highlight-color: rgba(0, 0, 0, 0); background-clip: padding-box;\">您点击<b>【同意】</b>，即表示您已阅读并同意上述协议条款，启航将尽全力保障您的产品和服务；如您点击<b>【不同意】</b>，将可能导致无法继续使用我们的产品和服务。<br style=\"-webkit-tap-highlight-color: rgba(0, 0, 0, 0); background-clip: padding-box;\">*您可通过阅读完整版<a href=\"http://static.example/app/agreement/agreement.html\" target=\"_blank\">《启航用户注册协议》</a>及<a href=\"https://m.example/app/agreement/invisible_highschool.html\" target=\"_blank\">《隐私政策》</a>了解详尽条款内容*&nbsp; &nbsp;<br></p>";

    private Dialog dialog;

    public void showAgreeDialog(Activity activity) {
        // A new dialog is built only when none exists or the previous one is off screen, so calls
        // made while it shows do nothing.
        if (dialog == null || !dialog.isShowing()) {
            final View view = LayoutInflater.from(activity).inflate(R.layout.home_dialog_agree_article, null);
            TextView contentTv = (TextView) view.findViewById(R.id.home_dialog_agree_article_content_Tv);
            // Without LinkMovementMethod the TextView would not route taps to the spans' onClick.
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
            Spanned spanned = Html.fromHtml(agreeStr);
            URLSpan[] urlSpans = spanned.getSpans(0, spanned.toString().length(), URLSpan.class);
            if (urlSpans.length > 0) {
                for (URLSpan span : urlSpans) {
                    int start = spanned.getSpanStart(span);
                    int end = spanned.getSpanEnd(span);
                    // Spans can only be swapped on a mutable Spannable; otherwise the default
                    // URLSpans stay.
                    if (spanned instanceof Spannable) {
                        Spannable spannable = (Spannable) spanned;
                        spannable.removeSpan(span);
                        NoUnderLineUrlSpan noUnderLineUrlSpan = new NoUnderLineUrlSpan(span.getURL());
                        // The replacement covers the removed span's start and end, so the link
                        // text is unchanged and only styling and tap handling differ.
                        spannable.setSpan(noUnderLineUrlSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            contentTv.setText(spanned);
            //不同意按钮
            view.findViewById(R.id.home_dialog_agree_article_unaccept_img).setOnClickListener(v -> {
                // Declining stores nothing, so the dialog appears again the next time initData
                // runs.
                activity.finish();
            });
            //同意按钮
            view.findViewById(R.id.home_dialog_agree_article_accept_img).setOnClickListener(v -> {
                //关闭弹框
                dialog.dismiss();
                // Storing the choice is what stops initData from showing the dialog again.
                BaseSp.getInstance().setAgree(true);
            });
            dialog = new Dialog(activity, R.style.loading_dialog);
            dialog.setCanceledOnTouchOutside(false);
            // Back press and outside touches cannot close it, leaving the two buttons as the way
            // out.
            dialog.setCancelable(false);
            dialog.setContentView(view);
            getLayoutParams(activity, dialog);
            dialog.show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_role;
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        mImmersionBar
                .fitsSystemWindows(false)
                .init();
        if (!BaseSp.getInstance().isAgree()) {//用户未同意隐私协议
            showAgreeDialog(this);
        }
    }

    @Override
    protected void setStatusBarColor(ImmersionBar mImmersionBar) {
        this.mImmersionBar = mImmersionBar;
    }


    public void teacherGo(View v) {
        RouterUtils.goTeacherLoginForResultActivity(this);
    }

    public void studentGo(View v) {
        RouterUtils.goStudentLoginForResultActivity(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from either login screen closes this chooser; any other result keeps it
        // open.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
