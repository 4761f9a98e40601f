/*
 * Lets a handout page inside a MydViewPager keep its sideways drags. setMyViewPager has to be
 * called first; until then touches reach only the WebView and the pager may still take the
 * gesture.
 */
package com.allenex.lib.wycplayer_module.player.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The handout page. While a finger is on it, the pager it sits in does not take the gesture, so
 * the page scrolls sideways instead of switching tabs.
 */
public class MyWebView extends WebView {
    /**
     * Set by setMyViewPager. While it is null, onTouchEvent only passes events to WebView.
     */
    private MydViewPager viewPager;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyViewPager(MydViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewPager != null) {
            int action = event.getActionMasked();
            // Down and move events ask the pager not to intercept. Up and cancel lift that
            // request, so the pager can take the next gesture.
            viewPager.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }

    /**
     * The page's loading progress (0 to 100).
     */
    public static class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }
}
