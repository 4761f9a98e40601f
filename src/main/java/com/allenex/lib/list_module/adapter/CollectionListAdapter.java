/*
 * Renders a two-level expandable list for a BaseMultiItemQuickAdapter. Level-0 rows are chapter
 * items that expand or collapse their children when tapped. Level-1 rows are kp items that open an
 * exam screen, chosen by the constructor's type: 1 routes to goErrorExam and 2 to
 * goCollectionExam.
 */
package com.allenex.lib.list_module.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.list_module.R;
import com.allenex.lib.list_module.bean.CollectionListBean;

import java.util.List;

public class CollectionListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    /**
     * Fixed at construction. Only the values 1 and 2 trigger navigation; with any other value,
     * child taps do nothing.
     */
    private final int type;

    public CollectionListAdapter(List<MultiItemEntity> data, int type) {
        super(data);
        //绑定 layout 与 type 的关系
        addItemType(TYPE_LEVEL_0, R.layout.list_adapter_collectionlist_parent);
        addItemType(TYPE_LEVEL_1, R.layout.list_adapter_collectionlist_child);
        this.type = type;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MultiItemEntity item) {
        // The view type follows each item's type and the layouts registered in the constructor.
        // The casts below therefore assume level-0 items are ChapterListBean and level-1 items are
        // KpListBean.
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                final CollectionListBean.ChapterListBean bean = (CollectionListBean.ChapterListBean) item;
                helper.setText(R.id.list_tv_adapter_collectionList_parent_chapterName, bean.getChapterName());
                helper.setText(R.id.list_tv_adapter_collectionList_parent_collectCount, bean.getChapterNum());
                helper.setText(R.id.list_tv_adapter_collectionList_parent_year, bean.getSeasonYear());
                final CheckBox view = helper.getView(R.id.list_cb_adapter_collectionList_parent_expand);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time because expanding or collapsing other
                        // chapters shifts adapter positions after binding.
                        int pos = helper.getAdapterPosition();
                        // The expanded flag chooses the action: a tap on an open chapter collapses
                        // its children, and a tap on a closed one inserts them.
                        if (bean.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                // The checkbox state and the row background are both reset from isExpanded on
                // every bind, so recycled rows do not keep an old state.
                if (bean.isExpanded()) {
                    view.setChecked(true);
                    helper.setBackgroundRes(R.id.list_rl_adapter_collectionList_parent, R.drawable.list_shape_adapter_collection_expand);
                } else {
                    view.setChecked(false);
                    helper.setBackgroundRes(R.id.list_rl_adapter_collectionList_parent, R.drawable.list_shape_homecourse_layout_item);
                }
                break;
            case TYPE_LEVEL_1:
                final CollectionListBean.ChapterListBean.KpListBean bean1 = (CollectionListBean.ChapterListBean.KpListBean) item;
                helper.setText(R.id.list_tv_adapter_collectionList_child_kpName, bean1.getKpName());
                helper.setText(R.id.list_tv_adapter_collectionList_child_collectCount, bean1.getKpNum());
                // Children with isButtom set get their own background drawable; all other children
                // get the plain white shape.
                if (bean1.isButtom()) {
                    helper.setBackgroundRes(R.id.list_rl_adapter_collectionList_child, R.drawable.list_shape_adapter_collection_childfood);

                } else {
                    helper.setBackgroundRes(R.id.list_rl_adapter_collectionList_child, R.drawable.list_shape_white);
                }
                helper.itemView.setOnClickListener(v -> {
                    // A child tap passes the kp name, season id and kp id to the route chosen by
                    // type.
                    switch (type) {
                        case 1:
                            RouterUtils.goErrorExam(bean1.getKpName(), bean1.getSeasonId(), bean1.getKpId());
                            break;
                        case 2:
                            RouterUtils.goCollectionExam(bean1.getKpName(), bean1.getSeasonId(), bean1.getKpId());
                            break;
                    }

                });
                break;
        }
    }
}
