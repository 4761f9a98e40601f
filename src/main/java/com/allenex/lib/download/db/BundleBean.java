/*
 * Stores one download's status and progress counters as a row, and owns the ItemBean rows whose
 * bundleId equals its id. getItemBeans fetches those rows once through the attached DaoSession and
 * keeps the list until resetItemBeans clears it. delete goes through BundleBeanDao. Both need the
 * session that BundleBeanDao.attachEntity supplies on load or insert, and throw DaoException
 * without it.
 */
package com.allenex.lib.download.db;

import com.allenex.lib.download.db.greendao.BundleBeanDao;
import com.allenex.lib.download.db.greendao.DaoSession;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

import java.util.List;

/**
 * The download record of one lecture (table BUNDLE_BEAN): key = lectureId, path = the folder its
 * files go to, status a {@link DownState}, sizes counted in items (files).
 */
@Entity
public class BundleBean {
    /**
     * Null until inserted. BundleBeanDao.updateKeyAfterInsert then stores the row id here, and
     * ItemBean rows must carry that value in bundleId to be listed.
     */
    @Id(autoincrement = true)
    private Long id;
    private String key;
    private String path;
    private String url;
    private int status;
    private long totalSize;
    private long completedSize;
    /** A {@link DownType}. */
    private int type = DownType.TYPE_M3U8;

    /**
     * Matched on ItemBean.bundleId equal to this id. The list is filled lazily and cached, so
     * items inserted or deleted later appear only after resetItemBeans.
     */
    @ToMany(referencedJoinProperty = "bundleId")
    private List<ItemBean> itemBeans;

    private transient DaoSession daoSession;
    private transient BundleBeanDao myDao;

    public BundleBean() {
    }

    /**
     * The arguments follow the column order that BundleBeanDao.readEntity reads, and the stored
     * type replaces the TYPE_M3U8 default.
     */
    public BundleBean(Long id, String key, String path, String url, int status, long totalSize, long completedSize,
                      int type) {
        this.id = id;
        this.key = key;
        this.path = path;
        this.url = url;
        this.status = status;
        this.totalSize = totalSize;
        this.completedSize = completedSize;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getCompletedSize() {
        return completedSize;
    }

    public void setCompletedSize(long completedSize) {
        this.completedSize = completedSize;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The files of this download; loaded on first access and kept until {@link #resetItemBeans()}.
     */
    public List<ItemBean> getItemBeans() {
        // Null means the list was never loaded or was cleared by resetItemBeans.
        if (itemBeans == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads may both query. The second null
            // check keeps the first list stored, and both callers return that same list.
            List<ItemBean> list = daoSession.getItemBeanDao()._queryBundleBean_ItemBeans(id);
            synchronized (this) {
                if (itemBeans == null) {
                    itemBeans = list;
                }
            }
        }
        return itemBeans;
    }

    /**
     * Only drops the cached list so that the next getItemBeans queries again; the database is not
     * touched.
     */
    public synchronized void resetItemBeans() {
        itemBeans = null;
    }

    /**
     * Deletes only this row by its id. ItemBean rows that point at it are not removed by this
     * call.
     */
    public void delete() {
        dao().delete(this);
    }

    /** Called by the DAO when the entity is loaded or inserted. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session detaches the entity. delete then throws, and getItemBeans throws once no
        // list is cached.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBundleBeanDao() : null;
    }

    private BundleBeanDao dao() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return myDao;
    }
}
