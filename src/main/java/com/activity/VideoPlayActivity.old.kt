// Another version of VideoPlayActivity's inner callbacks, moved here unchanged. The build leaves
// this file out (see the README): they use classes the repository does not have (JsonFormatHelper,
// Recy2Adapter, VideoPlayRecommendAdapter, CustomItemClickListener, VideoListActivity); the
// top-level SendRequestCallback2 and FetchCommentsCallback do their work.

    inner class SendRequestCallback2 : OkHttpUtil.NetCallBack {

        /**
         * Parses the detail response into videoDetailBean. Only while the decor view is visible
         * and the response reports success with returnData does it fill the share fields, the
         * player and the header, then start the comment fetch. Any exception on the way lands in
         * onFailed with the exception text, including an empty titlePic or videoUrlToCircle list
         * read at index 0.
         */
        override fun onSucceed(json: String) {
            try {
                videoDetailBean = JsonFormatHelper.getVideoDetailBeanInfo(JSONObject(json))
                val bean = videoDetailBean
                // A null bean or a hidden decor view ends the callback with no change, so the
                // progress dialog stays as it was.
                if (bean != null) {

                    if (this@VideoPlayActivity.window.decorView.visibility == View.VISIBLE) {//判断当前界面可见，避免管道空指针错误
                        if (bean.success) {
                            if (bean.returnData != null) {
                                catId = bean.returnData.videoDetail.catId

                                // The share text is the title and the share link is the poster
                                // path. sharedTitle is set only when titlePic is non-null and
                                // otherwise keeps its previous value.
                                sharedStr=bean.returnData.videoDetail.videoTitle
                                sharedUrl=bean.returnData.videoDetail.videoPosterPicPath
                                if(bean.returnData.videoDetail.titlePic!=null){
                                    sharedTitle=bean.returnData.videoDetail.titlePic[0]
                                }

                                // setUp receives the video URL, the normal screen layout and an
                                // empty title. The poster is then loaded as a bitmap into the
                                // thumbnail, with a placeholder shown until it arrives.
                                findViewById<VideoPlayerNormal>(R.id.video_player).setUp(bean.returnData.videoDetail.videoUrl, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "")
                                findViewById<VideoPlayerNormal>(R.id.video_player).visibility = View.VISIBLE
                                Glide.with(mContext).load(bean.returnData.videoDetail.videoPosterPicPath).asBitmap().placeholder(R.drawable.loading_empty_drawable).into(findViewById<VideoPlayerNormal>(R.id.video_player).thumbImageView)

                                // The header is inflated only while the field is null, and with a
                                // null parent its root layout params are not applied. The like,
                                // dislike and subscribe selected states are copied from the
                                // response only on this first inflation, so a later reload keeps
                                // the states set earlier.
                                if (header == null) {
                                    header = LayoutInflater.from(mContext).inflate(R.layout.fragment_video_play_header, null)
                                    header!!.findViewById<DrawableTextView>(R.id.tv_video_play_zan).isSelected = bean.returnData.videoDetail.isVideoAlreadyPrider
                                    header!!.findViewById<DrawableTextView>(R.id.tv_video_play_cai).isSelected = bean.returnData.videoDetail.isVideoAlreadyUnPrider
                                    header!!.findViewById<TextView>(R.id.tv_video_play_subscribe).isSelected = bean.returnData.videoDetail.isVideoAlreadySubscibe
                                }
                                val headerView = header!!



                                // The subscribe label is set from the response on every load,
                                // unlike its selected state.
                                if (bean.returnData.videoDetail.isVideoAlreadySubscibe) {
                                    headerView.findViewById<DrawableTextView>(R.id.tv_video_play_subscribe).text = "已关注"
                                } else {
                                    headerView.findViewById<DrawableTextView>(R.id.tv_video_play_subscribe).text = "+关注"
                                }

                                // Concatenating with "" makes these fields display as text
                                // whatever their type.
                                headerView.findViewById<DrawableTextView>(R.id.tv_video_play_zan).text = bean.returnData.videoDetail.videoPrides + ""
                                headerView.findViewById<DrawableTextView>(R.id.tv_video_play_cai).text = bean.returnData.videoDetail.videoUnPrides + ""
                                headerView.findViewById<TextView>(R.id.tv_video_play_title).text = bean.returnData.videoDetail.videoTitle
                                // Only the first entry of videoUrlToCircle is shown, and only when
                                // the list is non-null.
                                if(bean.returnData.videoDetail.videoUrlToCircle!=null){
                                    headerView.findViewById<TextView>(R.id.tv_video_play_category).text = bean.returnData.videoDetail.videoUrlToCircle[0]
                                }
                                headerView.findViewById<TextView>(R.id.tv_video_play_count).text = bean.returnData.videoDetail.total + ""
                                headerView.findViewById<TextView>(R.id.tv_video_play_time).text = bean.returnData.videoDetail.videoCreateTime
                                headerView.findViewById<TextView>(R.id.tv_video_play_author_name).text = bean.returnData.videoDetail.videoProvidersCname
                                headerView.findViewById<TextView>(R.id.tv_video_play_author_desc).text = if (TextUtils.isEmpty(bean.returnData.videoDetail.videoProvidersDesc)) "" else bean.returnData.videoDetail.videoProvidersDesc
                                headerView.findViewById<View>(R.id.comment_header).visibility = View.VISIBLE

                                // The provider picture is decoded as a bitmap and wrapped in a
                                // circular RoundedBitmapDrawable before it is set, with the
                                // default avatar as placeholder.
                                Glide.with(mContext).load(bean.returnData.videoDetail.videoProvidersPic).asBitmap().placeholder(R.drawable.nim_avatar_default).into(object : BitmapImageViewTarget(headerView.findViewById<ImageView>(R.id.civ_video_play_logo)) {
                                    override fun setResource(resource: Bitmap) {
                                        val circularBitmapDrawable = RoundedBitmapDrawableFactory.create(resources, resource)
                                        circularBitmapDrawable.isCircular = true
                                        headerView.findViewById<ImageView>(R.id.civ_video_play_logo).setImageDrawable(circularBitmapDrawable)
                                    }
                                })

                                // The recommendation list is emptied and refilled, so a reload
                                // shows only this response's items.
                                if (recVideoList != null && recVideoList.size > 0) {

                                    recVideoList.clear()
                                }
                                // With no recommendations, the more link and the second list keep
                                // whatever visibility they had. The list still gets a fresh
                                // two-column adapter below.
                                if (bean.returnData.recommendVideo != null && bean.returnData.recommendVideo.size > 0) {
                                    recVideoList.addAll(bean.returnData.recommendVideo)
                                    headerView.findViewById<TextView>(R.id.tv_more_video).visibility = View.VISIBLE
                                    headerView.findViewById<TextView>(R.id.tv_more_video).setOnClickListener {

                                        // Opens a video list with fixed extras: category name 更多视频
                                        // and category "1".
                                        val intent = Intent(mContext, VideoListActivity::class.java)
                                        intent.putExtra("category_name", "更多视频")
                                        intent.putExtra("category", "1")
                                        startActivity(intent)

                                    }
                                    headerView.findViewById<AutoRecyclerView>(R.id.rv_second_list).visibility = View.VISIBLE


                                }
                                headerView.findViewById<AutoRecyclerView>(R.id.rv_second_list).layoutManager = GridLayoutManager(mContext, 2)

                                headerView.findViewById<AutoRecyclerView>(R.id.rv_second_list).adapter = Recy2Adapter(mContext, recVideoList)
                                (headerView.findViewById<AutoRecyclerView>(R.id.rv_second_list).adapter as Recy2Adapter).setOnItemClickListener(object : CustomItemClickListener {
                                    // Tapping a recommendation opens a new play screen for that
                                    // video and finishes this one, so Back does not return here.
                                    override fun onItemClickListener(position: Int, v: View) {
                                        val intent = Intent(mContext, VideoPlayActivity::class.java)
                                        intent.putExtra("videoId", recVideoList[position].videoId)
                                        startActivity(intent)
                                        finish()

                                    }
                                })
                                // Code "1" is the like action and "2" below is dislike. A selected
                                // button sends the undo request and an unselected one sends the
                                // plain request. The selected state is not changed in this
                                // handler.
                                headerView.findViewById<DrawableTextView>(R.id.tv_video_play_zan).setOnClickListener {
                                    if (!headerView.findViewById<DrawableTextView>(R.id.tv_video_play_zan).isSelected) {
                                        sendRequestToPraiseOrCai("1")
                                    } else {
                                        sendRequestToNotPraiseOrCai("1")
                                    }

                                }
                                headerView.findViewById<DrawableTextView>(R.id.tv_video_play_cai).setOnClickListener {

                                    if (!headerView.findViewById<DrawableTextView>(R.id.tv_video_play_cai).isSelected) {
                                        sendRequestToPraiseOrCai("2")
                                    } else {
                                        sendRequestToNotPraiseOrCai("2")
                                    }

                                }
                                // Unlike like and dislike, subscribe flips its selected state and
                                // label before the request is sent, so the button reflects the tap
                                // at once.
                                headerView.findViewById<TextView>(R.id.tv_video_play_subscribe).setOnClickListener {

                                    if (!headerView.findViewById<TextView>(R.id.tv_video_play_subscribe).isSelected) {
                                        headerView.findViewById<TextView>(R.id.tv_video_play_subscribe).isSelected = true
                                        headerView.findViewById<TextView>(R.id.tv_video_play_subscribe).text = "已关注"
                                        sendRequestToSubscribe()

                                    } else {

                                        headerView.findViewById<TextView>(R.id.tv_video_play_subscribe).isSelected = false
                                        headerView.findViewById<TextView>(R.id.tv_video_play_subscribe).text = "+关注"
                                        sendRequestToUnsubscribe()
                                    }

                                }




                                // An empty stored userId sends the user to the login screen.
                                // Otherwise the comment popup, when it exists, opens at the bottom
                                // of the window.
                                headerView.findViewById<View>(R.id.rtv_video_comment).setOnClickListener {
                                    if (TextUtils.isEmpty(SharedPreferenceUtil.getString("userId"))) {
                                        //进入登录页
                                        startActivity(Intent(mContext, LoginActivity::class.java))
                                        return@setOnClickListener
                                    } else {
                                        sendPopupWindow?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)

                                    }
                                }
                                headerView.findViewById<TextView>(R.id.tv_more_author).visibility = View.GONE
                                // Comments are requested before the dialog is dismissed, and
                                // FetchCommentsCallback dismisses it again on success.
                                sendRequestToFetchComments()
                                mProcessDialog.dismiss()


                            } else {
                                // Success without returnData, or no success at all in the branch
                                // below, shows the loading state and repeats the detail request.
                                mProcessDialog.setLoadingInfo("正在加载中，请稍候。").showOnlyLoading()
                                sendRequest()
                            }

                        } else {
                            mProcessDialog.setLoadingInfo("正在加载中，请稍候。").showOnlyLoading()
                            sendRequest()

                        }

                    }

                }
            } catch (e: Exception) {
                onFailed(e.toString())
            }
        }

        /**
         * Shows the failed state with a retry handler; tapping it switches back to loading and
         * re-sends the detail request. Exceptions caught in onSucceed also arrive here.
         */
        override fun onFailed(reason: String) {
            mProcessDialog.setLoadingInfo("网络连接错误，请检查网络").showOnlyFailed(View.OnClickListener {
                mProcessDialog.setLoadingInfo("正在加载中，请稍候。").showOnlyLoading()
                sendRequest()
            })
        }


    }

    inner class FetchCommentsCallback : OkHttpUtil.NetCallBack {

        /**
         * Parses a comment page. When the screen is visible and the response succeeds with
         * returnData, it replaces recCommentList with the new comments and rebuilds the recommend
         * list around the header and a new adapter.
         */
        override fun onSucceed(json: String) {
            try {
                val sendCommentBean = JsonFormatHelper.getComments(JSONObject(json))
                if (sendCommentBean != null) {
                    if (this@VideoPlayActivity.window.decorView.visibility == View.VISIBLE) {//判断当前界面可见，避免管道空指针错误
                        if (sendCommentBean.success) {

                            if (sendCommentBean.returnData != null) {
                                mProcessDialog.dismiss()
                                // Because the list is cleared before addAll, it holds only the
                                // comments of the latest response, not pages added up over time.
                                if (this@VideoPlayActivity.recCommentList != null && this@VideoPlayActivity.recCommentList.size > 0) {

                                    this@VideoPlayActivity.recCommentList.clear()
                                }

                                this@VideoPlayActivity.recCommentList.addAll(sendCommentBean.returnData.commentList)
                                // dealWithComment runs after the refill, so it works on the new
                                // comments.
                                dealWithComment()
                                val recommendVideoList = findViewById<AutoRecyclerView>(R.id.rv_video_play_recommend)
                                recommendVideoList.layoutManager = LinearLayoutManager(this@VideoPlayActivity.mContext, LinearLayoutManager.VERTICAL, false)
                                // The header built in SendRequestCallback2 is added above the
                                // comment rows.
                                recommendVideoList.addHeaderView(this@VideoPlayActivity.header)
                                recommendVideoList.adapter = VideoPlayRecommendAdapter(this@VideoPlayActivity.mContext, this@VideoPlayActivity.recCommentList)
                                (recommendVideoList.adapter as VideoPlayRecommendAdapter).setOnItemClickListener(object : CustomItemClickListener {
                                    override fun onItemClickListener(position: Int, v: View) {
                                        // Tapping a comment row stores that commenter's uid in
                                        // isReplyCommenter for the reply that follows.
                                        this@VideoPlayActivity.isReplyCommenter = this@VideoPlayActivity.recCommentList[position].uid
                                    }
                                })
                                (recommendVideoList.adapter as VideoPlayRecommendAdapter).setReplyListener(View.OnClickListener {
                                    // The pending-content text becomes 回复 followed by the name
                                    // shown in the tapped view's tv_reply_user, and then the
                                    // comment popup opens.
                                    findViewById<TextView>(R.id.tv_news_comments_pending_content).text = StringBuilder().append("回复").append(it.findViewById<TextView>(R.id.tv_reply_user).text).toString()

                                    sendPopupWindow?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)


                                })
                                recommendVideoList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                            var isIdle = false
                                            val lm = recyclerView.layoutManager as LinearLayoutManager
                                            // Example: with 30 items and the last visible at
                                            // position 27, 30 <= 27 + 3 holds, so the fetch fires
                                            // once the final three rows are in view.
                                            if (lm.itemCount <= lm.findLastVisibleItemPosition() + 2 + 1) { //如果已经滚动到最底部了，那么说明要加载更多了，则开始请求翻页的接口数据
                                                val lastVisibleItemPosition = lm.findLastVisibleItemPosition()
                                                // Integer division turns the position into a page
                                                // index: if pageSize were 10, position 27 gives (27
                                                // + 2) / 10 = 2.
                                                pageNo = (lastVisibleItemPosition + 2) / pageSize
                                                isIdle = true

                                            }
                                            if (isIdle) {
                                                sendRequestToFetchComments()


                                            }
                                        }
                                    }
                                })


                            } else {
                                // A missing returnData, or an unsuccessful response whose info is
                                // shown as a toast, triggers a fresh detail request rather than a
                                // comment retry.
                                ShowToast.shortToast("解析异常，请重试")
                                sendRequest()
                            }

                        } else {
                            ShowToast.shortToast(sendCommentBean.info)
                            sendRequest()

                        }

                    }

                }

            } catch (e: Exception) {
                onFailed(e.toString())


            }
        }

        /**
         * A failed fetch shows the reason and requests comments again right away.
         */
        override fun onFailed(reason: String) {
            ShowToast.shortToast("获取评论失败" + reason)
            sendRequestToFetchComments()
        }

    }
