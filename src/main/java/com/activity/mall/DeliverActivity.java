/*
 * Shows the shipping vendors available for an order and returns the chosen one to the caller.
 * initData reads the request JSON from the "json" extra and posts it unchanged to the vendor-list
 * endpoint. A progress dialog stays up until the call succeeds, fails or is cancelled. A parsed
 * response installs a new list adapter; tapping a vendor serializes it back to JSON, sets it as
 * the activity result with result code 10 and finishes.
 */
package com.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.activity.TitleBarActivity;
import com.alibaba.fastjson.JSON;
import com.bean.mall.VendorBean;
import com.safframework.log.L;
import com.utils.SharedPreferenceUtil;
import com.utils.ShowToast;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import tv.vellalio.app.R;

public class DeliverActivity extends TitleBarActivity {
    private RecyclerView recyclerView;
    private CommonAdapter mAdapter;
    private VendorBean vendorBean;
    /**
     * Raw JSON body received from the launching screen; it is neither inspected nor altered here.
     */
    private String request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("配送方式");
        setContentView(R.layout.activity_deliver);
        initView();
        initData();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.deliver_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private void initData() {
        Intent intent = getIntent();
        request = intent.getStringExtra("json");
        L.d(request);
        sendRequest(request);
    }

    private void sendRequest(String request) {
        // The dialog is dismissed in onSuccess, onError and onCancelled, while onFinished does
        // nothing.
        mProcessDialog.setTitle("获取配送方式").showNormal();
        RequestParams params = new RequestParams(String.format("https://api.mall.example/v2/shipping/vendor/list?token=%s", SharedPreferenceUtil.getString("userToken")));
        params.setAsJsonContent(true);
        params.setBodyContent(request);
        postEnqueue(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mProcessDialog.dismiss();
                vendorBean = JSON.parseObject(result, VendorBean.class);
                // If parsing yields null the dialog is already gone and no adapter is set, so the
                // list stays empty.
                if (vendorBean != null) {
                    // A fresh adapter is built for each response over the parsed vendors list.
                    recyclerView.setAdapter(new CommonAdapter<VendorBean.VendorsBean>(DeliverActivity.this, R.layout.deliver_item, vendorBean.getVendors()) {
                        @Override
                        protected void convert(ViewHolder holder, VendorBean.VendorsBean vendorsBean, int position) {
                            holder.setText(R.id.vendor_name, vendorsBean.getName());
                            // The fee goes in place of the "####" placeholder in the shared price
                            // string.
                            holder.setText(R.id.vendor_price, getString(R.string.price_string).replace("####", String.valueOf(vendorsBean.getFee())));
                            // The click handler is attached from convert, so it is in place once
                            // any row has been bound; it looks up the vendor by adapter position
                            // in the vendorBean field.
                            setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                    Intent intentVendor = new Intent();
                                    // The caller receives the vendor as JSON under the same "json"
                                    // key that carried the incoming request.
                                    intentVendor.putExtra("json", JSON.toJSONString(vendorBean.getVendors().get(position)));
                                    setResult(10, intentVendor);
                                    finish();
                                }

                                @Override
                                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                    return false;
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowToast.shortToast(ex.getMessage());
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
