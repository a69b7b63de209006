/*
 * Supplies ViewPager pages. Page i is an ActiveVideoFragment built from i and types[i], titled
 * titles[i]. The page count comes from titles, so types needs at least as many entries as titles.
 */
package com.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import com.quarevex.ActiveVideoFragment

class ActiveVideoFragmentAdapter(fm: FragmentManager, private val titles: ArrayList<String>, private val types: ArrayList<String>) : FragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return ActiveVideoFragment.getInstance(position, types[position])
    }

    override fun getCount(): Int {
        return titles.size
    }

    override fun getPageTitle(position: Int): String {
        return titles[position]
    }

    /**
     * 返回 POSITION_NONE，刷新时重建所有页面
     */
    override fun getItemPosition(`object`: Any?): Int {
        return POSITION_NONE
    }
}
