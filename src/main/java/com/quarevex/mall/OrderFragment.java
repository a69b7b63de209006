/*
 * Shows the user's orders for one status tag as a paged list, with action buttons on each order.
 * newInstance stores the tag in the arguments. findViewInThisFunction wires the views, registers
 * with EventBus, builds a two-level adapter (orders, each holding a nested goods list) and
 * schedules an automatic pull-to-refresh. Pull-to-refresh and load-more both call sendRequest,
 * which posts a JSON page request and then replaces or extends orderList, the list the adapter
 * reads. Cancelling an order removes it locally and posts a cancel request; on success it
 * broadcasts "refresh" over EventBus, so each registered instance reloads from page 1.
 */
package com.quarevex.mall;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.mall.OrderCommentActivity;
import com.activity.mall.OrderConfirmActivity;
import com.activity.mall.OrderDetailActivity;
import com.activity.mall.PurchaseActivity;
import com.activity.mall.VendorStatusActivity;
import com.alibaba.fastjson.JSON;
import com.bean.mall.OrderBean;
import com.bumptech.glide.Glide;
import com.quarevex.TitleBarFragment;
import com.safframework.log.L;
import com.sellebex.Constant;
import com.utils.SharedPreferenceUtil;
import com.utils.ShowToast;
import com.widget.AutoRecyclerView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import tv.vellalio.app.R;

public class OrderFragment extends TitleBarFragment {

    private AutoRecyclerView recyclerView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private CommonAdapter<OrderBean.OrdersBean> mAdapter;
    /**
     * Next page to ask for. It is reset to 1 on refresh and goes up by one after each parsed
     * response.
     */
    private int pageNo = 1;
    /**
     * Passed to mAdapter by reference, so it is changed in place and each change is followed by
     * notifyDataSetChanged rather than swapping in a new list.
     */
    private List<OrderBean.OrdersBean> orderList = new ArrayList<>();
    private OrderBean orderBean;
    private RelativeLayout relativeLayout;
    /**
     * Tag from the arguments. "5" sends no status filter; any other value is sent as an integer.
     */
    private String status;

    /**
     * The tag goes under the "tag" key, which initView reads through getArguments(). A fragment
     * made without these arguments would fail there with a NullPointerException.
     */
    public static OrderFragment newInstance(String status) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", status);
        OrderFragment orderFragment = new OrderFragment();
        orderFragment.setArguments(bundle);
        return orderFragment;
    }

    public OrderFragment() {
    }

    @Override
    public int setLayoutResource() {
        return R.layout.fragment_order;
    }

    @Override
    public void findViewInThisFunction(View view) {
        // initView has to run before initData, because initData uses status, recyclerView and
        // ptrClassicFrameLayout, which initView assigns.
        setTitleBarVisibility(View.GONE);
        initView(view);
        initData(view);
    }

    private void initView(View view) {
        // Paired with the unregister call in onDestroy. While registered, onEvent receives every
        // String posted on the default bus.
        EventBus.getDefault().register(this);
        status = getArguments().getString("tag");
        recyclerView = (AutoRecyclerView) view.findViewById(R.id.order_recyclerview);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.pfl_order);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        relativeLayout = (RelativeLayout) view.findViewById(R.id.order_order_empty_relativelayout);
    }

    private void initData(View view) {
        // Binds one order row: its number with a prefix, a status label, a total line with a red
        // span, a nested goods list and the action buttons chosen by the order status. position1
        // is the order's index in orderList.
        mAdapter = new CommonAdapter<OrderBean.OrdersBean>(getActivity(), R.layout.my_order_item, orderList) {
            @Override
            protected void convert(ViewHolder holder, OrderBean.OrdersBean ordersBean, final int position1) {
                RecyclerView mRecyclerview = holder.getView(R.id.my_order_recyclerview_item);
                // Each bind gives the nested list a new LinearLayoutManager and, further down, a
                // new adapter over this order's goods.
                mRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
                holder.setText(R.id.my_order_number_item, getString(R.string.sharp)
                        + ordersBean.getSn());
                holder.setText(R.id.my_order_status_item, toStrStatus(ordersBean.getStatus()));
                // The count template gets the order total in place of "####" and the shipping
                // price in place of "****".
                SpannableString spanString = new SpannableString(getString(R.string.my_order_count_txt)
                        .replace("####", String.valueOf(ordersBean.getTotal())).replace("****", ordersBean.getShipping().getPrice()));
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
                // The span end rebuilds the same filled text, so its indices match spanString. Red
                // runs from index 3 up to the last full-width "（"; for example, if that character
                // is at index 12, characters 3 to 11 turn red.
                spanString.setSpan(
                        foregroundColorSpan,
                        3,
                        getString(R.string.my_order_count_txt)
                                .replace("####",
                                        String.valueOf(ordersBean.getTotal()))
                                .replace("****", ordersBean.getShipping().getPrice()).lastIndexOf("（"),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) holder.getView(R.id.my_order_count_item)).setText(spanString);
                mRecyclerview.setAdapter(new CommonAdapter<OrderBean.OrdersBean.GoodsBean>(getActivity(), R.layout.my_order_good_item,
                        ordersBean.getGoods()) {
                    @Override
                    protected void convert(ViewHolder holder, OrderBean.OrdersBean.GoodsBean goodsBean, int position) {
                        holder.setText(R.id.my_order_name_item, goodsBean.getProduct().getName());
                        holder.setText(R.id.my_order_mount_item, goodsBean.getProperty());
                        holder.setText(R.id.my_order_price_item, getString(R.string.my_order_price_item)
                                .replace("####", goodsBean.getProduct_price()));
                        holder.setText(R.id.my_order_no_price_item, getString(R.string.my_order_no_price_txt)
                                .replace("####", String.valueOf(goodsBean.getTotal_amount())));
                        // A picture loads only when the product has at least one photo; the first
                        // photo's large URL is used.
                        if (goodsBean.getProduct().getPhotos().size() != 0) {
                            Glide.with(getActivity()).load(goodsBean.getProduct().getPhotos().get(0).getLarge())
                                    .into((ImageView) holder.getView(R.id.my_order_pic_item));
                        }
                        // The nested adapter's listener is set again on every goods bind. Tapping
                        // any goods row opens the detail of the enclosing order, with the id taken
                        // from orderList at the outer position1, not the goods position.
                        setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                Intent intent = new Intent();
                                intent.putExtra("id", orderList.get(position1).getId());
                                intent.setClass(mContext, OrderDetailActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                return false;
                            }
                        });
                    }
                });
                // Buttons are chosen by the order's integer status. The order bean is passed along
                // so the click handlers can reach its id and data.
                deployClick(ordersBean.getStatus(), holder.getView(R.id.my_order_left_button_item), holder.getView(R.id.my_order_right_button_item),
                        holder.getView(R.id.my_order_button_item), ordersBean);
            }
        };
        // A tap on the order row opens OrderDetailActivity with the id of the tapped order, looked
        // up in orderList by adapter position.
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent();
                intent.putExtra("id", orderList.get(position).getId());
                intent.setClass(mContext, OrderDetailActivity.class);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Pulling down reloads page 1 for this fragment's tag.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                sendRequest(true, status);
            }
        });
        recyclerView.setAdapter(mAdapter);
        // Reaching the end of the list asks for the page pageNo currently holds.
        recyclerView.setLoadDataListener(new AutoRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                sendRequest(false, status);
            }
        });
        // Posted to the view's queue, so autoRefresh runs on the UI thread after this setup
        // finishes. It starts onRefreshBegin and so the first page request.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops onEvent from touching views after the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every String event on the default bus lands here, and only "refresh" acts. The refresh is
     * posted through recyclerView so it runs on the UI thread whatever thread posted the event.
     */
    @Subscribe
    public void onEvent(String string) {
        if ("refresh".equals(string)) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    ptrClassicFrameLayout.autoRefresh();
                }
            });

        }

    }

    /**
     * Sends {"order": id, "reason": 1} with the stored user token in the query string. Success
     * only logs and broadcasts "refresh". Errors are ignored, so the order already removed from
     * the list stays hidden until the next reload.
     */
    private void sendCancelRequest(int id) {
        RequestParams requestParams = new RequestParams(String.format("https://api.mall.app.example/v2/order/cancel?token=%s",
                SharedPreferenceUtil.getString("userToken")));
        requestParams.setAsJsonContent(true);
        JSONObject object = new JSONObject();
        try {
            object.put("order", id);
            object.put("reason", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.setBodyContent(object.toString());
        postEnqueue(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                L.d(s);
                EventBus.getDefault().post("refresh");
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void sendRequest(final boolean isRefresh, String status) {
        // A refresh restarts at page 1; load-more keeps the current pageNo.
        if (isRefresh) pageNo = 1;
        RequestParams requestParams = new RequestParams(String.format("https://api.mall.app.example/v2/order/list?token=%s",
                SharedPreferenceUtil.getString("userToken")));
        requestParams.setAsJsonContent(true);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", pageNo);
            jsonObject.put("per_page", 10);
            // Tag "5" leaves out the status field, so the request has no status filter. Any other
            // tag goes through Integer.valueOf, which throws NumberFormatException for non-numeric
            // text; that is not caught by the JSONException handler.
            if (!"5".equals(status)) {
                jsonObject.put("status", Integer.valueOf(status));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        L.d(jsonObject.toString());
        requestParams.setBodyContent(jsonObject.toString());
        postEnqueue(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // If parsing yields null, nothing changes, the list stays the same and neither
                // loading indicator is stopped.
                orderBean = JSON.parseObject(s, OrderBean.class);
                if (orderBean != null) {
                    if (isRefresh) {
                        // Clearing only on refresh lets load-more append to the pages already
                        // shown.
                        orderList.clear();
                    }
                    orderList.addAll(orderBean.getOrders());
                    recyclerView.getAdapter().notifyDataSetChanged();
                    // Both indicators are stopped here, whichever of them started the request.
                    recyclerView.loadMoreComplete(false);
                    ptrClassicFrameLayout.refreshComplete();
                    // Trace: refresh sets 1 and this makes it 2; the next load-more asks for page
                    // 2 and leaves 3.
                    pageNo = pageNo + 1;
                    // The empty view follows the whole merged list, so a later empty page does not
                    // show it while earlier orders remain.
                    if (orderList.size() == 0) {
                        relativeLayout.setVisibility(View.VISIBLE);
                    } else {
                        relativeLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // On failure both indicators are stopped and the error message is shown as a
                // toast. pageNo is left as it was, so the same page is asked for again next time.
                recyclerView.loadMoreComplete(false);
                ptrClassicFrameLayout.refreshComplete();
                ShowToast.shortToast(throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sets the two buttons and their container for one order status and binds the click targets.
     * Codes 0, 2 and 3 show buttons; 1 and every other value hide them.
     */
    private void deployClick(int status, Button leftBtn, Button rightBtn, RelativeLayout relayout, final OrderBean.OrdersBean orderbean) {
        // Everything is made visible first because row views are recycled; an earlier bind for a
        // hidden-button status would otherwise leave them hidden.
        leftBtn.setVisibility(View.VISIBLE);
        rightBtn.setVisibility(View.VISIBLE);
        relayout.setVisibility(View.VISIBLE);
        switch (status) {
            case 0:
                leftBtn.setText(R.string.cancel_order);
                leftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The order is removed from the shared list and redrawn before the request
                        // goes out, so it disappears at once whatever the server answers.
                        orderList.remove(orderbean);
                        recyclerView.getAdapter().notifyDataSetChanged();
                        sendCancelRequest(orderbean.getId());
                    }
                });
                rightBtn.setText(R.string.pay_order);
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        // The payment screen gets the FROM_ORDER type and the whole order
                        // serialized as JSON under "json", not just its id.
                        intent.putExtra("type", Constant.FROM_ORDER);
                        intent.putExtra("json", JSON.toJSONString(orderbean));
                        intent.setClass(mContext, PurchaseActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case 1:
                leftBtn.setVisibility(View.GONE);
                rightBtn.setVisibility(View.GONE);
                relayout.setVisibility(View.GONE);
                break;
            case 2:
                // Status 2 pairs VendorStatusActivity on the left with OrderConfirmActivity on the
                // right, both given the order id.
                leftBtn.setText(R.string.check_order);
                leftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("id", orderbean.getId());
                        intent.setClass(mContext, VendorStatusActivity.class);
                        startActivity(intent);
                    }
                });
                rightBtn.setText(R.string.confirm_order);
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("id", orderbean.getId());
                        intent.setClass(mContext, OrderConfirmActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case 3:
                // Status 3 keeps the same left action as status 2, and the right button opens
                // OrderCommentActivity instead.
                leftBtn.setText(R.string.check_order);
                leftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("id", orderbean.getId());
                        intent.setClass(mContext, VendorStatusActivity.class);
                        startActivity(intent);
                    }
                });
                rightBtn.setText(R.string.evaluate_order);
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("id", orderbean.getId());
                        intent.setClass(mContext, OrderCommentActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            // Status 4, status 5 and any unknown code hide both buttons and their container, like
            // status 1.
            default:
                leftBtn.setVisibility(View.GONE);
                rightBtn.setVisibility(View.GONE);
                relayout.setVisibility(View.GONE);
        }
    }

    /**
     * Gives a fixed label for each status code from 0 to 5, and an empty string for any other
     * code.
     */
    private String toStrStatus(int status) {
        String strStatus = "";
        switch (status) {
            case 0:
                strStatus = "等待买家付款";
                break;
            case 1:
                strStatus = "等待卖家发货";
                break;
            case 2:
                strStatus = "等待买家收货";
                break;
            case 3:
                strStatus = "等待买家评价";
                break;
            case 4:
                strStatus = "交易成功";
                break;
            case 5:
                strStatus = "订单取消";
                break;
        }
        return strStatus;
    }
}
