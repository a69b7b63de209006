/*
 * Validates input with String.matches, which must match the whole string. null is treated as
 * invalid.
 */
package com.utils;

public class PhoneNumCheck {
    /**
     * 大陆手机号: 1 开头的 11 位数字, 第二位为 3-9
     */
    public static boolean isMobileNo(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 密码: 6-16 位字母或数字
     */
    public static boolean isPassword(String password) {
        return password != null && password.matches("[A-Za-z0-9]{6,16}");
    }
}
