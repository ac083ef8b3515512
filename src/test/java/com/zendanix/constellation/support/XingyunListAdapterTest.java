package com.zendanix.constellation.support;

import static com.zendanix.constellation.Replies.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.yyapp.constellation.R;
import com.zendanix.constellation.bean.XingyunItem;
import com.zendanix.constellation.utils.DateUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XingyunListAdapterTest {
    private Object savedToday;

    /** The header row, as the fragments' adapter shows it for five rows with these scores. */
    private static View header(String type, String all, String love, String work, String wealth) {
        List<XingyunItem> items = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            items.add(new XingyunItem());
        }
        items.get(0).setTOTAL_FORTUNE(all);
        items.get(0).setLOVE_FORTUNE(love);
        items.get(0).setCAREER_FORTUNE(work);
        items.get(0).setTREASURE_FORTUNE(wealth);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        XingyunListAdapter adapter = new XingyunListAdapter(activity, items, type);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        return holder.itemView;
    }

    private static int stars(View header, int id) {
        return shadowOf(((ImageView) header.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static Field today() throws Exception {
        Field field = DateUtil.class.getDeclaredField("calendar");
        field.setAccessible(true);
        return field;
    }

    @After
    public void restoreToday() throws Exception {
        if (savedToday != null) {
            today().set(null, savedToday);
        }
    }

    @Test
    public void scoreBelowOneShowsOneStarAndEachScoreItsOwnImage() {
        for (String type : new String[]{"TODAY", "TOMORROW", "WEEK", "MONTH", "YEAR"}) {
            View header = header(type, "0", "1", "5", "2");
            assertEquals(type, R.drawable.stars_1, stars(header, R.id.iv_xingyun_head_item_all));
            assertEquals(type, R.drawable.stars_1, stars(header, R.id.iv_xingyun_head_item_love));
            assertEquals(type, R.drawable.stars_5, stars(header, R.id.iv_xingyun_head_item_work));
            assertEquals(type, R.drawable.stars_2, stars(header, R.id.iv_xingyun_head_item_wealth));
        }
    }

    @Test
    public void tomorrowWrapsFromSaturdayToSundayAndIntoTheNextMonth() throws Exception {
        savedToday = today().get(null);
        today().set(null, new GregorianCalendar(2024, Calendar.JUNE, 14)); // a Friday
        assertEquals("星期五", text(header("TODAY", "3", "3", "3", "3"), R.id.tv_xingyun_head_item_day));
        assertEquals("星期六", text(header("TOMORROW", "3", "3", "3", "3"), R.id.tv_xingyun_head_item_day));

        today().set(null, new GregorianCalendar(2024, Calendar.JUNE, 15)); // a Saturday
        View todayHeader = header("TODAY", "3", "3", "3", "3");
        View tomorrowHeader = header("TOMORROW", "3", "3", "3", "3");
        assertEquals(Constants.DAY[6], text(todayHeader, R.id.tv_xingyun_head_item_day));
        assertEquals("2024年6月15日", text(todayHeader, R.id.tv_xingyun_head_item_date));
        assertEquals(Constants.DAY[0], text(tomorrowHeader, R.id.tv_xingyun_head_item_day));
        assertEquals("2024年6月16日", text(tomorrowHeader, R.id.tv_xingyun_head_item_date));

        today().set(null, new GregorianCalendar(2026, Calendar.DECEMBER, 31)); // the date rolls over too
        assertEquals("2027年1月1日", text(header("TOMORROW", "3", "3", "3", "3"), R.id.tv_xingyun_head_item_date));
    }
}
