package com.example.administrator.hua_young.uitls;

/**
 * 时间格式化
 */
public class TimeUtil {
    /**
     * 毫秒转成时长：01h02m03s、02m03s 或 03s
     */
    public static String generateTime(long time) {
        long seconds = Math.max(0, time) / 1000;
        long h = seconds / 3600;
        long m = seconds / 60 % 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format("%02dh%02dm%02ds", h, m, s);
        }
        return m > 0 ? String.format("%02dm%02ds", m, s) : String.format("%02ds", s);
    }
}
