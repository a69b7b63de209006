/*
 * Shows the user's shipping addresses in a pull-to-refresh list and lets them pick one or add a
 * new one. Every load goes through sendRequestgetGoodInfo, which fetches the list with the stored
 * user token. On the UI thread it then rebuilds listbean, toggles the empty-state layout, creates
 * the adapter on the first non-empty result and stops both the refresh and load-more indicators.
 * Loads start on create, on pull, on resume and after a successful return from the address editor.
 * Tapping a row hands the chosen address back to the caller as the activity result and closes the
 * screen.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.adapter.ReceivingManagement_Adapter;
import com.alibaba.fastjson.JSON;
import com.bean.AddRessListBean;
import com.utils.OkHttpUtil;
import com.utils.SharedPreferenceUtil;
import com.utils.ShowToast;
import com.widget.AutoRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tv.vellalio.app.R;

public class ReceivingManagementActivity extends TitleBarActivity {
    /**
     * 编辑地址返回地址列表
     */
    public static final int REQUEST_CODE_EDIT_THE_ADDRESS = 0x01;//编辑地址和新增地址
    private AutoRecyclerView receving_autorecylerview;
    private PtrClassicFrameLayout receving_ptrframelayout;

    private ReceivingManagement_Adapter adapter;
    /**
     * The adapter is built on this same list, so it is cleared and refilled in place rather than
     * reassigned; a new list object would leave the adapter showing stale rows.
     */
    private List<AddRessListBean.ReturnDataBean> listbean = new ArrayList<>();
    private int pageNo = 0;
    /**
     * Empty-state layout whose first two children are shown or hidden along with it, so the layout
     * must hold at least two children.
     */
    private LinearLayout attention_no_ress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("收货地址管理");
        setContentView(R.layout.receiving_management_activity_xml);
        inintView();
        initData();
    }

    private void initData() {
        //下拉刷新
        receving_ptrframelayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                sendRequestgetGoodInfo(true);
            }
        });
        //上拉加载
        receving_autorecylerview.setLoadDataListener(new AutoRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {

            }
        });
        //自动刷新
        receving_autorecylerview.post(new Runnable() {
            @Override
            public void run() {
                receving_ptrframelayout.autoRefresh();
            }
        });
        // At startup this direct call, the posted autoRefresh and onResume each start a load.
        // Every refresh clears listbean before adding, so the rows end up matching the last
        // response handled.
        sendRequestgetGoodInfo(true);
    }
    //刷新界面
    @Override
    protected void onResume() {
        super.onResume();
        sendRequestgetGoodInfo(true);
    }

    private void inintView() {
        receving_ptrframelayout = (PtrClassicFrameLayout) findViewById(R.id.receiving_management_framelayout);
        receving_ptrframelayout.setOverScrollMode(View.OVER_SCROLL_NEVER);

        receving_autorecylerview = (AutoRecyclerView) findViewById(R.id.receiving_management_autorecyler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        receving_autorecylerview.setLayoutManager(mLayoutManager);
        receving_autorecylerview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        attention_no_ress = (LinearLayout) findViewById(R.id.attention_no_ress);
    }

    /**
     * 新建收获地址
     */
    public void the_new_address(View view) {
        // Opens the editor to create an address; a RESULT_OK return triggers a reload in
        // onActivityResult.
        startActivityForResult(new Intent(this, EditTheAddressActivity.class).putExtra("type", "1").putExtra("addressid", ""), REQUEST_CODE_EDIT_THE_ADDRESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled returns are ignored here, but onResume still reloads.
        if (resultCode == RESULT_OK) {//结果码是成功的
            switch (requestCode) {//根据请求码判断是哪个界面发来的请求
                case REQUEST_CODE_EDIT_THE_ADDRESS:
                    sendRequestgetGoodInfo(true);
                    break;
            }
        }
    }

    /**
     * 地址列表
     */
    private void sendRequestgetGoodInfo(final boolean isRefresh) {
        if (isRefresh) {
            pageNo = 0;
        }
        // Only a refresh resets the page; the token comes from shared preferences and defaultadd
        // is sent as "0" in every call.
        getEnqueue(String.format("https://api.service.example/apiv1/points/addresslist?token=%s&defaultadd=%s&returnPageNo=%s", SharedPreferenceUtil.getString("userToken"), "0", pageNo), new OkHttpUtil.NetCallBack() {
            private AddRessListBean bean;

            @Override
            public void onSucceed(final String json) {
                // The work is posted to the main thread because it changes listbean, the adapter
                // and views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bean = JSON.parseObject(json, AddRessListBean.class);
                        //清空数据
                        if (isRefresh) {
                            listbean.clear();
                        }
                        if (bean != null && bean.getReturnData() != null) {
                            // Skips a list whose string form is "[null]", that is, a list holding
                            // one null element, so no null row reaches the adapter.
                            if (!bean.getReturnData().toString().equals("[null]")) {
                                List<AddRessListBean.ReturnDataBean> returnData = bean.getReturnData();
                                listbean.addAll(returnData);
                            }
                        }
                        // With no rows, the empty-state layout is shown. notifyAdapter runs only
                        // once an adapter exists, because getAdapter would return null before
                        // setAdapter.
                        if (listbean.size() < 1) {
                            attention_no_ress.setVisibility(View.VISIBLE);
                            attention_no_ress.getChildAt(0).setVisibility(View.VISIBLE);
                            attention_no_ress.getChildAt(1).setVisibility(View.VISIBLE);
                            if (adapter != null) {
                                notifyAdapter();
                            }
                        } else {
                            attention_no_ress.setVisibility(View.GONE);
                            attention_no_ress.getChildAt(0).setVisibility(View.GONE);
                            attention_no_ress.getChildAt(1).setVisibility(View.GONE);
                            // The adapter is created on the first non-empty result and wraps
                            // listbean by reference, so later loads only need
                            // notifyDataSetChanged.
                            if (adapter == null) {
                                adapter = new ReceivingManagement_Adapter(ReceivingManagementActivity.this, listbean);
                                receving_autorecylerview.changeFooterText("");
                                receving_autorecylerview.setAdapter(adapter);
                                adapter.setOnItemClickLitener(new ReceivingManagement_Adapter.OnItemClickLitener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        Intent intent = new Intent();
                                        // The position indexes listbean directly, which holds
                                        // because the adapter shows that same list. The caller
                                        // reads the address back under the "AddRess" key.
                                        intent.putExtra("AddRess", (Serializable) listbean.get(position));
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }

                                    @Override
                                    public void onItemLongClick(View view, int position) {

                                    }
                                });
                            } else {
                                notifyAdapter();
                            }
                            notifyAdapter();
                        }
                        //设置加载完毕
                        receving_autorecylerview.loadMoreComplete(true);
                        receving_ptrframelayout.refreshComplete();
                    }

                });

            }

            @Override
            public void onFailed(String reason) {
                // On failure the current rows are kept unchanged, the reason is toasted and both
                // indicators are stopped.
                ShowToast.shortToast(reason);
                receving_autorecylerview.loadMoreComplete(false);
                receving_ptrframelayout.refreshComplete();

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 提醒适配器数据刷新
     */
    public void notifyAdapter() {
        // Goes through the RecyclerView's attached adapter, so it must run only after setAdapter;
        // an earlier call would throw a NullPointerException.
        receving_autorecylerview.getAdapter().notifyDataSetChanged();
    }
}
