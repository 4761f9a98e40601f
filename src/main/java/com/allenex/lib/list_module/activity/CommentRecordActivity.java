/*
 * Base screen for record lists: a two-level drop-down menu above a fragment container. initView
 * sets the title, shows the fragments and wires the two menu titles. initData asks the presenter
 * for the subclass's type, and setRecordTopBean then builds both menus, applies the initial
 * selections and installs the click handlers. Each first-level choice refills the second menu from
 * the chosen item's children, or from list2. Each second-level choice sends ids to the fragment
 * currently registered as PositionChangeListener. Subclasses supply the fragments, initial
 * positions, title and type string.
 */
package com.allenex.lib.list_module.activity;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.view.menu.MenuAdapter;
import com.allenex.lib.list_module.R;
import com.allenex.lib.list_module.bean.CommenPlanListBean;
import com.allenex.lib.list_module.bean.CourseTopBean;
import com.allenex.lib.list_module.bean.RecordTopBean;
import com.allenex.lib.list_module.http.CollectRecordApiService;
import com.allenex.lib.view.emptyview.EmptyViewLayout;
import com.allenex.lib.view.menu.DropDownMenuLayout;
import com.allenex.lib.view.menu.DropDownMenuTitle;

import java.util.ArrayList;
import java.util.List;

public abstract class CommentRecordActivity extends BaseMvpActivity<CommentRecordPresenter, CommentRecordContract.CommentRecordContractView> implements CommentRecordContract.CommentRecordContractView {
    //菜单
    private DropDownMenuLayout menu_layout;
    private DropDownMenuTitle menu_title, menu_title2;
    private BaseMenuAdapter baseMenuAdapter1, baseMenuAdapter2;
    private List<CourseTopBean> menuList1, menuList2;
    /**
     * Current indexes into menuList1 and menuList2. The subclass seeds them through
     * getMenu1Position and getMenu2Position, and setSelected1 and setSelected2 update them.
     */
    private int choosePosition, chooseChildPosition;
    private RecordTopBean recordTopBean;
    /**
     * Points to the last shown or attached fragment that implements the interface, so with two
     * fragments it follows the visible one.
     */
    private PositionChangeListener positionChangeListener;
    private String menu1ChooseId = "";//一级菜单选中ID
    private String menu1ChooseName = "";//一级菜单选中名
    /**
     * Plan id sent to the listener. It comes from the first-level item, except in collection mode,
     * where the second-level item overrides it.
     */
    private String ccPlanId = "";//计划Id
    private Fragment firstFragment, secondFragment;
    private FragmentManager fragmentManager;
    /**
     * Reused slot. Each show method starts a fresh transaction here and commits it before
     * returning.
     */
    private FragmentTransaction fragmentTransaction;

    /**
     * Called only when no fragment tagged "first_fragment" exists yet.
     */
    protected abstract Fragment getFragment();

    /**
     * Called only when hasSecondFragment returns true, so a subclass returning true there must
     * override this to return a fragment.
     */
    protected Fragment getSecondFragment() {
        return null;
    }

    protected boolean hasSecondFragment() {
        return false;
    }

    protected abstract int getMenu1Position(RecordTopBean recordTopBean);

    protected abstract int getMenu2Position(RecordTopBean recordTopBean);

    protected abstract String getShowTitle();

    protected abstract String getType();

    @Override
    public int getLayoutId() {
        return R.layout.list_activity_course_record;
    }

    /**
     * 是否来自收藏列表
     */
    private boolean isFromCollect() {
        // Collection mode keeps the second-level index across first-level changes and takes the
        // plan id and name from the second-level item.
        return getType() != null && getType().equals("4");
    }

    @Override
    public void initView() {
        setToolBarTitle(getShowTitle());
        initEmptyViewLayout(R.id.ll_base_drop_down_main);
        // Fragments are added before any menu data exists, so a listener can be registered before
        // the first selection callback.
        showFragment();
        initMenu();
    }

    private void initMenu() {
        menu_title = findViewById(R.id.menu_title);
        menu_title2 = findViewById(R.id.menu_title2);
        menu_layout = findViewById(R.id.menu_base_drop_down);
        // Index 0 and 1 match the order in which setRecordTopBean adds the two menu ListViews.
        menu_title.setOnClickListener(view -> menu_layout.switchMenu(0));
        menu_title2.setOnClickListener(view -> menu_layout.switchMenu(1));
    }

    private void showFragment() {
        fragmentManager = getSupportFragmentManager();
        // The second fragment is added first; showFirstFragment then hides it and shows the first,
        // leaving both in the manager and the first visible and registered as listener.
        if (hasSecondFragment()) showSecondFragment();
        showFirstFragment();
    }

    private void showFirstFragment() {
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragment(fragmentTransaction);
        // After the activity is recreated, the manager restores fragments by tag, and this lookup
        // stops a duplicate from being added.
        if (firstFragment == null) firstFragment = fragmentManager.findFragmentByTag("first_fragment");
        if (firstFragment == null) {
            firstFragment = getFragment();
            fragmentTransaction.add(R.id.fragment_base_drop_down_main, firstFragment, "first_fragment");
        } else fragmentTransaction.show(firstFragment);
        // Points the listener at the fragment just shown, so menu changes reach the visible page.
        if (firstFragment instanceof PositionChangeListener) {
            positionChangeListener = (PositionChangeListener) firstFragment;
        }
        fragmentTransaction.commit();
    }

    private void showSecondFragment() {
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragment(fragmentTransaction);
        if (secondFragment == null) secondFragment = fragmentManager.findFragmentByTag("second_fragment");
        if (secondFragment == null) {
            secondFragment = getSecondFragment();
            fragmentTransaction.add(R.id.fragment_base_drop_down_main, secondFragment, "second_fragment");
        } else fragmentTransaction.show(secondFragment);
        if (secondFragment instanceof PositionChangeListener) {
            positionChangeListener = (PositionChangeListener) secondFragment;
        }
        fragmentTransaction.commit();
    }

    /**
     * Hides every fragment that exists, so the caller then shows exactly one.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (secondFragment != null)
            transaction.hide(secondFragment);
        if (firstFragment != null)
            transaction.hide(firstFragment);
    }

    @Override
    public void initData() {
        // Without a school name no request is sent, and the empty state is shown instead.
        if (BaseSp.getInstance().isSchoolNameEmpty()) {
            showEmpty();
            return;
        }
        mPresenter.getListByType(getType());
    }

    @Override
    protected void setEmptyView(EmptyViewLayout emptyView) {
        super.setEmptyView(emptyView);
        emptyView.setEmptyImage(R.mipmap.pic_two_quesheng);
    }

    @Override
    @Nullable
    protected CommentRecordPresenter initPresenter() {
        return new CommentRecordPresenter(OkHttpUtils.getRetrofit().create(CollectRecordApiService.class));
    }

    public RecordTopBean getDataBean() {
        return recordTopBean;
    }

    /**
     * 获取课程列表成功
     */
    @Override
    public void setRecordTopBean(RecordTopBean recordTopBean) {
        // Clears earlier menu views so a reload does not stack extra ListViews.
        menu_layout.removeMenuView();
        this.recordTopBean = recordTopBean;
        choosePosition = getMenu1Position(recordTopBean);//一级菜单默认选中位置,默认为0
        chooseChildPosition = getMenu2Position(recordTopBean);//二级菜单默认选中位置,默认为0
        menuList1 = new ArrayList<>(recordTopBean.getList());
        // The second menu uses list2 when it is non-empty; otherwise it uses the children of the
        // initially chosen first-level item. For example, an empty list2 and choosePosition 2 give
        // item 2's child list. Both menus are copies, so the later clear and addAll leave the
        // bean's lists untouched.
        menuList2 = new ArrayList<>((recordTopBean.getList2() == null || recordTopBean.getList2().size() == 0) ? menuList1.get(choosePosition).getChildlist() : recordTopBean.getList2());
        //判空
        if (isShowEmpty()) return;
        baseMenuAdapter1 = new BaseMenuAdapter(menuList1);
        baseMenuAdapter2 = new BaseMenuAdapter(menuList2);

        ListView menuView1 = menuAddView(menu_layout, baseMenuAdapter1);
        ListView menuView2 = menuAddView(menu_layout, baseMenuAdapter2);

        menu_title.setText(menuList1.get(choosePosition).getTopName());
        baseMenuAdapter1.setSelect(choosePosition);
        baseMenuAdapter1.notifyDataSetChanged();
        menu_title2.setText(menuList2.get(chooseChildPosition).getTopName());
        baseMenuAdapter2.setSelect(chooseChildPosition);
        baseMenuAdapter2.notifyDataSetChanged();

        // isInit makes onMenuChange1 refill menuList2 but skip its own second-level selection. The
        // next line makes that selection with the subclass's initial index.
        setSelected1(choosePosition, menuList1.get(choosePosition), true);
        setSelected2(chooseChildPosition, menuList2.get(chooseChildPosition));
        menuView1.setOnItemClickListener((adapterView, view, position, id) -> {
            // With two fragments, positions 0 and 1 of the first menu also switch pages. The
            // switch re-points the listener before setSelected1 notifies it.
            if (hasSecondFragment()) {
                if (position == 1) {
                    showSecondFragment();
                } else if (position == 0) {
                    showFirstFragment();
                }
            }
            setSelected1(position, menuList1.get(position));
            menu_layout.closeMenu();
        });

        menuView2.setOnItemClickListener((adapterView, view, position, id) -> {
            // Ignores clicks once the second list is empty.
            if (isShowEmpty()) return;
            setSelected2(position, menuList2.get(position));
            menu_layout.closeMenu();
        });
        // type is the menu index: 0 opens and closes the first title's state, and any other value
        // opens and closes the second's.
        menu_layout.setOnOpenCloseListener(new DropDownMenuLayout.OnOpenCloseListener() {
            @Override
            public void onCloseMenu(int type) {
                if (type == 0) {
                    menu_title.closeMenu();
                } else {
                    menu_title2.closeMenu();
                }
            }

            @Override
            public void onOpenMenu(int type) {
                if (type == 0) {
                    menu_title.openMenu();
                } else {
                    menu_title2.openMenu();
                }
            }
        });
    }

    private boolean isShowEmpty() {
        // An empty first menu means nothing to show, so the whole page switches to its empty
        // state.
        if (menuList1 == null || menuList1.size() == 0) {
            showEmpty();
            return true;
        }
        if (menuList2 == null || menuList2.size() == 0) {
            // If only the second list is empty, the page stays but the listener gets all nulls in
            // place of a selection.
            positionChangeListener.changePosition(null, null, null, null);
            return true;
        }
        return false;
    }

    private void setSelected2(int position, CourseTopBean bean) {
        // onMenuChange2 runs before the title update, reading the first-level id and plan saved by
        // onMenuChange1.
        this.chooseChildPosition = position;
        onMenuChange2(bean);
        menu_title2.setText(bean.getTopName());
        baseMenuAdapter2.setSelect(position);
        baseMenuAdapter2.notifyDataSetChanged();
    }

    /**
     * 菜单选中操作
     */
    public void setSelected1(int position, CourseTopBean bean) {
        setSelected1(position, bean, false);
    }

    public void setSelected1(int position, CourseTopBean bean, boolean isInit) {
        choosePosition = position;
        menu_title.setText(bean.getTopName());
        baseMenuAdapter1.setSelect(position);
        baseMenuAdapter1.notifyDataSetChanged();
        if (isInit) {
            onMenuChange1(bean, true);
        } else {
            onMenuChange1(bean);
        }
    }

    /**
     * 切换一级菜单
     */
    private void onMenuChange1(CourseTopBean bean) {
        onMenuChange1(bean, false);
    }

    private void onMenuChange1(CourseTopBean bean, boolean isInit) {
        menu1ChooseId = bean.getTopId();//保存ID
        menu1ChooseName = bean.getTopName();
        ccPlanId = bean.getPlanId();
        menuList2.clear();
        // An item without a child list falls back to the bean's list2; otherwise its children
        // become the second menu.
        if (bean.getChildlist() == null && getDataBean().getList2() != null) {
            menuList2.addAll(getDataBean().getList2());
        } else {
            menuList2.addAll(bean.getChildlist());
        }
        // During initialization, or when a list is empty, the second-level selection is left to
        // the caller or skipped.
        if (isInit || isShowEmpty()) return;
        // Outside collection mode each new first-level choice resets the second menu to index 0.
        // In collection mode the previous index is reused.
        if (!isFromCollect())
            chooseChildPosition = 0;//二级默认选中第一
        setSelected2(chooseChildPosition, menuList2.get(chooseChildPosition));
    }

    /**
     * 切换二级菜单
     */
    private void onMenuChange2(CourseTopBean bean) {
        String topId = bean.getTopId();
        // In collection mode the second-level item must be a CommenPlanListBean; its plan id
        // replaces the first-level one, and its own name is sent in place of the first-level name.
        if (isFromCollect())
            ccPlanId = ((CommenPlanListBean) bean).getCcPlanId();
        // Nothing is sent until a listener exists and both the first-level id and the plan id are
        // non-null.
        if (positionChangeListener != null && ccPlanId != null && menu1ChooseId != null)
            positionChangeListener.changePosition(menu1ChooseId, isFromCollect() ? bean.getTopName() : menu1ChooseName, topId, ccPlanId);
    }

    private ListView menuAddView(DropDownMenuLayout dropDownMenu, BaseMenuAdapter baseMenuAdapter) {
        // Inflated without a parent; addMenuView then places it in the drop-down layout.
        ListView menuView = (ListView) LayoutInflater.from(this).inflate(R.layout.base_drop_menu_list_view, null);
        menuView.setAdapter(baseMenuAdapter);
        dropDownMenu.addMenuView(menuView);
        return menuView;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Restored or newly attached fragments also take over as listener; the last one to attach
        // or be shown wins.
        if (fragment instanceof PositionChangeListener) {
            positionChangeListener = (PositionChangeListener) fragment;
        }
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        // Retry re-runs the same load, including the school-name check.
        initData();
    }

    class BaseMenuAdapter extends MenuAdapter<CourseTopBean> {
        BaseMenuAdapter(List<CourseTopBean> datas) {
            super(datas);
        }

        @Override
        protected String showItemText(CourseTopBean courseTopBean) {
            // Menu rows show each item's topName.
            return courseTopBean.getTopName();
        }
    }

    public interface PositionChangeListener {
        /**
         * Receives the first-level id, a display name, the second-level id and the plan id; all
         * four are null when the second menu is empty.
         */
        void changePosition(String menuId, String menuName, String topId, String planId);
    }
}
