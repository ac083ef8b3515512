package com.zendanix.constellation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.zendanix.constellation.ui.activity.MainActivity;
import com.yyapp.constellation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithFourTabs() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.home_talLayout);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"星运", "星文", "发现", "我的"};
        for (int i = 0; i < 4; i++) {
            TextView text = tabs.getTabAt(i).getCustomView().findViewById(R.id.home_tab_text);
            assertEquals(titles[i], text.getText().toString());
        }
        Wait.until(() -> !MyApplication.deviceCode.equals(""));
        assertTrue(MyApplication.deviceCode.length() > 0);
    }
}
