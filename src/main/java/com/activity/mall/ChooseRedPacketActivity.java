/*
 * Lets the user pick one applicable cash gift from a paged, pull-to-refresh list and hands the
 * choice back through EventBus. The first load starts from a posted autoRefresh, which fires the
 * pull handler and so calls sendRequest(true). Scrolling to the end calls sendRequest(false). Both
 * paths share pageNo and the cashgiftsBean list given to mAdapter: a refresh resets the page to 1
 * and clears the list, and each parsed response appends its rows and advances the page. Tapping a
 * row posts a RedPacketBean and closes the screen.
 */
package com.activity.mall;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.TitleBarActivity;
import com.alibaba.fastjson.JSON;
import com.bean.CashGiftListBean;
import com.bean.event.RedPacketBean;
import com.utils.SharedPreferenceUtil;
import com.utils.ShowToast;
import com.widget.AutoRecyclerView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import tv.vellalio.app.R;

public class ChooseRedPacketActivity extends TitleBarActivity {
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private AutoRecyclerView recyclerView;
    private CashGiftListBean cashGiftListBean;
    /**
     * Next page to request, starting at 1; it advances only after a response parses, so a failed
     * request leaves the same page for the next load-more.
     */
    private int pageNo = 1;
    private CommonAdapter<CashGiftListBean.CashgiftsBean> mAdapter;
    /**
     * Rows shown by mAdapter; a refresh clears it and each successfully parsed page is appended to
     * it.
     */
    private List<CashGiftListBean.CashgiftsBean> cashgiftsBean = new ArrayList<>();
    /**
     * Empty-state view, toggled only when a refresh response arrives.
     */
    private RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("选择优惠券");
        setContentView(R.layout.activity_choose_red_packet);
        initView();
        initData();
    }

    private void initView() {
        getIntent();
        recyclerView = (AutoRecyclerView) findViewById(R.id.choose_red_packet_recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.choose_red_packet_ptrlayout);
        relativeLayout = (RelativeLayout) findViewById(R.id.choose_red_packet_empty_relativelayout);
        // Pulling down, and the posted autoRefresh in initData, both start a reload from page one.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                sendRequest(true);
            }
        });
    }

    /**
     * Posts one page request using the current pageNo; when isRefresh is true the page is reset to
     * 1 first. Example: a refresh sends page 1 and on success pageNo becomes 2, so the next
     * load-more sends page 2.
     */
    private void sendRequest(final boolean isRefresh) {
        if (isRefresh) {
            pageNo = 1;
        }
        RequestParams params = new RequestParams(String.format("https://api.mall.example/v2/cashgift/available?token=%s", SharedPreferenceUtil.getString("userToken")));
        params.setAsJsonContent(true);
        JSONObject request = new JSONObject();
        try {
            request.put("page", pageNo);
            request.put("per_page", 10);
            // total_price falls back to 0 when the extra is absent; the id and cat extras must be
            // decimal integer strings, because Integer.valueOf throws NumberFormatException for
            // any other text or null, and only JSONException is caught here.
            request.put("total_price", getIntent().getDoubleExtra("total_price", 0));
            request.put("goods_id", Integer.valueOf(getIntent().getStringExtra("id")));
            request.put("cats_id", Integer.valueOf(getIntent().getStringExtra("cat")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(request.toString());
        postEnqueue(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A body that parses to null leaves the list, the page counter and both loading
                // indicators unchanged.
                cashGiftListBean = JSON.parseObject(result, CashGiftListBean.class);
                if (cashGiftListBean != null) {
                    // The empty view is decided from the first page alone; later pages never show
                    // or hide it.
                    if (isRefresh) {
                        cashgiftsBean.clear();
                        if (cashGiftListBean.getCashgifts().size() == 0) {
                            relativeLayout.setVisibility(View.VISIBLE);
                        } else {
                            relativeLayout.setVisibility(View.GONE);
                        }
                    }
                    cashgiftsBean.addAll(cashGiftListBean.getCashgifts());
                    recyclerView.getAdapter().notifyDataSetChanged();
                    recyclerView.loadMoreComplete(false);
                    ptrClassicFrameLayout.refreshComplete();
                    // Advanced only after the page is merged, so the next load-more asks for the
                    // following page.
                    pageNo++;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Both indicators are released on failure so the user can pull or scroll again;
                // pageNo is left as it was.
                recyclerView.loadMoreComplete(false);
                ptrClassicFrameLayout.refreshComplete();
                ShowToast.shortToast(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initData() {
        // Binds each cash gift's value, name, validity range and condition into the item layout,
        // putting values in place of the "####" placeholder in the price and condition strings.
        mAdapter = new CommonAdapter<CashGiftListBean.CashgiftsBean>(mContext, R.layout.red_packet_item, cashgiftsBean) {

            @Override
            protected void convert(ViewHolder holder, final CashGiftListBean.CashgiftsBean cashgiftsBean, int position) {
                holder.getView(R.id.red_packet_unuse_use_imageview).setVisibility(View.INVISIBLE);
                ((TextView) holder.getView(R.id.red_packet_price)).setTextColor(getResources().getColor(R.color.black));
                ((TextView) holder.getView(R.id.red_packet_name)).setTextColor(getResources().getColor(R.color.black));
                ((TextView) holder.getView(R.id.red_packet_date)).setTextColor(getResources().getColor(R.color.black));
                ((TextView) holder.getView(R.id.red_packet_condition)).setTextColor(getResources().getColor(R.color.black));
                holder.setText(R.id.red_packet_price, getString(R.string.price_string).replace("####", cashgiftsBean.getValue()));
                holder.setText(R.id.red_packet_name, cashgiftsBean.getName());
                // Shown as start-end dates, each second-based timestamp converted by
                // TimeStamp2Date.
                holder.setText(R.id.red_packet_date, TimeStamp2Date(cashgiftsBean.getEffective()) + "-" + TimeStamp2Date(cashgiftsBean.getExpires()));
                holder.setText(R.id.red_packet_condition, getString(R.string.red_packet_condition).replace("####", cashgiftsBean.getCondition()));
                holder.getView(R.id.red_packet_unuse_use_imageview).setVisibility(View.GONE);
            }

        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Here cashgiftsBean is the field list, indexed by the clicked adapter position,
                // not the convert parameter of the same name.
                EventBus.getDefault().post(new RedPacketBean(cashgiftsBean.get(position)));
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(mAdapter);
        // Load-more fetches the page held in pageNo and keeps the existing rows.
        recyclerView.setLoadDataListener(new AutoRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                sendRequest(false);
            }
        });

        // Deferred onto the view's message queue so the refresh starts after the layout is
        // attached; it runs the PtrHandler and thus issues the first request.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh();
            }
        });
    }

    //秒级时间戳转日期
    public String TimeStamp2Date(Long timestamp) {
        // Multiplies by 1000 to get the milliseconds Date expects, e.g. 1500000000 becomes
        // 1500000000000; the result is formatted as yyyy.MM.dd in the device's default time zone.
        // A null timestamp fails on unboxing.
        timestamp = timestamp * 1000;
        String date = new SimpleDateFormat("yyyy.MM.dd").format(new Date(timestamp));
        return date;
    }
}
