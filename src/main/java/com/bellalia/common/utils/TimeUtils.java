/*
 * Formats epoch milliseconds with fixed patterns, gives a chat-style relative time, and computes
 * an age from a birthday in seconds. Every formatting call builds its own SimpleDateFormat, so
 * calls on different threads share no formatter.
 */
package com.bellalia.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times in ms since the epoch as text in the device's time zone.
 */
public class TimeUtils {

    private static String format(String pattern, long ms) {
        // A new formatter per call, because SimpleDateFormat is not thread-safe; it uses the
        // device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
    }

    /** "2024-03-05 14:07:09" */
    public static String getDateTime1(long ms) {
        return format("yyyy-MM-dd HH:mm:ss", ms);
    }

    /** "2024-03-05" */
    public static String d_long_2_str_d(long ms) {
        return format("yyyy-MM-dd", ms);
    }

    /** "2024.03.05 14:07" */
    public static String dot_long_2_str(long ms) {
        return format("yyyy.MM.dd HH:mm", ms);
    }

    /** "2024年03月05日 14:07" */
    public static String china_s_long_2_str(long ms) {
        return format("yyyy年MM月dd日 HH:mm", ms);
    }

    /**
     * As a chat shows it: 刚刚, "5分钟前", "3小时前" today, "昨天 14:07", "03-05" this year, else
     * "2023-03-05".
     */
    public static String wechat_comment_str(long ms) {
        long now = System.currentTimeMillis();
        long diff = now - ms;
        Calendar today = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(ms);
        boolean sameYear = today.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        // The day-of-year difference is only used when the years match. A date in last December is
        // never compared by day number against this year.
        int days = today.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        // A time in the future gives a negative diff and so also shows as 刚刚.
        if (diff < 60000L) {
            return "刚刚";
        } else if (diff < 3600000L) {
            return diff / 60000L + "分钟前";
        } else if (sameYear && days == 0) {
            // For example, 3 h 40 min ago earlier today gives 13200000 / 3600000 = 3, so "3小时前".
            return diff / 3600000L + "小时前";
        } else if (sameYear && days == 1) {
            return "昨天 " + format("HH:mm", ms);
        } else if (sameYear) {
            return format("MM-dd", ms);
        }
        return format("yyyy-MM-dd", ms);
    }

    /** Full years from a birthday (in seconds since the epoch) to today. */
    public static int sk_time_age(long birthdaySeconds) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        // The multiplication is done in long, so large second counts do not overflow.
        birth.setTimeInMillis(birthdaySeconds * 1000);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int birthMonth = birth.get(Calendar.MONTH);
        // Subtracts a year while this year's birthday is still ahead. Born 10 June 1990, on 5 June
        // 2024 this gives 34 - 1 = 33.
        if (nowMonth < birthMonth || nowMonth == birthMonth && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        // A birthday in the future would give a negative age, so it is clamped to 0.
        return Math.max(age, 0);
    }
}
