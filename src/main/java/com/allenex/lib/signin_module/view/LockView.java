/*
 * Touch events collect node indices 0 to 8 into path. onDraw paints the grid, the joined lines and
 * the line to the finger from path, drawing and error. report turns path into digits on ACTION_UP.
 * All geometry comes from cell(), recomputed from the current size on each call, so the grid
 * follows any resize.
 */
package com.allenex.lib.signin_module.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign-in gesture: a 3×3 grid of nodes numbered 1 to 9 (row by row) in a centred square. A
 * gesture is the nodes the finger passes through, each once, in drawing order; on lifting the
 * finger it is reported as one character per node ("1478"), or as too small when it joins fewer
 * than {@link #MIN_NODES} nodes. The drawn path stays until the next touch or {@link #reset()};
 * {@link #errorStatus()} shows it in the error colour.
 */
public class LockView extends View {

    /**
     * The fewest nodes a gesture joins.
     */
    public static final int MIN_NODES = 4;

    private static final int COLOR_NORMAL = Color.parseColor("#FFCCCCCC");
    private static final int COLOR_SELECTED = Color.parseColor("#FF2A8CF0");
    private static final int COLOR_ERROR = Color.parseColor("#FFFF7A5C");

    /**
     * One Paint serves every shape; its colour and style are set again before each use.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Node indices 0..8 in the order touched, each at most once.
     */
    private final List<Integer> path = new ArrayList<>();
    private DrawDataCallBack callBack;
    /**
     * Cleared only by reset(), which every new touch calls.
     */
    private boolean error;
    private float fingerX;
    private float fingerY;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; the line to the finger is drawn only
     * while it holds.
     */
    private boolean drawing;

    public LockView(Context context) {
        super(context);
    }

    public LockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawDataCallBack(DrawDataCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Shows the current path (possibly none) in the error colour until the next touch.
     */
    public void errorStatus() {
        error = true;
        invalidate();
    }

    /**
     * Clears the path.
     */
    public void reset() {
        path.clear();
        error = false;
        drawing = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height matches the width when unconstrained, otherwise the smaller of the two. A width
        // of 900 with at most 600 of height gives 900×600; an exact height of 1200 gives 900×900.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? width : Math.min(width, MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(width, height);
    }

    private float cell() {
        // Side of one grid cell, taken from the shorter side: 900×600 gives 200.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int node) {
        // The 3×3 square is centred in the view. At 900×600 its left edge is (900-600)/2 = 150, so
        // node 5 (column 2) sits at x = 150+200×2.5 = 650.
        return (getWidth() - cell() * 3) / 2 + cell() * (node % 3 + 0.5f);
    }

    private float centerY(int node) {
        return (getHeight() - cell() * 3) / 2 + cell() * (node / 3 + 0.5f);
    }

    /**
     * The node (0..8) whose circle holds the point, or -1.
     */
    private int nodeAt(float x, float y) {
        // The hit radius, 0.35 of a cell, is under half a cell, so circles never overlap and at
        // most one node matches. A quick stroke can pass between nodes without adding the one in
        // the middle.
        float radius = cell() * 0.35f;
        for (int node = 0; node < 9; node++) {
            float dx = x - centerX(node);
            float dy = y - centerY(node);
            if (dx * dx + dy * dy <= radius * radius) {
                return node;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stored before the switch because addNode and onDraw both read the finger position.
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch clears the old path and the error colour.
                reset();
                drawing = true;
                addNode();
                break;
            case MotionEvent.ACTION_MOVE:
                addNode();
                break;
            case MotionEvent.ACTION_UP:
                // The node under the lifting point still counts before the report.
                addNode();
                drawing = false;
                report();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is neither reported nor cleared; its path stays drawn.
                drawing = false;
                break;
            default:
                break;
        }
        invalidate();
        // Returning true keeps this view receiving the MOVE and UP events of the gesture.
        return true;
    }

    private void addNode() {
        int node = nodeAt(fingerX, fingerY);
        if (node >= 0 && !path.contains(node)) {
            path.add(node);
        }
    }

    private void report() {
        // A touch that hit no node reports nothing.
        if (path.isEmpty() || callBack == null) {
            return;
        }
        if (path.size() < MIN_NODES) {
            callBack.sizeIsSmall("手势至少连接" + MIN_NODES + "个点，请重新绘制");
            return;
        }
        StringBuilder data = new StringBuilder();
        for (int node : path) {
            // Indices become 1-based digits: path [0, 3, 6, 7] reports "1478".
            data.append(node + 1);
        }
        callBack.returnData(data.toString());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rings are drawn at 0.3 of a cell, a little inside the 0.35 hit radius of nodeAt.
        float radius = cell() * 0.3f;
        int active = error ? COLOR_ERROR : COLOR_SELECTED;
        paint.setStrokeWidth(radius / 6);
        paint.setColor(active);
        // Lines are drawn before the circles, so the rings and dots paint over their ends.
        for (int i = 1; i < path.size(); i++) {
            canvas.drawLine(centerX(path.get(i - 1)), centerY(path.get(i - 1)), centerX(path.get(i)), centerY(path.get(i)), paint);
        }
        if (drawing && !path.isEmpty()) {
            int last = path.get(path.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, paint);
        }
        for (int node = 0; node < 9; node++) {
            boolean selected = path.contains(node);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(selected ? active : COLOR_NORMAL);
            canvas.drawCircle(centerX(node), centerY(node), radius, paint);
            paint.setStyle(Paint.Style.FILL);
            // The centre dot is filled with the ring's colour at a third of its radius.
            canvas.drawCircle(centerX(node), centerY(node), radius / 3, paint);
        }
    }

    /**
     * Hears of each finished gesture.
     */
    public interface DrawDataCallBack {
        /**
         * A gesture of at least {@link #MIN_NODES} nodes, one character ('1'..'9') per node.
         */
        void returnData(String data);

        /**
         * A gesture of fewer nodes, with the message to show.
         */
        void sizeIsSmall(String message);
    }
}
