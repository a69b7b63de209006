/*
 * Lists income point records in a pull-to-refresh container with a load-more RecyclerView. Refresh
 * and load-more both call sendRequestIntegralDetail, which asks the integral detail endpoint for
 * types 1 at the current pageNo and appends the results to adddetailBean, the list the adapter
 * shows. pageNo and adddetailBean are the shared paging state: a refresh resets the page to 0 and
 * clears the list when the response arrives, and each parsed response advances pageNo. initDatas
 * registers both listeners and posts an automatic refresh onto the view's queue.
 */
package com.activity;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;

import com.adapter.Incomepager_Adapter;
import com.alibaba.fastjson.JSON;
import com.bean.IncomePagerBean;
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
 * 点击每个按钮显示的画面
 */
public class IncomePager extends BasePager {
    public List<IncomePagerBean.ReturnDataBean.DetailBean> adddetailBean = new ArrayList<IncomePagerBean.ReturnDataBean.DetailBean>();
    /*当前页码*/
    public int pageNo = 0;
    private AutoRecyclerView incomepager_recylerview;                               //收入
    //获取到下拉刷新
    private PtrClassicFrameLayout incomepager_frameLayout;


    public IncomePager(Activity activity) {
        super(activity);
        // initDatas uses the views assigned in initViews, so those must already be set when it
        // runs.
        initDatas();
    }

    @Override
    public View initViews() {
        /*页面数据*/
        View view = View.inflate(mActivity, R.layout.integral_income_pager, null);
        incomepager_recylerview = (AutoRecyclerView) view.findViewById(R.id.incomepager_recylerview);
        incomepager_recylerview.setLayoutManager(new GridLayoutManager(mActivity, 1));
        incomepager_recylerview.setOverScrollMode(View.OVER_SCROLL_NEVER);                  //设置拉收拉过头部

        //下拉上拉刷新
        incomepager_frameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.incomepager_FrameLayout);
        incomepager_frameLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return view;
    }

    public void initDatas() {
        /*数据*/
        //下拉上拉刷新加载
        incomepager_frameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                sendRequestIntegralDetail(true);
            }
        });


        //上拉加载
        incomepager_recylerview.setLoadDataListener(new AutoRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                sendRequestIntegralDetail(false);
            }
        });

        //自动刷新
        incomepager_recylerview.post(new Runnable() {
            @Override
            public void run() {
                incomepager_frameLayout.autoRefresh();
            }
        });

    }

    public void sendRequestIntegralDetail(final boolean isRefresh) {
        if (isRefresh) {
            pageNo = 0;
            // Each refresh installs a new load-more listener, replacing whichever one
            // AutoRecyclerView held before.
            incomepager_recylerview.setLoadDataListener(new AutoRecyclerView.LoadDataListener() {
                @Override
                public void onLoadMore() {
                    sendRequestIntegralDetail(false);
                }
            });
        }

        OkHttpUtil.getEnqueue(String.format("https://api.app.example/apiv1/Points/integralDetail?token=%s&types=%s&pageNo=%s",
                SharedPreferenceUtil.getString("userToken"), "1", pageNo),
                new OkHttpUtil.NetCallBack() {
                    private IncomePagerBean incomePagerBean;       //初始化bean

                    @Override
                    public void onSucceed(String json) {
                        incomePagerBean = JSON.parseObject(json, IncomePagerBean.class);

                        if (incomePagerBean != null) {
                            // The list is cleared only once a response arrives, so old rows stay
                            // visible while a refresh is in flight.
                            if (isRefresh) adddetailBean.clear();
                            List<IncomePagerBean.ReturnDataBean.DetailBean> detail = incomePagerBean.getReturnData() == null ? null : incomePagerBean.getReturnData().getDetail();
                            if (detail != null) adddetailBean.addAll(detail);
                            // The adapter is created once with a reference to adddetailBean; later
                            // pages change that same list and only notify.
                            if (incomepager_recylerview.getAdapter() == null)
                                incomepager_recylerview.setAdapter(new Incomepager_Adapter(mActivity, adddetailBean));
                            incomepager_recylerview.getAdapter().notifyDataSetChanged();
                            // pageNo advances even when the detail list is null or empty.
                            pageNo++;
                            incomepager_frameLayout.refreshComplete();
                            // Passes true when the server reports there are no more pages.
                            incomepager_recylerview.loadMoreComplete(!incomePagerBean.isReturnHasmore());

                        }

                    }

                    @Override
                    public void onFailed(String reason) {
                        ShowToast.shortToast(reason);

                        // A failure stops both indicators and leaves pageNo unchanged, so the next
                        // load-more asks for the same page again.
                        incomepager_frameLayout.refreshComplete();
                        incomepager_recylerview.loadMoreComplete(false);
                    }
                }, Log.e("", ""));
    }

}
