// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), written for this project from its
// callers (not the library's code); it holds only the members the project calls.
package com.shuyu.gsyvideoplayer.utils;

/**
 * How videos are scaled into their view (shared by all players).
 */
public class GSYVideoType {
    /** 0 as the video is, -4 filling the view. */
    private static int sShowType;

    private GSYVideoType() {
    }

    public static void setShowType(int type) {
        // Nothing in this stub reads the stored type, so it changes no video's scaling here,
        // unlike GSYVideoPlayer, whose render view sizes itself by it.
        sShowType = type;
    }
}
