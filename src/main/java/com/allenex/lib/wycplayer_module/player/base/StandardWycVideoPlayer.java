package com.allenex.lib.wycplayer_module.player.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.allenex.lib.wycplayer_module.R;
import com.allenex.lib.wycplayer_module.player.adapter.CatalogAdapter;
import com.allenex.lib.wycplayer_module.player.adapter.PlayerCatalogAdapter;
import com.allenex.lib.wycplayer_module.player.bean.ChapterBean;
import com.allenex.lib.wycplayer_module.player.bean.PlayInfoBean;
import com.allenex.lib.wycplayer_module.player.fragment.PlayerHandOutFragment;
import com.allenex.lib.wycplayer_module.player.listener.PlayerClickTyepListener;
import com.allenex.lib.wycplayer_module.player.listener.RecyclerClickTypeListener;
import com.allenex.lib.wycplayer_module.player.utils.PlayerButonType;
import com.allenex.lib.wycplayer_module.player.view.MyWebView;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import moe.codeest.enviews.ENDownloadView;

/**
 * The player's video view with its own controls (after GSY's standard player): what each state
 * shows, the fullscreen buttons (collect, next, download, speed, definition, catalogue, handout,
 * background play) and their panels (the catalogue list, the speed and definition choices, the
 * handout page), the lecture being played, and the mobile-data warning.
 */
public abstract class StandardWycVideoPlayer extends WycVideoPlayer {

    protected MyWebView player_handout_wv;
    protected ImageView player_collect;
    protected TextView player_next;
    protected ImageView player_download;
    protected TextView player_speed;
    protected TextView switchSize;
    protected TextView player_catalog;
    protected RecyclerView player_catalog_rv;
    protected TextView player_speed_1_tv;
    protected TextView player_speed_2_tv;
    protected TextView player_speed_3_tv;
    protected TextView player_definition_1_tv;
    protected TextView player_definition_2_tv;
    protected TextView player_definition_3_tv;
    protected TextView player_handout;
    protected ImageView player_handout_close_iv;
    protected CheckBox player_background;
    protected View player_speed_ll;
    protected View player_definition_ll;
    protected View player_handout_rl;

    protected PlayInfoBean mPlayInfoBean;
    protected boolean isContainChapter;
    /** The student may move the video to another place (seek bar, handout). */
    protected boolean isCouldDrag;
    protected PlayerHandOutFragment handoutFragment;
    protected RecyclerClickTypeListener recyclerClickTypeListener;
    protected PlayerClickTyepListener playerClickTyepListener;
    protected boolean mNeedShowWifiTip;
    protected boolean mShowDownLoad;
    protected boolean mShowCollect;
    protected boolean mCollectNow;
    protected boolean mCatalogShow;
    protected List<MultiItemEntity> mCourseList;
    private PlayerCatalogAdapter playerCatalogAdapter;
    private CatalogAdapter catalogAdapter;

    public StandardWycVideoPlayer(Context context) {
        super(context);
    }

    public StandardWycVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardWycVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_wyc;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mNeedShowWifiTip = true;
        mShowDownLoad = true;
        player_handout_wv = findViewById(R.id.player_handout_wv);
        player_collect = findViewById(R.id.player_collect);
        player_next = findViewById(R.id.player_next);
        player_download = findViewById(R.id.player_download);
        player_speed = findViewById(R.id.player_speed);
        switchSize = findViewById(R.id.switchSize);
        player_catalog = findViewById(R.id.player_catalog);
        player_catalog_rv = findViewById(R.id.player_catalog_rv);
        player_speed_1_tv = findViewById(R.id.player_speed_1_tv);
        player_speed_2_tv = findViewById(R.id.player_speed_2_tv);
        player_speed_3_tv = findViewById(R.id.player_speed_3_tv);
        player_definition_1_tv = findViewById(R.id.player_definition_1_tv);
        player_definition_2_tv = findViewById(R.id.player_definition_2_tv);
        player_definition_3_tv = findViewById(R.id.player_definition_3_tv);
        player_handout = findViewById(R.id.player_handout);
        player_handout_close_iv = findViewById(R.id.player_handout_close_iv);
        player_background = findViewById(R.id.player_background);
        player_speed_ll = findViewById(R.id.player_speed_ll);
        player_definition_ll = findViewById(R.id.player_definition_ll);
        player_handout_rl = findViewById(R.id.player_handout_rl);
        player_catalog_rv.setLayoutManager(new LinearLayoutManager(context));
        player_collect.setVisibility(GONE);
        changeUiToNormal();
    }

    // ---- what each state shows ------------------------------------------------------------

    @Override
    protected void changeUiToNormal() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        stopLoading();
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
    }

    @Override
    protected void changeUiToPreparingShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        if (mLoadingProgressBar instanceof ENDownloadView && !((ENDownloadView) mLoadingProgressBar).isRunning()) {
            ((ENDownloadView) mLoadingProgressBar).start();
        }
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        stopLoading();
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, mIfCurrentIsFullscreen && mNeedLockFull ? VISIBLE : GONE);
        updateStartImage();
    }

    @Override
    protected void changeUiToPauseShow() {
        changeUiToPlayingShow();
    }

    @Override
    protected void changeUiToError() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        stopLoading();
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
        updateStartImage();
    }

    @Override
    protected void changeUiToCompleteShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        stopLoading();
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
        updateStartImage();
    }

    private void stopLoading() {
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
    }

    /** The start button shows pause while the video plays, play otherwise. */
    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? R.mipmap.player_pause : R.mipmap.player_play);
        }
    }

    /** Keeps the cover shown while the video is paused or stopped by an error. */
    public void updatePauseCover() {
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    /**
     * Shows the video as stopped by an error (the screen puts the right notice on the thumb).
     */
    public void setErrorUrl() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            mCurrentPosition = getCurrentPositionWhenPlaying();
        }
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, this);
        }
    }

    public void setNetState(String netState) {
        mNetSate = netState;
    }

    // ---- mobile data ----------------------------------------------------------------------

    /** The data goes over the mobile network. */
    public boolean is4GNet() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }

    /**
     * Warn before playing: not yet confirmed for this lecture, the video comes from the network
     * (not a download) and the network is mobile data.
     */
    public boolean isShowWifiDialog() {
        return mNeedShowWifiTip && (mPlayInfoBean == null || !mPlayInfoBean.isLocal()) && is4GNet();
    }

    protected void showWifiDialog() {
        if (!NetworkUtils.isAvailable(mContext)) {
            startPlayLogic();
            return;
        }
        onVideoPause();
    }

    // ---- the lecture and its catalogue ----------------------------------------------------

    @Override
    public PlayInfoBean getPlayInfoBean() {
        return mPlayInfoBean;
    }

    /**
     * The current player: the fullscreen copy while there is one.
     */
    public StandardWycVideoPlayer getCurrentPlayer() {
        WycVideoPlayer full = getFullWindowPlayer();
        return full instanceof StandardWycVideoPlayer ? (StandardWycVideoPlayer) full : this;
    }

    /** The catalogue the fullscreen panel shows (chapters, or one chapter of lectures). */
    public void setCourseList(List<MultiItemEntity> courseList, boolean containChapter) {
        mCourseList = courseList;
        isContainChapter = containChapter;
        if (courseList == null || courseList.isEmpty()) {
            return;
        }
        if (containChapter) {
            // the chapters open in the catalogue tab are open here too (the flag is the chapter's)
            List<MultiItemEntity> rows = new ArrayList<>();
            for (MultiItemEntity item : courseList) {
                rows.add(item);
                if (item instanceof ChapterBean && ((ChapterBean) item).isExpanded() && ((ChapterBean) item).getLectureList() != null) {
                    rows.addAll(((ChapterBean) item).getLectureList());
                }
            }
            playerCatalogAdapter = new PlayerCatalogAdapter(rows);
            playerCatalogAdapter.setIsFullScreen(true);
            playerCatalogAdapter.setItemClick(recyclerClickTypeListener);
            catalogAdapter = null;
            player_catalog_rv.setAdapter(playerCatalogAdapter);
        } else if (courseList.get(0) instanceof ChapterBean) {
            catalogAdapter = new CatalogAdapter(((ChapterBean) courseList.get(0)).getLectureList());
            catalogAdapter.setItemClickListener(recyclerClickTypeListener);
            playerCatalogAdapter = null;
            player_catalog_rv.setAdapter(catalogAdapter);
        }
        adapterNotify();
    }

    /** Marks the lecture being played in the catalogue panel. */
    public void adapterNotify() {
        if (mPlayInfoBean == null) {
            return;
        }
        if (playerCatalogAdapter != null) {
            playerCatalogAdapter.setPlayInfoBean(mPlayInfoBean);
        } else if (catalogAdapter != null) {
            catalogAdapter.setCurrentPlayInfo(mPlayInfoBean);
        }
    }

    public void showCatalog() {
        hidePanels();
        adapterNotify();
        setViewShowState(player_catalog_rv, VISIBLE);
        mCatalogShow = true;
    }

    /** Closes whichever panel is open. */
    public void hideCateLog() {
        hidePanels();
        mCatalogShow = false;
    }

    /** Whether a panel (catalogue, speed, definition or handout) is open. */
    public boolean isCatalogShow() {
        return mCatalogShow;
    }

    /** Opens a panel: PLAY_DEFINITION definition, PLAY_SPEED speed, PLAYER_HANDOUT the handout. */
    public void showFullScreenDialog(int type) {
        hidePanels();
        if (type == PlayerButonType.PLAY_DEFINITION) {
            showDefinitionTxt();
            setViewShowState(player_definition_ll, VISIBLE);
        } else if (type == PlayerButonType.PLAY_SPEED) {
            setViewShowState(player_speed_ll, VISIBLE);
        } else if (type == PlayerButonType.PLAYER_HANDOUT) {
            setViewShowState(player_handout_rl, VISIBLE);
            if (mPlayInfoBean != null && mPlayInfoBean.getHandOut() != null) {
                initHandoutFragment();
            }
        }
        mCatalogShow = true;
    }

    public void hideFullScreenDialog() {
        hideCateLog();
    }

    private void hidePanels() {
        setViewShowState(player_catalog_rv, GONE);
        setViewShowState(player_speed_ll, GONE);
        setViewShowState(player_definition_ll, GONE);
        setViewShowState(player_handout_rl, GONE);
    }

    /** Loads the lecture's handout into the fullscreen handout panel. */
    protected void initHandoutFragment() {
    }

    /** Shows the definition being played on its button and in its panel. */
    public void showDefinitionTxt() {
        if (mPlayInfoBean == null) {
            return;
        }
        int definition = mPlayInfoBean.getAvailableDefinition();
        if (definition == PlayerButonType.PLAYER_DEFINITION_LOCAL) {
            setViewShowState(switchSize, GONE);
            return;
        }
        int[] names = {R.string.player_super, R.string.player_high, R.string.player_stander};
        TextView[] views = {player_definition_1_tv, player_definition_2_tv, player_definition_3_tv};
        for (int i = 0; i < views.length; i++) {
            views[i].setTextColor(ContextCompat.getColor(getContext(), i + 1 == definition ? R.color.cF80 : R.color.c919));
        }
        if (definition >= 1 && definition <= 3) {
            switchSize.setText(getResources().getString(names[definition - 1]));
        }
    }

    @Override
    public void setShowDownLoad(boolean showDownLoad) {
        mShowDownLoad = showDownLoad;
        setViewShowState(player_download, showDownLoad ? VISIBLE : GONE);
    }

    public boolean isShowDownLoad() {
        return mShowDownLoad;
    }

    public void setShowCollect(boolean showCollect) {
        mShowCollect = showCollect;
        setViewShowState(player_collect, showCollect ? VISIBLE : GONE);
    }

    public boolean isShowCollect() {
        return mShowCollect;
    }

    /** Shows whether the lecture is in the student's collection. */
    public void setCollectStatus(boolean collect) {
        mCollectNow = collect;
        player_collect.setSelected(collect);
        player_collect.setImageResource(collect ? R.mipmap.player_collect_on : R.mipmap.player_collect_off);
    }

    public boolean isCollectNow() {
        return mCollectNow;
    }

    public ImageView getCollectButton() {
        return player_collect;
    }

    public CheckBox getPlayInBackgroundButton() {
        return player_background;
    }

    public void setCouldDrag(boolean couldDrag) {
        isCouldDrag = couldDrag;
        mProgressBar.setEnabled(couldDrag);
    }

    @Override
    public void setPlayerClickTyepListener(PlayerClickTyepListener playerClickTyepListener) {
        this.playerClickTyepListener = playerClickTyepListener;
    }

    @Override
    public void setRecyclerClickTypeListener(RecyclerClickTypeListener recyclerClickTypeListener) {
        this.recyclerClickTypeListener = recyclerClickTypeListener;
    }

    @Override
    protected void cloneParams(WycBaseVideoPlayer from, WycBaseVideoPlayer to) {
        super.cloneParams(from, to);
        StandardWycVideoPlayer sf = (StandardWycVideoPlayer) from;
        StandardWycVideoPlayer st = (StandardWycVideoPlayer) to;
        st.mPlayInfoBean = sf.mPlayInfoBean;
        st.handoutFragment = sf.handoutFragment;
        st.recyclerClickTypeListener = sf.recyclerClickTypeListener;
        st.playerClickTyepListener = sf.playerClickTyepListener;
        st.mNeedShowWifiTip = sf.mNeedShowWifiTip;
        st.setShowDownLoad(sf.mShowDownLoad);
        st.setShowCollect(sf.mShowCollect);
        st.setCollectStatus(sf.mCollectNow);
        st.setCouldDrag(sf.isCouldDrag);
        st.player_background.setVisibility(sf.player_background.getVisibility());
        st.player_background.setChecked(sf.player_background.isChecked());
        st.isContainChapter = sf.isContainChapter;
    }
}
