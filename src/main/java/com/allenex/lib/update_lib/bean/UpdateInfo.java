package com.allenex.lib.update_lib.bean;

import com.allenex.lib.base_module.http.BaseBean;

/**
 * Answer of v2/version/getTeacherVersion, read with fastjson: the usual result block (code 1 means
 * success) and the body describing the newest version.
 */
public class UpdateInfo extends BaseBean<UpdateInfo.BodyBean> {

    public static class BodyBean {
        private String versionName;
        private int versionCode;
        /** 1 means the update is forced. */
        private int isForce;
        private String changeLog;
        private String appUrl;

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public int getIsForce() {
            return isForce;
        }

        public void setIsForce(int isForce) {
            this.isForce = isForce;
        }

        public String getChangeLog() {
            return changeLog;
        }

        public void setChangeLog(String changeLog) {
            this.changeLog = changeLog;
        }

        public String getAppUrl() {
            return appUrl;
        }

        public void setAppUrl(String appUrl) {
            this.appUrl = appUrl;
        }
    }
}
