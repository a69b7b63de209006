/*
 * Shows one mall order fetched from the server by the id passed in the launching intent, and
 * offers the actions that fit the order's status. onCreate binds the views, then initData reads
 * the id and sendRequest posts it along with the user token. The success callback parses the reply
 * into orderDetailBean and fills in the consignee, goods list, price breakdown, timeline rows and
 * status text. deployClick then wires the two bottom buttons to cancel, pay, track, confirm or
 * review, and a successful cancel closes the screen.
 */
package com.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.TitleBarActivity;
import com.alibaba.fastjson.JSON;
import com.bean.mall.OrderDetailBean;
import com.bumptech.glide.Glide;
import com.safframework.log.L;
import com.sellebex.Constant;
import com.utils.SharedPreferenceUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import tv.vellalio.app.R;

public class OrderDetailActivity extends TitleBarActivity {

    private TextView nameTextView, numberTextView, addressTextView;
    private TextView totalPriceTextView, shippingPriceTextView, redTextView,
            scoreTextView, discountTextView, orderNumberTextView, statusTextView,
            createTextView, updateTextView, cancelTextView, paidTextView, shippingTextView, finishTextView;
    private RelativeLayout createRelativeLayout, updateRelativeLayout, cancelRelativeLayout, paidRelativeLayout, shippingRelativeLayout, finishRelativeLayout;
    private Button leftButton, rightButton;
    private RelativeLayout bottomRelativeLayout;
    private RecyclerView recyclerView;
    /**
     * Order id taken from the "id" intent extra. It stays 0 when the extra is absent, and that 0
     * is still sent to the server.
     */
    private int id;
    /**
     * Parsed reply from the detail request. It is null until onSuccess runs, and both the goods
     * adapter and, through deployClick, the button listeners read it afterwards.
     */
    private OrderDetailBean orderDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("订单详情");
        setContentView(R.layout.activity_order_detail);
        // initView must run before initData because the request callback writes into the views
        // that initView looks up.
        initView();
        initData();
    }

    private void initView() {
        nameTextView = (TextView) findViewById(R.id.order_detail_address_name);
        numberTextView = (TextView) findViewById(R.id.order_detail_address_number);
        addressTextView = (TextView) findViewById(R.id.order_detail_address_address_textview);
        recyclerView = (RecyclerView) findViewById(R.id.order_detail_good_recyclerview);
        // The vertical layout manager is set here, before any adapter exists; the request callback
        // attaches the adapter later.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        totalPriceTextView = (TextView) findViewById(R.id.total_price_textview);
        shippingPriceTextView = (TextView) findViewById(R.id.shipping_price_textview);
        redTextView = (TextView) findViewById(R.id.red_packet_textview);
        scoreTextView = (TextView) findViewById(R.id.score_textview);
        discountTextView = (TextView) findViewById(R.id.discount_textview);
        orderNumberTextView = (TextView) findViewById(R.id.order_num_textview);
        createTextView = (TextView) findViewById(R.id.order_create_textview);
        createRelativeLayout = (RelativeLayout) findViewById(R.id.order_create_relativeLayout);
        updateTextView = (TextView) findViewById(R.id.order_update_textview);
        updateRelativeLayout = (RelativeLayout) findViewById(R.id.order_update_relativelayout);
        cancelTextView = (TextView) findViewById(R.id.order_cancel_textview);
        cancelRelativeLayout = (RelativeLayout) findViewById(R.id.order_cancel_relativelayout);
        paidTextView = (TextView) findViewById(R.id.order_paid_textview);
        paidRelativeLayout = (RelativeLayout) findViewById(R.id.order_paid_relativelayout);
        shippingTextView = (TextView) findViewById(R.id.order_shipping_textview);
        shippingRelativeLayout = (RelativeLayout) findViewById(R.id.order_shipping_relativelayout);
        finishTextView = (TextView) findViewById(R.id.order_finish_textview);
        finishRelativeLayout = (RelativeLayout) findViewById(R.id.order_finish_relativelayout);
        statusTextView = (TextView) findViewById(R.id.order_status_textview);
        leftButton = (Button) findViewById(R.id.order_left_button_item);
        rightButton = (Button) findViewById(R.id.order_right_button_item);
        bottomRelativeLayout = (RelativeLayout) findViewById(R.id.order_bottom_relativelayout);
    }

    private void initData() {
        id = getIntent().getIntExtra("id", 0);
        sendRequest(id);
    }

    private void sendRequest(final int id) {
        mProcessDialog.setTitle("正在获取数据").showNormal();
        // The user token from shared preferences goes in the query string, while the order id
        // travels in a JSON body.
        RequestParams params = new RequestParams(String.format("https://api.mall.shop.example/v2/order/get?token=%s", SharedPreferenceUtil.getString("userToken")));
        params.setAsJsonContent(true);
        JSONObject request = new JSONObject();
        try {
            // The id is sent as a string here, whereas the cancel request sends it as a number.
            request.put("order", String.valueOf(id));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(request.toString());
        // onSuccess, onError and onCancelled each dismiss the progress dialog, and onFinished is
        // left empty. On error or cancel nothing else happens, so every view keeps its layout
        // default.
        postEnqueue(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                mProcessDialog.dismiss();
                L.d(s);
                // Every view below is filled from this object through chained getters, so the
                // reply is expected to carry an order with consignee, goods, shipping and promos.
                orderDetailBean = JSON.parseObject(s, OrderDetailBean.class);
                nameTextView.setText(orderDetailBean.getOrder().getConsignee().getName());
                numberTextView.setText(orderDetailBean.getOrder().getConsignee().getMobile());
                // The region text is trimmed and joined to the street address with no separator,
                // so " Region A " and "Street 5" show as "Region AStreet 5".
                addressTextView.setText(orderDetailBean.getOrder().getConsignee().getRegions().trim() + orderDetailBean.getOrder().getConsignee().getAddress());

                // Each goods row uses the confirm_good_item layout. The adapter holds the same
                // goods list that convert indexes by position below.
                recyclerView.setAdapter(new CommonAdapter<OrderDetailBean.OrderBean.GoodsBean>(mContext, R.layout.confirm_good_item, orderDetailBean.getOrder().getGoods()) {
                    @Override
                    protected void convert(ViewHolder viewHolder, OrderDetailBean.OrderBean.GoodsBean item, int position) {
                        // Only the first photo's large image is loaded. A product with no photos
                        // leaves the image view as it is.
                        if (item.getProduct().getPhotos().size() != 0)
                            Glide.with(mContext).load(orderDetailBean.getOrder().getGoods().get(position).getProduct().getPhotos().get(0).getLarge()).into((ImageView) viewHolder.getView(R.id.confirm_order_pic_item));
                        viewHolder.setText(R.id.confirm_order_name_item, orderDetailBean.getOrder().getGoods().get(position).getProduct().getName());
                        viewHolder.setText(R.id.confirm_order_pro_item, orderDetailBean.getOrder().getGoods().get(position).getProperty());
                        // The price_string resource carries a #### placeholder, which is replaced
                        // with the server's price text; the totals below use the same pattern.
                        viewHolder.setText(R.id.confirm_order_price_item, getString(R.string.price_string).replace("####", orderDetailBean.getOrder().getGoods().get(position).getTotal_price()));
                        viewHolder.setText(R.id.confirm_order_amount, "x" + String.valueOf(orderDetailBean.getOrder().getGoods().get(position).getTotal_amount()));
                    }
                });
                totalPriceTextView.setText(getString(R.string.price_string).replace("####", String.valueOf(orderDetailBean.getOrder().getTotal())));
                shippingPriceTextView.setText(getString(R.string.price_string).replace("####", orderDetailBean.getOrder().getShipping().getPrice()));
                // Promos are matched by type name: cashgift fills the red-packet row and score
                // fills the score row, each prefixed with a minus and a yuan sign. Other types are
                // ignored. If a type repeats, the last one is shown, and a row with no matching
                // promo keeps its layout text.
                for (int i = 0; i < orderDetailBean.getOrder().getPromos().size(); i++) {
                    String type = orderDetailBean.getOrder().getPromos().get(i).getPromo();
                    if ("cashgift".equals(type))
                        redTextView.setText("-￥" + orderDetailBean.getOrder().getPromos().get(i).getPrice());
                    if ("score".equals(type))
                        scoreTextView.setText("-￥" + orderDetailBean.getOrder().getPromos().get(i).getPrice());
                }
                discountTextView.setText(getString(R.string.price_string).replace("####", String.valueOf(orderDetailBean.getOrder().getDiscount_price())));
                // The order serial number is shown after the sharp string resource.
                orderNumberTextView.setText(getString(R.string.sharp) + orderDetailBean.getOrder().getSn());
                // Timestamps come in seconds; a value of 0 hides the row
                if (orderDetailBean.getOrder().getCreated_at() != 0) {
                    // The 1000L literal keeps the multiplication in long arithmetic. With an int
                    // seconds value such as 1,500,000,000, int arithmetic would overflow instead
                    // of giving 1,500,000,000,000 ms. The date is formatted in the device's
                    // default time zone.
                    createTextView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(orderDetailBean.getOrder().getCreated_at() * 1000L)));
                } else {
                    createRelativeLayout.setVisibility(View.GONE);
                }
                if (orderDetailBean.getOrder().getUpdated_at() != 0) {
                    updateTextView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(orderDetailBean.getOrder().getUpdated_at() * 1000L)));
                } else {
                    updateRelativeLayout.setVisibility(View.GONE);
                }
                if (orderDetailBean.getOrder().getCanceled_at() != 0) {
                    cancelTextView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(orderDetailBean.getOrder().getCanceled_at() * 1000L)));
                } else {
                    cancelRelativeLayout.setVisibility(View.GONE);
                }
                // All six timeline rows follow the same seconds-to-date rule. A row hidden here is
                // never made visible again, and that holds because the request runs only once,
                // from onCreate.
                if (orderDetailBean.getOrder().getPaied_at() != 0) {
                    paidTextView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(orderDetailBean.getOrder().getPaied_at() * 1000L)));
                } else {
                    paidRelativeLayout.setVisibility(View.GONE);
                }
                if (orderDetailBean.getOrder().getShipping_at() != 0) {
                    shippingTextView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(orderDetailBean.getOrder().getShipping_at() * 1000L)));
                } else {
                    shippingRelativeLayout.setVisibility(View.GONE);
                }
                if (orderDetailBean.getOrder().getFinish_at() != 0) {
                    finishTextView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(orderDetailBean.getOrder().getFinish_at() * 1000L)));
                } else {
                    finishRelativeLayout.setVisibility(View.GONE);
                }
                // The status label and the button setup both read the same status code.
                statusTextView.setText(toStrStatus(orderDetailBean.getOrder().getStatus()));
                deployClick(orderDetailBean.getOrder().getStatus(), leftButton, rightButton, bottomRelativeLayout, orderDetailBean);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                mProcessDialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                mProcessDialog.dismiss();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Maps status codes 0 to 5 to Chinese labels: awaiting payment, awaiting shipment, awaiting
     * receipt, awaiting review, completed and cancelled. Any other code yields an empty string, so
     * the status view shows nothing.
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

    /**
     * Sets the text and click action of both bottom buttons for the given status. The parameters
     * shadow the fields of the same names, and the bean is final so the listeners can capture it.
     * Status 1 and any code outside 0 to 3, including 4 and 5, hide both buttons and the whole
     * bottom bar.
     */
    private void deployClick(int status, Button leftButton, Button rightButton, RelativeLayout relativeLayout, final OrderDetailBean orderDetailBean) {
        switch (status) {
            case 0:
                leftButton.setText(R.string.cancel_order);
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancelling uses the order's own id from the reply, not the id extra this
                        // screen was opened with.
                        sendCancelRequest(orderDetailBean.getOrder().getId());
                    }
                });
                rightButton.setText(R.string.pay_order);
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        // The purchase screen receives FROM_ORDER as its type, plus the whole
                        // order serialized back to JSON with fastjson.
                        intent.putExtra("type",Constant.FROM_ORDER);
                        intent.putExtra("json",JSON.toJSONString(orderDetailBean.getOrder()));
                        intent.setClass(mContext,PurchaseActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case 1:
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.GONE);
                break;
            case 2:
                leftButton.setText(R.string.check_order);
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("id", orderDetailBean.getOrder().getId());
                        intent.setClass(mContext, VendorStatusActivity.class);
                        startActivity(intent);
                    }
                });
                rightButton.setText(R.string.confirm_order);
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("id", orderDetailBean.getOrder().getId());
                        intent.setClass(mContext, OrderConfirmActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case 3:
                // Statuses 2 and 3 share the same left action, opening VendorStatusActivity with
                // the order id; only the right button differs.
                leftButton.setText(R.string.check_order);
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("id", orderDetailBean.getOrder().getId());
                        intent.setClass(mContext, VendorStatusActivity.class);
                        startActivity(intent);
                    }
                });
                rightButton.setText(R.string.evaluate_order);
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("id", orderDetailBean.getOrder().getId());
                        intent.setClass(mContext, OrderCommentActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            default:
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Posts a cancel for the given order id with a fixed reason code of 1. onSuccess does not
     * inspect the reply body, so any reply delivered there dismisses the dialog and finishes the
     * activity. On error or cancel only the dialog is dismissed, and the screen stays open.
     */
    private void sendCancelRequest(final int id) {
        mProcessDialog.setTitle("取消订单").showNormal();
        RequestParams params = new RequestParams(String.format("https://api.mall.shop.example/v2/order/cancel?token=%s", SharedPreferenceUtil.getString("userToken")));
        params.setAsJsonContent(true);
        JSONObject request = new JSONObject();
        try {
            request.put("order", id);
            request.put("reason", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(request.toString());
        postEnqueue(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                mProcessDialog.dismiss();
                L.d(s);
                finish();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                mProcessDialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                mProcessDialog.dismiss();
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
