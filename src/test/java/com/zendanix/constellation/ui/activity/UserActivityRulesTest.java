package com.zendanix.constellation.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zendanix.constellation.bean.UserInfo;
import com.zendanix.constellation.utils.ConstelllationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class UserActivityRulesTest {

    @Test
    public void birthdaySignChangesOnTheBoundaryDaysAndAgreesWithTheDateTable() throws Exception {
        UserInfo user = new UserInfo();
        user.setLoginAccount("nobody");
        user.setSessionId("no-session");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class).putExtra("user_info", user);
        // Not created: onCreate's https profile request is not needed for the sign rule.
        UserActivity activity = Robolectric.buildActivity(UserActivity.class, intent).get();
        Method astro = UserActivity.class.getDeclaredMethod("getAstro", int.class, int.class);
        astro.setAccessible(true);

        int[][] days = {{3, 20}, {3, 21}, {12, 21}, {12, 22}, {1, 19}, {1, 20}};
        String[] signs = {"双鱼座", "白羊座", "射手座", "摩羯座", "摩羯座", "水瓶座"};
        for (int i = 0; i < days.length; i++) {
            assertEquals(days[i][0] + "-" + days[i][1], signs[i], astro.invoke(activity, days[i][0], days[i][1]));
        }
        // The profile and the 星运 default sign must name the same sign on every day of a leap year.
        Calendar day = new GregorianCalendar(2000, Calendar.JANUARY, 1);
        while (day.get(Calendar.YEAR) == 2000) {
            int month = day.get(Calendar.MONTH) + 1, date = day.get(Calendar.DAY_OF_MONTH);
            assertEquals(month + "-" + date, ConstelllationUtils.date2Constellation(day),
                    astro.invoke(activity, month, date));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }
}
