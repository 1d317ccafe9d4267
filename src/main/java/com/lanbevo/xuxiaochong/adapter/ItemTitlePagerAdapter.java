/*
 * Serves fragments and tab titles by position from the lists handed in; MyPagerAdapter reuses it
 * for the shop tabs.
 */
package com.lanbevo.xuxiaochong.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages a fixed list of fragments; titles[i] is the tab text of fragments[i].
 */
public class ItemTitlePagerAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragments;
    private String[] titles;

    public ItemTitlePagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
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
        // There may be fewer titles than fragments: with three fragments and two titles, page 2
        // gets an empty tab label.
        return position < titles.length ? titles[position] : "";
    }
}
