/*
 * Lists the user's watch history page by page from the server, with pull-to-refresh, load-more and
 * an edit mode for deleting entries. Startup posts an automatic refresh, and that refresh is what
 * first requests page 1 and registers the load-more listener. Both the adapter and this activity
 * use the same videoListBean list, so the list is changed in place and then the adapter is
 * notified. In edit mode, rows can be checked. Delete removes the checked rows locally at once and
 * then posts their ids to the server.
 */
package com.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adapter.WatchHistoryAdapter;
import com.alibaba.fastjson.JSON;
import com.bean.WatchHistoryBean;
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

public class WatchHistoryActivity extends TitleBarActivity
{
    private LinearLayout linearLayoutNoData;
    private PtrClassicFrameLayout ptrClassicFrameLayoutWatchHistory;
    private AutoRecyclerView rv_watch_history;
    private LinearLayout llHistoryDelete;
    private TextView historyDelete;
    private TextView historyDeleteAll;
    private WatchHistoryAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Handed to the adapter by reference, so it must only be cleared or appended to, never
     * reassigned, or the adapter keeps showing the old list.
     */
    private List<WatchHistoryBean.ReturnDataBean.VideoListBean> videoListBean;
    private WatchHistoryBean watchHistoryBean;
    /**
     * Next page to request. Refresh resets it to 1 and each successful response adds one, so after
     * a refresh succeeds it is 2 and load-more asks for page 2.
     */
    private int pageNo = 1;
    /**
     * Comma-separated wid values of checked rows, built by sendDeleteRequest and emptied after
     * each delete post.
     */
    private String ids = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitleBarText("观看历史");
        setTitleBarRight("编辑");
        setContentView(R.layout.activity_watch_history);
        linearLayoutNoData = (LinearLayout) findViewById(R.id.layout_no_data_watch_history);
        ptrClassicFrameLayoutWatchHistory = (PtrClassicFrameLayout) findViewById(R.id.ptrClassicFrameLayout_watch_history);
        rv_watch_history = (AutoRecyclerView) findViewById(R.id.rv_watch_history);
        llHistoryDelete = (LinearLayout) findViewById(R.id.ll_watch_history_delete);
        historyDelete = (TextView) findViewById(R.id.tv_watch_history_delete);
        historyDeleteAll = (TextView) findViewById(R.id.tv_watch_history_delete_all);
        ptrClassicFrameLayoutWatchHistory.setOverScrollMode(View.OVER_SCROLL_NEVER);
        videoListBean = new ArrayList<>();
        adapter = new WatchHistoryAdapter(mContext, videoListBean);
        mLayoutManager = new LinearLayoutManager(mContext);
        rv_watch_history.setLayoutManager(mLayoutManager);
        rv_watch_history.setAdapter(adapter);

        /**
         * 切换编辑状态
         */
        setTitleBarRightClick(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Leaving edit mode turns pull-to-refresh back on and unchecks every row. Refresh
                // is turned off while editing because its handler drops edit mode.
                if (adapter.getHistoryDelete())
                {
                    setTitleBarRight("编辑");
                    llHistoryDelete.setVisibility(View.GONE);
                    adapter.setHistoryDelete(false);
                    ptrClassicFrameLayoutWatchHistory.setEnabled(true);
                    for (int i = 0; i < videoListBean.size(); i++)
                    {
                        if (videoListBean.get(i).isChecked())
                        {
                            videoListBean.get(i).setChecked(false);
                            adapter.setHistoryCheckedCount(0);
                        }
                    }
                }
                else
                {
                    setTitleBarRight("取消");
                    ptrClassicFrameLayoutWatchHistory.setEnabled(false);
                    llHistoryDelete.setVisibility(View.VISIBLE);
                    adapter.setHistoryDelete(true);
                }
                // Rebinds every row so each shows or hides its selection state for the new mode.
                rv_watch_history.getAdapter().notifyItemRangeChanged(0, adapter.getItemCount());
            }
        });

        historyDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sendDeleteRequest();
            }
        });

        //全选
        historyDeleteAll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Marks only the rows already loaded; pages not yet fetched are not selected.
                for (int i = 0; i < videoListBean.size(); i++)
                {
                    videoListBean.get(i).setChecked(true);
                }
                rv_watch_history.getAdapter().notifyDataSetChanged();
            }
        });

        /**
         * 下拉刷新
         */
        ptrClassicFrameLayoutWatchHistory.setPtrHandler(new PtrDefaultHandler()
        {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                // Refresh leaves edit mode before reloading, and a successful reload clears the
                // list, which discards any checked flags.
                adapter.setHistoryDelete(false);
                setTitleBarRight("编辑");
                llHistoryDelete.setVisibility(View.GONE);
                sendRequest(true);
            }
        });

        // Posting waits until the list view has been laid out. autoRefresh then triggers
        // onRefreshBegin, which performs the first load.
        rv_watch_history.post(new Runnable()
        {
            @Override
            public void run()
            {
                ptrClassicFrameLayoutWatchHistory.autoRefresh();
            }
        });

    }

    //请求数据
    private void sendRequest(final boolean isRefresh)
    {
        // Only a refresh installs the load-more listener, so paging works only after the first
        // refresh has run.
        if (isRefresh)
        {
            pageNo = 1;
            rv_watch_history.setLoadDataListener(new AutoRecyclerView.LoadDataListener()
            {
                @Override
                public void onLoadMore()
                {
                    // Load-more also leaves edit mode and rebinds the current rows before
                    // appending the next page.
                    adapter.setHistoryDelete(false);
                    llHistoryDelete.setVisibility(View.GONE);
                    setTitleBarRight("编辑");
                    rv_watch_history.getAdapter().notifyItemRangeChanged(0, videoListBean.size());
                    sendRequest(false);
                }
            });
        }

        // pageNo is read when the call is made. A refresh has just set it to 1, while load-more
        // uses the value left by the last success.
        getEnqueue(String.format(Locale.CHINA, "https://api.streamsite.example/apiv1/video/videoHistory?pageNo=%d", pageNo), new OkHttpUtil.NetCallBack()
        {
            @Override
            public void onSucceed(String json)
            {
                watchHistoryBean = JSON.parseObject(json, WatchHistoryBean.class);
                // Refresh replaces the list; load-more appends the new page to the rows already
                // shown.
                if (isRefresh)
                {
                    videoListBean.clear();
                }
                videoListBean.addAll(watchHistoryBean.getReturnData().getVideoList());
                // Advances only on success, so a failed load-more asks for the same page again.
                pageNo++;
                Log.e("观看更多pagerNo-->", pageNo + "");
                rv_watch_history.getAdapter().notifyDataSetChanged();

                // Ends the pull spinner for both refresh and load-more responses.
                ptrClassicFrameLayoutWatchHistory.refreshComplete();
                // The empty view shows its first two children and hides the third.
                if (videoListBean.isEmpty())
                {
                    linearLayoutNoData.setVisibility(View.VISIBLE);
                    linearLayoutNoData.getChildAt(0).setVisibility(View.VISIBLE);
                    linearLayoutNoData.getChildAt(1).setVisibility(View.VISIBLE);
                    linearLayoutNoData.getChildAt(2).setVisibility(View.GONE);
                }
                else
                {
                    linearLayoutNoData.setVisibility(View.GONE);
                }
                // Passes true when the server reports no further pages, and false while more
                // remain.
                rv_watch_history.loadMoreComplete(!watchHistoryBean.getReturnData().isHasmore());
            }

            @Override
            public void onFailed(String reason)
            {
                ptrClassicFrameLayoutWatchHistory.refreshComplete();
                // Failure passes false, leaving load-more available to retry.
                rv_watch_history.loadMoreComplete(false);
                // The server's "资源不存在" message is shown as an empty list rather than as an error
                // toast.
                if (reason.equals("资源不存在"))
                {
                    linearLayoutNoData.setVisibility(View.VISIBLE);
                    linearLayoutNoData.getChildAt(0).setVisibility(View.VISIBLE);
                    linearLayoutNoData.getChildAt(1).setVisibility(View.VISIBLE);
                    linearLayoutNoData.getChildAt(2).setVisibility(View.GONE);
                }
                else
                {
                    ShowToast.shortToast(reason);
                }
            }
        });
    }

    //发送删除请求
    private void sendDeleteRequest()
    {
        //删除列表中的元素
        for (int i = videoListBean.size() - 1; i >= 0; i--)
        {
            if (videoListBean.get(i).isChecked())
            {
                // Ids build up in reverse list order with a trailing comma, for example "7,3,".
                ids += videoListBean.get(i).getWid() + ",";
                videoListBean.remove(i);
                rv_watch_history.getAdapter().notifyItemRemoved(i);
            }
        }
        // Rebinds the remaining rows so their positions match after the removals.
        rv_watch_history.getAdapter().notifyItemRangeChanged(0, videoListBean.size());
        Map<String, String> params = new HashMap<>();
        params.put("id", ids);
        // Rows are already gone locally before this post returns; on failure only a toast appears
        // and the rows are not restored.
        postEnqueue("https://api.streamsite.example/apiv1/video/delVideoHistory?", params, new OkHttpUtil.NetCallBack()
        {
            @Override
            public void onSucceed(String json)
            {

            }

            @Override
            public void onFailed(String reason)
            {
                ShowToast.shortToast(reason);
            }
        });
        // Safe to clear here because params already holds the built string, and Java strings are
        // immutable.
        ids = "";

        // If every row was deleted, shows the empty view and resets the title button text to 编辑.
        if (videoListBean.isEmpty())
        {
            linearLayoutNoData.setVisibility(View.VISIBLE);
            linearLayoutNoData.getChildAt(0).setVisibility(View.VISIBLE);
            linearLayoutNoData.getChildAt(1).setVisibility(View.VISIBLE);
            linearLayoutNoData.getChildAt(2).setVisibility(View.GONE);
            setTitleBarRight("编辑");
        }
    }
}
