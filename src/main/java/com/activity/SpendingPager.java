/*
 * Shows a pull-to-refresh, auto-paging list of spending records from the points detail endpoint,
 * sent with types=2 and the stored user token. initData hooks the pull gesture to a refresh
 * request and the recycler's load-more listener to a next-page request. It then posts an automatic
 * refresh so that the first page loads once the view is laid out. Both paths go through
 * sendrequestUserComment, which shares pageNo and list with its success callback: a refresh resets
 * pageNo to 0, and each successful page is appended before pageNo advances.
 */
package com.activity;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;

import com.adapter.SpendPagerAdater;
import com.alibaba.fastjson.JSON;
import com.bean.SpendingPagerBean;
import com.utils.OkHttpUtil;
import com.utils.SharedPreferenceUtil;
import com.utils.ShowToast;
import com.widget.AutoRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import tv.vellalio.app.R;

/**
 * 消费清单
 */
public class SpendingPager extends BasePager {
    /**
     * Zero-based index of the next page to request. A refresh resets it to 0, and it grows only
     * after a parsed response, so a failed request asks for the same page again.
     */
    private int pageNo = 0;
    private PtrClassicFrameLayout spendpager_frameLayout;
    private AutoRecyclerView spendpager_recyclerview;
    /**
     * Rows handed to the adapter when it is created; later pages are appended to this same list
     * before the adapter is notified.
     */
    private List<SpendingPagerBean.ReturnDataBean.DetailBean> list;

    public Activity activity;

    public SpendingPager(Activity activity) {
        super(activity);
        list = new ArrayList<>();
        // initData dereferences the views assigned in initViews, so they must already exist when
        // this runs.
        initData();

    }

    @Override
    public View initViews() {
        View view = View.inflate(mActivity, R.layout.spendpager_xml, null);
        spendpager_frameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.spendpager_frameLayout);
        spendpager_recyclerview = (AutoRecyclerView) view.findViewById(R.id.spendpager_recyclerview);
        // A one-column grid lays the rows out as a vertical list.
        spendpager_recyclerview.setLayoutManager(new GridLayoutManager(mActivity, 1));
        spendpager_recyclerview.setOverScrollMode(AutoRecyclerView.OVER_SCROLL_NEVER);
        spendpager_frameLayout.setOverScrollMode(AutoRecyclerView.OVER_SCROLL_NEVER);
        return view;
    }

    @Override
    public void initData() {
        spendpager_frameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                sendrequestUserComment(true);
            }
        });
        spendpager_recyclerview.setLoadDataListener(new AutoRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                sendrequestUserComment(false);
            }
        });
        // Posting waits until the recycler is attached before calling autoRefresh, which starts
        // onRefreshBegin and so the first page request.
        spendpager_recyclerview.post(new Runnable() {
            @Override
            public void run() {
                spendpager_frameLayout.autoRefresh();
            }
        });
    }


    private void sendrequestUserComment(final boolean isRefresh) {
        if (isRefresh) {
            pageNo = 0;
            // Each refresh installs a new load-more listener that again requests the next page.
            spendpager_recyclerview.setLoadDataListener(new AutoRecyclerView.LoadDataListener() {
                @Override
                public void onLoadMore() {
                    sendrequestUserComment(false);
                }
            });
        }
        // The page index is formatted as text; for example, the third page after a refresh is
        // requested with pageNo=2.
        OkHttpUtil.getEnqueue(String.format("https://api.video.example/apiv1/Points/integralDetail?token=%s&types=%s&pageNo=%s",
                SharedPreferenceUtil.getString("userToken"), "2", pageNo),
                new OkHttpUtil.NetCallBack() {
                    private SpendingPagerBean spendBean;

                    @Override
                    public void onSucceed(String json) {
                        spendBean = JSON.parseObject(json, SpendingPagerBean.class);
                        // A null parse result leaves the list, pageNo and both loading indicators
                        // untouched.
                        if (spendBean != null) {
                            // Old rows are dropped only once the new first page has arrived.
                            if (isRefresh) {
                                list.clear();
                            }

                            if (spendBean.getReturnData() != null && spendBean.getReturnData().getDetail() != null)
                                list.addAll(spendBean.getReturnData().getDetail());
                            // The adapter is created on the first successful response, wrapping
                            // list, and reused for later pages.
                            if (spendpager_recyclerview.getAdapter() == null)
                                spendpager_recyclerview.setAdapter(new SpendPagerAdater(mActivity, list));

                            spendpager_recyclerview.getAdapter().notifyDataSetChanged();
                            pageNo++;
                            // Passes the negation of the server's has-more flag, so the last page
                            // passes true.
                            spendpager_recyclerview.loadMoreComplete(!spendBean.isReturnHasmore());
                            spendpager_frameLayout.refreshComplete();
                        }
                    }

                    @Override
                    public void onFailed(String reason) {
                        // On failure both indicators are closed, load-more with false, the same
                        // value as a page that has more data, and pageNo stays as it was.
                        ShowToast.shortToast(reason);
                        spendpager_recyclerview.loadMoreComplete(false);
                        spendpager_frameLayout.refreshComplete();
                    }
                }, Log.e("", ""));
    }

}
