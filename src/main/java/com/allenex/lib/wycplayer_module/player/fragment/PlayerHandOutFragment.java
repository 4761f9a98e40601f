/*
 * Shows a course handout page in a WebView inside PlayerActivity and keeps it in step with the
 * video player through a WebViewJavascriptBridge-style client. The address comes from the "webUrl"
 * argument or from setCourseHandOutUrl, and loadUrl decides between a local file, a remote load or
 * the error layout. When a page reaches full progress, and whenever setHandoutPosition is called,
 * callTime pushes the current playback time to the page's getLectureTime handler. Messages the
 * page sends to setLectureTime pause, play or seek the player. The host activity is cast in
 * onCreate, and the bridge client is built in onCreateView, so both must run before the public
 * call methods.
 */
package com.allenex.lib.wycplayer_module.player.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.wycplayer_module.R;
import com.allenex.lib.wycplayer_module.player.PlayerActivity;
import com.allenex.lib.wycplayer_module.player.view.MyWebView;
import com.allenex.lib.wycplayer_module.player.view.WVJBWebViewClient;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import org.json.JSONObject;

/**
 * 课程讲义
 */
public class PlayerHandOutFragment extends Fragment {
    /**
     * Built in the constructor so setWebViewProgress works at any time; jumpLecture itself returns
     * early until the web view exists.
     */
    private WebJSObject webJSObject;
    protected MyWebView webView;
    protected ProgressBar pb_progress;

    /**
     * 异常布局
     */
    ImageView app_view_iv;
    TextView app_message_tv;
    RelativeLayout network_error_layout;
    /**
     * Either an absolute local path starting with "/" or a URL loaded as is; while null or empty,
     * nothing is loaded.
     */
    private String urlString;

    /**
     * Supplies the view pager, the player position and the play, pause and seek commands; a host
     * that is not a PlayerActivity fails at the cast in onCreate.
     */
    private PlayerActivity playActivity;
    private MyWebViewClient myWebViewClient;
    private static final String mimeType = "text/html";
    private static final String encoding = "utf-8";

    public PlayerHandOutFragment() {
        webJSObject = new WebJSObject();
    }

    /**
     * The Bundle is empty, so getArguments() in onCreate is non-null but "webUrl" is null, and the
     * page loads only after setCourseHandOutUrl.
     */
    public static PlayerHandOutFragment getInstance() {
        PlayerHandOutFragment playerHandOutFragment = new PlayerHandOutFragment();
        Bundle bundle = new Bundle();
        playerHandOutFragment.setArguments(bundle);
        return playerHandOutFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playActivity = (PlayerActivity) getActivity();
        urlString = getArguments().getString("webUrl");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.play_course_info_fragment, container, false);

        app_view_iv = (ImageView) view.findViewById(R.id.app_view_iv);
        app_message_tv = (TextView) view.findViewById(R.id.app_message_tv);
        network_error_layout = (RelativeLayout) view.findViewById(R.id.network_error_layout);
        // Tapping the error layout retries the same urlString; loadUrl does nothing while
        // urlString is empty.
        network_error_layout.setOnClickListener(v -> {
            loadUrl();
        });

        webView = (MyWebView) view.findViewById(R.id.couseinfo_webView);
        webView.setMyViewPager(playActivity.player_vp);
        pb_progress = (ProgressBar) view.findViewById(R.id.couseinfo_pb_progress);
        initWebView();
        //设置错误、无网络、进度条界面
        initErrorOrLoadingUI();

        // With no argument URL, the first load waits for setCourseHandOutUrl.
        if (!TextUtils.isEmpty(urlString)) {
            loadUrl();
        }
        return view;
    }

    /**
     * The image and message are chosen once, from connectivity at view creation; the layout stays
     * hidden until showNetError, and showDataError overwrites both.
     */
    private void initErrorOrLoadingUI() {
        //网络错误显示
        if (NetworkUtils.isConnected(getActivity())) {
            app_view_iv.setImageResource(R.mipmap.pic_one_quesheng);
            app_message_tv.setText(getResources().getString(R.string.empty_view_error_message));

        } else {
            app_view_iv.setImageResource(R.mipmap.pic_network_anomaly);
            app_message_tv.setText(getResources().getString(R.string.net_error));
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The WebView is detached from its parent and stopped before destroy() so it is not
            // destroyed while still attached to the view hierarchy.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    void initWebView() {
        webView.setWebChromeClient(new MyWebView.MyWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only a full load hides the bar and reports the playback position with type "1",
                // the same payload shape that setHandoutPosition sends with type "2".
                if (newProgress == 100) {
                    pb_progress.setVisibility(View.GONE);
                    //获取视频当前播放位置
                    long currentPositionWhenPlaying = playActivity.getWycVideoPlayer().getCurrentPositionWhenPlaying();
                    callTime(currentPositionWhenPlaying, "1");

                }
            }

        });
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        //允许JS调用Windows.open打开一个窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //开启本地DOM存储
        webView.getSettings().setDomStorageEnabled(true);
        //不保存表单数据
        webView.getSettings().setSaveFormData(false);
        //禁用缩放
        webView.getSettings().setSupportZoom(false);
        //是否支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        String userAgent = webView.getSettings().getUserAgentString();
        // The original user agent is kept as a prefix, and the suffix lets the page recognise this
        // app.
        webView.getSettings().setUserAgentString(userAgent + ";allenex/android/PayH5");
        // This is the only place the bridge client is created: callTime skips its call while it is
        // null, but callNote has no such check.
        myWebViewClient = new MyWebViewClient(webView);
        webView.setWebViewClient(myWebViewClient);
        //清除缓存和历史记录

        webView.clearCache(true);
        webView.clearHistory();
    }

    public void setCourseHandOutUrl(String urlString) {
        // A null pb_progress means the view does not exist yet; the call then returns without
        // storing the URL, so it must come after onCreateView.
        if (pb_progress == null) return;
        if (network_error_layout != null) {
            network_error_layout.setVisibility(View.GONE);
        }
        pb_progress.setVisibility(View.VISIBLE);
        this.urlString = urlString;
        loadUrl();
    }

    private void loadUrl() {
        if (webView != null && !TextUtils.isEmpty(urlString)) {
            network_error_layout.setVisibility(View.GONE);
            if (NetworkUtils.isConnected(playActivity)) {
                if (urlString.startsWith("/")) {
                    webView.loadUrl("file://" + urlString);
                } else {
                    webView.loadUrl(urlString);
                }
            } else {
                if (urlString.startsWith("/")) {
                    webView.loadUrl("file://" + urlString);
                } else {
                    showNetError();
                }
            }
        }
    }

    public void setHandoutPosition(long position) {
        callTime(position, "2");
    }

    /**
     * The object is sent as its JSON string to the page's getLectureNote handler, and any reply is
     * ignored.
     */
    public void callNote(JSONObject object) {
        String parameter = object.toString();
        myWebViewClient.callHandler("getLectureNote", parameter, new WVJBWebViewClient.WVJBResponseCallback() {
            @Override
            public void callback(Object data) {

            }
        });
    }

    /**
     * The time is formatted by StringUtil.changTimeToStr, so the page receives for example
     * {"time":"<formatted>","type":"1"}.
     */
    public void callTime(long time, String type) {
        String s = StringUtil.changTimeToStr(time);
        //获取接口需要的参数：视频播放时间，type类型
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("time", s + "");
            jsonObject.put("type", type);
        } catch (Exception e) {
        }
        String parameter = jsonObject.toString();
        if (myWebViewClient != null) {
            myWebViewClient.callHandler("getLectureTime", parameter, new WVJBWebViewClient.WVJBResponseCallback() {
                @Override
                public void callback(Object data) {
                }
            });
        }
    }

    private void playerSeekTo(long curr) {
        playActivity.seekToPosition(curr);
    }

    class MyWebViewClient extends WVJBWebViewClient {
        MyWebViewClient(WebView webView) {
            // Messages that name no handler get a fixed text reply.
            super(webView, new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    jsCallback.callback("Response for message from Android!");
                }
            });

            this.send("", new WVJBResponseCallback() {
                @Override
                public void callback(Object data) {
                }
            });

            // setLectureQuestion and setLectureNote are registered with bodies that do nothing
            // with the data.
            this.registerHandler("setLectureQuestion", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                }
            });

            this.registerHandler("setLectureNote", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {

                }
            });

            this.registerHandler("setLectureTime", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    String str = data.toString();
                    // The page sends JSON with "time" and "type" fields, and setPlayIstart runs
                    // before the type is checked, for every message.
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(str);
                    String time = jsonObject.getString("time");
                    String type = jsonObject.getString("type");
                    playActivity.setPlayIstart();
                    if (type.equals("0")) {//暂停
                        playActivity.playPause();
                    } else if (type.equals("1")) {//播放
                        playActivity.playStart();
                    } else if (type.equals("2")) {//跳转
                        // A seek needs the drag setting on and a non-empty time; for example
                        // {"type":"2","time":"<t>"} seeks to StringUtil.getLongMills(t).
                        if (BaseSp.getInstance().getPlayerIsDrag()) {//在讲义中可以拖动视频
                            if (!TextUtils.isEmpty(time)) {
                                //更新视频进度
                                long longMills = StringUtil.getLongMills(time);
                                playerSeekTo(longMills);
                            }

                        }
                    }
                }
            });
        }



        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }

    /**
     * The position is inserted into a javascript: URL as a bare number, so the page's jumpLecture
     * receives it unquoted.
     */
    public void setWebViewProgress(long position) {
        webJSObject.jumpLecture(position);
    }

    public class WebJSObject {

        public void jumpLecture(long position) {
            if (null == webView) {
                return;
            }
            webView.loadUrl("javascript:jumpLecture(" + position + ")");
        }

        @JavascriptInterface
        public void jumpTime(int time) {//进度条跳转
            // The time arrives in seconds and is scaled to milliseconds; for example, 90 seeks to
            // 90000.
            playActivity.seekToPosition(time * 1000);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void showNetError() {
        // As in showDataError, a null pb_progress means the view was never created, so nothing is
        // shown.
        if (pb_progress == null) return;
        pb_progress.setVisibility(View.GONE);
        network_error_layout.setVisibility(View.VISIBLE);
    }

    public void showDataError(){
        if (pb_progress == null) return;
        app_view_iv.setImageResource(R.mipmap.img_sign_bg);
        app_message_tv.setText("该知识点下无讲义");
        pb_progress.setVisibility(View.GONE);
        network_error_layout.setVisibility(View.VISIBLE);
    }
}
