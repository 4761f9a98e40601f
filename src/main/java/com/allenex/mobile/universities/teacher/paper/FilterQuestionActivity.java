/*
 * Hosts the teacher's question picker: two drop-down menus choose question type and difficulty,
 * and each change pushes seasonId, quesTypeId, facilityFlag and kpIds to the attached list
 * fragment through OnFilterListener. initView binds the views, adds FilterQuestionFragment and
 * subscribes to the shared FilterQuestionUtils singleton; initData then builds the menus and uses
 * views found there. Selection changes reach this activity through update, which redraws the
 * bottom bar, and onDestroy ends that subscription.
 */
package com.allenex.mobile.universities.teacher.paper;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.core.BaseEmptyViewActivity;
import com.allenex.lib.base_module.view.menu.MenuAdapter;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;
import com.allenex.lib.teacherbase_module.view.FilterQuestionBottomView;
import com.allenex.lib.teacherbase_module.view.ReleaseItemClickListener;
import com.allenex.lib.teacherbase_module.view.ReleaseWorkImp;
import com.allenex.lib.view.menu.DropDownMenuLayout;
import com.allenex.lib.view.menu.DropDownMenuTitle;
import com.allenex.mobile.universities.teacher.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

@Route(path = "/teacher/teacher_filter_question_activity")
public class FilterQuestionActivity extends BaseEmptyViewActivity implements ReleaseItemClickListener, Observer {

    private DropDownMenuTitle menu_title;
    private DropDownMenuTitle menu_title2;
    private DropDownMenuLayout menu_layout;

    private BaseMenuAdapter baseAdapter1;
    private BaseMenuAdapter baseAdapter2;

    @Autowired
    public String seasonId;
    /**
     * Starts empty to match the type menu's first entry, whose value is "" and which is selected
     * at index 0.
     */
    @Autowired
    public String quesTypeId = "";
    /**
     * Difficulty filter value; empty matches the default first entry of the difficulty menu.
     */
    private String facilityFlag = "";
    @Autowired
    public String kpIds;
    /**
     * Set in onAttachFragment; while it is null, menu changes only update the fields.
     */
    private OnFilterListener onFilterListener;
    private FilterQuestionUtils filterQuestionUtils;
    private FilterQuestionBottomView filter_bottom_view;

    @Override
    public int getLayoutId() {
        return R.layout.teacher_activity_filter_question;
    }

    @Override
    public void initView() {
        filter_bottom_view = findViewById(R.id.filter_bottom_view);
        menu_title = findViewById(R.id.menu_title);
        menu_title2 = findViewById(R.id.menu_title2);
        menu_layout = findViewById(R.id.menu_base_drop_down);
        initEmptyViewLayout(findViewById(R.id.fragment_base_drop_down_main));
        // Index 0 is the type menu and index 1 the difficulty menu, because initData adds their
        // list views in that order.
        menu_title.setOnClickListener(v -> menu_layout.switchMenu(0));
        menu_title2.setOnClickListener(v -> menu_layout.switchMenu(1));

        showFragment(new FilterQuestionFragment());
        filterQuestionUtils = FilterQuestionUtils.getInstance();
        // Pairs with deleteObserver in onDestroy; without it the singleton would keep this
        // activity and keep calling update on it.
        filterQuestionUtils.addObserver(this);
    }

    @Override
    public void initData() {
        initChooseQuestion();

        String title = getIntent().getStringExtra("title");
        // seasonId and kpIds are read from the Intent again here, replacing what they held;
        // quesTypeId is not, so it keeps its current value.
        seasonId = getIntent().getStringExtra("seasonId");
        kpIds = getIntent().getStringExtra("kpIds");
        setToolBarTitle(title);

        List<MenuItem> baseDatas1 = new ArrayList<>();
        // Each entry pairs menu text with the value sent as quesTypeId; the first entry's empty
        // value means no type filter.
        baseDatas1.add(new MenuItem("全部", ""));
        baseDatas1.add(new MenuItem(" 单选题", "1001"));
        baseDatas1.add(new MenuItem("多选题", "1002"));
        baseDatas1.add(new MenuItem("判断题", "1003"));
        baseDatas1.add(new MenuItem("不定项选择", "1006"));
        baseAdapter1 = new BaseMenuAdapter(baseDatas1);

        List<MenuItem> baseDatas2 = new ArrayList<>();
        baseDatas2.add(new MenuItem("全部", ""));
        // Values 1, 2 and 3 become facilityFlag for hard, medium and easy; the empty first entry
        // means no difficulty filter.
        baseDatas2.add(new MenuItem("难", "1"));
        baseDatas2.add(new MenuItem("中", "2"));
        baseDatas2.add(new MenuItem("易", "3"));
        baseAdapter2 = new BaseMenuAdapter(baseDatas2);

        // 添加下拉菜单
        ListView lvPack1 = menuAddView(menu_layout, baseAdapter1);

        menu_title.setText("全部题型");
        // Index 0 matches the empty defaults of quesTypeId and facilityFlag, so menus and filters
        // agree before any pick.
        baseAdapter1.setSelect(0);
        baseAdapter1.notifyDataSetChanged();
        menu_title2.setText("全部难度");
        baseAdapter2.setSelect(0);
        baseAdapter2.notifyDataSetChanged();
        lvPack1.setOnItemClickListener((parent, view, position, id) -> {
            setSelected1(position, baseDatas1.get(position));
            menu_layout.closeMenu();
        });

        // 添加下拉菜单
        ListView lvPack2 = menuAddView(menu_layout, baseAdapter2);
        lvPack2.setOnItemClickListener((parent, view, position, id) -> {
            setSelected2(position, baseDatas2.get(position));
            menu_layout.closeMenu();
        });

        menu_layout.setOnOpenCloseListener(new DropDownMenuLayout.OnOpenCloseListener() {
            @Override
            public void onCloseMenu(int position) {
                // Any position other than 0 is treated as the difficulty menu, which holds while
                // only two menus are added.
                if (position == 0) {
                    menu_title.closeMenu();
                } else {
                    menu_title2.closeMenu();
                }
            }

            @Override
            public void onOpenMenu(int position) {
                if (position == 0) {
                    menu_title.openMenu();
                } else {
                    menu_title2.openMenu();
                }
            }
        });
    }


    private void initChooseQuestion() {
        filterQuestionUtils = FilterQuestionUtils.getInstance();
        // Gives the bottom bar the same singleton this activity observes, so both see one set of
        // chosen questions.
        filter_bottom_view.setFilterQuestionUtils(filterQuestionUtils);
        // The code FILTER_QUESTION_CHECK_QUESTION is passed through to the bottom view. This
        // activity's releaseItemTypeClick ignores the type.
        filter_bottom_view.setReleaseItemClickListener(this, ReleaseWorkImp.FILTER_QUESTION_CHECK_QUESTION);

    }


    public void setSelected1(int pos, MenuItem item) {
        // The filter is pushed before the title and highlight change; e.g. position 2 sets
        // quesTypeId to "1002" and the title shows 多选题.
        onMenuChange1(item);
        if (pos == 0) {
            menu_title.setText("全部题型");
        } else {
            menu_title.setText(item.getShowKey());
        }
        baseAdapter1.setSelect(pos);
        baseAdapter1.notifyDataSetChanged();
    }

    public void setSelected2(int pos, MenuItem item) {
        // Same flow for difficulty: position 1 sets facilityFlag to "1" and the title shows 难,
        // while position 0 shows 全部难度.
        onMenuChange2(item);
        if (pos == 0) {
            menu_title2.setText("全部难度");
        } else {
            menu_title2.setText(item.getShowKey());
        }
        baseAdapter2.setSelect(pos);
        baseAdapter2.notifyDataSetChanged();
    }

    private void onMenuChange1(MenuItem item) {
        quesTypeId = item.getValue();
        if (onFilterListener != null) {
            // Sends all four filters, not only the changed one, so the fragment always holds a
            // full set.
            onFilterListener.onFilterListener(seasonId, quesTypeId, facilityFlag, kpIds);
        }
    }

    private void onMenuChange2(MenuItem item) {
        facilityFlag = item.getValue();
        if (onFilterListener != null) {
            onFilterListener.onFilterListener(seasonId, quesTypeId, facilityFlag, kpIds);
        }
    }

    /**
     * 底部按钮点击
     */
    @Override
    public void releaseItemTypeClick(int type, String tips) {
        RouterUtils.goCheckChoosedQuestion(); // 跳转到已选择的试题页面
    }

    @Override
    public void update(Observable observable, Object o) {
        // Runs when FilterQuestionUtils notifies its observers; redraws the bottom bar to match
        // the selection.
        filter_bottom_view.updateView();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so the singleton stops holding and notifying this
        // activity.
        filterQuestionUtils.deleteObserver(this);
        super.onDestroy();
    }

    /**
     * 初始化添加下拉菜单
     */

    private ListView menuAddView(DropDownMenuLayout layout, BaseMenuAdapter adapter) {
        // Inflated without a parent; addMenuView attaches it, and the call order sets the menu
        // index used by switchMenu and the open/close callbacks.
        ListView lvPack = (ListView) LayoutInflater.from(this).inflate(R.layout.base_drop_menu_list_view, null);
        lvPack.setAdapter(adapter);
        layout.addMenuView(lvPack);
        return lvPack;
    }

    protected void showFragment(Fragment fragment) {
        // When the container already holds a fragment, such as one the fragment manager restored,
        // nothing is added, so no second list appears.
        if (this.getSupportFragmentManager().findFragmentById(R.id.fragment_base_drop_down_main) == null) {
            this.getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_base_drop_down_main, fragment).show(fragment).commit();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof OnFilterListener) {
            onFilterListener = (OnFilterListener) fragment;
            // Pushes the current filters as soon as the fragment attaches, so it need not wait for
            // the first menu change.
            onFilterListener.onFilterListener(seasonId, quesTypeId, facilityFlag, kpIds);
        }
    }

    /**
     * 筛选监听
     */
    public interface OnFilterListener {

        void onFilterListener(String seasonId, String quesTypeId, String facilityFlag, String kpIds);
    }

    /**
     * showKey is the label drawn in the list and title; value is the filter code sent to the
     * fragment.
     */
    class MenuItem {
        String showKey;
        String value;

        public MenuItem(String showKey, String value) {
            this.showKey = showKey;
            this.value = value;
        }

        public String getShowKey() {
            return showKey;
        }

        public void setShowKey(String showKey) {
            this.showKey = showKey;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Binds MenuItem lists to the drop-down list views, showing each item's showKey; setSelect
     * comes from MenuAdapter.
     */
    class BaseMenuAdapter extends MenuAdapter<MenuItem> {
        public BaseMenuAdapter(List<MenuItem> baseDatas) {
            super(baseDatas);
        }

        @Override
        protected String showItemText(MenuItem menuItem) {
            return menuItem.getShowKey();
        }
    }
}
