/*
 * Turns the current lecture selection into a Course with Chapter and Lecture records, queues them
 * with the download manager, then resets the selection. Each click goes through the ActionAspect
 * click advice: onClick packs this listener, the view and a join point into a
 * SubmitDownloadTaskListenerClosure. Proceeding reaches onClickBody, which reads the ids,
 * playType, chapterBeanList and choiceData from the shared DownloadActivity.
 */
package com.allenex.lib.download_module;

import android.view.View;

import com.allenex.buriedpoint.aspect.ActionAspect;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.download.bean.Chapter;
import com.allenex.lib.download.bean.Course;
import com.allenex.lib.download.bean.Lecture;
import com.allenex.lib.download_module.bean.ChapterBean;
import com.allenex.lib.download_module.provider.DownloadProviderImp;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SubmitDownloadTaskListener implements View.OnClickListener {

    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("DownloadActivity.java", SubmitDownloadTaskListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.allenex.lib.download_module.DownloadActivity$4", "android.view.View", "v", "", "void"), 90);
    }

    final DownloadActivity activity;

    SubmitDownloadTaskListener(DownloadActivity activity) {
        this.activity = activity;
    }

    static final void onClickBody(SubmitDownloadTaskListener _this, View view, JoinPoint joinPoint) {

        // Does nothing unless both the chapter list and the selection are non-empty.
        if (_this.activity.chapterBeanList != null && _this.activity.chapterBeanList.size() > 0) {
            if (_this.activity.choiceData != null && _this.activity.choiceData.size() > 0) {
                //使用选中的
                Course course = new Course();
                course.setGoodsId(_this.activity.goodsId);
                course.setGoodsName(_this.activity.goodsName);
                course.setUserId(BaseSp.getInstance().getUserId());
                course.setCourseId(_this.activity.cwCourseId);
                course.setCourseName(_this.activity.courseName);
                course.setGoodsId(_this.activity.goodsId);
                course.setIsNewType(_this.activity.isNewType);
                // A list holding one chapter whose id StringUtil.isEmpty accepts means the
                // lectures sit directly under the course; any other list is treated as chaptered.
                if (_this.activity.chapterBeanList.size() == 1 && StringUtil.isEmpty(_this.activity.chapterBeanList.get(0).getChapterId())) {
                    course.setIsHaveChapter(false);
                } else {
                    course.setIsHaveChapter(true);
                }

                List<Chapter> chapters = new ArrayList<>();
                List<Lecture> lectures = new ArrayList<>();

                if (course.getIsHaveChapter()) {
                    // For each selected lecture, every chapter is scanned for an equal lecture, so
                    // the cost is roughly the selection size times the total number of lectures; a
                    // lecture equal to one in two chapters yields two Lecture records.
                    for (ChapterBean.LectureListBean item : _this.activity.choiceData) {
                        for (ChapterBean chapterBean : _this.activity.chapterBeanList) {
                            for (ChapterBean.LectureListBean lectureListBean : chapterBean.getLectureList()) {
                                if (lectureListBean.equals(item)) {
                                    //如果选中了 在集合中就是有的
                                    Chapter chapter = new Chapter();
                                    chapter.setChapterId(chapterBean.getChapterId());
                                    chapter.setCourseId(_this.activity.cwCourseId);
                                    chapter.setChapterName(chapterBean.getChapterName());
                                    // Sort strings are parsed as longs; a non-numeric value throws
                                    // NumberFormatException before anything is queued, and the
                                    // exception passes out of onClick.
                                    chapter.setChapterSort(Long.parseLong(chapterBean.getChapterSort()));
                                    // How well duplicates are removed depends on Chapter's equals,
                                    // since each matching lecture builds a fresh Chapter.
                                    if (!chapters.contains(chapter)) {
                                        chapters.add(chapter);
                                    }
                                    Lecture lecture = new Lecture();
                                    lecture.setChapterId(chapter.getChapterId());
                                    lecture.setCourseId(_this.activity.cwCourseId);
                                    // The chosen quality type is stored on each lecture; this
                                    // dereferences playType, so the drop-down must have reported a
                                    // choice.
                                    lecture.setPlayType(_this.activity.playType.getType());
                                    lecture.setLectureId(item.getLectureId());
                                    lecture.setLectureName(item.getLectureName());
                                    lecture.setLectureNo(item.getLectureNo());
                                    lecture.setLectureSort(Long.parseLong(item.getLectureSort()));
                                    lectures.add(lecture);
                                }
                            }
                        }
                    }
                } else {
                    // With no chapter level, the chapters list stays empty and the lectures carry
                    // no chapter id.
                    for (ChapterBean.LectureListBean item : _this.activity.choiceData) {
                        //直接就是讲座
                        Lecture lecture = new Lecture();
                        lecture.setCourseId(_this.activity.cwCourseId);
                        lecture.setPlayType(_this.activity.playType.getType());
                        lecture.setLectureId(item.getLectureId());
                        lecture.setLectureName(item.getLectureName());
                        lecture.setLectureNo(item.getLectureNo());
                        lecture.setLectureSort(Long.parseLong(item.getLectureSort()));
                        lectures.add(lecture);
                    }
                }
                // Course, chapters and lectures are handed over in a single call; the reset below
                // happens only after it returns.
                DownloadProviderImp.getInstance().getDownloadManager().addDownloadTasks(course, chapters, lectures);
                //恢复状态
                for (ChapterBean chapterBean : _this.activity.chapterBeanList) {
                    chapterBean.setChoice(false);
                    for (ChapterBean.LectureListBean lectureListBean : chapterBean.getLectureList()) {
                        lectureListBean.setChoice(false);
                    }
                }
                _this.activity.choiceData.clear();
                _this.activity.showSelectAllAndCheckDownloadBtn();
                DownloadUiUtil.initChoice(_this.activity.chapterBeanList, DownloadProviderImp.getInstance().getDbManager());
                _this.activity.fragment.reFresh();
            }
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, (Object) this, (Object) this, (Object) view);
            ActionAspect aspectOf = ActionAspect.aspectOf();
            Object[] state = new Object[3];
            state[0] = this;
            state[1] = view;
            state[2] = joinPoint;
            ProceedingJoinPoint closure = new SubmitDownloadTaskListenerClosure(state).linkClosureAndJoinPoint(69648);
            aspectOf.onClickMethodAround(closure);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
