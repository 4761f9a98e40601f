/*
 * Holds the attached view and a CompositeDisposable of the presenter's requests. Subclasses
 * register each subscription with addSubscribe so that detachView can end it.
 */
package com.allenex.lib.base_module.mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A presenter whose requests end with its view: detachView disposes them.
 */
public class BaseRxPresenter<V extends BaseContract.BaseView> implements BaseContract.BasePresenter<V> {

    protected V mView;
    private CompositeDisposable mDisposable = new CompositeDisposable();

    public BaseRxPresenter() {
    }

    @Override
    public void attachView(V view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        // clear disposes the current requests but keeps the container usable, so a later attach
        // can add new ones. dispose would make every later add be disposed at once.
        mDisposable.clear();
        // After detach mView is null, so any callback not registered through addSubscribe must
        // check it.
        mView = null;
    }

    protected void addSubscribe(Disposable disposable) {
        mDisposable.add(disposable);
    }
}
