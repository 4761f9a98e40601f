// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), written for this project from its
// callers (not the library's code); it holds only the members the project calls.
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

/**
 * Told when the lock button of a fullscreen video is tapped, with the new lock state.
 */
public interface LockClickListener {
    void onClick(View view, boolean lock);
}
