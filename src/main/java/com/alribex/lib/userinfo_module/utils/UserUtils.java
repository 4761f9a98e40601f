/*
 * Constants for the module: field-name keys compared with a field's euiFiledName, the
 * isAllowModify value that marks a field editable, input-type codes, and view status codes. Only
 * the VIEW_STATUS values are final.
 */
package com.alribex.lib.userinfo_module.utils;

public class UserUtils {

    public static String ID_CARD = "areaId";        //所在地
    /**
     * UserInfoAdapter shows values of a field with this name through TypeEditText.changeShow
     * rather than raw.
     */
    public static String ID_CARD_TRUE = "idCard";        //身份证号码
    /**
     * UserInfoAdapter compares getIsAllowModify with this value to decide whether info_unit_tv is
     * visible in edit mode.
     */
    public static int IS_ALLOW_MODIFY = 1;    //可以修改

    public static int USER_INFO_TYPE_SINGLE_TXT = 1;      //填写一个单行信息
    public static int USER_INFO_TYPE_PHONE = 2; //输入手机号码
    public static int USER_INFO_TYPE_NUMBER = 3;     // 输入数字
    public static int USER_INFO_TYPE_EMAIL = 4; // 输入邮箱
    public static int USER_INFO_TYPE_IDCARD = 5; // 输入身份证
    public static int USER_INFO_TYPE_PASSWARD = 6; // 输入密码
    public static int USER_INFO_TYPE_MUTI_TXT = 7; //输入多行信息
    public static int USER_INFO_TYPE_CHOOSE = 8; //选择
    public static final int VIEW_STATUS_INIT = 1;//初始化加载
    public static final int VIEW_STATUS_SUCCESS = 2;//加载成功
    public static final int VIEW_STATUS_ERROR_NET = 3;//网络错误
    public static final int VIEW_STATUS_ERROR_OTHER = 4; // 数据错误
    public static final int VIEW_STATUS_EMPTY = 5; // 数据为空
    public static final int VIEW_STATUS_SAVE_DATA = 10; // 保存数据
    public static final int VIEW_STATUS_SUBMIT = 11; // 提交数据
}
