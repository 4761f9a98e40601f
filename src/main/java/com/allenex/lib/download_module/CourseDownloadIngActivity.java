/*
 * Shows one course's downloads for the current user, either as expandable chapters with lecture
 * rows or as a flat lecture list, depending on which bind method the presenter calls. onResume
 * asks the presenter for the list and the overall status, and registers downloadListener for the
 * keys held in downEventHashMap; onPause removes that registration. downloadListener updates the
 * cached DownEvent for a key and pushes into two sampled subjects, which redraw the rows and the
 * start-all/pause-all bar on the main thread. Edit mode shows checkboxes that fill choiceLectures,
 * and the bottom menu deletes those lectures from the download manager and the local lists before
 * reloading.
 */
package com.allenex.lib.download_module;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.download.bean.Chapter;
import com.allenex.lib.download.bean.Course;
import com.allenex.lib.download.bean.Lecture;
import com.allenex.lib.download.db.BundleBean;
import com.allenex.lib.download.db.DBManager;
import com.allenex.lib.download.download.DownEvent;
import com.allenex.lib.download.download.StatusChangeListener;
import com.allenex.lib.download_module.provider.DownloadProviderImp;
import com.allenex.lib.view.emptyview.EmptyViewLayout;
import com.allenex.lib.view.progress.CircularProgressBar;
import com.allenex.lib.download.db.DownState;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 功能:正在下载的列表页
 */
@Route(path = "/download/course_download_ing_activity")
public class CourseDownloadIngActivity extends BaseMvpActivity<CourseDownloadIngContract.CourseDownloadIngPresenter,
        CourseDownloadIngContract.CourseDownloadIngView> implements CourseDownloadIngContract.CourseDownloadIngView {
    private static final String TAG = "CourseDownloadIngActivity";
    private RecyclerView recyclerView;
    private CourseChapterAdapter chapterAdapter;
    private LectureAdapter lectureAdapter;
    private TextView tv_all_control;
    /**
     * When true, rows show checkboxes and no new download click actions are bound to them; the
     * toolbar's right view toggles it.
     */
    private boolean isEdit = false;
    private TextView rightView;
    private TextView tv_add_more;
    /**
     * Holds the single course id from the "courseId" intent extra; every database lookup and
     * presenter call on this screen uses it.
     */
    private String courseIds;
    private DBManager dbManager;
    /**
     * Loaded once in initView and may stay null, in which case the course title is not set and
     * finished rows open nothing.
     */
    private Course course;
    private TextView tv_cancel;
    private TextView tv_submit;
    private View bottom_menu;
    /**
     * Maps a BundleBean key to the latest DownEvent for each lecture shown. Rows and deletion look
     * entries up by lecture id, so a row only finds its event when the two values are equal. The
     * bind methods add entries and deletion removes them; a rebind never clears the map. Insertion
     * order is kept for the status scans.
     */
    HashMap<String, DownEvent> downEventHashMap;
    /**
     * Filled only by bindViewChapter; it stays empty when the flat lecture layout is in use.
     */
    List<Chapter> chapterList;
    /**
     * Backing list of chapterAdapter; it holds chapters, and expanding a chapter inserts its
     * lectures here through the adapter.
     */
    private List<MultiItemEntity> multiItemEntityList;
    /**
     * Passed by reference to lectureAdapter's constructor, so it must be changed in place and
     * never reassigned, or the adapter keeps the old list.
     */
    List<Lecture> lectureList;
    /**
     * Every status callback fires this subject; sampling at 600 ms limits full redraws of both
     * adapters to at most one per window.
     */
    private PublishSubject<Object> downEventPublish;
    /**
     * Carries DBManager status constants for the control bar; only the last value in each 500 ms
     * window reaches setControlView.
     */
    private PublishSubject<Integer> downloadIngEventBus;
    /**
     * A shared payload for downEventPublish; only the signal matters, not the value.
     */
    private Object updateObject = new Object();
    /**
     * Lectures ticked in edit mode. Because it is a set, adding a lecture that is already present,
     * such as by ticking its chapter and then itself, has no effect.
     */
    private HashSet<Lecture> choiceLectures;

    @Override
    protected void setEmptyView(EmptyViewLayout emptyViewLayout) {
        super.setEmptyView(emptyViewLayout);
        emptyViewLayout.setEmptyImage(R.mipmap.pic_download_empty);
        emptyViewLayout.setEmptyMessage("暂无下载视频，快去课件找些自己想要的视频吧");
    }

    /**
     * The edit toggle is shown only while content is visible and is hidden in the error and empty
     * states, so edit mode cannot be started with nothing to select.
     */
    @Override
    public void showContent() {
        super.showContent();
        rightView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDataError(String errorMsg) {
        super.showDataError(errorMsg);
        rightView.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        rightView.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    protected CourseDownloadIngPresenter initPresenter() {
        return new CourseDownloadIngPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.course_download_ing_activity;
    }


    /**
     * Nothing is loaded here; loading happens in onResume, so it repeats each time the screen
     * comes back.
     */
    @Override
    public void initData() {
    }


    /**
     * Reads the course, builds the views and adapters, and wires the two sampled subjects.
     * checkDeleteButton runs last because it reads choiceLectures, bottom_menu and both adapters,
     * which must already exist.
     */
    @Override
    public void initView() {
        setToolBarTitle("缓存");
        rightView = getRightView();
        rightView.setTextColor(ContextCompat.getColor(this, R.color.c35B));
        rightView.setText("编辑");
        // Each tap flips edit mode and updates the label, then checkDeleteButton rebuilds the
        // bottom menu and redraws the rows with or without checkboxes.
        rightView.setOnClickListener(view -> {
            isEdit = !isEdit;
            if (isEdit) {
                rightView.setText("取消");
            } else {
                rightView.setText("编辑");
            }
            checkDeleteButton();
        });

        //失败重新加载赋值
        initEmptyViewLayout(R.id.ll_base_drop_down_main);
        courseIds = getIntent().getStringExtra("courseId");
        dbManager = DownloadProviderImp.getInstance().getDbManager();
        // May return null when no stored course matches this user and id; the title view is then
        // left as the layout defines it.
        course = dbManager.getCourse(BaseSp.getInstance().getUserId(), courseIds);
        if (null != course) {
            TextView courseName = ((TextView) findViewById(R.id.tv_course_name));
            // Falls back to the goods name when the course name is empty or null.
            if (TextUtils.isEmpty(course.getCourseName())) {
                courseName.setText(course.getGoodsName());
            } else {
                courseName.setText(course.getCourseName());
            }
        }
        choiceLectures = new HashSet<>();
        chapterList = new ArrayList<>();
        lectureList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        tv_all_control = (TextView) findViewById(R.id.tv_all_control);
        tv_add_more = (TextView) findViewById(R.id.tv_add_more);
        tv_add_more.setOnClickListener(view -> {
            // Reads the course again at click time instead of using the cached field, and
            // navigates only if one is found.
            Course course = dbManager.getCourse(BaseSp.getInstance().getUserId(), courseIds);
            if (null != course)
                RouterUtils.goDownloadList(course.getGoodsId(), course.getGoodsName(), course.getCourseId(),
                        course.getCourseName(), course.getIsNewType());
        });
        tv_cancel = findViewById(R.id.download_cancel);
        tv_submit = findViewById(R.id.download_submit);
        bottom_menu = findViewById(R.id.bottom_menu);
        multiItemEntityList = new ArrayList<>();
        // Neither adapter is attached yet; bindViewChapter or bindViewLecture sets the one that
        // matches the data on the RecyclerView.
        chapterAdapter = new CourseChapterAdapter(multiItemEntityList);
        lectureAdapter = new LectureAdapter();

        downEventHashMap = new LinkedHashMap<>();
        downEventPublish = PublishSubject.create();
        downloadIngEventBus = PublishSubject.create();
        // sample emits only the most recent signal at the end of each 600 ms window, so a burst of
        // progress callbacks becomes one redraw.
        downEventPublish.sample(600, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    CourseDownloadIngActivity.this.chapterAdapter.notifyDataSetChanged();
                    CourseDownloadIngActivity.this.lectureAdapter.notifyDataSetChanged();
                }, throwable -> {

                });
        downloadIngEventBus.sample(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    CourseDownloadIngActivity.this.setControlView(integer);
                }, throwable -> {

                });//会有一个主线程的延迟
        checkDeleteButton();
    }


    /**
     * Rebuilds the bottom menu for the current mode and selection. With a selection, cancel clears
     * it and submit deletes the chosen lectures; with none, cancel selects everything and submit
     * is dimmed and inert. Listeners are replaced on every call, so it has to run after each
     * selection change. Both adapters are redrawn at the end.
     */
    private void checkDeleteButton() {
        if (isEdit) {
            bottom_menu.setVisibility(View.VISIBLE);

            if (choiceLectures.size() > 0) {
                tv_cancel.setOnClickListener(view -> {
                    choiceLectures.clear();
                    chapterAdapter.notifyDataSetChanged();
                    lectureAdapter.notifyDataSetChanged();
                    checkDeleteButton();
                });
                tv_cancel.setText("取消");
                tv_submit.setTextColor(ContextCompat.getColor(this, R.color.cFF7));
                tv_submit.setText("删除");
                tv_submit.setOnClickListener(view -> {
                    // Chapter layout: each chosen lecture is removed from the event map, deleted
                    // through the download manager, and removed from every chapter's lecture list
                    // and sub-items and from the adapter's list.
                    if (chapterList.size() > 0) {
                        for (Lecture lecture : choiceLectures) {
                            downEventHashMap.remove(lecture.getLectureId());
                            DownloadProviderImp.getInstance().getDownloadManager().delete(BaseSp.getInstance().getUserId(), lecture);
                            for (Chapter chapter : chapterList) {
                                chapter.getLectureList().remove(lecture);
                                chapter.removeSubItem(lecture);
                            }
                            multiItemEntityList.remove(lecture);
                        }

                        // Chapters left with no lectures are then removed from both lists; the
                        // iterator's remove allows deleting from chapterList while walking it.
                        Iterator<Chapter> iterator = chapterList.iterator();
                        while (iterator.hasNext()) {
                            Chapter chapter = iterator.next();
                            if (chapter.getLectureList().size() == 0) {
                                multiItemEntityList.remove(chapter);
                                iterator.remove();
                            }
                        }
                    }
                    // Flat layout: the same map removal and deletion, applied to lectureList. Both
                    // branches are checked, but a bind fills only one of the two lists.
                    if (lectureList.size() > 0) {
                        for (Lecture lecture : choiceLectures) {
                            downEventHashMap.remove(lecture.getLectureId());
                            DownloadProviderImp.getInstance().getDownloadManager().delete(BaseSp.getInstance().getUserId(), lecture);
                            lectureList.remove(lecture);
                        }
                    }

                    choiceLectures.clear();
                    chapterAdapter.notifyDataSetChanged();
                    lectureAdapter.notifyDataSetChanged();
                    // Reloads the list and the overall status from the database after deleting,
                    // then shows the empty state if both lists are now empty.
                    mPresenter.getCourseDownload(BaseSp.getInstance().getUserId(), courseIds, dbManager);
                    mPresenter.getCourseDownloadAllStatus(BaseSp.getInstance().getUserId(), courseIds, dbManager);
                    checkEmpty();
                });
            } else {
                // With nothing chosen, cancel works as select-all over every chapter's lectures
                // and the flat list; the rerun of checkDeleteButton then turns it back into cancel
                // and enables delete.
                tv_cancel.setOnClickListener(view -> {
                    for (Chapter chapter : chapterList) {
                        choiceLectures.addAll(chapter.getLectureList());
                    }
                    for (Lecture lecture : lectureList) {
                        choiceLectures.addAll(lectureList);
                    }
                    chapterAdapter.notifyDataSetChanged();
                    lectureAdapter.notifyDataSetChanged();
                    checkDeleteButton();
                });
                tv_cancel.setText("全选");
                // A dimmed colour and a null listener leave delete visible but inert until
                // something is chosen.
                tv_submit.setTextColor(Color.parseColor("#B2FF7474"));
                tv_submit.setText("删除");
                tv_submit.setOnClickListener(null);
            }

        } else {
            bottom_menu.setVisibility(View.GONE);

        }
        chapterAdapter.notifyDataSetChanged();
        lectureAdapter.notifyDataSetChanged();

    }

    /**
     * Only switches to the empty state; if either list still has items, nothing changes.
     */
    private void checkEmpty() {
        if (chapterList.isEmpty() && lectureList.isEmpty()) {
            showEmpty();
        }
    }


    /**
     * Runs on every return to the screen. addListener here covers the keys already in the map;
     * bindViewChapter registers again once new keys are known.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.getCourseDownload(BaseSp.getInstance().getUserId(), courseIds, dbManager);
        mPresenter.getCourseDownloadAllStatus(BaseSp.getInstance().getUserId(), courseIds, dbManager);
        DownloadProviderImp.getInstance().getDownloadManager().setDownloadIngListener(downloadIngListener);
        DownloadProviderImp.getInstance().getDownloadManager().addListener(downEventHashMap.keySet(), downloadListener);
    }

    /**
     * Undoes both registrations made in onResume, using the key set as it is now.
     */
    @Override
    protected void onPause() {
        super.onPause();
        DownloadProviderImp.getInstance().getDownloadManager().setDownloadIngListener(null);
        DownloadProviderImp.getInstance().getDownloadManager().removeListener(downEventHashMap.keySet(), downloadListener);
    }


    /**
     * Copies the chapters, resets each chapter's sub-items and re-adds its lectures, records a
     * DownEvent per lecture key, then attaches chapterAdapter. Resetting sub-items first matters
     * because the presenter rebinds on every onResume: a chapter with 3 lectures bound twice still
     * has 3 sub-items, not 6.
     */
    @Override
    public void bindViewChapter(List<Chapter> chapterList1) {
        this.chapterList.clear();
        this.chapterList.addAll(chapterList1);
        multiItemEntityList.clear();
        for (int i = 0; i < this.chapterList.size(); i++) {
            this.chapterList.get(i).setSubItems(null);
            for (int j = 0; j < this.chapterList.get(i).getLectureList().size(); j++) {
                Lecture lecture = this.chapterList.get(i).getLectureList().get(j);
                // Collapsing happens inside the lecture loop, so a chapter with no lectures keeps
                // whatever expanded flag it already had.
                this.chapterList.get(i).setExpanded(false);
                this.chapterList.get(i).addSubItem(lecture);

                BundleBean bundleBean = lecture.getBundleBean();
                // Puts a DownEvent built from the stored bundle, replacing any event already held
                // under that key.
                downEventHashMap.put(bundleBean.getKey(), DownEvent.getEvent(bundleBean));
            }
            multiItemEntityList.add(this.chapterList.get(i));
        }
        // Registers downloadListener for every key now in the map, including the ones just added.
        DownloadProviderImp.getInstance().getDownloadManager().addListener(downEventHashMap.keySet(), downloadListener);
        recyclerView.setAdapter(chapterAdapter);
        chapterAdapter.notifyDataSetChanged();
    }

    /**
     * Flat version: refills the list that lectureAdapter already holds, records a DownEvent per
     * lecture key, and attaches lectureAdapter.
     */
    @Override
    public void bindViewLecture(List<Lecture> lectureList1) {
        lectureList.clear();
        lectureList.addAll(lectureList1);
        for (Lecture lecture:lectureList) {
            BundleBean bundleBean = lecture.getBundleBean();
            downEventHashMap.put(bundleBean.getKey(), DownEvent.getEvent(bundleBean));
        }
        recyclerView.setAdapter(lectureAdapter);
        lectureAdapter.notifyDataSetChanged();
    }



    /**
     * 0: 显示添加更多, 1: 显示全部暂停, 2: 显示全部开始
     */
    @Override
    public void setControlView(int type) {
        switch (type) {
            case DBManager.DOWNLOAD_STATUS_ALL_FINISH:
                tv_all_control.setVisibility(View.GONE);
                tv_add_more.setVisibility(View.VISIBLE);

                break;
            case DBManager.DOWNLOAD_STATUS_HAVE_DOWNLOADING:
                tv_all_control.setVisibility(View.VISIBLE);
                tv_add_more.setVisibility(View.GONE);

                tv_all_control.setText("全部暂停");
                tv_all_control.setOnClickListener(pauseAll);
                break;
            case DBManager.DOWNLOAD_STATUS_ALL_PAUSE:
                tv_add_more.setVisibility(View.GONE);
                tv_all_control.setVisibility(View.VISIBLE);

                tv_all_control.setText("全部开始");
                tv_all_control.setOnClickListener(startAll);
                break;
        }
    }

    @Override
    protected boolean isShowRightView() {
        return true;
    }


    /**
     * Two-level list of chapters and their lectures; a tap on a chapter's right side expands or
     * collapses it, and each lecture row shows its download state.
     */
    public class CourseChapterAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        public static final int TYPE_LEVEL_0 = 0;
        public static final int TYPE_LEVEL_1 = 1;

        public CourseChapterAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(TYPE_LEVEL_0, R.layout.list_adapter_chapter_download_ing_parent);
            addItemType(TYPE_LEVEL_1, R.layout.list_adapter_chapter_download_ing_child);
        }

        @Override
        protected void convert(BaseViewHolder holder, MultiItemEntity item) {


            // Rows are recycled, so each branch sets checked state, visibility and listeners on
            // every bind rather than only when they change.
            switch (holder.getItemViewType()) {
                case TYPE_LEVEL_0: {
                    Chapter chapter = (Chapter) item;
                    holder.setBackgroundColor(R.id.list_rl_adapter_courseInfoByClass_parent, ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
                    // The chapter box starts checked and is cleared at the first lecture of the
                    // chapter that is not chosen; a chapter with no lectures therefore shows as
                    // checked.
                    if (isEdit) {
                        holder.setChecked(R.id.parent_check, true);
                        for (Lecture lecture : chapter.getLectureList()) {
                            if (!choiceLectures.contains(lecture)) {
                                holder.setChecked(R.id.parent_check, false);
                                break;
                            }
                        }
                        // A tap flips the box, adds or removes all of the chapter's lectures to
                        // match, then rebuilds the bottom menu and redraws.
                        holder.setVisible(R.id.parent_check_group, true).getView(R.id.parent_check_group).setOnClickListener(view -> {
                            CheckBox checkBox = ((CheckBox) holder.getView(R.id.parent_check));
                            checkBox.setChecked(!checkBox.isChecked());
                            for (Lecture lecture : chapter.getLectureList()) {
                                if (checkBox.isChecked()) {
                                    choiceLectures.add(lecture);
                                } else {
                                    choiceLectures.remove(lecture);
                                }
                            }
                            outerActivity().checkDeleteButton();
                            notifyDataSetChanged();
                        });
                    } else {
                        holder.setVisible(R.id.parent_check_group, false);
                    }
                    holder.setText(R.id.list_tv_adapter_courseInfoByClass_parent_name, chapter.getChapterName());
                    // The position is read at click time because it shifts as other chapters
                    // expand or collapse above this one.
                    holder.getView(R.id.parent_right).setOnClickListener(view -> {
                        int pos = holder.getAdapterPosition();
                        if (chapter.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }

                    });

                    if (chapter.isExpanded()) {
                        holder.setChecked(R.id.list_cb_adapter_courseInfoByClass_parent_expand, true);
                    } else {
                        holder.setChecked(R.id.list_cb_adapter_courseInfoByClass_parent_expand, false);
                    }

                }
                break;
                case TYPE_LEVEL_1: {
                    final Lecture lecture = (Lecture) item;
                    if (isEdit) {
                        if (choiceLectures.contains(lecture)) {
                            holder.setChecked(R.id.child_check, true);
                        } else {
                            holder.setChecked(R.id.child_check, false);
                        }
                        // A tap flips this lecture's box, updates choiceLectures to match, then
                        // rebuilds the bottom menu so delete turns on or off.
                        holder.setVisible(R.id.child_check_group, true).getView(R.id.child_check_group).setOnClickListener(view -> {
                            CheckBox checkBox = ((CheckBox) holder.getView(R.id.child_check));
                            checkBox.setChecked(!checkBox.isChecked());
                            if (checkBox.isChecked()) {
                                choiceLectures.add(lecture);
                            } else {
                                choiceLectures.remove(lecture);
                            }
                            outerActivity().checkDeleteButton();
                            notifyDataSetChanged();
                        });
                        holder.itemView.setOnClickListener(view -> {

                        });
                    } else {
                        holder.setVisible(R.id.child_check_group, false);
                    }
                    holder.setText(R.id.list_tv_adapter_courseInfoByClass_child_name, lecture.getLectureName());
                    String lectureId = lecture.getLectureId();
                    // Looked up by lecture id; when no event is found, setDownloadStatus leaves
                    // the status views as they were last bound.
                    DownEvent event = downEventHashMap.get(lectureId);
                    setDownloadStatus(holder, event, lecture);
                }
                break;
            }
        }

        private CourseDownloadIngActivity outerActivity() {
            return CourseDownloadIngActivity.this;
        }
    }

    /**
     * Flat list over lectureList, using the same row layout and checkbox handling as the lecture
     * rows of the chapter list.
     */
    public class LectureAdapter extends BaseQuickAdapter<Lecture, BaseViewHolder> {


        public LectureAdapter() {
            super(R.layout.list_adapter_chapter_download_ing_child, lectureList);
        }

        @Override
        protected void convert(BaseViewHolder holder, final Lecture lecture) {
            if (isEdit) {
                if (choiceLectures.contains(lecture)) {
                    holder.setChecked(R.id.child_check, true);
                } else {
                    holder.setChecked(R.id.child_check, false);
                }
                holder.setVisible(R.id.child_check_group, true).getView(R.id.child_check_group).setOnClickListener(view -> {
                    CheckBox checkBox = ((CheckBox) holder.getView(R.id.child_check));
                    checkBox.setChecked(!checkBox.isChecked());
                    if (checkBox.isChecked()) {
                        choiceLectures.add(lecture);
                    } else {
                        choiceLectures.remove(lecture);
                    }
                    outerActivity().checkDeleteButton();
                    LectureAdapter.this.notifyDataSetChanged();
                });
            } else {
                holder.setVisible(R.id.child_check_group, false);
            }
            holder.setText(R.id.list_tv_adapter_courseInfoByClass_child_name, lecture.getLectureName());
            String lectureId = lecture.getLectureId();
            DownEvent event = downEventHashMap.get(lectureId);
            setDownloadStatus(holder, event,lecture);
        }

        private CourseDownloadIngActivity outerActivity() {
            return CourseDownloadIngActivity.this;
        }
    }

    /**
     * Sets the status text, progress ring, icon and, outside edit mode, the row's click action.
     * Progress is a percentage: 30 completed of 120 gives 1f * 30 / 120 * 100 = 25.0. The leading
     * 1f keeps the division in floating point, and a total of zero or less leaves progress at 0
     * instead of dividing by it. With a null event nothing is changed.
     */
    private void setDownloadStatus(BaseViewHolder holder, DownEvent event, Lecture lecture) {
        if (event != null) {

            holder.setText(R.id.tv_download_status, event.getStatusStr()).setGone(R.id.tv_download_status, false);
            CircularProgressBar circularProgressBar = holder.getView(R.id.cpb_status);
            float progress = 0;
            if (event.getTotalSize() > 0) {
                progress = 1f * event.getCompletedSize() / event.getTotalSize() * 100;
            }
            switch (event.getStatus()) {
                // STATUS_FINISH opens the player. New-type courses are opened by lecture id alone;
                // other courses also pass the course id. Nothing happens if no course was found.
                case DownState.STATUS_FINISH:
                    if (!isEdit) {
                        holder.itemView.setOnClickListener(view -> {
                            if (course != null) {
                                if (course.getIsNewType()) {
                                    RouterUtils.goPlayerActivity(course.getGoodsId(), course.getGoodsName(), lecture.getLectureId(), true);
                                } else {
                                    RouterUtils.goPlayerActivity(course.getGoodsId(), course.getGoodsName(), course.getCourseId(), lecture.getLectureId());
                                }
                            }
                        });
                    }
                    circularProgressBar.setColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.c16D));
                    circularProgressBar.setProgress(progress);
                    holder.setImageResource(R.id.iv_status, R.mipmap.ico_complete);
                    break;

                // Waiting and downloading pause on click; paused and failed start on click. Failed
                // and deleted show the failure icon with the ring reset to 0.
                case DownState.STATUS_WAITING:
                    if (!isEdit) {
                        holder.itemView.setOnClickListener(view -> DownloadProviderImp.getInstance().getDownloadManager().pause(lecture.getLectureId()));
                    }
                    circularProgressBar.setColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.c16D));
                    circularProgressBar.setProgress(progress);
                    holder.setImageResource(R.id.iv_status, R.mipmap.ico_ing);
                    break;
                case DownState.STATUS_DOWNLOADING:
                    if (!isEdit) {
                        holder.itemView.setOnClickListener(view -> DownloadProviderImp.getInstance().getDownloadManager().pause(lecture.getLectureId()));
                    }
                    holder.setImageResource(R.id.iv_status, R.mipmap.ico_ing);
                    circularProgressBar.setColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.c16D));
                    circularProgressBar.setProgress(progress);
                    break;
                case DownState.STATUS_PAUSE:
                    if (!isEdit) {
                        // Starting passes downloadListener, so the new download's status callbacks
                        // reach this screen's event map.
                        holder.itemView.setOnClickListener(view -> DownloadProviderImp.getInstance().getDownloadManager().start(lecture.getLectureId(), downloadListener));
                    }
                    circularProgressBar.setColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.cFF7));
                    circularProgressBar.setProgress(progress);
                    holder.setImageResource(R.id.iv_status, R.mipmap.ico_stop);
                    break;
                case DownState.STATUS_DELETE:
                    if (!isEdit) {
                        holder.itemView.setOnClickListener(view -> {
                        });
                    }
                    circularProgressBar.setColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.c16D));
                    circularProgressBar.setProgress(0);
                    holder.setImageResource(R.id.iv_status, R.mipmap.ico_fail);
                    break;
                case DownState.STATUS_ERROR:
                    if (!isEdit) {
                        holder.itemView.setOnClickListener(view -> DownloadProviderImp.getInstance().getDownloadManager().start(lecture.getLectureId(), downloadListener));
                    }
                    circularProgressBar.setColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.c16D));
                    circularProgressBar.setProgress(0);
                    holder.setImageResource(R.id.iv_status, R.mipmap.ico_fail);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Completing both subjects ends their sampled subscriptions, so no redraw is posted after
        // the activity is torn down.
        downEventPublish.onComplete();
        downloadIngEventBus.onComplete();
        super.onDestroy();
    }

    /**
     * 正在下载的 不关心他的状态，只管状态展示
     */
    public StatusChangeListener downloadIngListener = new StatusChangeListener() {
        @Override
        protected void statusChange(DownEvent event) {
        }
    };

    /**
     * 视频列表 关心完成 下载中 错误
     */
    StatusChangeListener downloadListener = new StatusChangeListener() {
        @Override
        protected void statusChange(DownEvent event) {
            // Events for keys not shown on this screen are ignored. Otherwise the cached event is
            // refreshed in place, so rows read the new state on the next sampled redraw.
            DownEvent tempEvent = downEventHashMap.get(event.getKey());
            if (tempEvent == null) {
                return;
            }
            tempEvent.refresh(event);
            downEventPublish.onNext(updateObject);
            // STATUS_DOWNLOADING and STATUS_WAITING mean something is running, so pause-all is
            // offered. Otherwise pause-all is not offered: start-all is shown if any event is
            // neither finished nor deleted, and add-more if all are, including when the map is empty.
            if (tempEvent.getStatus() == DownState.STATUS_DOWNLOADING || tempEvent.getStatus() == DownState.STATUS_WAITING) {
                downloadIngEventBus.onNext(DBManager.DOWNLOAD_STATUS_HAVE_DOWNLOADING);
            } else {
                // Example: a map with a finished, a deleted and a paused event reaches the paused
                // one and sends all-pause; with only finished and deleted events the value stays
                // all-finish.
                int index = DBManager.DOWNLOAD_STATUS_ALL_FINISH;
                for (DownEvent itemEvent : downEventHashMap.values()) {
                    if (itemEvent.getStatus() == DownState.STATUS_FINISH
                            || itemEvent.getStatus() == DownState.STATUS_DELETE) {
                        continue;
                    }
                    index = DBManager.DOWNLOAD_STATUS_ALL_PAUSE;
                    break;
                }
                downloadIngEventBus.onNext(index);
            }
        }
    };

    /**
     * 全部开始
     */
    public View.OnClickListener startAll = new StartAllClickListener(this);

    /**
     * 全部暂停
     */
    public View.OnClickListener pauseAll = new PauseAllClickListener(this);
}
