/*
 * Formats millisecond timestamps as Chinese display strings in the default time zone.
 * getPublishTime and getTimeDiffDesc work out relative wording from how far a time is from now and
 * from how many calendar days it is from today. Every format call builds its own SimpleDateFormat.
 */
package com.rensaro.maiya.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间的格式化（时间都是毫秒时间戳）
 */
public class DateUtil {

    private static final long MINUTE = 60 * 1000L;
    /**
     * Relative times are worked out by whole division by these constants.
     */
    private static final long HOUR = 60 * MINUTE;

    public static Date longToDate(long time) {
        return new Date(time);
    }

    public static String dateToString(Date date, String pattern) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // callers or threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 例：2016-05-20 18:30
     */
    public static String longToStr(long time) {
        return dateToString(longToDate(time), "yyyy-MM-dd HH:mm");
    }

    /**
     * 活动的起止时间（ActivesBean 里是字符串）：毫秒数时同上，已是日期文字时原样返回
     */
    public static String longToStr(String time) {
        try {
            // The number is parsed after trimming, so surrounding spaces are allowed.
            return longToStr(Long.parseLong(time.trim()));
        } catch (RuntimeException e) {
            // Text that is not a number, such as an already formatted date, is returned unchanged.
            // A null argument throws inside the try and is also returned unchanged, as null.
            return time;
        }
    }

    /**
     * 列表“最近更新”用的时间，例：05-20 18:30
     */
    public static String getStrTime(long time) {
        return dateToString(longToDate(time), "MM-dd HH:mm");
    }

    /**
     * 带秒的完整时间，例：2016-05-20 18:30:05
     */
    public static String getStrTime2(long time) {
        return dateToString(longToDate(time), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 当前时间，格式同 getStrTime
     */
    public static String getTime() {
        return getStrTime(System.currentTimeMillis());
    }

    /**
     * 当前时间，只含数字，可作文件名，例：20160520183005
     */
    public static String getSystemTime() {
        return dateToString(new Date(), "yyyyMMddHHmmss");
    }

    /**
     * 发布时间的说法：刚刚 / N分钟前 / N小时前 / 昨天 HH:mm / MM-dd HH:mm / 往年 yyyy-MM-dd
     */
    public static String getPublishTime(long time) {
        long diff = System.currentTimeMillis() - time;
        // The minute and hour checks run before the day check, so a time 30 minutes ago just after
        // midnight reads "30分钟前", not 昨天.
        if (diff >= 0 && diff < MINUTE) {
            return "刚刚";
        }
        if (diff >= 0 && diff < HOUR) {
            // Whole division rounds down: a diff of 1,500,000 ms gives 1,500,000 / 60,000 = 25, so
            // "25分钟前".
            return diff / MINUTE + "分钟前";
        }
        int days = dayDiff(time);
        // A time later today has a negative diff and fails this test, so it falls through to
        // getDefTime. A diff of 5.9 hours earlier today shows "5小时前".
        if (days == 0 && diff >= 0) {
            return diff / HOUR + "小时前";
        }
        if (days == -1) {
            return "昨天 " + dateToString(longToDate(time), "HH:mm");
        }
        // Any other time goes to getDefTime: this year's dates show month, day and time, and other
        // years show only the date.
        return getDefTime(time);
    }

    /**
     * 默认的时间显示：今年的只显示 MM-dd HH:mm，往年的显示 yyyy-MM-dd
     */
    public static String getDefTime(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // Compares calendar years only, so a time from the previous year falls into the yyyy-MM-dd
        // branch even if it was only a few days ago.
        if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return dateToString(longToDate(time), "MM-dd HH:mm");
        }
        return dateToString(longToDate(time), "yyyy-MM-dd");
    }

    /**
     * 日期离今天的说法：今天 / 明天 / 后天 / 昨天，其他显示 MM-dd
     */
    public static String getTimeDiffDesc(Date date) {
        // The day difference is counted in calendar days: 0 means today, 1 tomorrow, 2 the day
        // after tomorrow, and -1 yesterday. Any other value, such as -2 or 3, shows month and day.
        switch (dayDiff(date.getTime())) {
            case 0:
                return "今天";
            case 1:
                return "明天";
            case 2:
                return "后天";
            case -1:
                return "昨天";
            default:
                return dateToString(date, "MM-dd");
        }
    }

    /**
     * time 所在日期减去今天的天数
     */
    private static int dayDiff(long time) {
        Calendar today = Calendar.getInstance();
        startOfDay(today);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        startOfDay(day);
        // Both days are set to midnight, so only the calendar date counts. Rounding handles days
        // that are 23 or 25 hours long: 23 / 24 ≈ 0.96 rounds to 1.
        return (int) Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / (24.0 * HOUR));
    }

    private static void startOfDay(Calendar c) {
        // Clears every field below the day, so the Calendar points at midnight at the start of its
        // own date.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }
}
