package com.dorrobex.A6995196504966.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Brand pages of the home header; the list is refilled on refresh, so every page is rebuilt on notifyDataSetChanged.
 */
public class BrandPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;

    public BrandPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Hands back the listed instance; FragmentStatePagerAdapter keeps only its saved state
        // once the page leaves the kept range.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is treated as stale, so a refilled list replaces all brand fragments on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }
}
