// Stand-in for ijkplayer (tv.danmaku.ijk.media.player), written for this project from its callers
// (not the library's code); it holds only the members the project calls.
package tv.danmaku.ijk.media.player;

/**
 * A media player and what it tells its owner.
 */
public interface IMediaPlayer {
    /** The media could not be read (a file or server unreachable). */
    int MEDIA_ERROR_IO = -1004;
    /** The media is not what it claims (bad playlist, key or data). */
    int MEDIA_ERROR_MALFORMED = -1007;
    /** A protocol the media needs is not allowed by the options. */
    int MEDIA_ERROR_UNSUPPORTED = -1010;

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    /**
     * Declares no checked exception here, unlike ijkplayer, whose setDataSource is declared to
     * throw IOException among others.
     */
    void setDataSource(String path);

    void prepareAsync();

    void start();

    void pause();

    void release();

    void seekTo(long msec);

    long getCurrentPosition();

    long getDuration();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);
}
