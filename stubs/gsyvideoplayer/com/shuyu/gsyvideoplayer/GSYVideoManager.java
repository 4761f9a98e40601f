// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), written for this project from its
// callers (not the library's code); it holds only the members the project calls.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The one media player of the app (ijk), shared by the video views: the view that prepares a
 * video becomes the listener and gets its events; when a view goes fullscreen the copy takes
 * over and the original is remembered as the last listener.
 */
public class GSYVideoManager {
    /** The id of the fullscreen copy of a video view in the activity's content. */
    public static final int FULLSCREEN_ID = 0x00fa1100;

    private static GSYVideoManager instance;

    private IjkMediaPlayer mediaPlayer;
    private List<VideoOptionModel> optionModelList = new ArrayList<>();
    private GSYMediaPlayerListener listener;
    private GSYMediaPlayerListener lastListener;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList == null ? new ArrayList<VideoOptionModel>() : optionModelList;
    }

    public GSYMediaPlayerListener listener() {
        return listener;
    }

    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    public GSYMediaPlayerListener lastListener() {
        return lastListener;
    }

    public void setLastListener(GSYMediaPlayerListener lastListener) {
        this.lastListener = lastListener;
    }

    /**
     * Drops the current video and starts preparing url with the options set; events go to the
     * listener at the time they happen.
     */
    public void prepare(String url, Map<String, String> header, float speed) {
        // This stub releases the old player and sets up the new one on the calling thread, where
        // GSYVideoPlayer sends the prepare to its own handler thread.
        releaseMediaPlayer();
        IjkMediaPlayer player = new IjkMediaPlayer();
        for (VideoOptionModel option : optionModelList) {
            if (option.getValueType() == VideoOptionModel.VALUE_TYPE_INT) {
                player.setOption(option.getCategory(), option.getName(), option.getValueInt());
            } else {
                player.setOption(option.getCategory(), option.getName(), option.getValueString());
            }
        }
        player.setOnPreparedListener(mp -> {
            if (listener != null) {
                listener.onPrepared();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onAutoCompletion();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) {
                listener.onError(what, extra);
            }
            return true;
        });
        player.setOnSeekCompleteListener(mp -> {
            if (listener != null) {
                listener.onSeekComplete();
            }
        });
        player.setDataSource(url, header);
        player.setSpeed(speed);
        mediaPlayer = player;
        player.prepareAsync();
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(long position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    public long getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    /** soundTouch keeps the pitch when the speed changes (the ijk "soundtouch" option). */
    public void setSpeedPlaying(float speed, boolean soundTouch) {
        if (mediaPlayer != null) {
            // soundTouch is ignored in this stub, where GSYVideoPlayer also sets the ijk player
            // option "soundtouch" to 1 or 0 from it.
            mediaPlayer.setSpeed(speed);
        }
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Back from fullscreen: if the activity shows a fullscreen video, its original view is told to
     * leave fullscreen. Returns whether there was one.
     */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = scanForActivity(context);
        if (activity == null) {
            return false;
        }
        ViewGroup content = activity.findViewById(Window.ID_ANDROID_CONTENT);
        View full = content == null ? null : content.findViewById(FULLSCREEN_ID);
        if (full == null) {
            return false;
        }
        // This stub only tells the last listener, where GSYVideoPlayer also hides the navigation
        // keys again when it finds the fullscreen view.
        if (instance().lastListener() != null) {
            instance().lastListener().onBackFullscreen();
        }
        return true;
    }

    /** Stops whatever plays. */
    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        GSYMediaPlayerListener current = manager.listener();
        manager.releaseMediaPlayer();
        manager.setListener(null);
        if (current != null) {
            current.onCompletion();
        }
    }

    private static Activity scanForActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
