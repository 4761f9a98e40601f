/*
 * Collects buried-point events into an unbounded in-memory queue and sends them from a single
 * daemon thread that the first accepted event starts. Callers enqueue through addLogQuenen, which
 * stamps each event with LogCommon's project code. The worker blocks for one event, drains up to
 * nine more, and splits them by type into at most two JSON posts. The queue is the only state
 * callers and the worker share, and the worker loops until it is interrupted.
 */
package com.allenex.buriedpoint.logsend;

import com.alibaba.fastjson.JSON;
import com.allenex.buriedpoint.ConfigConstants;
import com.allenex.buriedpoint.bean.EventParams;
import com.allenex.buriedpoint.utils.BPLog;
import com.allenex.buriedpoint.utils.LogCommon;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Queues the collected logs and posts them from one background thread, a batch at a time:
 * operation logs to LogPost.URL_OPERTION, the others to LogPost.URL_OPERTE. A failed post is
 * dropped.
 */
public class LogTaskManager {

    /**
     * Upper bound per loop: one taken event plus at most nine drained. Each pass therefore posts
     * at most ten events, divided between the two URLs.
     */
    private static final int BATCH = 10;
    private static final LogTaskManager INSTANCE = new LogTaskManager();
    private final BlockingQueue<EventParams> queue = new LinkedBlockingQueue<>();
    private Thread worker;

    private LogTaskManager() {
    }

    public static LogTaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two concurrent first calls cannot both see worker as null and start two
     * threads. While the task switch is off, or LogCommon has no context yet, the event is
     * discarded rather than held for later.
     */
    public synchronized void addLogQuenen(EventParams params) {
        if (!LogCommon.getInstance().isTaskSwitch()) {
            return;
        }
        params.setPj(LogCommon.getInstance().getPj());
        queue.offer(params);
        if (worker == null) {
            worker = new Thread(this::send, "buried-point-log");
            worker.setDaemon(true);
            worker.start();
        }
    }

    private void send() {
        while (true) {
            try {
                List<EventParams> batch = new ArrayList<>();
                // take() blocks until one event arrives, so the loop never spins on an empty
                // queue. drainTo then adds only what is already waiting, without blocking.
                // Example: 25 queued events leave as batches of 10, 10 and 5.
                batch.add(queue.take());
                queue.drainTo(batch, BATCH - 1);
                List<EventParams> operations = new ArrayList<>();
                List<EventParams> others = new ArrayList<>();
                for (EventParams params : batch) {
                    (ConfigConstants.LOG_OPERATION.equals(params.getT()) ? operations : others).add(params);
                }
                post(LogPost.URL_OPERTION, operations);
                post(LogPost.URL_OPERTE, others);
            } catch (InterruptedException e) {
                return;
            } catch (RuntimeException e) {
                BPLog.d(ConfigConstants.ERROR_ALL, "LogTaskManager:" + e);
            }
        }
    }

    private void post(String url, List<EventParams> logs) {
        // An empty list is skipped, so a batch holding only one type makes a single post.
        if (!logs.isEmpty() && !LogPost.postOperate(url, JSON.toJSONString(logs))) {
            BPLog.d(ConfigConstants.ERROR_ALL, "dropped " + logs.size() + " logs");
        }
    }
}
