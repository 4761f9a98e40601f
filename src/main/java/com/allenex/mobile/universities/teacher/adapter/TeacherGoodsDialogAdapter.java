/*
 * Binds the menu entries of one goods item into rows of a dialog, giving each row a rotating
 * coloured badge and a click action. The click action reads the row's type and routes to a screen
 * through RouterUtils. Ids come either from the goods bean or from BaseSp, depending on whether
 * BaseSp reports a teacher CC plan. The dialog is closed after each known action.
 */
package com.allenex.mobile.universities.teacher.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.bean.TeacherGoodsListBean;
import com.allenex.mobile.universities.teacher.utils.TeacherGoodsDialogUtils;

public class TeacherGoodsDialogAdapter extends BaseQuickAdapter<TeacherGoodsListBean.GoodsListBean.MenuListBean, BaseViewHolder> {
    /**
     * Dialog that hosts this list; it is dismissed after a recognised row is tapped.
     */
    private Dialog dialog;
    /**
     * Goods item whose menu rows are shown; its teacherClassCcId is used for the CC-plan routes.
     */
    private TeacherGoodsListBean.GoodsListBean bean;

    public TeacherGoodsDialogAdapter(Activity activity, @LayoutRes int layoutResId, Dialog dialog, TeacherGoodsListBean.GoodsListBean bean) {
        super(layoutResId);
        this.dialog = dialog;
        this.bean = bean;
    }

    /**
     * Sets the menu name, picks a badge background from the row position, then attaches a click
     * listener that acts on the row's type.
     */
    @Override
    protected void convert(BaseViewHolder helper, TeacherGoodsListBean.GoodsListBean.MenuListBean item) {
        helper.setText(R.id.dialog_teacher_goods_list_item_menuName, item.getMenuName());
        // Cycle through five background colours by row position
        switch (helper.getLayoutPosition() % 5) {
            case 0:
                helper.setBackgroundRes(R.id.dialog_teacher_goods_list_item_leftBg, R.drawable.base_orange_round_bg);
                break;
            case 1:
                helper.setBackgroundRes(R.id.dialog_teacher_goods_list_item_leftBg, R.drawable.base_green_round_bg);
                break;
            // For example, layout position 7 gives 7 % 5 = 2, so that row gets the red background.
            case 2:
                helper.setBackgroundRes(R.id.dialog_teacher_goods_list_item_leftBg, R.drawable.base_red_round_bg);
                break;
            case 3:
                helper.setBackgroundRes(R.id.dialog_teacher_goods_list_item_leftBg, R.drawable.base_round_bg);
                break;
            case 4:
                helper.setBackgroundRes(R.id.dialog_teacher_goods_list_item_leftBg, R.drawable.base_blue_round_bg);
                break;
        }

        // The type is captured when the row is bound, but the CC-plan check inside the listener
        // runs at click time. A null type makes the String switch throw NullPointerException on
        // click.
        final String type = item.getType();
        helper.getView(R.id.dialog_item_rl).setOnClickListener(v -> {
            switch (type) {
                case TeacherGoodsDialogUtils.TYPE_CONFIGURE_TASK:
                    // In CC-plan mode, task setup is keyed by the goods bean's teacherClassCcId;
                    // otherwise it is keyed by the goods id stored in BaseSp.
                    if (BaseSp.getInstance().isTeacherCcPlan()) {
                        RouterUtils.goCcConfigTaskActivity(bean.getTeacherClassCcId());
                    } else {
                        RouterUtils.goConfigTaskActivity(BaseSp.getInstance().getGoodsId());
                    }
                    dialog.dismiss();
                    break;
                case TeacherGoodsDialogUtils.TYPE_TEST:
                    if (BaseSp.getInstance().isTeacherCcPlan()) {
                        RouterUtils.goCcTestActivity(BaseSp.getInstance().getTeacherCcPlanId(), bean.getTeacherClassCcId());
                    } else {
                        RouterUtils.goTestActivity(BaseSp.getInstance().getGoodsId(), BaseSp.getInstance().getClassGoodsId());
                    }
                    dialog.dismiss();
                    break;
                case TeacherGoodsDialogUtils.TYPE_SIGN_IN:
                    if (BaseSp.getInstance().isTeacherCcPlan()) {
                        RouterUtils.goCcTeacherSignHistory(bean.getTeacherClassCcId());
                    } else {
                        RouterUtils.goTeacherSignHistory();
                    }
                    dialog.dismiss();
                    break;
                case TeacherGoodsDialogUtils.TYPE_COURSE:
                    if (BaseSp.getInstance().isTeacherCcPlan()) {

                        // In CC-plan mode the course list receives the CC plan id in place of the
                        // goods id, with the same goods name.
                        RouterUtils.goTeacherCourseListActivity(BaseSp.getInstance().getTeacherCcPlanId(), BaseSp.getInstance().getGoodsName());

                    } else {
                        RouterUtils.goTeacherCourseListActivity(BaseSp.getInstance().getGoodsId(), BaseSp.getInstance().getGoodsName());
                    }
                    dialog.dismiss();
                    break;
                // Any other type does nothing, and the dialog stays open.
                default:
            }
        });
    }


}
