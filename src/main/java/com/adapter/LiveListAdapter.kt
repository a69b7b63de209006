/*
 * Binds live-stream rows with a thumbnail, a fixed live icon, the title, category, source followed
 * by a colon, streamer name and audience count. Fields are read through holder.adapterPosition,
 * while the row-tap callback receives the position captured at bind time.
 */
package com.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bean.LiveListBean
import com.utils.ImageUtil
import com.widget.DrawableTextView
import com.widget.FlexibleImageView

import java.text.DecimalFormat

import tv.vellalio.app.R

class LiveListAdapter(private val context: Context, private val data: ArrayList<LiveListBean.ReturnDataEntity.LiveListEntity>) : RecyclerView.Adapter<LiveListAdapter.VideoListViewHolder>() {
    inner class VideoListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return data.size
    }
    /**
     * Optional row-tap handler. While it is unset, taps do nothing.
     */
    private var click: ((pos: Int) -> Unit)? = null

    fun setClick(click: (pos: Int) -> Unit) {
        this.click = click
    }

    override fun onBindViewHolder(holder: VideoListViewHolder, position: Int) {
        ImageUtil.loadImage(data[holder.adapterPosition].liveThumb, holder.itemView.findViewById<FlexibleImageView>(R.id.iv_video_list_preview), R.drawable.iv_image_loading_5_3)
        holder.itemView.findViewById<ImageView>(R.id.iv_video_list_type).setImageResource(R.drawable.iv_live)
        holder.itemView.findViewById<TextView>(R.id.tv_video_list_name).text = data[holder.adapterPosition].liveTitle
        holder.itemView.findViewById<TextView>(R.id.tv_video_list_game).text = data[holder.adapterPosition].liveCategory
        holder.itemView.findViewById<TextView>(R.id.tv_video_list_play_chanel).text = data[holder.adapterPosition].liveSource + ":"
        holder.itemView.findViewById<TextView>(R.id.tv_video_list_live_person_name).text = data[holder.adapterPosition].liveZbname
        val count = data[holder.adapterPosition].liveViews.toInt()
        // Counts above 9999 are shown in units of ten thousand, with one decimal and the 万 suffix.
        // For example, 12345 becomes 1.2万, while 9999 is shown as 9999. liveViews must be an
        // integer string, or toInt throws.
        holder.itemView.findViewById<DrawableTextView>(R.id.tv_video_list_audience_count).text = if (count > 9999) DecimalFormat("###0.0").format(count / 10000.0f) + "万" else "" + count
        holder.itemView.setOnClickListener {
            click?.invoke(position)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): VideoListViewHolder? {
        return VideoListViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_video_list_item, parent, false))
    }
}
