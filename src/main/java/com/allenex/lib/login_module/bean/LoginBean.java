/*
 * Holds the fields of a login response, which the LoginApiService login calls return wrapped in
 * BaseBean. The getters and setters store each value unchanged, and isBindWX is the only member
 * that derives anything.
 */
package com.allenex.lib.login_module.bean;

public class LoginBean {

    private String teacherPic;
    private String partnerName;
    private String name;
    /**
     * studentPic and popTime are typed as Object, so they accept a value of any type. Callers must
     * check its runtime type before casting.
     */
    private Object studentPic;
    /**
     * Int flags and ids read 0 when they were never set, and that cannot be told apart from an
     * explicit 0.
     */
    private int isInfd;
    private int isPop;
    private String mobileAccessToken;
    private int isMustSupply;
    private String partnerId;
    private Object popTime;
    private int isDrag;
    private int userId;
    private int popType;
    /**
     * Unlike the other flags, isBindWx is held as a String, and isBindWX compares it as text.
     */
    private String isBindWx;

    public String getTeacherPic() {
        return teacherPic;
    }

    public void setTeacherPic(String teacherPic) {
        this.teacherPic = teacherPic;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getStudentPic() {
        return studentPic;
    }

    public void setStudentPic(Object studentPic) {
        this.studentPic = studentPic;
    }

    public int getIsInfd() {
        return isInfd;
    }

    public void setIsInfd(int isInfd) {
        this.isInfd = isInfd;
    }

    public int getIsPop() {
        return isPop;
    }

    public void setIsPop(int isPop) {
        this.isPop = isPop;
    }

    public String getMobileAccessToken() {
        return mobileAccessToken;
    }

    public void setMobileAccessToken(String mobileAccessToken) {
        this.mobileAccessToken = mobileAccessToken;
    }

    public int getIsMustSupply() {
        return isMustSupply;
    }

    public void setIsMustSupply(int isMustSupply) {
        this.isMustSupply = isMustSupply;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public Object getPopTime() {
        return popTime;
    }

    public void setPopTime(Object popTime) {
        this.popTime = popTime;
    }

    public int getIsDrag() {
        return isDrag;
    }

    public void setIsDrag(int isDrag) {
        this.isDrag = isDrag;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getPopType() {
        return popType;
    }

    public void setPopType(int popType) {
        this.popType = popType;
    }

    public String getIsBindWx() {
        return isBindWx;
    }

    public void setIsBindWx(String isBindWx) {
        this.isBindWx = isBindWx;
    }

    /**
     * Returns true only when the stored string is exactly "1", so null, "", "0" and " 1" all give
     * false. The null check runs first so that equals is never called on null.
     */
    public boolean isBindWX() {
        return getIsBindWx() != null && getIsBindWx().equals("1");
    }
}
