/*
 * Abstract base activity for a lecture video screen. In onCreate it attaches a presenter, and in
 * initView it builds the views, the tab pager and the player settings. It then forwards pause,
 * resume, configuration, back and destroy events to the player that the subclass returns from
 * getWycVideoPlayer. Shared flags link these steps: isPlay turns true only in onPrepared and gates
 * release and configuration handling, isPause follows onPause and onResume, and isFirst skips the
 * first onResume. initVideo must create orientationUtils before the player prepares, or onPrepared
 * throws. A back press that only leaves fullscreen saves nothing; an ordinary back saves the
 * lecture log and uploads the play report before finishing.
 */
package com.allenex.lib.wycplayer_module.player.base;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.base_module.core.BaseEmptyViewActivity;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.wycplayer_module.R;
import com.allenex.lib.wycplayer_module.player.PlayerPresenter;
import com.allenex.lib.wycplayer_module.player.adapter.PlayerActivityVPAdapter;
import com.allenex.lib.wycplayer_module.player.bean.LectureBean;
import com.allenex.lib.wycplayer_module.player.fragment.PlayerCatalogFragment;
import com.allenex.lib.wycplayer_module.player.fragment.PlayerHandOutFragment;
import com.allenex.lib.wycplayer_module.player.listener.PlayerClickTyepListener;
import com.allenex.lib.wycplayer_module.player.listener.RecyclerClickTypeListener;
import com.allenex.lib.wycplayer_module.player.utils.DialogUtils;
import com.allenex.lib.wycplayer_module.player.utils.PlayUtils;
import com.allenex.lib.wycplayer_module.player.utils.PlayerUtils;
import com.allenex.lib.wycplayer_module.player.utils.ShadowUtils;
import com.allenex.lib.wycplayer_module.player.view.MydViewPager;
import com.allenex.lib.wycplayer_module.player.view.SmartTabLayout;
import com.allenex.lib.wycplayer_module.player.view.WycPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * P is the presenter attached with this activity as its view V, so the subclass must implement V
 * or the unchecked cast in onCreate fails at runtime. T is the player type returned by
 * getWycVideoPlayer. The activity registers itself as the player's click, recycler-click and video
 * callbacks and as the tab pager's page listener.
 */
public abstract class BasePlayerActivity<P extends BaseContract.BasePresenter<V>, V extends BaseContract.BaseView, T extends WycBaseVideoPlayer> extends BaseEmptyViewActivity implements PlayerClickTyepListener, RecyclerClickTypeListener, VideoAllCallBack, ViewPager.OnPageChangeListener {
    protected P mPresenter;
    /**
     * When true, and no trip to downloads is pending, onPause returns early and the video keeps
     * playing.
     */
    protected boolean isPlayInBackground;
    /**
     * isPlay is set in onPrepared and decides whether onDestroy releases the player and whether
     * configuration changes reach it. isGoDownload forces onPause to pause even with background
     * play on, and onResume clears it.
     */
    protected boolean isPlay, isGoDownload = false;
    protected String goodsId, goodsName, ccPlanName;
    public boolean isContainChapter;
    protected boolean isNewType;
    /**
     * lectureId may already hold an id restored from saved state; initIntentData only reads the
     * intent's id when this is empty.
     */
    public String cwCourseId = "", lectureId = "";
    protected LectureBean mLectureBean;
    protected List<MultiItemEntity> playInfoBeanList = new ArrayList<>();
    protected TextView player_course_name_tv;
    protected ImageView player_download_iv;
    protected SmartTabLayout player_tab_stl;
    public MydViewPager player_vp;
    protected PlayerActivityVPAdapter playerActivityVPAdapter;
    /**
     * 视频切换相关工具类
     **/
    protected PlayerUtils orientationUtils;
    /**
     * 视频播放器
     **/
    public WycPlayer detail_player;
    RelativeLayout activity_detail_player;
    protected ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * 讲义fragment
     **/
    protected PlayerHandOutFragment playerHandOutFragment;

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mPresenter = initPresenter();
        if (mPresenter != null)
            mPresenter.attachView((V) this);
        // On recreation, the id stored under "currentLectureId" by onSaveInstanceState is restored
        // and the screen is forced to portrait, so the restored id wins over the intent's in
        // initIntentData.
        if (savedInstanceState != null) {
            try {
                lectureId = savedInstanceState.getString("currentLectureId");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception e) {

            }
        }
        super.onCreate(savedInstanceState);
    }

    protected abstract @Nullable
    P initPresenter();

    @CallSuper
    @Override
    public void initView() {
        // The intent is read first because isNewType, set here, decides the collect and
        // background-play switches further down.
        initIntentData();
        detail_player = findViewById(R.id.detail_player);
        player_tab_stl = findViewById(R.id.player_tab_stl);
        activity_detail_player = findViewById(R.id.activity_detail_player);
        player_course_name_tv = findViewById(R.id.player_course_name_tv);
        player_download_iv = findViewById(R.id.player_download_iv);
        //下载
        player_download_iv.setOnClickListener(view -> playDownload());
        player_vp = findViewById(R.id.player_vp);
        ShadowUtils.shadowBottomCommen(this, findViewById(R.id.smart_rl));
        // The order matters. initFragment needs the pager and tab views found above. initVideo
        // creates orientationUtils, which the lock listener and onPrepared use. initVideoOption
        // hides player_download_iv in teacher mode, so that view must already be found.
        initFragment();
        initVideo();
        resolveNormalVideoUI();
        initVideoOption();
        // Collect and background-play controls appear only for the new course type outside teacher
        // mode. For example, isNewType true with isTeacherIn false shows both; any other
        // combination hides both.
        if (!BaseSp.getInstance().isTeacherIn() && isNewType) {
            detail_player.setShowCollect(true);
            detail_player.showBackgroundPlayer(true);
        } else {
            detail_player.setShowCollect(false);
            detail_player.showBackgroundPlayer(false);
        }
        // Whether the seek bar can be dragged comes from the stored preference.
        detail_player.setCouldDrag(BaseSp.getInstance().getPlayerIsDrag());
    }

    public abstract void playDownload();

    /**
     * The new course type downloads by cwCourseId and ccPlanName; the older type uses goodsId and
     * goodsName.
     */
    protected String getDownloadId() {
        return isNewType ? cwCourseId : goodsId;
    }

    protected String getDownloadName() {
        return isNewType ? ccPlanName : goodsName;
    }

    /**
     * Lets onResume skip its first call, which comes right after creation, so the player is only
     * resumed when the user comes back to the screen.
     */
    protected boolean isFirst = true;

    /**
     * The tabs mirror the adapter's fragment list, and the activity receives the page-change
     * events.
     */
    protected void initFragment() {
        addFragment();
        playerActivityVPAdapter = new PlayerActivityVPAdapter(getSupportFragmentManager(), fragments);
        player_vp.setAdapter(playerActivityVPAdapter);
        player_tab_stl.setViewPager(player_vp);
        player_tab_stl.setOnPageChangeListener(this);
    }

    private void addFragment() {
        // The list is cleared first so that calling this again does not add the catalog and
        // handout fragments twice.
        fragments.clear();
        PlayerCatalogFragment playerCatalogFragment = PlayerCatalogFragment.getInstance();
        fragments.add(playerCatalogFragment);
        playerHandOutFragment = PlayerHandOutFragment.getInstance();
        fragments.add(playerHandOutFragment);
    }

    /**
     * Missing string extras come back as null; isNewType defaults to false.
     */
    protected void initIntentData() {
        cwCourseId = getIntent().getStringExtra("cwCourseId");
        if (StringUtil.isEmpty(lectureId))
            lectureId = getIntent().getStringExtra("lectureId");
        isNewType = getIntent().getBooleanExtra("isNewType", false);
        goodsId = getIntent().getStringExtra("goodsId");
        goodsName = getIntent().getStringExtra("goodsName");
        ccPlanName = getIntent().getStringExtra("ccPlanName");
    }

    /**
     * 初始化旋转工具和全屏按钮
     */
    public void initVideo() {
        //设置全屏按键功能,这是使用的是选择屏幕，而不是全屏
        orientationUtils = new PlayerUtils(this, getWycVideoPlayer());
        // Rotation stays off until onPrepared turns it on. The landscape flag starts at 0, and
        // showFull only asks for a rotation while this flag is not 1.
        orientationUtils.setEnable(false);
        orientationUtils.setIsLand(0);
        orientationUtils.setRotateWithSystem(true);
        orientationUtils.setClickLand(true);
        if (getWycVideoPlayer().getFullscreenButton() != null)
            getWycVideoPlayer().getFullscreenButton().setOnClickListener(view -> showFull());

    }

    /**
     * 视频显示信息
     */
    protected void resolveNormalVideoUI() {
        //增加title
        getWycVideoPlayer().getTitleTextView().setVisibility(View.VISIBLE);
        getWycVideoPlayer().getBackButton().setVisibility(View.VISIBLE);
        getWycVideoPlayer().getBackButton().setImageResource(R.mipmap.btn_back_default_bai);
        getWycVideoPlayer().getFullscreenButton().setImageResource(R.mipmap.ico_max_play);
    }

    /**
     * ijkVideoOption
     */
    protected void initVideoOption() {
        // The options go to the shared GSYVideoManager instance: a protocol whitelist covering
        // file, network and HLS inputs, allowed_extensions set to ALL in the format category, and
        // soundtouch set to 1 in the player category.
        VideoOptionModel videoOptionModel1 =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "crypto,file,http,https,tcp,tls,udp,hls");
        VideoOptionModel videoOptionModel3 =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "allowed_extensions", "ALL");
        VideoOptionModel videoOptionModel2 =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
        List<VideoOptionModel> list = new ArrayList<>();
        list.add(videoOptionModel1);
        list.add(videoOptionModel3);
        list.add(videoOptionModel2);
        GSYVideoManager.instance().setOptionModelList(list);
        getWycVideoPlayer().setThumbPlay(true);
        //是否可以滑动调整，true 可以拖动进度条,false 则是禁止滑动,需要横竖屏切换时重置为true
        getWycVideoPlayer().setIsTouchWiget(false);
        getWycVideoPlayer().setRotateViewAuto(true);
        getWycVideoPlayer().setLockLand(false);
        getWycVideoPlayer().setShowFullAnimation(false);
        getWycVideoPlayer().setFullHideActionBar(true);
        getWycVideoPlayer().setFullHideStatusBar(true);
        getWycVideoPlayer().setNeedLockFull(true);
        getWycVideoPlayer().setReleaseWhenLossAudio(false);
        getWycVideoPlayer().setVideoAllCallBack(this);
        getWycVideoPlayer().setAutoFullWithSize(false);
        getWycVideoPlayer().setPlayerClickTyepListener(this);
        getWycVideoPlayer().setRecyclerClickTypeListener(this);
        // Teacher mode hides both download entries, the one inside the player and the icon on the
        // page.
        if (BaseSp.getInstance().isTeacherIn()) {
            getWycVideoPlayer().setShowDownLoad(false);
            player_download_iv.setVisibility(View.GONE);
        }
        // Locking the screen turns automatic rotation off, and unlocking turns it back on.
        getWycVideoPlayer().setLockClickListener((view, lock) -> {
            if (orientationUtils != null) {
                //配合下方的onConfigurationChanged
                orientationUtils.setEnable(!lock);
            }
        });
        getWycVideoPlayer().setEnlargeImageRes(R.mipmap.ico_max_play);
    }

    @Override
    protected void initBar() {
        // The content view is set here from getLayoutId. The status bar colour is only set from
        // API 21, where setStatusBarColor exists.
        setContentView(getLayoutId());
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        }
    }

    /**
     * The subclass decides whether the sensor may rotate the video once it has prepared.
     * onPrepared combines this with isAutoFullWithSize, which is false by default.
     */
    public abstract boolean getDetailOrientationRotateAuto();

    public boolean isAutoFullWithSize() {
        return false;
    }

    public boolean hideActionBarWhenFull() {
        return true;
    }

    public boolean hideStatusBarWhenFull() {
        return true;
    }

    /**
     * The screen only rotates when it is not already landscape (flag 1). The fullscreen window
     * then hides the action bar and status bar according to the two hooks, which both default to
     * true.
     */
    public void showFull() {
        //处理旋转
        if (orientationUtils.getIsLand() != 1) {
            orientationUtils.resolveByClick();
        }
        //直接横屏
        getWycVideoPlayer().startWindowFullscreen(BasePlayerActivity.this, hideActionBarWhenFull(),
                hideStatusBarWhenFull());
    }

    @Override
    public void onBackPressed() {
        // Orientation returns to portrait first. If the player was in window fullscreen,
        // backFromWindowFull leaves it and uses up the back press, so no report is saved.
        if (orientationUtils != null)
            orientationUtils.backToProtVideo();
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        addReportAndUpload();
        super.onBackPressed();
    }

    public void uploadLectureRecord() {
        PlayUtils.uploadPlayReport(this);
    }

    public void addReportDB() {
        // The presenter is cast to PlayerPresenter. Any exception, including a failed cast or a
        // null presenter, is dropped so that the upload and the back navigation still go ahead.
        try {
            ((PlayerPresenter) mPresenter).saveLectureLog();
        } catch (Exception e) {
        }
    }

    public void addReportAndUpload() {
        // The local log save runs before the report upload.
        addReportDB();
        uploadLectureRecord();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // With background play on and no trip to downloads, the video is not paused and isPause is
        // left unchanged.
        if (!isGoDownload && isPlayInBackground)
            return;
        getWycVideoPlayer().onVideoPause();
        // While isPause is true, onConfigurationChanged stops passing changes to the player.
        isPause = true;
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            return;
        }
        // Clearing isGoDownload makes the next onPause respect background play again.
        getWycVideoPlayer().onVideoResumeForActivity(true);
        isPause = false;
        isGoDownload = false;
    }

    public boolean isPause;

    @Override
    protected void onDestroy() {
        // The dialog is torn down, and the player is only released if it ever prepared. The
        // presenter is then detached and the orientation listener released, all before
        // super.onDestroy.
        if (DialogUtils.dialogIsShow()) {
            DialogUtils.destroyDialog();
        }
        if (isPlay)
            getWycVideoPlayer().release();
        if (mPresenter != null)
            mPresenter.detachView();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // An open dialog gets its width recalculated for the new orientation unless the activity
        // is finishing. The player only handles the change while it is prepared and not paused.
        if (DialogUtils.dialogIsShow() && !isFinishing()) {
            DialogUtils.changeWidth();
        }
        if (isPlay && !isPause) {
            getWycVideoPlayer().onConfigurationChanged(this, newConfig, orientationUtils, hideActionBarWhenFull(), hideStatusBarWhenFull());
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPrepared(String url, Object... objects) {

        // Fails loudly if initVideo has not run. For example, getDetailOrientationRotateAuto true
        // with isAutoFullWithSize false enables rotation; if either one differs, rotation stays
        // off.
        if (orientationUtils == null)
            throw new NullPointerException("initVideo() or initVideoBuilderMode() first");
        orientationUtils.setEnable(getDetailOrientationRotateAuto() && !isAutoFullWithSize());
        isPlay = true;
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        if (orientationUtils != null)
            orientationUtils.backToProtVideo();
    }

    @Override
    public void onPlayError(String url, Object... objects) {
        // The player is expected at objects[1]. Its thumbnail is replaced with the no-wifi layout
        // when is4GNet reports true, and with the generic error layout otherwise.
        WycPlayer wycPlayer = (WycPlayer) objects[1];
        View child = wycPlayer.is4GNet() ? View.inflate(this, R.layout.player_no_wifi, null) : View.inflate(this, R.layout.player_error, null);
        wycPlayer.updatePauseCover();
        wycPlayer.setThumbImageView(child);
    }

    /**
     * This callback and the page-change callbacks below are left empty, so subclasses override
     * only the ones they need.
     */
    @Override
    public void onClickStartIcon(String url, Object... objects) {

    }

    @Override
    public void onClickStartError(String url, Object... objects) {

    }

    @Override
    public void onClickStop(String url, Object... objects) {

    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickResume(String url, Object... objects) {

    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {

    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {

    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {

    }

    @Override
    public void onAutoComplete(String url, Object... objects) {

    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {

    }

    @Override
    public void onClickBlank(String url, Object... objects) {

    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {

    }

    @Override
    public void onStartPrepared(String url, Object... objects) {

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the current lecture's id so that onCreate can restore it, and through it
        // initIntentData, after recreation.
        if (outState == null)
            outState = new Bundle();
        if (getWycVideoPlayer() != null && getWycVideoPlayer().getPlayInfoBean() != null)
            outState.putString("currentLectureId", getWycVideoPlayer().getPlayInfoBean().getLectureID());
        super.onSaveInstanceState(outState);
    }

    /**
     * 获取video对象,用于其他操作，如切换清晰度时
     */
    public abstract T getWycVideoPlayer();
}
