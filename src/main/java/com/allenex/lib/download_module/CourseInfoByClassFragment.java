/*
 * Shows the chapters and lectures of one course as a selectable list for choosing downloads.
 * initView reads the bundle arguments, and initData asks the presenter for data. The presenter
 * calls back getChapterData or getLectureData, which seed choice flags from the download database
 * and install either a two-level expandable adapter or a flat lecture adapter. Both adapters and
 * setSelectAll share chapterBeanList and choiceList, toggle choice flags on the beans, and report
 * each change to an OnChoiceListener host.
 */
package com.allenex.lib.download_module;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.arouter_module.Providers;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpFragment;
import com.allenex.lib.base_module.view.menu.BaseDropMenuActivity;
import com.allenex.lib.download.bean.PlayType;
import com.allenex.lib.download.db.DBManager;
import com.allenex.lib.download_module.bean.ChapterBean;
import com.allenex.lib.download_module.http.CourseInfoByClassApiService;
import com.allenex.lib.download_module.provider.DownloadProviderImp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 课程详情
 *
 * 章节信息
 *
 */

public class CourseInfoByClassFragment extends BaseMvpFragment<CourseInfoByClassContract.CourseInfoByClassPresenter, CourseInfoByClassContract.CourseInfoByClassView> implements BaseDropMenuActivity.IMenuChangeListener<PlayType>, CourseInfoByClassContract.CourseInfoByClassView {
    /**
     * 课程点播id
     */
    private String cwCourseId = "";
    /**
     * Last play type reported through onMenuChange; it is only stored here.
     */
    private PlayType playType;
    private RecyclerView recyclerView;
    /**
     * Data from the latest presenter callback, null until then, which setSelectAll and onResume
     * check for; the same list backs both adapters and is what OnChoiceListener receives.
     */
    private List<ChapterBean> chapterBeanList;
    /**
     * Held as a plain RecyclerView.Adapter because it is either a CourseInfoByClassAdapter or a
     * LectureAdapter, depending on which callback arrived.
     */
    private RecyclerView.Adapter adapter;
    /**
     * From the isNewType argument, default false; true requests by goods id through
     * getNewTypeData, false by course id through getData.
     */
    private boolean isNewType;
    private String goodsId;
    private String goodsName;
    private String courseName;
    //选中集合（算上分章节、讲座、一章多讲）
    private HashSet<ChapterBean.LectureListBean> choiceList;

    @Override
    public int getLayoutId() {
        return R.layout.download_fragment_chapter;
    }


    @Override
    public void initView() {
        initEmptyViewLayout(R.id.list_rv_fragment_CourseInfoByClass);
        showLoading();
        recyclerView = mView.findViewById(R.id.list_rv_fragment_CourseInfoByClass);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // getArguments must be non-null: the fragment has to be created with a bundle carrying
        // courseId, goodsId, goodsName, courseName and optionally isNewType.
        cwCourseId = getArguments().getString("courseId");
        goodsId = getArguments().getString("goodsId");
        goodsName = getArguments().getString("goodsName");
        courseName = getArguments().getString("courseName");
        isNewType = getArguments().getBoolean("isNewType", false);
        choiceList = new LinkedHashSet<>();
    }

    /**
     * Set in onAttach only when the host context implements OnChoiceListener; otherwise it stays
     * null and selection changes are not reported.
     */
    private OnChoiceListener onChoiceListener;

    /**
     * Marks each choosable chapter and each choosable lecture inside it as chosen, and adds those
     * lectures to choiceList; lectures under a non-choosable chapter are skipped. Nothing is
     * unselected, and duplicates are ignored by the set. adapter is non-null whenever
     * chapterBeanList is, because both callbacks assign them together.
     */
    public void setSelectAll() {
        if (chapterBeanList == null) {
            return;
        }
        for (ChapterBean chapterBean : chapterBeanList) {
            if (chapterBean.choiceAble()) {
                chapterBean.setChoice(true);
                for (ChapterBean.LectureListBean lectureListBean : chapterBean.getLectureList()) {
                    if (lectureListBean.choiceAble()) {
                        lectureListBean.setChoice(true);
                        choiceList.add(lectureListBean);
                    }
                }
            }
        }
        if (onChoiceListener != null) {
            onChoiceListener.onChoice(chapterBeanList, choiceList);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Redraws the current adapter; does nothing while no data has been bound.
     */
    public void reFresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives the full chapter list and the fragment's own live choiceList, the same set object
     * rather than a copy, after every selection change.
     */
    public interface OnChoiceListener {
        void onChoice(List<ChapterBean> chapterBeanList, HashSet<ChapterBean.LectureListBean> lectureListBeans);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnChoiceListener) {
            onChoiceListener = (OnChoiceListener) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only once data has been bound; it re-applies DownloadUiUtil.initChoice against the
        // current database and redraws, without touching choiceList.
        if (chapterBeanList != null && chapterBeanList.size() > 0) {
            DBManager dbManager = DownloadProviderImp.getInstance().getDbManager();
            DownloadUiUtil.initChoice(chapterBeanList, dbManager);
            reFresh();
        }
    }

    @Override
    public void initData() {
        getData();
    }

    @Override
    public void onMenuChange(PlayType type) {
        playType = type;
    }


    @Nullable
    @Override
    protected CourseInfoByClassPresenter initPresenter() {
        return new CourseInfoByClassPresenter(OkHttpUtils.getRetrofit().create(CourseInfoByClassApiService.class));

    }

    @Override
    public void errorButtonListener() {
        // Retrying from the error view repeats the same request path as initData.
        super.errorButtonListener();
        getData();
    }

    /**
     * The cast assumes the application class extends BaseApplication. Exceptions while obtaining
     * the provider or starting the request are printed and not rethrown, so the loading state
     * shown in initView stays.
     */
    private void getData() {
        BaseApplication baseApplication = (BaseApplication) getContext().getApplicationContext();
        try {
            Providers.IDownloadProvider iDownloadProvider = baseApplication.getDownloadProvider();
            if (isNewType) {
                mPresenter.getNewTypeData(iDownloadProvider, cwCourseId, goodsId);
            } else {
                //获取老课程
                mPresenter.getData(iDownloadProvider, cwCourseId + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //讲座
    private class LectureAdapter extends BaseQuickAdapter<ChapterBean.LectureListBean, BaseViewHolder> {
        /**
         * Shows only the lectures of the first element of chapterBeanList, so the list must be
         * non-empty; the presenter calls getLectureData only after rejecting null or empty lists.
         */
        public LectureAdapter() {
            super(R.layout.list_adapter_chapter_fragment_child, chapterBeanList.get(0).getLectureList());
        }

        @Override
        protected void convert(final BaseViewHolder helper, ChapterBean.LectureListBean item) {
            // The checkbox is redrawn from isChoiced on every bind because row views are recycled;
            // non-choosable lectures get no checkbox at all.
            if (item.choiceAble()) {
                if (item.isChoiced()) {
                    helper.setChecked(R.id.child_check, true);
                } else {
                    helper.setChecked(R.id.child_check, false);
                }
                // A click flips the lecture's flag, mirrors it in choiceList, notifies the host,
                // and redraws the whole list.
                helper.setVisible(R.id.child_check_group, true).getView(R.id.child_check_group).setOnClickListener(v -> {
                    item.setChoice(!item.isChoiced());
                    if (item.isChoiced()) {
                        getFragment().choiceList.add(item);
                    } else {
                        getFragment().choiceList.remove(item);
                    }
                    if (getFragment().onChoiceListener != null) {
                        getFragment().onChoiceListener.onChoice(chapterBeanList, getFragment().choiceList);
                    }
                    LectureAdapter.this.notifyDataSetChanged();
                });
            } else {
                helper.setVisible(R.id.child_check_group, false);
            }
            helper.setText(R.id.list_tv_adapter_courseInfoByClass_child_name, item.getLectureName());
            helper.getView(R.id.list_tv_adapter_courseInfoByClass_child_name).setOnClickListener(v -> {
          });
        }

        private CourseInfoByClassFragment getFragment() {
            return CourseInfoByClassFragment.this;
        }
    }

    @Override
    public void getChapterData(List<ChapterBean> chapterBeans) {
        // Each lecture becomes a sub item of its chapter, while only chapters go into the
        // top-level data. Lecture rows are therefore inserted into the adapter only when a chapter
        // is expanded. Choice flags are seeded before the adapter is built, so the first bind
        // already shows them.
        chapterBeanList = chapterBeans;
        DBManager dbManager = DownloadProviderImp.getInstance().getDbManager();
        DownloadUiUtil.initChoice(chapterBeanList, dbManager);
        List<MultiItemEntity> res = new ArrayList<>();
        for (int i = 0; i < chapterBeans.size(); i++) {
            for (int j = 0; j < chapterBeans.get(i).getLectureList().size(); j++) {
                chapterBeans.get(i).addSubItem(chapterBeans.get(i).getLectureList().get(j));
            }
            res.add(chapterBeans.get(i));
        }
        adapter = new CourseInfoByClassAdapter(res);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void getLectureData(List<ChapterBean> chapterBeans) {
        chapterBeanList = chapterBeans;
        DBManager dbManager = DownloadProviderImp.getInstance().getDbManager();
        DownloadUiUtil.initChoice(chapterBeanList, dbManager);
        adapter = new LectureAdapter();
        recyclerView.setAdapter(adapter);
    }

    //带有章的父章
    public class CourseInfoByClassAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        /**
         * View types: 0 for chapter rows and 1 for lecture rows; the casts in convert rely on
         * ChapterBean and LectureListBean reporting these types.
         */
        public static final int TYPE_LEVEL_0 = 0;
        public static final int TYPE_LEVEL_1 = 1;

        public CourseInfoByClassAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(TYPE_LEVEL_0, R.layout.list_adapter_chapter_fragment_parent);
            addItemType(TYPE_LEVEL_1, R.layout.list_adapter_chapter_fragment_child);
        }

        @Override
        protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
            switch (helper.getItemViewType()) {
                case TYPE_LEVEL_0:
                    final ChapterBean chapterBean = (ChapterBean) item;

                    helper.setBackgroundColor(R.id.list_rl_adapter_courseInfoByClass_parent, ContextCompat.getColor(helper.itemView.getContext(), R.color.white));

                    if (chapterBean.choiceAble()) {
                        if (chapterBean.isChoiced()) {
                            helper.setChecked(R.id.parent_check, true);
                        } else {
                            helper.setChecked(R.id.parent_check, false);
                        }
                        // Toggling a chapter copies its new state to each choosable lecture and
                        // adds or removes those lectures in choiceList. Example: lectures A and C
                        // choosable, B not, all unchosen; one click marks the chapter, A and C
                        // chosen, adds A and C, and leaves B untouched.
                        helper.setVisible(R.id.parent_check_group, true).getView(R.id.parent_check_group).setOnClickListener(v -> {
                            chapterBean.setChoice(!chapterBean.isChoiced());
                            for (ChapterBean.LectureListBean item1 : chapterBean.getLectureList()) {
                                if (item1.choiceAble()) {
                                    item1.setChoice(chapterBean.isChoiced());
                                    if (chapterBean.isChoiced()) {
                                        getFragment().choiceList.add(item1);
                                    } else {
                                        getFragment().choiceList.remove(item1);
                                    }
                                }
                            }
                            if (getFragment().onChoiceListener != null) {
                                getFragment().onChoiceListener.onChoice(chapterBeanList, getFragment().choiceList);
                            }
                            CourseInfoByClassAdapter.this.notifyDataSetChanged();
                        });
                    } else {
                        helper.setVisible(R.id.parent_check_group, false);
                    }
                    helper.setText(R.id.list_tv_adapter_courseInfoByClass_parent_name, chapterBean.getChapterName());
                    final CheckBox view = helper.getView(R.id.list_cb_adapter_courseInfoByClass_parent_expand);
                    // The listener keeps this holder and reads its adapter position at click time,
                    // not at bind time.
                    helper.getView(R.id.parent_right).setOnClickListener(new ParentExpandClickListener(this, helper, chapterBean));
                    if (chapterBean.isExpanded()) {
                        view.setChecked(true);
                    } else {
                        view.setChecked(false);
                    }
                    break;
                case TYPE_LEVEL_1:
                    final ChapterBean.LectureListBean lectureItem = (ChapterBean.LectureListBean) item;
                    if (lectureItem.choiceAble()) {
                        if (lectureItem.isChoiced()) {
                            helper.setChecked(R.id.child_check, true);
                        } else {
                            helper.setChecked(R.id.child_check, false);
                        }
                        helper.setVisible(R.id.child_check_group, true).getView(R.id.child_check_group).setOnClickListener(v -> {
                            lectureItem.setChoice(!lectureItem.isChoiced());
                            if (lectureItem.isChoiced()) {
                                getFragment().choiceList.add(lectureItem);
                            } else {
                                getFragment().choiceList.remove(lectureItem);
                            }
                            //处理父类选择状态
                            int position = getParentPosition(lectureItem);
                            // The parent chapter is found through getParentPosition, set chosen,
                            // then unset at the first choosable lecture still unchosen. Example: A
                            // and C choosable and A chosen; choosing C leaves none unchosen, so
                            // the chapter becomes chosen, and unchoosing A later resets it.
                            ChapterBean chapterBeanTmp = (ChapterBean) getData().get(position);
                            List<ChapterBean.LectureListBean> childList = chapterBeanTmp.getLectureList();
                            chapterBeanTmp.setChoice(true);
                            for (ChapterBean.LectureListBean item1 : childList) {
                                if (item1.choiceAble()) {
                                    if (!item1.isChoiced()) {
                                        chapterBeanTmp.setChoice(false);
                                        break;
                                    }
                                }
                            }
                            if (getFragment().onChoiceListener != null) {
                                getFragment().onChoiceListener.onChoice(chapterBeanList, getFragment().choiceList);
                            }
                            CourseInfoByClassAdapter.this.notifyDataSetChanged();
                        });
                    } else {
                        helper.setVisible(R.id.child_check_group, false);
                    }
                    helper.setText(R.id.list_tv_adapter_courseInfoByClass_child_name, lectureItem.getLectureName());
                    helper.getView(R.id.list_tv_adapter_courseInfoByClass_child_name).setOnClickListener(v -> {

                    });
                    break;
            }
        }

        private CourseInfoByClassFragment getFragment() {
            return CourseInfoByClassFragment.this;
        }
    }
}
