/*
 * Shows recommended live streams as RecyclerView rows with a preview image, a fixed live badge,
 * title, source and viewer count. Row taps are reported to an optional callback set through
 * setClick. Every row uses the same layout and LiveHolder, which is why onBindViewHolder can cast
 * each holder to LiveHolder.
 */
package com.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bean.LiveDetailBean
import com.utils.ImageUtil

import java.text.DecimalFormat

import tv.vellalio.app.R

class LiveRecommendAdapter(private val context: Context, private val data: ArrayList<LiveDetailBean.ReturnDataEntity.RecommendLiveEntity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var click:((Int)->Unit)?=null

    fun setClick(click:(Int)->Unit){
        this.click=click
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder? {
        val itemView = LayoutInflater.from(context).inflate(R.layout.rv_live_play_video_item, parent, false)
        return LiveHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        ImageUtil.loadImage(data[position].liveThumb, (holder as LiveHolder).itemView.findViewById(R.id.iv_video_play_video_preview) as ImageView,R.drawable.iv_image_loading_4_3)
        (holder.itemView.findViewById(R.id.iv_home_news_normal_play_tips) as ImageView).setImageResource(R.drawable.iv_live)
        (holder.itemView.findViewById(R.id.tv_video_play_video_name) as TextView).text = data[position].liveTitle
        (holder.itemView.findViewById(R.id.tv_video_play_video_detail) as TextView).text = data[position].liveSource
        // Counts above 9999 are shown in tens of thousands with one decimal: 25000 gives 2.5 and
        // the text "2.5万人观看", while 800 gives "800人观看".
        val count=data[position].liveViews.toInt()
        (holder.itemView.findViewById(R.id.tv_video_play_video_info) as TextView).text =
                if (count>9999) "${DecimalFormat("###0.0").format(count/10000f)}万人观看"
                else "${count}人观看"
        // A fresh listener is set on each bind. It passes the position captured at bind time, and
        // does nothing while no callback has been set.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                click?.invoke(position)
            }
        })
    }

    inner class LiveHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
