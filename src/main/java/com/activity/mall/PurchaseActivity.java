/*
 * Runs the checkout screen for a mall order and starts an Alipay payment for it. On start it
 * either posts the "json" extra to a purchase or cart-checkout endpoint to create an order (type 0
 * or 1), or, for type 6, reads an existing order straight from that extra. Either way, the order
 * number and total fill a text template. The pay button sends the order id to the payment endpoint
 * and hands the returned order string to the SDK's PayTask on a worker thread. The SDK result
 * comes back through mHandler, which opens PayResultActivity and finishes this screen;
 * orderCashBean carries the created order from the request callback to the button.
 */
package com.activity.mall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.TitleBarActivity;
import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.bean.mall.AlipayOrderBean;
import com.bean.mall.OrderBean;
import com.bean.mall.OrderCashBean;
import com.bean.mall.PaymentBean;
import com.safframework.log.L;
import com.utils.SharedPreferenceUtil;
import com.utils.ShowToast;
import com.utils.mall.PayResult;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;

import tv.vellalio.app.R;

public class PurchaseActivity extends TitleBarActivity {

    private TextView textView;
    private RecyclerView recyclerView;
    private RadioButton radioButton;
    private RelativeLayout relativeLayout;
    private Button button;

    /**
     * Read from the "type" extra: 6 means the order already exists and is passed as JSON, while 0
     * and 1 pick the endpoint in sendPurchaseRequest.
     */
    private int type;
    /**
     * Set only in sendPurchaseRequest's success callback; the pay button reads it for every type
     * other than 6.
     */
    private OrderCashBean orderCashBean;
    private PaymentBean paymentBean;
    private AlipayOrderBean alipayOrderBean;

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ShowToast.shortToast("支付成功");
                        Intent intent = new Intent();
                        // PayResultActivity gets status 4 for success and 5 for failure, the same
                        // codes the zero-total path uses.
                        intent.putExtra("status", 4);
                        intent.setClass(PurchaseActivity.this, PayResultActivity.class);
                        startActivity(intent);
                        // Finishing removes the checkout screen, so going back from the result
                        // screen does not return to a paid or failed order.
                        finish();
                    } else {
                        ShowToast.shortToast("支付失败");
                        Intent intent = new Intent();
                        intent.putExtra("status", 5);
                        intent.setClass(PurchaseActivity.this, PayResultActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("收银台");
        setContentView(R.layout.activity_purchase);
        // initView must run first, because initData writes to textView and attaches listeners to
        // the views found there.
        initView();
        initData();
    }

    private void initView() {
        textView = (TextView) findViewById(R.id.purchase_order_information);
        recyclerView = (RecyclerView) findViewById(R.id.purchase_order_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        radioButton = (RadioButton) findViewById(R.id.msp_radio_button);
        relativeLayout = (RelativeLayout) findViewById(R.id.purchase_relativelayout);
        button = (Button) findViewById(R.id.purchase_button);
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra gives 0, which selects the single-product purchase endpoint.
        type = intent.getIntExtra("type", 0);
        if (type != 6) {
            sendPurchaseRequest(type, intent.getStringExtra("json"));
        } else {
            // No request is made for type 6: "####" becomes "#" plus the order's sn and "@@@@"
            // becomes its total. For example, sn 1001 shows as "#1001".
            textView.setText(getString(R.string.purchase_order_tip)
                    .replace("####", "#" + JSON
                            .parseObject(intent.getStringExtra("json"), OrderBean.OrdersBean.class).getSn())
                    .replace("@@@@", String.valueOf(JSON
                            .parseObject(intent.getStringExtra("json"), OrderBean.OrdersBean.class).getTotal())));
        }

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwarding the click makes the whole row a tap target for the one payment
                // option; a RadioButton that is already checked stays checked.
                radioButton.performClick();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This radio is the only payment method on the screen, so paying requires it to be
                // checked.
                if (!radioButton.isChecked()) {
                    ShowToast.shortToast("未选择支付方式");
                } else {
                    // For type 6 the order id comes from the extra. Otherwise it comes from
                    // orderCashBean, which is assigned only when sendPurchaseRequest succeeds;
                    // without it there is no order to pay.
                    if (type == 6) {
                        // The same extra is parsed again here, this time to get the order id.
                        sendAlipayRequest(JSON.parseObject(intent.getStringExtra("json"), OrderBean.OrdersBean.class).getId());
                    } else if (orderCashBean == null) {
                        ShowToast.shortToast("获取订单信息失败");
                    } else
                        sendAlipayRequest(orderCashBean.getOrder().getId());
                }
            }
        });

    }

    /**
     * Posts the raw JSON string as the body, with the user token from shared preferences in the
     * query string; type 0 goes to product purchase and type 1 to cart checkout.
     */
    private void sendPurchaseRequest(int type, String request) {
        // The dialog is dismissed on success, error and cancel; onFinished does nothing.
        mProcessDialog.setTitle("正在获取订单信息").showNormal();
        RequestParams params = null;
        if (type == 0) {
            params = new RequestParams(String.format(
                    "https://api.mall.example/v2/product/purchase?token=%s",
                    SharedPreferenceUtil.getString("userToken")));
        } else if (type == 1) {
            params = new RequestParams(String.format(
                    "https://api.mall.example/v2/cart/checkout?token=%s",
                    SharedPreferenceUtil.getString("userToken")));
        }
        params.setAsJsonContent(true);
        params.setBodyContent(request);
        L.d(request);
        postEnqueue(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mProcessDialog.dismiss();
                L.d(result);
                // Kept in the field so the pay button can later read the created order's id.
                orderCashBean = JSON.parseObject(result, OrderCashBean.class);
                if (orderCashBean != null) {
                    // The total is text. A total that parses to zero, e.g. "0.00" giving 0.0,
                    // skips payment and opens the success screen with status 4.
                    if (Double.valueOf(orderCashBean.getOrder().getTotal()) == 0) {
                        ShowToast.shortToast("支付成功");
                        Intent intent = new Intent();
                        intent.putExtra("status", 4);
                        intent.setClass(PurchaseActivity.this, PayResultActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    // Uses the same template as the type 6 path, but inserts the total exactly as
                    // returned.
                    textView.setText(getString(R.string.purchase_order_tip)
                            .replace("####", "#" + orderCashBean.getOrder().getSn())
                            .replace("@@@@", orderCashBean.getOrder().getTotal()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure orderCashBean stays null, so a later tap on the pay button shows the
                // order-info toast instead of paying.
                mProcessDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mProcessDialog.dismiss();
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Posts {"order": id as text, "code": "alipay.app", "referer": "android"} to the payment
     * endpoint. On success it runs the SDK with the returned order string.
     */
    private void sendAlipayRequest(int id) {
        mProcessDialog.setTitle("正在发起支付请求").showNormal();
        RequestParams params = new RequestParams(String.format(
                "https://api.mall.example/v2/payment/pay?token=%s",
                SharedPreferenceUtil.getString("userToken")));
        params.setAsJsonContent(true);
        JSONObject request = new JSONObject();
        try {
            request.put("order", String.valueOf(id));
            request.put("code", "alipay.app");
            request.put("referer", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(request.toString());
        postEnqueue(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mProcessDialog.dismiss();
                alipayOrderBean = JSON.parseObject(result, AlipayOrderBean.class);
                if (alipayOrderBean != null) {
                    // The order string from the server goes to the SDK unchanged.
                    final String orderInfo = alipayOrderBean.getAlipay().getOrder_string();

                    // payV2 blocks until the user leaves the SDK's payment UI, so it runs on a new
                    // thread rather than in this callback; its second argument asks the SDK to
                    // show its loading view.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(PurchaseActivity.this);
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            // The result map is passed back to the main thread through mHandler,
                            // tagged SDK_PAY_FLAG.
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors only close the dialog, and the pay button can be tapped again.
                mProcessDialog.dismiss();

            }

            @Override
            public void onCancelled(CancelledException cex) {
                mProcessDialog.dismiss();
            }

            @Override
            public void onFinished() {

            }
        });
    }

}
