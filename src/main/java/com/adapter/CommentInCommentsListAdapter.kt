/*
 * Shows the comments of a reply thread. Each row shows the avatar, name, creation time, content
 * and like count, with the like view selected when already liked. Tapping the like count of a
 * liked comment only shows a toast. Otherwise sendRequest either opens login or posts the like,
 * and on success it updates the list item and the bound row's views directly. Row taps go to the
 * optional click callback.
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
import com.bean.SendCommentCommentBean
import com.utils.ImageUtil
import com.utils.OkHttpUtil
import com.utils.SharedPreferenceUtil
import com.utils.ShowToast
import com.widget.CircleTextImageView
import com.widget.DrawableTextView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

import tv.vellalio.app.R

class CommentInCommentsListAdapter(private val context: Context, private val data: ArrayList<SendCommentCommentBean.ReturnDataEntity.CommentListEntity>) : RecyclerView.Adapter<CommentInCommentsListAdapter.CommentListViewHolder>() {
    override fun getItemCount(): Int {
        return data.size
    }

    inner class CommentListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private var click: ((pos: Int) -> Unit)? = null

    fun setClick(click: (pos: Int) -> Unit) {
        this.click = click
    }

    override fun onBindViewHolder(holder: CommentListViewHolder, position: Int) {
        ImageUtil.loadAvatarImage(data[position].userAvatar, holder.itemView.findViewById<CircleTextImageView>(R.id.iv_news_comment_avatar), R.drawable.iv_avatar)
        holder.itemView.findViewById<TextView>(R.id.tv_news_comment_name).text = data[position].userName
        // createAd holds seconds, so it is multiplied by 1000 for Date. The text is formatted in
        // the device's default time zone.
        holder.itemView.findViewById<TextView>(R.id.tv_news_comment_time).text = SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(Date(data[position].createAd.toLong() * 1000))
        // An empty or null replyerName shows the bare content. Otherwise the content is prefixed
        // as a reply to that name.
        holder.itemView.findViewById<TextView>(R.id.tv_news_comment_content).text =
                if (TextUtils.isEmpty(data[position].replyerName))
                    data[position].content
                else
                    "回复 ${data[position].replyerName}：${data[position].content}"
        holder.itemView.findViewById<DrawableTextView>(R.id.tv_news_comment_praise_count).text = data[position].support
        holder.itemView.findViewById<DrawableTextView>(R.id.tv_news_comment_praise_count).isSelected = data[position].isIsSupport
        holder.itemView.findViewById<DrawableTextView>(R.id.tv_news_comment_praise_count).setOnClickListener {
            if (data[position].isIsSupport) {
                ShowToast.shortToast("您已经赞过了～")
            } else {
                sendRequest(holder, position)
            }
        }
        holder.itemView.findViewById<DrawableTextView>(R.id.tv_news_comment_reply_count).text = ""
        holder.itemView.setOnClickListener {
            click?.invoke(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): CommentListViewHolder? {
        return CommentListViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_news_comments_list_item, parent, false))
    }

    private fun sendRequest(holder: CommentListViewHolder, pos: Int) {
        // No stored userId means the user is not logged in. In that case the login screen opens
        // and no request is sent.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        } else {
            val params = HashMap<String, String>()
            params.put("commentId", data[pos].commentId)
            OkHttpUtil.postEnqueue(String.format("https://api.videoapp.example/apiv1/comment/support"), params, object : OkHttpUtil.NetCallBack {
                // Marks the comment liked and increases its count string by one in the list item,
                // for example "7" to "8". It then refreshes the like view without a rebind.
                override fun onSucceed(json: String) {
                    data[pos].isIsSupport = true
                    data[pos].support = (data[pos].support.toInt() + 1).toString()
                    holder.itemView.findViewById<DrawableTextView>(R.id.tv_news_comment_praise_count).isSelected = data[pos].isIsSupport
                    holder.itemView.findViewById<DrawableTextView>(R.id.tv_news_comment_praise_count).text = data[pos].support
                    ShowToast.shortToast("操作成功")
                }

                // A failure leaves the liked state and the count unchanged.
                override fun onFailed(reason: String) {
                    ShowToast.shortToast("操作失败")
                }
            }, "OkHttpCall_${hashCode()}")
        }
    }
}
