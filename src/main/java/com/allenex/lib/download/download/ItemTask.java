/*
 * Downloads a single URL into a ".part" file in the item's folder, then renames it to the final
 * name once the whole body is read. Progress is reported in windows of at least half a second. The
 * final or running byte counts are written on the ItemBean before each listener call, so the
 * listener reads them from the item. Pausing is cooperative: the flag is checked before each read,
 * and a paused or failed fetch deletes the partial file, so the next run starts over from zero.
 */
package com.allenex.lib.download.download;

import com.allenex.lib.download.db.BundleBean;
import com.allenex.lib.download.db.ItemBean;
import com.allenex.lib.download.db.greendao.DaoSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches one file of a lecture download into its folder, under the last segment of its URL
 * without the query (the name the saved playlist and handout refer to). Runs on the calling
 * thread and ends with exactly one of onFinish, onError or onPause; onUpdate reports the speed on
 * the way.
 */
public class ItemTask {
    /**
     * Minimum time between two onUpdate calls; faster reads are summed into one report.
     */
    private static final long UPDATE_INTERVAL_MS = 500;

    private final OkHttpClient client;
    private final DaoSession daoSession;
    private final BundleBean bundleBean;
    private final ItemBean item;
    private final TaskStatusListener<ItemBean> listener;
    /**
     * Volatile because pause() comes from another thread while run() is blocked in the read loop.
     */
    private volatile boolean pause;

    public ItemTask(OkHttpClient client, DaoSession daoSession, BundleBean bundleBean, ItemBean item,
                    TaskStatusListener<ItemBean> listener) {
        this.client = client;
        this.daoSession = daoSession;
        this.bundleBean = bundleBean;
        this.item = item;
        this.listener = listener;
    }

    public void pause() {
        pause = true;
    }

    static String fileName(String url) {
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    public void run() {
        File dir = new File(item.getPath());
        File target = new File(dir, fileName(item.getUrl()));
        // Bytes go to this side file so a half-written segment never carries the name the playlist
        // expects.
        File part = new File(dir, target.getName() + ".part");
        try (Response response = client.newCall(new Request.Builder().url(item.getUrl()).build()).execute()) {
            ResponseBody body = response.body();
            // A non-2xx response or an empty body becomes an IOException, which the catch below
            // turns into onError.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " " + item.getUrl());
            }
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            // contentLength is -1 when the server sends no length; the real size is stored after
            // the loop finishes.
            item.setTotalSize(body.contentLength());
            long done = 0;
            long windowStart = System.currentTimeMillis();
            long windowBytes = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[16 * 1024];
                // The pause flag is checked before each read, so a pause takes effect within one
                // 16 KB chunk or one blocking read.
                for (int n; !pause && (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    windowBytes += n;
                    // Speed is bytes over the window scaled to seconds, e.g. 409600 bytes in 800
                    // ms gives 409600*1000/800 = 512000 bytes/s; windowStart moves by elapsed so
                    // the windows stay back to back.
                    long elapsed = System.currentTimeMillis() - windowStart;
                    if (elapsed >= UPDATE_INTERVAL_MS) {
                        item.setCompletedSize(done);
                        listener.onUpdate(item, windowBytes * 1000 / elapsed);
                        windowStart += elapsed;
                        windowBytes = 0;
                    }
                }
            }
            // The loop also ends on pause, so this check is what tells a pause from a full read.
            if (pause) {
                part.delete();
                listener.onPause(item);
                return;
            }
            // Reads as (target exists and cannot be deleted) or rename fails; an old file of the
            // same name is removed first so the rename does not meet it.
            if (target.exists() && !target.delete() || !part.renameTo(target)) {
                throw new IOException("cannot save " + target);
            }
            item.setCompletedSize(done);
            // Total is reset to the bytes actually read, which also replaces a -1 from a missing
            // Content-Length.
            item.setTotalSize(done);
            listener.onFinish(item);
        } catch (Exception e) {
            // A pause that interrupts the stream usually surfaces as an exception, so the flag
            // decides whether it is reported as pause or error.
            part.delete();
            if (pause) {
                listener.onPause(item);
            } else {
                listener.onError(item, e);
            }
        }
    }
}
