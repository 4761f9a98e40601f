/*
 * Holds at most one EmptyViewLayout around a screen's content view and forwards the loading,
 * content, empty and error states to it. wrap must run first. Until then the state calls are
 * no-ops, and the two error calls return false so the caller can report the error another way.
 */
package com.allenex.lib.base_module.core;

import android.view.View;

import com.allenex.lib.view.emptyview.EmptyViewLayout;

/**
 * The state layout of a screen, once its content view is wrapped; before that every state call
 * does nothing (and an error is left to the caller).
 */
class EmptyViewState {

    private EmptyViewLayout layout;

    /**
     * Wraps the view, unless it already is; returns the new layout, or null.
     */
    EmptyViewLayout wrap(View view, View.OnClickListener retry) {
        // Wrapping the same content view again gives null and keeps the current layout with its
        // retry listener. A different view replaces the layout.
        if (layout != null && layout.getContentView() == view) {
            return null;
        }
        layout = EmptyViewLayout.wrap(view);
        layout.setErrorButtonListener(retry);
        return layout;
    }

    void showLoading() {
        if (layout != null) {
            layout.showLoading();
        }
    }

    void showContent() {
        if (layout != null) {
            layout.showContent();
        }
    }

    void showEmpty() {
        if (layout != null) {
            layout.showEmpty();
        }
    }

    /**
     * Whether there is a layout to show the error.
     */
    boolean showNetError(String msg) {
        if (layout != null) {
            layout.showNetError(msg);
        }
        return layout != null;
    }

    boolean showDataError(String msg) {
        if (layout != null) {
            layout.showDataError(msg);
        }
        return layout != null;
    }
}
