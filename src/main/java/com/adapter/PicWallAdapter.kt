/*
 * Binds a list of image strings to RecyclerView rows, loading each one into a FlexibleImageView
 * through ImageUtil. Row taps are forwarded with their position to an optional callback set by
 * setClick. Every row shares a single layout and holder type.
 */
package com.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.utils.ImageUtil
import com.widget.FlexibleImageView

import tv.vellalio.app.R

class PicWallAdapter(private var context: Context, private var data: ArrayList<String>) : RecyclerView.Adapter<PicWallAdapter.PicWallViewHolder>() {

    private var click: ((position: Int) -> Unit)? = null

    fun setClick(click: (position: Int) -> Unit) {
        this.click = click
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: PicWallViewHolder, position: Int) {
        // Called without a placeholder, unlike the other adapters' image loads.
        ImageUtil.loadImage(data[position], holder.itemView.findViewById(R.id.iv_pic_wall_preview) as FlexibleImageView)
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Passes the position captured at bind time; if no callback has been set, the tap
                // is ignored.
                click?.invoke(position)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): PicWallViewHolder? {
        // Inflates with the parent for layout params only, leaving RecyclerView to attach the
        // view.
        val view = LayoutInflater.from(context).inflate(R.layout.rv_pic_wall_item, parent, false)
        return PicWallViewHolder(view)
    }

    inner class PicWallViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
