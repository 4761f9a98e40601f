/*
 * Pairs the download list view, which receives the in-progress and finished groups separately,
 * with a presenter that loads them for a user id through a given DBManager.
 */
package com.allenex.lib.download_module;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.download.db.DBManager;

import java.util.List;

public class MyDownloadContract {

    interface MyDownloadView extends BaseContract.BaseView{
        void showDownloadData(List<DBManager.CourseAndCount> downLoadIng, List<DBManager.CourseAndCount> downLoadEnd);
    }

    interface MyDownloadPresenter extends BaseContract.BasePresenter<MyDownloadView>{
        void getDownloadData(DBManager dbManager, String userId);
    }
}
