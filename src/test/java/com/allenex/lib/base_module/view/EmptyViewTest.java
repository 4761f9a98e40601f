/*
 * Hosts a fragment built on BaseEmptyViewFragment in a bare activity and checks its state layout.
 * The list is wrapped in an EmptyViewLayout inside the fragment root. Loading, empty,
 * network-error and data-error states hide the list, and the content state shows it again. The
 * retry button calls errorButtonListener and puts the layout back into loading.
 */
package com.allenex.lib.base_module.view;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.allenex.host.AppTest;
import com.allenex.lib.list_module.StudentScreens;
import com.allenex.lib.base_module.core.BaseEmptyViewFragment;
import com.allenex.lib.view.emptyview.EmptyViewLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class EmptyViewTest extends AppTest {

    /**
     * A list screen: its list is wrapped in the state layout; retries are counted.
     */
    public static class ListFragment extends BaseEmptyViewFragment {
        /**
         * One entry per retry click, so the test can count how often errorButtonListener ran.
         */
        final List<String> retries = new ArrayList<>();
        View list;

        @Override
        public int getLayoutId() {
            return com.allenex.lib.base_module.R.layout.base_page_fragment;
        }

        @Override
        public void initView() {
            // The swipe-refresh view from the base page layout is the content that the state
            // layout wraps.
            list = mView.findViewById(com.allenex.lib.base_module.R.id.swipe_refresh);
        }

        @Override
        public void initData() {
            // showLoading runs before the wrap and initEmptyViewLayout runs twice. The test then
            // expects a single EmptyViewLayout directly under the root, in the content state.
            showLoading();
            initEmptyViewLayout(list);
            initEmptyViewLayout(list);
        }

        View root() {
            return mView;
        }

        @Override
        public void errorButtonListener() {
            // The test expects the loading state after a retry, so the base behaviour is kept by
            // calling super before recording the retry.
            super.errorButtonListener();
            retries.add("retry");
        }
    }

    @Test
    public void statesReplaceTheContentAndRetryReloads() {
        // setup() drives the activity through create, start and resume, so the fragment can be
        // attached to a live activity.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        ListFragment fragment = new ListFragment();
        // commitNow runs the fragment lifecycle synchronously, so list and its wrapping layout
        // exist on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();

        EmptyViewLayout layout = (EmptyViewLayout) fragment.list.getParent();
        assertSame(fragment.root(), layout.getParent());
        assertEquals(EmptyViewLayout.STATE_CONTENT, layout.getState());

        fragment.showLoading();
        // isShown is false once any ancestor is hidden, so this shows the state layout has covered
        // the list.
        assertFalse(fragment.list.isShown());
        fragment.showEmpty();
        assertTrue(StudentScreens.texts(layout).contains("暂无数据"));
        fragment.showContent();
        assertTrue(fragment.list.isShown());

        fragment.showNetError("网络连接失败，请检查网络");
        assertFalse(fragment.list.isShown());
        assertTrue(StudentScreens.texts(layout).contains("网络连接失败，请检查网络"));
        List<View> buttons = new ArrayList<>();
        // findViewsWithText takes an ArrayList<View>, so the list is cast through the raw type.
        // "重新加载" is matched as the button's text.
        layout.findViewsWithText((ArrayList<View>) (List) buttons, "重新加载", View.FIND_VIEWS_WITH_TEXT);
        Button retry = (Button) buttons.get(0);
        assertTrue(retry.isShown());
        retry.performClick();
        assertEquals(1, fragment.retries.size());
        // One click produces exactly one recorded retry and moves the layout to its loading state.
        assertEquals(EmptyViewLayout.STATE_LOADING, layout.getState());

        fragment.showDataError("试卷不存在");
        assertTrue(StudentScreens.texts(layout).contains("试卷不存在"));
    }
}
