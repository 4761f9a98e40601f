/*
 * An OrientationEventListener, enabled from construction until releaseListener, passes each
 * reading to follow, which maps the angle to portrait, landscape or reverse landscape and requests
 * it from the activity. isLand tracks the last orientation requested. clickLand and clickPort
 * record a choice made with the button or on back, so the sensor doesn't undo it at once. The
 * constructor also registers this helper with the player through setPlayerUtils.
 */
package com.allenex.lib.wycplayer_module.player.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.allenex.lib.wycplayer_module.player.base.WycBaseVideoPlayer;

/**
 * Turns the player screen between portrait and landscape: on the fullscreen button
 * ({@link #resolveByClick()}), on back ({@link #backToProtVideo()}) and, while enabled, as the
 * device turns (following the system's auto-rotate setting when asked to).
 */
public class PlayerUtils {
    private final Activity activity;
    private OrientationEventListener orientationEventListener;
    /** 0 portrait, 1 landscape, 2 reverse landscape. */
    private int isLand;
    /**
     * Set when landscape is chosen by the button, or by back; while it is set, an upright reading
     * does not force portrait unless clickPort is also set.
     */
    private boolean clickLand;
    /**
     * While set, sideways readings are ignored. Only an upright reading with clickLand also set
     * clears it, or the button's next turn to landscape, or backToProtVideo.
     */
    private boolean clickPort;
    private boolean enable = true;
    private boolean rotateWithSystem = true;

    public PlayerUtils(Activity activity, WycBaseVideoPlayer videoPlayer) {
        this.activity = activity;
        videoPlayer.setPlayerUtils(this);
        orientationEventListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                follow(rotation);
            }
        };
        orientationEventListener.enable();
    }

    private void follow(int rotation) {
        // ORIENTATION_UNKNOWN is reported when the device lies close to flat, so no turn is made
        // then.
        if (!enable || rotation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        // When the system auto-rotate setting isn't 1, sensor turns are ignored; a missing setting
        // is read as 1, meaning on.
        if (rotateWithSystem && Settings.System.getInt(activity.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 1) != 1) {
            return;
        }
        // Bands as reached by the branches: 300 to 359 and 0 to 30 upright, 230 to 299 landscape,
        // 31 to 94 reverse landscape, while 95 to 229 changes nothing. Example: 270 requests
        // landscape and 60 reverse landscape.
        if (rotation >= 300 || rotation <= 30) {
            // upright: back to portrait unless the user chose landscape by the button
            if (clickLand) {
                // A landscape chosen with the button is kept while upright; both flags are cleared
                // only when the screen is already portrait or portrait was also chosen.
                if (isLand > 0 && !clickPort) {
                    return;
                }
                clickLand = false;
                clickPort = false;
            }
            if (isLand > 0) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isLand = 0;
            }
        } else if (rotation >= 230 && rotation <= 310) {
            if (clickPort) {
                return;
            }
            if (isLand != 1) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                isLand = 1;
                clickLand = false;
            }
        } else if (rotation > 30 && rotation < 95) {
            if (clickPort) {
                return;
            }
            if (isLand != 2) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                isLand = 2;
                clickLand = false;
            }
        }
    }

    /**
     * The fullscreen button: landscape from portrait, portrait from landscape.
     */
    public void resolveByClick() {
        // Decides from isLand alone, so reverse landscape also goes to portrait.
        if (isLand == 0) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isLand = 1;
            clickLand = true;
            clickPort = false;
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isLand = 0;
            clickPort = true;
        }
    }

    /**
     * Back to portrait if the screen was turned; returns the delay before the view follows.
     */
    public int backToProtVideo() {
        // Leaves clickPort clear, so turning the device sideways later can enter landscape again;
        // the next upright reading clears clickLand, as isLand is already 0.
        if (isLand > 0) {
            clickLand = true;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isLand = 0;
            clickPort = false;
            // Callers wait this long so the view changes after the activity has turned; 0 means no
            // turn was needed.
            return 500;
        }
        return 0;
    }

    /**
     * Stops sensor-driven turns without unregistering the listener; the button and back still turn
     * the screen.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getIsLand() {
        return isLand;
    }

    /**
     * follow and resolveByClick trust this value, not the activity's real orientation, so a caller
     * that turns the screen itself should set it.
     */
    public void setIsLand(int isLand) {
        this.isLand = isLand;
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
        this.rotateWithSystem = rotateWithSystem;
    }

    public void setClickLand(boolean clickLand) {
        this.clickLand = clickLand;
    }

    public void releaseListener() {
        // A repeat call does nothing. The listener is never recreated, so after release setEnable
        // cannot bring the sensor turns back.
        if (orientationEventListener != null) {
            orientationEventListener.disable();
            orientationEventListener = null;
        }
    }
}
