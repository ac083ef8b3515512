/*
 * Covers the screens the 我的 tab opens other than login and profile: the birthday inquiry, the
 * about screen and the notice. open clicks a row on the main screen, checks which activity it
 * asked for, and builds that activity from the captured intent. search fetches the backend reply
 * the inquiry screen should show, so its fields can be compared directly. The inquiry test first
 * checks today's date and sign, then picks a birthday in the date dialog and waits for the reply
 * for that date.
 */
package com.zendanix.constellation;

import static com.zendanix.constellation.Replies.text;
import static com.zendanix.constellation.Replies.row;
import static com.zendanix.constellation.Replies.post;
import static com.zendanix.constellation.Replies.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yyapp.constellation.R;
import com.zendanix.constellation.dialog.DateDialog;
import com.zendanix.constellation.ui.activity.AboutActivity;
import com.zendanix.constellation.ui.activity.GonggaoActivity;
import com.zendanix.constellation.ui.activity.InquireActivity;
import com.zendanix.constellation.ui.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;

/** The screens 我的 opens besides login and profile. */
@RunWith(RobolectricTestRunner.class)
public class PersonScreensTest {

    @Test
    public void inquireShowsTodayThenSearchesThePickedBirthday() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity activity = open(main, R.id.inquire_kuang, InquireActivity.class);
        TextView date = activity.findViewById(R.id.data_text);
        TextView sign = activity.findViewById(R.id.constellation_text);
        RecyclerView rv = activity.findViewById(R.id.activity_inquire_rv);
        // The date label starts at today's date, in yyyy年MM月dd日 form.
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()), date.getText().toString());
        String today = search(LocalDate.now()).getString("CONSTELLATION");
        // The sign label shows the sign name followed by a colon.
        Wait.until(() -> sign.getText().toString().equals(today + ":"));

        // half a year away from today, so another sign
        LocalDate birthday = LocalDate.of(1990, (LocalDate.now().getMonthValue() + 5) % 12 + 1, 10);
        JSONObject d = search(birthday);
        // Protects the wait below, which could otherwise pass on today's text.
        assertNotEquals(today, d.getString("CONSTELLATION"));
        activity.findViewById(R.id.date_kuang).performClick();
        DateDialog dialog = (DateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Pending main-looper work runs before setDate. Delayed work up to 300 ms then runs before
        // the sure button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.setDate(birthday.getYear(), birthday.getMonthValue(), birthday.getDayOfMonth());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        dialog.findViewById(R.id.sure).performClick();
        assertFalse(dialog.isShowing());
        // The month is zero-padded, so September shows as 09.
        assertEquals(String.format("1990年%02d月10日", birthday.getMonthValue()), date.getText().toString());
        Wait.until(() -> sign.getText().toString().equals(d.getString("CONSTELLATION") + ":"));

        JSONObject ext = d.getJSONObject("EXT_PARAM");
        // Row 0 counts as ready once its feature text matches. Its other fields come from the same
        // EXT_PARAM object.
        Wait.until(() -> text(row(rv, 0), R.id.constellation_features_data).equals(ext.getString("FEATURE")));
        View head = row(rv, 0);
        assertEquals(ext.getString("LUCK_COLOR"), text(head, R.id.lucky_color_data));
        assertEquals(ext.getString("LUCK_NUM"), text(head, R.id.lucky_number_data));
        assertEquals(ext.getString("MAX_FEATURE"), text(head, R.id.feature_data));
        assertEquals(ext.getString("ACT"), text(head, R.id.behavior_data));
        assertEquals(ext.getString("ADVANTAGE"), text(head, R.id.advantage_data));
        assertEquals(ext.getString("DISADVANTAGE"), text(head, R.id.disadvantages_data));
        assertEquals(d.getString("CONSTELLATION") + "整体详解", text(row(rv, 1), R.id.inquire_title_data));
        assertEquals(ext.getString("DETAIL"), text(row(rv, 1), R.id.inquire_data));
    }

    @Test
    public void aboutShowsTheVersionAndNoticeGoesBack() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity about = open(main, R.id.about_kuang, AboutActivity.class);
        // The expected version name is read from the installed package info instead of being
        // written out.
        String versionName = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
        assertEquals("星座Plus " + versionName,
                ((TextView) about.findViewById(R.id.stat_text)).getText().toString());

        Activity notice = open(main, R.id.gonggao_kuang, GonggaoActivity.class);
        ArrayList<View> found = new ArrayList<>();
        notice.getWindow().getDecorView().findViewsWithText(found, "用户公告", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view in the window may carry the notice title text.
        assertEquals(1, found.size());
        notice.findViewById(R.id.fanhui).performClick();
        assertTrue(notice.isFinishing());
    }

    /** Clicks that row of 我的 and starts the screen it asks for, which must be the given one. */
    private static Activity open(MainActivity main, int row, Class<? extends Activity> screen) {
        main.findViewById(row).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the intent
        // started by its own click.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The backend's reply to the search for that birthday. */
    private static JSONObject search(LocalDate birthday) throws Exception {
        // LocalDate.toString gives the ISO form, for example 1990-09-10, which is sent as the
        // birthday field.
        return data(post("http://api.app-host.example/constellation/Discovery/search", "birthday", birthday.toString()));
    }
}
