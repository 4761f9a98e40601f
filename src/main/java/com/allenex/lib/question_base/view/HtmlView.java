/*
 * Displays question HTML in one of two stacked views. Content that TableUtil reports as containing
 * a table or image goes to a WebView, and anything else goes to an HtmlTextView. setHtml makes
 * only the chosen view visible.
 */
package com.allenex.lib.question_base.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.allenex.lib.question_base.R;
import com.allenex.lib.question_base.table.TableUtil;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class HtmlView extends FrameLayout {
    private HtmlTextView htmlTextview;
    private WebView webView;

    public HtmlView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public HtmlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HtmlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.question_table_view, this);
        htmlTextview = findViewById(R.id.html_tv__question_content);
        webView = findViewById(R.id.web_view_question_content);
    }

    public void setHtml(String html) {
        // Visibility is switched in both branches, so a view reused for another question never
        // shows stale content from the other renderer.
        if (TableUtil.isHaveTableOrImage(html)) {
            setTabWebView(webView, html);
            htmlTextview.setVisibility(GONE);
            webView.setVisibility(VISIBLE);
        } else {
            try {
                htmlTextview.setHtml(html);
            } catch (Exception e) {
                htmlTextview.setText(html);
            }
            htmlTextview.setVisibility(VISIBLE);
            webView.setVisibility(GONE);
        }
    }

    /**
     * Static, so other code can apply the same settings to its own WebView. The settings are
     * applied before the load call, so they take effect for this content.
     */
    public static void setTabWebView(WebView webView, String temStr) {// 设置webview
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings ws = webView.getSettings();
        //首先是支持Javascript
        ws.setJavaScriptEnabled(true);
        //设置自适应
        ws.setNeedInitialFocus(false);
        ws.setSupportZoom(true);
        ws.setLoadWithOverviewMode(true);
        //设置WebView的排版，只用一列呈现
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 显示图片
        ws.setLoadsImagesAutomatically(true);
        // Cached resources are used whenever present, even if expired; the network is used only
        // when nothing is cached.
        ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 加载HTML字符串
        webView.loadDataWithBaseURL(null, temStr, "text/html", "utf-8", null);
    }
}
