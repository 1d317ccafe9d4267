package com.lanbevo.xuxiaochong.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * The shop page's tab pager: the same fragment-with-title paging as ItemTitlePagerAdapter.
 */
public class MyPagerAdapter extends ItemTitlePagerAdapter {

    public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm, fragments, titles);
    }
}
