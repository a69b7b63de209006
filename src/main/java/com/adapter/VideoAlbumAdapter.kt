/*
 * Lists an anchor's video entries in a RecyclerView, one row per item of data, reusing the shared
 * video list item layout. onCreateViewHolder inflates that layout into a plain holder.
 * onBindViewHolder fills the thumbnail, title, type and view count from the entry at the row's
 * position. A callback set through setClick receives the tapped position.
 */
package com.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bean.AnchorDetailBean
import com.utils.ImageUtil
import com.widget.DrawableTextView
import com.widget.FlexibleImageView

import java.util.ArrayList

import tv.vellalio.app.R

class VideoAlbumAdapter(private var context: Context, private var data: ArrayList<AnchorDetailBean.ReturnDataEntity.WatchestVideoListEntity>) : RecyclerView.Adapter<VideoAlbumAdapter.VideoAlbumViewHolder>() {
    /**
     * Null until setClick is called; taps before then are ignored by the safe call.
     */
    private var click: ((position: Int) -> Unit)? = null

    fun setClick(click: (position: Int) -> Unit) {
        this.click = click
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: VideoAlbumViewHolder, position: Int) {
        // Every field comes from data[position]. The channel and anchor name views of the shared
        // layout are hidden on each bind. The view count is shown as its plain string, without the
        // ten-thousand formatting used by the catalog adapter.
        ImageUtil.loadImage(data[position].videoThumb, holder.itemView.findViewById(R.id.iv_video_list_preview) as FlexibleImageView, R.drawable
                .iv_image_loading_5_3)
        (holder.itemView.findViewById(R.id.tv_video_list_name) as TextView).text = data[position].videoTitle + "\n"
        (holder.itemView.findViewById(R.id.tv_video_list_game) as TextView).text = data[position].videoType
        (holder.itemView.findViewById(R.id.tv_video_list_play_chanel) as TextView).visibility = View.GONE
        (holder.itemView.findViewById(R.id.tv_video_list_live_person_name) as TextView).visibility = View.GONE
        (holder.itemView.findViewById(R.id.tv_video_list_audience_count) as DrawableTextView).setText(data[position].videoViews.toString())
        // The callback receives the position given to this bind, which here is also the index into
        // data.
        holder.itemView.setOnClickListener({
            click?.invoke(position)
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): VideoAlbumViewHolder? {
        var view: View = LayoutInflater.from(context).inflate(R.layout.rv_video_list_item, parent, false)
        return VideoAlbumViewHolder(view)
    }

    inner class VideoAlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
