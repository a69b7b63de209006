/*
 * Supplies a pager with one LiveListFragment per tab, created from the page index and the entry of
 * types at that index. The page count and tab titles come from titles.
 */
package com.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup

import com.quarevex.LiveListFragment

class LiveListFragmentAdapter(fm: FragmentManager,private val titles:ArrayList<String>,private val types:ArrayList<String>): FragmentPagerAdapter(fm){

    /**
     * titles and types must line up by index. If types is shorter than titles, creating a later
     * page throws.
     */
    override fun getItem(position: Int): Fragment =LiveListFragment.getInstance(position,types[position])

    override fun getCount()=titles.size

    override fun getPageTitle(position: Int)=titles[position]

    // Pages are kept alive, so nothing is destroyed here
    override fun destroyItem(container: ViewGroup?, position: Int, `object`: Any) {
    }

}
