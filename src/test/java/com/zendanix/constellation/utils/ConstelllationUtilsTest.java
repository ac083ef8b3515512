package com.zendanix.constellation.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.yyapp.constellation.R;
import com.zendanix.constellation.support.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class ConstelllationUtilsTest {

    @Test
    public void nameIconAndDatesChangeOnTheSameBoundaryDays() {
        Object[][] cases = {
                {3, 20, "双鱼座", R.drawable.pisces_1, "2.19-3.20"},
                {3, 21, "白羊座", R.drawable.aries_1, "3.21-4.20"},
                {12, 21, "射手座", R.drawable.sagittarius_1, "11.22-12.21"},
                {12, 22, "摩羯座", R.drawable.capricornus_1, "12.22-1.19"},
                {1, 19, "摩羯座", R.drawable.capricornus_1, "12.22-1.19"},
                {1, 20, "水瓶座", R.drawable.aquarius_1, "1.20-2.18"}};
        for (Object[] c : cases) {
            Calendar day = new GregorianCalendar(2001, (Integer) c[0] - 1, (Integer) c[1]);
            String at = c[0] + "-" + c[1];
            assertEquals(at, c[2], ConstelllationUtils.date2Constellation(day));
            assertEquals(at, c[3], ConstelllationUtils.date2ConstellationIcons(day));
            assertEquals(at, c[4], ConstelllationUtils.date2ConstellationTimes(day));
        }
        // Every day of a leap year: the icon is the named sign's, and the shown range holds the day.
        Calendar day = new GregorianCalendar(2000, Calendar.JANUARY, 1);
        while (day.get(Calendar.YEAR) == 2000) {
            int md = (day.get(Calendar.MONTH) + 1) * 100 + day.get(Calendar.DAY_OF_MONTH);
            int sign = Arrays.asList(Constants.CONSTELLATION_NAME).indexOf(ConstelllationUtils.date2Constellation(day));
            assertEquals(md + "", Constants.CONSTELLATION_IMAGES[sign], ConstelllationUtils.date2ConstellationIcons(day));
            String[] range = ConstelllationUtils.date2ConstellationTimes(day).split("[.-]");
            int from = Integer.parseInt(range[0]) * 100 + Integer.parseInt(range[1]);
            int to = Integer.parseInt(range[2]) * 100 + Integer.parseInt(range[3]);
            assertTrue(md + " not in " + from + "-" + to, from <= to ? md >= from && md <= to : md >= from || md <= to);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Test
    public void lastChosenSignIsEmptyUntilOneIsStored() {
        assertEquals("", ConstelllationUtils.getLastChooseConstellation());
        ConstelllationUtils.setLastChooseConstellation("金牛座", R.drawable.taurus_1, "4.21-5.20");
        assertEquals("金牛座", ConstelllationUtils.getLastChooseConstellation());
        SharedPreferences saved = RuntimeEnvironment.getApplication()
                .getSharedPreferences("constellation", Context.MODE_PRIVATE);
        assertEquals(R.drawable.taurus_1, saved.getInt("image", 0));
        assertEquals("4.21-5.20", saved.getString("dates", ""));
    }
}
