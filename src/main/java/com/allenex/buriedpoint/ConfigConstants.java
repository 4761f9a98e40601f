/*
 * Holds shared string constants for the behavior-logging code: the project and platform tags,
 * device type, SDK version string, the on-disk path of a UUID file, and the log type names
 * attached to each behavior record.
 */
package com.allenex.buriedpoint;

import android.os.Environment;

public class ConfigConstants {
    //错误日志code
    public static final String ERROR_ALL = "buried_error_all";
    /**
     * 项目id
     */
    public static final String PROJECT_ID = "YOUR_PROJECT_ID";
    /**
     * 平台
     */
    public static final String PLATFORM = "Android";
    /**
     * 设备类型
     */
    public static final String DEVICE_TYPE = "手机";
    /**
     * 横屏
     */
    public static String SCREEN_HORIZONTAL = "horizontal";
    /**
     * 竖屏
     */
    public static String SCREEN_PORTRAIT = "portrait";
    /**
     * sdk版本号
     */
    public static final String SDK_VERSION = "v1.0.0";

    /**
     * Evaluated once when the class loads, by appending a fixed relative path to the external
     * storage root path, so it is the same for every later caller.
     */
    public static String UUID_PATH = Environment
            .getExternalStorageDirectory().getPath() + "/allenex/uuid.txt";

    /**
     * 行为数据类型
     */
    public static String LOG_NETWORK = "network";
    public static String LOG_OPERATION = "operation";
    public static String LOG_VISIT = "visit";
    public static String LOG_CLICK = "click";
    public static String LOG_CUSTOM = "custom";
    public static String LOG_PAGE = "page";

}
