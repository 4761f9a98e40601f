/*
 * Shared helpers for the player tests. signIn writes a session into BaseSp for an account taken
 * from the test server's store, and onNetwork sets the active network that the app sees through
 * Robolectric's ConnectivityManager shadow. The open methods route to PlayerActivity and return
 * the activity the driver follows to. Time moves only when a test runs the main looper: play and
 * frames idle it for a set span. A test signs in and sets a network, opens a course, calls
 * waitPlaying, and then advances the looper.
 */
package com.allenex.lib.wycplayer_module;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.allenex.host.AppDriver;
import com.allenex.host.AppTest;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.wycplayer_module.player.PlayerActivity;
import com.allenex.lib.wycplayer_module.player.base.WycBaseVideoPlayer;
import com.allenex.lib.wycplayer_module.player.view.WycPlayer;

import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import stub.server.Accounts;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that watch and download lectures: a signed-in user on a network of a kind,
 * the player opened the way the course screens open it, and the video played for some time (the
 * main looper's clock moves the stand-in renderer).
 */
public abstract class LectureTest extends AppTest {

    /** The session the login screen would have stored for this account. */
    protected void signIn(String loginName) {
        JSONObject account;
        String token;
        // The store is shared with the server, so the lookup and the token creation run under its
        // lock. The account and token are copied into locals so they can be used after the lock is
        // released.
        synchronized (server.store()) {
            Accounts accounts = Accounts.of(server.store());
            account = accounts.findStudentByAccount(loginName);
            // Students are searched first, so a login name found among the students never reaches
            // the teacher list.
            if (account == null) {
                account = accounts.findTeacherByAccount(loginName);
            }
            token = accounts.newToken(account);
        }
        BaseSp sp = BaseSp.getInstance();
        sp.setUserId(account.getString("userId"));
        sp.setToken(token);
        sp.setLoginName(account.getString("name"));
        // The teacher flag comes from the id alone: a userId beginning with "2" counts as a
        // teacher, and any other id as a student.
        sp.setIsTeacherIn(account.getString("userId").startsWith("2"));
    }

    /** The device's data goes over wifi (true) or mobile data (false). */
    public static void onNetwork(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Builds a connected NetworkInfo of the chosen type, with subtype 0 and marked available,
        // and makes it the active network.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** Opens the player on an old-type course (by cwCourseId), as the course catalogue does. */
    protected PlayerActivity openOldCourse(String cwCourseId, String lectureId) {
        // The first two arguments are fixed, so every old-type course opens under the id "301" and
        // the same name; only cwCourseId and lectureId vary. driver.follow returns the activity
        // that the router started.
        RouterUtils.goPlayerActivity("301", "高等数学", cwCourseId, lectureId);
        return (PlayerActivity) driver.follow();
    }

    /** Opens the player on a class-plan course (by ccPlanId), as the task tab does. */
    protected PlayerActivity openPlanCourse(String ccPlanId, String planName, String lectureId) {
        // The trailing true selects the class-plan overload of goPlayerActivity rather than the
        // four-string form used for old courses.
        RouterUtils.goPlayerActivity(ccPlanId, planName, lectureId, true);
        return (PlayerActivity) driver.follow();
    }

    /** Waits until the player plays lectureId. */
    public static WycPlayer waitPlaying(PlayerActivity activity, String lectureId) {
        // The player is fetched again on each poll and on return because the activity can swap it,
        // as it does for fullscreen. The null check keeps a player that is already playing but has
        // no play info yet from throwing.
        AppDriver.waitFor("lecture " + lectureId + " to play", () -> {
            WycPlayer player = activity.getWycVideoPlayer();
            return player.getCurrentState() == WycBaseVideoPlayer.CURRENT_STATE_PLAYING
                    && player.getPlayInfoBean() != null && lectureId.equals(player.getPlayInfoBean().getLectureID());
        });
        return activity.getWycVideoPlayer();
    }

    /** Lets the clock of the main looper run on (the video plays meanwhile). */
    protected static void play(int seconds) {
        // Idling the main looper for this many seconds is what advances playback. For example,
        // play(5) right after playback starts leaves the position at about 5000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets a frame or so pass (layout of changed lists), without moving the video on much. */
    protected static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The row of a list that shows text. */
    protected static View row(RecyclerView list, String text) {
        // A short frame runs first so that rows added by a recent change are laid out before the
        // scan. Only attached children are searched, so a row scrolled out of the list is not
        // found and the method throws.
        frames();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps the row of a list that shows text. */
    protected static void clickRow(RecyclerView list, String text) {
        row(list, text).performClick();
    }

    /**
     * A depth-first search for any TextView whose trimmed text equals text exactly. A row matches
     * if any of its descendants does.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
