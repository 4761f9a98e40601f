/*
 * A plan entry that also acts as a two-level menu node. Through CourseTopBean the plan exposes its
 * course id, name and plan id, and its chapterList supplies the child nodes. Each child is a
 * ChapterListBean with no children of its own. Selection is held as an int flag with a boolean
 * view.
 */
package com.allenex.lib.list_module.bean;

import java.util.List;

public class CommenPlanListBean implements CourseTopBean<CommenPlanListBean.ChapterListBean> {

    private String ccCourseId;
    private int isSelect;
    private String ccPlanId;
    private String ccPlanName;
    private List<ChapterListBean> chapterList;

    public CommenPlanListBean() {
    }

    /**
     * Writes the single id to both ccCourseId and ccPlanId, so getTopId and getPlanId return the
     * same value; for example ("10001", name) gives 10001 for both.
     */
    public CommenPlanListBean(String ccCourseId, String ccPlanName) {
        this.ccCourseId = ccCourseId;
        this.ccPlanId = ccCourseId;
        this.ccPlanName = ccPlanName;
    }


    public String getCcPlanId() {
        return ccPlanId;
    }

    public void setCcPlanId(String ccPlanId) {
        this.ccPlanId = ccPlanId;
    }

    public String getCcPlanName() {
        return ccPlanName;
    }

    public void setCcPlanName(String ccPlanName) {
        this.ccPlanName = ccPlanName;
    }

    public String getCcCourseId() {
        return ccCourseId;
    }

    public void setCcCourseId(String ccCourseId) {
        this.ccCourseId = ccCourseId;
    }

    public int getIsSelect() {
        return isSelect;
    }

    /**
     * True only when the flag is exactly 1; the default 0 and any other value read as not
     * selected.
     */
    public boolean isSelect() {
        return isSelect == 1;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public List<ChapterListBean> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<ChapterListBean> chapterList) {
        this.chapterList = chapterList;
    }

    @Override
    public String getTopId() {
        // The menu id is the course id, while getPlanId supplies the plan id separately; the two
        // differ unless the two-argument constructor set them.
        return ccCourseId;
    }

    @Override
    public String getTopName() {
        return ccPlanName;
    }

    @Override
    public List<ChapterListBean> getChildlist() {
        return chapterList;
    }

    @Override
    public String getPlanId() {
        return ccPlanId;
    }

    /**
     * Leaf menu node for one chapter: its id and name map to the top id and name, and both
     * getChildlist and getPlanId return null, so callers must null-check them.
     */
    public static class ChapterListBean implements CourseTopBean {
        private String chapterId;
        private String chapterName;
        private int isSelect;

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

        public int getIsSelect() {
            return isSelect;
        }

        public boolean isSelect() {
            return isSelect == 1;
        }

        public void setIsSelect(int isSelect) {
            this.isSelect = isSelect;
        }

        @Override
        public String getTopId() {
            return chapterId;
        }

        @Override
        public String getTopName() {
            return chapterName;
        }

        @Override
        public List getChildlist() {
            return null;
        }

        @Override
        public String getPlanId() {
            return null;
        }
    }
}
