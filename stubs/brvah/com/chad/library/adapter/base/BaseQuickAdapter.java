// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written for this project from
// its callers (not the library's code); it holds only the members the project calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.IExpandable;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, one layout per row, bound by {@link #convert}.
 *
 * <p>Rows, in adapter order: the header (all header views in one vertical LinearLayout, present
 * once a header view was added), the data items, the footer (likewise), then the load-more row
 * (present while a load-more listener is set, load-more is enabled and there is data). Binding the
 * load-more row, which is always last, asks the listener for the next page.
 *
 * <p>Items implementing {@link IExpandable} can be expanded (their sub items are put into the data
 * right after them) and collapsed (taken out again, with any expanded descendants).
 *
 * <p>Row holders are always plain {@link BaseViewHolder}s; every adapter in the project uses
 * {@code K = BaseViewHolder}.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** View types of the adapter's own rows; item types of the data must not use these values. */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;

    private static final int LOAD_MORE_DEFAULT = 1;
    private static final int LOAD_MORE_LOADING = 2;
    private static final int LOAD_MORE_FAIL = 3;
    private static final int LOAD_MORE_END = 4;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private RecyclerView mRecyclerView;
    private boolean mLoadMoreEnable = false;
    /** False after loadMoreEnd until new data is set: no further page is asked for. */
    private boolean mNextLoadEnable = true;
    /** True from asking the listener until loadMoreComplete/End/Fail. */
    private boolean mLoading = false;
    private int mLoadMoreStatus = LOAD_MORE_DEFAULT;

    /** Called when the list has been scrolled to its end and the next page should be loaded. */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /**
     * @param layoutResId layout of a data row
     * @param data        the list to show; the adapter keeps and changes this very list (null means
     *                    a new empty list)
     */
    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    /** Fills a data row. */
    protected abstract void convert(K helper, T item);

    // ---------------------------------------------------------------------------------- data

    /** Replaces the data with this list (kept as is; null means empty) and redraws everything. */
    public void setNewData(@Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        // In this stub, new data resets the load-more state but leaves mLoadMoreEnable as it was.
        // The library's setNewData also turns load-more back on when a listener is set.
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
            mLoading = false;
            mLoadMoreStatus = LOAD_MORE_DEFAULT;
        }
        notifyDataSetChanged();
    }

    /** The data list itself (not a copy). */
    @NonNull
    public List<T> getData() {
        return mData;
    }

    /** The item at this index of the data (not an adapter position), or null when out of range. */
    @Nullable
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    // ---------------------------------------------------------------------- header and footer

    /** Number of header rows: 1 once a header view was added, else 0. */
    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    /** Adds a view at the end of the header; returns its index among the header views. */
    public int addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newHeaderFooterLayout(header.getContext());
        }
        boolean wasEmpty = mHeaderLayout.getChildCount() == 0;
        // Here the view is first taken out of any parent it has. The library adds it as given, so
        // there a view that already has a parent throws.
        detach(header);
        mHeaderLayout.addView(header);
        if (wasEmpty) {
            notifyItemInserted(0);
        }
        return mHeaderLayout.getChildCount() - 1;
    }

    /** Adds a view at the end of the footer; returns its index among the footer views. */
    public int addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newHeaderFooterLayout(footer.getContext());
        }
        boolean wasEmpty = mFooterLayout.getChildCount() == 0;
        detach(footer);
        mFooterLayout.addView(footer);
        if (wasEmpty) {
            notifyItemInserted(getHeaderLayoutCount() + mData.size());
        }
        return mFooterLayout.getChildCount() - 1;
    }

    private static LinearLayout newHeaderFooterLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private static void detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    // ------------------------------------------------------------------------------ load more

    /**
     * Sets the listener that loads the next page, which turns load-more on. It is called (posted on
     * recyclerView) when the load-more row at the end of the list gets bound.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener,
                                      RecyclerView recyclerView) {
        int oldCount = getLoadMoreViewCount();
        mRequestLoadMoreListener = requestLoadMoreListener;
        mRecyclerView = recyclerView;
        mLoadMoreEnable = true;
        mNextLoadEnable = true;
        mLoading = false;
        mLoadMoreStatus = LOAD_MORE_DEFAULT;
        notifyLoadMoreCountChange(oldCount);
    }

    /** Shows or hides the load-more row; while it is hidden no page is asked for. */
    public void setEnableLoadMore(boolean enable) {
        int oldCount = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        if (enable && oldCount == 0) {
            mLoadMoreStatus = LOAD_MORE_DEFAULT;
            mLoading = false;
        }
        notifyLoadMoreCountChange(oldCount);
    }

    /** The page asked for has been added; the next one is asked for when the end is reached again. */
    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mNextLoadEnable = true;
        mLoadMoreStatus = LOAD_MORE_DEFAULT;
        notifyItemChanged(getLoadMorePosition());
    }

    /** There are no more pages: the load-more row says so and no page is asked for until new data. */
    public void loadMoreEnd() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mNextLoadEnable = false;
        mLoadMoreStatus = LOAD_MORE_END;
        notifyItemChanged(getLoadMorePosition());
    }

    /** Loading the page failed: the load-more row offers a retry on click. */
    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mLoadMoreStatus = LOAD_MORE_FAIL;
        notifyItemChanged(getLoadMorePosition());
    }

    private int getLoadMoreViewCount() {
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable || mData.isEmpty()) {
            return 0;
        }
        return 1;
    }

    private int getLoadMorePosition() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    private void notifyLoadMoreCountChange(int oldCount) {
        int newCount = getLoadMoreViewCount();
        if (oldCount == 1 && newCount == 0) {
            notifyItemRemoved(getLoadMorePosition());
        } else if (oldCount == 0 && newCount == 1) {
            notifyItemInserted(getLoadMorePosition());
        }
    }

    private void autoLoadMore(int position) {
        if (getLoadMoreViewCount() == 0 || position < getItemCount() - 1) {
            return;
        }
        if (mLoadMoreStatus != LOAD_MORE_DEFAULT || !mNextLoadEnable || mLoading) {
            return;
        }
        mLoadMoreStatus = LOAD_MORE_LOADING;
        mLoading = true;
        final RequestLoadMoreListener listener = mRequestLoadMoreListener;
        Runnable request = new Runnable() {
            @Override
            public void run() {
                listener.onLoadMoreRequested();
            }
        };
        // Posted: the listener may change the adapter, which is not allowed while binding.
        if (mRecyclerView != null) {
            mRecyclerView.post(request);
        } else {
            request.run();
        }
    }

    /**
     * This stub builds the load-more row in code, a small progress bar beside a text. The library
     * instead inflates the view of a LoadMoreView, which setLoadMoreView can replace.
     */
    private View createLoadMoreView(Context context) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        layout.addView(progressBar);
        TextView textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        layout.addView(textView);
        layout.setTag(new View[]{progressBar, textView});
        return layout;
    }

    private void bindLoadMoreView(View itemView) {
        View[] parts = (View[]) itemView.getTag();
        ProgressBar progressBar = (ProgressBar) parts[0];
        TextView textView = (TextView) parts[1];
        switch (mLoadMoreStatus) {
            case LOAD_MORE_FAIL:
                progressBar.setVisibility(View.GONE);
                textView.setText("加载失败，请点我重试");
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLoadMoreStatus == LOAD_MORE_FAIL) {
                            mLoadMoreStatus = LOAD_MORE_DEFAULT;
                            notifyItemChanged(getLoadMorePosition());
                        }
                    }
                });
                break;
            case LOAD_MORE_END:
                progressBar.setVisibility(View.GONE);
                textView.setText("没有更多数据");
                itemView.setOnClickListener(null);
                break;
            default:
                progressBar.setVisibility(View.VISIBLE);
                textView.setText("正在加载中...");
                itemView.setOnClickListener(null);
                break;
        }
    }

    // ------------------------------------------------------------------------------- expand

    /** Expands the item at this adapter position, animating and notifying; see the 3-arg form. */
    public int expand(int position) {
        return expand(position, true, true);
    }

    public int expand(int position, boolean animate) {
        return expand(position, animate, true);
    }

    /**
     * Expands the expandable item at this adapter position: its sub items (and those of sub items
     * that are themselves still expanded) are inserted into the data right after it.
     *
     * @param animate      notify the changed and inserted rows (true) or the whole data (false)
     * @param shouldNotify false changes the data without notifying at all
     * @return the number of rows inserted
     */
    public int expand(int position, boolean animate, boolean shouldNotify) {
        int dataPosition = position - getHeaderLayoutCount();
        IExpandable<?> expandable = getExpandableItem(dataPosition);
        if (expandable == null) {
            return 0;
        }
        int inserted = 0;
        if (!expandable.isExpanded()) {
            expandable.setExpanded(true);
            inserted = insertSubItems(dataPosition, expandable);
        }
        if (shouldNotify) {
            if (animate) {
                notifyItemChanged(position);
                if (inserted > 0) {
                    notifyItemRangeInserted(position + 1, inserted);
                }
            } else {
                notifyDataSetChanged();
            }
        }
        return inserted;
    }

    /** Collapses the item at this adapter position, animating its removed rows. */
    public int collapse(int position) {
        return collapse(position, true);
    }

    /**
     * Collapses the expandable item at this adapter position: its sub items, and those of expanded
     * descendants, are removed from the data (descendants keep their own expanded flag).
     *
     * @param animate notify the changed and removed rows (true) or the whole data (false)
     * @return the number of rows removed
     */
    public int collapse(int position, boolean animate) {
        int dataPosition = position - getHeaderLayoutCount();
        IExpandable<?> expandable = getExpandableItem(dataPosition);
        if (expandable == null) {
            return 0;
        }
        int removed = removeSubItems(dataPosition);
        expandable.setExpanded(false);
        if (animate) {
            notifyItemChanged(position);
            if (removed > 0) {
                notifyItemRangeRemoved(position + 1, removed);
            }
        } else {
            notifyDataSetChanged();
        }
        return removed;
    }

    /**
     * The data index (not adapter position) of the expandable item whose sub items hold this item,
     * or -1 when the item is not in the data or has no parent there.
     */
    public int getParentPosition(@NonNull T item) {
        // This stub finds the parent as the nearest earlier item whose sub items hold this very
        // object. The library uses IExpandable levels instead: it walks back to the nearest
        // expandable item of a lower level and gives a level-0 item its own index.
        int position = indexOf(item, 0);
        for (int i = position - 1; i >= 0; i--) {
            T candidate = mData.get(i);
            if (candidate instanceof IExpandable) {
                List<?> subItems = ((IExpandable<?>) candidate).getSubItems();
                if (subItems != null && containsSame(subItems, item)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Nullable
    private IExpandable<?> getExpandableItem(int dataPosition) {
        T item = getItem(dataPosition);
        return item instanceof IExpandable ? (IExpandable<?>) item : null;
    }

    /** Puts the sub items of the item at dataPosition after it; returns how many rows went in. */
    @SuppressWarnings("unchecked")
    private int insertSubItems(int dataPosition, IExpandable<?> expandable) {
        List<?> subItems = expandable.getSubItems();
        if (subItems == null || subItems.isEmpty()) {
            return 0;
        }
        int insertAt = dataPosition + 1;
        int count = 0;
        for (Object subItem : subItems) {
            mData.add(insertAt + count, (T) subItem);
            count++;
            if (subItem instanceof IExpandable && ((IExpandable<?>) subItem).isExpanded()) {
                count += insertSubItems(insertAt + count - 1, (IExpandable<?>) subItem);
            }
        }
        return count;
    }

    /** Takes the shown sub items of the item at dataPosition out of the data; returns how many. */
    private int removeSubItems(int dataPosition) {
        T item = getItem(dataPosition);
        if (!(item instanceof IExpandable) || !((IExpandable<?>) item).isExpanded()) {
            return 0;
        }
        List<?> subItems = ((IExpandable<?>) item).getSubItems();
        if (subItems == null) {
            return 0;
        }
        int count = 0;
        for (int i = subItems.size() - 1; i >= 0; i--) {
            Object subItem = subItems.get(i);
            int subPosition = indexOf(subItem, dataPosition + 1);
            if (subPosition < 0) {
                continue;
            }
            count += removeSubItems(subPosition);
            mData.remove(subPosition);
            count++;
        }
        return count;
    }

    /** Index of this very object (not an equal one) in the data, from start on, or -1. */
    private int indexOf(Object item, int start) {
        for (int i = Math.max(start, 0); i < mData.size(); i++) {
            if (mData.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    private static boolean containsSame(List<?> list, Object item) {
        for (Object o : list) {
            if (o == item) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderLayoutCount();
        if (position < headerCount) {
            return HEADER_VIEW;
        }
        int dataPosition = position - headerCount;
        if (dataPosition < mData.size()) {
            return getDefItemViewType(dataPosition);
        }
        if (dataPosition - mData.size() < getFooterLayoutCount()) {
            return FOOTER_VIEW;
        }
        return LOADING_VIEW;
    }

    /** View type of the data item at this data index; 0 unless a subclass says otherwise. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case HEADER_VIEW:
                detach(mHeaderLayout);
                return createBaseViewHolder(mHeaderLayout);
            case FOOTER_VIEW:
                detach(mFooterLayout);
                return createBaseViewHolder(mFooterLayout);
            case LOADING_VIEW:
                return createBaseViewHolder(createLoadMoreView(mContext));
            default:
                return onCreateDefViewHolder(parent, viewType);
        }
    }

    /** Holder of a data row of this view type. */
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, @LayoutRes int layoutResId) {
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        return createBaseViewHolder(mLayoutInflater.inflate(layoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        autoLoadMore(position);
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
                break;
            case LOADING_VIEW:
                bindLoadMoreView(holder.itemView);
                break;
            default:
                // This stub reads the item straight from mData, which throws when out of range.
                // The library reads it through getItem and passes null.
                convert(holder, mData.get(position - getHeaderLayoutCount()));
                break;
        }
    }
}
