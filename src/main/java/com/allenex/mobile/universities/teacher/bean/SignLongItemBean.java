/*
 * Data holder for one student's row in a sign-in session. Every field is text and null when its
 * key is absent.
 */
package com.allenex.mobile.universities.teacher.bean;

/**
 * One student's log in a sign-in session (key signLogList); signStatus "0" absent, "1" present,
 * "2" late, "3" leave.
 */
public class SignLongItemBean {
    private String signLogId;
    private String realName;
    private String studentNum;
    /**
     * One of "0" to "3", compared as text, e.g. "2".equals(getSignStatus()) for late.
     */
    private String signStatus;
    /**
     * Kept as sent and never parsed here.
     */
    private String signTime;

    public String getSignLogId() {
        return signLogId;
    }

    public void setSignLogId(String signLogId) {
        this.signLogId = signLogId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getStudentNum() {
        return studentNum;
    }

    public void setStudentNum(String studentNum) {
        this.studentNum = studentNum;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }
}
