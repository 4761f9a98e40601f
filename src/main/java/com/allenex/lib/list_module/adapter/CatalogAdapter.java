/*
 * Binds the lecture rows of a course catalog and opens the player for a tapped lecture. Each row
 * shows a key or self icon and the lecture name. The click route depends on BaseSp.isGoodsId() and
 * uses the goods id, goods name, plan name and course id set through the two setters.
 */
package com.allenex.lib.list_module.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.list_module.R;
import com.allenex.lib.list_module.bean.CourseInfoByClassBean;

import java.util.List;

public class CatalogAdapter extends BaseQuickAdapter<CourseInfoByClassBean.ChapterListBean.LectureListBean, BaseViewHolder> {

    private String goodsId;
    private String goodsName;
    private String ccPlanName;
    /**
     * Starts as an empty string, so a click before setCourseId passes "" rather than null.
     */
    private String courseId = "";

    public CatalogAdapter(@Nullable List<CourseInfoByClassBean.ChapterListBean.LectureListBean> data) {
        super(R.layout.list_adapter_courseinfobyclass_fragment_child, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final CourseInfoByClassBean.ChapterListBean.LectureListBean bean) {
        // isKey takes precedence: a lecture with both isKey 1 and isSelf 1 shows the important
        // icon. A lecture with neither flag has its icon made invisible.
        if (bean.getIsKey() == 1) {
            holder.setVisible(R.id.player_catalog_iv, true);
            holder.setImageResource(R.id.player_catalog_iv, R.drawable.player_important_sel);
        } else {
            if (bean.getIsSelf() == 1) {
                holder.setVisible(R.id.player_catalog_iv, true);
                holder.setImageResource(R.id.player_catalog_iv, R.drawable.player_self_sel);
            }else {
                holder.setVisible(R.id.player_catalog_iv, false);
            }
        }

        // The divider is shown only on the row at layout position 0.
        holder.setVisible(R.id.player_catalog_child_line, holder.getLayoutPosition() == 0);
        holder.setText(R.id.player_name_tv, bean.getLectureName());

        // The listener is replaced on every bind and reads the fields at click time. Recycled rows
        // therefore open their current lecture, and later setter calls apply without a rebind.
        holder.itemView.setOnClickListener(view -> {
            if (BaseSp.getInstance().isGoodsId()) {
                RouterUtils.goPlayerActivity(goodsId, goodsName, courseId, bean.getLectureId());
            } else {
                RouterUtils.goPlayerActivity(courseId, ccPlanName, bean.getLectureId(), true);
            }
        });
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
