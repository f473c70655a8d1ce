/*
 * Serves a fixed list of order fragments to a ViewPager by position and gives each page a tab
 * title from a parallel array; getCount follows the fragment list alone, so titles must hold at
 * least that many entries.
 */
package com.dorrobex.A6995196504966.adapter.myorder;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Order list pages by order state; the titles feed the TabLayout.
 */
public class OrderViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final String[] titles;

    public OrderViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexed by the same position as getItem, so titles[i] labels fragments.get(i).
        return titles[position];
    }
}
