/*
 * Holds one chapter and its lectures for an expandable multi-type list, each carrying its own
 * selection flags through ChoiceEntity. Chapters report item type 0 and level 0, and lectures
 * report item type 1, which a multi-item adapter can use to pick layouts. Both classes base
 * equality and hash code on their id alone, so two objects with the same id match in sets and
 * lookups regardless of their other fields or selection state.
 */
package com.allenex.lib.download_module.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ChapterBean extends AbstractExpandableItem<ChapterBean.LectureListBean> implements MultiItemEntity , ChoiceEntity {

    /**
     * The only field used by equals and hashCode; a null id equals another null id and hashes to
     * 0.
     */
    private String chapterId;
    private String chapterName;
    private String chapterSort;
    /**
     * Stored as a plain field; setLectureList does not pass it to the expandable base, whose
     * sub-items are set separately.
     */
    private List<LectureListBean> lectureList;
    /**
     * Selection state starts as unselected but selectable; ChoiceEntity callers read and change
     * both flags.
     */
    private boolean isChoice = false;
    private boolean choiceAble = true;

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getChapterSort() {
        return chapterSort;
    }

    public void setChapterSort(String chapterSort) {
        this.chapterSort = chapterSort;
    }

    public List<LectureListBean> getLectureList() {
        return lectureList;
    }

    public void setLectureList(List<LectureListBean> lectureList) {
        this.lectureList = lectureList;
    }

    @Override
    public boolean isChoiced() {
        return isChoice;
    }

    @Override
    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    @Override
    public boolean choiceAble() {
        return choiceAble;
    }

    @Override
    public void setChoiceAble(boolean choiceAble) {
        this.choiceAble = choiceAble;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ChapterBean chapter = (ChapterBean) obj;
        return chapterId != null ? chapterId.equals(chapter.chapterId) : chapter.chapterId == null;
    }

    @Override
    public int hashCode() {
        return chapterId != null ? chapterId.hashCode() : 0;
    }

    /**
     * Constant 0 marks a chapter row; LectureListBean returns 1.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Level 0 places chapters at the top of the expandable hierarchy.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    /**
     * A lecture row: not expandable itself, and selectable through the same ChoiceEntity flags as
     * a chapter.
     */
    public static class LectureListBean implements MultiItemEntity, ChoiceEntity {

        private String lectureId;
        private String lectureListenTime;
        private String lectureName;
        private String lectureNo;
        private String lectureSort;
        private boolean isChoice = false;
        private boolean choiceAble = true;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            LectureListBean lectureList = (LectureListBean) obj;
            // Equality uses lectureId only, and a null id matches another null id; hashCode agrees
            // by returning 0 for null.
            return lectureId != null ? lectureId.equals(lectureList.lectureId) : lectureList.lectureId == null;
        }

        @Override
        public int hashCode() {
            return lectureId != null ? lectureId.hashCode() : 0;
        }

        public String getLectureSort() {
            return lectureSort;
        }

        public void setLectureSort(String lectureSort) {
            this.lectureSort = lectureSort;
        }

        public String getLectureListenTime() {
            return lectureListenTime;
        }

        public void setLectureListenTime(String lectureListenTime) {
            this.lectureListenTime = lectureListenTime;
        }

        public String getLectureName() {
            return lectureName;
        }

        public void setLectureName(String lectureName) {
            this.lectureName = lectureName;
        }

        public String getLectureNo() {
            return lectureNo;
        }

        public void setLectureNo(String lectureNo) {
            this.lectureNo = lectureNo;
        }

        public String getLectureId() {
            return lectureId;
        }

        public void setLectureId(String lectureId) {
            this.lectureId = lectureId;
        }

        @Override
        public boolean isChoiced() {
            return isChoice;
        }

        @Override
        public void setChoice(boolean choice) {
            isChoice = choice;
        }


        @Override
        public boolean choiceAble() {
            return choiceAble;
        }

        @Override
        public void setChoiceAble(boolean choiceAble) {
            this.choiceAble = choiceAble;
        }

        @Override
        public int getItemType() {
            return 1;
        }
    }
}
