/*
 * Handles the video-detail reply that fills the play screen. On success it stores the parsed
 * VideoDetailBean on the activity, derives the share fields and configures the player. It then
 * builds a header showing the title, counts, like and dislike state, provider and follow button,
 * with click handlers that each receive this callback. Next it installs the recommend adapter over
 * the activity's video and comment lists, calls dealWithComment and starts the first comment
 * fetch, whose callback appends to that same comment list. On failure the dialog closes and the
 * player is hidden.
 */
package com.activity

import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.adapter.VideoRecommendAdapter
import com.alibaba.fastjson.JSON
import com.bean.VideoDetailBean
import com.umeng.socialize.media.UMImage
import com.utils.ImageUtil
import com.utils.OkHttpUtil
import com.utils.ShowToast
import com.widget.AutoRecyclerView
import com.widget.CircleTextImageView
import com.widget.DrawableTextView
import com.widget.VideoPlayerNormal
import tv.vellalio.app.R

/**
 * @ClassName SendRequestCallback2
 */

class SendRequestCallback2 constructor(val outer: VideoPlayActivity) : OkHttpUtil.NetCallBack {

    /**
     * Gives access to the activity for the listeners created below, which are handed this callback
     * rather than the activity.
     */
    fun getActivity(): VideoPlayActivity = outer


    override fun onSucceed(json: String) {
        // The progress dialog is dismissed before parsing, so it closes even if parsing or the
        // later setup throws.
        outer.mProcessDialog.dismiss()
            outer.videoDetailBean = JSON.parseObject(json, VideoDetailBean::class.java)
            //设置分享参数
        outer.sharedTitle = outer.videoDetailBean!!.returnData.videoDetail.videoTitle
        outer.sharedUrl = outer.videoDetailBean!!.returnData.videoDetail.videoShareurl
        outer.sharedStr = outer.videoDetailBean!!.returnData.videoDetail.videoDescription
        // A null or empty thumbnail makes the share image fall back to a bundled drawable;
        // otherwise the thumbnail URL is used.
        if (TextUtils.isEmpty(outer.videoDetailBean!!.returnData.videoDetail.videoThumb)) {
            outer.sharedImage = UMImage(outer.mContext,R.drawable.ic_share_default)
        } else {
            outer.sharedImage = UMImage(outer.mContext, outer.videoDetailBean!!.returnData.videoDetail.videoThumb)
        }
            // The player gets its id, category and container before setUp receives the stream URL
            // and title.
            outer.findViewById<VideoPlayerNormal>(R.id.video_player).setVideoId(outer.videoDetailBean!!.returnData.videoDetail.videoId)
            outer.findViewById<VideoPlayerNormal>(R.id.video_player).setCatid(outer.videoDetailBean!!.returnData.videoDetail.videoCatid)
            outer.findViewById<VideoPlayerNormal>(R.id.video_player).setFlContainer(outer.findViewById<FrameLayout>(R.id.fl_video_play_container))
            outer.catId = outer.videoDetailBean!!.returnData.videoDetail.videoCatid
            outer.findViewById<VideoPlayerNormal>(R.id.video_player).setUp(outer.videoDetailBean!!.returnData.videoDetail.videoUrl, outer.videoDetailBean!!.returnData!!.videoDetail.videoTitle)
            outer.findViewById<VideoPlayerNormal>(R.id.video_player).backButton.visibility = View.VISIBLE
            ImageUtil.loadImage(outer.videoDetailBean!!.returnData.videoDetail.videoThumb, outer.findViewById<VideoPlayerNormal>(R.id.video_player).thumbImageView)
            // PlayClickRunnable runs 500 ms after this point, so the player setup above is
            // complete before it runs.
            outer.findViewById<VideoPlayerNormal>(R.id.video_player).postDelayed(PlayClickRunnable(this), 500)
            // A one-column grid lays the recommend list out as a single vertical column.
            val layoutManager = GridLayoutManager(outer.mContext, 1)
            outer.findViewById<AutoRecyclerView>(R.id.rv_video_play_recommend).layoutManager = layoutManager
            // The list is passed as parent only for layout params and the view is not attached
            // here; addHeaderView attaches it below.
            outer.header = LayoutInflater.from(outer.mContext).inflate(R.layout.header_video_recommend, outer.findViewById<AutoRecyclerView>(R.id.rv_video_play_recommend), false)
            outer.header?.let {
                it.findViewById<TextView>(R.id.tv_video_play_title)?.let { it.text = outer.videoDetailBean!!.returnData.videoDetail.videoTitle }
            }
            outer.header?.let {
                // The view count is shown as the number followed by a plays suffix, e.g. 120 gives
                // "120次播放".
                it.findViewById<TextView>(R.id.tv_video_play_count)?.let { it.text = "" + outer.videoDetailBean!!.returnData.videoDetail.videoViews + "次播放" }
            }
            // Like and dislike each take their text and selected state from the bean, so an
            // earlier vote by the user shows as selected.
            outer.header?.let { it.findViewById<DrawableTextView>(R.id.tv_video_play_zan)?.let { it.text = outer.videoDetailBean!!.returnData.videoDetail.videoPrides } }
            outer.header?.let { it.findViewById<DrawableTextView>(R.id.tv_video_play_zan)?.let { it.isSelected = outer.videoDetailBean!!.returnData.videoDetail.isVideoAlreadyPrider } }
            outer.header?.let { it.findViewById<DrawableTextView>(R.id.tv_video_play_zan)?.setOnClickListener(PraiseClickListener(this)) }
            outer.header?.let { it.findViewById<DrawableTextView>(R.id.tv_video_play_cai)?.let { it.text = outer.videoDetailBean!!.returnData.videoDetail.videoUnPrides } }
            outer.header?.let { it.findViewById<DrawableTextView>(R.id.tv_video_play_cai)?.let { it.isSelected = outer.videoDetailBean!!.returnData.videoDetail.isVideoAlreadyUnPrider } }
            outer.header?.let { it.findViewById<DrawableTextView>(R.id.tv_video_play_cai)?.setOnClickListener(CaiClickListener(this)) }
            ImageUtil.loadAvatarImage(outer.videoDetailBean!!.returnData.videoDetail.videoPhoto, outer.header?.findViewById<CircleTextImageView>(R.id.iv_video_play_avatar), R.drawable.iv_avatar)
            outer.header?.let { it.findViewById<TextView>(R.id.tv_video_play_name)?.let { it.text = outer.videoDetailBean!!.returnData.videoDetail.videoProviders } }
            // Provider id "0" always shows the not-subscribable label; otherwise the label follows
            // isVideoAlreadySubscibe. The selected state below uses only that flag.
            outer.header?.let { it.findViewById<DrawableTextView>(R.id.tv_video_play_subscribe)?.let { it.text = if (TextUtils.equals(outer.videoDetailBean!!.returnData.videoDetail.videoProvidersId, "0")) "不可订阅" else if (outer.videoDetailBean!!.returnData.videoDetail.isVideoAlreadySubscibe) "已关注" else "+关注" } }
            outer.header?.let { it.findViewById<DrawableTextView>(R.id.tv_video_play_subscribe)?.let { it.isSelected = outer.videoDetailBean!!.returnData.videoDetail.isVideoAlreadySubscibe } }
            outer.header?.let { it.findViewById<DrawableTextView>(R.id.tv_video_play_subscribe)?.setOnClickListener(SubscribeClickListener(this)) }
            // Taps on header areas without their own listener go to LivePersonClickListener.
            outer.header?.setOnClickListener(LivePersonClickListener(this))
            outer.findViewById<AutoRecyclerView>(R.id.rv_video_play_recommend).addHeaderView(outer.header)
            // recVideoList is appended to, not replaced, so running this again without clearing it
            // would repeat the recommendations.
            outer.recVideoList.addAll(outer.videoDetailBean!!.returnData.recommendVideo)
            // Videos and comments share one adapter; the comment callbacks later change
            // recCommentList and then only call notifyDataSetChanged.
            val adapter = VideoRecommendAdapter(outer.mContext, outer.recVideoList,outer.recCommentList)
            adapter.setClick(VideoOrCommentItemClick(this))
            adapter.setCommentClick(CommentReplyClick(this))
            outer.findViewById<AutoRecyclerView>(R.id.rv_video_play_recommend).adapter = adapter
            outer.findViewById<AutoRecyclerView>(R.id.rv_video_play_recommend).adapter.notifyDataSetChanged()
            // The footer starts with the no-comments text.
            outer.findViewById<AutoRecyclerView>(R.id.rv_video_play_recommend).changeFooterText("暂无评论")
        // Runs only after the header and adapter exist; the first comment page is then requested.
        outer.dealWithComment()
        outer.sendRequestToFetchComments()

    }

    override fun onFailed(reason: String) {
        outer.mProcessDialog.dismiss()
        // The player is hidden because setUp never ran for it.
        outer.findViewById<VideoPlayerNormal>(R.id.video_player).visibility = View.GONE
        ShowToast.shortToast(reason)
    }
}
