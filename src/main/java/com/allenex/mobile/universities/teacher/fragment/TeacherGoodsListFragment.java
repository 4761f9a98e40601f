/*
 * Home list of the goods items (courses) assigned to the teacher, loaded in one non-paged request
 * by TeacherGoodsListPresenter. initView sets up the status bar, the school-name title and a
 * vertical list, and initData starts the request and attaches the empty view to the refresh
 * layout. Each row joins its class names and picks its title and badge from the row type. Its
 * badge colour rotates by position. Tapping a row writes that row's identifiers into the BaseSp
 * singleton and then opens a dialog that lists the row's menu entries through
 * TeacherGoodsDialogAdapter.
 */
package com.allenex.mobile.universities.teacher.fragment;

import android.app.Dialog;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.base_module.view.listview.nopage.BaseNoPageListFragment;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.view.emptyview.EmptyViewLayout;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.adapter.TeacherGoodsDialogAdapter;
import com.allenex.mobile.universities.teacher.bean.TeacherGoodsListBean;
import com.allenex.mobile.universities.teacher.http.TeacherGoodsListApiService;
import com.allenex.mobile.universities.teacher.widget.FlowLayoutManager;
import com.gyf.barlibrary.ImmersionBar;

import java.util.List;

/**
 * 描述:教师课程列表首页
 */
@Route(path = "/teacher/teacher_goods_list_fragment")
public class TeacherGoodsListFragment extends BaseNoPageListFragment<TeacherGoodsListBean.GoodsListBean,
        NoPageContract.NoPageListView<TeacherGoodsListBean.GoodsListBean>,
        TeacherGoodsListPresenter> {
    //状态栏
    private ImmersionBar mImmersionBar;
    /**
     * Replaced on every row tap, so it only ever refers to the adapter of the most recently opened
     * dialog.
     */
    private TeacherGoodsDialogAdapter teacherGoodsDialogAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.teacher_fragment_teacher_goods_list;
    }

    @Override
    public void initView() {
        super.initView();
        //设置状态栏
        mImmersionBar = ImmersionBar.with(this);
        // Status bar is configured without system-window fitting; the same ImmersionBar instance
        // is released in onDestroy.
        mImmersionBar.fitsSystemWindows(false)
                .keyboardEnable(true)
                .navigationBarWithKitkatEnable(false)
                .init();
        ((BaseTextView) mView.findViewById(R.id.teacher_goods_list_titleName)).setText(BaseSp.getInstance().getSchoolName());
        // Vertical linear layout for the goods rows.
        RecyclerView recyclerView = mView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void initData() {
        //请求接口
        mPresenter.getData();
        //布局刷新控件初始化
        initEmptyViewLayout(mView.findViewById(R.id.swipe_refresh));
    }

    @Override
    protected void setEmptyView(EmptyViewLayout emptyViewLayout) {
        super.setEmptyView(emptyViewLayout);
        // Empty state shown when the teacher has no goods assigned; the message tells the user to
        // contact support.
        emptyViewLayout.setEmptyImage(R.mipmap.pic_one_quesheng);
        emptyViewLayout.setEmptyMessage("您的账号下还没有分配课程，请联系客服人员进行处理");
    }

    @Override
    protected int getItemLayout() {
        return R.layout.teacher_fragment_teacher_goods_list_adapter;
    }

    @Override
    protected void convertItem(BaseViewHolder helper, TeacherGoodsListBean.GoodsListBean dataBean) {
        List<TeacherGoodsListBean.GoodsListBean.ClassListBean> classListBean = dataBean.getClassList();
        // Class names are concatenated, each followed by two spaces. For example, classes "A" and
        // "B" give "A  B  ", and an empty class list gives "".
        String className = "";
        //获取课程对应的班级名称
        for (int i = 0; i < classListBean.size(); i++) {
            className = className + classListBean.get(i).getClassName() + "  ";
        }
        helper.setText(R.id.teacher_goods_list_ClassName, className);
        //根据类型设置隐藏、显示考试名
        if (dataBean.getType().equals("1")) {
            helper.setText(R.id.teacher_goods_list_goodsName, dataBean.getCcPlanName());
            helper.getView(R.id.teacher_goods_list_left_bg).setVisibility(View.GONE);
            helper.getView(R.id.teacher_goods_list_left_tv).setVisibility(View.VISIBLE);
        } else if (dataBean.getType().equals("2")) {
            helper.setText(R.id.teacher_goods_list_goodsName, dataBean.getGoodsName());
            helper.getView(R.id.teacher_goods_list_left_bg).setVisibility(View.VISIBLE);
            helper.getView(R.id.teacher_goods_list_left_tv).setVisibility(View.GONE);
        }
        //设置不同背景色
        switch (helper.getLayoutPosition() % 5) {
            case 0:
                helper.setBackgroundRes(R.id.teacher_goods_list_left_bg, R.drawable.base_orange_round_bg);
                break;
            case 1:
                helper.setBackgroundRes(R.id.teacher_goods_list_left_bg, R.drawable.base_green_round_bg);
                break;
            case 2:
                helper.setBackgroundRes(R.id.teacher_goods_list_left_bg, R.drawable.base_red_round_bg);
                break;
            case 3:
                helper.setBackgroundRes(R.id.teacher_goods_list_left_bg, R.drawable.base_round_bg);
                break;
            case 4:
                helper.setBackgroundRes(R.id.teacher_goods_list_left_bg, R.drawable.base_blue_round_bg);
                break;
        }
        /*
         * 点击课程item后
         */
        helper.getView(R.id.teacher_goods_list_adapter_item).setOnClickListener(v -> {
            // Stores both the goods ids and the CC ids of the tapped row in BaseSp. The stored
            // name uses the CC plan name when the goods name is empty.
            BaseSp.getInstance().setGoodsId(dataBean.getGoodsId());//课程标识
            BaseSp.getInstance().setGoodsName(StringUtil.isEmpty(dataBean.getGoodsName()) ? dataBean.getCcPlanName() : dataBean.getGoodsName());//课程名称
            BaseSp.getInstance().setClassGoodsId(dataBean.getTeacherClassGoodsId());//班级课程标识
            BaseSp.getInstance().setTeacherCcPlanId(dataBean.getCcPlanId());//cc计划标识
            BaseSp.getInstance().setTeacherClassCcId(dataBean.getTeacherClassCcId());//cc班级课程标识

            // A new dialog is built and shown on each tap. Its list is filled after show(), with
            // the row's menu entries laid out by FlowLayoutManager.
            Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
            View inflatView = View.inflate(getActivity(), R.layout.teacher_goods_list_dialog, null);
            dialog.setContentView(inflatView);
            dialog.show();
            teacherGoodsDialogAdapter = new TeacherGoodsDialogAdapter(getActivity(), R.layout.teacher_goods_list_dialog_item, dialog, dataBean);
            teacherGoodsDialogAdapter.setNewData(dataBean.getMenuList());
            RecyclerView recyclerView = inflatView.findViewById(R.id.dialog_rv);
            recyclerView.setLayoutManager(new FlowLayoutManager(getActivity(), false));
            recyclerView.setAdapter(teacherGoodsDialogAdapter);
        });
    }

    @Nullable
    @Override
    protected TeacherGoodsListPresenter initPresenter() {
        // The presenter gets its API service from the shared Retrofit instance in OkHttpUtils.
        return new TeacherGoodsListPresenter(OkHttpUtils.getRetrofit().create(TeacherGoodsListApiService.class));
    }

    @Override
    public void onDestroy() {
        // Releases the ImmersionBar created in initView.
        super.onDestroy();
        //销毁
        mImmersionBar.destroy();
    }
}
