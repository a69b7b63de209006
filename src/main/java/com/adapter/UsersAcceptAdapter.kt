/*
 * Supplies a three-page ViewPager from a list of BasePager objects. Each page's root view is added
 * to the container and returned as its key, so isViewFromObject matches by identity and
 * destroyItem removes that view.
 */
package com.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

import com.activity.BasePager

import java.util.ArrayList

/**
 * 个人中心-收藏评论订阅
 */
class UsersAcceptAdapter(var mlist:ArrayList<BasePager>) : PagerAdapter(){

    companion object {
        var PAGE_COUNT: Int = 3
            private set
        val titles = arrayOf("评论","收藏","订阅")
    }

    override fun getCount(): Int {
        return PAGE_COUNT
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var basePager = mlist[position]
        container.addView(basePager.mRootView)

        return basePager.mRootView
    }

    override fun getPageTitle(position: Int): String {
        // titles holds PAGE_COUNT entries, so the modulo keeps the index in range; mlist, read by
        // position in instantiateItem, needs as many pages.
        return titles[position % PAGE_COUNT]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
