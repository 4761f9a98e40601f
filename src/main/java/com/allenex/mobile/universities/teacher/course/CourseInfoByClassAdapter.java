/*
 * Backs a two-level expandable catalogue in which ChapterBean rows toggle expansion and
 * LectureBean rows open the player. goodsId, goodsName and courseId are adapter state set through
 * the two setters and read only when a lecture is tapped. A lecture tap does nothing until
 * setCourseId has supplied a non-null id. On a CC plan the player is opened by lecture id alone;
 * otherwise the course id goes with it.
 */
package com.allenex.mobile.universities.teacher.course;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.wycplayer_module.player.bean.ChapterBean;
import com.allenex.lib.wycplayer_module.player.bean.LectureBean;
import com.allenex.mobile.universities.teacher.R;

import java.util.List;

public class CourseInfoByClassAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * View types registered in the constructor; convert casts by them, so an item reporting
     * TYPE_LEVEL_0 must be a ChapterBean and one reporting TYPE_LEVEL_1 a LectureBean.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    private String goodsId;
    private String courseId;
    private String goodsName;

    public CourseInfoByClassAdapter(List<MultiItemEntity> data) {
        super(data);
        // 父类项
        addItemType(TYPE_LEVEL_0, R.layout.teacher_list_adapter_courseinfobyclass_fragment_parent);
        // 子类项
        addItemType(TYPE_LEVEL_1, R.layout.teacher_list_adapter_courseinfobyclass_fragment_child);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {


        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0:
                ChapterBean lv0 = (ChapterBean) item;
                holder.setBackgroundColor(R.id.ll_parent_intelligent,
                        ContextCompat.getColor(holder.itemView.getContext(),
                                R.color.white));
                holder.setBackgroundColor(R.id.v_parent_line,
                        ContextCompat.getColor(holder.itemView.getContext(),
                                R.color.player_line));
                holder.setTextColor(R.id.tv_name_pitem,
                        ContextCompat.getColor(holder.itemView.getContext(),
                                R.color.c484));
                // The arrow icon reflects the chapter's current expanded state each time the row
                // is bound.
                holder.setText(R.id.tv_name_pitem, lv0.getChapterName())
                        .setImageResource(R.id.iv_expand_pitem, lv0.isExpanded() ?
                                R.mipmap.btn_more_pre :
                                R.mipmap.btn_more_nor);
                holder.itemView.setOnClickListener(v -> {
                    // Position is read at click time rather than bind time, because expanding or
                    // collapsing other chapters shifts the rows.
                    int pos = holder.getAdapterPosition();
                    if (lv0.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                });
                break;

            case TYPE_LEVEL_1:
                LectureBean lv1 = (LectureBean) item;
                // The divider is hidden (setGone with false) only when this lecture is the first
                // row of the whole list, and shown otherwise.
                if (holder.getLayoutPosition() == 0) {
                    holder.setGone(R.id.player_catalog_child_line, false);
                } else {
                    holder.setGone(R.id.player_catalog_child_line, true);
                }
                holder.setText(R.id.player_name_tv, lv1.getLectureName());
                holder.itemView.setOnClickListener(v -> {
                    // Without a course id the tap is ignored, even on the CC-plan path, which does
                    // not pass courseId.
                    if (courseId == null) {
                        return;
                    }
                    // A CC plan opens the player with the lecture id and a true flag; otherwise it
                    // passes courseId together with the lecture id.
                    if (BaseSp.getInstance().isTeacherCcPlan()) {
                        RouterUtils.goPlayerActivity(goodsId, goodsName, lv1.getLectureId(), true);
                    } else {
                        RouterUtils.goPlayerActivity(goodsId, goodsName, courseId, lv1.getLectureId());
                    }
                });

                break;
            default:
                break;
        }

    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setGoosIdGoosName(String goodsId, String goodsName) {
        this.goodsId = goodsId;
        this.goodsName = goodsName;
    }
}
