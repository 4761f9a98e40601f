/*
 * Loads a locally stored course for a user and course id and routes it to the view.
 * getCourseDownload reads on the calling thread and picks the chapter or the lecture list.
 * getCourseDownloadAllStatus reads the course again inside an Observable, applies
 * RxUtils.supportSchedulers, and hands the resulting status integer to setControlView.
 */
package com.allenex.lib.download_module;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.download.bean.Course;
import com.allenex.lib.download.db.DBManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

public class CourseDownloadIngPresenter extends BaseRxPresenter<CourseDownloadIngContract.CourseDownloadIngView> implements CourseDownloadIngContract.CourseDownloadIngPresenter {
    @Override
    public void getCourseDownload(String userId, String courseId, DBManager dbManager) {
        Course course = dbManager.getCourse(userId, courseId);
        // A null course means nothing is stored for this user and course, so the empty state is
        // shown and neither bind method is called.
        if (course == null) {
            //无课程
            mView.showEmpty();
            return;
        }
        //有课程
        if (course.getIsHaveChapter()) {
            mView.bindViewChapter(course.getChapterList());
        } else {
            mView.bindViewLecture(course.getLectureList());
        }

    }

    @Override
    public void getCourseDownloadAllStatus(String userId, String courseId, DBManager dbManager) {
        // The lookup and status computation run inside the Observable, so they happen on whatever
        // scheduler supportSchedulers assigns rather than directly on the caller's thread.
        addSubscribe(
                Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        Course course = dbManager.getCourse(userId,courseId);
                        // The course is passed to getCourseDownloadStatus as returned, null
                        // included, and the single emitted integer becomes the argument to
                        // setControlView.
                        emitter.onNext(dbManager.getCourseDownloadStatus(course));
                        emitter.onComplete();
                    }
                }).compose(RxUtils.<Integer>supportSchedulers()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        mView.setControlView(integer);
                    }
                }, new RxUtils.DealThrowable(mView) {
                    @Override
                    protected void netError(Throwable t) {

                    }

                    @Override
                    protected void dataError(Throwable t) {

                    }

                    @Override
                    protected void otherError(Throwable t) {

                    }
                })
        );
    }
}
