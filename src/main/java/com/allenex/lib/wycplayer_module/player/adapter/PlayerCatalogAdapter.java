/*
 * Renders a two-level, expandable catalog: chapter rows (type 0, ChapterBean) that expand or
 * collapse their lectures on tap, and lecture rows (type 1, LectureBean) that show a key or self
 * icon and highlight the lecture whose id equals lectureId. isFullScreen selects between a
 * transparent palette with white text and a light palette with white or cF2F backgrounds, and
 * takes effect on the next bind. The highlighted id is set by setPlayingLecture, setPlayInfoBean
 * or a lecture tap, each followed by notifyDataSetChanged; a tap also reports the lecture through
 * clickPosition(0, lecture). playingPosition is recorded only in the non-fullscreen branch.
 */
package com.allenex.lib.wycplayer_module.player.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.wycplayer_module.R;
import com.allenex.lib.wycplayer_module.player.bean.ChapterBean;
import com.allenex.lib.wycplayer_module.player.bean.LectureBean;
import com.allenex.lib.wycplayer_module.player.bean.PlayInfoBean;
import com.allenex.lib.wycplayer_module.player.listener.RecyclerClickTypeListener;

import java.util.List;

/**
 * 目录适配器
 */

public class PlayerCatalogAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * View-type ids registered in the constructor; convert casts type 0 items to ChapterBean and
     * type 1 items to LectureBean, so each item's getItemType must match its class.
     */
    private final int TYPE_LEVEL_0 = 0;
    private final int TYPE_LEVEL_1 = 1;
    /**
     * Starts true, so rows use the full-screen palette until setIsFullScreen(false) is called.
     */
    private boolean isFullScreen = true;
    private String lectureId;
    /**
     * Layout position of the highlighted lecture, written only while binding in non-fullscreen
     * mode with isShow true; otherwise it keeps its previous value.
     */
    private int playingPosition;
    private RecyclerClickTypeListener recyclerClickTypeListener;

    public PlayerCatalogAdapter(List<MultiItemEntity> data) {
        super(data);
        // Each item type maps to its own layout resource.
        addItemType(TYPE_LEVEL_0, R.layout.player_catalog_adapter_pitem);
        addItemType(TYPE_LEVEL_1, R.layout.player_catalog_adapter_citem);
    }

    public void setItemClick(RecyclerClickTypeListener recyclerClickTypeListener) {
        this.recyclerClickTypeListener = recyclerClickTypeListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                final ChapterBean chapterBean = (ChapterBean) item;
                if (!isFullScreen) {
                    helper.setBackgroundColor(R.id.ll_parent_intelligent, ContextCompat.getColor(helper.itemView.getContext(), R.color.white));
                    helper.setBackgroundColor(R.id.v_parent_line, ContextCompat.getColor(helper.itemView.getContext(), R.color.player_line));
                    helper.setTextColor(R.id.tv_name_pitem, ContextCompat.getColor(helper.itemView.getContext(), R.color.c484));
                } else {
                    helper.setBackgroundColor(R.id.ll_parent_intelligent, ContextCompat.getColor(helper.itemView.getContext(), R.color.transparent));
                    helper.setBackgroundColor(R.id.v_parent_line, ContextCompat.getColor(helper.itemView.getContext(), R.color.player_line_full));
                    helper.setTextColor(R.id.tv_name_pitem, ContextCompat.getColor(helper.itemView.getContext(), R.color.white));
                }
                // The arrow icon reflects the chapter's expanded state at the time of binding.
                helper.setText(R.id.tv_name_pitem, chapterBean.getChapterName())
                        .setImageResource(R.id.iv_expand_pitem,
                                chapterBean.isExpanded() ? R.mipmap.btn_more_pre : R.mipmap.btn_more_nor);

                helper.itemView.setOnClickListener(view -> {
                    // Position is read at tap time rather than bind time, so it remains correct
                    // after expanding another chapter shifts rows.
                    int pos = helper.getAdapterPosition();
                    // Toggle: tapping an expanded chapter collapses its lectures, otherwise they
                    // are inserted below it.
                    if (chapterBean.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                });
                break;
            case TYPE_LEVEL_1:
                final LectureBean lectureBean = (LectureBean) item;
                // This text is overwritten in both branches below: set without the two-space
                // indent in non-fullscreen, set with it in fullscreen.
                helper.setText(R.id.player_name_tv, "  " + lectureBean.getLectureName());
                if (lectureBean.getIsKey() == 1) {
                    helper.setVisible(R.id.player_catalog_iv, true);
                    helper.setImageResource(R.id.player_catalog_iv, R.drawable.player_important_sel);
                } else if (lectureBean.getIsSelf() == 1) {
                    helper.setVisible(R.id.player_catalog_iv, true);
                    helper.setImageResource(R.id.player_catalog_iv, R.drawable.player_self_sel);
                } else {
                    helper.setVisible(R.id.player_catalog_iv, false);
                }
                if (!isFullScreen) {
                    helper.setText(R.id.player_name_tv, lectureBean.getLectureName());
                    helper.setBackgroundColor(R.id.ll_child_type1, ContextCompat.getColor(helper.itemView.getContext(), R.color.cF2F));
                    helper.setBackgroundColor(R.id.player_catalog_child_line, ContextCompat.getColor(helper.itemView.getContext(), R.color.player_line));
                    // isShow lets callers match the lecture yet leave it unhighlighted in this
                    // mode; for example, after setShowChooseItem(false) the playing lecture takes
                    // the c919 color and playingPosition is not updated.
                    if (!StringUtil.isEmpty(lectureId) && lectureBean.getLectureId().equals(lectureId) && isShow) {
                        setPlayingPosition(helper.getLayoutPosition());
                        helper.setTextColor(R.id.player_name_tv, ContextCompat.getColor(helper.itemView.getContext(), R.color.cF80));
                    } else {
                        helper.setTextColor(R.id.player_name_tv, ContextCompat.getColor(helper.itemView.getContext(), R.color.c919));
                    }
                } else {
                    helper.setText(R.id.player_name_tv, "  " + lectureBean.getLectureName());
                    helper.setBackgroundColor(R.id.ll_child_type1, ContextCompat.getColor(helper.itemView.getContext(), R.color.transparent));
                    helper.setBackgroundColor(R.id.player_catalog_child_line, ContextCompat.getColor(helper.itemView.getContext(), R.color.player_line_full));
                    // Fullscreen ignores isShow, so a matching lecture is always colored cF80
                    // here.
                    if (!StringUtil.isEmpty(lectureId) && lectureBean.getLectureId().equals(lectureId)) {
                        helper.setTextColor(R.id.player_name_tv, ContextCompat.getColor(helper.itemView.getContext(), R.color.cF80));
                    } else {
                        helper.setTextColor(R.id.player_name_tv, ContextCompat.getColor(helper.itemView.getContext(), R.color.white));
                    }
                }

                // setGone treats its flag as visibility: a lecture at position 0 has its divider
                // removed from layout, and every other lecture shows it.
                if (lectureBean.getPosition() == 0) {
                    helper.setGone(R.id.player_catalog_child_line, false);
                } else {
                    helper.setGone(R.id.player_catalog_child_line, true);
                }

                helper.itemView.setOnClickListener(view -> {
                    // lectureId is already updated and a rebind requested by the time the listener
                    // receives the lecture.
                    setPlayingLecture(lectureBean);

                    if (recyclerClickTypeListener != null) {
                        recyclerClickTypeListener.clickPosition(0, lectureBean);
                    }
                });
                break;
        }
    }

    /**
     * 设置播放点击的节
     */
    public void setPlayingLecture(LectureBean lectureBean) {
        // A null argument is ignored, so the current highlight is kept.
        if (lectureBean == null)
            return;
        setCurrenLectureId(lectureBean.getLectureId());
        notifyDataSetChanged();
    }

    /**
     * 设置当前播放的节
     */
    public void setPlayInfoBean(PlayInfoBean playInfoBean) {
        if (playInfoBean == null)
            return;
        setCurrenLectureId(playInfoBean.getLectureID());
        notifyDataSetChanged();
    }

    private void setCurrenLectureId(String currenLecture) {
        lectureId = currenLecture;
    }

    public void setIsFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    /**
     * Holds the value from the latest non-fullscreen bind with isShow true, or 0 if none has
     * happened.
     */
    public int getPlayingPosition() {
        return playingPosition;
    }

    private void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }

    /**
     * Defaults to true and is consulted only in the non-fullscreen highlight check.
     */
    private boolean isShow = true;

    public void setShowChooseItem(boolean isShow) {
        this.isShow = isShow;
    }
}
