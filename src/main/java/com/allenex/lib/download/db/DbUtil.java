/*
 * Query helpers for the download tables and a status test that DBManager uses when grouping
 * courses.
 */
package com.allenex.lib.download.db;

import com.allenex.lib.download.db.greendao.BundleBeanDao;
import com.allenex.lib.download.db.greendao.ItemBeanDao;

import java.util.List;

public class DbUtil {

    /**
     * unique() expects at most one bundle per key.
     */
    public static BundleBean getBundleByKey(BundleBeanDao bundleBeanDao, String key){
        return bundleBeanDao.queryBuilder()
                .where(BundleBeanDao.Properties.Key.eq(key))
                .build()
                .unique();
    }

    /**
     * The two where clauses are combined with AND: items of this bundle whose status is finished.
     */
    public static List<ItemBean> getFinishItemBean(ItemBeanDao itemBeanDao, long bundleId){
        return itemBeanDao.queryBuilder()
                .where(ItemBeanDao.Properties.BundleId.eq(bundleId))
                .where(ItemBeanDao.Properties.Status.eq(DownState.STATUS_FINISH))
                .build().list();
    }
    /**
     * 是否在下载中
     *
     * @param bundleBean
     * @return
     */
    public static boolean isDownloadIng(BundleBean bundleBean) {
        // Every status other than STATUS_FINISH counts as in progress, including paused, failed
        // and not started.
        if (bundleBean.getStatus() != DownState.STATUS_FINISH) {
            return true;
        } else {
            return false;
        }
    }
}
