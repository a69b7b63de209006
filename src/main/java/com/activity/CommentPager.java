/*
 * Shows a user's comments as a pull-to-refresh list that can load more pages, 10 comments per
 * page. The constructor stores the user's id, comment count, avatar and name and calls initData.
 * initData wires the refresh handler and the load-more listener to sendrequestUserComment, then
 * posts an automatic refresh. Each successful response is parsed with fastjson, appended to the
 * pager's list and rendered by the inner CommentAdater. Every row shows the user's avatar and name
 * with the comment text, time, a preview of the commented item and, for videos, a play icon. A tap
 * opens a news, video or gallery screen according to the item's type id.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bean.CommentBean;
import com.utils.ImageUtil;
import com.utils.OkHttpUtil;
import com.utils.ShowToast;
import com.widget.AutoRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import tv.vellalio.app.R;

public class CommentPager extends BasePager {
    /**
     * Page to request next. A refresh sets it to 1 before requesting, and each successful response
     * increments it.
     */
    int pageNo = 0;
    /**
     * Page size sent with every request.
     */
    int getPageSize = 10;
    private View view;
    private AutoRecyclerView recyclerView;

    private String uid;
    private String commentNum;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private String avatar;
    private String username;
    private RelativeLayout relativeLayout;

    /**
     * commentNum must parse as an int, or the constructor throws. initData uses the views, so
     * initViews must have assigned them first. A count of zero makes both the empty-state layout
     * and the list visible.
     */
    public CommentPager(Activity activity, String uId, String commentNum, String avatar, String username) {
        super(activity);
        this.uid = uId;
        this.commentNum = commentNum;
        this.avatar = avatar;
        this.username = username;
        initData();
        if (Integer.parseInt(commentNum) == 0) {
            relativeLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared formatter for comment times, used by every bound row.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Comments loaded so far. The adapter holds this same list, so appends here are what it
     * displays.
     */
    private ArrayList<CommentBean.ReturnDataBean.ListBean> list = new ArrayList<>();

    @Override
    public View initViews() {
        // Inflates the pager layout and keeps the list, the empty-state layout and the refresh
        // frame for later calls.
        view = View.inflate(mActivity, R.layout.ua_base_pager, null);
        recyclerView = (AutoRecyclerView) view.findViewById(R.id.ua_base_pager_recylerview);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 1));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.commentPager_ll);
        ptrClassicFrameLayout = view.findViewById(R.id.ptrClassfl_comments);
        ptrClassicFrameLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return view;
    }

    @Override
    public void initData() {
        // Pulling down always reloads from page 1 and replaces the list.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                sendrequestUserComment(true);
            }
        });
        // Reaching the end asks for the page in pageNo and appends it.
        recyclerView.setLoadDataListener(new AutoRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                sendrequestUserComment(false);
            }
        });
        // Queued on the view's message queue so autoRefresh runs after setup; the refresh handler
        // then performs the first load.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh();
            }
        });
    }

    /**
     * Fetches one page of comments. isRefresh chooses whether the list is cleared first. Success
     * and failure both end the refresh header and the load-more state.
     */
    public void sendrequestUserComment(final boolean isRefresh) {
        try {
            if (isRefresh) {
                // Paging here starts at 1.
                pageNo = 1;
                // Installs a fresh load-more listener so, after a refresh, reaching the end again
                // calls this method with isRefresh false.
                recyclerView.setLoadDataListener(new AutoRecyclerView.LoadDataListener() {
                    @Override
                    public void onLoadMore() {
                        sendrequestUserComment(false);
                    }
                });
            }
            // A non-numeric uid throws here; the catch below prints it and no request is sent.
            int id = Integer.parseInt(uid);
            // Builds the query from a fixed token string, uid, pageNo and the page size.
            String userCommentUrl = String.format("https://api.app.example/apiv1/user/dynamicComments?token=%s&uid=%d&pageNo=%d&pageSize=%d",
                    "anchorid", id, pageNo, getPageSize);
            OkHttpUtil.getEnqueue(userCommentUrl, new OkHttpUtil.NetCallBack() {
                        @Override
                        public void onSucceed(String result) {
                            // Maps the response into CommentBean; the comments are in returnData's
                            // list.
                            CommentBean bean = JSON.parseObject(result, CommentBean.class);
                            if (isRefresh) {
                                // Only a refresh discards earlier pages, so the reloaded first
                                // page replaces them.
                                list.clear();
                            }
                            // Appends the page in server order after the comments already shown.
                            list.addAll(bean.getReturnData().getList());
                            // The adapter wraps the pager's list directly, so later appends are
                            // visible to it. It is set once, so a load-more keeps the scroll position.
                            if (recyclerView.getAdapter() == null) {
                                CommentAdater adater = new CommentAdater(list);
                                recyclerView.setAdapter(adater);
                            }
                            // Rebinds every row after the list changes.
                            recyclerView.getAdapter().notifyDataSetChanged();
                            ptrClassicFrameLayout.refreshComplete();
                            // With a comment count of zero, loadMoreComplete always gets false
                            // whatever the server returns. Otherwise it gets the inverse of
                            // hasMore: true when the server says no more pages, false when more
                            // remain.
                            if (Integer.parseInt(commentNum) == 0) {
                                recyclerView.loadMoreComplete(false);
                            } else {
                                recyclerView.loadMoreComplete(bean.getReturnData().isHasMore() ? false : true);
                            }
                            // Example: a refresh requests page 1 and this makes it 2, so the next
                            // load-more asks for page 2 with size 10.
                            pageNo++;
                        }

                        @Override
                        public void onFailed(String errorMessage) {
                            // On failure pageNo and the list are left as they were, so the same
                            // page is requested next time. The header and load-more state are
                            // ended and the message is shown.
                            ptrClassicFrameLayout.refreshComplete();
                            recyclerView.loadMoreComplete(false);
                            ShowToast.shortToast(errorMessage);
                        }
                    }
                    , "OkHttpCall_" + hashCode(), true, true);
        } catch (Exception e) {
            // Catches only errors raised while building or queuing the request; they are printed.
            e.printStackTrace();
        }
    }

    /**
     * Binds the pager's comment list to rows. The pager's avatar and username are reused on every
     * row, because every comment listed belongs to that user.
     */
    class CommentAdater extends RecyclerView.Adapter {
        /**
         * Refers to the holder created most recently; binding works on the holder it is given.
         */
        private CommentHodler holder;
        public List<CommentBean.ReturnDataBean.ListBean> list;

        CommentAdater(List<CommentBean.ReturnDataBean.ListBean> list) {
            this.list = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflates the row without attaching it to the parent, which RecyclerView handles
            // itself.
            holder = new CommentHodler(LayoutInflater.from(mActivity).inflate(R.layout.useraa_list_item, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof CommentHodler) {
                CommentHodler holder1 = (CommentHodler) holder;
                // Every row shows the same avatar and name from the pager.
                ImageUtil.loadAvatarImage(avatar, holder1.uservaatar, R.drawable.iv_avatar);
                holder1.content.setText(username);
                holder1.usercomment.setText(list.get(position).getContent());
                // The time is in seconds and is scaled by 1000 to milliseconds for the formatter.
                // A non-numeric value throws during binding.
                String format1 = format.format(Long.parseLong(list.get(position).getUser_time()) * 1000);
                holder1.usertimer.setText(format1);
                // The preview thumbnail uses the avatar drawable as its placeholder.
                ImageUtil.loadImage(list.get(position).getThumb(), holder1.thumb, R.drawable.iv_avatar);
                holder1.description.setText(list.get(position).getTitle());
                //评论的消息类型 1 资讯类型 2 视频类型 3 图集库
                if (list.get(position).getTypeId().equals("1")) {
                    // Only type "2" shows the play icon. Ids outside 1 to 3 leave it as the
                    // recycled holder last had it.
                    holder1.video_play.setVisibility(View.GONE);
                } else if (list.get(position).getTypeId().equals("3")) {
                    holder1.video_play.setVisibility(View.GONE);
                } else if (list.get(position).getTypeId().equals("2")) {
                    holder1.video_play.setVisibility(View.VISIBLE);
                }
                // The type is checked again at tap time using the position captured at bind. An
                // unknown type id does nothing on tap.
                holder1.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (list.get(position).getTypeId().equals("1")) {
                            mActivity.startActivity(new Intent(mActivity, GeneralNewsActivity.class)
                                    .putExtra("Hurl", list.get(position).getUrl())
                                    .putExtra("Hshareurl", list.get(position).getShareurl())
                                    .putExtra("Hoid", list.get(position).getAid())
                                    .putExtra("Hcatid", list.get(position).getCatid())
                                    .putExtra("Htitle", list.get(position).getTitle())
                                    .putExtra("Hthumb", list.get(position).getThumb())
                                    .putExtra("Htags", list.get(position).getTags())
                                    .putExtra("Hcontent", list.get(position).getHcontent()));
                        } else if (list.get(position).getTypeId().equals("2")) {
                            mActivity.startActivity(new Intent(mActivity, VideoPlayActivity.class)
                                    .putExtra("videoId", list.get(position).getAid()));
                        } else if (list.get(position).getTypeId().equals("3")) {
                            mActivity.startActivity(new Intent(mActivity, GalleryActivity.class)
                                    .putExtra("picId", list.get(position).getAid())
                                    .putExtra("Hshareurl", list.get(position).getShareurl())
                                    .putExtra("Htitle", list.get(position).getTitle())
                                    .putExtra("Hcatid", list.get(position).getCatid())
                                    .putExtra("Hthumb", list.get(position).getThumb()));
                        }

                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            // Reads the live size of the shared list.
            return list.size();
        }

        /**
         * Looks up every child view once per inflated row; the references are final and reused on
         * each bind.
         */
        class CommentHodler extends RecyclerView.ViewHolder {

            private final ImageView uservaatar;
            private final TextView content;
            private final TextView usertimer;
            private final TextView usercomment;
            private final ImageView thumb;
            private final TextView description;
            private final LinearLayout layout;
            private final ImageView video_play;

            public CommentHodler(View itemView) {
                super(itemView);

                uservaatar = (ImageView) itemView.findViewById(R.id.ua_comment_avatar_details);
                content = itemView.findViewById(R.id.ua_comment_name_details);
                usertimer = (TextView) itemView.findViewById(R.id.ua_comment_time_details);
                usercomment = (TextView) itemView.findViewById(R.id.ua_comment_content_details);
                thumb = itemView.findViewById(R.id.ua__detail_preview);
                description = itemView.findViewById(R.id.ua_news_details);
                layout = (LinearLayout) itemView.findViewById(R.id.useraa_ll);
                video_play = (ImageView) itemView.findViewById(R.id.ua_useraa_video);
            }

        }
    }

}
