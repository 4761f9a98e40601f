/*
 * Shows the class names of a goods item as list rows, all drawn in the same text colour resolved
 * from the activity.
 */
package com.allenex.mobile.universities.teacher.adapter;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.bean.TeacherGoodsListBean;

import java.util.ArrayList;
import java.util.List;

public class TeacherGoodsListAdapterItem extends BaseQuickAdapter<TeacherGoodsListBean.GoodsListBean.ClassListBean, BaseViewHolder> {
    private List<TeacherGoodsListBean.GoodsListBean.ClassListBean> data = new ArrayList<>();
    /**
     * Activity used by ContextCompat to resolve the row text colour.
     */
    private Activity context;

    public TeacherGoodsListAdapterItem(Activity context, @LayoutRes int layoutResId) {
        super(layoutResId);
        this.context = context;
    }

    public TeacherGoodsListAdapterItem(Activity context, List data, @LayoutRes int layoutResId) {
        super(layoutResId);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, TeacherGoodsListBean.GoodsListBean.ClassListBean item) {
        helper.setText(R.id.fragment_teacher_goods_list_item_className, item.getClassName());
        // The colour is set on every bind, so a recycled row never keeps a colour from an earlier
        // use.
        helper.setTextColor(R.id.fragment_teacher_goods_list_item_className, ContextCompat.getColor(context,R.color.c919));
    }
}
