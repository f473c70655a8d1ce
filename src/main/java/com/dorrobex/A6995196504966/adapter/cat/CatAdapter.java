/*
 * Pages one fragment per category, with fragments and cats matched by index.
 */
package com.dorrobex.A6995196504966.adapter.cat;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorrobex.A6995196504966.model.cat.CatModel;

import java.util.List;

/**
 * One goods page per category; the page title is the category name.
 */
public class CatAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<CatModel.CatTree> cats;

    /**
     * Both lists are kept as passed; the page count comes from fragments alone.
     */
    public CatAdapter(FragmentManager fm, List<Fragment> fragments, List<CatModel.CatTree> cats) {
        super(fm);
        this.fragments = fragments;
        this.cats = cats;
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
        // A position with no category behind it, when cats is shorter than fragments, gets an
        // empty title instead of an IndexOutOfBoundsException.
        return position < cats.size() ? cats.get(position).getName() : "";
    }
}
