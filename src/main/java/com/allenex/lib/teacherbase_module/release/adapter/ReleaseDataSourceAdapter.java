/*
 * Binds a four-level tree of release-source items (course, chapter, lecture and knowledge-point
 * beans) into an expandable list. convert dispatches each row by view type to one initItem method.
 * Each of these sets the row's texts and icons, wires expand/collapse on tapping the row, and
 * wires a click on the choose_source_iv icon. In auto-make mode, which the shared
 * FilterQuestionUtils singleton reports, that click checks the item's kd ids and course, stores
 * lecture info in the singleton and redraws the whole list. Otherwise the click goes through
 * goToExamSource, which checks the course, stores the same info and routes to the question-filter
 * screen. Mismatched courses get the toast from showTip.
 */
package com.allenex.lib.teacherbase_module.release.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.teacherbase_module.R;
import com.allenex.lib.teacherbase_module.bean.ReleaseSourceBean;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;

import java.util.List;

public class ReleaseDataSourceAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * View-type ids used by addItemType and convert; the casts in initItem1 to initItem4 assume
     * items of each type are the matching bean class.
     */
    private final int TYPE_LEVEL_0 = 1;
    private final int TYPE_LEVEL_1 = 2;
    private final int TYPE_LEVEL_2 = 3;
    private final int TYPE_LEVEL_3 = 4;
    /**
     * Margin of 15dp converted to pixels; it stays 0 until the first convert computes it (e.g.
     * density 2.0 gives 30px).
     */
    private int marginPadding;
    private FilterQuestionUtils filterQuestionUtils;

    public ReleaseDataSourceAdapter(List<MultiItemEntity> data) {
        super(data);
        filterQuestionUtils = FilterQuestionUtils.getInstance();
        // The mode is read only once, here, so in auto-make mode no layout is registered for
        // course-level items.
        if(!filterQuestionUtils.isAutoMakeQuestion()) {
            addItemType(TYPE_LEVEL_0, R.layout.release_choose_item1);
        }
        addItemType(TYPE_LEVEL_1, R.layout.release_choose_item2);
        addItemType(TYPE_LEVEL_2, R.layout.release_choose_item3);
        addItemType(TYPE_LEVEL_3, R.layout.release_choose_item4);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MultiItemEntity multiItemEntity) {
        // Computed lazily because a Context is only reachable from a bound view; the zero check
        // makes it happen once.
        if (marginPadding == 0) {
            marginPadding = dp2px(baseViewHolder.itemView.getContext(), 15);
        }
        switch (baseViewHolder.getItemViewType()) {
            case TYPE_LEVEL_0:
                initItem1(baseViewHolder, multiItemEntity);
                break;
            case TYPE_LEVEL_1:
                initItem2(baseViewHolder, multiItemEntity);
                break;
            case TYPE_LEVEL_2:
                initItem3(baseViewHolder, multiItemEntity);
                break;
            case TYPE_LEVEL_3:
                initItem4(baseViewHolder, multiItemEntity);
                break;
        }
    }

    /**
     * Leaf level: it always shows the last-item icon and sets no row click, so knowledge points
     * never expand.
     */
    private void initItem4(BaseViewHolder holder, MultiItemEntity multiItemEntity) {
        int position = holder.getAdapterPosition();
        LinearLayout itemLin = holder.getView(R.id.choose_content_ll);
        final ReleaseSourceBean.KpListBean item = (ReleaseSourceBean.KpListBean) multiItemEntity;

        holder.setText(R.id.choose_name_tv, item.getKpName());
        holder.setImageResource(R.id.iv_expand_pitem, R.drawable.release_choose_item_last_ico);
        // The selected or normal auto icon is decided from the singleton's current choices on
        // every bind, which is why the click below calls notifyDataSetChanged.
        if (filterQuestionUtils.isAutoMakeQuestion()) {
            if (filterQuestionUtils.isContainChoosedKdIpd(item.getAllKdIds(), item.getCourseId())) {
                holder.setImageResource(R.id.choose_source_iv, R.drawable.filter_choose_auto_sel);
            } else {
                holder.setImageResource(R.id.choose_source_iv, R.drawable.filter_choose_auto_nor);
            }
            // The listener is replaced on each bind because holders are recycled; the lambda uses
            // the captured item, not the holder position.
            holder.getView(R.id.choose_source_iv).setOnClickListener(v -> {
                if (filterQuestionUtils.isContainKdIdsAndSameCourseId(item.getAllKdIds(), item.getCourseId())) {
                    // seasonId is stored as an empty string, as at every call site in this
                    // adapter.
                    setCommenInfo(item.getLectureId(), item.getLectureName(), "");
                    notifyDataSetChanged();
                } else {
                    showTip();
                }
            });
        } else {
            // Outside auto mode the knowledge point's own kpId is passed as the kd-id argument,
            // unlike the other levels, which pass getAllKdIds.
            holder.getView(R.id.choose_source_iv).setOnClickListener(v -> goToExamSource(item.getKpId(), item.getKpName(), item.getCourseId(), item.getLectureId(), item.getLectureName(), ""));
        }
    }

    private void initItem3(BaseViewHolder holder, MultiItemEntity multiItemEntity) {
        final ReleaseSourceBean.LectureListBean item = (ReleaseSourceBean.LectureListBean) multiItemEntity;
        int position = holder.getAdapterPosition();
        LinearLayout itemLin = holder.getView(R.id.choose_content_ll);

        // Position is read when the click happens, because earlier expands and collapses shift
        // rows after bind time.
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (item.isExpanded()) {
                collapse(pos);
            } else {
                expand(pos);
            }
        });
        // A null or empty kp list shows the leaf icon, so the row looks terminal even though the
        // row click still calls expand.
        if (item.getKpList() == null || item.getKpList().size() == 0) {
            holder.setImageResource(R.id.iv_expand_pitem, R.drawable.release_choose_item_last_ico);
        } else {

            holder.setImageResource(R.id.iv_expand_pitem, item.isExpanded() ? R.mipmap.ico_shouqi2 : R.mipmap.ico_zhankai2);
        }
        holder.setText(R.id.choose_name_tv, item.getLectureName());
        if (filterQuestionUtils.isAutoMakeQuestion()) {
            if (filterQuestionUtils.isContainChoosedKdIpd(item.getAllKdIds(), item.getCourseId())) {
                holder.setImageResource(R.id.choose_source_iv, R.drawable.filter_choose_auto_sel);
            } else {
                holder.setImageResource(R.id.choose_source_iv, R.drawable.filter_choose_auto_nor);
            }
            holder.getView(R.id.choose_source_iv).setOnClickListener(v -> {
                if (filterQuestionUtils.isContainKdIdsAndSameCourseId(item.getAllKdIds(), item.getCourseId())) {
                    setCommenInfo(item.getLectureId(), item.getLectureName(), "");
                    notifyDataSetChanged();
                } else {
                    showTip();
                }
            });
        } else {
            // The lecture name serves both as the exam-source title and as the lecture name.
            holder.getView(R.id.choose_source_iv).setOnClickListener(v -> goToExamSource(item.getAllKdIds(), item.getLectureName(), item.getCourseId(), item.getLectureId(), item.getLectureName(), ""));
        }
    }

    private void initItem2(BaseViewHolder holder, MultiItemEntity multiItemEntity) {
        final ReleaseSourceBean.ChapterListBean item = (ReleaseSourceBean.ChapterListBean) multiItemEntity;
        int position = holder.getAdapterPosition();
        LinearLayout itemLin = holder.getView(R.id.choose_content_ll);
        // Chapter rows get 15dp left, top and right margins and no bottom margin.
        changePadding(itemLin);

        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (item.isExpanded()) {
                collapse(pos);
            } else {
                expand(pos);
            }
        });
        holder.setText(R.id.choose_name_tv, item.getChapterName())
                .setImageResource(R.id.iv_expand_pitem, item.isExpanded() ? R.mipmap.ico_shouqi : R.mipmap.ico_zhankai);
        if (filterQuestionUtils.isAutoMakeQuestion()) {
            if (filterQuestionUtils.isContainChoosedKdIpd(item.getAllKdIds(), item.getCourseId())) {
                holder.setImageResource(R.id.choose_source_iv, R.drawable.filter_choose_auto_sel);
            } else {
                holder.setImageResource(R.id.choose_source_iv, R.drawable.filter_choose_auto_nor);
            }
            holder.getView(R.id.choose_source_iv).setOnClickListener(v -> {
                if (filterQuestionUtils.isContainKdIdsAndSameCourseId(item.getAllKdIds(), item.getCourseId())) {
                    // Even at chapter level the values stored come from the item's getLectureId
                    // and getLectureName.
                    setCommenInfo(item.getLectureId(), item.getLectureName(), "");
                    notifyDataSetChanged();
                } else {
                    showTip();
                }
            });
        } else {
            holder.getView(R.id.choose_source_iv).setOnClickListener(v -> goToExamSource(item.getAllKdIds(), item.getChapterName(), item.getCourseId(), item.getLectureId(), item.getLectureName(), ""));
        }
    }

    private void initItem1(BaseViewHolder holder, MultiItemEntity multiItemEntity) {
        final ReleaseSourceBean item = (ReleaseSourceBean) multiItemEntity;
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (item.isExpanded()) {
                collapse(pos);
            } else {
                expand(pos);
            }
        });
        // The text color is reset on every bind so recycled views always show the course color.
        holder.setTextColor(R.id.choose_name_tv, ContextCompat.getColor(holder.itemView.getContext(), R.color.c484));
        holder.setText(R.id.choose_name_tv, item.getCourseName())
                .setImageResource(R.id.iv_expand_pitem, item.isExpanded() ? R.mipmap.ico_shouqi : R.mipmap.ico_zhankai);
        // In auto-make mode course rows get no icon click handler, matching the constructor, which
        // registers no course layout then.
        if (!filterQuestionUtils.isAutoMakeQuestion()) {
            holder.getView(R.id.choose_source_iv).setOnClickListener(v -> goToExamSource(item.getAllKdIds(), item.getCourseName(), item.getCourseId(), item.getLectureId(), item.getLectureName(), ""));
        }
    }


    /**
     * 改变item的margin
     *
     * @param position
     * @param view
     * @param isHaveChild 是否有下一等级
     */
    private void changePadding(int position, LinearLayout view, boolean isHaveChild) {
        if (position >= mData.size() - 1) {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(view.getLayoutParams()); //取控件当前的布局参数
            linearParams.setMargins(marginPadding, isHaveChild ? marginPadding : 0, marginPadding, 0);
            view.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
        } else {
            try {
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(view.getLayoutParams()); //取控件当前的布局参数
                linearParams.setMargins(marginPadding, isHaveChild ? marginPadding : 0, marginPadding, marginPadding);
                view.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
            } catch (Exception e) {
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(view.getLayoutParams()); //取控件当前的布局参数
                linearParams.setMargins(marginPadding, isHaveChild ? marginPadding : 0, marginPadding, 0);
                view.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
            }
        }
    }

    /**
     * Copies the current layout params into new LinearLayout params with the computed margins; any
     * exception, such as a view with no layout params yet, leaves the view unchanged.
     */
    private void changePadding(LinearLayout view) {
        try {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(view.getLayoutParams()); //取控件当前的布局参数
            linearParams.setMargins(marginPadding, marginPadding, marginPadding, 0);
            view.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
        } catch (Exception e) {
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 15dp at density 2.75 gives
     * 41.25 + 0.5 = 41.75, which becomes 41.
     */
    private int dp2px(Context mContext, float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Only when isSameCourse(courseId) holds are the lecture info stored and the route opened, in
     * that order; otherwise nothing is stored and the tip shows.
     */
    private void goToExamSource(String kdIds, String examSourceName, String courseId, String lectureId, String lectureName, String seasonId) {
        if (filterQuestionUtils.isSameCourse(courseId)) {
            setCommenInfo(lectureId, lectureName, seasonId);
            RouterUtils.goTeacherFilterQuestion(examSourceName, seasonId, kdIds);
        } else {
            showTip();
        }
    }

    /**
     * Writes all three values into the shared singleton, which the auto icons and later screens
     * read.
     */
    private void setCommenInfo(String lectureId, String lectureName, String seasonId) {
        filterQuestionUtils.setLectureId(lectureId);
        filterQuestionUtils.setLectureName(lectureName);
        filterQuestionUtils.setSeasonId(seasonId);
    }

    private void showTip() {
        // The toast says questions cannot be chosen across class types.
        ToastUtils.showSingleToast("不能跨班型选题");
    }
}
