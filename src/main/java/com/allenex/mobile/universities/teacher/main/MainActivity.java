/*
 * This is the teacher home screen. It hosts two fragments in one container and switches between
 * them with a two-tab bottom bar. FragmentNavigator decides which fragment is shown and saves that
 * choice into the instance-state bundle. Tab clicks do not switch directly: each click is wrapped
 * in a join point and passed to ActionAspect's around advice, and the static body does the switch
 * only when the closure is run. On every creation the activity also starts an app update check
 * against the teacher version endpoint.
 */
package com.allenex.mobile.universities.teacher.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.utils.fragment.navigator.FragmentNavigator;
import com.allenex.lib.base_module.utils.fragment.navigator.FragmentNavigatorAdapter;
import com.allenex.lib.base_module.view.menu.BottomMenuView;
import com.allenex.lib.base_module.view.menu.BottomNavigatorView;
import com.allenex.lib.update_lib.bean.UpdateInfo;
import com.allenex.lib.update_lib.update.AllDialogShowStrategy;
import com.allenex.lib.update_lib.update.CustomCheckNotifier;
import com.allenex.lib.update_lib.update.CustomDownloadNotifier;
import com.allenex.lib.update_lib.update.CustomInstallNotifier;
import com.allenex.mobile.universities.ActionAspect;
import com.allenex.mobile.universities.teacher.R;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.lzh.framework.updatepluginlib.UpdateBuilder;
import org.lzh.framework.updatepluginlib.UpdateConfig;
import org.lzh.framework.updatepluginlib.base.UpdateParser;
import org.lzh.framework.updatepluginlib.model.Update;

@Route(path = "/teacher/main_teacher_activity")
public class MainActivity extends BaseActivity implements BottomNavigatorView.OnBottomNavigatorViewItemClickListener {
    /**
     * 管理Fragment
     */
    private FragmentNavigator mFragmentNav;
    /**
     * TabBar
     */
    private BottomNavigatorView mBottomNav;

    /**
     * 默认选中位置
     */
    private static final int DEFAULT_POSITION = 0;

    /**
     * 底部菜单点击的切入点信息
     */
    private static JoinPoint.StaticPart itemClickStaticPart = null;

    static {
        // Runs once when the class loads, so itemClickStaticPart is ready before any click builds
        // a join point from it.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("MainActivity.java", MainActivity.class);
        // Describes execution of public void onBottomNavigatorViewItemClick(int position, View
        // view). Every click's join point shares this static part; only position and view change
        // per call.
        itemClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onBottomNavigatorViewItemClick",
                        "com.allenex.mobile.universities.teacher.main.MainActivity", "int:android.view.View",
                        "position:view", "", "void"), 137);
    }

    /**
     * 获取布局ID
     *
     * @return 布局id
     */
    @Override
    public int getLayoutId() {
        return R.layout.teacher_activity_main;
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {

    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Fragments are placed in the R.id.fl_main container, and FragmentAdapter decides which
        // fragment each position gets.
        this.mFragmentNav = new FragmentNavigator(getSupportFragmentManager(), new FragmentAdapter(), R.id.fl_main);
        this.mFragmentNav.setDefaultPosition(DEFAULT_POSITION);//设置默认选择项
        // The default position is set before this call so it is in place when the navigator
        // processes the saved state. onSaveInstanceState below fills the same bundle.
        this.mFragmentNav.onCreate(savedInstanceState);

        mBottomNav = (BottomNavigatorView) findViewById(R.id.navigation);
        //创建菜单项ImageResource和Text
        BottomMenuView courseMenu = new com.allenex.lib.base_module.view.menu.BottomMenuView(this);
        courseMenu.setImageResource(R.drawable.tab_course);
        courseMenu.setText("课程");
        BottomMenuView mineMenu = new com.allenex.lib.base_module.view.menu.BottomMenuView(this);
        mineMenu.setImageResource(R.drawable.tab_mine);
        mineMenu.setText("我的");

        //添加菜单
        this.mBottomNav.addMenus(this, courseMenu, mineMenu);

        // The fragment and the highlighted tab both use getCurrentPosition, so on a fresh start
        // both land on DEFAULT_POSITION 0, the course tab. The menu order from addMenus (course,
        // then mine) must match FragmentAdapter's positions 0 and 1.
        mFragmentNav.showFragment(mFragmentNav.getCurrentPosition());
        mBottomNav.select(mFragmentNav.getCurrentPosition());

        // Runs after the UI is set up, so a check starts on every creation of this activity,
        // including recreation.
        checkUpdate();
    }

    /**
     * Points the update library at the teacher version endpoint with appType=2 and a JSON parser.
     * It then starts a check whose dialogs and download and install notices come from the custom
     * strategy and notifiers.
     */
    private void checkUpdate() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appType", 2 + "");
        //创建URL
        String url = OkHttpUtils.getUrl("v2/version/getTeacherVersion", params);

        UpdateParser parser = new UpdateParser() {
            @Override
            public Update parse(String httpResponse) throws Exception {
                //实例一个版本对象
                Update update = new Update();
                //解析服务器返回的json字符串
                UpdateInfo info = JSON.parseObject(httpResponse, UpdateInfo.class);
                // Only a result code of 1 fills the Update; any other code returns the blank
                // Update created above. An isForce of 1 gives setForced(true), and 0 gives false.
                UpdateInfo.BodyBean updateInfo = info.getBody();
                //判断解析是否成功
                if (info.getResult().getCode() == 1) {
                    //设置版本号
                    update.setVersionName(updateInfo.getVersionName());
                    //设置版本code
                    update.setVersionCode(updateInfo.getVersionCode());
                    //标识是否强制更新
                    update.setForced(updateInfo.getIsForce() == 1);
                    //设置更新Log
                    update.setUpdateContent(updateInfo.getChangeLog());
                    //设置下载地址
                    update.setUpdateUrl(updateInfo.getAppUrl());

                    return update;
                } else {
                    return update;
                }
            }
        };

        // The URL and parser are set on the config returned by getConfig before the builder below
        // calls check().
        UpdateConfig.getConfig()
                //设置下载url
                .setUrl(url)
                //设置解析器
                .setUpdateParser(parser);

        UpdateBuilder updateBuilder = UpdateBuilder.create();
        //设置更新策略和监听
        updateBuilder.setUpdateStrategy(new AllDialogShowStrategy());
        //检测更新的监听
        updateBuilder.setCheckNotifier(new CustomCheckNotifier());
        updateBuilder.setDownloadNotifier(new CustomDownloadNotifier());
        updateBuilder.setInstallNotifier(new CustomInstallNotifier());
        // check() comes last, after the strategy and all three notifiers are attached.
        updateBuilder.check();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Navigator state is written into the same bundle that a later onCreate passes to
        // mFragmentNav.onCreate.
        this.mFragmentNav.onSaveInstanceState(outState);
    }

    /**
     * 底部菜单点击的实际处理，由切面环绕调用
     */
    static final void onBottomNavigatorViewItemClickBody(MainActivity activity, int position, View view,
            JoinPoint joinPoint) {
        // Reached only through MainActivity$AjcClosure1.run. It highlights the tab first, then
        // shows the fragment for the same position.
        activity.mBottomNav.select(position);
        activity.mFragmentNav.showFragment(position);
    }

    @Override
    public void onBottomNavigatorViewItemClick(int position, View view) {
        try {
            // This activity is both the executing object and the target. The position is boxed
            // because join point arguments are Objects.
            JoinPoint joinPoint = Factory.makeJP(itemClickStaticPart, this, this, Conversions.intObject(position), view);
            ActionAspect aspect = ActionAspect.aspectOf();
            // The order (activity, boxed position, view, join point) must match the indexes that
            // MainActivity$AjcClosure1.run reads.
            Object[] state = {this, Conversions.intObject(position), view, joinPoint};
            // The around advice receives the closure linked to the join point, and the tab switch
            // happens only if that closure is run.
            aspect.onBottomClickMethodAround(new MainActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any Throwable from the advice, checked or not, propagates unchanged. Writing it as a
            // throw statement tells the compiler this branch ends here.
            throw rethrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception leave a method that declares none. The
        // RuntimeException return type is never actually returned.
        throw (T) thrown;
    }


    /**
     * Maps the two tab positions to fragments looked up by ARouter path and gives each position a
     * tag.
     */
    private class FragmentAdapter implements FragmentNavigatorAdapter {
        @Override
        public Fragment onCreateFragment(int position) {
            // Position 0 is the course list fragment and 1 is the mine fragment. Any other
            // position falls through to a blank Fragment.
            switch (position) {
                case 0:
                    return (Fragment) ARouter.getInstance().build("/teacher/teacher_goods_list_fragment").navigation();
                case 1:
                    return (Fragment) ARouter.getInstance().build("/teacher/teacher_goods_mine_fragment").navigation();
                default:
                    break;
            }
            return new Fragment();
        }
        @Override
        public String getTag(int position) {
            // The tag is the position as a string; for example, position 1 gives "1".
            return "" + position;
        }

        @Override
        public int getCount() {

            // Must equal the number of menus added to mBottomNav in onCreate.
            return 2;
        }
    }
}
