/*
 * Builds one RedPacketFragment per page, passing the status string at the page's index, with the
 * tab label taken from titles at the same index.
 */
package com.adapter.mall;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quarevex.mall.RedPacketFragment;

import java.util.List;

/**
 * 优惠券页的标签适配器：每个状态一页
 */
public class RedPacketPagerAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    private List<String> status;

    public RedPacketPagerAdapter(FragmentManager fm, List<String> titles, List<String> status) {
        super(fm);
        this.titles = titles;
        this.status = status;
    }

    @Override
    public Fragment getItem(int position) {
        return RedPacketFragment.newInstance(status.get(position));
    }

    @Override
    public int getCount() {
        // The count comes from titles, so status needs at least as many entries or getItem throws.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
