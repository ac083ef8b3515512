/*
 * Covers the main screen: its four tabs and their icons, the device code reported at start, the
 * broadcast receivers it registers and removes, the version check dialog, and the back key. Each
 * test builds MainActivity with Robolectric. Some results arrive only after setup, so those tests
 * use Wait.until. The version tests set system properties before setup and clear them in finally
 * blocks so that later tests see the defaults.
 */
package com.zendanix.constellation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanix.constellation.dialog.VersionDialog;
import com.zendanix.constellation.ui.activity.MainActivity;
import com.yyapp.constellation.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        // MyApplication.deviceCode is static and is filled in only after start, so the test waits
        // for it to stop being the empty string.
        Wait.until(() -> !MyApplication.deviceCode.equals(""));
        assertTrue(MyApplication.deviceCode.length() > 0);
    }

    @Test
    public void startWithoutPhoneStatePermissionStillReportsTheDevice() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        // Cleared first because the static field may still hold a code from an earlier test. The
        // wait then proves a new code was set without the permission.
        MyApplication.deviceCode = "";
        app.init_request(); // what MyApplication.onCreate runs at start
        Robolectric.buildActivity(MainActivity.class).setup(); // and its version check
        Wait.until(() -> !MyApplication.deviceCode.equals(""));
    }

    @Test
    public void closedMainScreenLeavesNoReceiversBehind() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("www.baidu.com")).size());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("www.baidu.com")).isEmpty());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("www.baidu.refresh")).isEmpty());
    }

    @Test
    public void selectingATabSwitchesIconsAndPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.home_talLayout);
        ViewPager pager = activity.findViewById(R.id.home_viewpager);
        // The selected tab shows the icon ending in _1 and the others show the one ending in _11.
        // Tab 0 starts selected.
        assertEquals(R.drawable.starent_1, tabIcon(tabs, 0));
        assertEquals(R.drawable.find_11, tabIcon(tabs, 2));

        tabs.getTabAt(2).select();
        // Idling the main looper runs any work posted by the tab selection before the icons and
        // page are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(R.drawable.find_1, tabIcon(tabs, 2));
        assertEquals(R.drawable.starent_11, tabIcon(tabs, 0));
        assertEquals(2, pager.getCurrentItem());

        tabs.getTabAt(0).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(R.drawable.starent_1, tabIcon(tabs, 0));
        assertEquals(R.drawable.find_11, tabIcon(tabs, 2));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void newerVersionShowsUpdateDialogThatOpensDownload() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView sure = dialog.findViewById(R.id.sure);
        assertEquals("更新", sure.getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cancel).getVisibility());

        sure.performClick();
        // The update button must start a view intent for the DOWNLOAD_URL from the same version
        // reply, and also dismiss the dialog.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        String downloadUrl = new JSONObject(Replies.get("http://api.versions.example/common/Index/version_update"))
                .getJSONObject("data").getString("DOWNLOAD_URL");
        assertEquals(downloadUrl, started.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void versionBelowTheSupportedOneOffersNoCancel() throws Exception {
        // With this property set to 2, the dialog must hide its cancel button.
        System.setProperty("backend.workVersionCode", "2");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            Wait.until(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
            assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.cancel).getVisibility());
        } finally {
            System.clearProperty("backend.workVersionCode");
        }
    }

    @Test
    public void sameVersionShowsNoDialog() throws Exception {
        System.setProperty("backend.versionCode", "1");
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // the version check is sent first; wait for the fortune list sent after it, then a while more
            RecyclerView today = activity.getSupportFragmentManager().getFragments().get(4).getView()
                    .findViewById(R.id.xingyun_today_rv);
            Wait.until(() -> today.getAdapter().getItemCount() == 5);
            // Forty rounds of idling with 25 ms sleeps give roughly one more second for a late
            // dialog to appear, before asserting that none did.
            for (int i = 0; i < 40; i++) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            System.clearProperty("backend.versionCode");
        }
    }

    @Test
    public void firstBackShowsToastAndStays() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // onKeyDown is called directly. A true result means the key was consumed; the first press
        // only shows a toast, so the activity must not be finishing.
        boolean handled = activity.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(handled);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /**
     * Returns the resource id that the tab image's drawable was created from, so icons can be
     * compared by id.
     */
    private static int tabIcon(TabLayout tabs, int i) {
        ImageView image = tabs.getTabAt(i).getCustomView().findViewById(R.id.home_tab_image);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
