/*
 * Drives a RecyclerView that shows recommended videos, then one middle row, then comments.
 * Positions below data.size map to videos, position data.size is the middle row, and later
 * positions map to data2 at index position - data.size - 1. Callers register lambdas with setClick
 * for taps on any row and with setCommentClick for taps on a comment's reply count. Tapping a
 * comment's praise count posts a support request and, on success, updates that comment entry and
 * its row's views in place.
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
import android.widget.LinearLayout
import android.widget.TextView

import com.activity.LoginActivity
import com.bean.SendCommentBean
import com.bean.VideoDetailBean
import com.utils.ImageUtil
import com.utils.OkHttpUtil
import com.utils.SharedPreferenceUtil
import com.utils.ShowToast
import com.widget.CircleTextImageView
import com.widget.DrawableTextView
import com.widget.popupwindow.LetterSpacingTextView1

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale

import tv.vellalio.app.R

class VideoRecommendAdapter(private val context: Context, private val data: ArrayList<VideoDetailBean.ReturnDataEntity.RecommendVideoEntity>,
                     private val data2: ArrayList<SendCommentBean.ReturnDataEntity.CommentListEntity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives the raw adapter position, so a comment row passes data.size + 1 + its comment
     * index; while null, the ?.invoke in onBindViewHolder does nothing.
     */
    private var click: ((Int) -> Unit)? = null
    /**
     * Receives the index into data2, not the adapter position.
     */
    private var commentClick: ((Int) -> Unit)? = null

    fun setClick(click: (Int) -> Unit) {
        this.click = click
    }

    fun setCommentClick(commentClick: (Int) -> Unit) {
        this.commentClick = commentClick
    }

    companion object {
        /**
         * View type codes returned by getItemViewType and compared by value in onCreateViewHolder
         * and onBindViewHolder.
         */
        var VIDEO_ITEM = 2000
        var MIDDLE = 2001
        var COMMENT_ITEM = 3000
    }

    /**
     * With 3 videos, positions 0 to 2 are VIDEO_ITEM, position 3 is MIDDLE and positions 4 and up
     * are COMMENT_ITEM.
     */
    override fun getItemViewType(position: Int): Int {
        if (position < data.size) {
            return VIDEO_ITEM
        }else if (position == data.size){
            return MIDDLE
        }else {
            return COMMENT_ITEM
        }
    }

    override fun getItemCount(): Int {
        // The extra 1 is the middle row, counted even when both lists are empty, so the count is
        // never below 1.
        return data.size + data2.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder? {
        val holder: RecyclerView.ViewHolder
        // Any type other than VIDEO_ITEM or MIDDLE inflates a comment row.
        if (viewType == VIDEO_ITEM) {
            val view = LayoutInflater.from(context).inflate(R.layout.rv_video_play_video_item, parent, false)
            holder = VideoHolder(view)
        } else if (viewType == MIDDLE) {
            val view = LayoutInflater.from(context).inflate(R.layout.rv_video_play_video_middle_item, parent, false)
            holder = MiddleHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.rv_news_comments_list_item, parent, false)
            holder = CommentHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == VIDEO_ITEM){
            ImageUtil.loadImage(data[position].videoThumb, (holder as VideoHolder).itemView.findViewById<View>(R.id.iv_video_play_video_preview) as ImageView, R.drawable.iv_image_loading_4_3)
            // Shown as 00:00 when videoTime throws, for example when the stored duration cannot be
            // parsed as a number.
            var videoTime : String = "00:00"
            try{
                videoTime = videoTime(position)
            }catch (e: Exception){
                e.printStackTrace()
            }
            (holder.itemView.findViewById<View>(R.id.tv_video_play_video_time) as TextView).text = videoTime
            (holder.itemView.findViewById<View>(R.id.tv_video_play_video_name) as LetterSpacingTextView1).text = data[position].videoTitle
            (holder.itemView.findViewById<View>(R.id.tv_video_play_video_name) as LetterSpacingTextView1).setSpacing(1f);
            (holder.itemView.findViewById<View>(R.id.tv_video_play_video_detail) as TextView).text = data[position].videoAnchor
            (holder.itemView.findViewById<View>(R.id.tv_video_play_video_info) as TextView).text = "" + data[position].videoViews + "次播放"
        }else if (getItemViewType(position) == MIDDLE){
            // The middle row's layout is hidden when there are no comments, though the row still
            // takes a position.
            if (data2.size == 0){
                ((holder as MiddleHolder).itemView.findViewById<View>(R.id.ll_video_play_video_middle_item) as LinearLayout).visibility = View.GONE
            }else {
                ((holder as MiddleHolder).itemView.findViewById<View>(R.id.ll_video_play_video_middle_item) as LinearLayout).visibility = View.VISIBLE
            }
        }else{
            // Subtracting data.size + 1 skips the videos and the middle row; with 3 videos,
            // position 5 reads data2[1]. The comment's createAt is parsed as seconds and
            // multiplied by 1000 to get the milliseconds that Date expects.
            ImageUtil.loadAvatarImage(data2[position - data.size - 1].userAvatar, (holder as CommentHolder).itemView.findViewById<View>(R.id.iv_news_comment_avatar) as CircleTextImageView, R.drawable.iv_avatar)
            (holder.itemView.findViewById<View>(R.id.tv_news_comment_name) as TextView).text = data2[position - data.size - 1].userName
            (holder.itemView.findViewById<View>(R.id.tv_news_comment_time) as TextView).text = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(java.lang.Long.parseLong(data2[position - data.size - 1].createAt) * 1000))
            (holder.itemView.findViewById<View>(R.id.tv_news_comment_content) as TextView).text = data2[position - data.size - 1].content
            (holder.itemView.findViewById<View>(R.id.tv_news_comment_praise_count) as DrawableTextView).text = data2[position - data.size - 1].support
            (holder.itemView.findViewById<View>(R.id.tv_news_comment_praise_count) as DrawableTextView).isSelected = data2[position - data.size - 1].isIsSupport
            (holder.itemView.findViewById<View>(R.id.tv_news_comment_praise_count) as DrawableTextView).setOnClickListener {
                // An already supported comment only gets a toast; otherwise the adapter position
                // is passed on, and sendRequest converts it back to the comment index.
                if (data2[position - data.size - 1].isIsSupport) {
                    ShowToast.shortToast("您已经赞过了～")
                } else {
                    sendRequest(holder as CommentHolder, position)
                }
            }
            (holder.itemView.findViewById<View>(R.id.tv_news_comment_reply_count) as DrawableTextView).text = data2[position - data.size - 1].replyCount
            (holder.itemView.findViewById<View>(R.id.tv_news_comment_reply_count) as DrawableTextView).setOnClickListener {
                commentClick?.invoke(position - data.size - 1)
            }
        }
        // Set on every row type, including the middle row, and passes the position captured at
        // bind time.
        holder.itemView.setOnClickListener {
            click?.invoke(position)
        }
    }

    inner class VideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class MiddleHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class CommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    //视频时长
    private fun videoTime(position: Int): String {
        /**
         * The duration is parsed as a float and rounded to whole seconds: 125.6 rounds to 126,
         * giving 02 minutes and 06 seconds, so 02:06. Minutes are not capped at 59, so 3700
         * seconds shows as 61:40.
         */
        val video_time_min = String.format("%02d", Math.round(java.lang.Float.parseFloat(data[position].videoTime)) / 60)
        val video_time_sec = DecimalFormat("00").format(Math.round(java.lang.Float.parseFloat(data[position].videoTime)) % 60)
        return "$video_time_min:$video_time_sec"
    }

    //请求数据
    private fun sendRequest(holder: CommentHolder, pos: Int) {
        // Without a stored userId the login screen opens and no request is sent.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
            context.startActivity(Intent(context, LoginActivity::class.java))
            return
        }
        val params = HashMap<String, String>()
        // The same offset as in onBindViewHolder turns the adapter position back into the comment
        // index.
        params.put("commentId", data2[pos - data.size - 1].commentId)
        val url = String.format("https://api.app.example/apiv1/comment/support")
        OkHttpUtil.postEnqueue(url, params, object : OkHttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                // Marks the entry supported and raises its count string by one, so "7" becomes
                // "8", then writes both values straight into the holder's views without notifying
                // the adapter.
                data2[pos - data.size - 1].isIsSupport = true
                data2[pos - data.size - 1].support = Integer.parseInt(data2[pos - data.size - 1].support).plus(1).toString()
                (holder.itemView.findViewById<View>(R.id.tv_news_comment_praise_count) as DrawableTextView).isSelected = data2.get(pos - data.size - 1).isIsSupport
                (holder.itemView.findViewById<View>(R.id.tv_news_comment_praise_count) as DrawableTextView).text = data2[pos - data.size - 1].support
                ShowToast.shortToast("操作成功")
            }

            override fun onFailed(reason: String) {
                ShowToast.shortToast("操作失败")
            }
        }, "OkHttpCall_" + hashCode())
    }

}
