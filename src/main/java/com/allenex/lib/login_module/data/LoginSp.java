/*
 * Keeps login-related strings in a private SharedPreferences file through one shared instance.
 * init must run before any setter or getter, because until then the preferences and editor fields
 * are null and every call throws NullPointerException. Each setter writes one key and commits at
 * once.
 */
package com.allenex.lib.login_module.data;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginSp {

    /**
     * Names the preferences file, so changing it leaves values already stored under the old name
     * unread.
     */
    private String SP_NAME = "_login";
    private static LoginSp mInstance;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private Context context;

    private LoginSp() {

    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized LoginSp getInstance() {
        if (null == mInstance) {
            mInstance = new LoginSp();
        }
        return mInstance;
    }

    public void init(Context context) {
        // Later calls return early, so the first Context passed is the one kept and the shared
        // editor is created only once.
        if (sharedPreferences != null) {
            return;
        }
        this.context = context;
        sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    //登录类型
    public void setUserType(String userType) {
        // commit writes synchronously on the calling thread, and its boolean result is ignored
        // here.
        editor.putString("USER_TYPE", userType);
        editor.commit();
    }

    public void setPartnerName(String partnerName) {
        editor.putString("PartnerName", partnerName);
        editor.commit();
    }

    /**
     * 设置登录页面背景图
     */
    public void setLoginPic(String loginPic) {
        editor.putString("LoginPic", loginPic);
        editor.commit();
    }

    public String getLoginPic() {
        // Getters return "" rather than null for a key that was never written.
        return sharedPreferences.getString("LoginPic", "");
    }

    /**
     * 是否有作业
     */
    public void setHaveHomework(String haveHomework) {
        editor.putString("haveHomework", haveHomework);
        editor.commit();
    }

    //PhoneVerify 手机验证标记
    public void setPhoneVerify(String phoneVerify) {
        editor.putString("PhoneVerify", phoneVerify);
        editor.commit();
    }

    public String getPhoneVerify() {
        return sharedPreferences.getString("PhoneVerify", "");
    }

}
