/*
 * Full-screen viewer for one table's HTML: initData takes the markup from the intent extra that
 * ClickableTableSpanImpl sets and renders it in a WebView.
 */
package com.allenex.lib.question_base.table;

import android.webkit.WebView;

import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.lib.question_base.R;

/**
 * <p>des:表格显示 WebActivity
 */

public class TableWebActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.question_activity_table;
    }

    @Override
    public void initView() {
        setToolBarTitle("查看表格");
    }

    @Override
    public void initData() {
        String html = getIntent().getStringExtra(ClickableTableSpanImpl.EXTRA_TABLE_HTML);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);//设置WebView属性,能够执行Javascript脚本
        // With null base and history URLs, the extra is rendered directly as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }



}
