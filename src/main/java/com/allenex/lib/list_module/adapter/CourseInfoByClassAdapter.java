/*
 * Renders a course's chapters and their lectures as a two-level expandable list. Chapter rows show
 * the name and an arrow that reflects the expanded state, and toggle expansion on tap. Lecture
 * rows show a key or self icon, the name and a divider, and open the player on tap. Navigation
 * uses the goods id, goods name, plan name and course id set through the setters, and does nothing
 * until a course id is set.
 */
package com.allenex.lib.list_module.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.list_module.R;
import com.allenex.lib.list_module.bean.CourseInfoByClassBean;

import java.util.List;

/**
 * 根据班级ID获取课程信息 适配器
 */
public class CourseInfoByClassAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    private String goodsId;
    private String goodsName;
    private String ccPlanName;
    /**
     * Stays null until setCourseId is called; lecture taps are ignored while it is null.
     */
    private String courseId;

    public CourseInfoByClassAdapter(List<MultiItemEntity> data) {
        super(data);
        //绑定 layout 与 type 的关系
        addItemType(TYPE_LEVEL_0, R.layout.list_adapter_courseinfobyclass_fragment_parent);
        addItemType(TYPE_LEVEL_1, R.layout.list_adapter_courseinfobyclass_fragment_child);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                final CourseInfoByClassBean.ChapterListBean bean = (CourseInfoByClassBean.ChapterListBean) item;
                        // The background and text colors are set on every bind, so recycled
                        // chapter rows always get white and c484.
                        helper.setBackgroundColor(R.id.ll_parent_intelligent, ContextCompat.getColor(helper.itemView.getContext(), R.color.white));
                        helper.setTextColor(R.id.tv_name_pitem, ContextCompat.getColor(helper.itemView.getContext(), R.color.c484));
                        // The arrow image is btn_more_pre for an expanded chapter and btn_more_nor
                        // otherwise.
                        helper.setText(R.id.tv_name_pitem, bean.getChapterName())
                                .setImageResource(R.id.iv_expand_pitem, bean.isExpanded() ?
                                        R.mipmap.btn_more_pre : R.mipmap.btn_more_nor);
                //点击事件设置在整个 convertview 上面
                helper.itemView.setOnClickListener(view -> {
                    // Read at click time because expanding or collapsing other chapters moves this
                    // row after binding.
                    int pos = helper.getAdapterPosition();
                    if (bean.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                });
                break;
            case TYPE_LEVEL_1:
                final CourseInfoByClassBean.ChapterListBean.LectureListBean bean1 = (CourseInfoByClassBean.ChapterListBean.LectureListBean) item;
                // isKey takes precedence over isSelf; with neither flag set, the icon is made
                // invisible.
                if (bean1.getIsKey() == 1) {
                    helper.setVisible(R.id.player_catalog_iv, true);
                    helper.setImageResource(R.id.player_catalog_iv, R.drawable.player_important_sel);
                } else {
                    if (bean1.getIsSelf() == 1) {
                        helper.setVisible(R.id.player_catalog_iv, true);
                        helper.setImageResource(R.id.player_catalog_iv, R.drawable.player_self_sel);
                    } else {
                        helper.setVisible(R.id.player_catalog_iv, false);
                    }
                }
                helper.setText(R.id.player_name_tv, bean1.getLectureName());
                helper.setBackgroundColor(R.id.ll_child_type1, ContextCompat.getColor(helper.itemView.getContext(), R.color.cF2F));
                helper.setBackgroundColor(R.id.player_catalog_child_line, ContextCompat.getColor(helper.itemView.getContext(), R.color.cEBE));
                // The divider follows the bean's own position, not the adapter position. A lecture
                // with position 0 has the divider set gone, and every other lecture shows it.
                if (bean1.getPosition() == 0) {
                    helper.setGone(R.id.player_catalog_child_line, false);
                } else {
                    helper.setGone(R.id.player_catalog_child_line, true);
                }
                helper.itemView.setOnClickListener(view -> {
                    if (courseId == null) {
                        return;
                    }
                    // With a goods id stored in BaseSp, the player gets the goods id, goods name,
                    // course id and lecture id. Otherwise it gets the course id, plan name,
                    // lecture id and true.
                    if (BaseSp.getInstance().isGoodsId()) {
                        RouterUtils.goPlayerActivity(goodsId, goodsName, courseId, bean1.getLectureId());
                    } else {
                        RouterUtils.goPlayerActivity(courseId, ccPlanName, bean1.getLectureId(), true);
                    }
                });
                break;
        }
    }

    public void setGoodsIdGoodsNamePlanName(String goodsId, String goodsName, String planName) {
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.ccPlanName = planName;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
