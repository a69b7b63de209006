/*
 * Shows the trade-success screen for one order and sends a confirm request for that order as the
 * screen opens. The order id comes from the intent extra "id", 0 if absent, and is passed on
 * unchanged to the detail and review screens. A successful confirm posts "refresh" on the default
 * EventBus; errors and cancels are ignored.
 */
package com.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.activity.TitleBarActivity;
import com.utils.SharedPreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import tv.vellalio.app.R;

public class OrderConfirmActivity extends TitleBarActivity {
    private Button detailButton;
    private Button commentButton;
    /**
     * Set once in initData and captured by both button handlers.
     */
    private int id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("交易成功");
        setContentView(R.layout.activity_order_confirm);
        initView();
        initData();

    }

    private void initView() {
        detailButton = (Button) findViewById(R.id.order_detail_button);
        commentButton = (Button) findViewById(R.id.order_comment_button);
    }

    private void initData() {
        id = getIntent().getIntExtra("id", 0);
        // The confirm request is sent every time this activity is created, before either button
        // can be pressed.
        sendRequest(id);

        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detailIntent = new Intent();
                detailIntent.putExtra("id", id);
                detailIntent.setClass(mContext, OrderDetailActivity.class);
                // This screen stays open under the detail screen, since it does not finish.
                startActivity(detailIntent);
            }
        });

        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent commentIntent = new Intent();
                commentIntent.putExtra("id", id);
                commentIntent.setClass(mContext, OrderCommentActivity.class);
                // The review screen fetches the order itself from this id.
                startActivity(commentIntent);
            }
        });

    }

    private void sendRequest(int id) {
        RequestParams params = new RequestParams(String.format("https://api.mall.app.example/v2/order/confirm?token=%s", SharedPreferenceUtil.getString("userToken")));
        params.setAsJsonContent(true);
        JSONObject request = new JSONObject();
        try {
            // Here the id is a JSON number, giving a body such as {"order":42}.
            request.put("order", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(request.toString());
        postEnqueue(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The response body is not examined; any success callback posts the refresh event.
                EventBus.getDefault().post("refresh");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
}
