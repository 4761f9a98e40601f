/*
 * Drives the student app through its UI for the Robolectric tests. It logs in, taps bottom-bar
 * tabs and any view by its visible text, and picks drop-down menu entries. It also waits on
 * toasts, started intents, exam papers and the lecture player. Every text lookup goes through one
 * recursive walk, collect, which gathers shown, non-empty texts of non-editable TextViews in
 * layout order and, when asked, the views whose text matches exactly. Every wait is an
 * AppDriver.waitFor call whose label includes what was seen, so a timeout reports the current
 * texts or latest toast. The follow helpers expect the previous tap to have led to the matching
 * screen; their casts throw otherwise.
 */
package com.allenex.lib.list_module;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allenex.host.AppDriver;
import com.allenex.lib.exam_module.ExamActivity;
import com.allenex.lib.login_module.LoginActivity;
import com.allenex.lib.wycplayer_module.LectureTest;
import com.allenex.lib.wycplayer_module.player.PlayerActivity;
import com.allenex.mobile.universities.main.MainActivity;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * What the student tests share: logging in to the student main, finding and tapping what a screen
 * shows, following the app to the exam screen and the player, and reading the intent of the next
 * screen the app starts.
 */
public final class StudentScreens {

    private StudentScreens() {
    }

    /**
     * Logs the student in on the student login screen and opens the student main it goes to.
     */
    public static MainActivity loginToMain(AppDriver driver, String account, String password) {
        // The extra type=1 is what opens the student variant of the login screen;
        // ChangePasswordTest checks the same extra on the login intent the app starts after a
        // password change.
        LoginActivity login = driver.start(LoginActivity.class, new Intent(AppDriver.app(), LoginActivity.class).putExtra("type", 1));
        ((EditText) login.findViewById(com.allenex.lib.login_module.R.id.login_et_first)).setText(account);
        ((EditText) login.findViewById(com.allenex.lib.login_module.R.id.login_et_second)).setText(password);
        login.findViewById(com.allenex.lib.login_module.R.id.login_btn_submit).performClick();
        // If the submit does not land on MainActivity, this cast throws ClassCastException.
        return (MainActivity) driver.follow();
    }

    /**
     * Taps a tab of the bottom bar and returns its fragment once it shows.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T tab(MainActivity main, int position) {
        ((ViewGroup) main.findViewById(com.allenex.collegeyun.R.id.navigation)).getChildAt(position).performClick();
        // A one-slot array, because the lambda can only capture effectively final locals and still
        // has to hand the fragment it found back out.
        Fragment[] fragment = new Fragment[1];
        // Fragments are looked up by a tag equal to the tab's index as a string, so tab 2 is tag
        // "2". The wait also needs isVisible, since a fragment can be found before it shows.
        AppDriver.waitFor("tab " + position, () -> (fragment[0] = main.getSupportFragmentManager().findFragmentByTag("" + position)) != null
                && fragment[0].isVisible());
        // Unchecked: the cast to T is erased, so a wrong type fails only at the caller's
        // assignment or its own cast.
        return (T) fragment[0];
    }

    /**
     * The texts shown under a view, in layout order.
     */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // With wanted and found null only texts are gathered, since text.equals(null) is always
        // false and found is never touched.
        collect(root, texts, null, null);
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * Waits until the text shows under the view.
     */
    public static void waitForText(View root, String text) {
        // The label builds the text list once, at call time, so a timeout shows the texts as they
        // were when the wait began; the condition re-reads them on every check.
        AppDriver.waitFor("\"" + text + "\" in " + texts(root), () -> texts(root).contains(text));
    }

    /**
     * Waits for the text to show and taps what holds it (the nearest view that takes taps).
     */
    public static void click(View root, String text) {
        waitForText(root, text);
        List<View> found = new ArrayList<>();
        // A second walk that also collects the views whose text equals the wanted one exactly; its
        // text list is thrown away.
        collect(root, new ArrayList<>(), text, found);
        // When several views show the same text, the first one in layout order is taken.
        View view = found.get(0);
        // Climbs to the nearest ancestor with a click listener, so a tap on a row's label reaches
        // the row or card that handles it. Some ancestor of the matched view must have a listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // The condition is true from the start; the call is there for what waitFor does around a
        // check, not for the condition.
        AppDriver.waitFor("the tap to settle", () -> true);
    }

    public static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    private static void collect(View view, List<String> texts, String wanted, List<View> found) {
        // isShown is false when the view or any ancestor is not visible, so whole hidden subtrees
        // are skipped and callers only see what is on screen.
        if (!view.isShown()) {
            return;
        }
        // EditTexts are left out so typed input never counts as shown text, and empty TextViews
        // add nothing.
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString();
            texts.add(text);
            if (text.equals(wanted)) {
                found.add(view);
            }
        }
        // Children are walked depth first in index order, which gives the layout order that click
        // relies on when it takes the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, wanted, found);
            }
        }
    }

    /**
     * Chooses an entry of a drop-down menu of a record screen (menu 0 or 1).
     */
    public static void chooseMenu(Activity activity, int menu, int position) {
        // Menu 0 taps the first drop-down title and any other value taps the second; the lists
        // read next are expected to be open after this tap.
        activity.findViewById(menu == 0 ? R.id.menu_title : R.id.menu_title2).performClick();
        // The lists sit in the second child of menu_base_drop_down, one ListView per menu at child
        // index 0 and 1; the layout must keep this shape.
        ViewGroup menus = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.menu_base_drop_down)).getChildAt(1);
        ListView list = (ListView) menus.getChildAt(menu);
        // The item click passes a null row view and uses the position as the row id, so the menu's
        // listener must not need the view.
        list.performItemClick(null, position, position);
        AppDriver.waitFor("the choice to settle", () -> true);
    }

    /**
     * The latest toast, after waiting for it to be the given one.
     */
    public static void waitForToast(String text) {
        // Compares against ShadowToast's latest toast text only. An earlier toast with the same
        // text therefore still satisfies the wait, and the label shows the latest text as it was
        // when the wait began.
        AppDriver.waitFor("toast \"" + text + "\" (latest: " + ShadowToast.getTextOfLatestToast() + ")",
                () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The next activity the app starts (waits for it).
     */
    public static Intent started() {
        Intent[] next = new Intent[1];
        // Keeps the first non-null intent AppDriver.nextStarted gives; the one-slot array carries
        // it out of the lambda.
        AppDriver.waitFor("an activity to start", () -> (next[0] = AppDriver.nextStarted()) != null);
        return next[0];
    }

    /**
     * Follows the app to the exam screen it opens; once the paper shows, its title and its number
     * of questions.
     */
    public static List<String> followToPaper(AppDriver driver) {
        ExamActivity exam = (ExamActivity) driver.follow();
        TextView total = exam.findViewById(com.allenex.lib.exam_module.R.id.tv_question_total);
        // The question total is empty until the paper has loaded, so a non-empty text is taken as
        // the sign that the paper shows.
        AppDriver.waitFor("the paper", () -> total.length() > 0);
        // Title first, then count. A chapter practice of five questions gives [its title, "5"], as
        // CourseHomeActivityTest checks.
        return java.util.Arrays.asList(exam.getToolbarTitle().getText().toString(), total.getText().toString());
    }

    /**
     * Follows the app to the player (on wifi) until it plays the lecture; the lecture name it shows.
     */
    public static String followToLecture(AppDriver driver, String lectureId) {
        // The network is set to wifi before the player is reached, so the player starts under that
        // state.
        LectureTest.onNetwork(true);
        PlayerActivity player = (PlayerActivity) driver.follow();
        // Blocks until the player plays the given lecture id, so the name read next belongs to
        // that lecture.
        LectureTest.waitPlaying(player, lectureId);
        return ((TextView) player.findViewById(com.allenex.lib.wycplayer_module.R.id.player_course_name_tv)).getText().toString();
    }
}
