/*
 * Supplies a pager with a caller-provided list of fragments and builds custom tab views from two
 * static four-element arrays. The page count comes from the list, while getTabView indexes the
 * arrays, so they must line up. A position of 4 or more throws ArrayIndexOutOfBoundsException.
 */
package com.zendanix.constellation.support;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanix.constellation.MyApplication;
import com.yyapp.constellation.R;

import java.util.List;

/**
 * 首页四个标签：星运、星文、发现、我的
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    private static String[] TAB_TITLES = {"星运", "星文", "发现", "我的"};
    /**
     * 初始时第一个标签选中，其余未选中
     */
    private static int[] TAB_IMAGES = {R.drawable.starent_1, R.drawable.xingwen_11, R.drawable.find_11,
            R.drawable.personal_11};

    private List<Fragment> fragmentList;

    public HomePagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter keeps created fragments in the FragmentManager and calls getItem
        // only when one is missing. Replacing a list entry therefore has no effect on a page
        // already created.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    /**
     * 标签的自定义 View：图标和文字
     */
    public View getTabView(int position) {
        // Inflating with a null parent drops the layout params on the root of home_tab_item; the
        // tab container applies its own when it attaches the view.
        View view = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.home_tab_item, null);
        TextView text = (TextView) view.findViewById(R.id.home_tab_text);
        ImageView image = (ImageView) view.findViewById(R.id.home_tab_image);
        text.setText(TAB_TITLES[position]);
        image.setImageResource(TAB_IMAGES[position]);
        return view;
    }
}
