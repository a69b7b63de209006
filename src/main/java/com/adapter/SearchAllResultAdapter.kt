/*
 * Turns four lists of search results (anchors, videos, news, picture sets) into a RecyclerView of
 * at most four section rows, one per non-empty list, always in that order. getItemCount fills a
 * position-to-type map that getItemViewType then reads, so the count must be taken before any type
 * is asked for. RecyclerView normally does this itself. Every row uses the same layout, and
 * onBindViewHolder fills the row's container with a list of item views it builds anew on each
 * bind. Tapping an item starts a detail activity, and a section's "more" label posts an EventBus
 * message.
 */
package com.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.activity.GalleryActivity
import com.activity.GeneralNewsActivity
import com.activity.LivePersonDetailActivity
import com.activity.VideoPlayActivity
import com.bean.SearchAllResultBean
import com.utils.EventBusMessage
import com.utils.ImageUtil
import com.utils.PrintLog
import com.widget.CircleTextImageView
import com.widget.DrawableTextView
import com.widget.FlexibleImageView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.horizontalScrollView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

import tv.vellalio.app.R

class SearchAllResultAdapter(private val context: Context,
                             private val anchorList: ArrayList<SearchAllResultBean.ReturnDataEntity.AnchorListEntity>,
                             private val videoList: ArrayList<SearchAllResultBean.ReturnDataEntity.VideoListEntity>,
                             private val newsList: ArrayList<SearchAllResultBean.ReturnDataEntity.NewsListEntity>,
                             private val picList: ArrayList<SearchAllResultBean.ReturnDataEntity.PicListEntity>,
                             private val searchContent: String) : RecyclerView.Adapter<SearchAllResultAdapter.ResultViewHolder>() {

    /**
     * Set once in init and reused to inflate every item view inside a section.
     */
    private lateinit var inflater: LayoutInflater
    // Maps adapter position to the result type shown there
    private var existMap: SparseIntArray

    init {
        inflater = LayoutInflater.from(context)
        existMap = SparseIntArray()
    }

    /**
     * The map returns 0 for a position it holds no entry for, and no branch in onBindViewHolder
     * matches 0, so such a row is only cleared.
     */
    override fun getItemViewType(position: Int): Int {
        return existMap.get(position)
    }

    /**
     * viewType is ignored, because all sections share one row layout and differ only in what
     * onBindViewHolder puts into its container.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchAllResultAdapter.ResultViewHolder {

        val v = LayoutInflater.from(context).inflate(R.layout.rv_search_all_result_item, parent, false)
        return ResultViewHolder(v)
    }

    /**
     * Each call builds the whole section again, inflating one view per list entry, so bind cost
     * grows with the size of that list.
     */
    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        PrintLog.d("bind $position")
        // A reused row drops what its previous bind added to the section's container.
        (holder.itemView.findViewById(R.id.fl_search_result_type_container) as FrameLayout).removeAllViews()

        when (getItemViewType(position)) {

            // Anchors are laid out side by side in a horizontal strip, and this section is the
            // only one with no "more" label.
            SearchAllResultAdapter.ANCHOR -> {

                (holder.itemView.findViewById(R.id.tv_search_result_type_title) as TextView).text = "\"$searchContent\"_相关主播"

                // Declared outside the Anko block because it is assigned inside the builder lambda
                // and is needed after it to add the anchor views.
                var linearLayout: LinearLayout? = null
                // Anko creates the scroll view from the context with no parent, and it is attached
                // to the row's container only after all anchors have been added.
                val horizontalScrollView = context.horizontalScrollView {
                    isHorizontalScrollBarEnabled = false
                    overScrollMode = View.OVER_SCROLL_NEVER
                    linearLayout = this.linearLayout {
                        orientation = LinearLayout.HORIZONTAL
                    }.lparams(width = wrapContent, height = matchParent) {
                    }
                }

                // For an empty list this range is 0..-1 and does not run, though the section
                // exists only when the list has entries.
                for (i in 0..anchorList.size - 1) {

                    // Passing the strip as the root with attachToRoot false lets the item take its
                    // layout params from the parent without being added twice.
                    val v = inflater.inflate(R.layout.rv_simple_catalog_live_person_item, linearLayout, false)
                    (v.findViewById(R.id.iv_simple_live_person_name) as TextView).text = anchorList[i].anchorTitle
                    ImageUtil.loadAvatarImage(anchorList[i].anchorThumb, (v.findViewById(R.id.iv_simple_live_person_head) as CircleTextImageView), R.drawable.iv_avatar)
                    // The lambda captures i, so each view opens the detail activity for its own
                    // anchor, with the id sent as a string.
                    v.setOnClickListener {
                        context.startActivity(Intent(context, LivePersonDetailActivity::class.java)
                                .putExtra("anchorId", "" + anchorList[i].anchorId))

                    }
                    linearLayout?.addView(v)
                }

                (holder.itemView.findViewById(R.id.fl_search_result_type_container) as FrameLayout).addView(horizontalScrollView)

                (holder.itemView.findViewById(R.id.tv_search_result_type_more) as DrawableTextView).visibility = View.GONE

            }

            // Videos reuse the normal news item layout, with the play hint shown and the classify
            // icon hidden.
            SearchAllResultAdapter.VIDEO -> {

                (holder.itemView.findViewById(R.id.tv_search_result_type_title) as TextView).text = "\"$searchContent\"_相关视频"

                // A vertical list built for each bind, so a recycled row never keeps views from
                // its previous section.
                val linearLayout = context.linearLayout {
                    orientation = LinearLayout.VERTICAL
                }

                for (i in 0..videoList.size - 1) {
                    val v = inflater.inflate(R.layout.rv_home_news_item_normal, linearLayout, false)
                    (v.findViewById(R.id.tv_home_news_normal_name) as TextView).text = videoList[i].videoTitle
                    ImageUtil.loadImage(videoList[i].videoThumb, (v.findViewById(R.id.iv_home_news_normal_preview) as ImageView), R.drawable.iv_image_loading_4_3)
                    v.findViewById<View>(R.id.iv_home_news_normal_play_tips).visibility = View.VISIBLE
                    v.findViewById<View>(R.id.iv_home_news_normal_classify).visibility = View.GONE

                    // The last item hides its divider, so no line is drawn below the final entry
                    // of the section.
                    if (i == videoList.size - 1) {
                        v.findViewById<View>(R.id.iv_home_news_normal_divider).visibility = View.GONE
                    }

                    (v.findViewById(R.id.tv_home_news_normal_source) as TextView).text = "" + videoList[i].videoFrom + ' ' + videoList[i].videoHits + "次观看"
                    (v.findViewById(R.id.tv_home_news_normal_time) as TextView).text = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date((if (!TextUtils.isEmpty(videoList[i].videoUpdatetime)) videoList[i].videoUpdatetime.toLong() else 1469185159).toLong() * 1000))
                    // The video id is turned into a string by concatenation, so the activity
                    // receives a String extra whatever type the id has.
                    v.setOnClickListener { context.startActivity(Intent(context, VideoPlayActivity::class.java).putExtra("videoId", "" + videoList[i].videoId)) }

                    linearLayout.addView(v)
                }

                (holder.itemView.findViewById(R.id.fl_search_result_type_container) as FrameLayout).addView(linearLayout)

                (holder.itemView.findViewById(R.id.tv_search_result_type_more) as DrawableTextView).text = "更多相关视频"
                (holder.itemView.findViewById(R.id.tv_search_result_type_more) as DrawableTextView).setOnClickListener { EventBus.getDefault().post(EventBusMessage.UpdateSearchTab(57)) }

            }


            // News rows hide the preview image when there is no thumbnail. The update time and the
            // "more" label work as in the video section.
            SearchAllResultAdapter.NEWS -> {

                (holder.itemView.findViewById(R.id.tv_search_result_type_title) as TextView).text = "\"$searchContent\"_相关资讯"

                val linearLayout = context.linearLayout {
                    orientation = LinearLayout.VERTICAL
                }

                for (i in 0..newsList.size - 1) {
                    val v = inflater.inflate(R.layout.rv_home_news_item_normal, linearLayout, false)
                    (v.findViewById(R.id.tv_home_news_normal_name) as TextView).text = newsList[i].newsTitle

                    // The visibility is set in both branches because the item's own layout decides
                    // the starting state. An empty thumbnail collapses the image slot.
                    if (TextUtils.isEmpty(newsList[i].newsThumb)) {
                        v.findViewById<View>(R.id.iv_home_news_normal_preview).visibility = View.GONE
                    } else {
                        v.findViewById<View>(R.id.iv_home_news_normal_preview).visibility = View.VISIBLE
                    }

                    // The load is still called for an empty thumbnail, but the view stays gone, so
                    // nothing is seen.
                    ImageUtil.loadImage(newsList[i].newsThumb, (v.findViewById(R.id.iv_home_news_normal_preview) as ImageView), R.drawable.iv_image_loading_4_3)
                    v.findViewById<View>(R.id.iv_home_news_normal_classify).visibility = View.GONE

                    if (i == newsList.size - 1) {
                        v.findViewById<View>(R.id.iv_home_news_normal_divider).visibility = View.GONE
                    }

                    (v.findViewById(R.id.tv_home_news_normal_source) as TextView).text = "" + newsList[i].newsFrom + ' ' + newsList[i].newsHits + "次阅读"
                    (v.findViewById(R.id.tv_home_news_normal_time) as TextView).text = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date((if (!TextUtils.isEmpty(newsList[i].newsUpdatetime)) newsList[i].newsUpdatetime.toLong() else 1469185159).toLong() * 1000))
                    // Each field the reading screen needs is sent as its own extra. Only the id is
                    // made into a string first.
                    v.setOnClickListener {

                        context.startActivity(Intent(context, GeneralNewsActivity::class.java)
                                .putExtra("Hurl", newsList[i].newsUrl)
                                .putExtra("Hshareurl", newsList[i].newsShareurl)
                                .putExtra("Hoid", "" + newsList[i].newsId)
                                .putExtra("Hcatid", newsList[i].catId)
                                .putExtra("Htitle", newsList[i].newsTitle)
                                .putExtra("Hthumb", newsList[i].newsThumb)
                                .putExtra("Htags", newsList[i].newsTags)
                                .putExtra("Hcontent", newsList[i].newsContent))
                    }

                    linearLayout.addView(v)
                }

                (holder.itemView.findViewById(R.id.fl_search_result_type_container) as FrameLayout).addView(linearLayout)

                (holder.itemView.findViewById(R.id.tv_search_result_type_more) as DrawableTextView).text = "更多相关资讯"
                (holder.itemView.findViewById(R.id.tv_search_result_type_more) as DrawableTextView).setOnClickListener { EventBus.getDefault().post(EventBusMessage.UpdateSearchTab(1)) }

            }


            // Picture sets use the three-image item layout and fill its slots from a
            // comma-separated list of image addresses.
            SearchAllResultAdapter.PICS -> {

                (holder.itemView.findViewById(R.id.tv_search_result_type_title) as TextView).text = "\"$searchContent\"_相关图集"

                val linearLayout = context.linearLayout {
                    orientation = LinearLayout.VERTICAL
                }

                for (i in 0..picList.size - 1) {
                    val v = inflater.inflate(R.layout.rv_home_news_item_tripic, linearLayout, false)

                    (v.findViewById(R.id.tv_home_news_tri_name) as TextView).text = picList[i].picTitle


                    // A limit of 0 means no limit in Kotlin's split, and trailing empty pieces are
                    // kept. For example, "a.jpg,b.jpg" gives 2 pieces and "a.jpg,b.jpg," gives 3,
                    // the last one empty.
                    val pics = ",".toRegex().split(picList[i].picContent, 0).toTypedArray()

                    // One image goes to the first slot. Two go to the first and third, leaving the
                    // middle slot empty. Three fill all slots. Any other count loads nothing, and
                    // the placeholders stay.
                    when (pics.size) {

                        1 -> {
                            ImageUtil.loadImage(pics[0], (v.findViewById(R.id.iv_home_news_tri_preview_1) as FlexibleImageView), R.drawable.iv_image_loading_4_3)
                        }

                        2 -> {
                            ImageUtil.loadImage(pics[0], (v.findViewById(R.id.iv_home_news_tri_preview_1) as FlexibleImageView), R.drawable.iv_image_loading_4_3)
                            ImageUtil.loadImage(pics[1], (v.findViewById(R.id.iv_home_news_tri_preview_3) as FlexibleImageView), R.drawable.iv_image_loading_4_3)
                        }

                        3 -> {
                            ImageUtil.loadImage(pics[0], (v.findViewById(R.id.iv_home_news_tri_preview_1) as FlexibleImageView), R.drawable.iv_image_loading_4_3)
                            ImageUtil.loadImage(pics[1], (v.findViewById(R.id.iv_home_news_tri_preview_2) as FlexibleImageView), R.drawable.iv_image_loading_4_3)
                            ImageUtil.loadImage(pics[2], (v.findViewById(R.id.iv_home_news_tri_preview_3) as FlexibleImageView), R.drawable.iv_image_loading_4_3)
                        }

                        else -> {

                        }
                    }


                    // Same rules as the list sections above: the classify icon is hidden, and only
                    // the last item loses its divider.
                    v.findViewById<View>(R.id.iv_home_news_tri_classify).visibility = View.GONE

                    if (i == picList.size - 1) {
                        v.findViewById<View>(R.id.iv_home_news_tri_divider).visibility = View.GONE
                    }

                    (v.findViewById(R.id.tv_home_news_tri_source) as TextView).text = "" + picList[i].picFrom + ' ' + picList[i].picHits + "次观看"
                    (v.findViewById(R.id.tv_home_news_tri_time) as TextView).text = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date((if (!TextUtils.isEmpty(picList[i].picUpdatetime)) picList[i].picUpdatetime.toLong() else 1469185159).toLong() * 1000))
                    // The gallery gets the picture id as a string, plus the share address,
                    // category, title and thumbnail for the screen to use.
                    v.setOnClickListener { context.startActivity(Intent(context, GalleryActivity::class.java)
                            .putExtra("picId", "" + picList[i].picId)
                            .putExtra("Hshareurl", picList[i].picShareurl)
                            .putExtra("Hcatid", picList[i].catId)
                            .putExtra("Htitle", picList[i].picTitle)
                            .putExtra("Hthumb", picList[i].picThumb)) }
                    // The item is added only after all its fields and its click listener are set.
                    linearLayout.addView(v)
                }

                (holder.itemView.findViewById(R.id.fl_search_result_type_container) as FrameLayout).addView(linearLayout)

                (holder.itemView.findViewById(R.id.tv_search_result_type_more) as DrawableTextView).text = "更多相关图集"
                (holder.itemView.findViewById(R.id.tv_search_result_type_more) as DrawableTextView).setOnClickListener { EventBus.getDefault().post(EventBusMessage.UpdateSearchTab(3)) }


            }
        }


    }

    /**
     * Besides counting, this fills existMap so that each position maps to its section's type. For
     * example, with no anchors, some videos, no news and some pictures, position 0 becomes VIDEO,
     * position 1 becomes PICS, and the count is 2.
     */
    override fun getItemCount(): Int {

        // count is both the total and the next free position, so a skipped empty list moves later
        // sections up by one.
        var count = 0

        // Each size check decides whether its section exists at all, and entries already in the
        // map for the same position are overwritten.
        if (anchorList.size > 0) {
            existMap.put(count, SearchAllResultAdapter.ANCHOR)
            count++
        }

        if (videoList.size > 0) {
            existMap.put(count, SearchAllResultAdapter.VIDEO)
            count++
        }

        if (newsList.size > 0) {
            existMap.put(count, SearchAllResultAdapter.NEWS)
            count++
        }

        if (picList.size > 0) {
            existMap.put(count, SearchAllResultAdapter.PICS)
            count++
        }

        PrintLog.d("共 $count 种有效结果")
        return count
    }

    /**
     * Holds no cached views, so every lookup in onBindViewHolder goes through findViewById on each
     * bind.
     */
    inner class ResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * View-type values that getItemCount stores in existMap and that onBindViewHolder switches on.
     */
    companion object {

        /**
         * None of these equals 0, the value SparseIntArray returns for a missing position, so an
         * unmapped position matches no section.
         */
        val ANCHOR = 2000
        val VIDEO = 2001
        val NEWS = 2002
        val PICS = 2003

    }
}
