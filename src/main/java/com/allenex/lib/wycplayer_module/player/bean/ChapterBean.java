/*
 * Carries one chapter's id, name, sort value and lectures, and serves as a top-level expandable
 * list row whose children are those same lectures.
 */
package com.allenex.lib.wycplayer_module.player.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 章包含的课程列表
 */

public class ChapterBean extends AbstractExpandableItem<LectureBean>
        implements MultiItemEntity ,Serializable {
    private String chapterId;
    private String chapterName;
    private String chapterSort;
    private List<LectureBean> lectureList;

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

    public List<LectureBean> getLectureList() {
        return lectureList;
    }

    public void setLectureList(List<LectureBean> lectureList) {
        this.lectureList = lectureList;
    }

    @Override
    public List<LectureBean> getSubItems() {
        // Returns the very list object given to setLectureList, so later changes to that list also
        // change what appears beneath this chapter when it expands.
        return lectureList;
    }

    @Override
    public int getItemType() {
        // Fixed at 0 here and in getLevel, so every chapter shares one item type and sits at level
        // 0.
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
