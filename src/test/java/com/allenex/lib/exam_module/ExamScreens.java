/*
 * Shared base for exam-module tests that drive the student's exam screens under Robolectric.
 * Before each test the user id is set. follow takes the next intent AppDriver reports, checks that
 * it names the expected activity, then builds it, sets it up and records its controller, so
 * closeScreens can tear down every screen still alive. The static helpers find question pages
 * through the ExamAdapter of a ViewPager and reach options, sheet cells and dialogs, polling
 * through AppDriver.waitFor until the views exist. exam and collections read the exam area of the
 * server store inherited from AppTest.
 */
package com.allenex.lib.exam_module;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allenex.host.AppDriver;
import com.allenex.host.AppTest;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.exam_module.adapter.ExamAdapter;
import com.allenex.lib.list_module.StudentScreens;
import com.allenex.lib.question_base.view.OptionsLayout;
import com.allenex.lib.question_base.view.answer_sheet.AnswerSheetItemView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The exam screens as the student sees them: zhangsan (10001) is logged in; screens are followed
 * from the intents the app sends, their pages, options, sheet cells and dialogs read and tapped.
 */
public abstract class ExamScreens extends AppTest {

    /**
     * Every controller started by follow, in start order; closeScreens walks it after each test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void loginAsZhangsan() {
        BaseSp.getInstance().setUserId("10001");
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            // Screens the test has already destroyed are skipped, so destroy is never driven twice
            // on one controller.
            if (!screen.get().isDestroyed()) {
                // The lifecycle is wound down as pause, stop, destroy, the order Android uses to
                // leave a resumed activity.
                screen.pause().stop().destroy();
            }
        }
    }

    /**
     * Starts the activity the app asked for, keeping its controller (to pause or close it).
     */
    protected <T extends Activity> ActivityController<T> follow(Class<T> type) {
        // A one-element array lets the lambda store the intent it fetched, since captured locals
        // must be effectively final.
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent that ended the wait, so the intent
        // checked below is the one that was actually started.
        AppDriver.waitFor("an activity to start", () -> (next[0] = AppDriver.nextStarted()) != null);
        // The check compares class names from the intent's component. A mismatch fails with the
        // activity actually started, for example asking for ExamActivity after the app opened
        // AnswerReportActivity.
        if (!type.getName().equals(next[0].getComponent().getClassName())) {
            throw new AssertionError("started " + next[0].getComponent().getClassName());
        }
        // setup drives create, start, post-create, resume and visible, so the returned screen is
        // ready for findViewById.
        ActivityController<T> screen = Robolectric.buildActivity(type, next[0]).setup();
        screens.add(screen);
        return screen;
    }

    /**
     * Follows to an exam or analysis screen and waits until its questions are shown.
     */
    protected <T extends Activity> ActivityController<T> followToPaper(Class<T> type) {
        ActivityController<T> screen = follow(type);
        ViewPager pager = screen.get().findViewById(R.id.vp_question_layout);
        // The adapter must be attached before it is cast and asked for the current item's
        // fragment, so both conditions are checked in that order.
        AppDriver.waitFor("the paper", () -> pager.getAdapter() != null && ((ExamAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem()) != null);
        return screen;
    }

    protected static ViewPager pager(Activity screen) {
        return screen.findViewById(R.id.vp_question_layout);
    }

    /**
     * The question page at this index of a pager (the screen's, or a compound question's).
     */
    protected static Fragment page(ViewPager pager, int index) {
        ExamAdapter adapter = (ExamAdapter) pager.getAdapter();
        // getFragment can be null until the adapter creates that page, and the fragment's view
        // null until it is inflated, so the wait covers both before returning.
        AppDriver.waitFor("page " + index, () -> adapter.getFragment(index) != null && adapter.getFragment(index).getView() != null);
        return adapter.getFragment(index);
    }

    protected static Fragment page(Activity screen, int index) {
        return page(pager(screen), index);
    }

    /**
     * The child page of a compound question's page.
     */
    protected static Fragment child(Fragment compound, int index) {
        // A compound page holds its children in its own ViewPager with the question_base id, so
        // the same page lookup serves the children too.
        return page((ViewPager) compound.getView().findViewById(com.allenex.lib.question_base.R.id.sliding_down_layout), index);
    }

    protected static View option(Fragment question, int index) {
        OptionsLayout options = question.getView().findViewById(com.allenex.lib.question_base.R.id.exam_body_option_layout);
        // The index counts the OptionsLayout's children in layout order, so 0 is the first option.
        return options.getChildAt(index);
    }

    /**
     * Taps an option and lets the screen react.
     */
    protected static void choose(Fragment question, int index) {
        option(question, index).performClick();
        // The condition holds at once, so this wait is used only for its own pass, which the
        // comment above relies on to let the screen react.
        AppDriver.waitFor("the tap", () -> true);
    }

    protected static String text(View root, int id) {
        // The cast is unchecked: the id must belong to a TextView under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The texts of the visible text views under root, in layout order.
     */
    protected static List<String> texts(View root) {
        return StudentScreens.texts(root);
    }

    /**
     * Waits for the dialog with this question on top.
     */
    protected static Dialog dialog(String title) {
        Dialog[] found = new Dialog[1];
        AppDriver.waitFor("the dialog " + title, () -> {
            // Only the most recently shown dialog is examined, so a newer dialog on top hides an
            // older one with the wanted title.
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView question = dialog == null ? null : dialog.findViewById(R.id.dialog_title_tv);
            // The dialog is stored on every pass, so the one returned is the latest one seen when
            // the title matched.
            found[0] = dialog;
            return question != null && dialog.isShowing() && title.contentEquals(question.getText());
        });
        return found[0];
    }

    /**
     * The cells of the answer sheets under root: title to state (selected, unselected, right, wrong).
     */
    protected static Map<String, String> cells(View root) {
        // LinkedHashMap keeps cells in the depth-first order collectCells visits them, so the
        // result lists sheet cells in layout order.
        Map<String, View> views = new LinkedHashMap<>();
        collectCells(root, views);
        Map<String, String> cells = new LinkedHashMap<>();
        for (Map.Entry<String, View> cell : views.entrySet()) {
            int color = ((TextView) cell.getValue().findViewById(com.allenex.lib.question_base.R.id.exam_question_answer_sheet_title)).getCurrentTextColor();
            // The state is read from the title's text colour. For example, a title drawn in c16D
            // maps to right, and any colour outside the four gives "?".
            cells.put(cell.getKey(), color == colour(R.color.c484) ? "selected" : color == colour(R.color.c919) ? "unselected"
                    : color == colour(R.color.c16D) ? "right" : color == colour(R.color.cFF7) ? "wrong" : "?");
        }
        return cells;
    }

    /**
     * The sheet cell under root with this title.
     */
    protected static View cell(View root, String title) {
        Map<String, View> cells = new LinkedHashMap<>();
        collectCells(root, cells);
        return cells.get(title);
    }

    private static void collectCells(View view, Map<String, ? super View> cells) {
        // A cell is taken whole and its children are not searched. Only shown ViewGroups are
        // entered, so cells of a hidden sheet are left out, although a cell's own visibility is
        // not checked.
        if (view instanceof AnswerSheetItemView) {
            TextView title = view.findViewById(com.allenex.lib.question_base.R.id.exam_question_answer_sheet_title);
            // A repeated title replaces the earlier view but keeps its first position in the map.
            cells.put(title.getText().toString(), view);
        } else if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectCells(((ViewGroup) view).getChildAt(i), cells);
            }
        }
    }

    private static int colour(int id) {
        // Colours are resolved against the app context, giving the same ARGB ints that
        // getCurrentTextColor returns.
        return ContextCompat.getColor(AppDriver.app(), id);
    }

    protected JSONArray exam(String key) {
        return server.store().area("exam").getJSONArray(key);
    }

    /**
     * zhangsan's collected question ids.
     */
    protected List<String> collections() {
        List<String> ids = new ArrayList<>();
        // Iteration holds the store's monitor, so the array is not walked while other code
        // synchronising on the same store changes it.
        synchronized (server.store()) {
            for (Object c : exam("collections")) {
                ids.add(((JSONObject) c).getString("questionId"));
            }
        }
        return ids;
    }
}
