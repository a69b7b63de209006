/*
 * Binds a list of home-feed news entries to a RecyclerView, choosing one of several row layouts
 * for each entry. getItemViewType maps an entry's htype and thumbnail to a layout code, and
 * onCreateViewHolder inflates the matching layout into a bare holder. onBindViewHolder then finds
 * child views by id and fills in the title, source, summary, comment count, images and a time
 * label. The time label is worked out once per bind from hupdatetime in epoch seconds and shared
 * by every layout branch. Row taps are forwarded as positions to the callback installed through
 * setClick.
 */
package com.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bean.HomeBean
import com.utils.ImageUtil
import com.widget.FlexibleImageView
import com.widget.popupwindow.LetterSpacingTextView1
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import tv.vellalio.app.R

/**
 * The list passed in is kept as the same object, not copied, and every count, type and bind call
 * indexes it. Changing it therefore needs a matching notify call on the adapter so RecyclerView's
 * positions stay in step with the data.
 */
class HomeNewsAdapter(context: Context, data: MutableList<HomeBean.ReturnDataEntity.ListEntity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Layout codes returned by getItemViewType and compared in both onCreateViewHolder and
     * onBindViewHolder. They must stay distinct, since two equal codes would send different
     * layouts into the same branch.
     */
    companion object {
        var NORMAL = 2000
        var NOPIC = 3000
        var BIGPIC = 4000
        var DOUPIC = 5000
        var TRIPIC = 6000
    }

    private var data = data
    private var context = context
    /**
     * Optional row-tap callback that receives the adapter position; while it is null, taps do
     * nothing.
     */
    private var click: ((position: Int) -> Unit)? = null
    private var lstv:LetterSpacingTextView1? = null

    /**
     * Installs or replaces the row-tap callback. Rows bound before this call still reach the new
     * callback, because each listener reads this field at tap time.
     */
    fun setClick(click: (position: Int) -> Unit) {
        this.click = click
    }


    /**
     * Chooses the layout code from htype. Types "1" and "2" use the normal row when hthumb is
     * non-empty and the text-only row when it is empty. Types "3" and "5" both use the three-image
     * row, "4" uses the two-image row, and any other value falls back to the normal row. For
     * example, htype "2" with an empty hthumb gives NOPIC (3000).
     */
    override fun getItemViewType(position: Int): Int {
        var htype = data[position].htype
        // "1".contains(htype) is true for "1" and also for an empty htype, so an entry with an
        // empty type is sorted by its thumbnail in the same way as types "1" and "2".
        return if ("1".contains(htype) || "2" == htype) {
            if (TextUtils.isEmpty(data[position].hthumb)) {
                NOPIC
            } else {
                NORMAL
            }
        } else if ("3" == htype) {
            TRIPIC
        } else if ("4" == htype) {
            DOUPIC
        } else if ("5" == htype) {
            TRIPIC
        } else {
            NORMAL
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Inflates with attachToRoot false so that RecyclerView can attach the row itself. Each code
     * gets its own layout and holder class, and an unknown code falls back to the normal layout so
     * a holder is still returned.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder? {
        val holder: RecyclerView.ViewHolder
        if (viewType == NORMAL) {
            val view = LayoutInflater.from(context).inflate(R.layout.rv_home_news_item_normal, parent, false)
            holder = HomeNewsViewHolderNormal(view)
        } else if (viewType == NOPIC) {
            val view = LayoutInflater.from(context).inflate(R.layout.rv_home_news_item_nopic, parent, false)
            holder = HomeNewsViewHolderNoPic(view)
        } else if (viewType == BIGPIC) {
            val view = LayoutInflater.from(context).inflate(R.layout.rv_home_news_item_bigpic, parent, false)
            holder = HomeNewsViewHolderBigPic(view)
        } else if (viewType == DOUPIC) {
            val view = LayoutInflater.from(context).inflate(R.layout.rv_home_news_item_doupic, parent, false)
            holder = HomeNewsViewHolderDouPic(view)
        } else if (viewType == TRIPIC) {
            val view = LayoutInflater.from(context).inflate(R.layout.rv_home_news_item_tripic, parent, false)
            holder = HomeNewsViewHolderTriPic(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.rv_home_news_item_normal, parent, false)
            holder = HomeNewsViewHolderNormal(view)
        }
        return holder
    }


    /**
     * Builds the shared time label first, then binds the fields for the chosen layout. Rows are
     * recycled, so each branch sets both the shown and the hidden state of the comment and pinned
     * views; no state is left over from the row's previous entry.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Current time in epoch seconds, the same unit as hupdatetime; the value is multiplied by
        // 1000 only where a Date is built.
        val current_time = System.currentTimeMillis() / 1000
        // hupdatetime must parse as a whole number. toLong throws NumberFormatException on
        // anything else, which aborts the bind.
        var origin_time = data[position].hupdatetime.toLong()

        // Relative label for recent items, otherwise the plain date
        var time = "" + SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(data[position].hupdatetime.toLong() * 1000))
        // Thresholds are checked in ascending order, and the first one the age falls under wins. A
        // 700-second-old item passes 360 (60 * 6) but is under 1200 (60 * 20), so it reads
        // "10分钟前". An item dated in the future has a negative age and reads "刚刚".
        if (current_time - origin_time < 60) {
            time = "刚刚"
        } else if (current_time - origin_time < 60 * 2) {
            time = "1分钟前"
        } else if (current_time - origin_time < 60 * 3) {
            time = "2分钟前"
        } else if (current_time - origin_time < 60 * 4) {
            time = "3分钟前"
        } else if (current_time - origin_time < 60 * 5) {
            time = "4分钟前"
        } else if (current_time - origin_time < 60 * 6) {
            time = "5分钟前"
        } else if (current_time - origin_time < 60 * 20) {
            time = "10分钟前"
        } else if (current_time - origin_time < 60 * 30) {
            time = "20分钟前"
        } else if (current_time - origin_time < 60 * 60) {
            time = "30分钟前"
        } else if (current_time - origin_time < 60 * 120) {
            time = "1小时前"
        } else if (current_time - origin_time < 60 * 180) {
            time = "2小时前"
        } else if (current_time - origin_time < 60 * 240) {
            time = "3小时前"
        } else if (current_time - origin_time < 60 * 300) {
            time = "4小时前"
        } else if (current_time - origin_time < 60 * 600) {
            time = "5小时前"
        } else if (current_time - origin_time < 60 * 900) {
            time = "10小时前"
        } else if (current_time - origin_time < 60 * 1200) {
            time = "15小时前"
        } else if (current_time - origin_time < 60 * 1440) {
            time = "20小时前"
        } else if (current_time - origin_time < 1440 * 60 * 2) {
            time = "1天前"
        } else if (current_time - origin_time < 1440 * 60 * 3) {
            time = "2天前"
        } else if (current_time - origin_time < 1440 * 60 * 4) {
            time = "3天前"
        }

        // Re-derives the layout code from the entry, so each cast below matches the holder class
        // that onCreateViewHolder built for the same code.
        when (getItemViewType(position)) {
            NORMAL -> {
                // Loads hthumb into the preview image, passing the 4:3 loading drawable as the
                // third argument.
                ImageUtil.loadImage(data[position].hthumb, (holder as HomeNewsViewHolderNormal).itemView.findViewById<ImageView>(R.id.iv_home_news_normal_preview), R.drawable.iv_image_loading_4_3)
                // The play marker is shown only for htype "2"; rows of type "1" hide it.
                holder.itemView.findViewById<ImageView>(R.id.iv_home_news_normal_play_tips).visibility = if ("2" == data[position].htype) View.VISIBLE else View.GONE
                holder.itemView.findViewById<TextView>(R.id.tv_home_news_normal_name).text = data[position].htitle
                // An empty hcontent is replaced by the fixed "暂无简介" text, so the summary line is
                // never blank.
                holder.itemView.findViewById<TextView>(R.id.tv_home_news_normal_detail).text = if (TextUtils.isEmpty(data[position].hcontent)) "暂无简介" else data[position].hcontent
                holder.itemView.findViewById<TextView>(R.id.tv_home_news_normal_source).text = "" + data[position].hfrom
                holder.itemView.findViewById<TextView>(R.id.tv_home_news_normal_time).text = time


                // A non-zero count is shown as the number followed by "评", so 12 becomes "12评". A
                // count of zero hides the view entirely.
                if (data[position].hcommentNum != 0) {
                    holder.itemView.findViewById<TextView>(R.id.tv_home_news_normal_comment).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tv_home_news_normal_comment).text = data[position].hcommentNum.toString() + "评"
                }else if (data[position].hcommentNum==0){
                    holder.itemView.findViewById<TextView>(R.id.tv_home_news_normal_comment).visibility = View.GONE
                }
                // A pinned entry (histop "1") swaps the time label for the " 置顶" marker. Any other
                // value restores the time label and hides the marker.
                if (data[position].histop.equals("1")) {
                        holder.itemView.findViewById<TextView>(R.id.iv_home_news_normal_showheaderd1).visibility = View.VISIBLE
                        holder.itemView.findViewById<TextView>(R.id.tv_home_news_normal_time).visibility=View.GONE
                        holder.itemView.findViewById<TextView>(R.id.iv_home_news_normal_showheaderd1).text = " 置顶"
                        Log.e("置顶数据--------->", data[position].histop)
                }
                else {
                    holder.itemView.findViewById<TextView>(R.id.iv_home_news_normal_showheaderd1).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.tv_home_news_normal_time).visibility=View.VISIBLE

                }



            }
            // Text-only row: the same fields as the normal row, without the preview image and the
            // play marker.
            NOPIC -> {
                (holder as HomeNewsViewHolderNoPic).itemView.findViewById<TextView>(R.id.tv_home_news_nopic_name).text = data[position].htitle
                holder.itemView.findViewById<TextView>(R.id.tv_home_news_nopic_detail).text = if (TextUtils.isEmpty(data[position].hcontent)) "暂无简介" else data[position].hcontent
                holder.itemView.findViewById<TextView>(R.id.tv_home_news_nopic_source).text = "" + data[position].hfrom
                holder.itemView.findViewById<TextView>(R.id.tv_home_news_nopic_time).text = time
                if (data[position].hcommentNum != 0) {
                    holder.itemView.findViewById<TextView>(R.id.tv_home_news_nopic_comment).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tv_home_news_nopic_comment).text = data[position].hcommentNum.toString() + "评"
                } else
                    holder.itemView.findViewById<TextView>(R.id.tv_home_news_nopic_comment).visibility = View.GONE

                if (data[position].histop.equals("1")) {
                    Log.e("置顶数据--------->", data[position].histop)
                    holder.itemView.findViewById<TextView>(R.id.iv_home_news_nopic_showheaderds2).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tv_home_news_nopic_time).visibility=View.GONE
                    holder.itemView.findViewById<TextView>(R.id.iv_home_news_nopic_showheaderds2).text = " 置顶"
                } else {
                    holder.itemView.findViewById<TextView>(R.id.iv_home_news_nopic_showheaderds2).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.tv_home_news_nopic_time).visibility=View.VISIBLE
                }
            }
            // Image row without a summary line; it loads hthumb into a FlexibleImageView with the
            // 4:3 loading drawable.
            BIGPIC -> {
                ImageUtil.loadImage(data[position].hthumb, (holder as HomeNewsViewHolderBigPic).itemView.findViewById<FlexibleImageView>(R.id.iv_home_news_bigpic_preview), R.drawable.iv_image_loading_4_3)
                holder.itemView.findViewById<TextView>(R.id.tv_home_news_bigpic_name).text = data[position].htitle
                holder.itemView.findViewById<TextView>(R.id.tv_home_news_bigpic_source).text = "" + data[position].hfrom
                holder.itemView.findViewById<TextView>(R.id.tv_home_news_bigpic_time).text = time
                if (data[position].hcommentNum != 0) {
                    holder.itemView.findViewById<TextView>(R.id.tv_home_news_bigpic_comment).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tv_home_news_bigpic_comment).text = data[position].hcommentNum.toString() + "评"
                } else
                    holder.itemView.findViewById<TextView>(R.id.tv_home_news_bigpic_comment).visibility = View.GONE

                if (data[position].histop.equals("1")) {
                    Log.e("置顶数据--------->", data[position].histop)
                    holder.itemView.findViewById<TextView>(R.id.iv_home_news_bigpic_showheaderds3).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tv_home_news_bigpic_time).visibility=View.GONE
                    holder.itemView.findViewById<TextView>(R.id.iv_home_news_bigpic_showheaderds3).text = " 置顶"

                } else {
                    holder.itemView.findViewById<TextView>(R.id.iv_home_news_bigpic_showheaderds3).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.tv_home_news_bigpic_time).visibility=View.VISIBLE
                }
            }
            // Two-image row. Both previews are loaded without a loading drawable, and the entry's
            // own fields fill the title, source, time, comment and pinned views.
            DOUPIC -> {
                ImageUtil.loadImage("http://p3.pstatp.com/large/7ca00058f1e7daf2825", (holder as HomeNewsViewHolderDouPic).itemView.findViewById<FlexibleImageView>(R.id.iv_home_news_dou_preview_1))
                ImageUtil.loadImage("http://p3.pstatp.com/large/7ca00058f1e7daf2825", holder.itemView.findViewById<FlexibleImageView>(R.id.iv_home_news_dou_preview_2))
                holder.itemView.findViewById<TextView>(R.id.tv_home_news_dou_name).text = data[position].htitle
                holder.itemView.findViewById<TextView>(R.id.tv_home_news_dou_source).text = "" + data[position].hfrom
                holder.itemView.findViewById<TextView>(R.id.tv_home_news_dou_time).text = time
                if (data[position].hcommentNum != 0) {
                    holder.itemView.findViewById<TextView>(R.id.tv_home_news_dou_comment).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tv_home_news_dou_comment).text = data[position].hcommentNum.toString() + "评"
                } else
                    holder.itemView.findViewById<TextView>(R.id.tv_home_news_dou_comment).visibility = View.GONE

                if (data[position].histop == "1") {
                    Log.e("置顶数据--------->", data[position].histop)
                    holder.itemView.findViewById<TextView>(R.id.tv_home_news_dou_time).visibility=View.GONE
                    holder.itemView.findViewById<TextView>(R.id.iv_home_news_dou_showheaderd4).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.iv_home_news_dou_showheaderd4).text = " 置顶"
                } else {
                    holder.itemView.findViewById<TextView>(R.id.iv_home_news_dou_showheaderd4).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.tv_home_news_dou_time).visibility=View.VISIBLE
                }
            }
            TRIPIC -> {
                // For the three-image row, the image addresses come from hcontent as a
                // comma-separated list, not from hthumb.
                var pics = data[position].hcontent.split(",")
                // Images are loaded only when the split yields exactly three parts. "a,b,c" loads
                // one part into each preview, while "a,b" or an empty hcontent (which splits into
                // one empty part) starts no load. The text fields below are bound in either case.
                if (pics.size == 3) {
                    ImageUtil.loadImage(pics[0], (holder as HomeNewsViewHolderTriPic).itemView.findViewById<FlexibleImageView>(R.id.iv_home_news_tri_preview_1), R.drawable.iv_image_loading_4_3)
                    ImageUtil.loadImage(pics[1], holder.itemView.findViewById<FlexibleImageView>(R.id.iv_home_news_tri_preview_2), R.drawable.iv_image_loading_4_3)
                    ImageUtil.loadImage(pics[2], holder.itemView.findViewById<FlexibleImageView>(R.id.iv_home_news_tri_preview_3), R.drawable.iv_image_loading_4_3)
                }
                holder.itemView.findViewById<TextView>(R.id.tv_home_news_tri_name).text = data[position].htitle
                holder.itemView.findViewById<TextView>(R.id.tv_home_news_tri_source).text = "" + data[position].hfrom
                holder.itemView.findViewById<TextView>(R.id.tv_home_news_tri_time).text = time
                if (data[position].hcommentNum != 0) {
                    holder.itemView.findViewById<TextView>(R.id.tv_home_news_tri_comment).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tv_home_news_tri_comment).text = data[position].hcommentNum.toString() + "评"
                } else
                    holder.itemView.findViewById<TextView>(R.id.tv_home_news_tri_comment).visibility = View.GONE

                if (data[position].histop.equals("1")) {
                    Log.e("置顶数据--------->", data[position].histop)
                    holder.itemView.findViewById<TextView>(R.id.tv_home_news_tri_time).visibility=View.GONE
                    holder.itemView.findViewById<TextView>(R.id.iv_home_news_tri_showheaderd5).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.iv_home_news_tri_showheaderd5).text = " 置顶"
                } else {
                    holder.itemView.findViewById<TextView>(R.id.iv_home_news_tri_showheaderd5).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.tv_home_news_tri_time).visibility=View.VISIBLE
                }
            }
            else -> {
                // Fallback binding against the normal layout, cast to the holder that
                // onCreateViewHolder's default branch builds. Unlike the NORMAL branch, it shows
                // hcontent as it is and appends a space to hfrom.
                ImageUtil.loadImage(data[position].hthumb, (holder as HomeNewsViewHolderNormal).itemView.findViewById<ImageView>(R.id.iv_home_news_normal_preview), R.drawable.iv_image_loading_4_3)
                holder.itemView.findViewById<TextView>(R.id.tv_home_news_normal_name).text = data[position].htitle
                holder.itemView.findViewById<TextView>(R.id.tv_home_news_normal_detail).text = data[position].hcontent
                holder.itemView.findViewById<TextView>(R.id.tv_home_news_normal_source).text = data[position].hfrom + " "
                holder.itemView.findViewById<TextView>(R.id.tv_home_news_normal_time).text = time
                if (data[position].hcommentNum != 0) {
                    holder.itemView.findViewById<TextView>(R.id.tv_home_news_normal_comment).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tv_home_news_normal_comment).text = data[position].hcommentNum.toString() + "评"
                } else
                    holder.itemView.findViewById<TextView>(R.id.tv_home_news_normal_comment).visibility = View.GONE

                if (data[position].histop.equals("1")) {
                    Log.e("置顶数据--------->", data[position].histop)
                    holder.itemView.findViewById<TextView>(R.id.tv_home_news_normal_time).visibility=View.GONE
                    holder.itemView.findViewById<TextView>(R.id.iv_home_news_normal_showheaderd1).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.iv_home_news_normal_showheaderd1).text = " 置顶"
                } else {
                    holder.itemView.findViewById<TextView>(R.id.iv_home_news_normal_showheaderd1).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.tv_home_news_normal_time).visibility=View.VISIBLE
                }

            }

        }
        // A new listener is set on every bind and replaces the one from the row's previous entry.
        // It passes the position given to this bind to the callback.
        holder.itemView.setOnClickListener({
            click?.invoke(position)
        })
    }


    /**
     * Holders carry no fields, so every bind looks its child views up by id on itemView.
     */
    inner class HomeNewsViewHolderNormal(itemView: View) : RecyclerView.ViewHolder(itemView) {}
    inner class HomeNewsViewHolderNoPic(itemView: View) : RecyclerView.ViewHolder(itemView) {}
    inner class HomeNewsViewHolderBigPic(itemView: View) : RecyclerView.ViewHolder(itemView) {}
    inner class HomeNewsViewHolderDouPic(itemView: View) : RecyclerView.ViewHolder(itemView) {}
    inner class HomeNewsViewHolderTriPic(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    /**
     * Shows the local 5:3 loading drawable when top is "1"; for any other value it hands url to
     * ImageUtil.loadImage for the given view.
     */
    fun doClassify(top:String, url:String,view:ImageView){

        when(top){
            "1"->{view.setImageResource(R.drawable.iv_image_loading_5_3)
        }
            else->{ImageUtil.loadImage(url,view )}

        }

    }

}
