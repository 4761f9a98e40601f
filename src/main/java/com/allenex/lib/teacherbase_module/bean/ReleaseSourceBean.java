package com.allenex.lib.teacherbase_module.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * The material tree of a class plan (v2/ccLectureResources/listCourseChapter): the course itself
 * (the top row in manual choice), its chapters, lectures and knowledge points (item types 1-4).
 * allKdIds are the knowledge point ids below a row, joined by the presenter.
 */
public class ReleaseSourceBean extends AbstractExpandableItem<ReleaseSourceBean.ChapterListBean> implements MultiItemEntity {
    private String courseId;
    private String courseName;
    private String lectureId;
    private String lectureName;
    private String allKdIds;
    private List<ChapterListBean> chapterList;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getLectureId() {
        return lectureId;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    public String getLectureName() {
        return lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public String getAllKdIds() {
        return allKdIds;
    }

    public void setAllKdIds(String allKdIds) {
        this.allKdIds = allKdIds;
    }

    public List<ChapterListBean> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<ChapterListBean> chapterList) {
        this.chapterList = chapterList;
    }

    @Override
    public List<ChapterListBean> getSubItems() {
        return chapterList;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    public static class ChapterListBean extends AbstractExpandableItem<LectureListBean> implements MultiItemEntity {
        private String chapterName;
        private String courseId;
        private String allKdIds;
        private String lectureId;
        private String lectureName;
        private List<LectureListBean> lectureList;

        public String getChapterName() {
            return chapterName;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getAllKdIds() {
            return allKdIds;
        }

        public void setAllKdIds(String allKdIds) {
            this.allKdIds = allKdIds;
        }

        public String getLectureId() {
            return lectureId;
        }

        public void setLectureId(String lectureId) {
            this.lectureId = lectureId;
        }

        public String getLectureName() {
            return lectureName;
        }

        public void setLectureName(String lectureName) {
            this.lectureName = lectureName;
        }

        public List<LectureListBean> getLectureList() {
            return lectureList;
        }

        public void setLectureList(List<LectureListBean> lectureList) {
            this.lectureList = lectureList;
        }

        @Override
        public List<LectureListBean> getSubItems() {
            return lectureList;
        }

        @Override
        public int getLevel() {
            return 1;
        }

        @Override
        public int getItemType() {
            return 2;
        }
    }

    public static class LectureListBean extends AbstractExpandableItem<KpListBean> implements MultiItemEntity {
        private String lectureId;
        private String lectureName;
        private String courseId;
        private String allKdIds;
        private List<KpListBean> kpList;

        public String getLectureId() {
            return lectureId;
        }

        public void setLectureId(String lectureId) {
            this.lectureId = lectureId;
        }

        public String getLectureName() {
            return lectureName;
        }

        public void setLectureName(String lectureName) {
            this.lectureName = lectureName;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getAllKdIds() {
            return allKdIds;
        }

        public void setAllKdIds(String allKdIds) {
            this.allKdIds = allKdIds;
        }

        public List<KpListBean> getKpList() {
            return kpList;
        }

        public void setKpList(List<KpListBean> kpList) {
            this.kpList = kpList;
        }

        @Override
        public List<KpListBean> getSubItems() {
            return kpList;
        }

        @Override
        public int getLevel() {
            return 2;
        }

        @Override
        public int getItemType() {
            return 3;
        }
    }

    /**
     * A knowledge point: its own id is its allKdIds.
     */
    public static class KpListBean implements MultiItemEntity {
        private String kpId;
        private String kpName;
        private String courseId;
        private String lectureId;
        private String lectureName;

        public String getKpId() {
            return kpId;
        }

        public void setKpId(String kpId) {
            this.kpId = kpId;
        }

        public String getKpName() {
            return kpName;
        }

        public void setKpName(String kpName) {
            this.kpName = kpName;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getLectureId() {
            return lectureId;
        }

        public void setLectureId(String lectureId) {
            this.lectureId = lectureId;
        }

        public String getLectureName() {
            return lectureName;
        }

        public void setLectureName(String lectureName) {
            this.lectureName = lectureName;
        }

        public String getAllKdIds() {
            return kpId;
        }

        @Override
        public int getItemType() {
            return 4;
        }
    }
}
