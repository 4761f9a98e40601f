/*
 * A base class for the teacher task tests, which run the task screens as separate Robolectric
 * activity controllers. Before each test the teacher's user id is set. The helpers set BaseSp the
 * way tapping a goods card or a class-plan card would, and then route to the task list. Each
 * intent the app starts is checked against the expected activity, built and set up, and its
 * controller is remembered; after each test every controller still alive is torn down and the
 * shared question choice is cleared. Other helpers find views by text, wait for dialogs, and read
 * tasks and papers from the stub server's store under its lock.
 */
package com.allenex.mobile.universities.teacher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allenex.host.AppDriver;
import com.allenex.host.AppTest;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.list_module.StudentScreens;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The teacher's task screens as the teacher sees them: wanglaoshi (20001) is logged in and has
 * tapped a course card, which stores the class in BaseSp, then the menu entry "作业"; screens are
 * followed from the intents the app sends. The shared choice of questions is dropped after each
 * test, as leaving the task lists drops it in the app.
 */
public abstract class TeacherTaskScreens extends AppTest {

    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void loginAsTeacher() {
        // 20001 is the seeded teacher's id; it is set directly instead of going through the login
        // screen.
        BaseSp.getInstance().setUserId("20001");
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            // Screens already destroyed, for example through back(), are skipped so they are not
            // destroyed twice.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        // The question choice is held by a singleton, so without this call a test would start with
        // the previous test's choices.
        FilterQuestionUtils.getInstance().destroryChoosedQuestionUtils();
    }

    /**
     * A tap on the goods card 高等数学 (class 601) stores it.
     */
    protected static void goodsCard() {
        BaseSp sp = BaseSp.getInstance();
        sp.setGoodsId("301");
        sp.setGoodsName("高等数学");
        sp.setClassGoodsId("601");
        sp.setTeacherCcPlanId(null);
        sp.setTeacherClassCcId(null);
    }

    /**
     * The goods card, then its menu entry 作业.
     */
    protected static void openGoodsHomework() {
        goodsCard();
        // Routes to the goods task list with the goods id just stored ("301").
        RouterUtils.goConfigTaskActivity(BaseSp.getInstance().getGoodsId());
    }

    /**
     * The class-plan card 大学英语（一）1班 (plan 401, class 701), then 作业.
     */
    protected static void openPlanHomework() {
        // The mirror of goodsCard: goods ids are nulled and the plan ids set, while goodsName
        // holds the plan's name, as TeacherGoodsListTest sees the app do.
        BaseSp sp = BaseSp.getInstance();
        sp.setGoodsId(null);
        sp.setGoodsName("大学英语（一）1班");
        sp.setClassGoodsId(null);
        sp.setTeacherCcPlanId("401");
        sp.setTeacherClassCcId("701");
        RouterUtils.goCcConfigTaskActivity("701");
    }

    /**
     * Starts the activity the app asked for (waits for the intent), keeping its controller.
     */
    protected <T extends Activity> ActivityController<T> follow(Class<T> type) {
        // StudentScreens.started waits for the next intent the app sends; nothing pauses the
        // current screen.
        return start(StudentScreens.started(), type);
    }

    private <T extends Activity> ActivityController<T> start(Intent next, Class<T> type) {
        // Fails with the name of the activity that was actually started whenever it differs from
        // the expected type.
        if (!type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next.getComponent().getClassName());
        }
        // setup() takes the activity through create, start and resume, so the screen is live once
        // this returns.
        ActivityController<T> screen = Robolectric.buildActivity(type, next).setup();
        screens.add(screen);
        return screen;
    }

    /**
     * The app went on from a screen: it is paused and the next one started.
     */
    protected <T extends Activity> ActivityController<T> follow(ActivityController<?> from, Class<T> type) {
        // The intent is read before the source is paused, mirroring the app starting the next
        // screen before leaving the current one.
        Intent next = StudentScreens.started();
        from.pause();
        return start(next, type);
    }

    /**
     * The screen on top has finished: it is closed and the one beneath comes back.
     */
    protected static void back(ActivityController<?> top, ActivityController<?> below) {
        // First waits until the top screen has called finish, then tears it down and resumes the
        // one below, so any refresh that runs on resume happens.
        AppDriver.waitFor("the screen to finish", () -> top.get().isFinishing());
        top.pause().stop().destroy();
        below.resume();
        // The condition is true at once; the wait only lets the resumed screen's pending work run.
        AppDriver.waitFor("the screen to come back", () -> true);
    }

    protected static List<String> texts(Activity activity) {
        return StudentScreens.texts(activity);
    }

    protected static void waitForText(Activity activity, String text) {
        StudentScreens.waitForText(activity.getWindow().getDecorView(), text);
    }

    protected static void click(Activity activity, String text) {
        StudentScreens.click(activity, text);
    }

    /**
     * The view of this id in the row (list item) that shows the text.
     */
    protected static View inRow(Activity activity, String text, int id) {
        // The wait makes sure the text is present, because find returns null otherwise.
        waitForText(activity, text);
        View view = find(activity.getWindow().getDecorView(), text);
        // Climbs from the text to its nearest ancestor that contains the id, so the view returned
        // belongs to that row and not to another one; if no ancestor has it, the climb ends in an
        // exception.
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(id);
    }

    private static View find(View view, String text) {
        // Depth-first search returning the first shown TextView whose text equals the string;
        // hidden matches are passed over.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps a view and lets the main looper run.
     */
    protected static void tap(View view) {
        view.performClick();
        AppDriver.waitFor("the tap to settle", () -> true);
    }

    /**
     * The dialog on top, once one holding a view of this id shows.
     */
    protected static Dialog dialog(int id) {
        // Polls until the latest dialog shows and holds the id, so an earlier dialog without that
        // view is not returned.
        AppDriver.waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    protected JSONObject tasks() {
        // The "tasks" area of the stub store holds the lists "tasks" and "papers" that the methods
        // below search.
        return server.store().area("tasks");
    }

    /**
     * The stored task of this id, or null.
     */
    protected JSONObject task(String taskId) {
        // The store is locked while searching because the server thread can change it; the object
        // returned is the stored one itself.
        synchronized (server.store()) {
            for (Object o : tasks().getJSONArray("tasks")) {
                if (taskId.equals(((JSONObject) o).getString("taskId"))) {
                    return (JSONObject) o;
                }
            }
            return null;
        }
    }

    /**
     * The question ids of a stored paper.
     */
    protected JSONArray paper(String paperId) {
        // Returns the paper's "questionIds" array, or null when no paper has that id.
        synchronized (server.store()) {
            for (Object o : tasks().getJSONArray("papers")) {
                if (paperId.equals(((JSONObject) o).getString("paperId"))) {
                    return ((JSONObject) o).getJSONArray("questionIds");
                }
            }
            return null;
        }
    }
}
