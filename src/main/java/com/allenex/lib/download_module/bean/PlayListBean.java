/*
 * Holds a course catalogue with the chapter flag kept as a String and the chapters holding the
 * lectures.
 */
package com.allenex.lib.download_module.bean;

import java.util.List;

/**
 * A course's catalogue as the download screen reads it: isHaveChapter "1" when the lectures are
 * grouped in chapters (otherwise one chapter with an empty id holds them all).
 */
public class PlayListBean {
    /**
     * Compared as a string, e.g. "1"; any other value means the single-chapter layout.
     */
    private String isHaveChapter;
    private List<ChapterBean> chapterList;

    public String getIsHaveChapter() {
        return isHaveChapter;
    }

    public void setIsHaveChapter(String isHaveChapter) {
        this.isHaveChapter = isHaveChapter;
    }

    public List<ChapterBean> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<ChapterBean> chapterList) {
        this.chapterList = chapterList;
    }
}
