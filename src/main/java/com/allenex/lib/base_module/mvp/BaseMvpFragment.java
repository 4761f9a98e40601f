/*
 * Links a presenter to a fragment that is also its BaseView.
 */
package com.allenex.lib.base_module.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.allenex.lib.base_module.core.BaseEmptyViewFragment;

/**
 * A fragment with a presenter: created by initPresenter() and attached before the view is set
 * up, detached when the fragment is destroyed.
 */
public abstract class BaseMvpFragment<P extends BaseContract.BasePresenter<V>, V extends BaseContract.BaseView>
        extends BaseEmptyViewFragment implements BaseContract.BaseView {

    protected P mPresenter;

    @Nullable
    protected abstract P initPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, which runs before the fragment's view is created, so view setup can
        // use it. It lives until onDestroy, across any recreation of the view.
        mPresenter = initPresenter();
        if (mPresenter != null) {
            // The unchecked cast holds only if the subclass implements V.
            mPresenter.attachView((V) this);
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // Detaches before super.onDestroy, so pending requests end while the fragment still
            // exists.
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
