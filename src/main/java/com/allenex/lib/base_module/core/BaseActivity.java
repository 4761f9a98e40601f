/*
 * Abstract base that every screen extends. onCreate fixes the order: content and toolbar first,
 * then the status bar, then initView and initData, so views exist when initView runs. The
 * lifecycle methods report resume, pause and back presses to PluginAgent for page logging.
 * Protected hooks let a subclass drop the toolbar, hide the back arrow or show the right-hand
 * view.
 */
package com.allenex.lib.base_module.core;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allenex.buriedpoint.PluginAgent;
import com.allenex.lib.base_module.R;
import com.gyf.barlibrary.ImmersionBar;

/**
 * The base of every screen: the layout (under a toolbar unless isShowToolBar() says no), the
 * status bar, then initView() and initData(); page views are logged on resume and pause.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Null when the content has no view with the base_toolbar id; the title and right-view fields
     * then stay null as well.
     */
    private Toolbar mToolbar;
    private TextView mToolbarTitle;
    private TextView mRightView;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which looks up the views set here.
        initBar();
        setStatusBarColor(ImmersionBar.with(this));
        initView();
        initData();
    }

    /**
     * Sets the content: the layout alone, or inside the toolbar layout. A layout shown alone may
     * hold its own toolbar with the same ids, which then serves as the screen's toolbar.
     */
    protected void initBar() {
        if (!isShowToolBar()) {
            setContentView(getLayoutId());
        } else {
            // The toolbar layout is set first, and the subclass layout is then inflated into
            // base_content with attachToRoot true.
            setContentView(R.layout.base_activity_toolbar);
            ViewGroup content = findViewById(R.id.base_content);
            LayoutInflater.from(this).inflate(getLayoutId(), content, true);
        }
        mToolbar = findViewById(R.id.base_toolbar);
        // A layout without the toolbar id skips the rest of the toolbar setup.
        if (mToolbar == null) {
            return;
        }
        mToolbarTitle = findViewById(R.id.base_toolbar_title);
        mRightView = findViewById(R.id.base_toolbar_right);
        // Precondition: any layout containing base_toolbar must also contain base_toolbar_right,
        // or this call fails.
        mRightView.setVisibility(isShowRightView() ? View.VISIBLE : View.GONE);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // The platform title is hidden; titles are shown in base_toolbar_title through
        // setToolBarTitle.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(isShowBacking());
    }

    /**
     * Called with the status bar of this screen before initView(); screens that set it up
     * themselves keep it and call init() later.
     */
    protected void setStatusBarColor(ImmersionBar immersionBar) {
        // Default: the primary color with fitsSystemWindows, applied by init().
        immersionBar.statusBarColor(R.color.colorPrimary).fitsSystemWindows(true).init();
    }

    protected boolean isShowToolBar() {
        return true;
    }

    protected boolean isShowBacking() {
        return true;
    }

    protected boolean isShowRightView() {
        return false;
    }

    public void setToolBarTitle(CharSequence title) {
        // Does nothing on screens without a toolbar.
        if (mToolbarTitle != null) {
            mToolbarTitle.setText(title);
        }
    }

    public TextView getToolbarTitle() {
        return mToolbarTitle;
    }

    public TextView getRightView() {
        return mRightView;
    }

    protected void setBackIcon() {
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(R.mipmap.base_ico_back);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves as back, so it also goes through the back logging below.
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        PluginAgent.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PluginAgent.onActivityPause(this);
    }

    @Override
    public void onBackPressed() {
        // Logged before super, because the default back handling may finish the activity.
        PluginAgent.onBackPressed(this);
        super.onBackPressed();
    }
}
