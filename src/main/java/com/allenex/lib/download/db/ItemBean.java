/*
 * Holds one downloaded file as a plain row with its own status and progress counters. It has no
 * session or relations of its own; its BundleBean finds it through bundleId.
 */
package com.allenex.lib.download.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One file of a lecture download (table ITEM_BEAN): a playlist segment or a handout resource,
 * fetched from url into the folder path; status a {@link DownState}.
 */
@Entity
public class ItemBean {
    /**
     * Null until inserted; autoincrement has the database assign the value.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Must equal the owning BundleBean.id for the item to appear in getItemBeans. As a primitive
     * it is 0 when never set, and no autoincrement id takes that value.
     */
    private long bundleId;
    private String url;
    private String path;
    /**
     * The status and both counters are primitives, so the no-argument constructor leaves them at
     * 0.
     */
    private int status;
    private long totalSize;
    private long completedSize;

    public ItemBean() {
    }

    /**
     * Sets every stored field; pass a null id for a row that is not yet inserted.
     */
    public ItemBean(Long id, long bundleId, String url, String path, int status, long totalSize, long completedSize) {
        this.id = id;
        this.bundleId = bundleId;
        this.url = url;
        this.path = path;
        this.status = status;
        this.totalSize = totalSize;
        this.completedSize = completedSize;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getBundleId() {
        return bundleId;
    }

    public void setBundleId(long bundleId) {
        this.bundleId = bundleId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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
}
