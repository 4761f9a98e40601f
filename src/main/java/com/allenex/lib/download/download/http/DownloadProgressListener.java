/*
 * Callback receiving bytes read, total length, speed and a done flag.
 */
package com.allenex.lib.download.download.http;

public interface DownloadProgressListener {
    void update(long bytesRead, long contentLength, long speed, boolean done);
}
