/*
 * Shows the student's courses under the school name and reloads them whenever the tab becomes
 * visible. Each row takes its name from the goods or the plan, depending on its type. A tap stores
 * the chosen course in BaseSp, including the player seek flag from the presenter's last load, and
 * then starts CourseHomeActivity in goods or plan mode. Screens opened later read those stored
 * values, so they must be written before the activity starts.
 */
package com.allenex.lib.list_module.fragment;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.utils.glide.GlideUtils;
import com.allenex.lib.base_module.view.listview.nopage.BaseNoPageListFragment;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.list_module.R;
import com.allenex.lib.list_module.bean.HomeCourseBean;
import com.allenex.lib.list_module.course.CourseHomeActivity;
import com.allenex.lib.list_module.http.HomeCourseApiService;
import com.allenex.lib.view.emptyview.EmptyViewLayout;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The course tab: the student's courses, a goods course (type "2") or a class plan (type "1");
 * a tap makes it the current course and opens its home.
 */
@Route(path = "/list/home_course_fragment")
public class HomeCourseFragment extends BaseNoPageListFragment<HomeCourseBean.GoodsListBean,
        NoPageContract.NoPageListView<HomeCourseBean.GoodsListBean>, HomeCoursePresenter> {

    /**
     * Any other type, null included, is treated as a class plan.
     */
    private static final String TYPE_GOODS = "2";

    @Override
    public int getLayoutId() {
        return R.layout.list_fragment_home_course;
    }

    @Override
    public void initView() {
        // The title is the stored school name, read once when the view is built.
        super.initView();
        ((TextView) mView.findViewById(R.id.list_tv_home_course_title)).setText(BaseSp.getInstance().getSchoolName());
    }

    @Override
    public void initData() {
        // Loads once on creation; later reloads come from onHiddenChanged.
        mPresenter.getData();
        initEmptyViewLayout(mView.findViewById(R.id.swipe_refresh));
    }

    /**
     * Back on this tab the list is loaded again (a class may have been joined meanwhile).
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the tab is shown, not when it is hidden.
        if (!hidden) {
            mPresenter.getData();
        }
    }

    @Override
    protected void setEmptyView(EmptyViewLayout emptyViewLayout) {
        super.setEmptyView(emptyViewLayout);
        emptyViewLayout.setEmptyImage(R.mipmap.pic_one_quesheng);
        emptyViewLayout.setEmptyMessage("您还没有课程，请先加入班级");
    }

    @Nullable
    @Override
    protected HomeCoursePresenter initPresenter() {
        return new HomeCoursePresenter(OkHttpUtils.getRetrofit().create(HomeCourseApiService.class));
    }

    @Override
    protected int getItemLayout() {
        return R.layout.list_item_home_course;
    }

    @Override
    protected void convertItem(BaseViewHolder helper, HomeCourseBean.GoodsListBean item) {
        // Calling equals on the constant avoids a NullPointerException when the type is missing.
        boolean goods = TYPE_GOODS.equals(item.getType());
        String name = goods ? item.getGoodsName() : item.getPlanName();
        helper.setText(R.id.list_tv_home_course_name, name);
        helper.setText(R.id.list_tv_home_course_teacher, "班主任：" + item.getClassTeacherName());
        GlideUtils.setUserImage(getActivity(), item.getAppPic(), (ImageView) helper.getView(R.id.list_iv_home_course_pic));
        helper.itemView.setOnClickListener(v -> {
            BaseSp sp = BaseSp.getInstance();
            // This flag later decides whether the catalog asks for a goods course or a class plan,
            // so it must match the starter called below.
            sp.setIsGoodsId(goods);
            sp.setGoodsId(item.getGoodsId());
            sp.setGoodsName(name);
            sp.setUserGoodsId(item.getUserGoodsId());
            sp.setUserPlanId(item.getUserPlanId());
            // Takes the flag from the presenter's most recent successful load; before any load it
            // is false.
            sp.setPlayerIsDrag(mPresenter.isDrag());
            if (goods) {
                CourseHomeActivity.startGoods(getActivity(), item.getGoodsId(), name);
            } else {
                CourseHomeActivity.startPlan(getActivity(), item.getPlanId(), name);
            }
        });
    }
}
