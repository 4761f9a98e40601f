/*
 * Shows a placeholder screen whose toolbar title comes from the "title" intent extra. Its empty
 * view, inside R.id.container, reports a fixed message and image when the data loads.
 */
package com.allenex.lib.list_module.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.base_module.core.BaseEmptyViewActivity;
import com.allenex.lib.list_module.R;
import com.allenex.lib.view.emptyview.EmptyViewLayout;

@Route(path = "/list/stay_tuned_activity")
public class StayTunedActivity extends BaseEmptyViewActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_stay_tuned;
    }


    @Override
    public void initView() {
        setToolBarTitle(getIntent().getStringExtra("title"));
        initEmptyViewLayout(R.id.container);
    }

    @Override
    protected void setEmptyView(EmptyViewLayout layout) {
        // Calls super first so that this screen's message and image are set after, and over,
        // whatever defaults the base sets.
        super.setEmptyView(layout);
        layout.setDataErrorMessage("正在开发，敬请期待！");
        layout.setDataErrorImage(R.mipmap.pic_two_quesheng);
    }

    @Override
    public void initData() {
        showDataError("正在开发，敬请期待！");
    }
}
