/*
 * Hosts the four home fragments in a ViewPager linked to a TabLayout, and swaps each tab's icon
 * between a selected and an unselected drawable as the selection moves. onCreate runs a version
 * check, builds the pager through initFragment and then attaches the tabs, so the adapter exists
 * before setupWithViewPager and getTabView use it. onNewIntent passes any user_info extra on as a
 * broadcast limited to this package, then jumps to the page given by the index extra. A second
 * back press within two seconds of the first ends the process.
 */
package com.zendanix.constellation.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendanix.constellation.bean.UserInfo;
import com.zendanix.constellation.dialog.VersionDialog;
import com.zendanix.constellation.support.HomePagerAdapter;
import com.zendanix.constellation.support.SystemBarTintManager;
import com.zendanix.constellation.support.UmengUtils;
import com.zendanix.constellation.ui.fragment.DiscoverFragment;
import com.zendanix.constellation.ui.fragment.PersonFragment;
import com.zendanix.constellation.ui.fragment.XingwenFragment;
import com.zendanix.constellation.ui.fragment.XingyunFragment;
import com.yyapp.constellation.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    List<Fragment> fragmentList;
    private FragmentManager manager = getSupportFragmentManager();
    private HomePagerAdapter adapter;
    UserInfo userInfo;

    /**
     * Time of the last back press that showed the exit hint. Starting at 0 means the first press
     * always shows the hint.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_main);
        SystemBarTintManager systemBarTintManager = new SystemBarTintManager(this);
        systemBarTintManager.setStatusBarTintEnabled(true);
        systemBarTintManager.setStatusBarTintResource(R.color.style_main);

        // 检查版本更新
        VersionDialog versionDialog = new VersionDialog(this, true);
        versionDialog.check();

        tabLayout = (TabLayout) findViewById(R.id.home_talLayout);
        viewPager = (ViewPager) findViewById(R.id.home_viewpager);

        // initFragment sets the limit to 4 right after this, and that later value is the one in
        // effect.
        viewPager.setOffscreenPageLimit(3);
        // Must come before setupWithViewPager, which builds the tabs from the adapter set here.
        initFragment();
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // The tab count comes from the pager's adapter, so every tab gets the adapter's custom
            // view in place of the default one.
            tabLayout.getTabAt(i).setCustomView(adapter.getTabView(i));
        }

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView text = (TextView) view.findViewById(R.id.home_tab_text);
                ImageView image = (ImageView) view.findViewById(R.id.home_tab_image);
                // Tabs are matched by their label text. The four labels map to pages 0 to 3 in the
                // order fragmentList was filled; an unknown label changes neither the icon nor the
                // page.
                switch (text.getText().toString()) {
                    case "星运":
                        image.setImageResource(R.drawable.starent_1);
                        viewPager.setCurrentItem(0);
                        break;
                    case "星文":
                        image.setImageResource(R.drawable.xingwen_1);
                        viewPager.setCurrentItem(1);
                        break;
                    case "发现":
                        image.setImageResource(R.drawable.find_1);
                        viewPager.setCurrentItem(2);
                        break;
                    case "我的":
                        image.setImageResource(R.drawable.personal_1);
                        viewPager.setCurrentItem(3);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView text = (TextView) view.findViewById(R.id.home_tab_text);
                ImageView image = (ImageView) view.findViewById(R.id.home_tab_image);
                switch (text.getText().toString()) {
                    case "星运":
                        // The _11 drawables are the unselected icons, put back on the tab that
                        // loses the selection.
                        image.setImageResource(R.drawable.starent_11);
                        break;
                    case "星文":
                        image.setImageResource(R.drawable.xingwen_11);
                        break;
                    case "发现":
                        image.setImageResource(R.drawable.find_11);
                        break;
                    case "我的":
                        image.setImageResource(R.drawable.personal_11);
                        break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initFragment() {
        fragmentList = new ArrayList<Fragment>();
        // The order here fixes the page indices used by the tab switch and by the index extra in
        // onNewIntent.
        fragmentList.add(new XingyunFragment());
        fragmentList.add(new XingwenFragment());
        fragmentList.add(new DiscoverFragment());
        fragmentList.add(new PersonFragment());
        adapter = new HomePagerAdapter(manager, fragmentList);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(4);
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengUtils.onActivityResume(this, "MainActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengUtils.onActivityPause(this, "MainActivity");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        userInfo = (UserInfo) intent.getSerializableExtra("user_info");
        // The UserInfo is sent on only when present; the broadcast is limited to this package.
        if (userInfo != null) {

            Intent i = new Intent();
            i.setAction("www.baidu.com");
            i.setPackage(getPackageName());
            i.putExtra("user_info",userInfo);
            getApplication().sendBroadcast(i);
        }
        // Without an index extra, the pager goes back to page 0.
        int index = intent.getIntExtra("index", 0);
        viewPager.setCurrentItem(index);

    }

    /**
     * 点击返回键，弹出提示信息
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at 10000 ms sets exitTime. Another press at 11500 ms comes 1500 ms
            // later, inside the window, and exits; one at 12500 ms shows the hint again and
            // restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                UmengUtils.onProfileSignOff();
                finish();
                System.exit(0);
            }
            handled = true;
        } else {
            // All other keys go to the default handling.
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }
}
