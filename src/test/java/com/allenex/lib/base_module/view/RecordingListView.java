/*
 * A view stub for presenter tests that turns each list and state call into a string in events,
 * keeping the arguments the tests assert on. The dialog and waiting calls are left empty, so they
 * never change the event counts the tests wait for.
 */
package com.allenex.lib.base_module.view;

import com.allenex.lib.base_module.view.listview.page.PageContract;

import java.util.ArrayList;
import java.util.List;

/**
 * A list screen for presenter tests: records what it is told to show, in order.
 */
public class RecordingListView implements PageContract.PageListView<String> {

    /**
     * Appended in call order and never cleared. A list is logged through List.toString, e.g.
     * "list[q0, q1]".
     */
    public final List<String> events = new ArrayList<>();

    /**
     * Throws IndexOutOfBoundsException when nothing has been recorded yet.
     */
    public String last() {
        return events.get(events.size() - 1);
    }

    @Override
    public void initAdapter(List<String> list) {
        events.add("list" + list);
    }

    @Override
    public void loadMoreOver() {
        events.add("loadMoreOver");
    }

    @Override
    public void loadMoreComplete() {
        events.add("loadMoreComplete");
    }

    @Override
    public void loadMoreError() {
        events.add("loadMoreError");
    }

    @Override
    public void showLoading() {
        events.add("loading");
    }

    @Override
    public void showContent() {
        events.add("content");
    }

    @Override
    public void showEmpty() {
        events.add("empty");
    }

    @Override
    public void showNetError(String msg) {
        // The message is dropped, so tests match on "netError" whatever text the presenter passes.
        events.add("netError");
    }

    @Override
    public void showDataError(String msg) {
        events.add("dataError:" + msg);
    }

    @Override
    public void showToast(String msg) {
        events.add("toast:" + msg);
    }

    /**
     * These four are not recorded, so the tests' event counts do not depend on them.
     */
    @Override
    public void showWaiting() {
    }

    @Override
    public void showDialogLoading() {
    }

    @Override
    public void dismissDialogLoading() {
    }

    @Override
    public void hideOtherLoading() {
    }
}
