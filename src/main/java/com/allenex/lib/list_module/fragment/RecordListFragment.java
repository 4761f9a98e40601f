/*
 * Subclasses supply the request and the empty message. The menus of CommentRecordActivity drive
 * loading through changePosition, which stores the chosen ids for request() to read and then
 * either shows the empty view or asks the presenter for data. The presenter is a no-page list
 * presenter whose request wraps each list from request() as a NoPageInterface.
 */
package com.allenex.lib.list_module.fragment;

import android.support.annotation.Nullable;

import com.allenex.lib.base_module.view.listview.nopage.BaseNoPageListFragment;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.base_module.view.listview.nopage.NoPageInterface;
import com.allenex.lib.base_module.view.listview.nopage.NoPageListPresenter;
import com.allenex.lib.list_module.R;
import com.allenex.lib.list_module.activity.CommentRecordActivity;
import com.allenex.lib.view.emptyview.EmptyViewLayout;

import java.util.List;

import io.reactivex.Observable;

/**
 * A record list under the two menus of a CommentRecordActivity: it loads when the menus give it
 * their choice, and shows empty when they have none.
 */
abstract class RecordListFragment<D> extends BaseNoPageListFragment<D, NoPageContract.NoPageListView<D>, NoPageListPresenter<D, NoPageContract.NoPageListView<D>>>
        implements CommentRecordActivity.PositionChangeListener {

    /**
     * request() reads these; changePosition sets all four before it calls getData.
     */
    protected String menuId, menuName, topId, planId;

    /**
     * The request for the current menu choice.
     */
    protected abstract Observable<List<D>> request();

    protected abstract String getEmptyMessage();

    @Override
    public void initData() {
        // The empty view is built around the swipe_refresh view of the layout.
        initEmptyViewLayout(mView.findViewById(R.id.swipe_refresh));
    }

    @Override
    protected void setEmptyView(EmptyViewLayout emptyViewLayout) {
        super.setEmptyView(emptyViewLayout);
        // Image and message are applied after the base setup, so they are the last values set
        // here.
        emptyViewLayout.setEmptyImage(R.mipmap.pic_two_quesheng);
        emptyViewLayout.setEmptyMessage(getEmptyMessage());
    }

    @Override
    public void changePosition(String menuId, String menuName, String topId, String planId) {
        this.menuId = menuId;
        this.menuName = menuName;
        this.topId = topId;
        this.planId = planId;
        // Only a null topId counts as no choice: the list shows empty and no request is made,
        // while a null menuId or planId still loads.
        if (topId == null) {
            showEmpty();
            return;
        }
        mPresenter.getData();
    }

    @Nullable
    @Override
    protected NoPageListPresenter<D, NoPageContract.NoPageListView<D>> initPresenter() {
        return new NoPageListPresenter<D, NoPageContract.NoPageListView<D>>() {
            @Override
            public Observable<NoPageInterface<D>> requestObservable() {
                // Each emitted list becomes a NoPageInterface whose single method returns it; a
                // list of three records yields an item that hands back those same three.
                return request().map(list -> (NoPageInterface<D>) () -> list);
            }
        };
    }
}
