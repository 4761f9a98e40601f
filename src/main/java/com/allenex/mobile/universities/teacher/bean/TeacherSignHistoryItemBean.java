/*
 * Carries one sign-in session as it was received: its two ids, a display name and a time string,
 * each kept as text and returned unchanged.
 */
package com.allenex.mobile.universities.teacher.bean;

/**
 * A sign-in session of a class (keys teacherSignList / ccCourseSignList): teacherSignId for a goods
 * class, ccCourseSignId for a class plan.
 */
public class TeacherSignHistoryItemBean {
    /**
     * Nothing here tells which of the two ids is filled; the caller knows it from the list key the
     * entry was read under.
     */
    private String teacherSignId;
    private String ccCourseSignId;
    private String signName;
    private String signTime;

    public String getTeacherSignId() {
        return teacherSignId;
    }

    public void setTeacherSignId(String teacherSignId) {
        this.teacherSignId = teacherSignId;
    }

    public String getCcCourseSignId() {
        return ccCourseSignId;
    }

    public void setCcCourseSignId(String ccCourseSignId) {
        this.ccCourseSignId = ccCourseSignId;
    }

    public String getSignName() {
        return signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }
}
