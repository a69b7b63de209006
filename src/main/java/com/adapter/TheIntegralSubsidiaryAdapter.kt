/*
 * Supplies a two-page ViewPager from a list of BasePager objects. Each page's root view is added
 * to the container and returned as that page's key, so isViewFromObject compares by identity and
 * destroyItem removes that same view.
 */
package com.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

import com.activity.BasePager

import java.util.ArrayList

/**
 * 我的积分明细适配器
 */
class TheIntegralSubsidiaryAdapter(var mlist:ArrayList<BasePager>): PagerAdapter(){

    companion object {
        var PAGE_COUNT: Int = 2
            private set
        val titles = arrayOf("获取详细列表","获取兑换记录")
    }

    override fun getCount(): Int {
        return PAGE_COUNT
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // mlist is read by page index, so it needs at least PAGE_COUNT entries.
        var basePager = mlist[position]
        container.addView(basePager.mRootView)

        return basePager.mRootView
    }

    override fun getPageTitle(position: Int): String {
        return titles[position % PAGE_COUNT]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
