/*
 * Supplies one search-result fragment per tab. The tab labels come from titles and the category
 * keys from cat, matched by index, and every page searches the current searchContent.
 */
package com.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.Log;

import com.quarevex.SearchAllFragment;
import com.quarevex.SearchClassifyFragment;

import java.util.ArrayList;

/**
 * 搜索结果页标签Tab适配器
 */

public class SearchListFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> titles;
    private ArrayList<String> cat;
    private String searchContent;

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
    public SearchListFragmentPagerAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<String> cat,String searchContent) {
        super(fm);
        this.titles=titles;
        this.cat = cat;
        this.searchContent = searchContent;
    }

    @Override
    public int getCount() {
        // Logs the tab count each time ViewPager asks for it.
        Log.e("搜索历史列表的条目为 ：",titles.size()+"/////////////");
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The category "all" gets the combined-results fragment; any other key gets a category
        // fragment for that key. cat must have an entry at every index titles has.
        return (cat.get(position).equals("all")?SearchAllFragment.Companion.getInstance(searchContent):SearchClassifyFragment.Companion.getInstance(searchContent,cat.get(position)));
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes notifyDataSetChanged rebuild all fragments,
        // so a new searchContent takes effect.
        return PagerAdapter.POSITION_NONE;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index within titles; for example, with 3 titles, position 4 gives
        // title 1.
        return titles.get(position % titles.size());
    }
}
