/*
 * Sign-in data for a course plan: plan and goods ids, a sign rate, the current sign-in details in
 * CurrentSignInfoBean, and a history list of SignListBean entries. It implements NoPageInterface
 * by handing out that history list through getList, so the same list is reachable through both
 * getList and getSignList. Every value is stored as given with no parsing, and nested objects and
 * lists are null until set.
 */
package com.allenex.lib.list_module.bean;

import com.allenex.lib.base_module.view.listview.nopage.NoPageInterface;

import java.util.List;

public class CourseSignBean implements NoPageInterface<CourseSignBean.SignListBean> {

    private String ccPlanId;
    /**
     * signRate is text, so any numeric use requires the caller to parse it.
     */
    private String signRate;
    private String goodsId;
    private CurrentSignInfoBean currentSignInfo;
    private List<SignListBean> signList;

    public String getCcPlanId() {
        return ccPlanId;
    }

    public void setCcPlanId(String ccPlanId) {
        this.ccPlanId = ccPlanId;
    }

    public String getSignRate() {
        return signRate;
    }

    public void setSignRate(String signRate) {
        this.signRate = signRate;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public CurrentSignInfoBean getCurrentSignInfo() {
        return currentSignInfo;
    }

    public void setCurrentSignInfo(CurrentSignInfoBean currentSignInfo) {
        this.currentSignInfo = currentSignInfo;
    }

    public List<SignListBean> getSignList() {
        return signList;
    }

    public void setSignList(List<SignListBean> signList) {
        this.signList = signList;
    }

    /**
     * getList and getSignList return the same reference, null included, so a list bound through
     * NoPageInterface sees exactly what setSignList stored.
     */
    @Override
    public List<SignListBean> getList() {
        return signList;
    }

    /**
     * Details carried for the current sign-in: an arrangement flag, status, teacher and course
     * sign ids, start and end times and a sign key, all as unparsed Strings.
     */
    public static class CurrentSignInfoBean {

        private String isArrangeSign;
        private String signStatus;
        private String teacherSignId;
        /**
         * Start and end times are kept as separate strings, and nothing here checks their order or
         * format.
         */
        private String signStartTime;
        private String signEndTime;
        private String signKey;
        private String ccCourseSignId;

        public String getIsArrangeSign() {
            return isArrangeSign;
        }

        public void setIsArrangeSign(String isArrangeSign) {
            this.isArrangeSign = isArrangeSign;
        }

        public String getSignStatus() {
            return signStatus;
        }

        public void setSignStatus(String signStatus) {
            this.signStatus = signStatus;
        }

        public String getTeacherSignId() {
            return teacherSignId;
        }

        public void setTeacherSignId(String teacherSignId) {
            this.teacherSignId = teacherSignId;
        }

        public String getSignStartTime() {
            return signStartTime;
        }

        public void setSignStartTime(String signStartTime) {
            this.signStartTime = signStartTime;
        }

        public String getSignEndTime() {
            return signEndTime;
        }

        public void setSignEndTime(String signEndTime) {
            this.signEndTime = signEndTime;
        }

        public String getSignKey() {
            return signKey;
        }

        public void setSignKey(String signKey) {
            this.signKey = signKey;
        }

        public String getCcCourseSignId() {
            return ccCourseSignId;
        }

        public void setCcCourseSignId(String ccCourseSignId) {
            this.ccCourseSignId = ccCourseSignId;
        }
    }

    /**
     * One row of the sign-in history: name, date, status, teacher sign id and start time, each a
     * String that stays null until its setter runs.
     */
    public static class SignListBean {

        private String signName;

        public String getSignName() {
            return signName;
        }

        public void setSignName(String signName) {
            this.signName = signName;
        }


        /**
         * Declared after signName's accessors, but they behave the same, since field order has no
         * effect on the class.
         */
        private String signDate;
        private String signStatus;
        private String teacherSignId;
        private String signStartTime;

        public String getTeacherSignId() {
            return teacherSignId;
        }

        public void setTeacherSignId(String teacherSignId) {
            this.teacherSignId = teacherSignId;
        }

        public String getSignDate() {
            return signDate;
        }

        public void setSignDate(String signDate) {
            this.signDate = signDate;
        }

        public String getSignStatus() {
            return signStatus;
        }

        public void setSignStatus(String signStatus) {
            this.signStatus = signStatus;
        }

        public String getSignStartTime() {
            return signStartTime;
        }

        public void setSignStartTime(String signStartTime) {
            this.signStartTime = signStartTime;
        }

    }
}
