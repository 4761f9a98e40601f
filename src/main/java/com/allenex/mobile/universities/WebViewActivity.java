/*
 * Shows the page named by the intent's "url" extra in R.id.web_view, and the toolbar title follows
 * the title of each page loaded.
 */
package com.allenex.mobile.universities;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.collegeyun.R;
import com.allenex.lib.base_module.core.BaseActivity;

/**
 * A web page (extra "url") under the toolbar, titled with the page's title; links open in place.
 */
@Route(path = "/main/web_view_activity")
public class WebViewActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView() {
        WebView webView = findViewById(R.id.web_view);
        // With a plain WebViewClient set, tapped links load in this WebView rather than in another
        // app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setToolBarTitle(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void initData() {
    }
}
