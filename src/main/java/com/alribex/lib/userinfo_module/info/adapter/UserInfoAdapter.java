/*
 * RecyclerView adapter that binds each user field into a user_info_item row: the field name, then
 * either its value or a hint when it is empty. In edit mode, info_unit_tv shows only for
 * modifiable fields, and row clicks pass the current position and item to an optional listener.
 * Read-only rows always hide that view.
 */
package com.alribex.lib.userinfo_module.info.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alribex.lib.userinfo_module.R;
import com.alribex.lib.userinfo_module.bean.UserFields;
import com.alribex.lib.userinfo_module.utils.UserUtils;
import com.alribex.lib.userinfo_module.view.TypeEditText;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.view.BaseTextView;

import java.util.List;

public class UserInfoAdapter extends BaseQuickAdapter<UserFields.FieldListBean, BaseViewHolder> {

    /**
     * Defaults to editable; convert reads it for each row, so set it before rows are bound.
     */
    private boolean canEdit = true;

    public UserInfoAdapter(@Nullable List<UserFields.FieldListBean> data) {
        super(R.layout.user_info_item, data);
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setItemClickListener(RecyclerViewItemClick recyclerViewItemClick) {
        this.recyclerViewItemClick = recyclerViewItemClick;
    }

    private RecyclerViewItemClick recyclerViewItemClick;

    @Override
    protected void convert(BaseViewHolder helper, UserFields.FieldListBean item) {
        BaseTextView infoTypeTv = helper.getView(R.id.info_type_tv);
        infoTypeTv.setText(item.getFieldName());
        BaseTextView typeNameTet = helper.getView(R.id.type_name_tet);
        // Empty values clear the text explicitly so a recycled row does not keep an earlier row's
        // value.
        if (StringUtil.isEmpty(item.getUserFieldValue())) {
            typeNameTet.setText("");
            typeNameTet.setHint("未填写");
        } else {
            typeNameTet.setHint("");
            // Values of the ID-card field pass through TypeEditText.changeShow instead of being
            // shown raw; getEuiFiledName must be non-null because equals is called on it.
            if (item.getEuiFiledName().equals(UserUtils.ID_CARD_TRUE))
                typeNameTet.setText(TypeEditText.changeShow(item.getUserFieldValue()));
            else
                typeNameTet.setText(item.getUserFieldValue());
        }

        // In BaseQuickAdapter, setGone's second argument is the visible flag, so true shows
        // info_unit_tv and false hides it.
        if (canEdit) {
            if (item.getIsAllowModify() == UserUtils.IS_ALLOW_MODIFY)
                helper.setGone(R.id.info_unit_tv, true);
            else
                helper.setGone(R.id.info_unit_tv, false);

            // Reads the listener and getLayoutPosition at click time, so a listener set after
            // binding still gets the click with the row's current position.
            helper.itemView.setOnClickListener(v -> {
                if (recyclerViewItemClick != null) {
                    recyclerViewItemClick.itemClickListener(helper.getLayoutPosition(), item);
                }
            });
        } else {
            helper.setGone(R.id.info_unit_tv, false);
        }


    }

    /**
     * Row-click callback receiving the adapter position and the bound field.
     */
    public interface RecyclerViewItemClick {
        void itemClickListener(int position, UserFields.FieldListBean item);
    }
}
