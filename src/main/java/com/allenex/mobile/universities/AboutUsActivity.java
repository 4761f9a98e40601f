/*
 * Shows an about screen with a toolbar and a phone number. Tapping the number opens a confirm
 * dialog: its right button starts the dialer with that number, and its left button just closes it.
 * The dialog is created once and reused, and its texts, colours and listener are set again on
 * every tap.
 */
package com.allenex.mobile.universities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.collegeyun.R;
import com.allenex.lib.base_module.core.BaseActivity;

@Route(path = "/aboutUs/student_aboutUs_activity")
public class AboutUsActivity extends BaseActivity {

    private AboutUsDialog dialog;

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
        final TextView phone = findViewById(R.id.about_us_activity_phone_number);
        // The number is read once from the text the layout shows, and both the dialog title and
        // the dial intent use it.
        final String phoneNumber = phone.getText().toString();
        TextView tv_version = findViewById(R.id.tv_version);
        tv_version.setText("v1.5.1");

        phone.setOnClickListener(v -> {
            if (null == dialog) {
                dialog = new AboutUsDialog(this);
            }
            dialog.setAboutUsTextColor(this);
            dialog.setTextAndOnClick(phoneNumber, "取消", "呼叫", new AboutUsDialog.OnAboutUsDialogBtnClickListener() {
                @Override
                public void onLeftClick(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onRightClick(Dialog dialog) {
                    // ACTION_DIAL only opens the dialer with the number filled in, and the user
                    // still places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            dialog.show();
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }
}
