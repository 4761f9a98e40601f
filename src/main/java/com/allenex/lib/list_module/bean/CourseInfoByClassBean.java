/*
 * Holds a course's lecture catalogue for a two-level expandable list. Chapters are level-0 rows of
 * type 0 and lectures are level-1 rows of type 1. The lectures must be added with addSubItem,
 * because the adapter expands the sub items and not lectureList. When the course has no chapters
 * only the first chapter's lectures are shown, so that list must not be empty.
 */
package com.allenex.lib.list_module.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A course catalog: chapters of lectures. isHaveChapter 1 lists chapters; otherwise the lectures
 * of the first chapter are shown flat. cwCourseId is the course the catalog belongs to.
 */
public class CourseInfoByClassBean {

    /**
     * An int, unlike PlayListBean's string flag; only 1 selects the chapter view.
     */
    private int isHaveChapter;
    /**
     * Kept alongside the chapters so the lectures can be opened in this course.
     */
    private String cwCourseId;
    private List<ChapterListBean> chapterList;

    public int getIsHaveChapter() {
        return isHaveChapter;
    }

    public void setIsHaveChapter(int isHaveChapter) {
        this.isHaveChapter = isHaveChapter;
    }

    public String getCwCourseId() {
        return cwCourseId;
    }

    public void setCwCourseId(String cwCourseId) {
        this.cwCourseId = cwCourseId;
    }

    public List<ChapterListBean> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<ChapterListBean> chapterList) {
        this.chapterList = chapterList;
    }

    /**
     * A chapter row (level 0) that expands into its lectures.
     */
    public static class ChapterListBean extends AbstractExpandableItem<ChapterListBean.LectureListBean> implements MultiItemEntity {
        /**
         * Header text of the chapter row.
         */
        private String chapterName;
        private List<LectureListBean> lectureList;

        public String getChapterName() {
            return chapterName;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public List<LectureListBean> getLectureList() {
            return lectureList;
        }

        public void setLectureList(List<LectureListBean> lectureList) {
            this.lectureList = lectureList;
        }

        /**
         * Type 0 picks the chapter layout; lectures return 1.
         */
        @Override
        public int getItemType() {
            return 0;
        }

        /**
         * Level 0 marks chapters as the rows that expand.
         */
        @Override
        public int getLevel() {
            return 0;
        }

        /**
         * A lecture row (level 1); position is its index in the chapter, set on the client.
         */
        public static class LectureListBean implements MultiItemEntity {
            /**
             * The id used to open or download the lecture.
             */
            private String lectureId;
            private String lectureName;
            /**
             * Ints as sent by the server; their meaning is set by the screen that reads them.
             */
            private int isKey;
            private int isSelf;
            /**
             * Zero-based index in the chapter's list, set on the client while building the rows,
             * so a click can map back to the lecture.
             */
            private int position;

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

            public int getIsKey() {
                return isKey;
            }

            public void setIsKey(int isKey) {
                this.isKey = isKey;
            }

            public int getIsSelf() {
                return isSelf;
            }

            public void setIsSelf(int isSelf) {
                this.isSelf = isSelf;
            }

            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            @Override
            public int getItemType() {
                return 1;
            }
        }
    }
}
