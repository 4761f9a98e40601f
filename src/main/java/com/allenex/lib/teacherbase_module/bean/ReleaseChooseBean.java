/*
 * Three expandable levels and a leaf, each giving its child list through getSubItems plus a fixed
 * level and item type for the adapter library: course level 0 and type 1, chapter 1 and 2, lecture
 * 2 and 3, knowledge point type 4 with no level. For the expandable rows the item type is always
 * the level plus one. Each level carries its own copies of seasonId, courseId and the lecture
 * fields; nothing here copies them from parent to child.
 */
package com.allenex.lib.teacherbase_module.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * The material tree of a goods course (v2/userProduct/listCourseChapter): courses, chapters,
 * lectures and knowledge points, each level an expandable row of the chooser (item types 1-4).
 * allKdIds are the knowledge point ids below a row, joined by the presenter.
 */
public class ReleaseChooseBean {
    /**
     * Null until set; the whole tree hangs from this list.
     */
    private List<GoodsCourseListBean> goodsCourseList;

    public List<GoodsCourseListBean> getGoodsCourseList() {
        return goodsCourseList;
    }

    public void setGoodsCourseList(List<GoodsCourseListBean> goodsCourseList) {
        this.goodsCourseList = goodsCourseList;
    }

    /**
     * A course; one that has lectures but no chapters is turned into chapters by the presenter.
     */
    public static class GoodsCourseListBean extends AbstractExpandableItem<ChapterListBean> implements MultiItemEntity {
        private String courseId;
        private String courseName;
        private String seasonId;
        private String lectureId;
        private String lectureName;
        /**
         * Not filled by this class; null until the presenter sets it.
         */
        private String allKdIds;
        /**
         * The chapters under this course, and the list getSubItems returns.
         */
        private List<ChapterListBean> chapterList;
        /**
         * Only chapterList is returned as children, so lectures held here appear in the tree only
         * once they sit inside a chapter.
         */
        private List<LectureListBean> lectureList;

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

        public String getSeasonId() {
            return seasonId;
        }

        public void setSeasonId(String seasonId) {
            this.seasonId = seasonId;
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

        public List<LectureListBean> getLectureList() {
            return lectureList;
        }

        public void setLectureList(List<LectureListBean> lectureList) {
            this.lectureList = lectureList;
        }

        @Override
        public List<ChapterListBean> getSubItems() {
            // Returns the same list object as getChapterList, or null when none was set, so edits
            // to one are edits to the other.
            return chapterList;
        }

        @Override
        public int getLevel() {
            // Level 0 marks the top of the tree.
            return 0;
        }

        @Override
        public int getItemType() {
            // The adapter tells rows apart by this type; the four classes use 1 to 4, one each.
            return 1;
        }
    }

    /**
     * A chapter row at level 1 and type 2, with its lectures as children; id and name are the
     * chapter's own, separate from lectureId and lectureName.
     */
    public static class ChapterListBean extends AbstractExpandableItem<LectureListBean> implements MultiItemEntity {
        private String id;
        private String name;
        private String seasonId;
        private String courseId;
        /**
         * Not filled by this class; set from outside, like the course's.
         */
        private String allKdIds;
        private String lectureId;
        private String lectureName;
        /**
         * Null when the chapter has no lectures; getSubItems then returns null too.
         */
        private List<LectureListBean> lectureList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSeasonId() {
            return seasonId;
        }

        public void setSeasonId(String seasonId) {
            this.seasonId = seasonId;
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
            // Same list object as getLectureList; null if unset.
            return lectureList;
        }

        @Override
        public int getLevel() {
            // One level below the course.
            return 1;
        }

        @Override
        public int getItemType() {
            return 2;
        }
    }

    /**
     * A lecture row at level 2 and type 3, with its knowledge points as children. Its id and name
     * and its lectureId and lectureName are separate fields, each set on its own.
     */
    public static class LectureListBean extends AbstractExpandableItem<KpListBean> implements MultiItemEntity {
        private String id;
        private String name;
        private String lectureId;
        private String lectureName;
        private String seasonId;
        private String courseId;
        private String allKdIds;
        /**
         * Null when the lecture has no knowledge points; getSubItems then returns null.
         */
        private List<KpListBean> kpList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getSeasonId() {
            return seasonId;
        }

        public void setSeasonId(String seasonId) {
            this.seasonId = seasonId;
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
            // Same list object as getKpList; null if unset.
            return kpList;
        }

        @Override
        public int getLevel() {
            // The deepest expandable level.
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
        /**
         * A leaf that implements only MultiItemEntity, so it has no children, expansion state or
         * level.
         */
        private String id;
        private String name;
        private String seasonId;
        private String courseId;
        private String lectureId;
        private String lectureName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSeasonId() {
            return seasonId;
        }

        public void setSeasonId(String seasonId) {
            this.seasonId = seasonId;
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
            // No field or setter sits behind this value: it always follows id, so setId changes it
            // too, and it is null while id is.
            return id;
        }

        @Override
        public int getItemType() {
            // Type 4, the leaf rows of the chooser.
            return 4;
        }
    }
}
