/*
 * Declares the view and presenter contracts for the downloading-course screen. The presenter reads
 * a course from a DBManager and pushes its chapters or lectures into the view, plus an overall
 * download status code for setControlView.
 */
package com.allenex.lib.download_module;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.download.bean.Chapter;
import com.allenex.lib.download.bean.Lecture;
import com.allenex.lib.download.db.DBManager;

import java.util.List;

public class CourseDownloadIngContract {
    interface CourseDownloadIngView extends BaseContract.BaseView {
        void setControlView(int status);

        void bindViewChapter(List<Chapter> chapterList);

        void bindViewLecture(List<Lecture> lectureList);
    }

    interface CourseDownloadIngPresenter extends BaseContract.BasePresenter<CourseDownloadIngView> {

        void getCourseDownload(String userId, String courseId, DBManager dbManager);

        void getCourseDownloadAllStatus(String userId, String courseId, DBManager dbManager);
    }
}
