/*
 * Supplies a three-page fragment pager: page 0 shows the watch video list, page 1 the photo wall
 * and page 2 the brief text, each built by the fragment class's getInstance factory from one
 * constructor argument. Page titles come from the companion array, and destroyItem is left empty,
 * so pages stay alive as the user swipes.
 */
package com.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup

import com.bean.AnchorDetailBean
import com.quarevex.PicWallFragment
import com.quarevex.TextViewFragment
import com.quarevex.VideoListFragment

import java.util.ArrayList

class VideoFragmentAdapter(var fm: FragmentManager,
                           var watchList: ArrayList<AnchorDetailBean.ReturnDataEntity.WatchestVideoListEntity>,
                           var newestList: ArrayList<AnchorDetailBean.ReturnDataEntity.WatchestVideoListEntity>,
                           var photoList: ArrayList<String>,
                           var anchorBrief: String) : FragmentPagerAdapter(fm) {
    /**
     * Positions outside 0 to 2 fall back to the watch list, but getCount limits the pager to three
     * pages.
     */
    override fun getItem(position: Int): Fragment {
        when (position) {
            0 -> return VideoListFragment.getInstance(watchList)
            1 -> return PicWallFragment.getInstance(photoList)
            2 -> return TextViewFragment.getInstance(anchorBrief)
            else -> return VideoListFragment.getInstance(watchList)
        }
    }

    override fun getCount(): Int {
        return PAGE_COUNT
    }

    override fun getPageTitle(position: Int): String {
        // The modulo keeps the index inside the three-entry titles array; position 4 gives 4 % 3 =
        // 1, the second title.
        return titles[position % PAGE_COUNT]
    }

    // Pages are kept alive; nothing is destroyed
    override fun destroyItem(container: ViewGroup?, position: Int, `object`: Any) {}

    companion object {
        val PAGE_COUNT = 3
        val titles = arrayOf("最热视频", "主播相册", "个人简介")
    }

}
