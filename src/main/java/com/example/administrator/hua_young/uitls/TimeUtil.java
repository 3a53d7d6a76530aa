/*
 * Formats durations as hours, minutes and seconds, and past dates as relative labels, falling back
 * to a calendar date from 30 days on.
 */
package com.example.administrator.hua_young.uitls;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化:时长;刚刚、x分钟前、x小时前、x天前,更早显示日期
 */
public class TimeUtil {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 毫秒转成时长：01h02m03s、02m03s 或 03s
     */
    public static String generateTime(long time) {
        // Negative input is clamped to 0. For 3 723 000 ms: 3723 s gives h=1, m=2, s=3, printed as
        // 01h02m03s.
        long seconds = Math.max(0, time) / 1000;
        long h = seconds / 3600;
        long m = seconds / 60 % 60;
        long s = seconds % 60;
        if (h > 0) {
            // Hours are not capped, so 100 hours prints as 100h00m00s.
            return String.format("%02dh%02dm%02ds", h, m, s);
        }
        return m > 0 ? String.format("%02dm%02ds", m, s) : String.format("%02ds", s);
    }

    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return null;
        }
        // A future date gives a negative diff, which takes the first branch and returns the
        // just-now label.
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        // SimpleDateFormat is not thread-safe to share, so a new one is made on each call.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
