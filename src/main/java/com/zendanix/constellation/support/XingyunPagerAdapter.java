/*
 * Gives a ViewPager the fragments passed in, in list order, and takes each page title from a fixed
 * five-entry array.
 */
package com.zendanix.constellation.support;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 星运的五个标签：今日、明日、本周、本月、今年
 */
public class XingyunPagerAdapter extends FragmentPagerAdapter {

    private static String[] TITLES = {"今日", "明日", "本周", "本月", "今年"};

    private List<Fragment> fragmentList;

    public XingyunPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only positions 0 to 4 have titles, so the fragment list must hold no more than five
        // entries, or this throws ArrayIndexOutOfBoundsException.
        return TITLES[position];
    }
}
