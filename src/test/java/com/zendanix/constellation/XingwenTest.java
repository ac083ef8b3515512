/*
 * Drives the article list on the second tab of MainActivity and compares it with articleList
 * replies fetched with the same form POST the app sends. Pages hold 10 articles, and a footer row
 * follows them while more can load. With 23 articles, the adapter count goes 11, 21 and 24 as each
 * scroll to the end loads a page. One more scroll drops the footer, leaving 23. Clicking an
 * article starts XingwenDetailActivity with its link, image and title, and refreshing returns the
 * list to page one.
 */
package com.zendanix.constellation;

import static com.zendanix.constellation.Replies.row;
import static com.zendanix.constellation.Replies.post;
import static com.zendanix.constellation.Replies.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.zendanix.constellation.View.SampleFooter;
import com.zendanix.constellation.ui.activity.MainActivity;
import com.zendanix.constellation.ui.activity.XingwenDetailActivity;
import com.zendanix.constellation.ui.fragment.XingwenFragment;
import com.yyapp.constellation.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The 星文 article list, its pages, and an article opened in XingwenDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class XingwenTest {

    @Test
    public void articlesLoadPageByPageAndOpenInDetail() throws Exception {
        // setup() takes the activity through create, start and resume, so the fragments and their
        // views exist.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.home_talLayout);
        // Tab 1 matches fragment index 1 in the fragment manager; the lookup below relies on that
        // order.
        tabs.getTabAt(1).select();
        RecyclerView list = activity.getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.list);
        // Page one is fetched separately so the expected titles and total are known.
        JSONObject page1 = articles(1);
        int total = page1.getInt("totalRecord");
        // 23 is two full pages plus 3, so the list ends part way through the third page.
        assertEquals(23, total);

        // first page: ten articles and the footer after them
        Wait.until(() -> list.getAdapter().getItemCount() == 11);
        JSONArray first = page1.getJSONArray("list");
        for (int i = 0; i < 10; i++) {
            assertEquals(first.getJSONObject(i).getString("TITLE"), title(list, i));
        }
        // The footer sits right after the last article, at position 10.
        assertTrue(row(list, 10) instanceof SampleFooter);
        // Puts the list back on its first row after the checks scrolled down to the footer.
        row(list, 0);

        // scrolling to the end loads the next page while there are more
        scrollToEnd(list);
        // 21 is twenty articles plus the footer.
        Wait.until(() -> list.getAdapter().getItemCount() == 21);
        scrollToEnd(list);
        // 24 is all 23 articles plus the footer, since the third page brings only 3.
        Wait.until(() -> list.getAdapter().getItemCount() == 24);

        // at the end of all 23 the footer goes
        scrollToEnd(list);
        // The extra scroll finds no more articles, and the count falls to the plain total once the
        // footer is removed.
        Wait.until(() -> list.getAdapter().getItemCount() == total);
        // Only children attached after that last scroll are checked for a footer view.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(!(list.getChildAt(i) instanceof SampleFooter));
        }

        // With pages of 10, page three's first article sits at adapter position 20 (page one holds
        // 0 to 9, page two 10 to 19).
        JSONObject third = articles(3).getJSONArray("list").getJSONObject(0);
        assertEquals(third.getString("TITLE"), title(list, 20));
        row(list, 20).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(XingwenDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The extra keys are spelled exactly as the app writes them.
        assertEquals(third.getString("LINK_URL"), intent.getStringExtra("artical_url"));
        assertEquals(third.getString("IMG"), intent.getStringExtra("image_url"));
        assertEquals(third.getString("TITLE"), intent.getStringExtra("title_url"));

        // The detail activity is built from the captured intent, so it reads the same extras the
        // list sent.
        XingwenDetailActivity detail = Robolectric.buildActivity(XingwenDetailActivity.class, intent).setup().get();
        assertEquals(third.getString("TITLE"),
                ((TextView) detail.findViewById(R.id.xingwen_detail_title)).getText().toString());
        WebView web = detail.findViewById(R.id.xingwen_detail_web);
        assertEquals(third.getString("LINK_URL"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void refreshAfterTheEndReloadsTheFirstPageAndLoadsMoreAgain() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        XingwenFragment fragment = (XingwenFragment) activity.getSupportFragmentManager().getFragments().get(1);
        RecyclerView list = fragment.getView().findViewById(R.id.list);
        SwipeRefreshLayout swipe = fragment.getView().findViewById(R.id.swipe_refresh_layout);
        Wait.until(() -> list.getAdapter().getItemCount() == 11);
        // The same sequence as in the first test: page two, page three, and then the footer
        // removed at 23.
        for (int count : new int[]{21, 24, 23}) {
            scrollToEnd(list);
            Wait.until(() -> list.getAdapter().getItemCount() == count);
        }

        // the pull's listener: page 1 again, with the footer back and the spinner stopped
        fragment.onRefresh();
        // Both conditions are required: page one is back (10 plus footer), and the swipe spinner
        // has been turned off.
        Wait.until(() -> list.getAdapter().getItemCount() == 11 && !swipe.isRefreshing());
        assertTrue(row(list, 10) instanceof SampleFooter);
        row(list, 0);
        scrollToEnd(list);
        // Loading more works again after the reset and reaches twenty articles plus the footer.
        Wait.until(() -> list.getAdapter().getItemCount() == 21);
    }

    /** Flings the list to its last row as a finger would and lets the scroll come to rest. */
    private static void scrollToEnd(RecyclerView list) {
        // The smooth scroll targets the last adapter position, which is the footer while one is
        // shown.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Advancing the main looper's clock by three seconds lets the scroll animation finish and
        // the scroll listeners run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.xingwen_item_title)).getText().toString();
    }

    /** The backend's articleList data for a page of 10, asked with the app's form POST. */
    private static JSONObject articles(int page) throws Exception {
        // Asks for the given page with size 10 and type 1.
        return data(post("http://api.app.example/constellation/Article/articleList", "page", String.valueOf(page),
                "size", "10", "type", "1"));
    }
}
