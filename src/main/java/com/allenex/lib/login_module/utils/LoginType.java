/*
 * Integer codes that tell a student login (1) from a teacher login (2).
 */
package com.allenex.lib.login_module.utils;

public class LoginType {

    public static final int TYPE_STUDENT_LOGIN = 1;  //学生登录
    public static final int TYPE_TEACHER_LOGIN = 2;  //老师登录

}
