/*
 * Lists the user's consignee addresses from the server in a RecyclerView and lets the user pick,
 * add or edit one. sendConsigneeListRequest fills the shared list that the adapter displays. Add
 * and edit open ChangeAddressActivity with request code 10, and a result code 10 coming back
 * triggers a refetch. Tapping a row returns that address's id, name, mobile and address to the
 * caller with result code 10 and closes the screen.
 */
package com.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.activity.TitleBarActivity;
import com.alibaba.fastjson.JSON;
import com.bean.mall.ConsigneesMainBean;
import com.sellebex.Constant;
import com.utils.SharedPreferenceUtil;
import com.utils.ShowToast;
import com.utils.mall.ConsigneesUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import tv.vellalio.app.R;

public class ChooseAddressActivity extends TitleBarActivity {

    private RecyclerView recyclerView;
    private Button button;
    private CommonAdapter<ConsigneesMainBean.ConsigneesBean> mAdapter;
    private Button addressButton;
    /**
     * Id of the first default address, or of the first address when none is default; it is
     * recomputed on each list load.
     */
    private int consignees;
    /**
     * The adapter holds this exact list, so each load clears and refills it in place rather than
     * replacing it.
     */
    private List<ConsigneesMainBean.ConsigneesBean> list = new ArrayList<>();
    private ConsigneesMainBean consigneesMainBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("收货地址");
        setContentView(R.layout.activity_choose_address);
        initView();
        initData();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.choose_address_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        button = (Button) findViewById(R.id.choose_address_add_button);
        addressButton = (Button) findViewById(R.id.choose_address_add_button);
    }

    private void sendConsigneeListRequest() {
        mProcessDialog.setTitle("获取地址列表").showNormal();
        RequestParams params = new RequestParams(String.format("https://api.mall.example/v2/consignee/list?token=%s",
                SharedPreferenceUtil.getString("userToken")));
        params.setAsJsonContent(true);
        JSONObject request = new JSONObject();
        params.setBodyContent(request.toString());
        postEnqueue(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mProcessDialog.dismiss();
                consigneesMainBean = JSON.parseObject(result, ConsigneesMainBean.class);
                if (consigneesMainBean != null) {
                    // For [A, B(default)] the loop sets A's id at i=0, then B's id at i=1, and
                    // breaks; with no default, the first id remains; an empty list leaves the
                    // previous value unchanged.
                    for (int i = 0; i < consigneesMainBean.getConsignees().size(); i++) {
                        if (consigneesMainBean.getConsignees().get(i).isIs_default()) {
                            consignees = consigneesMainBean.getConsignees().get(i).getId();
                            break;
                        } else if (consigneesMainBean.getConsignees().size() != 0) {
                            consignees = consigneesMainBean.getConsignees().get(0).getId();
                        }
                    }
                    //adapter
                    list.clear();
                    list.addAll(consigneesMainBean.getConsignees());
                    // Bound rows read consigneesMainBean by position, which matches list because
                    // both are set from the same response here.
                    mAdapter.notifyDataSetChanged();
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

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must be 10. ChangeAddressActivity sets 10 on add, change and delete, while
        // its cancel button finishes without setting a result, which arrives as RESULT_CANCELED
        // and skips the refetch.
        if (resultCode == 10) {
            switch (requestCode) {
                case 10:
                    sendConsigneeListRequest();
                    break;
            }
        }
    }

    private void initData() {
        addressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("type", Constant.ADD_ADDRESS);
                intent.setClass(ChooseAddressActivity.this, ChangeAddressActivity.class);
                startActivityForResult(intent, 10);
            }
        });

        mAdapter = new CommonAdapter<ConsigneesMainBean.ConsigneesBean>(this, R.layout.choose_address_item, list) {
            @Override
            protected void convert(ViewHolder holder, ConsigneesMainBean.ConsigneesBean consigneesBean, final int position) {
                // The name, mobile and address text come from a ConsigneesUtil wrapping the item
                // at this position.
                final ConsigneesUtil consigneesUtil = new ConsigneesUtil(consigneesMainBean.getConsignees().get(position));
                if (consigneesBean.isIs_default()) {
                    holder.getView(R.id.choose_item_address_default).setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the marker's space, so rows line up whether
                    // or not they are the default.
                    holder.getView(R.id.choose_item_address_default).setVisibility(View.INVISIBLE);
                }
                holder.setText(R.id.choose_item_address_name, consigneesUtil.getName());
                holder.setText(R.id.choose_item_address_number, consigneesUtil.getMobile());
                holder.setText(R.id.choose_item_address_address_textview, consigneesUtil.getAddress());
                holder.getView(R.id.choose_item_address_change_imageview).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("type", Constant.CHANGE_ADDRESS);
                        // The whole consignee is passed as JSON, which ChangeAddressActivity
                        // parses to prefill its form.
                        intent.putExtra("json", JSON.toJSONString(consigneesMainBean.getConsignees().get(position)));
                        intent.setClass(ChooseAddressActivity.this, ChangeAddressActivity.class);
                        startActivityForResult(intent, 10);
                    }
                });
                holder.getView(R.id.choose_item_address_linearlayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //返回并将对应的id传回去
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("consignees", consigneesMainBean.getConsignees().get(position).getId());
                        returnIntent.putExtra("name", consigneesUtil.getName());
                        returnIntent.putExtra("mobile", consigneesUtil.getMobile());
                        returnIntent.putExtra("address", consigneesUtil.getAddress());

                        // The caller receives the "consignees", "name", "mobile" and "address"
                        // extras under result code 10.
                        setResult(10, returnIntent);
                        finish();
                    }
                });
            }
        };

        // The adapter is attached before the first request because onSuccess calls
        // mAdapter.notifyDataSetChanged().
        recyclerView.setAdapter(mAdapter);
        sendConsigneeListRequest();
    }
}
