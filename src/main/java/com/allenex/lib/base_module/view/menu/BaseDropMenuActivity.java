/*
 * Wires a one-menu drop-down screen: initView connects the title to the menu layout, initData asks
 * the presenter to load, and the presenter answers with showMenu. showMenu builds a new ListView
 * around a new MenuAdapter, swaps it into the menu layout and selects the given position. select
 * marks the adapter row, sets the title text and notifies the listener. Taps in the list go
 * through the same select and then close the menu.
 */
package com.allenex.lib.base_module.view.menu;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.allenex.lib.base_module.R;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.view.menu.DropDownMenuLayout;
import com.allenex.lib.view.menu.DropDownMenuTitle;

import java.util.List;

/**
 * A screen with one drop-down menu (menu_title) over a fragment (fragment_base_drop_down_main):
 * the presenter loads the menu, the title shows the chosen item and the choice is passed to
 * getMenuChangeListener().
 */
public abstract class BaseDropMenuActivity<P extends BaseDropMenuPresenter<V, T>, V extends BaseDropMenuConstract.BaseDropMenuView<T>, T>
        extends BaseMvpActivity<P, V> implements BaseDropMenuConstract.BaseDropMenuView<T> {

    public interface IMenuChangeListener<T> {
        void onMenuChange(T item);
    }

    private DropDownMenuTitle menuTitle;
    private DropDownMenuLayout menuLayout;
    private MenuAdapter<T> menuAdapter;

    @NonNull
    protected abstract IMenuChangeListener<T> getMenuChangeListener();

    protected abstract String showMenuText(T item);

    @Override
    public int getLayoutId() {
        return R.layout.base_drop_menu_activity;
    }

    @Override
    public void initView() {
        menuTitle = findViewById(R.id.menu_title);
        menuLayout = findViewById(R.id.menu_base_drop_down);
        // Index 0 is the only menu this layout holds.
        menuTitle.setOnClickListener(v -> menuLayout.switchMenu(0));
        // Keeps the title's open or closed look in step with the menu, whether it opens from the
        // title or closes after a list tap.
        menuLayout.setOnOpenCloseListener(new DropDownMenuLayout.OnOpenCloseListener() {
            @Override
            public void onCloseMenu(int position) {
                menuTitle.closeMenu();
            }

            @Override
            public void onOpenMenu(int position) {
                menuTitle.openMenu();
            }
        });
        initEmptyViewLayout(getEmptyViewLayout());
    }

    @Override
    public void initData() {
        mPresenter.loadMenu();
    }

    @Override
    public void showMenu(List<T> menuList, int position) {
        menuAdapter = getMenuAdapter(menuList);
        // Inflated without a parent because the menu layout receives the view itself in
        // addMenuView.
        ListView listView = (ListView) LayoutInflater.from(this).inflate(R.layout.base_drop_menu_list_view, null);
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener((parent, view, index, id) -> {
            select(menuList, index);
            menuLayout.closeMenu();
        });
        // Removing the old view first means a second showMenu replaces the list rather than adding
        // another one.
        menuLayout.removeMenuView();
        menuLayout.addMenuView(listView);
        // The initial selection also calls the listener, so the screen loads content for that
        // position without a tap.
        select(menuList, position);
    }

    private void select(List<T> menuList, int position) {
        // menuAdapter is the one from the latest showMenu, so select depends on showMenu having
        // run. position must be a valid index of menuList, or get throws.
        menuAdapter.setSelect(position);
        menuAdapter.notifyDataSetChanged();
        menuTitle.setText(showMenuText(menuList.get(position)));
        getMenuChangeListener().onMenuChange(menuList.get(position));
    }

    /**
     * A subclass can override this to change the rows, for example their gravity through
     * TextViewShowStyle. By default, rows show the same text as the title.
     */
    protected MenuAdapter<T> getMenuAdapter(List<T> menuList) {
        return new MenuAdapter<T>(menuList) {
            @Override
            protected String showItemText(T item) {
                return showMenuText(item);
            }
        };
    }

    /**
     * The view the loading, empty and error states cover.
     */
    @IdRes
    protected int getEmptyViewLayout() {
        return R.id.fragment_base_drop_down_main;
    }

    protected void showFragment(Fragment fragment) {
        // replace leaves only one fragment in the content area at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_base_drop_down_main, fragment).commit();
    }

    /**
     * Shows a fixed title with no menu to open.
     */
    protected void hideIcon(String title) {
        menuTitle.setText(title);
        menuTitle.setCompoundDrawables(null, null, null, null);
        menuTitle.setOnClickListener(null);
    }

    protected int getBaseAdapterCount() {
        // Returns 0 until a menu has arrived.
        return menuAdapter == null ? 0 : menuAdapter.getCount();
    }
}
