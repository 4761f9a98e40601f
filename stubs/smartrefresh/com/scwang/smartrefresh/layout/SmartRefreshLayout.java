// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), written for this project from its
// callers (not the library's code); it holds only the members the project calls.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pull-to-refresh container for one content view (usually a RecyclerView) with a header above it.
 *
 * <p>Pulling the content down while it cannot scroll up moves content and header down (at half the
 * finger's distance); releasing past the header's height starts a refresh: the state becomes
 * {@link RefreshState#Refreshing}, the header stays shown and the OnRefreshListener is called.
 * {@link #autoRefresh()} does the same without a pull. {@link #finishRefresh()} ends it and slides
 * the header back up. Pull-up load-more is not implemented (every caller switches it off).
 *
 * <p>The content is the first child that is not the header; a {@link ClassicsHeader} is used until
 * {@link #setRefreshHeader} sets another.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    /**
     * Every rebound here takes 250 ms, while the library's default rebound duration is 300 ms.
     */
    private static final int ANIMATION_DURATION = 250;

    private RefreshHeader mRefreshHeader;
    private OnRefreshListener mRefreshListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private RefreshState mState = RefreshState.None;

    /** How far content and header are moved down, in pixels. */
    private int mSpinner;
    private ValueAnimator mAnimator;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipChildren(true);
        setRefreshHeader(new ClassicsHeader(context));
    }

    // ------------------------------------------------------------------------- RefreshLayout

    @Override
    public RefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        View view = header.getView();
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        LayoutParams given = view.getLayoutParams();
        int height = given != null ? given.height : LayoutParams.WRAP_CONTENT;
        addView(view, 0, new MarginLayoutParams(LayoutParams.MATCH_PARENT, height));
        header.onStateChanged(this, RefreshState.None, mState);
        applySpinner();
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        // The flag is stored but never read, so nothing can be pulled up here; in the library,
        // enabling it lets the content be pulled up to load more.
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || mState == RefreshState.Refreshing) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            animateSpinner(0, RefreshState.None);
        }
        return this;
    }

    // --------------------------------------------------------------------------- refreshing

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinner(getHeaderHeight(), null);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
    }

    private void moveSpinner(int spinner) {
        mSpinner = Math.max(0, spinner);
        applySpinner();
    }

    private void applySpinner() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(mSpinner);
        }
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            ValueAnimator animator = mAnimator;
            mAnimator = null;
            animator.cancel();
        }
    }

    /** Slides the spinner to target; when it gets there, the state becomes endState (if given). */
    private void animateSpinner(int target, @Nullable final RefreshState endState) {
        cancelAnimation();
        if (mSpinner == target) {
            if (endState != null) {
                setState(endState);
            }
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mSpinner, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator != animator) {
                    return; // cancelled by a newer animation or a touch
                }
                mAnimator = null;
                if (endState != null) {
                    setState(endState);
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private int getHeaderHeight() {
        View header = mRefreshHeader == null ? null : mRefreshHeader.getView();
        int height = header == null ? 0 : header.getMeasuredHeight();
        if (height <= 0) {
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                    getResources().getDisplayMetrics());
        }
        return height;
    }

    // -------------------------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || !mEnableRefresh || mState == RefreshState.Refreshing) {
            mDragging = false;
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                if (mAnimator != null && mSpinner > 0) {
                    // caught the header while it slides back: keep pulling from here
                    cancelAnimation();
                    mDownY -= mSpinner / DRAG_RATE;
                    mDragging = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || !mEnableRefresh || mState == RefreshState.Refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                if (mDragging) {
                    float offset = (ev.getY() - mDownY) * DRAG_RATE;
                    int max = getHeight() > 0 ? getHeight() : Integer.MAX_VALUE;
                    moveSpinner((int) Math.min(Math.max(offset, 0), max));
                    setState(mSpinner >= getHeaderHeight() ? RefreshState.ReleaseToRefresh
                            : mSpinner > 0 ? RefreshState.PullDownToRefresh : RefreshState.None);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    if (mState == RefreshState.ReleaseToRefresh) {
                        startRefresh();
                    } else {
                        animateSpinner(0, RefreshState.None);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    animateSpinner(0, RefreshState.None);
                }
                return true;
            default:
                return true;
        }
    }

    /** Starts a pull once the finger has gone down by more than the touch slop over top content. */
    private void checkStartDrag(MotionEvent ev) {
        if (mDragging) {
            return;
        }
        float dy = ev.getY() - mDownY;
        if (dy > mTouchSlop && dy > Math.abs(ev.getX() - mDownX) && !canContentScrollUp(mDownX, mDownY)) {
            mDragging = true;
            mDownY += mTouchSlop; // the pull starts where the slop was crossed, not with a jump
            cancelAnimation();
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // A RecyclerView asks this when it starts scrolling; while it is at its top, keep watching
        // the gesture so a downward drag can still become a pull (our own parent is still told).
        if (disallowIntercept && mEnableRefresh && !canContentScrollUp(mDownX, mDownY)) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            return;
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    private boolean canContentScrollUp(float x, float y) {
        View content = getContentView();
        return content != null && canScrollUp(content, x - content.getLeft(),
                y - content.getTop() - content.getTranslationY());
    }

    /** Whether view, or a descendant under the point (in view's coordinates), can scroll up. */
    private static boolean canScrollUp(View view, float x, float y) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            float localX = x + group.getScrollX();
            float localY = y + group.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float childX = localX - child.getLeft() - child.getTranslationX();
                float childY = localY - child.getTop() - child.getTranslationY();
                if (childX >= 0 && childY >= 0 && childX < child.getWidth() && childY < child.getHeight()
                        && canScrollUp(child, childX, childY)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ------------------------------------------------------------------------------- layout

    @Nullable
    private View getContentView() {
        View header = mRefreshHeader == null ? null : mRefreshHeader.getView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = mRefreshHeader == null ? null : mRefreshHeader.getView();
        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == header) {
                int width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight());
                LayoutParams lp = child.getLayoutParams();
                int heightSpec = lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                contentWidth = Math.max(contentWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                contentHeight = Math.max(contentHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        int width = Math.max(contentWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        int height = Math.max(contentHeight + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View header = mRefreshHeader == null ? null : mRefreshHeader.getView();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == header) {
                // just above the top edge: shown as the spinner moves content and header down
                child.layout(left, top - child.getMeasuredHeight(), left + child.getMeasuredWidth(), top);
            } else {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childLeft = left + lp.leftMargin;
                int childTop = top + lp.topMargin;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                        childTop + child.getMeasuredHeight());
            }
        }
        applySpinner();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // a header declared as a child in XML replaces the default one
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && child != mRefreshHeader.getView()) {
                setRefreshHeader((RefreshHeader) child);
                break;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        if (mState != RefreshState.Refreshing) {
            mSpinner = 0;
            applySpinner();
            setState(RefreshState.None);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p)
                : new MarginLayoutParams(p);
    }
}
