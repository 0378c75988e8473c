package com.prinetix.BiaoQingShuoShuo.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and size labels: relative post times, calendar fields, video lengths and file sizes.
 */
public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * How new the latest post of the follow feed must be for the feed to count as recent.
     */
    private static final long RECENT_PUBLISH = 3 * DAY;

    private DateUtils() {
    }

    public static String translateDate(long time) {
        return translateDate(time, System.currentTimeMillis());
    }

    /**
     * The age of time (ms) at now (ms): "刚刚" under a minute, then "N分钟前", "N小时前",
     * "昨天" and "N天前" up to a week; older dates as "MM-dd" in the same year, else
     * "yyyy-MM-dd". A time after now counts as "刚刚".
     */
    public static String translateDate(long time, long now) {
        long diff = now - time;
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        if (diff < 2 * DAY) {
            return "昨天";
        }
        if (diff < 7 * DAY) {
            return diff / DAY + "天前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(now);
        String pattern = then.get(Calendar.YEAR) == current.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * True when publishTime (ms) lies less than three days back.
     */
    public static boolean judgePublishTime(long publishTime) {
        return System.currentTimeMillis() - publishTime < RECENT_PUBLISH;
    }

    /**
     * A video length in ms as "mm:ss". Example: 65000 gives "01:05".
     */
    public static String setTime(long durationMs) {
        long seconds = durationMs / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A byte count as "N B", "N.NN KB" or "N.NN MB". Example: 1536 gives "1.50 KB".
     */
    public static String bytes2kb(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.2f KB", bytes / 1024f);
        }
        return String.format(Locale.US, "%.2f MB", bytes / (1024f * 1024f));
    }

    public static int getYear(Date date) {
        return field(date, Calendar.YEAR);
    }

    /**
     * The month from 1 (January) to 12.
     */
    public static int getMonth(Date date) {
        return field(date, Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        return field(date, Calendar.DAY_OF_MONTH);
    }

    /**
     * The hour from 0 to 23.
     */
    public static int getHour(Date date) {
        return field(date, Calendar.HOUR_OF_DAY);
    }

    public static int getMinutes(Date date) {
        return field(date, Calendar.MINUTE);
    }

    public static int getSeconds(Date date) {
        return field(date, Calendar.SECOND);
    }

    private static int field(Date date, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(field);
    }
}
