/*
 * About screen that shows the app version, offers a call dialog for the listed phone number, and
 * opens the registration agreement and privacy policy pages. initData wires the phone row to a
 * reused AboutUsDialog with AboutUsActivity$1 as its button listener. It wires the two agreement
 * rows to AboutUsActivity$2 and AboutUsActivity$3.
 */
package com.allenex.mobile.universities.teacher;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.mobile.universities.teacher.view.AboutUsDialog;

/**
 * 关于我们
 */
@Route(path = "/teacher/aboutUs_activity")
public class AboutUsActivity extends BaseActivity  {

    private AboutUsDialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.teacher_activity_about_us;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    public void initView() {
        setToolBarTitle("关于我们");
    }

    @Override
    public void initData() {
        TextView phoneNumberTv = (TextView) findViewById(R.id.about_us_activity_phone_number);
        // The number is read once from the layout text here, and that copy is what the dialog and
        // dial intent use.
        final String phoneNumber = phoneNumberTv.getText().toString();
        //版本号
        TextView textView = (TextView) findViewById(R.id.tv_version);
        try {
            String verisonName = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            // A versionName of 1.2.0 shows as v1.2.0; if the package lookup fails, the text keeps
            // its layout value.
            textView.setText("v" + verisonName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        phoneNumberTv.setOnClickListener(v -> {
            // Created on the first tap and reused; each tap reapplies color, text and a fresh
            // listener before showing.
            if (dialog == null) {
                dialog = new AboutUsDialog(this);
            }
            dialog.setAboutUsTextColor(this);
            dialog.setTextAndOnClick(phoneNumber, "取消", "呼叫", new AboutUsActivity$1(this, phoneNumber));
            dialog.show();
        });

        //用户注册协议
        findViewById(R.id.about_us_activity_register).setOnClickListener(new AboutUsActivity$2(this));

        //隐私政策
        findViewById(R.id.about_us_activity_privacy).setOnClickListener(new AboutUsActivity$3(this));

    }

}
