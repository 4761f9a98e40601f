/*
 * Stores the login session, the course choices and the app settings in one private
 * SharedPreferences file and serves them through typed getters and setters. It is also the
 * BaseProvider whose values OkHttpUtils puts on every request. Every access goes through
 * sharedPreferences, so a call made before init fails. Writes use commit, so a value is on disk
 * when its setter returns.
 */
package com.allenex.lib.base_module.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The session and the settings shared by every module. init must run before any other call
 * (BaseApplication does it at start).
 */
public class BaseSp implements BaseProvider {

    private static final String SP_NAME = "_base";
    /**
     * Eager singleton: every module shares one instance and so reads the same file.
     */
    private static final BaseSp INSTANCE = new BaseSp();
    private SharedPreferences sharedPreferences;

    private BaseSp() {
    }

    public static BaseSp getInstance() {
        return INSTANCE;
    }

    /**
     * Only the first call opens the file; later calls, with any context, are ignored.
     */
    public void init(Context context) {
        if (sharedPreferences != null) {
            return;
        }
        sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private String get(String key) {
        // A missing key reads as an empty string, never null, which is why the checks below use
        // TextUtils.isEmpty.
        return sharedPreferences.getString(key, "");
    }

    private void put(String key, String value) {
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        sharedPreferences.edit().putString(key, value).commit();
    }

    private boolean getBoolean(String key) {
        // A missing flag reads as false.
        return sharedPreferences.getBoolean(key, false);
    }

    private void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).commit();
    }

    public boolean isLogin() {
        // Being logged in needs both a token and a user id; either one alone counts as logged out.
        return !TextUtils.isEmpty(getToken()) && !TextUtils.isEmpty(getUserId());
    }

    /**
     * Clears the session; the role of the login screen, the privacy consent, the typed user name
     * and the device's ids stay (the login screen logs out each time it opens and fills the name in
     * again).
     */
    public void logout() {
        boolean teacherIn = isTeacherIn();
        boolean agree = isAgree();
        String userName = getUserName();
        // Read before the clear. getUniqueId creates and stores an id if there is none, so the
        // device keeps one id across logouts.
        String uniqueId = getUniqueId();
        String pushDeviceToken = getPushDeviceToken();
        // Removes every key, including the course and school choices, before the kept values are
        // written back one commit at a time.
        sharedPreferences.edit().clear().commit();
        setIsTeacherIn(teacherIn);
        setAgree(agree);
        setUserName(userName);
        // Written with put, because there is no public setter for the device id.
        put("uniqueId", uniqueId);
        setPushDeviceToken(pushDeviceToken);
    }

    @Override
    public String getUserId() {
        return get("userId");
    }

    public void setUserId(String userId) {
        put("userId", userId);
    }

    @Override
    public String getToken() {
        return get("token");
    }

    public void setToken(String token) {
        put("token", token);
    }

    @Override
    public String getLoginName() {
        return get("loginName");
    }

    public void setLoginName(String loginName) {
        put("loginName", loginName);
    }

    @Override
    public String getUniqueId() {
        // Created lazily: the first read generates a random UUID and stores it, so later reads,
        // and every request header, get the same value.
        String id = get("uniqueId");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            put("uniqueId", id);
        }
        return id;
    }

    @Override
    public String getUserAgent() {
        // Built fresh on each call from the OS release and the device model, for example "Android
        // 9; " followed by the model name; nothing is stored.
        return "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL;
    }

    public String getUserName() {
        return get("userName");
    }

    public void setUserName(String userName) {
        put("userName", userName);
    }

    public boolean isMustSupply() {
        return getBoolean("mustSupply");
    }

    /**
     * Returns the same value as isMustSupply.
     */
    public boolean getMustSupply() {
        return isMustSupply();
    }

    public void setMustSupply(boolean mustSupply) {
        putBoolean("mustSupply", mustSupply);
    }

    public boolean getIsInfd() {
        return getBoolean("isInfd");
    }

    public void setIsInfd(boolean isInfd) {
        putBoolean("isInfd", isInfd);
    }

    public String getSchoolName() {
        return get("schoolName");
    }

    public boolean isSchoolNameEmpty() {
        // True both when no school name was stored and when an empty one was.
        return TextUtils.isEmpty(getSchoolName());
    }

    public void setSchoolName(String schoolName) {
        put("schoolName", schoolName);
    }

    public String getPartnerId() {
        return get("partnerId");
    }

    public void setPartnerId(String partnerId) {
        put("partnerId", partnerId);
    }

    public void setIsBindWeChat(boolean isBindWeChat) {
        putBoolean("isBindWeChat", isBindWeChat);
    }

    public boolean isAgree() {
        return getBoolean("agree");
    }

    public void setAgree(boolean agree) {
        putBoolean("agree", agree);
    }

    public boolean isTeacherIn() {
        return getBoolean("teacherIn");
    }

    public void setIsTeacherIn(boolean teacherIn) {
        putBoolean("teacherIn", teacherIn);
    }

    public String getGoodsId() {
        return get("goodsId");
    }

    public void setGoodsId(String goodsId) {
        put("goodsId", goodsId);
    }

    public String getGoodsName() {
        return get("goodsName");
    }

    public void setGoodsName(String goodsName) {
        put("goodsName", goodsName);
    }

    public String getClassGoodsId() {
        return get("classGoodsId");
    }

    public void setClassGoodsId(String classGoodsId) {
        put("classGoodsId", classGoodsId);
    }

    public String getTeacherCcPlanId() {
        return get("teacherCcPlanId");
    }

    public void setTeacherCcPlanId(String teacherCcPlanId) {
        put("teacherCcPlanId", teacherCcPlanId);
    }

    /**
     * The teacher works on a CC class plan (not on a goods class) when a plan id is stored.
     */
    public boolean isTeacherCcPlan() {
        // Any non-empty stored plan id counts. An empty string, which is also what a missing key
        // reads as, means there is no plan.
        return !TextUtils.isEmpty(getTeacherCcPlanId());
    }

    public String getTeacherClassCcId() {
        return get("teacherClassCcId");
    }

    public void setTeacherClassCcId(String teacherClassCcId) {
        put("teacherClassCcId", teacherClassCcId);
    }

    /**
     * The student's course is a goods course (true) or a class plan (false).
     */
    public boolean isGoodsId() {
        // An unset flag reads as false, which means a class plan.
        return getBoolean("isGoodsId");
    }

    public String getUserGoodsId() {
        return get("userGoodsId");
    }

    public String getUserPlanId() {
        return get("userPlanId");
    }

    public String getLoginPic() {
        return get("loginPic");
    }

    public boolean getPlayerIsDrag() {
        return getBoolean("playerIsDrag");
    }

    public String getPushDeviceToken() {
        return get("pushDeviceToken");
    }

    public void setPushDeviceToken(String pushDeviceToken) {
        put("pushDeviceToken", pushDeviceToken);
    }

    public void setIsGoodsId(boolean isGoodsId) {
        putBoolean("isGoodsId", isGoodsId);
    }

    public void setUserGoodsId(String userGoodsId) {
        put("userGoodsId", userGoodsId);
    }

    public void setUserPlanId(String userPlanId) {
        put("userPlanId", userPlanId);
    }

    public void setPlayerIsDrag(boolean playerIsDrag) {
        putBoolean("playerIsDrag", playerIsDrag);
    }
}
