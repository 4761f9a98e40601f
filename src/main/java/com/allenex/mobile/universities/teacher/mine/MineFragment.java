/*
 * This is the teacher "mine" tab. It shows the stored login name and school, and it offers
 * about-us and logout actions. Clicks go through the buriedpoint ActionAspect's around advice,
 * which is a different class from the one MainActivity uses, before onClickBody acts on them.
 * Logout opens a confirm dialog that is reused across clicks, and its confirm button is handled by
 * MineFragment$LogoutClickListener. The immersive status bar is set up in initView, set up again
 * whenever the fragment is unhidden, and released in onDestroy.
 */
package com.allenex.mobile.universities.teacher.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.buriedpoint.aspect.ActionAspect;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.core.BaseFragment;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.utils.SimpleDialog;
import com.allenex.mobile.universities.teacher.R;
import com.gyf.barlibrary.ImmersionBar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Route(path = "/teacher/teacher_goods_mine_fragment")
public class MineFragment extends BaseFragment implements View.OnClickListener {
    // 点击事件的切入点信息
    private static JoinPoint.StaticPart clickStaticPart = null;
    private ImmersionBar mImmersionBar;
    private TextView name;
    private TextView school;
    private SimpleDialog logoutDialog;

    static {
        // Runs once at class load, so clickStaticPart exists before any click.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("MineFragment.java", MineFragment.class);
        // Describes execution of public void onClick(View v). Every click's join point shares this
        // static part.
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.allenex.mobile.universities.teacher.mine.MineFragment",
                        "android.view.View", "v", "", "void"), 70);
    }

    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        // Attaches an empty arguments Bundle, so getArguments() is non-null for fragments created
        // here.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.teacher_fragment_mine;
    }

    @Override
    public void initView() {
        // The bar created here is used again in onHiddenChanged and onDestroy, so both depend on
        // initView having run.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .fitsSystemWindows(false)
                .keyboardEnable(true)  // false表示不可以调节键盘
                .navigationBarWithKitkatEnable(false)
                .init();

        name = (TextView) mView.findViewById(R.id.list_tv_fragment_mine_name);
        school = (TextView) mView.findViewById(R.id.list_tv_fragment_mine_school);
        // Name and school are read from BaseSp once, when the view is set up.
        name.setText(BaseSp.getInstance().getLoginName());
        school.setText(BaseSp.getInstance().getSchoolName());
        // Only the about-us row, the logout text and the head row get this listener.
        mView.findViewById(R.id.list_ll_fragment_mine_aboutUs).setOnClickListener(this);
        mView.findViewById(R.id.list_tv_fragment_mine_backLogin).setOnClickListener(this);
        mView.findViewById(R.id.list_rl_fragment_mine_head).setOnClickListener(this);

    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mImmersionBar.destroy();
    }

    /**
     * 点击事件的实际处理，由切面环绕调用
     */
    static final void onClickBody(MineFragment fragment, View view, JoinPoint joinPoint) {
        int id = view.getId();
        // Head taps are matched but take no action.
        if (id == R.id.list_rl_fragment_mine_head || id == R.id.list_rv_fragment_mine_headImage) {
            // 点击头像不做处理
        } else if (id == R.id.list_tv_fragment_mine_backLogin) {
            // The dialog is created once and reused; its text, buttons and listener are set again
            // on every show.
            if (fragment.logoutDialog == null) {
                fragment.logoutDialog = new SimpleDialog(fragment.getContext());
            }
            fragment.logoutDialog.setTextAndOnClick("你确认退出登录吗？", "取消", "确认", new MineFragment$LogoutClickListener(fragment));
            fragment.logoutDialog.show();
        } else if (id == R.id.list_ll_fragment_mine_aboutUs) {
            RouterUtils.goTeacherAboutUsActivity();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // This fragment is both the executing object and the target, and the clicked view is
            // the only argument.
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            ActionAspect aspect = ActionAspect.aspectOf();
            // The order (fragment, view, join point) must match the indexes that
            // MineFragment$AjcClosure1.run reads.
            Object[] state = {this, view, joinPoint};
            // onClickBody runs only if the advice runs this closure.
            aspect.onClickMethodAround(new MineFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any Throwable from the advice propagates unchanged, including checked ones.
            throw rethrow(thrown);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 重新显示时重新初始化沉浸式状态栏
        if (!hidden) {
            // Reapplies the same settings as initView when the fragment is shown again; the two
            // calls should be kept in step.
            mImmersionBar
                    .fitsSystemWindows(false)
                    .keyboardEnable(true)
                    .navigationBarWithKitkatEnable(false)
                    .init();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape without being declared. The return
        // value is never reached.
        throw (T) thrown;
    }
}
