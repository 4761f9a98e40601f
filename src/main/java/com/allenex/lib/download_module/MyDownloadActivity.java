/*
 * Shows the downloaded courses for the user id stored in BaseSp in one list, with in-progress
 * entries first and finished ones after, and an edit mode for deleting several at once. On each
 * resume the presenter reloads both groups from DBManager and passes them back through
 * showDownloadData, which refills the list the adapter already holds. A status listener,
 * registered only between onResume and onPause, reloads again whenever a download finishes. The
 * toolbar right button flips isEdit, and checkDeleteButton then rebuilds the bottom menu from
 * isEdit and choiceList, the set of selected rows that both the row checkboxes and the menu
 * buttons read and change.
 */
package com.allenex.lib.download_module;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.download.db.DBManager;
import com.allenex.lib.download.download.DownEvent;
import com.allenex.lib.download.download.StatusChangeListener;
import com.allenex.lib.download_module.provider.DownloadProviderImp;
import com.allenex.lib.view.emptyview.EmptyViewLayout;
import com.allenex.lib.download.db.DownState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@Route(path = "/download/my_download_list_activity")
public class MyDownloadActivity
        extends BaseMvpActivity<MyDownloadContract.MyDownloadPresenter, MyDownloadContract.MyDownloadView>
        implements MyDownloadContract.MyDownloadView {

    private RecyclerView recyclerView;
    /**
     * Backing list passed to the adapter constructor; showDownloadData clears and refills it in
     * place rather than replacing it, so the adapter keeps showing this same instance.
     */
    private List<DBManager.CourseAndCount> data;
    private MyDownloadAdapter myDownloadAdapter;
    private DBManager dbManager;
    //正在缓存
    private List<DBManager.CourseAndCount> downLoadIng;
    //已经缓存
    private List<DBManager.CourseAndCount> downLoadEnd;
    /**
     * Edit mode flag; checkDeleteButton reads it to show the bottom menu, and convert reads it to
     * show or hide each row's checkbox group.
     */
    private boolean isEdit = false;
    /**
     * Rows selected for deletion; because it is a set, adding a row that is already in it has no
     * effect.
     */
    private HashSet<DBManager.CourseAndCount> choiceList;
    private View bottom_menu;
    private TextView tv_cancel, tv_submit;
    private TextView rightView;

    /**
     * Set on the download manager in onResume and cleared in onPause, so finish events trigger
     * reloads only while this screen is in the foreground.
     */
    private StatusChangeListener statusChangeListener = new StatusChangeListener() {
        @Override
        protected void statusChange(DownEvent downLoadInfo) {
            // Only STATUS_FINISH triggers a reload of the whole list; every other status change is
            // ignored here.
            if (DownState.STATUS_FINISH == downLoadInfo.getStatus())
                mPresenter.getDownloadData(dbManager, BaseSp.getInstance().getUserId());
        }
    };

    @Nullable
    @Override
    protected MyDownloadContract.MyDownloadPresenter initPresenter() {
        return new MyDownloadPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_download_activity;
    }

    @Override
    protected void setEmptyView(EmptyViewLayout emptyViewLayout) {
        super.setEmptyView(emptyViewLayout);
        emptyViewLayout.setEmptyImage(R.mipmap.pic_download_empty);
        emptyViewLayout.setEmptyMessage("暂无下载视频，快去课件找些自己想要的视频吧");
    }

    @Override
    public void initView() {
        setToolBarTitle(" 我的下载");
        initEmptyViewLayout(R.id.container);
        rightView = getRightView();
        rightView.setTextColor(ContextCompat.getColor(this, R.color.c35B));
        rightView.setText("编辑");
        // Flipping the mode leaves choiceList untouched, so a selection survives leaving and
        // re-entering edit mode; checkDeleteButton then shows or hides the menu and refreshes the
        // rows.
        rightView.setOnClickListener(v -> {
            isEdit = !isEdit;
            if (isEdit) {
                rightView.setText("取消");
            } else {
                rightView.setText("编辑");
            }
            checkDeleteButton();
        });

        dbManager = DownloadProviderImp.getInstance().getDbManager();
        recyclerView = findViewById(R.id.recycler);
        bottom_menu = findViewById(R.id.bottom_menu);
        tv_cancel = findViewById(R.id.download_cancel);
        tv_submit = findViewById(R.id.download_submit);
        choiceList = new HashSet<>();
    }

    @Override
    public void initData() {
        // Created before the adapter, whose constructor captures this list; checkDeleteButton at
        // the end needs myDownloadAdapter to exist because it always calls notifyDataSetChanged.
        data = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        myDownloadAdapter = new MyDownloadAdapter();
        recyclerView.setAdapter(myDownloadAdapter);
        checkDeleteButton();
    }

    @Override
    public void showDownloadData(List<DBManager.CourseAndCount> downLoadIng, List<DBManager.CourseAndCount> downLoadEnd) {
        this.downLoadIng = downLoadIng;
        this.downLoadEnd = downLoadEnd;
        data.clear();
        data.addAll(downLoadIng);
        data.addAll(downLoadEnd);
        myDownloadAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the list reflects the database each time the screen comes
        // back to the foreground.
        mPresenter.getDownloadData(dbManager, BaseSp.getInstance().getUserId());
        DownloadProviderImp.getInstance().getDownloadManager().setDownloadIngListener(statusChangeListener);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Passing null detaches this screen's listener, so finish events stop triggering reloads
        // while the screen is paused.
        DownloadProviderImp.getInstance().getDownloadManager().setDownloadIngListener(null);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        // The edit button is hidden whenever there is nothing to show; showContent makes it
        // visible again.
        rightView.setVisibility(View.GONE);
    }

    @Override
    public void showDataError(String msg) {
        super.showDataError(msg);
        rightView.setVisibility(View.GONE);
    }


    @Override
    public void showContent() {
        super.showContent();
        rightView.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the bottom menu from isEdit and choiceList, and is called after every change to
     * either. With a selection, the left button clears it and the right button deletes. With none,
     * the left button selects every row in data and the right button gets an empty listener, so
     * tapping it does nothing. Listeners are reassigned on each call so the buttons always match
     * the current selection.
     */
    private void checkDeleteButton() {
        if (isEdit) {
            bottom_menu.setVisibility(View.VISIBLE);
            if (choiceList.size() > 0) {
                tv_cancel.setOnClickListener(v1 -> {
                    choiceList.clear();
                    myDownloadAdapter.notifyDataSetChanged();
                    checkDeleteButton();
                });
                tv_cancel.setText("取消");
                tv_submit.setTextColor(ContextCompat.getColor(this, R.color.cFF7));
                tv_submit.setText("删除");
                tv_submit.setOnClickListener(v -> {
                    // Each selected course is deleted through the download manager by user id and
                    // course id. It is then removed from data and from both groups, so the header
                    // positions in convert stay consistent with data until the reload returns.
                    for (DBManager.CourseAndCount choiceItem : choiceList) {
                        DownloadProviderImp.getInstance().getDownloadManager().deleteAllCourse(choiceItem.course.getUserId(), choiceItem.course.getCourseId());
                        data.remove(choiceItem);
                        downLoadIng.remove(choiceItem);
                        downLoadEnd.remove(choiceItem);
                    }
                    choiceList.clear();
                    myDownloadAdapter.notifyDataSetChanged();
                    checkDeleteButton();
                    //重新加载下载数据
                    mPresenter.getDownloadData(dbManager, BaseSp.getInstance().getUserId());
                });
            } else {
                tv_cancel.setOnClickListener(v12 -> {
                    // Select-all adds every row currently in data, in-progress and finished alike.
                    choiceList.addAll(data);
                    myDownloadAdapter.notifyDataSetChanged();
                    checkDeleteButton();
                });
                tv_cancel.setText("全选");
                tv_submit.setTextColor(Color.parseColor("#B2FF7474"));
                tv_submit.setText("删除");
                tv_submit.setOnClickListener(v -> {

                });
            }
        } else {
            bottom_menu.setVisibility(View.GONE);
        }
        // Refreshes every row so checkbox visibility and checked state follow the new isEdit and
        // choiceList.
        myDownloadAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean isShowRightView() {
        return true;
    }

    /**
     * Binds rows from data and reads the activity's downLoadIng and downLoadEnd. showDownloadData
     * sets both before data can hold any row, so convert never sees them null.
     */
    class MyDownloadAdapter extends BaseQuickAdapter<DBManager.CourseAndCount, BaseViewHolder> {

        public MyDownloadAdapter() {
            super(R.layout.my_download_item, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, DBManager.CourseAndCount item) {

            //每组第一项显示分组标题
            if (downLoadIng.size() > 0) {
                if (holder.getAdapterPosition() == 0) {
                    holder.setGone(R.id.tv_download_status, true).setText(R.id.tv_download_status, "正在缓存");
                } else {
                    holder.setGone(R.id.tv_download_status, false);
                }
            }
            // The in-progress block runs first and may hide the header at position
            // downLoadIng.size(); this block then shows it there. With 2 in-progress and 3
            // finished rows, positions 0 and 2 show headers and positions 1, 3 and 4 hide theirs.
            // With no in-progress rows, position 0 gets the finished header.
            if (downLoadEnd.size() > 0) {
                if (holder.getAdapterPosition() == downLoadIng.size()) {
                    holder.setGone(R.id.tv_download_status, true).setText(R.id.tv_download_status, "已缓存");
                } else if (holder.getAdapterPosition() > downLoadIng.size()) {
                    holder.setGone(R.id.tv_download_status, false);
                }
            }

            // The title is the goods name, plus "--" and the course name when that is non-empty.
            // The checkbox group shows only in edit mode, and its checked state is always reset
            // from choiceList because views are recycled.
            holder.setText(R.id.tv_course_name, item.course.getGoodsName() + (TextUtils.isEmpty(item.course.getCourseName()) ? "" : ("--" + item.course.getCourseName())))
                    .setText(R.id.tv_course_count, item.count + "")
                    .setGone(R.id.child_check_group, isEdit)
                    .setChecked(R.id.child_check, choiceList.contains(item));
            // A row tap passes the course id to RouterUtils.goCourseDownloadIng, in edit mode as
            // well; only the checkbox group toggles selection.
            holder.itemView.setOnClickListener(v -> {
                RouterUtils.goCourseDownloadIng(item.course.getCourseId());
            });
            // Toggles this row's membership in choiceList and sets its checkbox directly.
            // checkDeleteButton then switches the menu between select-all and delete and refreshes
            // all rows.
            holder.getView(R.id.child_check_group).setOnClickListener(v -> {
                boolean contains = choiceList.contains(item);
                if (contains) {
                    choiceList.remove(item);
                    holder.setChecked(R.id.child_check, false);
                    checkDeleteButton();
                } else {
                    choiceList.add(item);
                    holder.setChecked(R.id.child_check, true);
                    checkDeleteButton();
                }
            });
        }
    }


}
