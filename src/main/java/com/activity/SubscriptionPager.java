/*
 * Lists the channels that a given user subscribes to, with pull-to-refresh and load-more, and
 * opens an anchor's detail or live stream from each row. The constructor stores the user id and
 * subscription count and calls initData, which hooks both gestures to sendrequestSubscription and
 * posts an automatic first refresh. sendrequestSubscription asks for one page of up to 1000
 * entries for the parsed uid. Its success callback appends the entries to listbean, which the
 * inner SubscriptionPAdapter reads directly for its rows and click handlers. pageNo and listbean
 * are the state shared by the requests, the callbacks and the adapter.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bean.UASubscriptionBean;
import com.utils.ImageUtil;
import com.utils.OkHttpUtil;
import com.widget.AutoRecyclerView;
import com.widget.CircleTextImageView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import tv.vellalio.app.R;

/**
 * 订阅
 */
public class SubscriptionPager extends BasePager {
    /**
     * Zero-based page index; reset by a refresh and incremented only at the end of a fully handled
     * response.
     */
    private int pageNo = 0;
    /**
     * Sent unchanged with every request as pageSize.
     */
    private int pageSize = 1000;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private AutoRecyclerView subp_recyclerview;
    /**
     * Rows shown by SubscriptionPAdapter and read by position when a row is bound and when it is
     * tapped; cleared only when a refresh response arrives.
     */
    private ArrayList<UASubscriptionBean.ReturnDataBean.ListBean> listbean;
    private View view;
    /**
     * User id kept as text and parsed to an int on each request.
     */
    private String id;
    private RelativeLayout subscription;
    private String concernNum;

    public SubscriptionPager(Activity activity, String id, String concernNum, String avatar, String name) {
        super(activity);
        listbean = new ArrayList<>();
        this.id = id;
        this.concernNum = concernNum;
        // A count of zero makes the subscription layout visible; a non-numeric count throws
        // NumberFormatException out of the constructor, since nothing here catches it.
        if (Integer.parseInt(concernNum) == 0){
            subscription.setVisibility(View.VISIBLE);
        }
        // initData dereferences the views assigned in initViews, so they must already exist by
        // this point.
        initData();
    }

    @Override
    public View initViews() {
        view = View.inflate(mActivity, R.layout.ua_subscription_recyclerview, null);
        subp_recyclerview = (AutoRecyclerView) view.findViewById(R.id.ua_subscribe_recyclerview);
        subp_recyclerview.setLayoutManager(new GridLayoutManager(mActivity, 1));
        // The layout that the constructor shows when the subscription count is zero.
        subscription = (RelativeLayout) view.findViewById(R.id.subscription);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptrClassfl_subscription);
        ptrClassicFrameLayout.setOverScrollMode(AutoRecyclerView.OVER_SCROLL_NEVER);
        return view;
    }


    @Override
    public void initData() {
        //下拉加载数据
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                sendrequestSubscription(true);
            }
        });
        //上拉加载更多
        subp_recyclerview.setLoadDataListener(new AutoRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                sendrequestSubscription(false);
            }
        });
        // Posting waits until the recycler is attached before autoRefresh starts onRefreshBegin
        // and the first request.
        subp_recyclerview.post(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh();
            }
        });

    }

    //订阅接口
    public void sendrequestSubscription(final boolean isRefresh) {

        // The outer try catches a failing parse of id; the error is printed and no request is
        // sent.
        try {
            if (isRefresh) {
                pageNo = 0;
                // Each refresh installs a new load-more listener that again requests the next
                // page.
                subp_recyclerview.setLoadDataListener(new AutoRecyclerView.LoadDataListener() {
                    @Override
                    public void onLoadMore() {
                        sendrequestSubscription(false);
                    }
                });
            }
            // For example, id "42" gives uid 42, while "abc" throws and skips the request.
            int uid  = Integer.parseInt(id);


            // Both paging values are formatted as integers, so the call after one successful
            // refresh carries pageNo=1&pageSize=1000; the tag passed after the callback is built
            // from this pager's hash code.
            OkHttpUtil.getEnqueue(String.format("https://api.video.example/apiv1/user/dynamicSubscribe?token=%s&uid=%d&pageNo=%d&pageSize=%d",
                    "anchorid", uid, pageNo, pageSize),
                    new OkHttpUtil.NetCallBack() {

                        @Override
                        public void onFailed(String reason) {
                            ptrClassicFrameLayout.refreshComplete();
                            subp_recyclerview.loadMoreComplete(false);
                            Toast.makeText(mActivity, reason, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSucceed(String json) {
                            // Any exception from parsing or from missing return data is printed
                            // here, which also skips refreshComplete and the pageNo increment.
                            try {
                                // Clearing happens before parsing, so a refresh whose response
                                // fails to parse leaves the list empty.
                                if (isRefresh) {
                                    listbean.clear();
                                }
                                UASubscriptionBean bean = JSON.parseObject(json, UASubscriptionBean.class);
                                listbean.addAll(bean.getReturnData().getList());
                                if (subp_recyclerview.getAdapter() == null) {
                                    SubscriptionPAdapter adapter = new SubscriptionPAdapter();
                                    subp_recyclerview.setAdapter(adapter);
                                }
                                subp_recyclerview.getAdapter().notifyDataSetChanged();
                                // Passes the negation of the server's has-more flag, so the last
                                // page passes true.
                                subp_recyclerview.loadMoreComplete(!bean.getReturnData().isHasMore());
                                ptrClassicFrameLayout.refreshComplete();
                                // pageNo advances last, only when every earlier step succeeded.
                                pageNo++;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, "OkHttpCall_" + this.hashCode(), true, true);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Holds no data of its own and reads listbean from the enclosing pager on each call, so rows
     * appended there appear after notifyDataSetChanged.
     */
    class SubscriptionPAdapter extends RecyclerView.Adapter {

        public SubscriptionPAdapter() {

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SubscriptionHolder(LayoutInflater.from(mActivity).inflate(R.layout.ua_subscription_asapter, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof SubscriptionHolder) {
                SubscriptionHolder holder1 = (SubscriptionHolder) holder;
                ImageUtil.loadAvatarImage(listbean.get(position).getFocusThumb(), holder1.focusThumb, R.drawable.iv_avatar);
                holder1.tvname.setText(listbean.get(position).getFocusAnchor());
                // The fan count is shown after a fixed label, for example 粉丝数:120.
                holder1.tvNum.setText("粉丝数:" + listbean.get(position).getFocusViews());
                // The live icon is swapped between the on and off drawables by the entry's live
                // flag.
                if (listbean.get(position).isFocusIsOnlive()){
                    holder1.focuslsonlive.setImageResource(R.drawable.home2_on);
                }else {
                    holder1.focuslsonlive.setImageResource(R.drawable.home2_off);
                }
                // The listeners capture the bound position and read listbean at that index only
                // when tapped.
                holder1.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row with an anchor opens LivePersonDetailActivity with its anchor id
                        // under anchorId; otherwise a toast says the anchor left nothing.
                        if (listbean.get(position).isFocusHasanchor()) {
                            mActivity.startActivity(new Intent(mActivity, LivePersonDetailActivity.class).putExtra("anchorId",
                                    listbean.get(position).getFocusAnchorid()));
                        } else {
                            Toast.makeText(mActivity, "此主播比较懒，什么也没留下呢", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // The live icon opens LiveVideoPlayActivity with the live id under liveId only for
                // an entry that is live; otherwise a toast asks the user to wait for the anchor.
                holder1.focuslsonlive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listbean.get(position).isFocusIsOnlive()) {
                            mActivity.startActivity(new Intent(mActivity, LiveVideoPlayActivity.class).putExtra("liveId",
                                    listbean.get(position).getFocusLiveid()));
                        } else {
                            Toast.makeText(mActivity, "请等待主播的到来", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // The count follows listbean directly, so it changes as soon as pages are appended or
            // a refresh clears the list.
            return listbean.size();
        }

        /**
         * Looks up the row's four child views once per inflated row so that binding only sets
         * their content.
         */
        class SubscriptionHolder extends RecyclerView.ViewHolder {
            private final CircleTextImageView focusThumb;
            private final TextView tvname;
            private final TextView tvNum;
            private final ImageView focuslsonlive;

            public SubscriptionHolder(View itemView) {
                super(itemView);

                focusThumb = (CircleTextImageView) itemView.findViewById(R.id.ua_subpa__person_head_attention);
                tvname = (TextView) itemView.findViewById(R.id.ua_subpa_person_name_attention);
                tvNum = (TextView) itemView.findViewById(R.id.ua_subpa_person_fans_attention);
                focuslsonlive = (ImageView) itemView.findViewById(R.id.ua_subap_person_is_live_attention);
            }
        }
    }
}
