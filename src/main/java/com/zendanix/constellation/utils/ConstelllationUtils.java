/*
 * Maps a calendar date to an index from 0 to 11 and uses that index to pick a name, an icon and a
 * date-range string from three parallel Constants arrays, so those arrays must share one order. It
 * also stores and reads the last chosen sign in the "constellation" preferences file through the
 * application context, so no activity is needed.
 */
package com.zendanix.constellation.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendanix.constellation.MyApplication;
import com.zendanix.constellation.support.Constants;

import java.util.Calendar;

/**
 * 日期与星座的换算，以及上次选择的星座（"constellation" 偏好中的 cons、image、dates）
 */
public class ConstelllationUtils {

    /**
     * 每月中星座改变的日期，与 UserActivity.getAstro 相同
     */
    private static int[] CHANGE_DAY = {20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};

    /**
     * 日期对应的星座在 Constants 数组中的下标：1 月 20 日起是水瓶座（下标 10），3 月 21 日起是白羊座（下标 0）
     */
    private static int index(Calendar calendar) {
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12 for indexing CHANGE_DAY.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Before the change day, a date still belongs to the previous month's sign. Example: 19
        // January gives (1+8)%12 = 9, and 20 January gives (1+9)%12 = 10. 22 December gives
        // (12+9)%12 = 9, so the modulo wraps December back into range. The result always lies from
        // 0 to 11.
        return day < CHANGE_DAY[month - 1] ? (month + 8) % 12 : (month + 9) % 12;
    }

    public static String date2Constellation(Calendar calendar) {
        return Constants.CONSTELLATION_NAME[index(calendar)];
    }

    public static int date2ConstellationIcons(Calendar calendar) {
        return Constants.CONSTELLATION_IMAGES[index(calendar)];
    }

    public static String date2ConstellationTimes(Calendar calendar) {
        return Constants.CONSTELLATION_DATE[index(calendar)];
    }

    public static String getLastChooseConstellation() {
        // Returns "" when nothing has been saved yet.
        return getPreferences().getString("cons", "");
    }

    public static void setLastChooseConstellation(String constellation, int image, String dates) {
        // All three values go into one edit, so they are written together.
        getPreferences().edit().putString("cons", constellation).putInt("image", image).putString("dates", dates)
                .apply();
    }

    private static SharedPreferences getPreferences() {
        return MyApplication.getContext().getSharedPreferences("constellation", Context.MODE_PRIVATE);
    }
}
