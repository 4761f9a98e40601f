/*
 * Constants: phone and password regexes and the forgot-password type tag.
 */
package com.allenex.lib.register_module.utils;

public interface RegisterUtils {

    String REGEX_PHONE="^1\\d{10}$";
    String REGEX_PSW="^.{4,20}$";
    String FORGET_PSW="忘记密码";
}
