/*
 * Handles the two buttons of the logout confirmation dialog. Cancel only closes the dialog.
 */
package com.allenex.mobile.universities.teacher.mine;

import android.app.Dialog;

import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.utils.SimpleDialog;

class MineFragment$LogoutClickListener implements SimpleDialog.OnSimpleDialogBtnClickListener {
    final MineFragment fragment;

    MineFragment$LogoutClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    public void onLeftClick(Dialog dialog) {
        dialog.dismiss();
    }

    /**
     * Clears the stored login and opens role selection from the host activity. It then triggers
     * that activity's back handling and finally closes the dialog.
     */
    public void onRightClick(Dialog dialog) {
        BaseSp.getInstance().logout();
        RouterUtils.goSelectRoleActivity(this.fragment.getActivity());
        this.fragment.getActivity().onBackPressed();
        dialog.dismiss();
    }
}
