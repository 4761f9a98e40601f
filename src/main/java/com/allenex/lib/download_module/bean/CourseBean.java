/*
 * Holds a course catalogue parsed with the chapter flag as an int, where 1 means the lectures are
 * grouped in chapters.
 */
package com.allenex.lib.download_module.bean;

import java.util.List;

/**
 * The same catalogue JSON as {@link PlayListBean}, read with isHaveChapter as a number (1: with
 * chapters); used to bring the sort of stored downloads in line with the catalogue.
 */
public class CourseBean {
    /**
     * An int here, while PlayListBean reads the same field as a String.
     */
    private int isHaveChapter;
    private List<ChapterBean> chapterList;

    public int getIsHaveChapter() {
        return isHaveChapter;
    }

    public void setIsHaveChapter(int isHaveChapter) {
        this.isHaveChapter = isHaveChapter;
    }

    public List<ChapterBean> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<ChapterBean> chapterList) {
        this.chapterList = chapterList;
    }
}
