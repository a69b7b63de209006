/*
 * Shows the shipping carrier name and tracking code for one order. It reads the order id from the
 * "id" extra, posts it to the shipping-status endpoint with the user token, and fills two string
 * templates by replacing "####" with the returned vendor name and code.
 */
package com.activity.mall;

import android.os.Bundle;
import android.widget.TextView;

import com.activity.TitleBarActivity;
import com.alibaba.fastjson.JSON;
import com.bean.mall.VendorStatusBean;
import com.safframework.log.L;
import com.utils.SharedPreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;

import tv.vellalio.app.R;

public class VendorStatusActivity extends TitleBarActivity {

    private int id;
    private TextView nameTextView;
    private TextView numberTextView;
    VendorStatusBean vendorStatusBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("物流信息");
        setContentView(R.layout.activity_vendor_status);
        initView();
        initData();
    }

    private void initView() {
        nameTextView = (TextView) findViewById(R.id.vendor_name_status);
        numberTextView = (TextView) findViewById(R.id.vendor_number_status);
    }

    private void initData() {
        // A missing extra gives 0, which is still sent.
        id = getIntent().getIntExtra("id", 0);
        sendRequest(id);
    }

    private void sendRequest(int id) {
        mProcessDialog.setTitle("正在获取物流信息").showNormal();
        RequestParams params = new RequestParams(String.format(
                "https://api.mall.example/v2/shipping/status/get?token=%s",
                SharedPreferenceUtil.getString("userToken")));
        params.setAsJsonContent(true);
        JSONObject request = new JSONObject();
        try {
            // The id is sent as text, e.g. 42 becomes "42".
            request.put("order_id", String.valueOf(id));
            // With org.json, putting a null value removes the key, so the body carries only
            // order_id.
            request.put("tracking_no", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        L.d(request.toString());
        params.setBodyContent(request.toString());
        postEnqueue(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mProcessDialog.dismiss();
                L.d(result);
                vendorStatusBean = JSON.parseObject(result, VendorStatusBean.class);
                // Each template holds a "####" placeholder, filled here with the vendor name and
                // below with the code.
                nameTextView.setText(getString(R.string.vendor_name)
                        .replace("####", vendorStatusBean.getVendor_name()));
                numberTextView.setText(getString(R.string.vendor_number)
                        .replace("####", vendorStatusBean.getCode()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On error or cancel the two text views keep whatever the layout gave them.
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
