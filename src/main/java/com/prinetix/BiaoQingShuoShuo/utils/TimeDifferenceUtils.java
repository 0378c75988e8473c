/*
 * Measures the milliseconds elapsed since the last setStartTime call, kept in one shared static
 * field.
 */
package com.prinetix.BiaoQingShuoShuo.utils;

/**
 * 时间差工具类
 */
public class TimeDifferenceUtils {

    private static long starttime;


    public static void setStartTime() {
        starttime = System.currentTimeMillis();
    }

    public static long getTimeDifference() {
        return System.currentTimeMillis() - starttime;
    }
}
