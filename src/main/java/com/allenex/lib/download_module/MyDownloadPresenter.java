/*
 * Loads a user's download groups from DBManager in an Rx chain and routes the result to the view.
 * When both groups are empty the view shows its empty state; otherwise it receives the groups and
 * switches to content. The subscription is handed to addSubscribe, and failures go to
 * RxUtils.SimpleDealThrowable with the same view.
 */
package com.allenex.lib.download_module;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.download.db.DBManager;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.Callable;

public class MyDownloadPresenter extends BaseRxPresenter<MyDownloadContract.MyDownloadView>
implements MyDownloadContract.MyDownloadPresenter{

    @Override
    public void getDownloadData(final DBManager dbManager,final String userId) {
        // dbManager.getDownloadData runs on subscription, so the query and the delivery both
        // go through the scheduler transformer.
        addSubscribe(Observable.fromCallable(new Callable<List<List<DBManager.CourseAndCount>>>() {
                    @Override
                    public List<List<DBManager.CourseAndCount>> call() throws Exception {
                        return dbManager.getDownloadData(userId);
                    }
                })
                .compose(RxUtils.showLoadingTransformer(mView))
                .compose(RxUtils.supportSchedulers())
                .subscribe(new Consumer<List<List<DBManager.CourseAndCount>>>() {
                    @Override
                    public void accept(List<List<DBManager.CourseAndCount>> lists) throws Exception {
                        // The query result is read as a list whose first element holds the
                        // in-progress rows and whose second holds the finished rows; a result with
                        // fewer than two elements throws IndexOutOfBoundsException here.
                        List<DBManager.CourseAndCount> downLoadIng = lists.get(0);
                        List<DBManager.CourseAndCount> downLoadEnd = lists.get(1);
                        if (downLoadEnd.size() == 0 && downLoadIng.size() == 0) {
                            mView.showEmpty();
                        } else {
                            // The order matters for the activity: showDownloadData fills the list
                            // before showContent reveals it.
                            mView.showDownloadData(downLoadIng, downLoadEnd);
                            mView.showContent();
                        }
                    }
                }, new RxUtils.SimpleDealThrowable(mView))
        );
    }
}
