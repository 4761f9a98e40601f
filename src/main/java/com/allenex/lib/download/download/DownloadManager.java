/*
 * Keeps the lecture downloads of this module going and stores their state. A start call reads the
 * lecture's download record, registers a UniversitiesTask in the tasks map and queues it on one
 * worker thread. The task reports back through the TaskStatusListener methods. Each report goes
 * through save, which writes the record only while the task is still the current one for its key,
 * then posts a copy of the event to the listeners. Every method that touches tasks, listeners or
 * the global listener holds the manager's lock.
 */
package com.allenex.lib.download.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.allenex.lib.base_module.BuildConfig;
import com.allenex.lib.download.bean.Chapter;
import com.allenex.lib.download.bean.Course;
import com.allenex.lib.download.bean.Lecture;
import com.allenex.lib.download.db.BundleBean;
import com.allenex.lib.download.db.DBManager;
import com.allenex.lib.download.db.DbUtil;
import com.allenex.lib.download.db.DownState;
import com.allenex.lib.download.db.greendao.DaoSession;
import com.allenex.lib.download.db.greendao.LectureDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Runs the lecture downloads one after another on its own thread (the others wait), keeps their
 * state in the download database and tells the screens: the listeners of a lecture and the one
 * global listener get a copy of the {@link DownEvent} on the main thread at every change.
 */
public class DownloadManager implements TaskStatusListener<DownloadTask> {

    private final DBManager dbManager;
    private final DaoSession daoSession;
    private final String rootPath;
    private final OkHttpClient httpClient;
    private final Retrofit retrofit;
    /**
     * A single thread runs tasks strictly one at a time in the order they were started. Being a
     * daemon thread, it does not hold the process open.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "download");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds queued and running tasks by lectureId. save compares against this map, so only the
     * task stored here can write to its record.
     */
    private final Map<String, DownloadTask> tasks = new HashMap<>();
    /**
     * Listener sets per lectureId, created on demand by listenersOf and dropped when the lecture
     * is deleted.
     */
    private final Map<String, Set<StatusChangeListener>> listeners = new HashMap<>();
    private StatusChangeListener downloadIngListener;

    public DownloadManager(Context context, DBManager dbManager) {
        this.dbManager = dbManager;
        this.daoSession = dbManager.getDaoSession();
        this.rootPath = FileUtil.getDownloadRoot(context).getAbsolutePath();
        // downloads that were running when the app last stopped count as paused
        dbManager.resetDownloadData();
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(BuildConfig.BASE_URL)
                .client(httpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
    }

    /**
     * Stores the course, its chapters and the lectures not added before (one download record
     * each, in rootPath/userId/courseId/), and starts their downloads.
     */
    public void addDownloadTasks(Course course, List<Chapter> chapters, List<Lecture> lectures) {
        // For userId "u1" and courseId "c9", path becomes "u1/c9/", which is resolved under
        // rootPath. Only the records returned by insertCreateDownloadBundle are started, with no
        // listener.
        dbManager.insertOrReplace(course, chapters);
        String path = course.getUserId() + File.separator + course.getCourseId() + File.separator;
        for (BundleBean bundleBean : dbManager.insertCreateDownloadBundle(path, lectures, rootPath)) {
            start(bundleBean.getKey(), null);
        }
    }

    /**
     * Queues the download of a lecture (unless it is queued or running) and adds the listener.
     */
    public synchronized void start(String key, StatusChangeListener listener) {
        if (listener != null) {
            // The listener is added even when the method returns early below, so a caller can
            // subscribe to a running or finished download through start.
            listenersOf(key).add(listener);
        }
        DownloadTask running = tasks.get(key);
        // A paused task that is still in the map gets replaced by a fresh task. The identity
        // checks in save and in the finally block keep the old task from touching the new one's
        // state.
        if (running != null && !running.isPause()) {
            return;
        }
        BundleBean bundleBean = DbUtil.getBundleByKey(daoSession.getBundleBeanDao(), key);
        // A missing record or a finished download is left alone, so starting it again never
        // downloads it twice.
        if (bundleBean == null || bundleBean.getStatus() == DownState.STATUS_FINISH) {
            return;
        }
        DownloadTask task = new UniversitiesTask(httpClient, retrofit, bundleBean, daoSession, this);
        // The task must be in the map before save is called, or save's identity check would drop
        // the WAITING update.
        tasks.put(key, task);
        task.getEvent().setStatus(DownState.STATUS_WAITING);
        save(task);
        // A task paused while it waited in the queue is skipped without running. The finally block
        // removes the entry only if no newer start has replaced it, whether the task finished,
        // failed or was skipped.
        executor.execute(() -> {
            try {
                if (!task.isPause()) {
                    task.run();
                }
            } finally {
                synchronized (DownloadManager.this) {
                    if (tasks.get(key) == task) {
                        tasks.remove(key);
                    }
                }
            }
        });
    }

    public void startAll(List<String> keys, StatusChangeListener listener) {
        for (String key : keys) {
            start(key, listener);
        }
    }

    /**
     * Pauses a waiting or running download; it stops after the file it is fetching.
     */
    public synchronized void pause(String key) {
        DownloadTask task = tasks.get(key);
        // Pausing only sets the task's flag. The task stays in the map until its run ends or it is
        // skipped.
        if (task != null && !task.isPause()) {
            task.pause();
        }
    }

    public void pauseAll(List<String> keys) {
        for (String key : keys) {
            pause(key);
        }
    }

    /**
     * Stops and removes the download of a lecture with its files, then the chapter and the course
     * that are left without lectures.
     */
    public void delete(String userId, Lecture lecture) {
        // The lecture row is removed first, so the count below no longer includes it. A chapter
        // with no lectures left is then deleted.
        removeLecture(lecture);
        Course course = dbManager.getCourse(userId, lecture.getCourseId());
        if (lecture.getChapterId() != null && !lecture.getChapterId().isEmpty()
                && lectureDao().queryBuilder().where(LectureDao.Properties.ChapterId.eq(lecture.getChapterId())).count() == 0) {
            if (course != null) {
                for (Chapter chapter : course.getChapterList()) {
                    if (lecture.getChapterId().equals(chapter.getChapterId())) {
                        chapter.delete();
                    }
                }
            }
        }
        if (course != null) {
            // Both lists are reset so they reload from the database without the rows just deleted.
            // The course itself is deleted once its reloaded lecture list is empty.
            course.resetChapterList();
            course.resetLectureList();
            if (course.getLectureList().isEmpty()) {
                course.delete();
            }
        }
    }

    /**
     * Removes a whole course: every lecture download with its files, the chapters and the course.
     */
    public void deleteAllCourse(String userId, String courseId) {
        Course course = dbManager.getCourse(userId, courseId);
        if (course == null) {
            return;
        }
        course.resetLectureList();
        // The loop runs over a copy, so it does not depend on the course's cached list while
        // lectures are removed.
        for (Lecture lecture : new ArrayList<>(course.getLectureList())) {
            removeLecture(lecture);
        }
        course.resetChapterList();
        for (Chapter chapter : new ArrayList<>(course.getChapterList())) {
            chapter.delete();
        }
        course.delete();
        // After the records are gone, the whole userId/courseId folder is removed, including any
        // files not tied to a record.
        deleteFiles(new File(rootPath + File.separator + userId + File.separator + courseId));
    }

    private void removeLecture(Lecture lecture) {
        String key = lecture.getLectureId();
        // Pausing first and then removing the task from the map means the task's later reports
        // fail save's identity check. So a deleted download is never written back or announced.
        pause(key);
        synchronized (this) {
            tasks.remove(key);
            listeners.remove(key);
        }
        BundleBean bundleBean = DbUtil.getBundleByKey(daoSession.getBundleBeanDao(), key);
        if (bundleBean != null) {
            deleteFiles(new File(bundleBean.getPath()));
            dbManager.deleteBundle(bundleBean);
        }
        lecture.delete();
        if (lecture.getChapterId() != null) {
            Chapter chapter = daoSession.getChapterDao().queryBuilder()
                    .where(com.allenex.lib.download.db.greendao.ChapterDao.Properties.ChapterId.eq(lecture.getChapterId()))
                    .unique();
            if (chapter != null) {
                // The chapter's cached lecture list is reset so it no longer returns the deleted
                // lecture.
                chapter.resetLectureList();
            }
        }
    }

    /**
     * Deletes children before the folder itself, since a non-empty directory cannot be deleted.
     * listFiles returns null for a plain file or a missing path, and failed deletes are ignored.
     */
    private static void deleteFiles(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
            }
        }
        file.delete();
    }

    /**
     * The listener told of every change of every download (null: none).
     */
    public synchronized void setDownloadIngListener(StatusChangeListener listener) {
        downloadIngListener = listener;
    }

    public synchronized void addListener(Collection<String> keys, StatusChangeListener listener) {
        // The keys are copied so that a caller changing its collection cannot disturb the loop.
        for (String key : new ArrayList<>(keys)) {
            listenersOf(key).add(listener);
        }
    }

    public synchronized void removeListener(Collection<String> keys, StatusChangeListener listener) {
        for (String key : new ArrayList<>(keys)) {
            Set<StatusChangeListener> set = listeners.get(key);
            if (set != null) {
                set.remove(listener);
            }
        }
    }

    /**
     * Callers must hold the manager's lock, because this reads and fills the shared map.
     */
    private Set<StatusChangeListener> listenersOf(String key) {
        Set<StatusChangeListener> set = listeners.get(key);
        if (set == null) {
            set = new HashSet<>();
            listeners.put(key, set);
        }
        return set;
    }

    private LectureDao lectureDao() {
        return daoSession.getLectureDao();
    }

    /**
     * Writes the task's state into its download record and tells the listeners.
     */
    private void save(DownloadTask task) {
        DownEvent event = task.getEvent();
        BundleBean bundleBean = task.getBundleBean();
        synchronized (this) {
            // The record is written only by the task currently registered for its key. A task that
            // was deleted, finished or replaced returns here without saving or notifying.
            if (tasks.get(task.getKey()) != task) {
                return;   // deleted, or replaced by a newer start
            }
            bundleBean.setStatus(event.getStatus());
            // A total of 0 means the task has not learned the size yet. With 12 stored and 0
            // reported, the record keeps 12.
            if (event.getTotalSize() > 0) {
                bundleBean.setTotalSize(event.getTotalSize());
            }
            bundleBean.setCompletedSize(event.getCompletedSize());
            daoSession.getBundleBeanDao().update(bundleBean);
        }
        // Listeners get a copy, so later changes by the task do not alter an event already posted.
        notifyListeners(event.copy());
    }

    private void notifyListeners(DownEvent event) {
        // The targets are copied under the lock and called outside it. So listeners can add or
        // remove listeners from inside update, and the global listener is called once even if it
        // is also registered for this key.
        mainHandler.post(() -> {
            List<StatusChangeListener> targets;
            synchronized (DownloadManager.this) {
                Set<StatusChangeListener> set = listeners.get(event.getKey());
                targets = set == null ? new ArrayList<>() : new ArrayList<>(set);
                if (downloadIngListener != null && !targets.contains(downloadIngListener)) {
                    targets.add(downloadIngListener);
                }
            }
            for (StatusChangeListener listener : targets) {
                // Listeners receive null as the first argument, followed by the event copy.
                listener.update(null, event);
            }
        });
    }

    @Override
    public void onPause(DownloadTask task) {
        save(task);
    }

    @Override
    public void onError(DownloadTask task, Exception e) {
        save(task);
    }

    @Override
    public void onFinish(DownloadTask task) {
        // A finished download reports full progress, so its completed size equals its total size.
        task.getEvent().setCompletedSize(task.getEvent().getTotalSize());
        save(task);
    }

    @Override
    public void onUpdate(DownloadTask task, long speed) {
        save(task);
    }
}
