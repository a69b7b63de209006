/*
 * Shows a mixed list of search results in a RecyclerView, picking one of four row kinds from each
 * item's type string. getItemViewType maps that string to a companion code. onCreateViewHolder
 * inflates the layout for the code, and onBindViewHolder fills the views from the same item and
 * sets tap handlers that open an activity with the item's fields as extras. Binding and clicks
 * both read the constructor's list by index, so that list and the adapter's position numbering
 * have to describe the same items.
 */
package com.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.activity.GalleryActivity
import com.activity.GeneralNewsActivity
import com.activity.LivePersonDetailActivity
import com.activity.LiveVideoPlayActivity
import com.activity.VideoPlayActivity
import com.bean.SearchResultBean
import com.utils.ImageUtil
import com.utils.ShowToast
import com.widget.CircleTextImageView
import com.widget.FlexibleImageView

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import tv.vellalio.app.R

class SearchResultAdapter(private val context: Context, private val data: ArrayList<SearchResultBean.ReturnDataEntity.ResultListEntity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View-type codes returned by getItemViewType and matched in both onCreateViewHolder and
     * onBindViewHolder. The setters are private, so outside code can read these values but not
     * change them.
     */
    companion object {
        var ANCHOR = 2000
            private set
        var VIDEO = 2001
            private set
        var NEWS = 2002
            private set
        var PICS = 2003
            private set
    }

    private var click: ((Int) -> Unit)? = null

    fun setClick(click: (Int) -> Unit) {
        this.click = click
    }

    override fun getItemViewType(position: Int): Int {
        // Maps the item's type string to a view-type code. For example, "3" gives NEWS, while an
        // empty, unknown or unexpected string falls back to ANCHOR.
        return when (data[position].type) {
            "1" -> ANCHOR
            "2" -> VIDEO
            "3" -> NEWS
            "4" -> PICS
            else -> ANCHOR
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * VIDEO and NEWS share one layout and holder class. Their bind branches differ only in the
     * play marker and the activity a tap opens. Inflating with attachToRoot false leaves attaching
     * the view to the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder? {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            ANCHOR -> {
                val view = LayoutInflater.from(context).inflate(R.layout.rv_live_person_list_item, parent, false)
                holder = AnchorViewHolder(view)
            }
            VIDEO -> {
                val view = LayoutInflater.from(context).inflate(R.layout.rv_home_news_item_normal, parent, false)
                holder = NewsViewHolder(view)
            }
            NEWS -> {
                val view = LayoutInflater.from(context).inflate(R.layout.rv_home_news_item_normal, parent, false)
                holder = NewsViewHolder(view)
            }
            PICS -> {
                val view = LayoutInflater.from(context).inflate(R.layout.rv_home_news_item_tripic, parent, false)
                holder = PicsViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.rv_live_person_list_item, parent, false)
                holder = AnchorViewHolder(view)
            }
        }
        return holder
    }

    /**
     * The date is computed before the branch for every row kind, even though only the video, news
     * and picture branches display it. hUpdatetime must parse as a Long, and it is multiplied by
     * 1000 because Date takes milliseconds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Update time is in seconds; a fixed timestamp is used when it is missing
        val time = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date((if (TextUtils.isEmpty(data[position].hUpdatetime)) "1469185159" else data[position].hUpdatetime).toLong() * 1000))
        when (getItemViewType(position)) {
            ANCHOR -> {
                // The rank is one-based, so the first row shows 1.
                holder.itemView.findViewById<TextView>(R.id.tv_live_person_rank).text = "" + (holder.adapterPosition + 1)
                // The same hThumb URL feeds both the round avatar and the larger image below it,
                // each with its own placeholder.
                ImageUtil.loadAvatarImage(data[holder.adapterPosition].hThumb, holder.itemView.findViewById<CircleTextImageView>(R.id.iv_live_person_head), R.drawable.iv_avatar)
                holder.itemView.findViewById<TextView>(R.id.tv_live_person_name).text = data[holder.adapterPosition].hTitle
                ImageUtil.loadImage(data[holder.adapterPosition].hThumb, holder.itemView.findViewById<ImageView>(R.id.iv_live_person_game), R.drawable.iv_image_loading_1_1)
                // hHits must parse as an Int for anchor rows.
                val count = data[holder.adapterPosition].hHits.toInt()
                // Counts above 9999 are divided by 10000 and shown with one decimal plus the 万
                // suffix. For example, 12345 becomes 1.2万, while 9999 stays 9999. The game type
                // comes first, followed by the popularity label.
                holder.itemView.findViewById<TextView>(R.id.tv_live_person_fans).text = StringBuilder().append("").append(data[holder.adapterPosition].hGame_type).append(" | 人气 ").append(if (count > 9999) DecimalFormat("###0.0").format(count / 10000.0f) + "万" else "" + count).toString()
                // For anchors, hContent carries the live id. The live marker is selected only when
                // isonlive is "1" and hContent is not "0".
                holder.itemView.findViewById<ImageView>(R.id.tv_live_person_is_live).isSelected = TextUtils.equals(data[holder.adapterPosition].isonlive, "1") && !TextUtils.equals(data[holder.adapterPosition].hContent, "0")
                holder.itemView.findViewById<ImageView>(R.id.tv_live_person_is_live).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(it: View) {
                        // The item is looked up through holder.adapterPosition when the tap
                        // happens, not when the row was bound. The order of checks matters: live
                        // with a real id opens playback, an id of "0" shows one toast, and any
                        // other case shows the waiting toast.
                        if (TextUtils.equals(data[holder.adapterPosition].isonlive, "1") && !TextUtils.equals(data[holder.adapterPosition].hContent, "0")) {
                            context.startActivity((Intent(context, LiveVideoPlayActivity::class.java).putExtra("liveId", data[holder.adapterPosition].hContent)))
                        } else if (TextUtils.equals(data[holder.adapterPosition].hContent, "0")) {
                            ShowToast.shortToast("该主播暂无直播")
                        } else {
                            ShowToast.shortToast("请等待主播的到来")
                        }
                    }
                })
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(it: View) {
                        // Tapping the rest of the row opens the anchor detail screen, passing hId
                        // as a string.
                        context.startActivity(Intent(context, LivePersonDetailActivity::class.java).putExtra("anchorId", data[holder.adapterPosition].hId.toString() + ""))
                    }
                })
            }
            VIDEO -> {
                // The cast holds because onCreateViewHolder always builds a NewsViewHolder for the
                // VIDEO code.
                ImageUtil.loadImage(data[position].hThumb, (holder as NewsViewHolder).itemView.findViewById<ImageView>(R.id.iv_home_news_normal_preview), R.drawable.iv_image_loading_4_3)
                // The play marker is the only visual difference from a news row.
                holder.itemView.findViewById<ImageView>(R.id.iv_home_news_normal_play_tips).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_home_news_normal_name).text = data[position].hTitle
                // The source line joins hFrom and the hit count with a space, then adds the
                // read-count suffix.
                holder.itemView.findViewById<TextView>(R.id.tv_home_news_normal_source).text = data[position].hFrom + " " + data[position].hHits + "次阅读"
                holder.itemView.findViewById<TextView>(R.id.tv_home_news_normal_time).text = time
                holder.itemView.findViewById<ImageView>(R.id.iv_home_news_normal_classify).visibility = View.GONE
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // This listener captures the position from this bind. A tap after items
                        // move reads whatever item is then at that index.
                        context.startActivity(Intent(context, VideoPlayActivity::class.java).putExtra("videoId", data[position].hId.toString() + ""))
                    }
                })
            }
            NEWS -> {
                ImageUtil.loadImage(data[position].hThumb, (holder as NewsViewHolder).itemView.findViewById<ImageView>(R.id.iv_home_news_normal_preview), R.drawable.iv_image_loading_4_3)
                holder.itemView.findViewById<TextView>(R.id.tv_home_news_normal_name).text = data[position].hTitle
                holder.itemView.findViewById<TextView>(R.id.tv_home_news_normal_source).text = data[position].hFrom + " " + data[position].hHits + "次阅读"
                holder.itemView.findViewById<TextView>(R.id.tv_home_news_normal_time).text = time
                holder.itemView.findViewById<ImageView>(R.id.iv_home_news_normal_classify).visibility = View.GONE
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The news screen receives the item's fields as string extras under the
                        // H-prefixed keys shown.
                        context.startActivity(Intent(context, GeneralNewsActivity::class.java)
                                .putExtra("Hurl", data[position].hUrl)
                                .putExtra("Hshareurl", data[position].hShareurl)
                                .putExtra("Hoid", "" + data[position].hId)
                                .putExtra("Hcatid", data[position].hCatid)
                                .putExtra("Htitle", data[position].hTitle)
                                .putExtra("Hthumb", data[position].hThumb)
                                .putExtra("Htags", data[position].hTags)
                                .putExtra("Hcontent", data[position].hContent))
                    }
                })
            }
            PICS -> {
                // For picture rows, hContent is a comma-separated list of image URLs. For example,
                // "a,b,c" splits into three parts.
                val pics = data[position].hContent.split(",")
                // The three previews are loaded only when there are exactly three parts. With any
                // other count, such as "a,b", the preview views are not touched in this bind.
                if (pics.size == 3) {
                    ImageUtil.loadImage(pics[0], (holder as PicsViewHolder).itemView.findViewById<FlexibleImageView>(R.id.iv_home_news_tri_preview_1), R.drawable.iv_image_loading_4_3)
                    ImageUtil.loadImage(pics[1], holder.itemView.findViewById<FlexibleImageView>(R.id.iv_home_news_tri_preview_2), R.drawable.iv_image_loading_4_3)
                    ImageUtil.loadImage(pics[2], holder.itemView.findViewById<FlexibleImageView>(R.id.iv_home_news_tri_preview_3), R.drawable.iv_image_loading_4_3)
                }
                // The remaining lines use the base holder's itemView, so they need no cast even
                // when the if above was skipped.
                holder.itemView.findViewById<TextView>(R.id.tv_home_news_tri_name).text = data[position].hTitle
                holder.itemView.findViewById<TextView>(R.id.tv_home_news_tri_source).text = data[position].hFrom + " " + data[position].hHits + "次阅读"
                holder.itemView.findViewById<TextView>(R.id.tv_home_news_tri_time).text = time
                holder.itemView.findViewById<ImageView>(R.id.iv_home_news_tri_classify).visibility = View.GONE
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The gallery receives the item's id as picId plus its share URL,
                        // category, title and thumbnail.
                        context.startActivity(Intent(context, GalleryActivity::class.java)
                                .putExtra("picId", data[position].hId.toString() + "")
                                .putExtra("Hshareurl", data[position].hShareurl)
                                .putExtra("Hcatid", data[position].hCatid)
                                .putExtra("Htitle", data[position].hTitle)
                                .putExtra("Hthumb", data[position].hThumb))
                    }
                })
            }
        }
    }

    /**
     * These three holder classes add no fields. They only give each layout its own holder type,
     * which the VIDEO, NEWS and PICS branches cast to.
     */
    inner class AnchorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class PicsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
