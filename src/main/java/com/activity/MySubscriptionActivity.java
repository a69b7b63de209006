/*
 * Lists the user's subscriptions in a one-column grid with pull-to-refresh and paged load-more,
 * and lets the user tick items and delete them. The title bar's right button toggles an edit mode
 * on the adapter, which shows the delete bar and disables pull-to-refresh. Refresh and load-more
 * both leave edit mode. sendRequest handles paging through pageNo, and sendDeleteRequest removes
 * ticked items from the list at once, then sends their sids to the server.
 */
package com.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adapter.SubscriptionAdapter;
import com.alibaba.fastjson.JSON;
import com.bean.SubscribeBean;
import com.utils.OkHttpUtil;
import com.utils.ShowToast;
import com.widget.AutoRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tv.vellalio.app.R;

/**
 * 我的订阅Activity
 */
public class MySubscriptionActivity extends TitleBarActivity {

    private AutoRecyclerView recyclerView;
    private SubscriptionAdapter adapter;
    private PtrClassicFrameLayout ptrClassicFrameLayoutSubcribe;
    private List<SubscribeBean.ReturnDataBean.SubListBean> subListBean;
    private SubscribeBean subscribeBean;
    /**
     * The next page to fetch. A refresh resets it to 1, and it advances only after a successful
     * reply.
     */
    private int pageNo = 1;
    private LinearLayout subscribeNoData;
    private GridLayoutManager manager;
    private TextView subDelete;
    private TextView subDeleteAll;
    private LinearLayout llSubDelete;
    /**
     * Comma-joined sids built by sendDeleteRequest; cleared once the delete request is queued.
     */
    private String ids = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subscription);
        setTitleBarText("我的订阅");
        setTitleBarRight("编辑");
        subscribeNoData = (LinearLayout) findViewById(R.id.subscription_no_data);
        subListBean = new ArrayList<>();
        recyclerView = (AutoRecyclerView) findViewById(R.id.rv_subscription);
        ptrClassicFrameLayoutSubcribe = (PtrClassicFrameLayout) findViewById(R.id.ptrClassicFrameLayout_subscription);
        subDelete = (TextView) findViewById(R.id.tv_subscribe_delete);
        subDeleteAll = (TextView) findViewById(R.id.tv_subscribe_delete_all);
        llSubDelete = (LinearLayout) findViewById(R.id.ll_subscribe_delete);
        adapter = new SubscriptionAdapter(mContext, subListBean);
        // A span count of 1 lays the grid out like a plain vertical list.
        manager = new GridLayoutManager(mContext, 1);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        ptrClassicFrameLayoutSubcribe.setOverScrollMode(View.OVER_SCROLL_NEVER);
        setTitleBarRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving edit mode hides the delete bar, re-enables pull-to-refresh, unticks
                // every item and resets the adapter's checked count to 0, so the next edit session
                // starts with nothing ticked.
                if (adapter.isSubDelete()) {
                    setTitleBarRight("编辑");
                    llSubDelete.setVisibility(View.GONE);
                    adapter.setSubDelete(false);
                    ptrClassicFrameLayoutSubcribe.setEnabled(true);
                    for (int i = 0; i < subListBean.size(); i++) {
                        if (subListBean.get(i).isCheked()) {
                            subListBean.get(i).setCheked(false);
                            adapter.setSubCheckedCount(0);
                        }
                    }
                } else {
                    setTitleBarRight("取消");
                    ptrClassicFrameLayoutSubcribe.setEnabled(false);
                    llSubDelete.setVisibility(View.VISIBLE);
                    adapter.setSubDelete(true);
                }
                // Rebinds every row so the adapter's new delete-mode state is drawn.
                recyclerView.getAdapter().notifyItemRangeChanged(0, adapter.getItemCount());
            }
        });
        subDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendDeleteRequest();
            }
        });
        subDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ticks every item, then gives the adapter size minus one as its checked count;
                // for example, 5 items give a count of 4.
                for (int i = 0; i < subListBean.size(); i++) {
                    subListBean.get(i).setCheked(true);
                }
                adapter.setSubCheckedCount(subListBean.size() - 1);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });
        // 下拉刷新
        ptrClassicFrameLayoutSubcribe.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh leaves edit mode before reloading page 1.
                adapter.setSubDelete(false);
                setTitleBarRight("编辑");
                llSubDelete.setVisibility(View.GONE);
                sendRequest(true);
            }
        });
        // 初始化数据
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayoutSubcribe.autoRefresh();
            }
        });
    }

    private void sendRequest(final boolean isRefresh) {
        // Only a refresh resets paging and installs the load-more listener, so load-more is wired
        // up by the first refresh. Load-more leaves edit mode, then fetches the next page.
        if (isRefresh) {
            // 下拉刷新
            pageNo = 1;
            recyclerView.setLoadDataListener(new AutoRecyclerView.LoadDataListener() {
                @Override
                public void onLoadMore() {
                    adapter.setSubDelete(false);
                    llSubDelete.setVisibility(View.GONE);
                    setTitleBarRight("编辑");
                    recyclerView.getAdapter().notifyItemRangeChanged(0, subListBean.size());
                    sendRequest(false);
                }
            });
        }
        Map<String, String> params = new HashMap<>();
        postEnqueue(String.format(Locale.CHINA, "https://api.example/apiv1/subscription/subscibe?pageNo=%d", pageNo),
                params, new OkHttpUtil.NetCallBack() {
                    @Override
                    public void onSucceed(String json) {
                        subscribeBean = JSON.parseObject(json, SubscribeBean.class);
                        // A refresh replaces the list and load-more appends to it. Example: a
                        // refresh asks for page 1, then pageNo becomes 2 for the next load-more.
                        if (isRefresh) {
                            subListBean.clear();
                        }
                        subListBean.addAll(subscribeBean.getReturnData().getSubList());
                        pageNo++;
                        recyclerView.getAdapter().notifyDataSetChanged();
                        ptrClassicFrameLayoutSubcribe.refreshComplete();
                        // The empty state shows the first two children of the no-data layout and
                        // hides the third.
                        if (subListBean.isEmpty()) {
                            subscribeNoData.setVisibility(View.VISIBLE);
                            subscribeNoData.getChildAt(0).setVisibility(View.VISIBLE);
                            subscribeNoData.getChildAt(1).setVisibility(View.VISIBLE);
                            subscribeNoData.getChildAt(2).setVisibility(View.GONE);
                        } else {
                            subscribeNoData.setVisibility(View.GONE);
                        }
                        // Tells the list there is no more to load when the reply's hasmore is
                        // false.
                        recyclerView.loadMoreComplete(!subscribeBean.isHasmore());
                    }

                    @Override
                    public void onFailed(String reason) {
                        ptrClassicFrameLayoutSubcribe.refreshComplete();
                        recyclerView.loadMoreComplete(false);
                        // This exact server message is shown as an empty list rather than an
                        // error; any other failure becomes a toast.
                        if (reason.equals("资源不存在")) {
                            subscribeNoData.setVisibility(View.VISIBLE);
                            subscribeNoData.getChildAt(0).setVisibility(View.VISIBLE);
                            subscribeNoData.getChildAt(1).setVisibility(View.VISIBLE);
                            subscribeNoData.getChildAt(2).setVisibility(View.GONE);
                        } else
                            ShowToast.shortToast(reason);
                    }
                });
    }

    // 删除订阅
    private void sendDeleteRequest() {
        // Walks from the end so each removal doesn't shift indices still to be checked. Sids are
        // joined in reverse list order with a trailing comma; for example, ticked sids 3 then 7
        // give "7,3,".
        for(int pos = subListBean.size() -1; pos >= 0; pos--){
            if (subListBean.get(pos).isCheked()){
                ids += subListBean.get(pos).getSid() + ",";
                subListBean.remove(pos);
                recyclerView.getAdapter().notifyItemRemoved(pos);
            }
        }
        // Rebinds the remaining rows so their positions match after the removals.
        recyclerView.getAdapter().notifyItemRangeChanged(0, subListBean.size());
        Map<String, String> params = new HashMap<>();
        // The ticked items are already gone from the list when this request is sent; on failure
        // only a toast is shown.
        postEnqueue(String.format("https://api.example/apiv1/subscription/delsubscibe?sid=%s", ids),
                params, new OkHttpUtil.NetCallBack() {
                    @Override
                    public void onSucceed(String json) {

                    }

                    @Override
                    public void onFailed(String reason) {
                        ShowToast.shortToast(reason);
                    }
                });
        // Cleared right after the request is built, so the next delete starts from an empty
        // string.
        ids = "";
        // When every item was deleted, the empty state is shown and the title button goes back to
        // 编辑.
        if (subListBean.isEmpty()) {
            subscribeNoData.setVisibility(View.VISIBLE);
            subscribeNoData.getChildAt(0).setVisibility(View.VISIBLE);
            subscribeNoData.getChildAt(1).setVisibility(View.VISIBLE);
            subscribeNoData.getChildAt(2).setVisibility(View.GONE);
            setTitleBarRight("编辑");
        }

    }
}
