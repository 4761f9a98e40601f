/*
 * Provides a full-featured course video player view that adds a handout WebView, speed and
 * definition pickers, a background-play toggle, Wi-Fi prompts and error logging to
 * WycCommenVideoPlayer. User actions on the toolbar and dialog views are turned into
 * PlayerButonType codes and passed to the two listener fields, playerClickTyepListener and
 * recyclerClickTypeListener, which the base class holds. The handout page and the player keep each
 * other in step through a JavaScript bridge. The player sends position updates through the
 * getLectureTime handler, and the page sends play, pause and seek requests back through
 * setLectureTime. Clicks on the view itself go through ActionAspect's around advice before the
 * base onClick runs.
 */
package com.allenex.lib.wycplayer_module.player.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.allenex.buriedpoint.aspect.ActionAspect;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.utils.LogUtils;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.wycplayer_module.R;
import com.allenex.lib.wycplayer_module.player.base.WycCommenVideoPlayer;
import com.allenex.lib.wycplayer_module.player.base.WycVideoPlayer;
import com.allenex.lib.wycplayer_module.player.utils.DialogUtils;
import com.allenex.lib.wycplayer_module.player.utils.PlayerButonType;
import com.allenex.lib.wycplayer_module.sp.PlayerSp;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

public class WycPlayer extends WycCommenVideoPlayer {

    /**
     * Static description of onClick's execution, built once in ajc$preClinit and reused by every
     * onClick call to make that click's join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private MyWebViewClient myWebViewClient;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("WycPlayer.java", WycPlayer.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.allenex.lib.wycplayer_module.player.view.WycPlayer",
                        "android.view.View", "v", "", "void"), 299);
    }

    public WycPlayer(Context context) {
        super(context);
    }

    public WycPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Restores the speed that playSpeed last saved, so a new player starts at the user's
        // previous rate.
        mSpeed = PlayerSp.getInstance().getPlayerSpeed();
        GSYVideoType.setShowType(-4);
        // 返回按钮
        getBackButton().setOnClickListener(v -> recyclerClickTypeListener.recyclerItemClick(PlayerButonType.PLAYER_BACK, 0));
        // Listeners and the WebView are set up after super.init, because they attach to views that
        // the base class's init provides.
        initListener();
        initWebView();
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        // When the handout page has fully loaded (progress 100), the player's current position is
        // pushed to it with type "1", so the page can line up with the video.
        player_handout_wv.setWebChromeClient(new MyWebView.MyWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    callTime(getCurrentPositionWhenPlaying(), "1");
                }
            }
        });
        player_handout_wv.getSettings().setDefaultTextEncodingName("UTF-8");
        // 设置js可以直接打开窗口，如window.open()，默认为false
        player_handout_wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        player_handout_wv.getSettings().setDomStorageEnabled(true); // 打开本地缓存提供JS调用
        // 不保存表单数据
        player_handout_wv.getSettings().setSaveFormData(false);
        // 不支持缩放
        player_handout_wv.getSettings().setSupportZoom(false);

        //   /////////////// app 用js交互////////////
        // 支持javascript
        player_handout_wv.getSettings().setJavaScriptEnabled(true);
        String UA = player_handout_wv.getSettings().getUserAgentString();
        // Appends a fixed app marker to the WebView's default user agent so that pages can tell
        // they are running inside this player.
        player_handout_wv.getSettings().setUserAgentString(UA + ";allenex/android/" +
                "PayH5");
        myWebViewClient = new MyWebViewClient(player_handout_wv);
        player_handout_wv.setWebViewClient(myWebViewClient);
        // Clears the cache and history so that each player starts with a fresh copy of the
        // handout.
        player_handout_wv.clearCache(true);
        player_handout_wv.clearHistory();
    }


    /**
     * Bridge client for the handout page. The default handler answers every untargeted message
     * with a fixed string, and the named handlers take requests from the page.
     */
    class MyWebViewClient extends WVJBWebViewClient {

        MyWebViewClient(WebView webView) {
            super(webView, (o, callback) -> {
                callback.callback("Response for message from Android!");
            });
            send("", (o) -> {
            });
            registerHandler("setLectureQuestion", (o, callback) -> {
            });
            registerHandler("setLectureNote", (o, callback) -> {
            });
            // The page sends JSON with "time" and "type" fields. Type "0" pauses and "1" starts
            // playback. Type "2" seeks to the time, but only when time is non-empty and
            // isCouldDrag allows dragging. Any other type is ignored.
            registerHandler("setLectureTime", (data, callback) -> {
                com.alibaba.fastjson.JSONObject dataJson = JSON.parseObject(data.toString());
                String time = dataJson.getString("time");
                String type = dataJson.getString("type");
                if (type.equals("0")) {//停止
                    WycPlayer.this.onVideoPause();
                } else if (type.equals("1")) {//开始
                    WycPlayer.this.startPlayLogic();
                } else if (type.equals("2") && !TextUtils.isEmpty(time)) {//文档定位
                    if(!WycPlayer.this.isCouldDrag) return;
                    // Converts the page's time string to milliseconds for seekTo. seekTo treats 0
                    // as a special restart.
                    long mills = StringUtil.getLongMills(time);
                    WycPlayer.this.seekTo(mills);
                }
            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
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


    @Override
    protected void initHandoutFragment() {
        if (getPlayInfoBean().getHandOut().startsWith("/")) {
            player_handout_wv.loadUrl("file://" + getPlayInfoBean().getHandOut());
        } else {
            player_handout_wv.loadUrl(getPlayInfoBean().getHandOut());
        }
    }

    //讲义定位WebView
    public void setHandoutPosition(long systemSeconds) {
        // Type "2" tells the page to move its handout to this position. Type "1" is sent from the
        // page-load callback instead.
        callTime(systemSeconds, "2");
    }

    //讲义相关时间序列
    public void callTime(long systemSeconds, String type) {
        try {
            String changTimeToStr = StringUtil.changTimeToStr(systemSeconds);
            JSONObject json = new JSONObject();
            json.put("time", changTimeToStr + "");
            json.put("type", type);

            String data = json.toString();
            // myWebViewClient is null until initWebView has run. Until then, calls return quietly,
            // and exceptions from building the JSON or from the bridge are swallowed.
            if(myWebViewClient == null) return;
            myWebViewClient.callHandler("getLectureTime", data, result -> {
            });
        } catch (Exception e) {
        }
    }

    @Override
    protected void onClickUiToggle() {
        // While the catalog is open, a tap only closes it and does not toggle the player controls.
        if (isCatalogShow()) {
            hideCateLog();
        } else {
            super.onClickUiToggle();
        }
    }

    private void initListener() {
        // Turns off the base class's automatic fullscreen behaviour that depends on video size.
        mAutoFullWithSize = false;
        // Each toolbar button first hides the overlay widgets and then reports its own code
        // through clickToCollect. That method is shared by all of these buttons, not only by
        // collect, and nothing is reported while the listener is null.
        player_collect.setOnClickListener(v -> {
            hideAllWidget();
            if (playerClickTyepListener != null) {
                playerClickTyepListener.clickToCollect(PlayerButonType.PLAY_COLLECTION);
            }
        });
        player_next.setOnClickListener(v -> {
            hideAllWidget();
            if (playerClickTyepListener != null) {
                playerClickTyepListener.clickToCollect(PlayerButonType.PLAY_NEXT);
            }
        });
        player_download.setOnClickListener(v -> {
            hideAllWidget();
            if (playerClickTyepListener != null) {
                playerClickTyepListener.clickToCollect(PlayerButonType.PLAY_DOWNLOAD);
            }
        });
        player_speed.setOnClickListener(v -> {
            hideAllWidget();
            if (playerClickTyepListener != null) {
                playerClickTyepListener.clickToCollect(PlayerButonType.PLAY_SPEED);
            }
        });
        switchSize.setOnClickListener(v -> {
            hideAllWidget();
            if (playerClickTyepListener != null) {
                playerClickTyepListener.clickToCollect(PlayerButonType.PLAY_DEFINITION);
            }
        });
        // Tapping the catalog list area closes the catalog.
        player_catalog_rv.setOnClickListener(v -> hideCateLog());
        player_catalog.setOnClickListener(v -> {
            hideAllWidget();
            if (playerClickTyepListener != null) {
                playerClickTyepListener.clickToCollect(PlayerButonType.PLAY_CATALAG);
            }
        });
        initDialogListener();
    }

    private void initDialogListener() {
        player_speed_1_tv.setOnClickListener(v -> clickTypeListener(PlayerButonType.PLAY_SPEED_1));
        player_speed_2_tv.setOnClickListener(v -> clickTypeListener(PlayerButonType.PLAY_SPEED_2));
        player_speed_3_tv.setOnClickListener(v -> clickTypeListener(PlayerButonType.PLAY_SPEED_3));
        player_definition_1_tv.setOnClickListener(v -> clickTypeListener(PlayerButonType.PLAYER_DEFINITION_SUPER));
        player_definition_2_tv.setOnClickListener(v -> clickTypeListener(PlayerButonType.PLAYER_DEFINITION_HIGH));
        player_definition_3_tv.setOnClickListener(v -> clickTypeListener(PlayerButonType.PLAYER_DEFINITION_STANDER));
        // The handout button hides the overlay widgets before clickTypeListener opens the handout
        // dialog, so the controls do not stay on top of it.
        player_handout.setOnClickListener(v -> {
            hideAllWidget();
            clickTypeListener(PlayerButonType.PLAYER_HANDOUT);
        });
        player_handout_close_iv.setOnClickListener(v -> hideCateLog());
        getPlayInBackgroundButton().setOnClickListener(v -> playerBackground());
    }

    /**
     * 点击同步后台播放
     */
    private void playerBackground() {
        // This flips the background-play check state and reports it with code PLAYER_BACKGROUND
        // (5018), using 1 for checked and 0 for unchecked.
        if (getPlayInBackgroundButton() == null) return;
        if (!getPlayInBackgroundButton().isChecked()) {
            getPlayInBackgroundButton().setChecked(true);
        } else {
            getPlayInBackgroundButton().setChecked(false);
        }
        if (recyclerClickTypeListener != null) {
            recyclerClickTypeListener.recyclerItemClick(PlayerButonType.PLAYER_BACKGROUND, player_background.isChecked() ? 1 : 0);
        }
    }

    public void showBackgroundPlayer(boolean show) {
        player_background.setVisibility(show ? VISIBLE : GONE);
    }

    // PLAY_SPEED_1~3 (5009~5011): 倍速, PLAYER_DEFINITION_SUPER~STANDER (1~3): 清晰度, PLAYER_HANDOUT (5014): 讲义
    private void clickTypeListener(int type) {
        // Any open full-screen dialog is closed first. Each speed option then colours its own
        // label with cF80 and the other two with c919, updates the speed button text, and applies
        // 1.0x, 1.2x or 1.5x.
        hideFullScreenDialog();
        if (type == PlayerButonType.PLAY_SPEED_1) {
            player_speed_1_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.cF80));
            player_speed_2_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.c919));
            player_speed_3_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.c919));
            player_speed.setText(getResources().getString(R.string.player_speed_1));
            playSpeed(1.0f);
        } else if (type == PlayerButonType.PLAY_SPEED_2) {
            player_speed_1_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.c919));
            player_speed_2_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.cF80));
            player_speed_3_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.c919));
            player_speed.setText(getResources().getString(R.string.player_speed_2));
            playSpeed(1.2f);
        } else if (type == PlayerButonType.PLAY_SPEED_3) {
            player_speed_1_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.c919));
            player_speed_2_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.c919));
            player_speed_3_tv.setTextColor(ContextCompat.getColor(getContext(), R.color.cF80));
            player_speed.setText(getResources().getString(R.string.player_speed_3));
            playSpeed(1.5f);
        } else if (type == PlayerButonType.PLAYER_DEFINITION_SUPER || type == PlayerButonType.PLAYER_DEFINITION_HIGH || type == PlayerButonType.PLAYER_DEFINITION_STANDER) {
            playDefinition(type);
        } else if (type == PlayerButonType.PLAYER_HANDOUT) {
            showFullScreenDialog(PlayerButonType.PLAYER_HANDOUT);
        }
    }

    /**
     * initDefinition stops and releases the current media player before the new definition is
     * reported with code PLAYER_DEFINITION. Within this class, playback resumes at the saved
     * position only through playNewDefinition.
     */
    private void playDefinition(int type) {
        initDefinition(type);
        recyclerClickTypeListener.recyclerItemClick(PlayerButonType.PLAYER_DEFINITION, type);
    }

    /**
     * The steps run in order: pause, release the media player, stop the progress timer and hide
     * the widgets. Only then are the chosen definition stored on the play info and the switchSize
     * label updated to match.
     */
    private void initDefinition(int type) {
        onVideoPause();
        getGSYVideoManager().releaseMediaPlayer();
        cancelProgressTimer();
        hideAllWidget();
        getPlayInfoBean().setAvailableDefinition(type);
        if (type == PlayerButonType.PLAYER_DEFINITION_SUPER) {
            switchSize.setText(getResources().getString(R.string.player_super));
        } else if (type == PlayerButonType.PLAYER_DEFINITION_HIGH) {
            switchSize.setText(getResources().getString(R.string.player_high));
        } else if (type == PlayerButonType.PLAYER_DEFINITION_STANDER) {
            switchSize.setText(getResources().getString(R.string.player_stander));
        }
    }

    /**
     * Reuses the current cache settings and title with the new URL, and seeks to mCurrentPosition
     * so the stream resumes where the old one stopped. The progress timer is cancelled and the
     * widgets are hidden after the start.
     */
    public void playNewDefinition(String current_url) {
        setUp(current_url, mCache, mCachePath, mTitle);
        setSeekOnStart(mCurrentPosition);
        startPlayLogic();
        cancelProgressTimer();
        hideAllWidget();
    }

    /**
     * Original click body, reached through WycPlayer$AjcClosure1.run. It goes through
     * super$onClick because a static method cannot call super directly.
     */
    static final void onClick_aroundBody0(WycPlayer player, View v, JoinPoint joinPoint) {
        player.super$onClick(v);
    }

    // 点击事件交由 ActionAspect 埋点处理后再执行
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            ActionAspect aspect = ActionAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.onClickMethodAround(new WycPlayer$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        // After the base class resets the UI, button visibility is applied again for the current
        // fullscreen state.
        playerUIChangeListener();
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_wyc;
    }

    @Override
    protected void lockTouchLogic() {
        // Toggles the lock. While locked, auto-rotation is turned off; while unlocked, it
        // follows isRotateViewAuto().
        if (mLockCurScreen) {
            mLockScreen.setImageResource(R.mipmap.icon_lock_open);
            mLockCurScreen = false;
        } else {
            mLockScreen.setImageResource(R.mipmap.icon_lock_close);
            mLockCurScreen = true;
            // Locking also hides the overlay widgets, so no controls stay visible while touch is
            // locked.
            hideAllWidget();
        }

        if (mLockCurScreen) {
            if (mPlayerUtils != null) {
                mPlayerUtils.setEnable(false);
            }
        } else {
            if (mPlayerUtils != null) {
                mPlayerUtils.setEnable(isRotateViewAuto());
            }
        }
    }

    /**
     * Outside fullscreen, only the fullscreen button is shown and the speed, next, catalog,
     * download, definition and handout buttons are hidden. In fullscreen this is reversed, except
     * that download follows isShowDownLoad().
     */
    private void playerUIChangeListener() {
        if (!mIfCurrentIsFullscreen) {

            setViewStatus(player_speed, false);
            setViewStatus(player_next, false);
            setViewStatus(player_catalog, false);
            setViewStatus(player_download, false);
            setViewStatus(switchSize, false);
            setViewStatus(player_handout, false);
            setViewStatus(mFullscreenButton, true);

        } else {
            showDefinitionTxt();
            setViewStatus(player_speed, true);
            setViewStatus(player_next, true);
            setViewStatus(player_catalog, true);
            setViewStatus(player_download, isShowDownLoad());
            setViewStatus(switchSize, true);
            setViewStatus(player_handout, true);
            setViewStatus(mFullscreenButton, false);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden buttons also give up their layout space.
     */
    private void setViewStatus(View widget, boolean show) {
        if (show) {
            widget.setVisibility(View.VISIBLE);
        } else {
            widget.setVisibility(View.GONE);
        }
    }

    @Override
    public WycVideoPlayer getFullWindowPlayer() {
        return super.getFullWindowPlayer();
    }

    @Override
    protected int getFullId() {
        return super.getFullId();
    }


    protected void playSpeed(float speed) {
        // The speed is saved before it is applied, so init can restore it for the next player.
        PlayerSp.getInstance().setPlayerSpeed(speed);
        setSpeedPlaying(speed, true);
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, WycVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        // On return to the normal (small) view, the change is reported with PLAY_IS_SMALL and the
        // collect icon is refreshed from isCollectNow().
        recyclerClickTypeListener.recyclerItemClick(PlayerButonType.PLAY_IS_SMALL, 0);
        setCollectStatus(isCollectNow());
    }

    @Override
    protected void showWifiDialog() {

        // With no network it only shows a toast and tries to start again. Otherwise it pauses
        // unless the state is CURRENT_STATE_PAUSE, then asks whether to continue on mobile data.
        if (!NetworkUtils.isAvailable(mContext)) {
            Toast.makeText(mContext, getResources().getString(R.string.no_net), Toast.LENGTH_LONG).show();
            startPlayLogic();
            return;
        }
        if (mCurrentState != CURRENT_STATE_PAUSE) {
            getCurrentPlayer().onVideoPause();
        }
        // The current player, which may be a fullscreen copy, is marked with the error URL and
        // network state before the mobile-data prompt. Choosing continue in the dialog runs
        // onErrorContinuePlay, and any failure while showing the dialog is swallowed.
        getCurrentPlayer().setErrorUrl();
        getCurrentPlayer().setNetState(mNetSate);
        try {
            DialogUtils.showCommentDialog(mContext, mContext.getResources().getString(R.string.no_wifi), mContext.getResources().getString(R.string.continue_play), this::onErrorContinuePlay);
        } catch (Exception e) {
        }
    }

    @Override
    public void startPlayLogic() {
        //判断是否显示过wifi提示
        if (isShowWifiDialog()) {
            setNeedShowWifiTip(true);
            showWifiDialog();
        } else {
            super.startPlayLogic();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        // Converts the bar's percentage into a position in integer arithmetic, truncating toward
        // zero. For example, progress 25 with a duration of 200000 gives 25 * 200000 / 100 =
        // 50000.
        int time = seekBar.getProgress() * getDuration() / 100;
        recyclerClickTypeListener.recyclerItemClick(PlayerButonType.PLAY_SEEK_BAR, time);
    }

    public void onErrorContinuePlay() {//错误播放流程

        // On a 4G network the Wi-Fi tip is turned off, so the startPlayLogic call below plays
        // directly instead of showing the prompt again. The current player is then set up again
        // with mUrl and told to resume at mCurrentPosition.
        if (is4GNet()) getCurrentPlayer().setNeedShowWifiTip(false);
        getCurrentPlayer().setUp(mUrl, mCache, mCachePath, mTitle);
        getCurrentPlayer().setSeekOnStart(mCurrentPosition);
        getCurrentPlayer().startPlayLogic();
        getCurrentPlayer().cancelProgressTimer();
        getCurrentPlayer().hideAllWidget();
    }

    /**
     * Switches the UI to the preparing state so a loading indicator shows before playback begins.
     */
    public void showPlayerLoading() {
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    @Override
    public void seekTo(long time) {
        super.seekTo(time);
        // Seeking to exactly 0 also resets the saved position and reloads the stream from the
        // start through onErrorContinuePlay. Exceptions from that reload are only printed.
        if (time == 0) {
            try {
                mCurrentPosition = 0;
                onErrorContinuePlay();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void destroyWebView() {
        if (player_handout_wv != null) {
            // The WebView is removed from its parent before it is stopped and destroyed, so the
            // layout no longer holds a destroyed view.
            ViewParent parent = player_handout_wv.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(player_handout_wv);
            }
            player_handout_wv.stopLoading();
            player_handout_wv.getSettings().setJavaScriptEnabled(false);
            player_handout_wv.clearHistory();
            player_handout_wv.clearView();
            player_handout_wv.removeAllViews();
            player_handout_wv.destroy();
        }
    }

    @Override
    public void onError(int what, int extra) {
        // Error code and extra are logged only when the teacher-in flag is off and play info
        // exists. Local files go to the offline log and streams to the online log, both tagged
        // with the lecture ID. The base class's error handling always runs afterward.
        if(!BaseSp.getInstance().isTeacherIn() && getPlayInfoBean() != null) {
            StringBuilder tip = new StringBuilder().append("errorCode : ").append(what).append(" extra : ").append(extra);
            if (getPlayInfoBean().isLocal()) {
                LogUtils.log_play_offline_player(mOriginUrl, tip.toString(), "", getPlayInfoBean().getLectureID());
            } else {
                LogUtils.log_play_online_player(mOriginUrl, tip.toString(), "", getPlayInfoBean().getLectureID());
            }
        }
        super.onError(what, extra);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static onClick_aroundBody0 access to the base class's onClick.
     */
    private void super$onClick(View v) {
        super.onClick(v);
    }
}
