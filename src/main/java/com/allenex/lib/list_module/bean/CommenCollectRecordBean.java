/*
 * Supplies the two menu lists that RecordTopBean asks for, from a collection record. getMenuList1
 * yields two fixed CommenPlanListBean entries, and getMenuList2 yields the plan list received
 * through setPlanList.
 */
package com.allenex.lib.list_module.bean;

import java.util.ArrayList;
import java.util.List;

public class CommenCollectRecordBean extends RecordTopBean<CommenPlanListBean> {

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

    /**
     * Built lazily on the first getMenuList1 call and then reused, so later calls return the same
     * list instance.
     */
    private List<CommenPlanListBean> collectTypeBeanList;


    @Override
    List<CommenPlanListBean> getMenuList1() {
        if (collectTypeBeanList == null) {
            collectTypeBeanList = new ArrayList<>();
            // Uses the two-argument constructor, so in each fixed entry the plan id equals the
            // course id, "10001" or "10002".
            collectTypeBeanList.add(new CommenPlanListBean("10001", "试题收藏"));
            collectTypeBeanList.add(new CommenPlanListBean("10002", "课程收藏"));
        }
        // With no plans the fixed entries are held back and an empty list is returned, so the
        // first menu only has content when at least one plan exists.
        if (planList == null || planList.isEmpty()) {
            return new ArrayList<>();
        }
        return collectTypeBeanList;
    }

    @Override
    List<CommenPlanListBean> getMenuList2() {
        return planList;
    }
}
