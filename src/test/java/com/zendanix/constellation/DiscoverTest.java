/*
 * Checks the discover tab's six entries and the screens they open. Each screen's content is
 * compared against a reply fetched through Replies for the same request. Every screen is built
 * with Robolectric, and Wait.until holds off until its list shows content matching that reply.
 * Screens with a sign picker are switched through pickSign on the latest popup window, and the
 * reload after the pick is checked the same way. signIndex turns today's date into the index of
 * today's sign in Constants, and each pick uses a different index so the reload can be told apart
 * from the first load.
 */
package com.zendanix.constellation;

import static com.zendanix.constellation.Replies.text;
import static com.zendanix.constellation.Replies.row;
import static com.zendanix.constellation.Replies.post;
import static com.zendanix.constellation.Replies.get;
import static com.zendanix.constellation.Replies.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yyapp.constellation.R;
import com.zendanix.constellation.support.Constants;
import com.zendanix.constellation.ui.activity.BookActivity;
import com.zendanix.constellation.ui.activity.BookDetailActivity;
import com.zendanix.constellation.ui.activity.ConstellationAnalysisActivity;
import com.zendanix.constellation.ui.activity.ConstellationMatchActivity;
import com.zendanix.constellation.ui.activity.DiscoverHudongActivity;
import com.zendanix.constellation.ui.activity.DiscoverLoveActivity;
import com.zendanix.constellation.ui.activity.DiscoverTezhengActivity;
import com.zendanix.constellation.ui.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.Calendar;

/** The 发现 tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    /**
     * Base address for most requests. The property lookup below uses a different host, which is
     * written out where that request is built.
     */
    private static final String BASE = "http://api.constellation.example/constellation/";

    @Test
    public void discoverEntriesOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] entries = {R.id.discover_analysis, R.id.discover_match, R.id.discover_hudong,
                R.id.discover_love, R.id.discover_tezheng, R.id.discover_book};
        Class<?>[] screens = {ConstellationAnalysisActivity.class, ConstellationMatchActivity.class,
                DiscoverHudongActivity.class, DiscoverLoveActivity.class, DiscoverTezhengActivity.class,
                BookActivity.class};
        // The two arrays are parallel: entry i must start screen i. getNextStartedActivity removes
        // the intent it returns, so each round sees only the activity started by its own click.
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void analysisShowsSevenCardsAndPickReloadsAndIsSaved() throws Exception {
        ConstellationAnalysisActivity activity =
                Robolectric.buildActivity(ConstellationAnalysisActivity.class).setup().get();
        TextView sign = activity.findViewById(R.id.activity_analysis_constellation_text);
        // The screen opens on today's sign, so the expected name comes from the same date rule.
        int today = signIndex(Calendar.getInstance());
        assertEquals(Constants.CONSTELLATION_NAME[today], sign.getText().toString());
        RecyclerView rv = activity.findViewById(R.id.activity_analysis_rv);
        assertAnalysis(rv, Constants.CONSTELLATION_NAME[today]);

        // Index 0 is used unless today's sign is 0, in which case index 1 is used. Either way the
        // pick differs from the sign already shown.
        int pick = today == 0 ? 1 : 0;
        String name = Constants.CONSTELLATION_NAME[pick];
        activity.findViewById(R.id.activity_analysis_constellation_image).performClick();
        pickSign(pick);
        assertEquals(name, sign.getText().toString());
        assertAnalysis(rv, name);
        // The pick must also be saved in the constellation preferences: the sign name, its image
        // resource id, and its date range wrapped in parentheses.
        SharedPreferences prefs = activity.getSharedPreferences("constellation", 0);
        assertEquals(name, prefs.getString("cons", ""));
        assertEquals(Constants.CONSTELLATION_IMAGES[pick], prefs.getInt("image", 0));
        assertEquals("(" + Constants.CONSTELLATION_DATE[pick] + ")", prefs.getString("dates", ""));
    }

    /** Waits for the seven cards of that sign and checks them against the backend's reply. */
    private static void assertAnalysis(RecyclerView rv, String sign) throws Exception {
        // The reply is fetched for the same sign the screen asked for, so fields are compared one
        // by one instead of against fixed text.
        JSONObject d = data(post(BASE + "discovery/analyze", "constellation", sign));
        // The wait checks the last card's message, not only the item count, because after a pick
        // the count is already 7 from the earlier load.
        Wait.until(() -> rv.getAdapter().getItemCount() == 7
                && text(row(rv, 6), R.id.xingyun_item_message).equals(d.getString("SUMMARY")));
        View head = row(rv, 0);
        assertEquals(d.getString("MASCOT"), text(head, R.id.tv_analysis_mascot));
        assertEquals(d.getString("LUCK_DAY"), text(head, R.id.tv_analysis_lucky_day));
        assertEquals(d.getString("LOVE_COLOR"), text(head, R.id.tv_analysis_love_color));
        assertEquals(d.getString("LUCK_NUM"), text(head, R.id.tv_analysis_lucky_num));
        assertEquals(d.getString("ADVANTAGE"), text(head, R.id.tv_analysis_advantage));
        assertEquals(d.getString("DISADVANTAGE"), text(head, R.id.tv_analysis_disadvantage));
        // keys and titles are parallel and offset by one from the row positions. Card i (1 to 6)
        // shows keys[i - 1], under a title made of the sign name followed by titles[i - 1].
        String[] keys = {"MALE", "FEMALE", "KID", "PERSONALITY", "FAMOUS_PERSON", "SUMMARY"};
        String[] titles = {"的男性", "的女性", "的孩子", "的基本个性", "名人", "总结"};
        for (int i = 1; i <= 6; i++) {
            View card = row(rv, i);
            assertEquals(sign + titles[i - 1], text(card, R.id.xingyun_item_title));
            assertEquals(d.getString(keys[i - 1]), text(card, R.id.xingyun_item_message));
        }
    }

    @Test
    public void matchShowsThePairAndReactsThroughLayoutOnClick() throws Exception {
        ConstellationMatchActivity activity =
                Robolectric.buildActivity(ConstellationMatchActivity.class).setup().get();
        // The screen opens on this pair with no pick made, so this reply is what must appear
        // first.
        JSONObject first = match("金牛座", "巨蟹座");
        assertMatch(activity, first);

        activity.findViewById(R.id.activity_constellation_match_image_male).performClick();
        JSONObject second = match("白羊座", "巨蟹座");
        // Protects the wait below: if both replies had the same match percentage, assertMatch
        // could pass on the stale screen.
        assertNotEquals(first.getString("SPEED_MATCH"), second.getString("SPEED_MATCH"));
        // Position 0 of the sign grid must be 白羊座, the male sign used for the second reply.
        pickSign(0);
        assertEquals("白羊座", ((TextView) activity.findViewById(R.id.cancertime_text)).getText().toString());
        assertMatch(activity, second);

        activity.findViewById(R.id.activity_constellation_match_image_female).performClick();
        // The female image also opens a sign popup. It is only closed here, so the pair stays
        // unchanged before the back button finishes the screen.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.popup_window_item_close).performClick();
        assertFalse(popup.isShowing());
        activity.findViewById(R.id.fanhui).performClick();
        assertTrue(activity.isFinishing());
    }

    private static JSONObject match(String male, String female) throws Exception {
        return data(post(BASE + "discovery/matchs", "constellation_male", male, "constellation_female", female));
    }

    /** Waits for index_text and the five cards of that reply. */
    private static void assertMatch(Activity activity, JSONObject d) throws Exception {
        TextView index = activity.findViewById(R.id.index_text);
        RecyclerView rv = activity.findViewById(R.id.activity_constellation_match_rv);
        String pair = d.getString("CONSTELLATION_MALE") + "-" + d.getString("CONSTELLATION_FEMALE");
        // The wait ends only when the percentage text, the card count of 5 and the last card's
        // title all match this reply. That title contains both sign names, so it changes whichever
        // sign is picked.
        Wait.until(() -> index.getText().toString().equals(d.getString("SPEED_MATCH") + "%")
                && rv.getAdapter().getItemCount() == 5 && text(row(rv, 4), R.id.xingyun_item_title).equals(pair));
        View head = row(rv, 0);
        int[] stars = {R.id.iv_match_head_item_friendship, R.id.iv_match_head_item_love,
                R.id.iv_match_head_item_marriage, R.id.iv_match_head_item_family};
        String[] ratings = {"FRIENDSHIP", "LOVE", "MARRIAGE", "KINSHIP"};
        for (int i = 0; i < 4; i++) {
            ImageView star = head.findViewById(stars[i]);
            // Ratings start at 1, while RATE_STARS is indexed from 0. For example, a rating of 3
            // must show the drawable at RATE_STARS[2].
            assertEquals(Constants.RATE_STARS[d.getInt(ratings[i]) - 1],
                    shadowOf(star.getDrawable()).getCreatedFromResId());
        }
        assertEquals(d.getString("LOVERS"), text(head, R.id.tv_match_head_item_lovers));
        assertEquals(d.getString("LONGER"), text(head, R.id.tv_match_head_item_longer));
        assertEquals(d.getString("SPEED_MATCH"), text(head, R.id.tv_match_head_item_speedmatch));
        assertEquals(d.getString("PROPORTION"), text(head, R.id.tv_match_head_item_proportion));
        assertEquals(d.getString("RES_COMMENT"), text(head, R.id.tv_match_head_item_result));
        // Rows 1 to 4 use titles[i - 1] and keys[i - 1]. The last title is the pair string itself.
        String[] titles = {"谈情必读", "恋爱建议", "注意事项", pair};
        String[] keys = {"REQUIRE", "ADVISE", "NOTICE", "MATCHS"};
        for (int i = 1; i <= 4; i++) {
            assertEquals(titles[i - 1], text(row(rv, i), R.id.xingyun_item_title));
            assertEquals(d.getString(keys[i - 1]), text(row(rv, i), R.id.xingyun_item_message));
        }
    }

    @Test
    public void hudongLoveTezhengShowTheTextOfThePickedSign() throws Exception {
        // The three screens share one layout and differ only in which field of the property reply
        // they show.
        assertPickShows(DiscoverHudongActivity.class, "INTERACT");
        assertPickShows(DiscoverLoveActivity.class, "LOVE");
        assertPickShows(DiscoverTezhengActivity.class, "FEATURE");
    }

    /** The header sign's text first; a pick in the popup must replace it with that sign's text from the backend. */
    private static void assertPickShows(Class<? extends Activity> screen, String key) throws Exception {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        RecyclerView rv = activity.findViewById(R.id.peidui_rv);
        int today = signIndex(Calendar.getInstance());
        int pick = today == 0 ? 1 : 0;
        String name = Constants.CONSTELLATION_NAME[pick];
        // Fetched before any click, so the expected text for the picked sign is already known when
        // the reload arrives.
        String expected = property(name).getString(key);
        // the first load is for the sign in the header
        String first = property(((TextView) activity.findViewById(R.id.star_text1)).getText().toString()).getString(key);
        // The null check comes first because row 0 may not exist yet when waiting starts.
        Wait.until(() -> row(rv, 0) != null && text(row(rv, 0), R.id.message).equals(first));
        // Without this check, the wait after the pick could succeed on the first load's text.
        assertNotEquals(first, expected);

        activity.findViewById(R.id.star_1).performClick();
        pickSign(pick);
        assertEquals(name, ((TextView) activity.findViewById(R.id.star_text1)).getText().toString());
        Wait.until(() -> text(row(rv, 0), R.id.message).equals(expected));
        // A pick replaces the list contents instead of adding to them, leaving exactly one row.
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    private static JSONObject property(String sign) throws Exception {
        // The sign name is URL-encoded as UTF-8 because it goes into the query string of a GET
        // request.
        return data(get("http://api.starsign.example/constellation/discovery/property?constellation="
                + URLEncoder.encode(sign, "UTF-8")));
    }

    @Test
    public void booksListOpensTheBookTextUnderItsName() throws Exception {
        BookActivity activity = Robolectric.buildActivity(BookActivity.class).setup().get();
        JSONArray books = data(get(BASE + "books/booksList")).getJSONArray("list");
        RecyclerView rv = activity.findViewById(R.id.activity_books_rv);
        // The test waits for the count first, then matches rows to list entries in order.
        Wait.until(() -> rv.getAdapter().getItemCount() == books.length());
        for (int i = 0; i < books.length(); i++) {
            assertEquals(books.getJSONObject(i).getString("BNAME"), text(row(rv, i), R.id.book_item_name));
        }

        // Row 1 is used so that the ID and name passed on come from a specific row that is not the
        // first.
        JSONObject book = books.getJSONObject(1);
        row(rv, 1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(book.getString("ID"), intent.getStringExtra("ID"));
        assertEquals(book.getString("BNAME"), intent.getStringExtra("BNAME"));

        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        // The body is the raw reply text, not passed through data(). The detail view must show
        // exactly this text.
        String body = post(BASE + "books/getBook", "book_id", book.getString("ID"));
        TextView text = detail.findViewById(R.id.activity_book_detail_tv);
        Wait.until(() -> text.getText().toString().equals(body));
        assertEquals(book.getString("BNAME"),
                ((TextView) detail.findViewById(R.id.activity_book_detail_title)).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    /** Clicks the sign at that position in the open popup's grid. */
    private static void pickSign(int position) throws Exception {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView grid = popup.getContentView().findViewById(R.id.popup_window_rv);
        // The popup grid must hold all 12 signs. Clicking a sign's image both picks it and
        // dismisses the popup.
        assertEquals(12, grid.getAdapter().getItemCount());
        row(grid, position).findViewById(R.id.popup_window_item_image).performClick();
        assertFalse(popup.isShowing());
    }

    /** Index in Constants of the sign of that day (the same boundaries as the backend's). */
    private static int signIndex(Calendar c) {
        // start[m - 1] is the first day of month m that belongs to the sign beginning in that
        // month. Earlier days still belong to the sign that began the month before.
        int[] start = {20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
        int m = c.get(Calendar.MONTH) + 1;
        // (m + 10) % 12 + 1 gives the previous month with wraparound; for m = 1 it gives 12.
        int startMonth = c.get(Calendar.DAY_OF_MONTH) < start[m - 1] ? (m + 10) % 12 + 1 : m;
        // Shifts month numbers so that the sign starting in March is index 0. For 25 March: (3 +
        // 9) % 12 = 0. For 10 January: the day is before the 20th, so startMonth is 12 and the
        // index is (12 + 9) % 12 = 9.
        return (startMonth + 9) % 12;
    }
}
