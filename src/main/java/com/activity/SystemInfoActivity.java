/*
 * Shows the paged list of system notices with pull-to-refresh, load-more and an empty-state
 * layout. onCreate builds the adapter over noticeListBean, hooks both gestures to sendRequest and
 * posts an automatic refresh. sendRequest fetches one page of ten notices using the one-based
 * pageNo. On success the notices are appended (after clearing on a refresh), pageNo advances, and
 * the empty-state layout is shown or hidden by whether the list ended up empty. A failure whose
 * reason is 资源不存在 also shows the empty state instead of a toast.
 */
package com.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.adapter.SystemInfoAdapter;
import com.alibaba.fastjson.JSON;
import com.bean.NoticeBean;
import com.utils.OkHttpUtil;
import com.utils.ShowToast;
import com.widget.AutoRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import tv.vellalio.app.R;

/**
 * 系统消息列表
 */
public class SystemInfoActivity extends TitleBarActivity {

    private AutoRecyclerView recyclerViewSystemInfo;
    private PtrClassicFrameLayout ptrRefreshLayoutSystemInfo;
    private LinearLayoutManager manager;
    private SystemInfoAdapter adapter;
    private NoticeBean noticeBean;
    /**
     * One-based: a refresh resets it to 1 and each successful page adds one, so the second page is
     * requested with pageNo=2.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Backing list shared with the adapter built in onCreate; cleared only when a refresh response
     * arrives.
     */
    private List<NoticeBean.ReturnDataBean.NoticeListBean> noticeListBean;
    private LinearLayout infoNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("系统消息");
        setContentView(R.layout.activity_system_info);
        recyclerViewSystemInfo = (AutoRecyclerView) findViewById(R.id.rv_systemInfo);
        ptrRefreshLayoutSystemInfo = (PtrClassicFrameLayout) findViewById(R.id.srl_systemInfo);
        noticeListBean = new ArrayList<>();
        adapter = new SystemInfoAdapter(mContext, noticeListBean);
        infoNoData = (LinearLayout) findViewById(R.id.layout_no_data_system_info);
        manager = new LinearLayoutManager(mContext);
        recyclerViewSystemInfo.setLayoutManager(manager);
        recyclerViewSystemInfo.setAdapter(adapter);
        recyclerViewSystemInfo.setOverScrollMode(AutoRecyclerView.OVER_SCROLL_NEVER);
        ptrRefreshLayoutSystemInfo.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The pull spinner is closed right away, before the request is sent, and closed
                // again in either callback.
                ptrRefreshLayoutSystemInfo.refreshComplete();
                sendRequest(true);
            }
        });
        recyclerViewSystemInfo.setLoadDataListener(new AutoRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                sendRequest(false);
            }
        });
        // Posting waits until the recycler is attached before autoRefresh starts the first
        // request.
        recyclerViewSystemInfo.post(new Runnable() {
            @Override
            public void run() {
                ptrRefreshLayoutSystemInfo.autoRefresh();
            }
        });
    }

    private void sendRequest(final boolean isRefresh) {
        if (isRefresh) {
            pageNo = 1;
            // Each refresh installs a new load-more listener that again requests the next page.
            recyclerViewSystemInfo.setLoadDataListener(new AutoRecyclerView.LoadDataListener() {
                @Override
                public void onLoadMore() {
                    sendRequest(false);
                }
            });
        }
        getEnqueue(String.format("https://api.video.example/apiv1/user/getNotice?&pageNo=%s&pageSize=%s", pageNo, pageSize),
                new OkHttpUtil.NetCallBack() {
            @Override
            public void onSucceed(String json) {
                noticeBean = JSON.parseObject(json, NoticeBean.class);
                if (isRefresh) {
                    noticeListBean.clear();
                }
                // This step assumes the parsed response carries return data with a notice list.
                noticeListBean.addAll(noticeBean.getReturnData().getNoticeList());
                pageNo++;
                recyclerViewSystemInfo.getAdapter().notifyDataSetChanged();
                ptrRefreshLayoutSystemInfo.refreshComplete();
                // When the list is empty after the update, the no-data layout is fetched again by
                // the same id as infoNoData, with its first two children shown and its third
                // hidden.
                if (noticeListBean.isEmpty()) {
                    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_no_data_system_info);
                    linearLayout.setVisibility(View.VISIBLE);
                    linearLayout.getChildAt(0).setVisibility(View.VISIBLE);
                    linearLayout.getChildAt(1).setVisibility(View.VISIBLE);
                    linearLayout.getChildAt(2).setVisibility(View.GONE);
                } else {
                    infoNoData.setVisibility(View.GONE);
                }
                // Passes the negation of the server's has-more flag, so the last page passes true.
                recyclerViewSystemInfo.loadMoreComplete(!noticeBean.getReturnData().isHasMore());
            }

            @Override
            public void onFailed(String reason) {
                ptrRefreshLayoutSystemInfo.refreshComplete();
                recyclerViewSystemInfo.loadMoreComplete(false);
                // The 资源不存在 reason is shown with the same no-data layout as an empty list; any
                // other reason is shown as a toast.
                if (reason.equals("资源不存在")) {
                    infoNoData.setVisibility(View.VISIBLE);
                    infoNoData.getChildAt(0).setVisibility(View.VISIBLE);
                    infoNoData.getChildAt(1).setVisibility(View.VISIBLE);
                    infoNoData.getChildAt(2).setVisibility(View.GONE);
                } else {
                    ShowToast.shortToast(reason);
                }
            }
        });
    }
}
