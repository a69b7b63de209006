/*
 * Shows two data lists in one RecyclerView as four row kinds: a header row, one row per anchor
 * entry from data1, a second header row, then one row per live entry from data2. getItemViewType
 * maps each position to a kind. onCreateViewHolder inflates the layout for that kind and wraps it
 * in the matching holder class. onBindViewHolder repeats the mapping to cast the holder and fill
 * its views. Both header rows get fixed text, and a callback set through setClick receives the
 * position of a tapped row.
 */
package com.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bean.SimpleCatalogBean
import com.utils.ImageUtil
import com.widget.CircleTextImageView
import com.widget.DrawableTextView
import com.widget.FlexibleImageView
import com.widget.LabelView

import java.text.DecimalFormat
import java.util.ArrayList

import tv.vellalio.app.R

class SimpleCatalogAdapter(private val context: Context,
    private val data1: ArrayList<SimpleCatalogBean.ReturnDataEntity.AnchorListEntity>,
                           private val data2: ArrayList<SimpleCatalogBean.ReturnDataEntity.LiveListEntity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until setClick is called; taps before then do nothing, because the listeners invoke it
     * with a safe call.
     */
    private var click: ((position:Int) -> Unit)? = null

    fun setClick(click: (position: Int) -> Unit) {
        this.click = click
    }

    /**
     * The extra 2 counts the two header rows, so with both lists empty the list still shows both
     * headers.
     */
    override fun getItemCount(): Int = data1.size + data2.size + 2
    /**
     * Example with data1.size = 3: position 0 is the anchor header, 1 to 3 are anchor rows, 4 is
     * the video header, and 5 onward are video rows.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) return TYPE_PERSON_HEAD
        else if (position <= data1.size) return TYPE_PERSON_BODY
        else if (position == data1.size + 1) return TYPE_VIDEO_HEAD
        else return TYPE_VIDEO_BODY
    }

    /**
     * The holder classes add no fields; they only let onBindViewHolder cast each holder to the
     * class built for its row kind, and a mismatch would throw on the cast.
     */
    inner class SimpleCatalogPersonHeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class SimpleCatalogPersonBodyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class SimpleCatalogVideoHeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class SimpleCatalogVideoBodyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    //负责加载item的xml布局
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder? {
        var holder: RecyclerView.ViewHolder
        if (viewType == TYPE_PERSON_HEAD) {
            var view: View = LayoutInflater.from(context).inflate(R.layout.rv_simple_catalog_live_person_header, parent, false)
            holder = SimpleCatalogPersonHeadViewHolder(view)
        } else if (viewType == TYPE_PERSON_BODY) {
            var view: View = LayoutInflater.from(context).inflate(R.layout.rv_simple_catalog_live_person_item, parent, false)
            holder = SimpleCatalogPersonBodyViewHolder(view)
        } else if (viewType == TYPE_VIDEO_HEAD) {
            var view: View = LayoutInflater.from(context).inflate(R.layout.rv_simple_catalog_live_video_header, parent, false)
            holder = SimpleCatalogVideoHeadViewHolder(view)
        } else if (viewType == TYPE_VIDEO_BODY) {
            var view: View = LayoutInflater.from(context).inflate(R.layout.rv_video_list_item, parent, false)
            holder = SimpleCatalogVideoBodyViewHolder(view)
        } else {
            var view: View = LayoutInflater.from(context).inflate(R.layout.rv_video_list_item, parent, false)
            holder = SimpleCatalogPersonHeadViewHolder(view)
        }

        return holder
    }

    //绑定数据
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The row kind is derived again from the holder's adapter position, so each branch below
        // casts to the holder class that onCreateViewHolder created for that kind.
        var itemViewType = getItemViewType(holder.adapterPosition)

        //数据的绑定
        if (itemViewType == TYPE_PERSON_HEAD) {
            var eHolder: SimpleCatalogPersonHeadViewHolder = holder as SimpleCatalogPersonHeadViewHolder
            (eHolder.itemView.findViewById(R.id.tv_simple_catalog_live_person_title) as DrawableTextView).text = "主播"
        } else if (itemViewType == TYPE_PERSON_BODY) {
            var eHolder: SimpleCatalogPersonBodyViewHolder = holder as SimpleCatalogPersonBodyViewHolder
            // Anchor rows are shifted by one for the header, so position 1 reads data1[0] and
            // position 3 reads data1[2].
            ImageUtil.loadAvatarImage(data1[position - 1].anchorAvatar, eHolder.itemView.findViewById(R.id.iv_simple_live_person_head) as CircleTextImageView, R.drawable.iv_avatar)
            (eHolder.itemView.findViewById(R.id.iv_simple_live_person_name) as TextView).text = data1[position - 1].anchorTitle
        } else if (itemViewType == TYPE_VIDEO_HEAD) {
            var eHolder: SimpleCatalogVideoHeadViewHolder = holder as SimpleCatalogVideoHeadViewHolder
            (eHolder.itemView.findViewById(R.id.tv_simple_catalog_live_video_title) as DrawableTextView).text = "热门"
        } else if (itemViewType == TYPE_VIDEO_BODY) {
            // Video rows are shifted by the anchor rows plus both headers; with data1.size = 3,
            // position 5 reads data2[0] and position 9 reads data2[4].
            var eHolder: SimpleCatalogVideoBodyViewHolder = holder as SimpleCatalogVideoBodyViewHolder
            (eHolder.itemView.findViewById(R.id.lv_video_list_tag) as LabelView).text = data2[holder.adapterPosition - data1.size - 2].liveSource
            (eHolder.itemView.findViewById(R.id.iv_video_list_type) as ImageView).setImageResource(R.drawable.iv_live)
            (eHolder.itemView.findViewById(R.id.tv_video_list_play_chanel) as TextView).setText(data2[holder.adapterPosition - data1.size - 2].liveSource + ":")
            (eHolder.itemView.findViewById(R.id.tv_video_list_live_person_name) as TextView).setText(data2[holder.adapterPosition - data1.size - 2].liveZbname)
            ImageUtil.loadImage(data2[holder.adapterPosition - data1.size - 2].liveThumb, eHolder.itemView.findViewById(R.id.iv_video_list_preview) as FlexibleImageView, R.drawable
                    .iv_image_loading_5_3)
            (eHolder.itemView.findViewById(R.id.tv_video_list_name) as TextView).setText(data2[holder.adapterPosition - data1.size - 2].liveTitle + "\n")
            (eHolder.itemView.findViewById(R.id.tv_video_list_game) as TextView).setText(data2[holder.adapterPosition - data1.size - 2].liveCategory)
            // Counts above 9999 are shown in units of ten thousand with one decimal place: 12345
            // becomes 1.2345, which prints as 1.2 followed by the ten-thousand character, while
            // 9999 prints unchanged.
            var count:Int = data2[holder.adapterPosition - data1.size - 2].liveViews.toInt()
            (eHolder.itemView.findViewById(R.id.tv_video_list_audience_count) as DrawableTextView).setText(if (count > 9999)DecimalFormat("###0.0").format(count / 10000.0f) + "万" else count.toString() + "")
        }

        //点击事件
        holder.itemView.setOnClickListener({
            // The listener captures the position passed to this bind, so the callback gets an
            // index into the combined row list, headers included, not an index into data1 or
            // data2.
            click?.invoke(position)
        })
    }


    /**
     * These values are compared in getItemViewType, onCreateViewHolder and onBindViewHolder, so
     * the four must stay distinct for each row to reach its own layout and holder.
     */
    companion object {
        var TYPE_PERSON_HEAD: Int = 1000
        var TYPE_PERSON_BODY: Int = 2000
        var TYPE_VIDEO_HEAD: Int = 1001
        var TYPE_VIDEO_BODY: Int = 2001
    }
}
