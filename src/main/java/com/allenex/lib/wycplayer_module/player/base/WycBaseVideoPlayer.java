/*
 * A frame view that plays one video through the single media player of GSYVideoManager, which it
 * takes over by registering itself as the manager's listener. Position, duration, seek, resume and
 * speed calls act on the player only while this view is that listener. Playback moves through
 * integer states: setUp stores the video and resets to normal, prepareVideo tells the previous
 * listener it completed and asks the manager to prepare, and onPrepared starts playback. Going
 * fullscreen builds a new instance of the same concrete class, copies fields into it with
 * cloneParams and hands it the listener role; leaving copies the fields back, restores this view
 * as listener and starts a two-second window in which setUp is refused. Subclasses supply the
 * layout and draw each state in setStateAndUi.
 */
package com.allenex.lib.wycplayer_module.player.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.allenex.lib.wycplayer_module.player.bean.PlayInfoBean;
import com.allenex.lib.wycplayer_module.player.listener.PlayerClickTyepListener;
import com.allenex.lib.wycplayer_module.player.listener.RecyclerClickTypeListener;
import com.allenex.lib.wycplayer_module.player.utils.PlayerUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * The base of the player's video view (after GSYVideoPlayer's base view): the video (URL, title,
 * state), the shared media player of {@link GSYVideoManager} it listens to, and fullscreen, which
 * puts a copy of the view (made by its (Context) constructor) over the activity's content under
 * {@link #getFullId()} and hands the media player to it.
 */
public abstract class WycBaseVideoPlayer extends FrameLayout implements GSYMediaPlayerListener {
    /**
     * The states compared in the checks below and passed to setStateAndUi for the subclass to
     * draw.
     */
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    /** After leaving fullscreen, setUp of the same view is ignored this long (ms). */
    protected static final int CHANGE_DELAY_TIME = 2000;

    protected Context mContext;
    /**
     * Starts at -1, which no state check matches, so pause, resume, seek and live position reads
     * do nothing until setUp sets the normal state.
     */
    protected int mCurrentState = -1;
    protected String mUrl;
    protected String mOriginUrl;
    protected String mTitle;
    protected boolean mCache;
    protected File mCachePath;
    /**
     * Passed to prepare; cloneParams assigns the same map object to a fullscreen copy, so both
     * views share one header map.
     */
    protected Map<String, String> mMapHeadData = new HashMap<>();
    /** Where the video was when it was paused or left (ms). */
    protected long mCurrentPosition;
    /** Where the next prepared video starts (ms), -1 from the start. */
    protected long mSeekOnStart = -1;
    /**
     * In this class these two are only carried to and from the fullscreen copy by cloneParams.
     */
    protected String mNetSate = "NORMAL";
    /**
     * Rate given to every prepare and to setSpeedPlaying; 1 is normal speed.
     */
    protected float mSpeed = 1;
    /**
     * Set in onPrepared and carried to and from the fullscreen copy.
     */
    protected boolean mHadPlay;
    protected int mPlayPosition = -22;
    /**
     * Wall-clock time (ms) when fullscreen was last left; reset to 0 by completion and release,
     * which makes the difference from now far larger than CHANGE_DELAY_TIME and so lifts the setUp
     * guard.
     */
    protected long mSaveChangeViewTIme;
    /**
     * True on a fullscreen copy; cloneParams does not copy it, so each view keeps its own value.
     */
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mAutoFullWithSize;
    protected boolean mRotateViewAuto = true;
    protected boolean mLockLand;
    protected boolean mShowFullAnimation = true;
    protected boolean mActionBar;
    protected boolean mStatusBar;
    protected boolean mReleaseWhenLossAudio = true;
    protected VideoAllCallBack mVideoAllCallBack;
    protected PlayerUtils mPlayerUtils;

    /**
     * startWindowFullscreen calls this constructor by reflection, so every concrete subclass must
     * declare a public (Context) constructor of its own.
     */
    public WycBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    /**
     * Unboxing fullFlag means a null argument throws a NullPointerException. The flag is set
     * before init, so an overriding init already sees it.
     */
    public WycBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public WycBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates the layout into this view; subclasses find their views after calling this.
     */
    protected void init(Context context) {
        // Runs from the superclass constructor, so in a subclass override the subclass's own field
        // initializers have not run yet.
        mContext = context;
        View.inflate(context, getLayoutId(), this);
    }

    public abstract int getLayoutId();

    /** Shows the state (the controls layer does). */
    protected abstract void setStateAndUi(int state);

    // what the screen sets up on any video view (the layers above give them)

    public abstract ImageView getFullscreenButton();

    public abstract ImageView getBackButton();

    public abstract TextView getTitleTextView();

    public abstract void setThumbPlay(boolean thumbPlay);

    public abstract void setIsTouchWiget(boolean isTouchWiget);

    public abstract void setNeedLockFull(boolean needLockFull);

    public abstract void setLockClickListener(LockClickListener lockClickListener);

    public abstract void setEnlargeImageRes(int enlargeImageRes);

    public abstract void setPlayerClickTyepListener(PlayerClickTyepListener playerClickTyepListener);

    public abstract void setRecyclerClickTypeListener(RecyclerClickTypeListener recyclerClickTypeListener);

    public abstract void setShowDownLoad(boolean showDownLoad);

    public abstract PlayInfoBean getPlayInfoBean();

    // ---- the video ------------------------------------------------------------------------

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        // Always redraws the normal state.
        return setUp(url, cacheWithPlay, cachePath, title, true);
    }

    /**
     * Takes the video to play next; changeState false keeps what the view shows until it plays.
     * Returns false (and changes nothing) right after leaving fullscreen.
     */
    protected boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title, boolean changeState) {
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mOriginUrl = url;
        // Refused while this view still owns the player and fullscreen was left less than 2000 ms
        // ago: left at t=10000, a call at t=11500 gives 1500 < 2000 and returns false. The cache
        // fields and mOriginUrl above are already overwritten by then, while mUrl and mTitle are
        // not.
        if (isCurrentMediaListener() && System.currentTimeMillis() - mSaveChangeViewTIme < CHANGE_DELAY_TIME) {
            return false;
        }
        // The state is reset even when changeState is false; only the redraw is skipped.
        mCurrentState = CURRENT_STATE_NORMAL;
        mUrl = url;
        mTitle = title;
        if (changeState) {
            setStateAndUi(CURRENT_STATE_NORMAL);
        }
        return true;
    }

    public void startPlayLogic() {
        prepareVideo();
    }

    /**
     * Takes the media player over (telling the view that had it) and prepares the video.
     */
    protected void prepareVideo() {
        GSYVideoManager manager = getGSYVideoManager();
        // The view that held the player, possibly another one on the screen, gets onCompletion and
        // resets to normal before this view takes over; if this view already held it, it resets
        // itself here too.
        if (manager.listener() != null) {
            manager.listener().onCompletion();
        }
        manager.setListener(this);
        // A null header map is replaced by an empty one.
        manager.prepare(mUrl, mMapHeadData == null ? new HashMap<String, String>() : mMapHeadData, mSpeed);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mOriginUrl, mTitle, this);
        }
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    protected boolean isCurrentMediaListener() {
        return getGSYVideoManager().listener() == this;
    }

    @Override
    public void onPrepared() {
        // Only a view waiting in the preparing state reacts, so a view reset by onCompletion after
        // losing the player ignores a late prepared event.
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        getGSYVideoManager().start();
        // Values of 0 or -1 start from the beginning; after one seek the value becomes 0, so the
        // next prepare starts at the beginning unless setSeekOnStart is called again.
        if (mSeekOnStart > 0) {
            getGSYVideoManager().seekTo(mSeekOnStart);
            mSeekOnStart = 0;
        }
        mHadPlay = true;
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        // Zeroing the time lets the next setUp through at once.
        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onCompletion() {
        // Also reached from another view's prepareVideo when it takes the player, not only when
        // playback ends.
        setStateAndUi(CURRENT_STATE_NORMAL);
        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onError(int what, int extra) {
        // A live position above 0 replaces the saved one; otherwise the saved position stays, so a
        // later resume can use it.
        mCurrentPosition = getCurrentPositionWhenPlaying() > 0 ? getCurrentPositionWhenPlaying() : mCurrentPosition;
        setStateAndUi(CURRENT_STATE_ERROR);
        // The player is released after the error state is drawn; the listener is left pointing at
        // this view.
        getGSYVideoManager().releaseMediaPlayer();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onBackFullscreen() {
        clearFullscreenLayout();
    }

    public void onVideoPause() {
        // Only a playing or buffering video is paused; its position is saved first so
        // onVideoResumeForActivity(true) can return to it.
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            mCurrentPosition = getGSYVideoManager().getCurrentPosition();
            getGSYVideoManager().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    /**
     * Goes on where the video was paused (seek: back to the paused position first).
     */
    public void onVideoResumeForActivity(boolean seek) {
        // A paused view whose player was taken by another view does nothing here.
        if (mCurrentState == CURRENT_STATE_PAUSE && isCurrentMediaListener()) {
            if (seek && mCurrentPosition > 0) {
                getGSYVideoManager().seekTo(mCurrentPosition);
            }
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** Stops the video this view plays. */
    public void release() {
        // Clearing the time lets a following setUp through even right after fullscreen.
        mSaveChangeViewTIme = 0;
        // A view that no longer owns the player leaves another view's playback untouched.
        if (isCurrentMediaListener()) {
            getGSYVideoManager().releaseMediaPlayer();
            getGSYVideoManager().setListener(null);
        }
    }

    public void seekTo(long position) {
        // A position of 0 or below is ignored, as is any call outside the playing and paused
        // states; the accepted position is also kept as the saved position.
        if (position > 0 && isCurrentMediaListener()
                && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
            getGSYVideoManager().seekTo(position);
            mCurrentPosition = position;
        }
    }

    public void setSeekOnStart(long seekOnStart) {
        // Read in the next onPrepared; values of 0 or below mean no seek.
        mSeekOnStart = seekOnStart;
    }

    /** The position (ms) while the video plays or is paused, else where it was left. */
    public int getCurrentPositionWhenPlaying() {
        // Example: paused and still owning the player, with the manager reporting 0 and 42000
        // saved, the live read gives 0 and the saved 42000 is returned.
        int position = 0;
        if ((mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) && isCurrentMediaListener()) {
            position = (int) getGSYVideoManager().getCurrentPosition();
        }
        if (position == 0 && mCurrentPosition > 0) {
            return (int) mCurrentPosition;
        }
        return position;
    }

    public int getDuration() {
        // 0 when another view owns the player.
        return isCurrentMediaListener() ? (int) getGSYVideoManager().getDuration() : 0;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /** Plays at speed from now on (1 normal); soundTouch keeps the pitch. */
    public void setSpeedPlaying(float speed, boolean soundTouch) {
        // Stored even when another view owns the player, so the next prepare of this view uses it.
        mSpeed = speed;
        if (isCurrentMediaListener()) {
            getGSYVideoManager().setSpeedPlaying(speed, soundTouch);
        }
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setPlayerUtils(PlayerUtils playerUtils) {
        mPlayerUtils = playerUtils;
    }

    // ---- fullscreen -----------------------------------------------------------------------

    protected int getFullId() {
        return GSYVideoManager.FULLSCREEN_ID;
    }

    protected Activity getActivity() {
        Context context = getContext();
        // Walks down ContextWrapper layers, such as a themed wrapper, until an Activity is found;
        // an application context ends the loop and gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    protected ViewGroup getViewGroup() {
        Activity activity = getActivity();
        // The activity's content frame, where the fullscreen copy is added.
        return activity == null ? null : (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
    }

    /** The fullscreen copy shown over the activity, or null. */
    public WycVideoPlayer getFullWindowPlayer() {
        ViewGroup vp = getViewGroup();
        View full = vp == null ? null : vp.findViewById(getFullId());
        // A view of another type under the fullscreen id counts as no copy.
        return full instanceof WycVideoPlayer ? (WycVideoPlayer) full : null;
    }

    /**
     * Shows the video over the whole activity (hiding the action and status bars as asked) in a
     * copy of this view, which takes the media player; the callback's onEnterFullscreen gets the
     * copy as objects[1].
     */
    public WycBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // Stored before the activity check so that leaving fullscreen restores the same bars.
        mActionBar = actionBar;
        mStatusBar = statusBar;
        Activity activity = getActivity();
        ViewGroup vp = getViewGroup();
        if (activity == null || vp == null) {
            return null;
        }
        hideBars(activity, actionBar, statusBar);
        // A leftover copy is removed together with its black frame (its parent), so only one view
        // with the fullscreen id stays in the content frame.
        View old = vp.findViewById(getFullId());
        if (old != null) {
            vp.removeView((View) old.getParent());
        }
        try {
            // getConstructor finds only a public constructor declared on the concrete class; when
            // missing, the IllegalStateException below is thrown with the bars already hidden.
            Constructor<? extends WycBaseVideoPlayer> constructor = getClass().getConstructor(Context.class);
            // The copy is built with this view's own context, while the frame below uses the
            // context argument.
            WycBaseVideoPlayer full = constructor.newInstance(mContext);
            full.setId(getFullId());
            full.mIfCurrentIsFullscreen = true;
            FrameLayout frame = new FrameLayout(context);
            // Opaque black behind the video where it does not fill the screen.
            frame.setBackgroundColor(0xFF000000);
            frame.addView(full, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            vp.addView(frame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The copy receives state, position, callbacks and settings before it is set up.
            cloneParams(this, full);
            // the copy shows its fullscreen controls (the normal state lays them out), then the state
            full.setUp(mOriginUrl, mCache, mCachePath, mTitle);
            // This view is remembered as the last listener while the copy receives the player's
            // events; resolveNormalVideoShow reverses both steps.
            getGSYVideoManager().setLastListener(this);
            getGSYVideoManager().setListener(full);
            full.setStateAndUi(mCurrentState);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, full);
            }
            return full;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make the fullscreen view of " + getClass().getName(), e);
        }
    }

    private static void hideBars(Activity activity, boolean actionBar, boolean statusBar) {
        if (actionBar && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                bar.hide();
            }
        }
        if (statusBar) {
            // Hides the status bar by making the whole window fullscreen.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private static void showBars(Activity activity, boolean actionBar, boolean statusBar) {
        if (actionBar && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                bar.show();
            }
        }
        if (statusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * What a copy takes over from the view it copies (and gives back when fullscreen ends).
     */
    protected void cloneParams(WycBaseVideoPlayer from, WycBaseVideoPlayer to) {
        // Fields not listed, such as mIfCurrentIsFullscreen, mAutoFullWithSize and
        // mSaveChangeViewTIme, stay as each view has them; a new field that must survive
        // fullscreen has to be added here, since the same method copies in both directions.
        to.mHadPlay = from.mHadPlay;
        to.mUrl = from.mUrl;
        to.mOriginUrl = from.mOriginUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mCachePath = from.mCachePath;
        to.mMapHeadData = from.mMapHeadData;
        to.mCurrentState = from.mCurrentState;
        to.mCurrentPosition = from.mCurrentPosition;
        to.mSeekOnStart = from.mSeekOnStart;
        to.mSpeed = from.mSpeed;
        to.mNetSate = from.mNetSate;
        to.mPlayPosition = from.mPlayPosition;
        to.mRotateViewAuto = from.mRotateViewAuto;
        to.mLockLand = from.mLockLand;
        to.mShowFullAnimation = from.mShowFullAnimation;
        to.mActionBar = from.mActionBar;
        to.mStatusBar = from.mStatusBar;
        to.mReleaseWhenLossAudio = from.mReleaseWhenLossAudio;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mPlayerUtils = from.mPlayerUtils;
    }

    /** Leaves fullscreen: removes the copy and takes the video back. */
    protected void clearFullscreenLayout() {
        // Cleared before the copy is removed, and again at the end of resolveNormalVideoShow.
        mIfCurrentIsFullscreen = false;
        ViewGroup vp = getViewGroup();
        View full = vp == null ? null : vp.findViewById(getFullId());
        Activity activity = getActivity();
        if (activity != null) {
            showBars(activity, mActionBar, mStatusBar);
        }
        // A view of another type under the fullscreen id is still removed, but nothing is copied
        // back from it.
        resolveNormalVideoShow(full, vp, full instanceof WycVideoPlayer ? (WycVideoPlayer) full : null);
    }

    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, WycVideoPlayer gsyVideoPlayer) {
        // Removes the copy's black frame, which takes the copy with it.
        if (oldF != null && oldF.getParent() != null && vp != null) {
            vp.removeView((View) oldF.getParent());
        }
        if (gsyVideoPlayer != null) {
            // The copy's progress timer is cancelled before its state, position and callbacks are
            // copied back into this view.
            gsyVideoPlayer.cancelProgressTimer();
            cloneParams(gsyVideoPlayer, this);
        }
        // This view gets the player's events again and the remembered last listener is dropped.
        getGSYVideoManager().setListener(this);
        getGSYVideoManager().setLastListener(null);
        setStateAndUi(mCurrentState);
        // Starts the window in which setUp of this view is refused.
        mSaveChangeViewTIme = System.currentTimeMillis();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this);
        }
        mIfCurrentIsFullscreen = false;
    }

    /**
     * Follows a turn of the screen while the video plays: fullscreen in landscape, back in
     * portrait.
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, PlayerUtils playerUtils,
                                       boolean actionBar, boolean statusBar) {
        // Landscape opens fullscreen only when no copy is shown, so repeated landscape changes do
        // not stack copies.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (getFullWindowPlayer() == null) {
                startWindowFullscreen(activity, actionBar, statusBar);
            }
        } else {
            // In portrait, GSYVideoManager is asked to leave window fullscreen for the activity
            // only when a copy exists.
            if (getFullWindowPlayer() != null) {
                GSYVideoManager.backFromWindowFull(activity);
            }
            if (playerUtils != null) {
                // playerUtils is enabled in portrait whether or not a copy was shown.
                playerUtils.setEnable(true);
            }
        }
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public boolean isRotateViewAuto() {
        return mRotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setFullHideActionBar(boolean actionBar) {
        mActionBar = actionBar;
    }

    public void setFullHideStatusBar(boolean statusBar) {
        mStatusBar = statusBar;
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        mReleaseWhenLossAudio = releaseWhenLossAudio;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }
}
