/*
 * Replays a finger path over a LockView by sending made-up MotionEvents straight to it. draw sends
 * one DOWN, then MOVEs, then an UP, all sharing a single down time, and touch maps each node
 * number to a point.
 */
package com.allenex.lib.signin_module.view;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.allenex.host.AppDriver;

/**
 * Draws a gesture on a LockView with a finger: down on the first node, moving through the others,
 * up on the last. Nodes are numbered 1..9 row by row, at the centres of the view's 3×3 square.
 */
public final class Gestures {

    private Gestures() {
    }

    public static void draw(LockView view, int... nodes) {
        // Before layout the size is 0, so every node would map to (0, 0).
        AppDriver.waitFor("the gesture grid to be laid out", () -> view.getWidth() > 0 && view.getHeight() > 0);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < nodes.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            touch(view, down, action, nodes[i]);
        }
        // The UP repeats the last node's point, so at least one node must be given or the index
        // here is -1.
        touch(view, down, MotionEvent.ACTION_UP, nodes[nodes.length - 1]);
        AppDriver.waitFor("the gesture to settle", () -> true);
    }

    private static void touch(LockView view, long down, int action, int node) {
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        // For example, in a 300×500 view cell is 100, and node 5 gives x = 0 + 100·1.5 = 150 and y
        // = 100 + 100·1.5 = 250, the grid centred vertically.
        float x = (view.getWidth() - cell * 3) / 2 + cell * ((node - 1) % 3 + 0.5f);
        float y = (view.getHeight() - cell * 3) / 2 + cell * ((node - 1) / 3 + 0.5f);
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
