/*
 * Binds a flat list of LectureBean rows into the catalog child layout, marking key or self
 * lectures with an icon and coloring the row whose lecture id equals the stored lectureId. The
 * current id comes from setCurrentCourse, setCurrentPlayInfo or a row tap, and each of these
 * triggers a full rebind so the highlight moves. While binding, the matching row's adapter
 * position is stored in playingPosition for getPlayingPosition. setNoPlayer switches off the
 * highlight coloring.
 */
package com.allenex.lib.wycplayer_module.player.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.wycplayer_module.R;
import com.allenex.lib.wycplayer_module.player.bean.LectureBean;
import com.allenex.lib.wycplayer_module.player.bean.PlayInfoBean;
import com.allenex.lib.wycplayer_module.player.listener.RecyclerClickTypeListener;
import com.allenex.lib.wycplayer_module.player.utils.PlayerButonType;

import java.util.List;

public class CatalogAdapter extends BaseQuickAdapter<LectureBean, BaseViewHolder> {

    /**
     * Adapter position of the last bound row whose id matched lectureId; it stays 0 until such a
     * row is bound and is only written during convert.
     */
    private int playingPosition;

    /**
     * When true, convert skips the text-color step entirely, so no row gets the highlight color.
     */
    private boolean isNoPlayer;

    public void setNoPlayer(boolean noPlayer) {
        isNoPlayer = noPlayer;
    }

    public CatalogAdapter(@Nullable List<LectureBean> data) {
        super(R.layout.player_catalog_adapter_citem, data);
    }

    /**
     * Id of the lecture to highlight; while it is null or empty no row matches.
     */
    private String lectureId;

    private RecyclerClickTypeListener recyclerClickTypeListener;

    public void setCurrentCourse(LectureBean currentCourse) {
        // A null argument is ignored, so the existing highlight is kept.
        if (currentCourse == null)
            return;
        this.setCurrentLectureId(currentCourse.getLectureId());
        notifyDataSetChanged();
    }

    public void setCurrentPlayInfo(PlayInfoBean playInfo) {
        if (playInfo == null)
            return;
        this.setCurrentLectureId(playInfo.getLectureID());
        notifyDataSetChanged();
    }

    private void setCurrentLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    public void setItemClickListener(RecyclerClickTypeListener recyclerClickTypeListener) {
        this.recyclerClickTypeListener = recyclerClickTypeListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, LectureBean item) {
        final LectureBean lectureBean = item;
        // Key marking wins over self marking: a lecture with both flags at 1 shows only the
        // important icon.
        if (item.getIsKey() == 1) {
            helper.setVisible(R.id.player_catalog_iv, true);
            helper.setImageResource(R.id.player_catalog_iv, R.drawable.player_important_sel);
        } else if (item.getIsSelf() == 1) {
            helper.setVisible(R.id.player_catalog_iv, true);
            helper.setImageResource(R.id.player_catalog_iv, R.drawable.player_self_sel);
        } else {
            helper.setVisible(R.id.player_catalog_iv, false);
        }
        helper.setBackgroundColor(R.id.ll_child_type1, ContextCompat.getColor(helper.itemView.getContext(), R.color.transparent));
        // The divider is shown only on the row at layout position 0.
        helper.setVisible(R.id.player_catalog_child_line, helper.getLayoutPosition() == 0);
        helper.setText(R.id.player_name_tv, item.getLectureName());
        if (!isNoPlayer) {
            // The empty check runs first, so with no current lecture every row takes the default
            // c919 color.
            if (!StringUtil.isEmpty(lectureId) && item.getLectureId().equals(lectureId)) {
                setPlayingPosition(helper.getAdapterPosition());


                helper.setTextColor(R.id.player_name_tv, ContextCompat.getColor(mContext, R.color.cF80));
            } else {
                helper.setTextColor(R.id.player_name_tv, ContextCompat.getColor(mContext, R.color.c919));
            }
        }
        // The click selects this lecture locally, then reports it with type RV_TYPE_CATALOG and the
        // row's layout position. A full rebind follows so only the clicked row stays highlighted.
        helper.itemView.setOnClickListener(view -> {
            lectureId = lectureBean.getLectureId();
            if (recyclerClickTypeListener != null)
                recyclerClickTypeListener.recyclerItemClick(PlayerButonType.RV_TYPE_CATALOG, helper.getLayoutPosition());
            notifyDataSetChanged();
        });
    }

    /**
     * The value reflects the latest bind pass, so it is current only after the matching row has
     * been bound.
     */
    public int getPlayingPosition() {
        return playingPosition;
    }

    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }
}
