/*
 * Runs the course video screen. It ties a WycPlayer (or its full-screen copy) to a PlayerPresenter
 * and to a view-pager adapter that shows the handout and course info. User actions arrive through
 * clickToCollect, clickPosition and recyclerItemClick. A lecture switch goes playItemLecture →
 * presenter.getPlayLectureInfo, and the presenter answers through playLecture and setPlayInfoBean.
 * The current lecture (mLectureBean), the catalog list and the handout position are shared state
 * that is pushed to both the adapter and the player. Download-path lookups go to the application's
 * download provider and return null if the lookup throws.
 */
package com.allenex.lib.wycplayer_module.player;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.arouter_module.Providers;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.umeng.Umeng;
import com.allenex.lib.wycplayer_module.R;
import com.allenex.lib.wycplayer_module.player.base.BasePlayerActivity;
import com.allenex.lib.wycplayer_module.player.bean.ChapterBean;
import com.allenex.lib.wycplayer_module.player.bean.LectureBean;
import com.allenex.lib.wycplayer_module.player.bean.PlayInfoBean;
import com.allenex.lib.wycplayer_module.player.utils.DialogUtils;
import com.allenex.lib.wycplayer_module.player.utils.PermissionUtils;
import com.allenex.lib.wycplayer_module.player.utils.PlayUtils;
import com.allenex.lib.wycplayer_module.player.utils.PlayerButonType;
import com.allenex.lib.wycplayer_module.player.view.WycPlayer;
import com.allenex.lib.wycplayer_module.provider.PlayerProviderImp;
import com.allenex.lib.wycplayer_module.sp.PlayerSp;

import java.util.List;

@Route(path = "/player/player_activity")
public class PlayerActivity extends BasePlayerActivity<PlayerPresenter, PlayerContract.PlayerContractView, WycPlayer>
        implements PlayerContract.PlayerContractView {

    @Override
    public int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    /**
     * 获取当前使用的播放器，全屏时返回全屏播放器
     *
     * @return
     */
    @Override
    public WycPlayer getWycVideoPlayer() {
        // Nearly every method here goes through this getter, so controls act on whichever instance
        // is on screen. The cast assumes the full-screen copy is also a WycPlayer.
        if (detail_player != null && detail_player.getFullWindowPlayer() != null) {
            return (WycPlayer) detail_player.getFullWindowPlayer();
        }
        return detail_player;
    }

    @Override
    public void hideOtherLoading() {
    }

    /**
     * 设置导航列表数据
     *
     * @param playInfoBeanList
     */
    public void setCourseList(List<MultiItemEntity> playInfoBeanList) {
        this.playInfoBeanList = playInfoBeanList;
        // The list is stored before it is handed to the player because playLecture and clickType
        // PLAYER_ERROR read it later.
        detail_player.setCourseList(playInfoBeanList, isContainChapter);
    }

    public void setPlayIstart() {
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        super.onEnterFullscreen(url, objects);
        // The second vararg is taken to be the new full-screen player. Its title, back button and
        // collect state are set up here because it is a separate instance from detail_player.
        WycPlayer videoPlayer = (WycPlayer) objects[1];
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);//显示标题
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);//显示返回键
        videoPlayer.getBackButton().setImageResource(R.mipmap.btn_back_default_bai);//设置返回键图标
        // Teacher sessions never show the download button in full screen.
        if (BaseSp.getInstance().isTeacherIn()) {
            videoPlayer.setShowDownLoad(false);
        }
        // Re-applies the player's own collect flags so the full-screen collect button shows the
        // current state.
        if (videoPlayer.getCollectButton() != null && videoPlayer.isShowCollect()) {
            videoPlayer.setShowCollect(videoPlayer.isShowCollect());
            videoPlayer.setCollectStatus(videoPlayer.isCollectNow());
        }
    }

    /**
     * 设置当前课程的讲义链接
     */
    public void setLectureHandoutUrl(String url) {
        // Before the adapter exists, the handout URL is simply dropped.
        if (playerActivityVPAdapter == null) return;
        playerActivityVPAdapter.setHandoutUrl(url);
    }

    /**
     * 设置讲义WebView所需的信息
     *
     * @param playInfoBean
     */
    public void setCurrentLecture(PlayInfoBean playInfoBean) {
        if (playerActivityVPAdapter == null) return;
        playerActivityVPAdapter.setCurrentPlayLecture(playInfoBean);
    }

    public void setCurrentLecture(LectureBean lectureBean) {
        if (playerActivityVPAdapter == null) return;
        playerActivityVPAdapter.setCurrentPlayLecture(lectureBean);
    }

    @Override
    public void initData() {

    }

    /**
     * 获取当前播放课件的id
     *
     * @return
     */
    @Override
    public String getCurrentLectureId() {
        // Returns null until the player has a PlayInfoBean loaded.
        return getWycVideoPlayer().getPlayInfoBean() == null ? null : getWycVideoPlayer().getPlayInfoBean().getLectureID();
    }

    @Override
    public String getCwCourseId() {
        return cwCourseId;
    }

    /**
     * 获取当前播放时间
     *
     * @return
     */
    @Override
    public long getCurrentPlayTime() {
        if (getWycVideoPlayer() == null) return 0L;
        // Integer division turns the millisecond position into whole seconds, e.g. 12345 gives 12.
        return getWycVideoPlayer().getCurrentPositionWhenPlaying() / 1000;
    }

    @Override
    public LectureBean getCurrentLecture() {
        return mLectureBean;
    }

    @Override
    public boolean isNewType() {
        return isNewType;
    }

    @Override
    public String getCcCourseId() {
        // An empty string, not null, means there is no adapter. playDownload treats empty as "no
        // course".
        return playerActivityVPAdapter == null ? "" : playerActivityVPAdapter.getCcCourseId();
    }

    /**
     * 获取下载所需信息，课程文件地址
     *
     * @return
     */
    @Override
    public String getDownloadPath(String cwCourseId, String lectureId) {
        try {
            Providers.IDownloadProvider downloadProvider = getBaseApplication().getDownloadProvider();
            // A null path from the provider becomes "", while a thrown exception gives null, so
            // callers can tell "no path" from "lookup failed".
            return (downloadProvider.getLectureDownloadParentPath(cwCourseId, lectureId) == null) ? "" : downloadProvider.getLectureDownloadParentPath(cwCourseId, lectureId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取下载所需信息，课程m3u8的文件地址
     *
     * @return
     */
    @Override
    public String getDownloadM3u8Path(String s) {
        try {
            return getBaseApplication().getDownloadProvider().getM3u8Path(s);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String gewDownloadHandout(String s) {
        try {
            return getBaseApplication().getDownloadProvider().getHandout(s);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取下载所需信息，视频加解密加密的字符串
     *
     * @return
     */
    @Override
    public String getDownloadKey(String s) {
        try {
            return getBaseApplication().getDownloadProvider().getCipherKeyVoStr(s);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 同步讲义位置
     */
    @Override
    public void synHandoutPosition() {
        // Passed through in the player's own unit. setHandoutPosition receives milliseconds
        // elsewhere (see playLecture).
        setHandoutPosition(getWycVideoPlayer().getCurrentPositionWhenPlaying());
    }

    @Override
    public String getDownloadId() {
        // New-type courses download by cwCourseId; all others download by goodsId.
        if (isNewType) {
            return cwCourseId;
        } else {
            return goodsId;
        }
    }

    private BaseApplication getBaseApplication() {
        return (BaseApplication) getApplication();
    }

    @Override
    public void playLecture(PlayInfoBean infoBean, boolean isNewDefinition) {
        //切换了课程，需要重新显示wifi提示
        if (getWycVideoPlayer().getPlayInfoBean() != null && !infoBean.getLectureID().equals(getWycVideoPlayer().getPlayInfoBean().getLectureID())) {
            getWycVideoPlayer().setNeedShowWifiTip(true);
        }

        // Uses mLectureBean rather than infoBean, so playItemLecture must already have set it.
        // Seconds are scaled to milliseconds, e.g. 90 becomes 90000.
        setHandoutPosition(mLectureBean.getLectureListenTime() * 1000);
        if (isNewDefinition) {//不同码率切换
            // A definition change keeps the same lecture and only swaps the stream URL.
            getWycVideoPlayer().playNewDefinition(PlayUtils.getFinalPlayUrl(infoBean));
        } else {//不同课程切换
            long lastListenTime = infoBean.getLastListenTime();
            // The presenter takes the resume point in seconds, e.g. a lastListenTime of 65000
            // becomes 65.
            mPresenter.setStartTime(lastListenTime / 1000);
            getWycVideoPlayer().playChoosed(playInfoBeanList, infoBean, playerHandOutFragment);
        }
    }

    /**
     * 刷新讲义定位位置
     *
     * @param handoutPosition
     */
    public void setHandoutPosition(long handoutPosition) {
        // The same position is sent to both the adapter's handout and the player, and each is
        // null-guarded on its own.
        if (playerActivityVPAdapter != null) {
            playerActivityVPAdapter.setHandoutPosition(handoutPosition);
        }

        if (getWycVideoPlayer() != null) {
            getWycVideoPlayer().setHandoutPosition(handoutPosition);
        }
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showSingleToast(msg);
    }


    @Override
    public void setPlayInfoBean(PlayInfoBean infoBean) {
        //设置收藏状态
        getWycVideoPlayer().setCollectStatus(infoBean.getIsCollection() == 1);
        //初始化本节课讲义
        setLectureHandoutUrl(infoBean.getHandOut());
    }

    @Override
    public void changCollectionStatus(int collectionStatus) {
        //切换收藏状态，1-收藏 其他-取消收藏
        getWycVideoPlayer().setCollectStatus(collectionStatus == 1);
        // The analytics event fires only when adding to collection, not when removing.
        if (collectionStatus == 1) {
            showMsg(getString(R.string.collect_success));
            Umeng.onEventPlayerCollect();
        } else {
            showMsg(getString(R.string.collect_cancel_success));
        }
    }

    /**
     * 获取清晰度
     *
     * @return
     */
    @Override
    public int getDefinitionType() {
        return PlayerSp.getInstance().getPlayerDefinition();
    }

    /**
     * 点击折叠项的时候回调
     */
    @Override
    public void clickPosition(int position, LectureBean mLectureBean) {
        // The current lecture's progress is recorded before anything switches to the new lecture.
        addReportDB();
        // PLAY_NEXT is the next-episode code, so the player's loading and catalog state are left
        // alone; in every other case the loading view is shown and the catalog hidden first.
        if (position == PlayerButonType.PLAY_NEXT) {
            playItemLecture(mLectureBean);
            // Only the next-episode path pushes the new lecture to the adapter here.
            setCurrentLecture(mLectureBean);
        } else {
            getWycVideoPlayer().showPlayerLoading();
            getWycVideoPlayer().hideCateLog();
            playItemLecture(mLectureBean);
        }

    }

    /**
     * 播放详情页当前选中的课件
     *
     * @param mLectureBean
     */
    public void playItemLecture(LectureBean mLectureBean) {
        // Order matters: mLectureBean and lectureId must be set before getPlayInfoByLectureBean
        // reads them. The loading view and lecture name are shown before the network request
        // starts.
        this.mLectureBean = mLectureBean;
        lectureId = mLectureBean.getLectureId();
        getWycVideoPlayer().showPlayerLoading();
        showLectureInfo(mLectureBean);
        getPlayInfoByLectureBean();
    }


    private void getPlayInfoByLectureBean() {
        // The play-info request and the record upload both start here; the upload does not wait
        // for the response.
        mPresenter.getPlayLectureInfo(mLectureBean.getLectureId(), mLectureBean, getFromType(), getCcCourseId());
        uploadLectureRecord();
    }

    private String getFromType() {
        // Sent to the presenter as fromType: "1" for new-type courses, "2" otherwise.
        return isNewType ? "1" : "2";
    }

    /**
     * 显示课件名称
     *
     * @param mLectureBean
     */
    private void showLectureInfo(LectureBean mLectureBean) {
        player_course_name_tv.setText(mLectureBean.getLectureName());
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * 设置课程是否含有章节（有无章节，课程ui会有区别）
     *
     * @param containChapter
     */
    public void setContainChapter(boolean containChapter) {
        isContainChapter = containChapter;
    }

    /**
     * 视频跳转到指定的位置
     *
     * @param seek
     */
    public void seekToPosition(long seek) {
        getWycVideoPlayer().seekTo(seek);
    }

    /**
     * view暂停
     */
    public void playPause() {
        getWycVideoPlayer().onVideoPause();
    }

    /**
     * view播放
     */
    public void playStart() {
        getWycVideoPlayer().startPlayLogic();
    }

    /**
     * 显示播放错误信息。
     */
    @Override
    public void showToast(String msg) {
        // Error path: clear any other loading UI, toast the message, then switch the player to its
        // error view.
        hideOtherLoading();
        showMsg(msg);
        showPlayerError();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * 显示错误View
     */
    public void showPlayerError() {
        getWycVideoPlayer().setErrorUrl();
    }

    /**
     * 是否自动横竖屏切换
     *
     * @return
     */
    @Override
    public boolean getDetailOrientationRotateAuto() {
        // Auto-rotation between portrait and landscape is always enabled for this screen.
        return true;
    }

    @Nullable
    @Override
    protected PlayerPresenter initPresenter() {
        // The presenter is given the shared BaseSp singleton and the HTTP helper from
        // PlayerProviderImp.
        return new PlayerPresenter(BaseSp.getInstance(), PlayerProviderImp.getInstance().getOkhttpUtils());
    }

    @Override
    public void clickToCollect(int action) {
        // Action codes are checked in order; a code matching none of them is ignored.
        if (action == PlayerButonType.PLAY_COLLECTION) {//收藏
            playCollect();
        } else if (action == PlayerButonType.PLAY_NEXT) {//下一集 一般用户播放结束
            playNext();
        } else if (action == PlayerButonType.PLAY_SPEED) {//速度
            playSpeed();
            Umeng.onEventPlayerSpeed();
        } else if (action == PlayerButonType.PLAY_CATALAG) {//全部
            playCatalog();
        } else if (action == PlayerButonType.PLAY_DEFINITION) {//清晰度
            playDefinition();
        } else if (action == PlayerButonType.PLAY_DOWNLOAD) {//下载
            playDownload();
        }
    }

    private void playSpeed() {
        // When the player reports its catalog as shown, the press closes the full-screen dialog
        // instead of opening the speed panel. playDefinition below follows the same pattern.
        if (getWycVideoPlayer().isCatalogShow()) {
            getWycVideoPlayer().hideFullScreenDialog();
        } else {
            getWycVideoPlayer().showFullScreenDialog(PlayerButonType.PLAY_SPEED);
        }
    }

    private void playDefinition() {
        if (getWycVideoPlayer().isCatalogShow()) {
            getWycVideoPlayer().hideFullScreenDialog();
        } else {
            getWycVideoPlayer().showFullScreenDialog(PlayerButonType.PLAY_DEFINITION);
        }
    }

    private void playCatalog() {
        // Toggles the catalog: a second press closes it.
        if (getWycVideoPlayer().isCatalogShow()) {
            getWycVideoPlayer().hideCateLog();
        } else {
            getWycVideoPlayer().showCatalog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void playDownload() {
        // Download needs both an adapter and a non-empty cc course id; otherwise the press does
        // nothing.
        if (playerActivityVPAdapter == null || StringUtil.isEmpty(playerActivityVPAdapter.getCcCourseId())) {
            return;
        }
        // Set before routing away, marking that the user left for the download list.
        isGoDownload = true;
        RouterUtils.goDownloadList(getDownloadId(), getDownloadName(), playerActivityVPAdapter.getCcCourseId(),
                playerActivityVPAdapter.getCourseName(), isNewType);
        Umeng.onEventPlayerDownload();
    }

    private void playCollect() {
        mPresenter.collectLecture(getFromType(), getCcCourseId());
    }

    @Override
    protected void onDestroy() {
        // The player's WebView is torn down before the activity's own destroy runs.
        getWycVideoPlayer().destroyWebView();
        super.onDestroy();
    }

    private void playNext() {
        // Asks the current player for the next item. A false result means there is none, and the
        // end-of-list message is shown.
        boolean itemEnd = ((WycPlayer) detail_player.getCurrentPlayer()).playNext();
        if (!itemEnd){
            showMsg(getResources().getString(R.string.player_end));
        }
    }

    /**
     * 播放目录中指定位置的课件
     *
     * @param position
     */
    private void playCourse(int position) {
        // Only the first list entry is read, and it must be a ChapterBean. position indexes that
        // chapter's lecture list, so an empty list, a different first type or an out-of-range
        // position throws.
        ChapterBean bean = (ChapterBean) playInfoBeanList.get(0);
        playItemLecture((LectureBean) bean.getLectureList().get(position));
    }

    @Override
    public void recyclerItemClick(int clickType, int value) {
        //播放折叠的时候
        if (clickType == PlayerButonType.RV_TYPE_CATALOG) {
            // Catalog tap order: close the catalog, show loading, save the report for the old
            // lecture, then start the chosen one.
            getWycVideoPlayer().hideCateLog();
            getWycVideoPlayer().showPlayerLoading();
            addReportDB();
            playCourse(value);
        }
        //选中清晰度播放
        else if (clickType == PlayerButonType.PLAYER_DEFINITION) {
            // The choice is saved first so getDefinitionType returns the new value while the
            // presenter rebuilds the stream.
            PlayerSp.getInstance().setPlayerDefinition(value);
            mPresenter.initSecret(getWycVideoPlayer().getPlayInfoBean(), true, false);
        } else if (clickType == PlayerButonType.PLAY_IS_SMALL) {//屏幕点击
            if (playerActivityVPAdapter != null) {
                setCurrentLecture(getWycVideoPlayer().getPlayInfoBean());
            }
        } else if (clickType == PlayerButonType.PLAY_SEEK_BAR) {//切换讲义时间戳同步
            // value is the new seek position, used to keep the handout in step.
            setHandoutPosition(value);
        } else if (clickType == PlayerButonType.PLAYER_BACK) {//返回
            onBackPressed();
        } else if (clickType == PlayerButonType.PLAYER_ERROR) {//最后听的不一致的时候继续播放
            addReportAndUpload();
            // With an empty catalog, the adapter restarts its current item. If the player already
            // holds mLectureBean's lecture, playback continues. Otherwise mLectureBean is loaded
            // again from scratch.
            if (playInfoBeanList.size() == 0) {
                if(playerActivityVPAdapter != null){
                    playerActivityVPAdapter.setCurrentPlayRestart();
                }
            } else if (getWycVideoPlayer().getPlayInfoBean() != null && mLectureBean.getLectureId().equals(getWycVideoPlayer().getPlayInfoBean().getLectureID())) {
                getWycVideoPlayer().onErrorContinuePlay();
            } else {
                playItemLecture(mLectureBean);
            }
        } else if (clickType == PlayerButonType.PLAYER_HANDOUT_CHANGE_POSITION) {
            setHandoutPosition(value);
        } else if (clickType == PlayerButonType.PLAYER_BACKGROUND) {
            // Any nonzero value turns background play on; 0 turns it off.
            isPlayInBackground = value != 0;
            if (isPlayInBackground) {
                Umeng.onEventPlayerBackground();
            }
        }
    }

    /**
     * Request code matched in onRequestPermissionsResult below.
     */
    private final static int REQUEST_CODE_ASK_PERMISSIONS = 321;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            // Only the second grant result is checked, and at least two results must be returned.
            // Any other outcome sends the user to the app settings.
            if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                getPlayInfoByLectureBean();
            } else {
                PermissionUtils.goToAppSetting(this);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any open dialog is closed before the new lecture is shown.
        if (DialogUtils.dialogIsShow()) {
            DialogUtils.destroyDialog();
        }
        // Replaces the stored intent so later getIntent calls see the new extras.
        setIntent(intent);
        String lectureId = getIntent().getStringExtra("lectureId");
        // The adapter is given the lectureId extra, which is null if the new intent lacks it.
        playerActivityVPAdapter.setCurrentPlayLecture(lectureId);
    }
}
