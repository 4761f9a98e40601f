/*
 * Holds a goods' question list grouped for a two-level expandable view. Chapters are level-0 rows
 * of type 0 and knowledge points are level-1 rows of type 1. The server's kpList is separate from
 * the adapter's sub items, so these must be copied in with addSubItem. The client also copies the
 * chapter's seasonId into each knowledge point and marks the last row with buttom.
 */
package com.allenex.lib.list_module.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A goods' wrong questions (or collected questions) by chapter, then by knowledge point.
 */
public class CollectionListBean {

    /**
     * A string, so showing it needs no parse but arithmetic does.
     */
    private String count;
    /**
     * The top-level rows in the order received.
     */
    private List<ChapterListBean> chapterList;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<ChapterListBean> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<ChapterListBean> chapterList) {
        this.chapterList = chapterList;
    }

    /**
     * A chapter row (level 0) that expands into its knowledge points.
     */
    public static class ChapterListBean extends AbstractExpandableItem<ChapterListBean.KpListBean> implements MultiItemEntity {
        /**
         * Copied onto each KpListBean so a knowledge-point row can be opened without looking up
         * its chapter.
         */
        private String seasonId;
        private String chapterName;
        /**
         * Like kpNum, a count kept as a String.
         */
        private String chapterNum;
        private String seasonYear;
        private List<KpListBean> kpList;

        public String getSeasonId() {
            return seasonId;
        }

        public void setSeasonId(String seasonId) {
            this.seasonId = seasonId;
        }

        public String getChapterName() {
            return chapterName;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public String getChapterNum() {
            return chapterNum;
        }

        public void setChapterNum(String chapterNum) {
            this.chapterNum = chapterNum;
        }

        public String getSeasonYear() {
            return seasonYear;
        }

        public void setSeasonYear(String seasonYear) {
            this.seasonYear = seasonYear;
        }

        public List<KpListBean> getKpList() {
            return kpList;
        }

        public void setKpList(List<KpListBean> kpList) {
            this.kpList = kpList;
        }

        /**
         * Type 0 picks the chapter layout; knowledge points return 1.
         */
        @Override
        public int getItemType() {
            return 0;
        }

        /**
         * Level 0 makes chapters the rows the adapter expands and collapses.
         */
        @Override
        public int getLevel() {
            return 0;
        }

        /**
         * A knowledge point row (level 1) with its question count; seasonId and buttom are set on
         * the client.
         */
        public static class KpListBean implements MultiItemEntity {
            /**
             * The id used when the question list of this knowledge point is requested.
             */
            private String kpId;
            private String kpName;
            /**
             * Shown beside the name; a string from the server, not parsed here.
             */
            private String kpNum;
            private String seasonId;
            private boolean buttom;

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

            public String getKpNum() {
                return kpNum;
            }

            public void setKpNum(String kpNum) {
                this.kpNum = kpNum;
            }

            public String getSeasonId() {
                return seasonId;
            }

            public void setSeasonId(String seasonId) {
                this.seasonId = seasonId;
            }

            public boolean isButtom() {
                return buttom;
            }

            public void setButtom(boolean buttom) {
                this.buttom = buttom;
            }

            /**
             * Type 1 picks the knowledge-point layout.
             */
            @Override
            public int getItemType() {
                return 1;
            }
        }
    }
}
