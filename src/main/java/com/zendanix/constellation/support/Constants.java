/*
 * Lookup tables for the twelve signs, star ratings, weekdays and fortune request codes. Because
 * the sign arrays share one index, index 0 gives 白羊座, 3.21-4.20 and R.drawable.aries_1.
 */
package com.zendanix.constellation.support;

import com.yyapp.constellation.R;

/**
 * 常量：十二星座的名字、日期、图片，星级图片，星期，以及运势类型
 */
public class Constants {
    /**
     * 十二星座，白羊座到双鱼座；下面几个数组与它同序
     */
    public static final String[] CONSTELLATION_NAME = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};

    /**
     * Each range is written as month.day-month.day. 摩羯座 at index 9 runs 12.22-1.19 and crosses the
     * year end, so a date lookup cannot simply test start <= date <= end.
     */
    public static final String[] CONSTELLATION_DATE = {"3.21-4.20", "4.21-5.20", "5.21-6.21", "6.22-7.22",
            "7.23-8.22", "8.23-9.22", "9.23-10.22", "10.23-11.21", "11.22-12.21", "12.22-1.19", "1.20-2.18",
            "2.19-3.20"};

    public static final int[] CONSTELLATION_IMAGES = {R.drawable.aries_1, R.drawable.taurus_1, R.drawable.gemini_1,
            R.drawable.cancer_1, R.drawable.leo_1, R.drawable.virgo_1, R.drawable.libra_1, R.drawable.scorpio_1,
            R.drawable.sagittarius_1, R.drawable.capricornus_1, R.drawable.aquarius_1, R.drawable.pisces_1};

    /**
     * 评分 n 对应 RATE_STARS[n - 1]
     */
    public static final int[] RATE_STARS = {R.drawable.stars_1, R.drawable.stars_2, R.drawable.stars_3,
            R.drawable.stars_4, R.drawable.stars_5};

    /**
     * 下标为 Calendar.DAY_OF_WEEK - 1，0 是星期日
     */
    public static final String[] DAY = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 运势接口的 type 参数
     */
    public static final String TODAY_CODE = "1";
    /**
     * The five codes run from 1 for today to 5 for the year, in that order.
     */
    public static final String TOMORROW_CODE = "2";
    public static final String WEEK_CODE = "3";
    public static final String MONTH_CODE = "4";
    public static final String YEAR_CODE = "5";
}
