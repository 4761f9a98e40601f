// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), written for this project from its
// callers (not the library's code); it holds only the members the project calls.
package com.shuyu.gsyvideoplayer.listener;

/**
 * The video view the manager's media player reports to (on the main thread).
 */
public interface GSYMediaPlayerListener {
    void onPrepared();

    /** Played to the end. */
    void onAutoCompletion();

    /** Stopped because another view took the player over, or the player was released. */
    void onCompletion();

    void onSeekComplete();

    void onError(int what, int extra);

    /** Leave fullscreen (sent to the view that opened it). */
    void onBackFullscreen();
}
