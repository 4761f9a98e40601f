/*
 * Binds the layout's controls in init and routes their taps: the start button goes through
 * clickStartIcon by state, the thumb and the video surface start thumb playback or toggle the
 * bars, and the lock goes to lockTouchLogic. Every state change passes through setStateAndUi,
 * which starts or cancels the progress timer, updates the bars and times, then hands drawing to
 * the changeUiTo hooks that subclasses supply. While playing, a Runnable reposted every 300 ms
 * copies the position into both progress bars unless the user is dragging. A drag stops the timer
 * and seeks on release. cloneParams carries these settings to the player that takes over.
 */
package com.allenex.lib.wycplayer_module.player.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.wycplayer_module.R;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;

/**
 * The controls layer of the player's video view (after GSYVideoPlayer): start/pause, the top and
 * bottom bars, the seek bar with the position and length, the lock of fullscreen, the thumb
 * shown before playing, and the timer that moves the progress while the video plays.
 */
public abstract class WycVideoPlayer extends WycBaseVideoPlayer implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Delay between progress refreshes; the timer task reposts itself with it for as long as the
     * state stays playing.
     */
    private static final long PROGRESS_INTERVAL_MS = 300;

    protected View mStartButton;
    protected ViewGroup mSurfaceContainer;
    protected SeekBar mProgressBar;
    protected ImageView mFullscreenButton;
    protected ImageView mBackButton;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected TextView mTitleTextView;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected View mLoadingProgressBar;
    protected ViewGroup mThumbImageViewLayout;
    protected View mThumbImageView;
    protected ProgressBar mBottomProgressBar;
    protected ImageView mLockScreen;
    /**
     * Flipped only by lockTouchLogic. While it is set in fullscreen with mNeedLockFull, a tap
     * toggles only the lock icon, and hideAllWidget leaves the lock's visibility as it is.
     */
    protected boolean mLockCurScreen;
    /**
     * showAllWidget shows the lock icon only when this and mIfCurrentIsFullscreen both hold.
     */
    protected boolean mNeedLockFull;
    /**
     * When set, a tap on the thumb in the normal or error state starts playback instead of
     * toggling the controls.
     */
    protected boolean mThumbPlay;
    protected boolean mIsTouchWiget;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; setProgress then leaves the seek
     * bar alone so a refresh doesn't pull the thumb from under the finger, though the bottom line
     * still moves.
     */
    protected boolean mTouchingProgressBar;
    /** The seek bar's position (0 to 100). */
    protected int seekBarProgress;
    /**
     * A playlist that ends before this share (%) of its length stopped early (and is resumed
     * rather than counted as finished).
     */
    protected int mPlayRate;
    protected LockClickListener mLockClickListener;
    /**
     * The queued refresh task, or null when no timer runs; it is kept so cancelProgressTimer can
     * remove exactly this callback from the view's queue.
     */
    private Runnable progressTask;

    public WycVideoPlayer(Context context) {
        super(context);
    }

    public WycVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public WycVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mPlayRate = 90;
        mStartButton = findViewById(R.id.start);
        mSurfaceContainer = findViewById(R.id.surface_container);
        mProgressBar = findViewById(R.id.progress);
        mFullscreenButton = findViewById(R.id.fullscreen);
        mBackButton = findViewById(R.id.back);
        mCurrentTimeTextView = findViewById(R.id.current);
        mTotalTimeTextView = findViewById(R.id.total);
        mTitleTextView = findViewById(R.id.title);
        mTopContainer = findViewById(R.id.layout_top);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mLoadingProgressBar = findViewById(R.id.loading);
        mThumbImageViewLayout = findViewById(R.id.thumb);
        mBottomProgressBar = findViewById(R.id.bottom_progressbar);
        mLockScreen = findViewById(R.id.lock_screen);
        mStartButton.setOnClickListener(this);
        mSurfaceContainer.setOnClickListener(this);
        mThumbImageViewLayout.setOnClickListener(this);
        mProgressBar.setOnSeekBarChangeListener(this);
        // The lock starts hidden; only showAllWidget reveals it, and only in fullscreen with
        // mNeedLockFull.
        mLockScreen.setVisibility(GONE);
        mLockScreen.setOnClickListener(v -> {
            // Locking is refused once playback has ended or failed, so the controls needed to
            // replay stay reachable in those states.
            if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE || mCurrentState == CURRENT_STATE_ERROR) {
                return;
            }
            lockTouchLogic();
            if (mLockClickListener != null) {
                // The listener gets the value after the toggle: true means the screen is now
                // locked.
                mLockClickListener.onClick(v, mLockCurScreen);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mThumbImageViewLayout) {
            // Thumb playback applies only before playing or after an error; in any other state, or
            // with mThumbPlay off, the thumb acts like the surface and toggles the controls.
            if (mThumbPlay && (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickStartThumb(mOriginUrl, mTitle, this);
                }
                clickStartIcon();
            } else {
                onClickUiToggle();
            }
        } else if (v == mSurfaceContainer) {
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickBlankFullscreen(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickBlank(mOriginUrl, mTitle, this);
                }
            }
            onClickUiToggle();
        }
    }

    /** The start button: play, pause, go on, or play again after the end or an error. */
    protected void clickStartIcon() {
        if (StringUtil.isEmpty(mUrl)) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_NORMAL) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartIcon(mOriginUrl, mTitle, this);
            }
            startPlayLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickStopFullscreen(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickResumeFullscreen(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
                }
            }
            onVideoResumeForActivity(false);
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE || mCurrentState == CURRENT_STATE_ERROR) {
            if (mCurrentState == CURRENT_STATE_ERROR && mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartError(mOriginUrl, mTitle, this);
            }
            replay();
        }
    }

    /**
     * Play again after the end or an error: shows the video as loading; the screen decides what
     * to load.
     */
    protected void replay() {
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    /** A tap on the video: shows or hides the controls (only the lock while locked). */
    protected void onClickUiToggle() {
        // In locked fullscreen a tap only shows or hides the lock icon, so the bars cannot come
        // back until the screen is unlocked.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, mLockScreen.getVisibility() == VISIBLE ? GONE : VISIBLE);
            return;
        }
        // Bars toggle only while playing or paused; the bottom bar's visibility stands for the
        // whole group, so a tap in any other state does nothing here.
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
            if (mBottomContainer.getVisibility() == VISIBLE) {
                hideAllWidget();
            } else {
                showAllWidget();
            }
        }
    }

    /**
     * The thin bottom line stands in for the bottom bar while the bars are hidden, so it is hidden
     * whenever they are shown.
     */
    protected void showAllWidget() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, mIfCurrentIsFullscreen && mNeedLockFull ? VISIBLE : GONE);
    }

    /** Hides the bars and buttons, leaving the thin progress line. */
    public void hideAllWidget() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
        // While locked, the lock icon keeps its visibility so the user can still reach it to
        // unlock.
        if (!mLockCurScreen) {
            setViewShowState(mLockScreen, GONE);
        }
    }

    /**
     * Null views are skipped, so layouts lacking an optional view such as the top bar or bottom
     * line still work.
     */
    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** Locks or unlocks the controls of fullscreen. */
    protected void lockTouchLogic() {
        // Unlocking does not show the bars again; the next tap on the video does that.
        mLockCurScreen = !mLockCurScreen;
        if (mLockCurScreen) {
            hideAllWidget();
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        // Only when leaving playing for a state other than pause, and only if this view is the
        // manager's current listener, so another player's position is never stored here.
        if (mCurrentState == CURRENT_STATE_PLAYING && state != CURRENT_STATE_PLAYING && state != CURRENT_STATE_PAUSE
                && isCurrentMediaListener()) {
            // leaving the video (e.g. loading another): remember where it was
            mCurrentPosition = getGSYVideoManager().getCurrentPosition();
        }
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
                cancelProgressTimer();
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                // Preparing clears the bar and the current time, so a replay or new video starts
                // its display from zero.
                resetProgressAndTime();
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                startProgressTimer();
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PAUSE:
                cancelProgressTimer();
                // One last refresh so the paused bar and times match the exact stop point, since a
                // tick may lag by up to 300 ms.
                setProgressAndTime();
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_ERROR:
                cancelProgressTimer();
                changeUiToError();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                cancelProgressTimer();
                // Fills the bar at the end, because the last tick may have shown less than 100.
                setProgress(100);
                changeUiToCompleteShow();
                break;
            default:
                break;
        }
    }

    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToError();

    protected abstract void changeUiToCompleteShow();

    // ---- progress -------------------------------------------------------------------------

    protected void startProgressTimer() {
        // Cancelling first keeps a single task chain queued; starting twice would otherwise
        // refresh twice as often.
        cancelProgressTimer();
        progressTask = new Runnable() {
            @Override
            public void run() {
                // The task stops reposting once another view owns the media or playback has left
                // the playing state; state changes also cancel it, and this guards a tick that was
                // already queued.
                if (!isCurrentMediaListener() || mCurrentState != CURRENT_STATE_PLAYING) {
                    return;
                }
                setProgressAndTime();
                postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        };
        postDelayed(progressTask, PROGRESS_INTERVAL_MS);
    }

    public void cancelProgressTimer() {
        if (progressTask != null) {
            removeCallbacks(progressTask);
            progressTask = null;
        }
    }

    protected void setProgressAndTime() {
        // Example: 45000 ms into a 180000 ms video gives 45000 * 100 / 180000 = 25. The long
        // multiply keeps position * 100 from overflowing int past about 5.9 hours, and a duration
        // of zero or less shows 0.
        int position = getCurrentPositionWhenPlaying();
        int duration = getDuration();
        setProgress(duration > 0 ? (int) (position * 100L / duration) : 0);
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(StringUtil.changTimeToStr(position));
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(StringUtil.changTimeToStr(duration));
        }
    }

    /**
     * seekBarProgress always takes the value; the seek bar skips it while dragged, while the
     * bottom line always takes it.
     */
    private void setProgress(int progress) {
        seekBarProgress = progress;
        if (!mTouchingProgressBar && mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(progress);
        }
    }

    /**
     * Unlike setProgress, this also moves the seek bar during a drag, and it leaves the total-time
     * text as it was.
     */
    protected void resetProgressAndTime() {
        seekBarProgress = 0;
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(0);
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(StringUtil.changTimeToStr(0));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the label, previewing the target time: progress 25 of a 180000 ms
        // video shows 45000 ms. The long cast keeps progress times duration from overflowing int.
        if (fromUser && mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(StringUtil.changTimeToStr((long) progress * getDuration() / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
        // The timer stops so its ticks don't overwrite the previewed time during the drag.
        cancelProgressTimer();
    }

    /** Dragging the seek bar ends: the video goes to that place. */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        if (mVideoAllCallBack != null) {
            if (mIfCurrentIsFullscreen) {
                mVideoAllCallBack.onClickSeekbarFullscreen(mOriginUrl, mTitle, this);
            } else {
                mVideoAllCallBack.onClickSeekbar(mOriginUrl, mTitle, this);
            }
        }
        // Seeks only while playing or paused; in other states releasing the bar just clears the
        // dragging flag and the bar stays where the user left it.
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
            seekTo((long) seekBar.getProgress() * getDuration() / 100);
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                // The timer restarts only while playing; a paused display stays frozen at the new
                // point.
                startProgressTimer();
            }
        }
    }

    // ---- settings and views ---------------------------------------------------------------

    @Override
    protected void cloneParams(WycBaseVideoPlayer from, WycBaseVideoPlayer to) {
        // Both ends are cast to WycVideoPlayer, so both must be one or a ClassCastException
        // follows. mLockCurScreen and view visibility are not copied, and the title text is copied
        // only when both players have a title view.
        super.cloneParams(from, to);
        WycVideoPlayer sf = (WycVideoPlayer) from;
        WycVideoPlayer st = (WycVideoPlayer) to;
        st.mNeedLockFull = sf.mNeedLockFull;
        st.mThumbPlay = sf.mThumbPlay;
        st.mIsTouchWiget = sf.mIsTouchWiget;
        st.mLockClickListener = sf.mLockClickListener;
        st.mPlayRate = sf.mPlayRate;
        if (st.mTitleTextView != null && sf.mTitleTextView != null) {
            st.mTitleTextView.setText(sf.mTitleTextView.getText());
        }
    }

    @Override
    public void setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
    }

    @Override
    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    @Override
    public void setThumbPlay(boolean thumbPlay) {
        mThumbPlay = thumbPlay;
    }

    /** Swipes on the video (seek, volume, light); off in this app. */
    @Override
    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    /** The view shown before and instead of the video (error and mobile-data notices). */
    public void setThumbImageView(View view) {
        // Ignored when the layout has no thumb container; otherwise any earlier thumb is removed,
        // so exactly one child fills the container.
        if (mThumbImageViewLayout != null) {
            mThumbImageView = view;
            mThumbImageViewLayout.removeAllViews();
            mThumbImageViewLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setEnlargeImageRes(int enlargeImageRes) {
        // Changed only outside fullscreen, so a fullscreen player's button keeps its own image.
        if (mFullscreenButton != null && !mIfCurrentIsFullscreen) {
            mFullscreenButton.setImageResource(enlargeImageRes);
        }
    }

    @Override
    public ImageView getBackButton() {
        return mBackButton;
    }

    @Override
    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    @Override
    public TextView getTitleTextView() {
        return mTitleTextView;
    }
}
