/*
 * Lists comments in RecyclerView rows showing avatar, author, time, text, like count and reply
 * count. Row taps and reply-count taps go to two optional position callbacks. Tapping the like
 * count on an unliked comment calls sendRequest. sendRequest opens LoginActivity when no userId is
 * stored; otherwise it posts the commentId. On success it marks the entry liked, increments its
 * count and refreshes the views of the holder it was given.
 */
package com.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.activity.LoginActivity
import com.bean.SendCommentBean
import com.utils.ImageUtil
import com.utils.OkHttpUtil
import com.utils.SharedPreferenceUtil
import com.utils.ShowToast
import com.widget.CircleTextImageView
import com.widget.DrawableTextView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import tv.vellalio.app.R

class NewsCommentsAdapter(private val context: Context, private val data: ArrayList<SendCommentBean.ReturnDataEntity.CommentListEntity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var click: ((Int) -> Unit)? = null
    private var commentClick: ((Int)->Unit)?=null

    fun setClick(click: (Int) -> Unit) {
        this.click = click
    }

    fun setCommentClick(commentClick: (Int)->Unit){
        this.commentClick=commentClick
    }

    /**
     * Positions below data.size map to VIDEO_ITEM, data.size maps to MIDDLE, and anything beyond
     * maps to COMMENT_ITEM. onCreateViewHolder inflates the same comment layout whatever the type.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position < data.size -> VIDEO_ITEM
            position == data.size -> MIDDLE
            else -> COMMENT_ITEM
        }
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder? {
        val inflate = LayoutInflater.from(context).inflate(R.layout.rv_news_comments_list_item, parent, false)
        return CommentHolder(inflate)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The time text below multiplies createAt by 1000, treating it as epoch seconds. For
        // example, 1000 becomes 1,000,000 ms, which is then formatted as yyyy-MM-dd HH:mm:ss with
        // the China locale.
        ImageUtil.loadAvatarImage(data[position].userAvatar,(holder as CommentHolder).itemView.findViewById(R.id.iv_news_comment_avatar) as CircleTextImageView,R.drawable.iv_avatar)
        (holder.itemView.findViewById(R.id.tv_news_comment_name) as TextView).text = data[position].userName
        (holder.itemView.findViewById(R.id.tv_news_comment_time) as TextView).text = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(data[position].createAt.toLong()*1000))
        (holder.itemView.findViewById(R.id.tv_news_comment_content) as TextView).text = data[position].content
        (holder.itemView.findViewById(R.id.tv_news_comment_praise_count) as DrawableTextView).text = data[position].support
        (holder.itemView.findViewById(R.id.tv_news_comment_praise_count) as DrawableTextView).isSelected = data[position].isIsSupport
        (holder.itemView.findViewById(R.id.tv_news_comment_praise_count) as DrawableTextView).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Likes are one-way: an already liked comment only gets a toast, and no
                        // request is sent.
                        if (data[position].isIsSupport){
                            ShowToast.shortToast("您已经赞过了～")
                        }else{
                            sendRequest(holder,position)
                        }
                    }
                }
        )
        (holder.itemView.findViewById(R.id.tv_news_comment_reply_count) as DrawableTextView).text = data[position].replyCount
        (holder.itemView.findViewById(R.id.tv_news_comment_reply_count) as DrawableTextView).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The reply callback receives the position captured when the row was
                        // bound.
                        commentClick?.invoke(position)
                    }
                }
        )
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                click?.invoke(position)
            }
        })
    }

    private fun sendRequest(holder: CommentHolder, pos: Int) {
        // A missing or empty userId counts as logged out; the user is sent to login and nothing is
        // posted.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }else{
            val map = HashMap<String, String>()
            map["commentId"] = data[pos].commentId
            val url = "https://api.example/apiv1/comment/support"
            // The last argument tags the call with this adapter's hash code, so every like request
            // from one adapter carries the same tag.
            OkHttpUtil.postEnqueue(url, map, object : OkHttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    // The data entry is updated before the views so a later rebind shows the same
                    // liked state. support must parse as an integer; for example, "7" becomes "8".
                    data[pos].isIsSupport=true
                    data[pos].support=(data[pos].support.toInt()+1).toString()
                    (holder.itemView.findViewById(R.id.tv_news_comment_praise_count) as DrawableTextView).isSelected = data[pos].isIsSupport
                    (holder.itemView.findViewById(R.id.tv_news_comment_praise_count) as DrawableTextView).text = data[pos].support
                    ShowToast.shortToast("操作成功")
                }

                // On failure, the data and the views are left unchanged, so the user can tap like
                // again.
                override fun onFailed(reason: String) {
                    ShowToast.shortToast("操作失败")
                }
            }, "OkHttpCall_" + this.hashCode())
        }
    }

    inner class CommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        var VIDEO_ITEM = 2000
        var MIDDLE = 2001
        var COMMENT_ITEM = 3000
    }
}
