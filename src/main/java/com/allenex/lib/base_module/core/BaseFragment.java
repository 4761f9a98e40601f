/*
 * Abstract base for fragments. onCreateView inflates the layout without attaching it and keeps it
 * in mView. onViewCreated then calls initView and initData, and onResume reports the fragment to
 * PluginAgent.
 */
package com.allenex.lib.base_module.core;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allenex.buriedpoint.PluginAgent;

/**
 * The base of every fragment: inflates getLayoutId() into mView, then, once the view exists,
 * initView() and initData(); page views are logged on resume.
 */
public abstract class BaseFragment extends Fragment {

    protected View mView;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        mView = inflater.inflate(getLayoutId(), container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These run on every view creation, so after a return from the back stack both init
        // methods run again against the new mView.
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        PluginAgent.onFragmentResume(this);
    }
}
