/*
 * Shows a staggered two-column wall of the picture strings passed in the fragment arguments, with
 * an empty-state layout when none were passed; tapping any picture opens the gallery with the
 * whole list.
 */
package com.quarevex

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.widget.RelativeLayout

import com.activity.GalleryActivity
import com.adapter.PicWallAdapter

import java.util.ArrayList

import tv.vellalio.app.R

class PicWallFragment : TitleBarFragment() {
    private var picWallAdapter: PicWallAdapter? = null
    private var picWallList = ArrayList<String>()

    companion object {
        // The list travels in the arguments bundle and is copied into picWallList when the view is
        // set up.
        fun getInstance(picList: ArrayList<String>): PicWallFragment {
            val bundle = Bundle()
            bundle.putStringArrayList("picList", picList)
            val picWallFragment = PicWallFragment()
            picWallFragment.arguments = bundle
            return picWallFragment
        }
    }

    override fun setLayoutResource(): Int {
        return R.layout.fragment_pic_wall
    }

    override fun findViewInThisFunction(rootView: View) {
        setTitleBarText("图集")
        setTitleBarVisibility(View.GONE)
        if (arguments != null) {
            picWallList.addAll(arguments.getStringArrayList("picList"))
        }

        rootView.findViewById<RecyclerView>(R.id.rv_pics_wall).layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        picWallAdapter = PicWallAdapter(mContext, picWallList)
        // The clicked index is not used; the gallery always receives the full list rather than a
        // starting position.
        picWallAdapter?.setClick {
            startActivity(Intent(mContext, GalleryActivity::class.java)
                    .putExtra("picList", picWallList))
        }

        // The empty-state layout is only ever made visible here, never hidden, so it shows exactly
        // when the passed list was empty.
        if (picWallList.size == 0) {
            rootView.findViewById<RelativeLayout>(R.id.fragment_pic_wall_rl).visibility = View.VISIBLE
        }

        rootView.findViewById<RecyclerView>(R.id.rv_pics_wall).adapter = picWallAdapter
        rootView.findViewById<RecyclerView>(R.id.rv_pics_wall).adapter.notifyDataSetChanged()
    }

}
