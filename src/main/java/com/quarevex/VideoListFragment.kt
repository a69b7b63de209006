/*
 * Shows a two-column grid of videos received as a parcelable list through getInstance and opens
 * the player for a tapped video. The argument list is copied into the field that both the adapter
 * and the click handler index, and an empty-state layout is revealed when that list is empty.
 */
package com.quarevex

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import com.activity.VideoPlayActivity
import com.adapter.VideoAlbumAdapter
import com.bean.AnchorDetailBean
import tv.vellalio.app.R

class VideoListFragment : TitleBarFragment() {
    private var videoListAdapter: VideoAlbumAdapter? = null
    private var videoList = ArrayList<AnchorDetailBean.ReturnDataEntity.WatchestVideoListEntity>()

    companion object {
        fun getInstance(videoList: ArrayList<AnchorDetailBean.ReturnDataEntity.WatchestVideoListEntity>): VideoListFragment {
            val bundle = Bundle()
            bundle.putParcelableArrayList("videoList", videoList)
            val videoListFragment = VideoListFragment()
            videoListFragment.arguments = bundle
            return videoListFragment
        }
    }

    override fun setLayoutResource() = R.layout.fragment_video_list
    override fun findViewInThisFunction(rootView: View) {
        if (arguments != null) {
            // Copies the argument list into the field the adapter was built on, so the adapter and
            // click handler see the same items.
            videoList.addAll(arguments!!.getParcelableArrayList("videoList"))
        }
        setTitleBarText("视频")
        setTitleBarVisibility(View.GONE)

        rootView.findViewById<RecyclerView>(R.id.rv_live_list).layoutManager = GridLayoutManager(mContext, 2)

        videoListAdapter = VideoAlbumAdapter(mContext, videoList)
        // Reveals the empty-state layout only when there are no videos; nothing here hides it
        // again.
        if (videoList.size==0){
            rootView.findViewById<RelativeLayout>(R.id.fragment_video_rel).visibility = View.VISIBLE
        }
        // There is no header row, so the adapter position indexes videoList directly.
        videoListAdapter?.setClick { adapterPosition: Int ->
            startActivity(Intent(mContext,VideoPlayActivity::class.java)
                    .putExtra("videoId",videoList[adapterPosition].videoId))
        }
        rootView.findViewById<RecyclerView>(R.id.rv_live_list).adapter = videoListAdapter
    }
}
