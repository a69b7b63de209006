/*
 * Formats the current time or a millisecond timestamp in the device's default time zone. A new
 * SimpleDateFormat is made per call, since that class must not be shared across threads.
 * Locale.CHINA fixes the digits and symbols used.
 */
package com.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * 今天的日期, 如 "20180315", 获取 token 时作为 verifycode
     */
    public static String getToday() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    /**
     * 今天的日期, 如 "2018-03-15", 用于判断当天是否已免费抽奖
     */
    public static String getLotteryToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * 毫秒时间戳转为 "yyyy-MM-dd HH:mm:ss"
     */
    public static String millis2String(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }
}
