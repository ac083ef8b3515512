package com.zendanix.constellation.ui.fragment.xingyunFragments;

import com.zendanix.constellation.Replies;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.zendanix.constellation.bean.XingyunItem;
import com.zendanix.constellation.support.XingyunListAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FortuneReplyTest {

    /** The backend's reply to the request the tab sends (form POST, constellation and type). */
    private static String fetch(String type) throws Exception {
        return Replies.post(BaseListFragment.BASE_URL, "constellation", "白羊座", "type", type);
    }

    @Test
    public void onlyAnOkAndCompleteReplyReplacesTheRows() throws Exception {
        BaseListFragment[] tabs = {new TodayFragment(), new TomorrowFragment(), new WeekFragment(),
                new MonthFragment(), new YearFragment()};
        String[] types = {"TODAY", "TOMORROW", "WEEK", "MONTH", "YEAR"};
        for (int t = 0; t < tabs.length; t++) {
            String good = fetch(String.valueOf(t + 1));
            JSONObject data = new JSONObject(good).getJSONObject("data");
            JSONObject cut = new JSONObject(good);
            cut.getJSONObject("data").remove("FORTUNE_LIST");

            List<XingyunItem> shown = new ArrayList<>();
            XingyunListAdapter adapter = new XingyunListAdapter(RuntimeEnvironment.getApplication(), shown, types[t]);
            int[] changes = {0};
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    changes[0]++;
                }
            });
            tabs[t].parseDataToXingyunItem(good, shown, 1, adapter);
            assertEquals(types[t], 5, adapter.getItemCount());
            assertEquals(types[t], 1, changes[0]);
            assertEquals(types[t], data.getJSONObject("FORTUNE_LIST").getString("TREASURE_FORTUNE"),
                    shown.get(4).getLIST_TREASURE_FORTUNE());
            // a second reply into the same list (two requests in flight) still leaves five rows
            tabs[t].parseDataToXingyunItem(good, shown, 1, adapter);
            assertEquals(types[t], 5, adapter.getItemCount());
            changes[0] = 1;

            for (String bad : new String[]{"{\"code\":1,\"message\":\"ERROR\",\"data\":null}", cut.toString()}) {
                List<XingyunItem> next = new ArrayList<>();
                tabs[t].parseDataToXingyunItem(bad, next, 1, adapter);
                assertEquals(types[t] + bad, 0, next.size());
                assertEquals(types[t] + bad, 1, changes[0]);
                assertEquals(types[t] + bad, 5, adapter.getItemCount());
            }
        }
    }
}
