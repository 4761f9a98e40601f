/*
 * Links a presenter to an activity that is also its BaseView.
 */
package com.allenex.lib.base_module.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.allenex.lib.base_module.core.BaseEmptyViewActivity;

/**
 * A screen with a presenter: created by initPresenter() and attached before the screen is set
 * up, detached when it is destroyed.
 */
public abstract class BaseMvpActivity<P extends BaseContract.BasePresenter<V>, V extends BaseContract.BaseView>
        extends BaseEmptyViewActivity implements BaseContract.BaseView {

    protected P mPresenter;

    @Nullable
    protected abstract P initPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is attached before super.onCreate, so the setup done there can already
        // call it. A null from initPresenter leaves the screen without a presenter.
        mPresenter = initPresenter();
        if (mPresenter != null) {
            // The unchecked cast holds only if the subclass implements V.
            mPresenter.attachView((V) this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Detaches before super.onDestroy, so the presenter drops the view, and a BaseRxPresenter
        // disposes its requests, while the activity still exists.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
