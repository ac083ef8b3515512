/*
 * Returns fields of one shared Calendar created when the class loads, so every getter reads that
 * same moment.
 */
package com.zendanix.constellation.utils;

import java.util.Calendar;

public class DateUtil {
    static Calendar calendar = Calendar.getInstance();
    private int date;
    private int day;
    private int month;

    public static int getMonth(){
        // Zero-based per java.util.Calendar, so March returns 2.
        return calendar.get(Calendar.MONTH);
    }
    public static int getDate(){
        return calendar.get(Calendar.DATE);
    }
    public static int getDay(){
        // Runs from 1 for Sunday to 7 for Saturday.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
    public static int getYear(){
        return calendar.get(Calendar.YEAR);
    }
}
