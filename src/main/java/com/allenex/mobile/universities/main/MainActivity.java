/*
 * Builds the student main screen. A FragmentNavigator fills R.id.fl_main with one ARouter-built
 * fragment per TABS path, and a BottomNavigatorView holds three menus in the same order, so a
 * position names the same tab in both. onCreate lets the navigator read the saved bundle, then
 * shows and selects its current position. onSaveInstanceState gives the navigator's state back to
 * the bundle. A menu click is wrapped with its arguments in a join point and a closure and handed
 * to ActionAspect's around advice. The switch itself happens in onBottomNavigatorViewItemClickBody
 * when the closure runs.
 */
package com.allenex.mobile.universities.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.allenex.collegeyun.R;
import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.lib.base_module.utils.fragment.navigator.FragmentNavigator;
import com.allenex.lib.base_module.utils.fragment.navigator.FragmentNavigatorAdapter;
import com.allenex.lib.base_module.view.menu.BottomMenuView;
import com.allenex.lib.base_module.view.menu.BottomNavigatorView;
import com.allenex.lib.umpush_lib.utils.NotificationUtils;
import com.allenex.mobile.universities.ActionAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * The student main screen: the task, course and mine tabs over a bottom bar.
 */
@Route(path = "/main/main_activity")
public class MainActivity extends BaseActivity implements BottomNavigatorView.OnBottomNavigatorViewItemClickListener {

    /**
     * Index is the tab position: 0 task, 1 course, 2 mine, matching the menu order added in
     * onCreate.
     */
    private static final String[] TABS = {"/list/home_task_fragment", "/list/home_course_fragment", "/list/home_mine_fragment"};

    private FragmentNavigator mFragmentNav;
    private BottomNavigatorView mBottomNav;

    /**
     * Describes onBottomNavigatorViewItemClick(int, View) for the join points made on each click;
     * it is built once, when the class loads.
     */
    private static JoinPoint.StaticPart itemClickStaticPart = null;

    static {
        Factory factory = new Factory("MainActivity.java", MainActivity.class);
        itemClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onBottomNavigatorViewItemClick",
                        "com.allenex.mobile.universities.main.MainActivity", "int:android.view.View",
                        "position:view", "", "void"), 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        NotificationUtils.Companion.isOpen(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentNav = new FragmentNavigator(getSupportFragmentManager(), new FragmentAdapter(), R.id.fl_main);
        // Position 0 is set before the navigator sees the saved bundle, so a fresh start opens the
        // task tab.
        mFragmentNav.setDefaultPosition(0);
        mFragmentNav.onCreate(savedInstanceState);

        mBottomNav = (BottomNavigatorView) findViewById(R.id.navigation);
        BottomMenuView taskMenu = new BottomMenuView(this);
        taskMenu.setImageResource(R.drawable.tab_task);
        taskMenu.setText("任务");
        BottomMenuView courseMenu = new BottomMenuView(this);
        courseMenu.setImageResource(R.drawable.tab_course);
        courseMenu.setText("课程");
        BottomMenuView mineMenu = new BottomMenuView(this);
        mineMenu.setImageResource(R.drawable.tab_mine);
        mineMenu.setText("我的");
        // The menus' order fixes their positions (task 0, course 1, mine 2), and these must match
        // TABS.
        mBottomNav.addMenus(this, taskMenu, courseMenu, mineMenu);

        mFragmentNav.showFragment(mFragmentNav.getCurrentPosition());
        // Bar and content are set from the same position so they agree after a restore.
        mBottomNav.select(mFragmentNav.getCurrentPosition());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mFragmentNav.onSaveInstanceState(outState);
    }

    static final void onBottomNavigatorViewItemClickBody(MainActivity activity, int position, View view, JoinPoint joinPoint) {
        // Selects the menu first, then shows the matching fragment.
        activity.mBottomNav.select(position);
        activity.mFragmentNav.showFragment(position);
    }

    @Override
    public void onBottomNavigatorViewItemClick(int position, View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(itemClickStaticPart, this, this, Conversions.intObject(position), view);
            Object[] state = {this, Conversions.intObject(position), view, joinPoint};
            // Nothing switches here directly; the tab changes only if the advice runs the closure.
            ActionAspect.aspectOf().onBottomClickMethodAround(new MainActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow throws the caught Throwable unchanged, checked or not. Its RuntimeException
            // return type only lets this line be written as a throw.
            throw rethrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private class FragmentAdapter implements FragmentNavigatorAdapter {
        @Override
        public Fragment onCreateFragment(int position) {
            // The cast expects every TABS path to route to a Fragment.
            return (Fragment) ARouter.getInstance().build(TABS[position]).navigation();
        }

        @Override
        public String getTag(int position) {
            // Tags are "0", "1" and "2", one per position.
            return "" + position;
        }

        @Override
        public int getCount() {
            return TABS.length;
        }
    }
}
