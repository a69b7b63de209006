/*
 * Binds a ranked list of anchors to RecyclerView rows, showing rank, avatar, name, theme image, a
 * popularity line and a live indicator. Callers register two position callbacks: one for taps on
 * the whole row and one for taps on the live indicator. The live-indicator callback fires only
 * when the anchor's status is "1"; otherwise a toast is shown. Both callbacks stay null until set,
 * so taps before that do nothing.
 */
package com.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bean.AnchorRankBean
import com.utils.ImageUtil
import com.utils.ShowToast
import com.widget.CircleTextImageView

import java.text.DecimalFormat

import tv.vellalio.app.R

class LivePersonListAdapter(private var context: Context, private var data: List<AnchorRankBean.ReturnDataEntity.AnchorListEntity>) : RecyclerView.Adapter<LivePersonListAdapter.LivePersonListViewHolder>() {

    private var click: ((Int) -> Unit)? = null
    private var clickLive: ((Int) -> Unit)? = null

    fun setClick(click: (position: Int) -> Unit) {
        this.click = click
    }

    /**
     * 有无直播的点击事件
     */
    fun setClickLive(clickLive: (position: Int) -> Unit) {
        this.clickLive = clickLive
    }

    override fun getItemCount() = data.size

    /**
     * The rank is written as adapterPosition plus one, so the first row shows 1. The other views
     * are filled from the entry at that same adapter position.
     */
    override fun onBindViewHolder(holder: LivePersonListViewHolder, position: Int) {
        (holder.itemView.findViewById(R.id.tv_live_person_rank) as TextView).text = (holder.adapterPosition+1).toString()
        ImageUtil.loadAvatarImage(data[holder.adapterPosition].anchorThumb, holder.itemView.findViewById(R.id.iv_live_person_head) as CircleTextImageView,R.drawable.iv_avatar)
        (holder.itemView.findViewById(R.id.tv_live_person_name) as TextView).text = data[holder.adapterPosition].anchorTitle
        ImageUtil.loadImage(data[holder.adapterPosition].anchorTheme, holder.itemView.findViewById(R.id.iv_live_person_game) as ImageView,R.drawable.iv_image_loading_1_1)
        val fans = data[holder.adapterPosition].anchorFans.toInt()
        // Counts above 9999 are shown in tens of thousands with one decimal and the 万 suffix. For
        // example, 123456 gives 123456/10000f = 12.3456, formatted as "12.3万", while 9999 stays
        // "9999".
        val format = if (fans > 9999) DecimalFormat("###0.0").format(fans / 10000f) + "万" else "" + fans
        (holder.itemView.findViewById(R.id.tv_live_person_fans) as TextView).text = "${data[holder.adapterPosition].anchorTheme} | 人气 $format"
        val iv = holder.itemView.findViewById(R.id.tv_live_person_is_live) as ImageView
        // The indicator is selected only when anchorStatus is exactly "1", the same test the click
        // handler uses.
        iv.isSelected = "1".contentEquals(data[holder.adapterPosition].anchorStatus)
        (holder.itemView.findViewById(R.id.tv_live_person_is_live) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The status is read again at click time through adapterPosition, so it reflects
                // the row's current entry rather than the value at bind time.
                if ("1".contentEquals(data[holder.adapterPosition].anchorStatus)) {
                    // The callback receives the position captured when the row was bound, not
                    // adapterPosition, so the two can differ if items move without a rebind.
                    clickLive?.invoke(position)
                } else {
                    ShowToast.shortToast("请等待主播的到来")
                }
            }
        })
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                click?.invoke(position)

            }
        })
    }

    /**
     * Inflates with the parent only for layout params, without attaching; RecyclerView attaches
     * the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): LivePersonListViewHolder? {
        val view = LayoutInflater.from(context).inflate(R.layout.rv_live_person_list_item, parent, false)
        return LivePersonListViewHolder(view)
    }

    inner class LivePersonListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
