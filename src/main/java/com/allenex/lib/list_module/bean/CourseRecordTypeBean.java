/*
 * Holds the plan list of a record screen.
 */
package com.allenex.lib.list_module.bean;

import java.util.List;

/**
 * The plans of a record screen (older shape of CommenCourseRecordBean).
 */
public class CourseRecordTypeBean {

    private List<PlanListBean> planList;

    public List<PlanListBean> getPlanList() {
        return planList;
    }

    public void setPlanList(List<PlanListBean> planList) {
        this.planList = planList;
    }

    /**
     * Declares no fields, so a parsed plan keeps nothing beyond its place in planList.
     */
    public static class PlanListBean {
    }
}
