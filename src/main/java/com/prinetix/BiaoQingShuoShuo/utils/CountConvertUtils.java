package com.prinetix.BiaoQingShuoShuo.utils;

import java.util.Locale;

/**
 * Count labels: large counts are shortened to 万 (ten thousand) with one decimal, message badges
 * are capped at 99+.
 */
public class CountConvertUtils {

    private CountConvertUtils() {
    }

    /**
     * Likes, comments, works, follows and fans. Under 10000 the plain number, else "N.N万" with a
     * trailing ".0" dropped. Examples: 9999 gives "9999", 12345 gives "1.2万", 20000 gives "2万".
     */
    public static String userCountConvert(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        String text = String.format(Locale.US, "%.1f", count / 10000f);
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text + "万";
    }

    /**
     * How often the user's works were liked, as userCountConvert.
     */
    public static String beLikeCountConvert(int count) {
        return userCountConvert(count);
    }

    /**
     * Unread badge: the number up to 99, then "99+".
     */
    public static String msgCountConvert(int count) {
        return count > 99 ? "99+" : String.valueOf(count);
    }

    /**
     * Views of a post in its detail header, e.g. "阅读 1.2万".
     */
    public static String readCountConvert(int count) {
        return "阅读 " + userCountConvert(count);
    }

    /**
     * Views of a post in the works list, e.g. "1.2万次浏览".
     */
    public static String readCountConvert2(int count) {
        return userCountConvert(count) + "次浏览";
    }
}
