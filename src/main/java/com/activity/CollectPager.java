/*
 * Shows one user's favourited items as a pull-to-refresh list that can load more pages. The
 * constructor stores the user fields and calls initData. initData wires the refresh handler and
 * the load-more listener to sendrequestUserCollect, then posts an automatic refresh so the first
 * load runs by itself. sendrequestUserCollect requests one page for uid and pageNo. On success it
 * appends the parsed items to listbean, which the inner CollectAdapter renders, and advances
 * pageNo. Each row shows a thumbnail, title, time and type label, and a tap opens a news, video or
 * gallery screen chosen by the item's type id.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bean.UACollectionBean;
import com.utils.ImageUtil;
import com.utils.OkHttpUtil;
import com.utils.ShowToast;
import com.widget.AutoRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import tv.vellalio.app.R;

public class CollectPager extends BasePager {
    private View view;
    private AutoRecyclerView collect_recycler;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RelativeLayout relativeLayout;
    private String uid;
    private String favoriteNum;
    /**
     * Next page to request. A refresh resets it to 0, and only a successful response increments
     * it, so a failed load-more asks for the same page again.
     */
    private int pageNo = 0;
    /**
     * Sent unchanged with every request, so each page can carry up to 1000 items.
     */
    private int pageSize = 1000;
    private String uservaatar;
    private String username;

    /**
     * initData dereferences ptrClassicFrameLayout and collect_recycler, so initViews must already
     * have assigned them when this runs. favoriteNum must parse as an int, or a
     * NumberFormatException leaves the constructor. A count of zero only reveals the empty-state
     * layout; the list still loads.
     */
    public CollectPager(Activity activity, String uid, String favoriteNum, String uservaatar, String username) {
        super(activity);
        this.uid = uid;
        this.favoriteNum = favoriteNum;
        this.uservaatar = uservaatar;
        this.username = username;
        initData();
        if (Integer.parseInt(favoriteNum) == 0) {
            relativeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Single list shared by the pager and the adapter. A refresh clears it and every successful
     * response appends to it.
     */
    private ArrayList<UACollectionBean.ReturnDataBean.ListBean> listbean = new ArrayList<>();
    /**
     * One formatter reused by every row to render item times.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public View initViews() {
        view = View.inflate(mActivity, R.layout.ua_collect_pager, null);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.collect_ll);
        collect_recycler = (AutoRecyclerView) view.findViewById(R.id.ua_collect_recyclerview);
        collect_recycler.setLayoutManager(new GridLayoutManager(mActivity, 1));
        collect_recycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ptrClassicFrameLayout = view.findViewById(R.id.ptrClassfl_collect);
        ptrClassicFrameLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return view;
    }

    @Override
    public void initData() {
        // Pull-to-refresh always reloads from the first page with isRefresh true.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                sendrequestUserCollect(true);
            }
        });
        // Load-more keeps the current list and asks for the page in pageNo.
        collect_recycler.setLoadDataListener(new AutoRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                sendrequestUserCollect(false);
            }
        });
        // post queues autoRefresh on the view's message queue, so it runs after this setup
        // returns. It starts the pull-to-refresh, whose handler above performs the first load.
        collect_recycler.post(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh();
            }
        });
    }

    /**
     * Fetches one page of favourites. With isRefresh true it starts again at page 0 and the result
     * replaces the list; otherwise the result is appended. Both the refresh header and the
     * load-more state are ended on success and on failure.
     */
    public void sendrequestUserCollect(final boolean isRefresh) {
        try {
            if (isRefresh) {
                // A refresh restarts paging so the first response becomes page 0.
                pageNo = 0;
                // Replaces the load-more listener with a fresh one, so after a refresh load-more
                // again comes back here with isRefresh false.
                collect_recycler.setLoadDataListener(new AutoRecyclerView.LoadDataListener() {
                    @Override
                    public void onLoadMore() {
                        sendrequestUserCollect(false);
                    }
                });
            }
            // uid must be numeric; otherwise the catch below prints the error and no request is
            // sent.
            int id = Integer.parseInt(uid);
            // The query carries a fixed token string, the numeric uid, the current pageNo and
            // pageSize.
            String userCollectUrl = String.format("https://api.app.example/apiv1/user/dynamicFavorite?token=%s&uid=%d&pageNo=%d&pageSize=%d",
                    "anchorid", id, pageNo, pageSize);
            OkHttpUtil.getEnqueue(userCollectUrl, new OkHttpUtil.NetCallBack() {
                        @Override
                        public void onSucceed(String result) {
                            // Parses the whole response with fastjson into the bean; the items
                            // come from its returnData list.
                            UACollectionBean bean = JSON.parseObject(result, UACollectionBean.class);
                            if (isRefresh) {
                                // Clearing only on refresh makes a reload replace old items
                                // instead of duplicating them.
                                listbean.clear();
                            }
                            if (listbean != null) {
                                listbean.addAll(bean.getReturnData().getList());
                            }
                            // The adapter holds listbean itself rather than a copy, so it always
                            // shows the accumulated items. It is set once, so a load-more keeps the
                            // scroll position.
                            if (collect_recycler.getAdapter() == null) {
                                CollectAdapter adapter = new CollectAdapter(listbean);
                                collect_recycler.setAdapter(adapter);
                            }
                            // Redraws every row, whether this response was the first page or a
                            // later one.
                            collect_recycler.getAdapter().notifyDataSetChanged();
                            // Passes true exactly when the server reports no further pages.
                            collect_recycler.loadMoreComplete(!bean.getReturnData().isHasMore());
                            ptrClassicFrameLayout.refreshComplete();
                            // Advanced only here, after the items are added. Example: a refresh
                            // sends page 0, this sets 1, and the next load-more sends page 1.
                            pageNo++;

                        }

                        // On failure pageNo and the list keep their previous values; the refresh
                        // and load-more end and the reason is shown.
                        @Override
                        public void onFailed(String errorMessage) {
                            ptrClassicFrameLayout.refreshComplete();
                            collect_recycler.loadMoreComplete(false);
                            ShowToast.shortToast(errorMessage);
                        }
                    }
                    , "OkHttpCall_" + hashCode(), true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the pager's favourites. list is the same ArrayList as listbean, so items appended by
     * sendrequestUserCollect appear after notifyDataSetChanged.
     */
    class CollectAdapter extends RecyclerView.Adapter {
        private ArrayList<UACollectionBean.ReturnDataBean.ListBean> list;

        public CollectAdapter(ArrayList<UACollectionBean.ReturnDataBean.ListBean> list) {
            this.list = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.ua_collect_adapter, parent, false);
            return new CollectHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
            // Type ids other than 1, 2 and 3 match no branch, so the label, video icon and click
            // listener keep whatever a previous binding left on the recycled holder.
            if (holder1 instanceof CollectHolder) {
                CollectHolder holder = (CollectHolder) holder1;
                // Loads the thumbnail, showing the loading drawable until it arrives.
                ImageUtil.loadImage(list.get(position).getThumb(),holder.imageCollect, R.drawable.iv_image_loading_4_3);
                holder.tvtile.setText(list.get(position).getTitle());
                // The server time is in seconds and is multiplied by 1000 to get the milliseconds
                // the formatter expects. A non-numeric value throws NumberFormatException during
                // binding.
                String format1 = format.format(Long.parseLong(list.get(position).getTime()) * 1000);
                holder.tvtimer.setText(format1);
                Log.e(".....!!!", list.get(position).getType());
                //收藏的消息类型  1 新闻 2 视频 3图集
                if (list.get(position).getTypeId().equals("1")) {
                    holder.tvcollection.setText("资讯");
                    holder.video.setVisibility(View.GONE);
                    // Each bind installs a new listener that captures this position, replacing the
                    // one from the holder's earlier binding.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mActivity.startActivity(new Intent(mActivity, GeneralNewsActivity.class)
                                    .putExtra("Hurl", list.get(position).getUrl())
                                    .putExtra("Hshareurl", list.get(position).getShareurl())
                                    .putExtra("Hoid", list.get(position).getAid())
                                    .putExtra("Hcatid", list.get(position).getCatid())
                                    .putExtra("Htitle", list.get(position).getTitle())
                                    .putExtra("Hthumb", list.get(position).getThumb())
                                    .putExtra("Htags", list.get(position).getTags())
                                    .putExtra("Hcontent", list.get(position).getHcontent()));
                        }
                    });
                } else if (listbean.get(position).getTypeId().equals("2")) {
                    // listbean and list are the same object, so this check reads the same item as
                    // the first branch. The video icon is shown only for this type.
                    holder.tvcollection.setText("视频");
                    holder.video.setVisibility(View.VISIBLE);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.startActivity(new Intent(mActivity, VideoPlayActivity.class)
                                    .putExtra("videoId", list.get(position).getAid()));
                        }
                    });
                } else if (listbean.get(position).getTypeId().equals("3")) {
                    // Galleries hide the video icon and open the gallery screen with the item's
                    // id, share URL, title, category and thumbnail.
                    holder.tvcollection.setText("图集");
                    holder.video.setVisibility(View.GONE);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.startActivity(new Intent(mActivity, GalleryActivity.class)
                                    .putExtra("picId", list.get(position).getAid())
                                    .putExtra("Hshareurl", list.get(position).getShareurl())
                                    .putExtra("Htitle", list.get(position).getTitle())
                                    .putExtra("Hcatid", list.get(position).getCatid())
                                    .putExtra("Hthumb", list.get(position).getThumb()));

                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // Reads the shared list's current size, so the count grows as pages are appended.
            return list.size();
        }

        /**
         * Finds each child view once per inflated row, so binding only sets values.
         */
        class CollectHolder extends RecyclerView.ViewHolder {
            ImageView imageCollect;
            TextView tvtile;
            TextView tvtimer;
            TextView tvcollection;
            ImageView video;

            public CollectHolder(View itemView) {
                super(itemView);
                imageCollect = itemView.findViewById(R.id.ua_collect_imageCollect);
                tvtile = itemView.findViewById(R.id.ua_collect_textCollect);
                tvtimer = itemView.findViewById(R.id.ua_collect_tv_collection_time);
                tvcollection = (TextView) itemView.findViewById(R.id.ua_collect_tv_collection_type);
                video = itemView.findViewById(R.id.ua_collect_video);
            }

        }
    }

}
