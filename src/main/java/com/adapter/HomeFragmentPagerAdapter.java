/*
 * Builds one HomeContentFragment page per tab title, passing the category at the same index.
 * Because FragmentStatePagerAdapter may destroy and recreate pages, getItem builds a new fragment
 * each time it is called.
 */
package com.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quarevex.HomeContentFragment;

import java.util.ArrayList;

public class HomeFragmentPagerAdapter extends FragmentStatePagerAdapter {


    /**
     * Tab titles, which also set the page count.
     */
    private ArrayList<String> titles;
    /**
     * Parallel to titles: page i uses cat.get(i). It must have at least as many entries as titles,
     * or getItem throws.
     */
    private ArrayList<String> cat;
    private String searchContent;

    public HomeFragmentPagerAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<String> cat) {
        super(fm);
        this.titles = titles;
        this.cat = cat;
    }

    public HomeFragmentPagerAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<String> cat, String searchContent) {
        super(fm);
        this.titles = titles;
        this.cat = cat;
        this.searchContent = searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    @Override
    public Fragment getItem(int position) {
        return HomeContentFragment.newInstance(cat.get(position));
    }

    /** 频道改变后重建各页 */
    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as gone, so notifyDataSetChanged makes the pager discard its
        // pages and call getItem again.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
