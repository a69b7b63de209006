/*
 * Lists the user's cash gifts for one status tag page by page, with pull-to-refresh and load-more.
 * newInstance stores the tag; findViewInThisFunction reads it, wires the views, handler and
 * adapter, then schedules an automatic refresh. sendRequest posts the tag, page and page size,
 * then replaces or extends cashgiftsBean, the list the adapter reads, and advances pageNo. Each
 * row is styled by the fragment's tag and shows the gift's value, name, validity dates and
 * condition.
 */
package com.quarevex.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.mall.GoodDetailActivity;
import com.alibaba.fastjson.JSON;
import com.bean.CashGiftListBean;
import com.quarevex.TitleBarFragment;
import com.safframework.log.L;
import com.utils.SharedPreferenceUtil;
import com.utils.ShowToast;
import com.widget.AutoRecyclerView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import tv.vellalio.app.R;

public class RedPacketFragment extends TitleBarFragment {

    private AutoRecyclerView recyclerView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private CommonAdapter<CashGiftListBean.CashgiftsBean> mAdapter;
    private SimpleDateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * The tag is read in findViewInThisFunction, sent unchanged as the request's status, and
     * compared with "1" and "2" when styling rows.
     */
    private String status;
    /**
     * Next page to ask for. It is reset to 1 on refresh and goes up by one after each parsed
     * response.
     */
    private int pageNo = 1;
    /**
     * Passed to mAdapter by reference and changed in place. In convert, a parameter with the same
     * name hides this field.
     */
    private List<CashGiftListBean.CashgiftsBean> cashgiftsBean = new ArrayList<>();
    private CashGiftListBean cashGiftListBean;
    private RelativeLayout relativeLayout;

    public static RedPacketFragment newInstance(String status) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", status);
        RedPacketFragment redPacketFragment = new RedPacketFragment();
        redPacketFragment.setArguments(bundle);
        return redPacketFragment;
    }

    public RedPacketFragment() {
    }

    @Override
    public int setLayoutResource() {
        return R.layout.fragment_red_packet;
    }

    @Override
    public void findViewInThisFunction(View view) {
        // Read before anything else, because the adapter's convert and sendRequest both use
        // status.
        status = getArguments().getString("tag");
        setTitleBarVisibility(View.GONE);
        recyclerView = (AutoRecyclerView) view.findViewById(R.id.red_packet_recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.red_packet_ptrlayout);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.red_packet_empty_relativelayout);
        // Pulling down reloads page 1.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                sendRequest(true);
            }
        });
        mAdapter = new CommonAdapter<CashGiftListBean.CashgiftsBean>(mContext, R.layout.red_packet_item, cashgiftsBean) {
            @Override
            protected void convert(ViewHolder holder, final CashGiftListBean.CashgiftsBean cashgiftsBean, int position) {
                // Tags "2" and "1" hide the image, set their own background and turn all four
                // texts white. Any other tag keeps the layout's default look. The tag is fixed for
                // the fragment, so every row gets the same style.
                if ("2".equals(status)) {
                    holder.getView(R.id.red_packet_unuse_use_imageview).setVisibility(View.INVISIBLE);
                    holder.getView(R.id.red_packet_relativelayout).setBackgroundResource(R.mipmap.red_packet_use_bg);
                    ((TextView) holder.getView(R.id.red_packet_price)).setTextColor(getResources().getColor(R.color.white));
                    ((TextView) holder.getView(R.id.red_packet_name)).setTextColor(getResources().getColor(R.color.white));
                    ((TextView) holder.getView(R.id.red_packet_date)).setTextColor(getResources().getColor(R.color.white));
                    ((TextView) holder.getView(R.id.red_packet_condition)).setTextColor(getResources().getColor(R.color.white));
                } else if ("1".equals(status)) {
                    holder.getView(R.id.red_packet_unuse_use_imageview).setVisibility(View.INVISIBLE);
                    holder.getView(R.id.red_packet_relativelayout).setBackgroundResource(R.mipmap.red_packet_use_bg_1);
                    ((TextView) holder.getView(R.id.red_packet_price)).setTextColor(getResources().getColor(R.color.white));
                    ((TextView) holder.getView(R.id.red_packet_name)).setTextColor(getResources().getColor(R.color.white));
                    ((TextView) holder.getView(R.id.red_packet_date)).setTextColor(getResources().getColor(R.color.white));
                    ((TextView) holder.getView(R.id.red_packet_condition)).setTextColor(getResources().getColor(R.color.white));
                }
                // The "####" placeholders take the gift's value and condition.
                holder.setText(R.id.red_packet_price, getString(R.string.price_string).replace("####", cashgiftsBean.getValue()));
                holder.setText(R.id.red_packet_name, cashgiftsBean.getName());
                // Both dates come from second-based timestamps and are joined with "-" into a
                // start-end range.
                holder.setText(R.id.red_packet_date, TimeStamp2Date(cashgiftsBean.getEffective()) + "-" + TimeStamp2Date(cashgiftsBean.getExpires()));
                holder.setText(R.id.red_packet_condition, getString(R.string.red_packet_condition).replace("####", cashgiftsBean.getCondition()));
                // Only gifts whose act_range is "3" open GoodDetailActivity, with act_range_ext
                // passed as the "product" extra; any other range shows a toast instead.
                holder.getView(R.id.red_packet_unuse_use_imageview).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("3".equals(cashgiftsBean.getAct_range())) {
                            startActivity(new Intent(getActivity(), GoodDetailActivity.class)
                            .putExtra("product",cashgiftsBean.getAct_range_ext()));
                        }else {
                            ShowToast.shortToast("暂时无法跳转");
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLoadDataListener(new AutoRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                sendRequest(false);
            }
        });
        // Posted so autoRefresh runs on the UI thread after setup. It starts the first page
        // request through the refresh handler.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh();
            }
        });
    }

    /**
     * Multiplies the seconds by 1000 to get the milliseconds Date expects, then formats them as
     * "yyyy.MM.dd" in the default time zone. For example, 86400 becomes 86400000 ms, which is
     * "1970.01.02" in UTC. A null argument throws NullPointerException when it is unboxed.
     */
    public String TimeStamp2Date(Long seconds) {
        Long timestamp = seconds * 1000l;
        String date = new SimpleDateFormat("yyyy.MM.dd").format(new Date(timestamp));
        return date;
    }

    /**
     * The tag is sent as a string here, and always sent; the order list instead drops it or turns
     * it into an integer.
     */
    private void sendRequest(final boolean isRefresh) {
        if (isRefresh) pageNo = 1;
        RequestParams requestParams = new RequestParams(String.format("https://api.mall.app.example/v2/cashgift/list?token=%s",
                SharedPreferenceUtil.getString("userToken")));
        requestParams.setAsJsonContent(true);
        JSONObject object = new JSONObject();
        try {
            object.put("status", status);
            object.put("page", pageNo);
            object.put("per_page", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.setBodyContent(object.toString());
        postEnqueue(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                cashGiftListBean = JSON.parseObject(s, CashGiftListBean.class);
                L.d(s);
                if (cashGiftListBean != null) {
                    // The empty view is updated only on refresh, from the size of the first page
                    // returned. Load-more never changes it.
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
                    // Trace: refresh sets 1 and this makes it 2, so the next load-more asks for
                    // page 2.
                    pageNo = pageNo + 1;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure both indicators are stopped, the message is shown as a toast, and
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
}
