/*
 * Checks the fortune screen of MainActivity against getFortune replies fetched with the app's form
 * POST. Fortune types 1 to 5 are the five tabs, each a list of one header row and four text rows,
 * and the star images in the header follow the reply's ratings. Picking a sign from the popup grid
 * updates the header, reloads all five lists and stores the sign in SharedPreferences, where a new
 * MainActivity and ConstellationAnalysisActivity find it. Logging in and tapping the avatar either
 * moves the fortune tab to the user's sign or opens the profile when the user has none.
 * UserManage's user is shared static state, so the tests that change it save it first and restore
 * it in finally.
 */
package com.zendanix.constellation;

import static com.zendanix.constellation.Replies.text;
import static com.zendanix.constellation.Replies.row;
import static com.zendanix.constellation.Replies.post;
import static com.zendanix.constellation.Replies.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zendanix.constellation.bean.UserInfo;
import com.zendanix.constellation.support.UserManage;
import com.zendanix.constellation.ui.activity.ConstellationAnalysisActivity;
import com.zendanix.constellation.ui.activity.LoginActivity;
import com.zendanix.constellation.ui.activity.MainActivity;
import com.zendanix.constellation.ui.activity.UserActivity;
import com.zendanix.constellation.ui.fragment.PersonFragment;
import com.zendanix.constellation.utils.ConstelllationUtils;
import com.yyapp.constellation.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.Calendar;

/** Fortune tabs, sign picker, the avatar on 我的 bringing 星运 to the user's sign. */
@RunWith(RobolectricTestRunner.class)
public class XingyunTest {

    /**
     * Index i lines up across KEYS, TITLES and STAR_VIEWS. Each key names a text inside
     * FORTUNE_LIST and also a top-level rating in the same reply.
     */
    private static final String[] KEYS = {"TOTAL_FORTUNE", "LOVE_FORTUNE", "CAREER_FORTUNE", "TREASURE_FORTUNE"};
    private static final String[] TITLES = {"整体运势", "爱情运势", "事业学业", "财富运势"};
    private static final int[] STAR_VIEWS = {R.id.iv_xingyun_head_item_all, R.id.iv_xingyun_head_item_love,
            R.id.iv_xingyun_head_item_work, R.id.iv_xingyun_head_item_wealth};
    /**
     * A rating n selects STARS[n - 1], so ratings must lie in 1 to 5; anything else throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] STARS = {R.drawable.stars_1, R.drawable.stars_2, R.drawable.stars_3,
            R.drawable.stars_4, R.drawable.stars_5};
    /**
     * The array starts on Sunday. DayOfWeek runs from Monday = 1 to Sunday = 7, so value % 7 maps
     * Sunday to 0 and Wednesday to 3.
     */
    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    @Test
    public void fiveFortuneTabsShowTheBackendsFortuneForTheShownSign() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The sign is taken from the header as shown, whatever the activity chose by default.
        String sign = text(activity, R.id.home_up_text);
        TabLayout tabs = activity.findViewById(R.id.xingyun_tablayout);
        String[] tabTitles = {"今日", "明日", "本周", "本月", "今年"};
        for (int type = 1; type <= 5; type++) {
            // Tab type - 1 carries the title of fortune type type.
            assertEquals(tabTitles[type - 1], tabs.getTabAt(type - 1).getText().toString());
            JSONObject expected = fortune(sign, type);
            RecyclerView rv = list(activity, type);
            waitForRows(rv, expected);
        }

        // Row 0 of each list is the header holding the date, lucky items and reminder.
        View today = row(list(activity, 1), 0);
        LocalDate d = LocalDate.now();
        // The date is written without zero padding, for example month 3 rather than 03.
        assertEquals(d.getYear() + "年" + d.getMonthValue() + "月" + d.getDayOfMonth() + "日",
                text(today, R.id.tv_xingyun_head_item_date));
        assertEquals(WEEKDAYS[d.getDayOfWeek().getValue() % 7], text(today, R.id.tv_xingyun_head_item_day));
        JSONObject day = fortune(sign, 1);
        assertEquals(day.getString("HELPFULL_CONS"), text(today, R.id.tv_xingyun_head_item_lucky_constellation));
        assertEquals(day.getString("LUCK_NUM"), text(today, R.id.tv_xingyun_head_item_num));
        assertEquals(day.getString("LUCK_COLOR"), text(today, R.id.tv_xingyun_head_item_color));
        assertEquals(day.getString("TODAY_REMIND"), text(today, R.id.tv_xingyun_head_item_today_reminder));

        // The week header shows its own fields: lucky and unlucky signs, colour and a summary.
        View week = row(list(activity, 3), 0);
        JSONObject w = fortune(sign, 3);
        assertEquals(w.getString("HELPFULL_CONS"), text(week, R.id.tv_xingyun_head_item_lucky_constellation));
        assertEquals(w.getString("WEEK_CONS"), text(week, R.id.tv_xingyun_head_item_unlucky_constellation));
        assertEquals(w.getString("LUCK_COLOR"), text(week, R.id.tv_xingyun_head_item_color));
        assertEquals(w.getString("SUMMARY"), text(week, R.id.tv_xingyun_head_item_week_reminder));

        // The month header shows only the advantage and the summary.
        View month = row(list(activity, 4), 0);
        JSONObject m = fortune(sign, 4);
        assertEquals(m.getString("MONTH_ADVANTAGE"), text(month, R.id.tv_xingyun_head_item_month_advantage));
        assertEquals(m.getString("SUMMARY"), text(month, R.id.tv_xingyun_head_item_month_summary));
    }

    @Test
    public void pickingASignUpdatesHeaderReloadsTabsAndIsRemembered() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String before = text(activity, R.id.home_up_text);
        // The lists are allowed to settle on the first sign, so the later waits can only succeed
        // once the new sign's replies arrive.
        waitForRows(list(activity, 1), fortune(before, 1));

        activity.findViewById(R.id.home_popup_button).performClick();
        // The popup is taken from the application's shadow, which records the latest one shown.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        RecyclerView grid = popup.getContentView().findViewById(R.id.popup_window_rv);
        // Idling lets the grid's adapter bind and lay out its cells before they are counted.
        idle();
        assertEquals(12, grid.getAdapter().getItemCount());
        int pick = 0;
        while (text(cell(grid, pick), R.id.popup_window_item_text).equals(before)) pick++;
        View item = cell(grid, pick);
        String sign = text(item, R.id.popup_window_item_text);
        String dates = text(item, R.id.popup_window_item_text_date);
        // The resource id the drawable was created from is kept to compare with the header image
        // and the stored preference.
        int image = shadowOf(((ImageView) item.findViewById(R.id.popup_window_item_image)).getDrawable())
                .getCreatedFromResId();
        // The click goes to the cell's image view, not to the whole cell.
        item.findViewById(R.id.popup_window_item_image).performClick();
        idle();

        assertEquals(false, popup.isShowing());
        assertHeader(activity, R.id.home_up_text, R.id.home_up_text_date, R.id.home_popup_button, sign, dates, image);
        for (int type = 1; type <= 5; type++) {
            waitForRows(list(activity, type), fortune(sign, type));
        }
        // The choice is stored in the constellation preferences file under cons, image and dates.
        SharedPreferences prefs = activity.getSharedPreferences("constellation", Context.MODE_PRIVATE);
        assertEquals(sign, prefs.getString("cons", null));
        assertEquals(image, prefs.getInt("image", 0));
        assertEquals(dates, prefs.getString("dates", null));

        // A fresh activity must read the stored sign, image and dates back into its header.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertHeader(again, R.id.home_up_text, R.id.home_up_text_date, R.id.home_popup_button, sign, dates, image);
        waitForRows(list(again, 1), fortune(sign, 1));
        // The analysis screen shows the same stored sign with its own view ids.
        ConstellationAnalysisActivity analysis = Robolectric.buildActivity(ConstellationAnalysisActivity.class).setup().get();
        assertHeader(analysis, R.id.activity_analysis_constellation_text, R.id.activity_analysis_constellation_text_date,
                R.id.activity_analysis_constellation_image, sign, dates, image);
    }

    @Test
    public void avatarOfLoggedInUserBringsFortuneToTheUsersSign() throws Exception {
        UserInfo saved = UserManage.getUserinfo();
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity activity = controller.get();
            TabLayout tabs = activity.findViewById(R.id.home_talLayout);
            ViewPager pager = activity.findViewById(R.id.home_viewpager);
            // Index 3 is the tab holding the login and avatar views used below.
            tabs.getTabAt(3).select();
            idle();
            // One of two fixed signs is chosen, whichever differs from the header, so the later
            // switch is observable.
            String sign = text(activity, R.id.home_up_text).equals("狮子座") ? "天蝎座" : "狮子座";

            // 登录: LoginActivity returns the user with result code 1
            activity.findViewById(R.id.person_denglu).performClick();
            // The login screen is started for a result; its intent is needed to deliver that
            // result back.
            Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            UserInfo user = new UserInfo();
            user.setCode("0");
            // nanoTime modulo 100000000 gives each run a different account name.
            user.setLoginAccount("u" + System.nanoTime() % 100000000 + "lion");
            user.setEmail("lion@example.com");
            user.setConstellation(sign);
            // Result code 1 with a user_info extra stands for a successful login.
            shadowOf(activity).receiveResult(login, 1, new Intent().putExtra("user_info", user));
            idle();
            assertEquals(user.getLoginAccount(), text(activity, R.id.name));

            activity.findViewById(R.id.person_tu).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
            // The avatar asks for page index 0 and passes the logged-in user along.
            assertEquals(0, started.getIntExtra("index", -1));
            assertEquals(sign, ((UserInfo) started.getSerializableExtra("user_info")).getConstellation());

            // newIntent delivers the intent to the existing activity instead of creating another
            // one, so the same pager and header are checked.
            controller.newIntent(started);
            idle();
            assertEquals(0, pager.getCurrentItem());
            assertEquals(sign, text(activity, R.id.home_up_text));
            // A helper from AccountTest checks the broadcasts sent during this flow.
            AccountTest.assertBroadcastsStayInTheApp();
            for (int type = 1; type <= 5; type++) {
                waitForRows(list(activity, type), fortune(sign, type));
            }
        } finally {
            UserManage.setUserinfo(saved);
        }
    }

    @Test
    public void fortuneOpensOnTheSignOfTheUserAlreadyLoggedIn() throws Exception {
        UserInfo saved = UserManage.getUserinfo();
        try {
            // The sign is chosen to differ from the one for the current date, so a header showing
            // it must have come from the user.
            String sign = ConstelllationUtils.date2Constellation(Calendar.getInstance()).equals("狮子座") ? "天蝎座" : "狮子座";
            UserInfo user = new UserInfo();
            user.setConstellation(sign);
            // The user is set before the activity is built, so the activity finds it when it is
            // created.
            UserManage.setUserinfo(user);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(sign, text(activity, R.id.home_up_text));
            for (int type = 1; type <= 5; type++) {
                waitForRows(list(activity, type), fortune(sign, type));
            }
        } finally {
            UserManage.setUserinfo(saved);
        }
    }

    @Test
    public void avatarOfUserWithoutSignOpensProfileInstead() throws Exception {
        UserInfo saved = UserManage.getUserinfo();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Fragment index 3 is the PersonFragment.
            PersonFragment person = (PersonFragment) activity.getSupportFragmentManager().getFragments().get(3);
            UserInfo user = new UserInfo();
            user.setCode("0");
            user.setLoginAccount("u" + System.nanoTime() % 100000000 + "nosign");
            // onActivityResult is called directly with the fragment's request code and result 1,
            // for a user that has no constellation.
            person.onActivityResult(PersonFragment.requestCode, 1, new Intent().putExtra("user_info", user));

            activity.findViewById(R.id.person_tu).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            // With no sign to show, the avatar opens UserActivity with the same user.
            assertEquals(UserActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(user.getLoginAccount(),
                    ((UserInfo) started.getSerializableExtra("user_info")).getLoginAccount());
        } finally {
            UserManage.setUserinfo(saved);
        }
    }

    // ------------------------------------------------------------------ helpers

    /** The fortune list of tab type (1 今日 .. 5 今年): fragments 4-8 of the activity. */
    private static RecyclerView list(AppCompatActivity activity, int type) {
        // Fragments 4 to 8 hold the five fortune lists, so type 1 maps to index 4.
        return activity.getSupportFragmentManager().getFragments().get(3 + type).getView()
                .findViewById(R.id.xingyun_today_rv);
    }

    /** Waits until rv shows a header and the four rows of the expected reply. */
    private static void waitForRows(RecyclerView rv, JSONObject expected) throws Exception {
        JSONObject texts = expected.getJSONObject("FORTUNE_LIST");
        // A count of 5 (header plus four rows) is not enough on its own, because the previous
        // sign's list also has 5 rows. Waiting for the first message to match confirms the
        // expected reply has arrived.
        Wait.until(() -> rv.getAdapter().getItemCount() == 5
                && text(row(rv, 1), R.id.xingyun_item_message).equals(texts.getString(KEYS[0])));
        for (int i = 0; i < 4; i++) {
            View r = row(rv, i + 1);
            assertEquals(TITLES[i], text(r, R.id.xingyun_item_title));
            assertEquals(texts.getString(KEYS[i]), text(r, R.id.xingyun_item_message));
        }
        assertStars(row(rv, 0), expected);
    }

    private static void assertStars(View header, JSONObject expected) throws Exception {
        for (int i = 0; i < 4; i++) {
            ImageView star = header.findViewById(STAR_VIEWS[i]);
            // The key is passed as the assertion message, so a failure names the rating that did
            // not match.
            assertEquals(KEYS[i], STARS[expected.getInt(KEYS[i]) - 1],
                    shadowOf(star.getDrawable()).getCreatedFromResId());
        }
    }

    private static void assertHeader(Activity activity, int textId, int dateId, int imageId,
                                     String sign, String dates, int image) {
        assertEquals(sign, text(activity, textId));
        assertEquals(dates, text(activity, dateId));
        ImageView view = activity.findViewById(imageId);
        // The image is compared by the resource id its drawable was created from.
        assertEquals(image, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    private static View cell(RecyclerView grid, int position) {
        return row(grid, position);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The backend's getFortune data for a sign and type, asked with the app's form POST. */
    private static JSONObject fortune(String sign, int type) throws Exception {
        // Asks getFortune for one sign and fortune type with the same form fields the app sends.
        return data(post("http://api.app.example/constellation/fortune/getFortune", "constellation", sign,
                "type", String.valueOf(type)));
    }
}
