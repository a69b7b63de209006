/*
 * Shows the user's subscription list in a pull-to-refresh RecyclerView and lets the user pick
 * entries to unsubscribe from. onCreate wires the views, the edit toggle and the delete and
 * select-all buttons, then posts an auto refresh that calls sendRequest(true) for page 1. The
 * load-more listener installed on each refresh calls sendRequest(false) for later pages.
 * focusListBean is the list handed to AttentionAdapter, so each load or delete edits it in place
 * and then notifies the adapter. Edit mode is held by the adapter's delete flag, and
 * pull-to-refresh is disabled while it is on.
 */
package com.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adapter.AttentionAdapter;
import com.alibaba.fastjson.JSON;
import com.bean.AttentionBean;
import com.utils.OkHttpUtil;
import com.utils.ShowToast;
import com.widget.AutoRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.vellalio.app.R;

public class AttentionActivity extends TitleBarActivity {

    private PtrClassicFrameLayout ptrClassicFrameLayoutAttention;
    private AutoRecyclerView recyclerViewAttention;
    private AttentionAdapter adapter;
    private TextView attentionDelete, attentionDeleteAll;
    private LinearLayout llAttentionDelete, attentionNoData;
    /**
     * Next page to request: reset to 1 on refresh and raised by one after each successful load.
     */
    private int pageNo = 1;
    /**
     * Passed to the adapter in onCreate and only changed in place after that, with a notify call
     * after each change.
     */
    private List<AttentionBean.ReturnDataBean.FocusListBean> focusListBean;
    private AttentionBean attentionBean;
    /**
     * Comma-separated focus IDs collected by sendDeleteRequest; emptied again once the delete
     * request is enqueued.
     */
    private String ids = "";
    private LinearLayoutManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("我的订阅");
        setTitleBarRight("编辑");
        setContentView(R.layout.activity_attention);
        ptrClassicFrameLayoutAttention = (PtrClassicFrameLayout) findViewById(R.id.ptrClassicFrameLayout_attention);
        recyclerViewAttention = (AutoRecyclerView) findViewById(R.id.rv_attention);
        attentionDelete = (TextView) findViewById(R.id.tv_attention_delete);
        attentionDeleteAll = (TextView) findViewById(R.id.tv_attention_delete_all);
        llAttentionDelete = (LinearLayout) findViewById(R.id.ll_attention_delete);
        attentionNoData = (LinearLayout) findViewById(R.id.attention_no_data);
        //初始化
        manager = new LinearLayoutManager(mContext);
        recyclerViewAttention.setLayoutManager(manager);
        focusListBean = new ArrayList<>();
        adapter = new AttentionAdapter(mContext, focusListBean);
        recyclerViewAttention.setAdapter(adapter);

        ptrClassicFrameLayoutAttention.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //下拉刷新
        ptrClassicFrameLayoutAttention.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                llAttentionDelete.setVisibility(View.GONE);
                sendRequest(true);
            }
        });
        //编辑/取消切换
        setTitleBarRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving edit mode restores the "编辑" label, hides the delete bar, re-enables
                // pull-to-refresh and unchecks every item, so the next edit session starts with
                // nothing selected.
                if (adapter.isAttentionDelete()){
                    setTitleBarRight("编辑");
                    llAttentionDelete.setVisibility(View.GONE);
                    adapter.setAttentionDelete(false);
                    ptrClassicFrameLayoutAttention.setEnabled(true);
                    for (int i=0; i<focusListBean.size(); i++){
                        if (focusListBean.get(i).isChecked()){
                            focusListBean.get(i).setChecked(false);
                            adapter.setAttentionCheckedCount(0);
                        }
                    }
                }else {
                    // Entering edit mode disables pull-to-refresh, so a swipe cannot reload page 1
                    // while items are being picked.
                    setTitleBarRight("取消");
                    ptrClassicFrameLayoutAttention.setEnabled(false);
                    llAttentionDelete.setVisibility(View.VISIBLE);
                    attentionDelete.setEnabled(true);
                    adapter.setAttentionDelete(true);
                }
                // Rebinds every row so its checkbox shows or hides to match the adapter's new
                // delete flag.
                recyclerViewAttention.getAdapter().notifyItemRangeChanged(0, adapter.getItemCount());
            }
        });
        //删除按钮点击
        attentionDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendDeleteRequest();
                attentionDelete.setTextColor(Color.GRAY);
            }
        });
        //全选按钮点击
        attentionDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Marks only the items already loaded; pages not yet fetched are not affected.
                for (int i=0; i<focusListBean.size(); i++){
                    focusListBean.get(i).setChecked(true);
                }
                recyclerViewAttention.getAdapter().notifyDataSetChanged();
            }
        });
        //自动刷新
        recyclerViewAttention.post(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayoutAttention.autoRefresh();
            }
        });
    }

    private void sendRequest(final boolean isRefresh) {
        // A refresh restarts from page 1 and installs a new load-more listener; a load-more call
        // keeps pageNo and appends to the list.
        if (isRefresh) {
            pageNo = 1;
            //重设加载更多监听
            recyclerViewAttention.setLoadDataListener(new AutoRecyclerView.LoadDataListener() {
                @Override
                public void onLoadMore() {
                    // Loading more also leaves edit mode: it clears the delete flag, hides the
                    // delete bar and restores the "编辑" label.
                    sendRequest(false);
                    adapter.setAttentionDelete(false);
                    llAttentionDelete.setVisibility(View.GONE);
                    setTitleBarRight("编辑");
                    recyclerViewAttention.getAdapter().notifyItemRangeChanged(0, focusListBean.size());
                }
            });
        }
        // Example: after a refresh loads page 1, pageNo becomes 2, so the first load-more requests
        // pageNo=2 and the next one requests pageNo=3.
        String urlGetAttentionList = String.format("https://api.app.example/apiv1/home/user_focus?pageNo=%d", pageNo);
        getEnqueue(urlGetAttentionList, new OkHttpUtil.NetCallBack() {
            @Override
            public void onSucceed(String result) {
                attentionBean = JSON.parseObject(result, AttentionBean.class);

                // Only a refresh clears the list; load-more appends after the items already shown.
                if (isRefresh) {
                    focusListBean.clear();
                }
                focusListBean.addAll(attentionBean.getReturnData().getFocusList());
                pageNo++;
                recyclerViewAttention.getAdapter().notifyDataSetChanged();

                //刷新完成
                ptrClassicFrameLayoutAttention.refreshComplete();
                // The empty state shows the first two children of the no-data layout and hides the
                // third.
                if (focusListBean.isEmpty()) {
                    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.attention_no_data);
                    linearLayout.setVisibility(View.VISIBLE);
                    linearLayout.getChildAt(0).setVisibility(View.VISIBLE);
                    linearLayout.getChildAt(1).setVisibility(View.VISIBLE);
                    linearLayout.getChildAt(2).setVisibility(View.GONE);
                } else {
                    attentionNoData.setVisibility(View.GONE);
                }
                //加载更多完成
                if (attentionBean != null) {
                    // Passes true when the server reports no more pages and false otherwise.
                    recyclerViewAttention.loadMoreComplete(!attentionBean.getReturnData().isHasmore());
                }
            }

            @Override
            public void onFailed(String error) {
                ptrClassicFrameLayoutAttention.refreshComplete();
                recyclerViewAttention.loadMoreComplete(false);
                // This error text is treated as an empty list, so the no-data layout is shown
                // instead of a toast.
                if (error.equals("资源不存在")) {
                    attentionNoData.setVisibility(View.VISIBLE);
                    attentionNoData.getChildAt(0).setVisibility(View.VISIBLE);
                    attentionNoData.getChildAt(1).setVisibility(View.VISIBLE);
                    attentionNoData.getChildAt(2).setVisibility(View.GONE);
                } else {
                    ShowToast.shortToast(error);
                }
            }
        });
    }

    /**
     * 发送取消订阅请求
     */
    private void sendDeleteRequest() {
        // Walks backwards so that removing index i never shifts an index still to be visited.
        // Example: with three items where 0 and 2 are checked, item 2 is removed first and then
        // item 0, and ids becomes item 2's ID, a comma, item 0's ID and a trailing comma.
        for (int i = focusListBean.size() - 1; i >= 0; i--) {
            if (focusListBean.get(i).isChecked()) {
                ids += focusListBean.get(i).getFocusId() + ",";
                focusListBean.remove(i);
                recyclerViewAttention.getAdapter().notifyItemRemoved(i);
            }
        }
        // An empty ids means nothing was checked, so no request is sent and the screen is left as
        // it is.
        if (!ids.equals("")) {
            // Remaining rows are rebound because their positions shifted after the removals.
            recyclerViewAttention.getAdapter().notifyItemRangeChanged(0, focusListBean.size());
            Map<String, String> params = new HashMap<>();
            params.put("focusId", ids);
            // Items are removed locally before this request is sent; on failure only a toast is
            // shown and the list stays as it is.
            postEnqueue(String.format("https://api.app.example/apiv1/home/user_focus_del?"), params, new OkHttpUtil.NetCallBack() {
                @Override
                public void onSucceed(String result) {
                }

                @Override
                public void onFailed(String error) {
                    ShowToast.shortToast(error);
                }
            });
            // Cleared right after enqueueing so the next delete starts from an empty ID string.
            ids = "";
            // Deleting the last item shows the same empty state as an empty load and restores the
            // "编辑" label.
            if (focusListBean.isEmpty()) {
                attentionNoData.setVisibility(View.VISIBLE);
                attentionNoData.getChildAt(0).setVisibility(View.VISIBLE);
                attentionNoData.getChildAt(1).setVisibility(View.VISIBLE);
                attentionNoData.getChildAt(2).setVisibility(View.GONE);
                setTitleBarRight("编辑");
            }
        }
    }
}
