/*
 * Renders a four-level expandable tree for choosing question sources: course rows (type 1),
 * chapter rows (type 2), LectureListBean rows (type 3) and KpListBean leaf rows (type 4), each
 * with its own layout. The three upper levels toggle expand/collapse when their row is clicked. At
 * every level a choose icon behaves by the state in the object from
 * FilterQuestionUtils.getInstance(). In auto mode it shows and records the current selection;
 * otherwise it opens the filter-question route. Either path refuses a different course with a
 * toast. changePadding sets the content margins so nested groups do not stack extra spacing.
 */
package com.allenex.lib.teacherbase_module.release.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.teacherbase_module.R;
import com.allenex.lib.teacherbase_module.bean.ReleaseChooseBean;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;

import java.util.List;

public class ReleaseChooseSourceAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * These are the view-type keys passed to addItemType and dispatched on in convert; an item
     * whose type is outside 1–4 gets no binding.
     */
    private final int TYPE_LEVEL_0 = 1;
    private final int TYPE_LEVEL_1 = 2;
    private final int TYPE_LEVEL_2 = 3;
    private final int TYPE_LEVEL_3 = 4;
    /**
     * Pixel size of 15dp, computed lazily on the first bind because it needs a Context; 0 means
     * not yet computed.
     */
    private int marginPadding;
    /**
     * Holds the selection state that every level reads while binding and that setCommenInfo
     * writes: mode, course, lecture and season.
     */
    private FilterQuestionUtils filterQuestionUtils;

    /**
     * Registers a layout per level and caches the FilterQuestionUtils instance once for all binds.
     */
    public ReleaseChooseSourceAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.release_choose_item1);
        addItemType(TYPE_LEVEL_1, R.layout.release_choose_item2);
        addItemType(TYPE_LEVEL_2, R.layout.release_choose_item3);
        addItemType(TYPE_LEVEL_3, R.layout.release_choose_item4);
        filterQuestionUtils = FilterQuestionUtils.getInstance();
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        // 0级默认边距为15dp,但这些边距是相对view外层的不是content包裹的view，所以有重叠边距的处理问题
        if (marginPadding == 0) {
            // For example, at density 2.0 this gives 15 × 2.0 + 0.5 = 30.5, truncated to 30 px.
            marginPadding = dp2px(holder.itemView.getContext(), 15f);
        }

        // There is no default branch, so an unknown view type is left unbound.
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0:
                initItem1(holder, item);
                break;
            case TYPE_LEVEL_1:
                initItem2(holder, item);
                break;
            case TYPE_LEVEL_2:
                initItem3(holder, item);
                break;
            case TYPE_LEVEL_3:
                initItem4(holder, item);
                break;
        }
    }
    /**
     * 考点的
     */
    private void initItem4(BaseViewHolder holder, MultiItemEntity item) {
        // 处理点边距
        changePadding(holder.getAdapterPosition(), holder.getView(R.id.choose_content_ll), false);
        // Type-4 rows must hold a KpListBean, or this cast throws.
        ReleaseChooseBean.KpListBean kpListBean = (ReleaseChooseBean.KpListBean) item;
        holder.setText(R.id.choose_name_tv, kpListBean.getName());
        // Leaf rows always show the end-of-branch icon and get no expand/collapse listener.
        holder.setImageResource(R.id.iv_expand_pitem, R.drawable.release_choose_item_last_ico);

        // 选题规则是否是是智能出题(最后一级)
        if (filterQuestionUtils.isAutoMakeQuestion()) {
            //判断有没有选中其中kdId或假删除ids
            if (filterQuestionUtils.isContainChoosedKdIpd(kpListBean.getAllKdIds(), kpListBean.getCourseId())) {
                // The icon shows the selected state when isContainChoosedKdIpd matches this row's
                // kd ids and course id.
                holder.setImageResource(R.id.choose_source_iv, R.drawable.filter_choose_auto_sel);
            } else {
                holder.setImageResource(R.id.choose_source_iv, R.drawable.filter_choose_auto_nor);
            }

            // The listener is set on every bind, in both branches, so a recycled view never keeps
            // the previous row's action.
            holder.getView(R.id.choose_source_iv).setOnClickListener(v -> {
                //判断有没有选中其中kdId或假删除ids
                if (filterQuestionUtils.isContainKdIdsAndSameCourseId(kpListBean.getAllKdIds(), kpListBean.getCourseId())) {
                    setCommenInfo(kpListBean.getLectureId(), kpListBean.getLectureName(), kpListBean.getSeasonId());//设置一些相关属性
                    // notifyDataSetChanged rebinds every row so that every selection icon reflects
                    // the updated lecture info.
                    notifyDataSetChanged();
                } else {
                    showTip();
                }
            });
        } else {
            // Unlike the upper levels, the leaf passes its own getId() as the id argument instead
            // of getAllKdIds().
            holder.getView(R.id.choose_source_iv).setOnClickListener(v -> goToExamSource(kpListBean.getId(), kpListBean.getName(), kpListBean.getCourseId(), kpListBean.getLectureId(), kpListBean.getLectureName(), kpListBean.getSeasonId()));
        }
    }
   /**
     * 知识点的
     */
    private void initItem3(BaseViewHolder holder, MultiItemEntity item) {
        final ReleaseChooseBean.LectureListBean courseListBean = (ReleaseChooseBean.LectureListBean) item;
        changePadding(holder.getAdapterPosition(), holder.getView(R.id.choose_content_ll), false);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, because expands and collapses above this row
            // shift positions after binding.
            int position = holder.getAdapterPosition();
            if (courseListBean.isExpanded()) {
                collapse(position);
            } else {
                expand(position);
            }
        });
        // A lecture with a null or empty kp list shows the end-of-branch icon, yet its row still
        // toggles on click.
        if (courseListBean.getKpList() == null || courseListBean.getKpList().size() == 0) {
            holder.setImageResource(R.id.iv_expand_pitem, R.drawable.release_choose_item_last_ico);
        } else {
            holder.setImageResource(R.id.iv_expand_pitem, courseListBean.isExpanded() ? R.mipmap.ico_shouqi2 : R.mipmap.ico_zhankai2);
        }
        holder.setText(R.id.choose_name_tv, courseListBean.getName());

        // 选题规则是否是是智能出题（倒数第二级）
        if (filterQuestionUtils.isAutoMakeQuestion()) {
            //判断是不是同一门课程，也是是否跨课程选题
            if (filterQuestionUtils.isContainChoosedKdIpd(courseListBean.getAllKdIds(), courseListBean.getCourseId())) {
                holder.setImageResource(R.id.choose_source_iv, R.drawable.filter_choose_auto_sel);
            } else {
                holder.setImageResource(R.id.choose_source_iv, R.drawable.filter_choose_auto_nor);
            }
            holder.getView(R.id.choose_source_iv).setOnClickListener(v -> {
                //判断有没有选中其中kdId或假删除ids
                if (filterQuestionUtils.isContainKdIdsAndSameCourseId(courseListBean.getAllKdIds(), courseListBean.getCourseId())) {
                    setCommenInfo(courseListBean.getLectureId(), courseListBean.getLectureName(), courseListBean.getSeasonId());//设置一些相关属性
                    notifyDataSetChanged();
                } else {
                    showTip();
                }
            });
        } else {
            // Outside auto mode the icon opens the filter page with all of this lecture's kd ids.
            holder.getView(R.id.choose_source_iv).setOnClickListener(v -> goToExamSource(courseListBean.getAllKdIds(), courseListBean.getName(), courseListBean.getCourseId(), courseListBean.getLectureId(), courseListBean.getLectureName(), courseListBean.getSeasonId()));
        }
    }
  /**
     * 章节的
     */
    private void initItem2(BaseViewHolder holder, MultiItemEntity item) {
        final ReleaseChooseBean.ChapterListBean chapterListBeans = (ReleaseChooseBean.ChapterListBean) item;
        // Chapter rows pass true, which adds a top margin; lecture and leaf rows pass false.
        changePadding(holder.getAdapterPosition(), holder.getView(R.id.choose_content_ll), true);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (chapterListBeans.isExpanded()) {
                collapse(position);
            } else {
                expand(position);
            }
        });
        holder.setText(R.id.choose_name_tv, chapterListBeans.getName()).setImageResource(R.id.iv_expand_pitem, chapterListBeans.isExpanded() ? R.mipmap.ico_shouqi : R.mipmap.ico_zhankai);

        // 选题规则是否是是智能出题（倒数第三级）
        if (filterQuestionUtils.isAutoMakeQuestion()) {
            //判断是不是同一门课程，也是是否跨课程选题
            if (filterQuestionUtils.isContainChoosedKdIpd(chapterListBeans.getAllKdIds(), chapterListBeans.getCourseId())) {
                holder.setImageResource(R.id.choose_source_iv, R.drawable.filter_choose_auto_sel);
            } else {
                holder.setImageResource(R.id.choose_source_iv, R.drawable.filter_choose_auto_nor);
            }
            holder.getView(R.id.choose_source_iv).setOnClickListener(v -> {
                //判断有没有选中其中kdId或假删除ids
                if (filterQuestionUtils.isContainKdIdsAndSameCourseId(chapterListBeans.getAllKdIds(), chapterListBeans.getCourseId())) {
                    setCommenInfo(chapterListBeans.getLectureId(), chapterListBeans.getLectureName(), chapterListBeans.getSeasonId());//设置一些相关属性
                    notifyDataSetChanged();
                } else {
                    showTip();
                }
            });
        } else {
            holder.getView(R.id.choose_source_iv).setOnClickListener(v -> goToExamSource(chapterListBeans.getAllKdIds(), chapterListBeans.getName(), chapterListBeans.getCourseId(), chapterListBeans.getLectureId(), chapterListBeans.getLectureName(), chapterListBeans.getSeasonId()));
        }
    }

    /**
     * 自定义调整边距
     *
     * @param position     当前条目位置，用来判断是否处于最后一个
     * @param contentView  调整边距的view
     * @param isOverlapped 相对最近的父层级是否有边距
     */
    private void changePadding(int position, LinearLayout contentView, boolean isOverlapped) {
        // A bottom margin is added only when a next row exists and is a course row, meaning this
        // row closes a course group. Any other next row throws a ClassCastException that the empty
        // catch swallows, falling through to the zero-bottom layout, as the last row does.
        if (position < mData.size() - 1) {
            try {
                // The cast serves as the type test for the next row.
                ReleaseChooseBean.GoodsCourseListBean nextLevel = (ReleaseChooseBean.GoodsCourseListBean) mData.get(position + 1);
                // Copies only width and height from the current params; the margins are set fresh
                // below.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(contentView.getLayoutParams());
                //marginPadding 左边margin，isOverlapped?marginPadding:0，重叠状态下加上父层级的边距，
                //marginPadding, 右边margin
                //marginPadding, 底部margin
                layoutParams.setMargins(marginPadding, isOverlapped ? marginPadding : 0, marginPadding, marginPadding);
                contentView.setLayoutParams(layoutParams);
                // Returning here skips the fallback layout below.
                return;
            } catch (Exception e) {
            }
        }
        // Fallback: left and right margins, a top margin only when overlapped, and no bottom
        // margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(contentView.getLayoutParams());
        layoutParams.setMargins(marginPadding, isOverlapped ? marginPadding : 0, marginPadding, 0);
        contentView.setLayoutParams(layoutParams);
    }
    /**
     * 课程的
     */
    private void initItem1(BaseViewHolder holder, MultiItemEntity item) {
        final ReleaseChooseBean.GoodsCourseListBean goodsCourseListBean = (ReleaseChooseBean.GoodsCourseListBean) item;
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (goodsCourseListBean.isExpanded()) {
                collapse(position);
            } else {
                expand(position);
            }
        });

        // Highlights the course held in FilterQuestionUtils with colour cF80; other courses use
        // c484.
        if (filterQuestionUtils.getCourseId().equals(goodsCourseListBean.getCourseId())) {
            holder.setTextColor(R.id.choose_name_tv, ContextCompat.getColor(holder.itemView.getContext(), R.color.cF80));
        } else {
            holder.setTextColor(R.id.choose_name_tv, ContextCompat.getColor(holder.itemView.getContext(), R.color.c484));
        }
        //箭头图标设置
        holder.setText(R.id.choose_name_tv, goodsCourseListBean.getCourseName()).setImageResource(R.id.iv_expand_pitem, goodsCourseListBean.isExpanded() ? R.mipmap.ico_shouqi : R.mipmap.ico_zhankai);
        //选题规则是否是是智能出题
        if (filterQuestionUtils.isAutoMakeQuestion()) {
            //判断是不是同一门课程，也是是否跨课程选题
            if (filterQuestionUtils.isContainChoosedKdIpd(goodsCourseListBean.getAllKdIds(), goodsCourseListBean.getCourseId())) {
                holder.setImageResource(R.id.choose_source_iv, R.drawable.filter_choose_auto_sel);
            } else {
                holder.setImageResource(R.id.choose_source_iv, R.drawable.filter_choose_auto_nor);
            }
            // In auto mode the icon records lecture info for the selection instead of navigating.
            holder.getView(R.id.choose_source_iv).setOnClickListener(v -> {
                //判断有没有选中其中kdId或假删除ids
                if (filterQuestionUtils.isContainKdIdsAndSameCourseId(goodsCourseListBean.getAllKdIds(), goodsCourseListBean.getCourseId())) {
                    setCommenInfo(goodsCourseListBean.getLectureId(), goodsCourseListBean.getLectureName(), goodsCourseListBean.getSeasonId());//设置一些相关属性
                    notifyDataSetChanged();
                } else {
                    showTip();
                }
            });
        } else {
            // Outside auto mode the icon opens the filter page with the course name and all of the
            // course's kd ids.
            holder.getView(R.id.choose_source_iv).setOnClickListener(v -> goToExamSource(goodsCourseListBean.getAllKdIds(), goodsCourseListBean.getCourseName(), goodsCourseListBean.getCourseId(), goodsCourseListBean.getLectureId(), goodsCourseListBean.getLectureName(), goodsCourseListBean.getSeasonId()));
        }
    }

     /**
     * dp转 px
     */
    private int dp2px(Context ctx, float dpValue) {
        Resources resources = ctx.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Adding 0.5 before truncation rounds to the nearest pixel.
        return (int) (dpValue * dm.density + 0.5f);
    }

    /**
     * 跳转选题页面
     *
     * @param allKds 考点ids
     */
    private void goToExamSource(String allKds, String name, String courseId, String lectureId, String lectureName, String seasonId) {
        // isSameCourse blocks choosing across courses. On success the lecture info is stored
        // first, then the route opens with the name, seasonId and ids.
        if (filterQuestionUtils.isSameCourse(courseId)) {
            setCommenInfo(lectureId, lectureName, seasonId);//设置一些相关属性
            RouterUtils.goTeacherFilterQuestion(name, seasonId, allKds);
        } else
            showTip();
    }

    /**
     * Writes lecture id, lecture name and season id into the shared FilterQuestionUtils object;
     * each of the four levels calls this after a successful choice.
     */
    private void setCommenInfo(String lectureId, String lectureName, String seasonId) {
        filterQuestionUtils.setLectureId(lectureId);
        filterQuestionUtils.setLectureName(lectureName);
        filterQuestionUtils.setSeasonId(seasonId);
    }

    /**
     * 提示不能跨班型选题
     */
    private void showTip() {
        // The same toast is used for every cross-course rejection, in both auto and manual modes.
        ToastUtils.showSingleToast("不能跨班型选题");
    }
}
