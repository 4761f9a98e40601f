/*
 * Course-record variant of RecordTopBean whose first menu is the plan list supplied through
 * setPlanList and whose second menu is always null.
 */
package com.allenex.lib.list_module.bean;

import java.util.List;

public class CommenCourseRecordBean extends RecordTopBean<CommenPlanListBean> {

    private int isHavePlan;
    private List<CommenPlanListBean> planList;

    public int getIsHavePlan() {
        return isHavePlan;
    }

    public void setIsHavePlan(int isHavePlan) {
        this.isHavePlan = isHavePlan;
    }

    public List<CommenPlanListBean> getPlanList() {
        return planList;
    }

    public void setPlanList(List<CommenPlanListBean> planList) {
        this.planList = planList;
    }

    @Override
    List<CommenPlanListBean> getMenuList1() {
        return planList;
    }

    @Override
    List<CommenPlanListBean> getMenuList2() {
        // There is no second menu here, so callers get null rather than an empty list.
        return null;
    }
}
