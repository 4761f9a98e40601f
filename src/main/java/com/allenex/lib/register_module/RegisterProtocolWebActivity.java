/*
 * Shows the user agreement in a WebView. Other screens open it through the static starter, which
 * needs only a Context.
 */
package com.allenex.lib.register_module;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.allenex.lib.base_module.core.BaseActivity;

/**
 * 注册协议显示
 */

public class RegisterProtocolWebActivity extends BaseActivity {

    public static void startRegisterProtocolWebActivity(Context context) {
        context.startActivity(new Intent(context, RegisterProtocolWebActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_protocol_web;
    }

    @Override
    public void initView() {
        setToolBarTitle("用户协议");
        WebView wv = findViewById(R.id.register_protocol_web);
        // JavaScript is enabled before the page loads, so scripts in the agreement page can run.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.loadUrl("http://static.example/app/agreement/agreement.html");
    }

    @Override
    public void initData() {

    }
}
