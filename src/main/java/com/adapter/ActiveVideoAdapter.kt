/*
 * Binds active-video list rows. Each row gets a VideoPlayerNormal configured with the item's id,
 * type, URL, title and thumbnail, plus an mm:ss duration shown both on the player and in a label.
 * It also fills in the author avatar, source, play count and comment count. Taps on the row and on
 * its share view go, with the item position, to the callbacks passed to setClick and
 * setShareClick. Either callback may be unset, and then that tap does nothing. The backing list
 * can be changed while rows are bound.
 */
package com.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.bean.ActiveVideoBean
import com.utils.ImageUtil
import com.widget.CircleTextImageView
import com.widget.DrawableTextView
import com.widget.VideoPlayerNormal

import java.text.DecimalFormat

import tv.vellalio.app.R

class ActiveVideoAdapter(private val context: Context, private val activeVideoList: ArrayList<ActiveVideoBean.ReturnDataEntity.VideoListEntity>) :
        RecyclerView.Adapter<ActiveVideoAdapter.VideoViewHolder>() {

    private var click: ((pos: Int) -> Unit)? = null
    private var shareClick: ((pos: Int) -> Unit)? = null

    fun setClick(click: (pos: Int) -> Unit) {
        this.click = click
    }

    fun setShareClick(shareClick: (pos: Int) -> Unit) {
        this.shareClick = shareClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        return VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_active_video_item, parent, false))
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        // A non-null URL without an http prefix is cleared in the list item itself, so setUp
        // receives null. The cleared value stays for every later bind of that item.
        if (activeVideoList[position].videoUrl != null && !activeVideoList[position].videoUrl.startsWith("http")) {
            activeVideoList[position].videoUrl = null
        }
        holder.itemView.findViewById<VideoPlayerNormal>(R.id.vp_active_video).setVideoId(activeVideoList[position].videoId)
        holder.itemView.findViewById<VideoPlayerNormal>(R.id.vp_active_video).setCatid(activeVideoList[position].videoType)
        holder.itemView.findViewById<VideoPlayerNormal>(R.id.vp_active_video).setFlContainer(holder.itemView.findViewById<FrameLayout>(R.id.fl_active_video_container))
        holder.itemView.findViewById<VideoPlayerNormal>(R.id.vp_active_video).setCurrentPosition(-1)

        holder.itemView.findViewById<VideoPlayerNormal>(R.id.vp_active_video).setUp(activeVideoList[position].videoUrl, activeVideoList[position].videoTitle)
        // Falls back to 00:00 when videoTime throws, for example when the duration string does not
        // parse as a number.
        var time = "00:00"
        try {
            time = videoTime(position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        holder.itemView.findViewById<VideoPlayerNormal>(R.id.vp_active_video).setVideoTime(time)
        holder.itemView.findViewById<TextView>(R.id.tv_active_video_time).text = time
        holder.itemView.findViewById<TextView>(R.id.tv_active_video_time).visibility = View.VISIBLE
        holder.itemView.findViewById<VideoPlayerNormal>(R.id.vp_active_video).tag = holder.itemView.findViewById<TextView>(R.id.tv_active_video_time)
        ImageUtil.loadImage(activeVideoList[position].videoThumb, holder.itemView.findViewById<VideoPlayerNormal>(R.id.vp_active_video).thumbImageView)
        ImageUtil.loadAvatarImage(activeVideoList[position].videoPhoto, holder.itemView.findViewById<CircleTextImageView>(R.id.iv_active_video_head), R.drawable.iv_avatar)
        holder.itemView.findViewById<TextView>(R.id.tv_active_video_source).text = activeVideoList[position].videoProviders
        holder.itemView.findViewById<TextView>(R.id.tv_active_video_play).text = activeVideoList[position].videoViews + "次播放"
        holder.itemView.findViewById<DrawableTextView>(R.id.tv_active_video_comment).text = activeVideoList[position].videoComments
        // Both listeners pass the position captured when the row was bound.
        holder.itemView.findViewById<DrawableTextView>(R.id.tv_active_video_share).setOnClickListener {
            shareClick?.invoke(position)
        }
        holder.itemView.setOnClickListener {
            click?.invoke(position)
        }
    }

    // 将秒数格式化为 mm:ss
    private fun videoTime(position: Int): String {
        // Rounds the seconds string to whole seconds, then splits the result into minutes and
        // remaining seconds. For example, "125.6" rounds to 126 and gives 02:06. Minutes are
        // padded to at least two digits but can exceed 99.
        return String.format("%02d", Math.round(activeVideoList[position].videoTime.toFloat()) / 60) + ":" + DecimalFormat("00").format(Math.round(activeVideoList[position].videoTime.toFloat()) % 60)
    }

    override fun getItemCount(): Int {
        return activeVideoList.size
    }

    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
