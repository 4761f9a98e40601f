/*
 * Video player that plays lectures from a chapter list. Its setUp variants store the list and
 * build the play URL either from a lecture picked by index in the first chapter or from a
 * PlayInfoBean, then set the title. When playback ends, onAutoCompletion either requeues an m3u8
 * stream that stopped early or passes the next lecture to the recycler listener through playNext.
 * playChoosed switches lectures in place with changeState false, and cloneParams and
 * startWindowFullscreen hand mUriList to the fullscreen copy. Comparing mPlayPosition with
 * mUriList.size() tells onCompletion, prepareVideo and changeUiToNormal that a chapter-to-chapter
 * switch is under way.
 */
package com.allenex.lib.wycplayer_module.player.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.wycplayer_module.player.bean.ChapterBean;
import com.allenex.lib.wycplayer_module.player.bean.LectureBean;
import com.allenex.lib.wycplayer_module.player.bean.PlayInfoBean;
import com.allenex.lib.wycplayer_module.player.fragment.PlayerHandOutFragment;
import com.allenex.lib.wycplayer_module.player.utils.PlayUtils;
import com.allenex.lib.wycplayer_module.player.utils.PlayerButonType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import moe.codeest.enviews.ENDownloadView;

public class WycCommenVideoPlayer extends StandardWycVideoPlayer {
    public WycCommenVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public WycCommenVideoPlayer(Context context) {
        super(context);
    }

    /**
     * Starts empty and is replaced by each setUp. playChoosed only adopts its data argument when
     * this list is null or empty.
     */
    protected List<MultiItemEntity> mUriList = new ArrayList<>();


    public WycCommenVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * The shorter overloads fill in no cache path, an empty header map and changeState true.
     */
    public boolean setUp(List<MultiItemEntity> uriList, boolean cacheWithPlay, int position) {
        return setUp(uriList, cacheWithPlay, position, null, new HashMap<String, String>());
    }

    public boolean setUp(List<MultiItemEntity> uriList, boolean cacheWithPlay, int position, File cachePath) {
        return setUp(uriList, cacheWithPlay, position, cachePath, new HashMap<String, String>());
    }

    public boolean setUp(List<MultiItemEntity> uriList, boolean cacheWithPlay, int position, File cachePath, Map<String, String> mapHeadData) {
        return setUp(uriList, cacheWithPlay, position, cachePath, mapHeadData, true);
    }

    /**
     *
     * @param uriList
     * @param cacheWithPlay
     * @param position
     * @param cachePath
     * @param mapHeadData
     * @param changeState  {@link #playChoosed(List, PlayInfoBean, PlayerHandOutFragment)}
     * @return
     */
    protected boolean setUp(List<MultiItemEntity> uriList, boolean cacheWithPlay,
                            int position, File cachePath, Map<String, String> mapHeadData, boolean changeState) {
        this.mUriList = uriList;
        this.mPlayPosition = position;
        this.mMapHeadData = mapHeadData;
        // The list's first entry must be a ChapterBean. position indexes into that chapter's
        // lecture list, so it must lie within that list's size.
        LectureBean lectureBean = (LectureBean) ((ChapterBean) uriList.get(0)).getLectureList().get(mPlayPosition);
        // The online play URL is prefixed with "file:/". changeState is passed through to the base
        // setUp.
        String playUrl = "file:/"+PlayUtils.getOnlinePlayUrl(lectureBean);
        boolean set = setUp(playUrl, cacheWithPlay, cachePath, lectureBean.getLectureName(),changeState);
        //增加title
        if (!StringUtil.isEmpty(lectureBean.getLectureName()))
            mTitleTextView.setText(lectureBean.getLectureName());
        return set;
    }


    /**
     * 一些属性的赋值需要在setUp之后
     *
     * @param uriList
     * @param cacheWithPlay
     * @param playInfoBean
     * @param cachePath
     * @param mapHeadData
     * @param changeState   {@link #playChoosed(List, PlayInfoBean, PlayerHandOutFragment)}
     *                      {@link StandardWycVideoPlayer#changeUiToNormal()}
     * @return
     */
    protected boolean setUp(List<MultiItemEntity> uriList, boolean cacheWithPlay,
                            PlayInfoBean playInfoBean, File cachePath, Map<String, String> mapHeadData, boolean changeState) {
        // mPlayInfoBean is stored first because startWindowFullscreen, resolveNormalVideoShow and
        // playNext read it later. Unlike the index variant, this one leaves mPlayPosition
        // untouched.
        this.mPlayInfoBean = playInfoBean;
        this.mUriList = uriList;
        this.mMapHeadData = mapHeadData;
        String playUrl = PlayUtils.getFinalPlayUrl(playInfoBean);
        boolean set = setUp(playUrl, cacheWithPlay, cachePath, playInfoBean.getLectureName(),changeState);
        //增加title
        if (!StringUtil.isEmpty(playInfoBean.getLectureName()))
            mTitleTextView.setText(playInfoBean.getLectureName());
        return set;
    }

    @Override
    protected void cloneParams(WycBaseVideoPlayer from, WycBaseVideoPlayer to) {
        super.cloneParams(from, to);
        // Both players must be this class or the casts fail. The fullscreen copy gets the same
        // list reference.
        WycCommenVideoPlayer sf = (WycCommenVideoPlayer) from;
        WycCommenVideoPlayer st = (WycCommenVideoPlayer) to;
        st.mUriList = sf.mUriList;
    }

    @Override
    public WycBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The fullscreen copy receives the current lecture title and the course list together with
        // isContainChapter.
        WycBaseVideoPlayer wycBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        if (wycBaseVideoPlayer != null) {
            WycCommenVideoPlayer fullPlayer = (WycCommenVideoPlayer) wycBaseVideoPlayer;
            if (mPlayInfoBean != null && !StringUtil.isEmpty(mPlayInfoBean.getLectureName()))
                fullPlayer.mTitleTextView.setText(mPlayInfoBean.getLectureName());
            fullPlayer.setCourseList(mUriList, isContainChapter);
        }
        return wycBaseVideoPlayer;
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, WycVideoPlayer gsyVideoPlayer) {
        // Restores the title on the normal player when it returns from fullscreen, before the base
        // class rebuilds the view.
        if (gsyVideoPlayer != null) {
            //增加title
            if (mPlayInfoBean != null && !StringUtil.isEmpty(mPlayInfoBean.getLectureName()))
                mTitleTextView.setText(mPlayInfoBean.getLectureName());
        }
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
    }

    @Override
    public void onCompletion() {
        //播放完一章后，跳到其他章节时，这里会走这里，不需要走回连列表
        if (mPlayPosition < mUriList.size())
            return;
        super.onCompletion();
    }

    @Override
    public void onAutoCompletion() {
        // An m3u8 stream that ends too soon is restarted from where it stopped. For example, with
        // duration 600000 and mPlayRate 90 the cutoff is 540000, so an end reported at 300000
        // while seekBarProgress is below 100 releases the player and requeues 300000.
        if (mOriginUrl.contains("m3u8")) {
            int currentPositionWhenPlaying = getCurrentPositionWhenPlaying();
            int duration = getDuration();
            if (seekBarProgress < 100 && (currentPositionWhenPlaying < duration * mPlayRate / 100)) {
                long currentPosition = getCurrentPositionWhenPlaying();
                getGSYVideoManager().releaseMediaPlayer();
                setSeekOnStart(currentPosition);
                // CURRENT_STATE_ERROR is set with the resume position already queued by
                // setSeekOnStart.
                setStateAndUi(CURRENT_STATE_ERROR);
                return;
            }
        }
        // The base completion handling runs only when there is no next lecture.
        if (playNext())
            return;
        super.onAutoCompletion();
    }

    @Override
    protected void prepareVideo() {
        super.prepareVideo();
        //播放完一章后，跳到其他章节时，这里会走这里，不需要显示加载进度框
        if (mHadPlay && mPlayPosition < mUriList.size()) {
            setViewShowState(mLoadingProgressBar, VISIBLE);
            if (mLoadingProgressBar instanceof ENDownloadView)
                ((ENDownloadView) mLoadingProgressBar).start();
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        //播放完一章后，跳到其他章节时，这里会走这里
        if (mHadPlay && mPlayPosition < mUriList.size()) {
            // Thumbnail, controls and start button are hidden so that only the loading indicator
            // shows while the next lecture loads.
            setViewShowState(mThumbImageViewLayout, GONE);
            setViewShowState(mTopContainer, INVISIBLE);
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, GONE);
            setViewShowState(mLoadingProgressBar, VISIBLE);
            setViewShowState(mBottomProgressBar, INVISIBLE);
            setViewShowState(mLockScreen, GONE);
            if (mLoadingProgressBar instanceof ENDownloadView)
                ((ENDownloadView) mLoadingProgressBar).start();
        }
    }

    public boolean playNext() {
        // Returns false when there is no following lecture. The switch itself is handed to the
        // listener with code PLAY_NEXT.
        LectureBean lectureBean = com.allenex.lib.wycplayer_module.player.utils.PlayUtils.isHaveNext(mUriList, mPlayInfoBean);
        if (lectureBean == null)
            return false;
        // The current video is paused before the listener receives the next lecture with code
        // PLAY_NEXT.
        onVideoPause();
        if (recyclerClickTypeListener != null)
            recyclerClickTypeListener.clickPosition(PlayerButonType.PLAY_NEXT, lectureBean);
        //增加title
        if (!StringUtil.isEmpty(lectureBean.getLectureName()))
            mTitleTextView.setText(lectureBean.getLectureName());
        // The wifi tip is re-armed for the next lecture.
        setNeedShowWifiTip(true);
        return true;
    }

    @Override
    public void replay() {
        // After the base replay, the listener is told of PLAYER_ERROR with position 0.
        super.replay();
        if (recyclerClickTypeListener != null)
            recyclerClickTypeListener.recyclerItemClick(PlayerButonType.PLAYER_ERROR, 0);
    }

    public void playChoosed(int position, List<MultiItemEntity> data) {
        // position indexes the first chapter's lecture list, the same way the index-based setUp
        // does. The changeState false call avoids the state reset that setUp normally performs.
        this.mPlayPosition = position;
        if (mUriList == null || mUriList.size() < 1)
            mUriList = data;
        //播放url
        LectureBean lectureBean = (LectureBean) ((ChapterBean) mUriList.get(0)).getLectureList().get(mPlayPosition);
        mSaveChangeViewTIme = 0;
        setUp(mUriList, mCache, mPlayPosition, null, mMapHeadData,false);
        //增加title
        if (!StringUtil.isEmpty(lectureBean.getLectureName()))
            mTitleTextView.setText(lectureBean.getLectureName());
        startPlayLogic();
    }

    public void playChoosed(List<MultiItemEntity> data, PlayInfoBean playInfo, PlayerHandOutFragment handOutFragment) {
        if (mUriList == null || mUriList.size() < 1)
            mUriList = data;
        // The saved view time and current position are reset before the new lecture is set up. The
        // handout fragment is stored for later use by the player.
        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;
        mPlayInfoBean = playInfo;
        handoutFragment = handOutFragment;
        setUp(mUriList, mCache, mPlayInfoBean, null, mMapHeadData,false);
        //增加title
        if (!StringUtil.isEmpty(playInfo.getLectureName()))
            mTitleTextView.setText(playInfo.getLectureName());

        // Queued after setUp and before startPlayLogic, so playback starts at the lecture's last
        // listened time; adapterNotify then runs once playback has been started.
        setSeekOnStart(playInfo.getLastListenTime());
        startPlayLogic();
        adapterNotify();
    }
}
