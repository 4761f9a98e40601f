/*
 * Plain data holder for the teacher-login response body: six String fields with getters and
 * setters and no other logic.
 */
package com.allenex.test_module.login;

/**
 * 用户信息bean
 */
public class UserBean {
    private String name;
    /**
     * Held as a String; doTeacherLogin appends "" before storing it, so a null id is saved as the
     * text "null".
     */
    private String userId;
    /**
     * doTeacherLogin reads this value and saves it as the session token in BaseSp.
     */
    private String mobileAccessToken;
    private String partnerId;
    private String teacherPic;
    private String partnerName;

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public String getTeacherPic() {
        return teacherPic;
    }

    public void setTeacherPic(String teacherPic) {
        this.teacherPic = teacherPic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobileAccessToken() {
        return mobileAccessToken;
    }

    public void setMobileAccessToken(String mobileAccessToken) {
        this.mobileAccessToken = mobileAccessToken;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }
}
