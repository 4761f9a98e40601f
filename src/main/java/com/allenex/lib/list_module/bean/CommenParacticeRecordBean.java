/*
 * Practice-record variant of RecordTopBean that exposes two menus typed as CourseTopBean: plans
 * taken from planList and practice types taken from typeList. isHavePlan is a String here, unlike
 * the int used in the course and collect records.
 */
package com.allenex.lib.list_module.bean;

import java.util.ArrayList;
import java.util.List;

public class CommenParacticeRecordBean extends RecordTopBean<CourseTopBean> {

    private String isHavePlan;
    private List<TypeListBeanCommen> typeList;
    private List<CommenPlanListBean> planList;

    public String getIsHavePlan() {
        return isHavePlan;
    }

    public void setIsHavePlan(String isHavePlan) {
        this.isHavePlan = isHavePlan;
    }

    public List<TypeListBeanCommen> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<TypeListBeanCommen> typeList) {
        this.typeList = typeList;
    }
    public List<CommenPlanListBean> getPlanList() {
        return planList;
    }

    public void setPlanList(List<CommenPlanListBean> planList) {
        this.planList = planList;
    }


    /**
     * Adapts one practice-type option to CourseTopBean: type serves as the top id and typeName as
     * the top name. It has no children, and its plan id is an empty string rather than null.
     */
    public static class TypeListBeanCommen implements CourseTopBean {
        private int isSelect;
        private String typeName;
        private String type;

        public int getIsSelect() {
            return isSelect;
        }

        public void setIsSelect(int isSelect) {
            this.isSelect = isSelect;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String getTopId() {
            return type;
        }

        @Override
        public String getTopName() {
            return typeName;
        }

        @Override
        public List getChildlist() {
            return null;
        }

        @Override
        public String getPlanId() {
            return "";
        }
    }


    @Override
    List<CourseTopBean> getMenuList1() {
        // Copies planList into a fresh list widened to CourseTopBean, substituting an empty list
        // when planList is null. Callers therefore never get null, and changes to the returned
        // list do not reach planList.
        return new ArrayList<CourseTopBean>(planList == null ? new ArrayList<CourseTopBean>() : planList);
    }

    @Override
    List<CourseTopBean> getMenuList2() {
        // Same copy-and-widen step for typeList; for example, a null typeList gives an empty list
        // and two types give a new two-element list.
        return new ArrayList<CourseTopBean>(typeList == null ? new ArrayList<CourseTopBean>() : typeList);
    }
}
