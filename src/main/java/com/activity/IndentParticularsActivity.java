/*
 * Shows an order confirmation screen for exchanging one commodity for points, with a delivery
 * address. The commodity's details arrive as a sticky EventBus event, and the default address is
 * fetched from the server when the screen is created. The user can pick another address through
 * ReceivingManagementActivity, whose result overrides the default. present posts the exchange with
 * the chosen address id, the commodity id, the score and a message. On success it opens the next
 * order screen, posts the returned score as a sticky event and closes this screen.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bean.AddRessListBean;
import com.bean.Doex_Change_Bean;
import com.bean.EventBus_ReturnDataBean;
import com.bean.ReturnScoreBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.utils.OkHttpUtil;
import com.utils.SharedPreferenceUtil;
import com.utils.ShowToast;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.vellalio.app.R;

public class IndentParticularsActivity extends TitleBarActivity {

    private LinearLayout indent_particulars_consignee;
    private TextView text_consignee_username;
    private TextView text_consignee_userphone;
    private TextView text_consigneedizhi;
    private ImageView imageView_commodity_pic;
    private TextView text_commodity_synopsis;
    private TextView text_commodity_sumtoscore;
    private TextView text_commodity_shopingnum;
    private EditText editText_liuyan;
    private TextView text_consignee_child_shoppingnum;
    private TextView text_consignee_child_shopping_scortnum;
    private TextView text_commodity_sumtoscores;
    private TextView text_commodity_shopping_sumtoscoress;
    /**
     * Holds "1" when the displayed address is the default one. Both the picker result and the
     * default-address load set it, and onResume reads it.
     */
    private String userDefaultadd;
    /**
     * Only set from the address picker's result. sendRequest prefers it over userAddressidM, so a
     * picked address wins over the loaded default.
     */
    private String userAddressid;
    private String userTelePhone;
    private String userProvice;
    private String userCity;
    private String userArea;
    private String userAddress;
    private String username;
    private ImageView indent_particulars_isview;
    private LinearLayout indent_particulars_isllView;
    private String addressid;
    /**
     * Id of the first address returned by the default-address request. sendRequest falls back to
     * it when nothing was picked.
     */
    private String userAddressidM;
    /**
     * cid stays 0 and usescord stays null until onCommodityEvent has run.
     */
    private int cid;
    private String usescord;
    /**
     * Ties startActivityForResult in initView to the matching case in onActivityResult.
     */
    private static final int REQUEST_CODE_RECEIVING_MANAGEMENT = 7;//请求收货管理
    /**
     * A single instance, refilled and posted again as a sticky event on each successful exchange.
     */
    private ReturnScoreBean returnScoreBean = new ReturnScoreBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("订单确认");
        setContentView(R.layout.indent_particulars_xml);
        // initView must run before register. Registering a sticky subscriber can deliver the
        // pending commodity event at once, and that handler writes into these views.
        initView();
        EventBus.getDefault().register(this);
        //发送网络请求先获取地址列表，点击更换收货地址之后再改变
        sendRequestAddResslist();
    }

    private void initView() {
        indent_particulars_consignee = (LinearLayout) findViewById(R.id.indent_particulars_consignee);
        text_consignee_username = (TextView) findViewById(R.id.indent_partculars_username);
        text_consignee_userphone = (TextView) findViewById(R.id.indent_partculars_username_phone);
        text_consigneedizhi = (TextView) findViewById(R.id.indent_partculars_username_dizhi);
        imageView_commodity_pic = (ImageView) findViewById(R.id.indent_partculars_child_commodity_name);
        text_commodity_synopsis = (TextView) findViewById(R.id.indent_partculars_child_commodity_details);
        text_commodity_sumtoscore = (TextView) findViewById(R.id.indent_partculars_child_commodity_score);
        text_commodity_shopingnum = (TextView) findViewById(R.id.indent_partculars_child_commodity_num);
        editText_liuyan = (EditText) findViewById(R.id.indent_partculars_commodity_child_liuyan);
        text_consignee_child_shoppingnum = (TextView) findViewById(R.id.indent_partculars_child_commoditynum);
        text_consignee_child_shopping_scortnum = (TextView) findViewById(R.id.indent_partculars_child_scortnum);
        text_commodity_sumtoscores = (TextView) findViewById(R.id.indent_partculars_sumto);
        text_commodity_shopping_sumtoscoress = (TextView) findViewById(R.id.indent_partculars_sumto_scort);
        // Tapping the consignee block opens the address manager and waits for the chosen address.
        indent_particulars_consignee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(IndentParticularsActivity.this, ReceivingManagementActivity.class), REQUEST_CODE_RECEIVING_MANAGEMENT);
            }
        });
        indent_particulars_isview = (ImageView) findViewById(R.id.indent_particulars_isview);
        indent_particulars_isllView = (LinearLayout) findViewById(R.id.indent_particulars_isllView);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replaces the address, so backing out of the manager keeps the one already
        // shown.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_RECEIVING_MANAGEMENT:
                    // Expects the manager to put the chosen address under the "AddRess" key as a
                    // serializable extra.
                    AddRessListBean.ReturnDataBean addDsessbean =
                            (AddRessListBean.ReturnDataBean) data.getSerializableExtra("AddRess");
                    username = addDsessbean.getName();
                    userTelePhone = addDsessbean.getTelephone();
                    userProvice = addDsessbean.getProvice();
                    userCity = addDsessbean.getCity();
                    userArea = addDsessbean.getArea();
                    userAddress = addDsessbean.getAddress();
                    userAddressid = addDsessbean.getAddressid();
                    userDefaultadd = addDsessbean.getDefaultadd();
                    text_consignee_username.setText("收件人：" + username);
                    text_consignee_userphone.setText(userTelePhone);
                    text_consigneedizhi.setText("收货地址：" + userProvice + userCity + userArea + userAddress);
                    // Concatenating a null field yields the text "null". For example, provice "A",
                    // city null, area "B" and address "C" give "AnullBC", which takes the else
                    // branch and shows the empty-address view.
                    String isNull = userProvice + userCity + userArea + userAddress;
                    if (!isNull.contains("null")) {
                        indent_particulars_isview.setVisibility(View.GONE);
                        indent_particulars_isllView.setVisibility(View.VISIBLE);
                        // Requires indent_particulars_isllView to have at least two children,
                        // because both branches toggle children 0 and 1.
                        indent_particulars_isllView.getChildAt(0).setVisibility(View.VISIBLE);
                        indent_particulars_isllView.getChildAt(1).setVisibility(View.VISIBLE);
                    } else {
                        indent_particulars_isview.setVisibility(View.VISIBLE);
                        indent_particulars_isllView.setVisibility(View.GONE);
                        indent_particulars_isllView.getChildAt(0).setVisibility(View.GONE);
                        indent_particulars_isllView.getChildAt(1).setVisibility(View.GONE);
                    }
                    break;

            }
        }
    }

    /**
     * Takes a View so it can act as a click handler. It ignores the view and only submits the
     * exchange.
     */
    public void present(View view) {
        sendRequest();
    }

    /**
     * Sticky with MAIN mode, so an event posted before this activity registered is still
     * delivered, and it runs on the UI thread where the views can be touched.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCommodityEvent(EventBus_ReturnDataBean returnDataBean) {
        // Glide loads the thumbnail as a Bitmap asynchronously, and the image view is filled only
        // when onResourceReady fires.
        Glide.with(this)
                .load(returnDataBean.getThumb())
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        imageView_commodity_pic.setImageBitmap(resource);
                    }
                });
        text_commodity_synopsis.setText(returnDataBean.getTitle());
        // The same score fills the unit price, subtotal and total, since sendRequest always orders
        // a quantity of 1.
        text_commodity_sumtoscore.setText(returnDataBean.getScore() + "神游币");
        text_consignee_child_shopping_scortnum.setText(returnDataBean.getScore() + "神游币");
        text_commodity_shopping_sumtoscoress.setText(returnDataBean.getScore() + "神游币");
        cid = returnDataBean.getCid();
        // Kept as the score string so sendRequest can send it unchanged as usescord.
        usescord = returnDataBean.getScore();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is read and then reset to false, so one change of the default address triggers
        // at most one reload.
        boolean onDefaultAddress_IsChange = (boolean) SharedPreferenceUtil.getBoolean("Default_Address_isChange", false);
        if (onDefaultAddress_IsChange) {
            //改变默认地址
            SharedPreferenceUtil.setBoolean("Default_Address_isChange", false);
            // Reloads only when the address on screen is the default. If the user picked a
            // non-default address (defaultadd "0"), that choice is kept. Before the first load
            // userDefaultadd is null and equals returns false.
            if (TextUtils.equals("1", userDefaultadd)) {
                sendRequestAddResslist();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
    }

    public void sendRequestAddResslist() {
        // Asks only for addresses flagged default (defaultadd=1) and passes an empty page number.
        String conmmodityaddress =
                String.format("https://api.shop.example/apiv1/points/addresslist?token=%s&defaultadd=%s&returnPageNo=%s",
                        SharedPreferenceUtil.getString("userToken"), "1", "");
        getEnqueue(conmmodityaddress, new OkHttpUtil.NetCallBack() {
            private UerAddDsess_Bean user_add_bean;

            @Override
            public void onSucceed(String result) {
                user_add_bean = JSON.parseObject(result, UerAddDsess_Bean.class);
                final List<UerAddDsess_Bean.ReturnDataBean> returnDataBeen = user_add_bean == null ? null : user_add_bean.getReturnData();
                // Proceeds only for a parsed bean with a non-empty list. A list whose toString is
                // "[null]", a single null element, is rejected before get(0) is dereferenced.
                if (user_add_bean != null && returnDataBeen != null && (returnDataBeen.size() > 0) && !(user_add_bean.getReturnData().toString().equals("[null]"))) {
                    // Checks name, phone, province and city of the first entry for the "null"
                    // text, the same way onActivityResult does.
                    String isNull = returnDataBeen.get(0).getName() + returnDataBeen.get(0).getTelephone()
                            + returnDataBeen.get(0).getProvice() + returnDataBeen.get(0).getCity();
                    if (!isNull.contains("null")) {
                        indent_particulars_isview.setVisibility(View.GONE);
                        indent_particulars_isllView.setVisibility(View.VISIBLE);
                        indent_particulars_isllView.getChildAt(0).setVisibility(View.VISIBLE);
                        indent_particulars_isllView.getChildAt(1).setVisibility(View.VISIBLE);
                    } else {
                        indent_particulars_isview.setVisibility(View.VISIBLE);
                        indent_particulars_isllView.setVisibility(View.GONE);
                        indent_particulars_isllView.getChildAt(0).setVisibility(View.GONE);
                        indent_particulars_isllView.getChildAt(1).setVisibility(View.GONE);
                    }
                    text_consignee_username.setText("收货人：" + returnDataBeen.get(0).getName());
                    text_consignee_userphone.setText(returnDataBeen.get(0).getTelephone());
                    text_consigneedizhi.setText("收货地址：" + returnDataBeen.get(0).getProvice()
                            + returnDataBeen.get(0).getCity()
                            + returnDataBeen.get(0).getArea() + returnDataBeen.get(0).getAddress());
                    // Fills the default-address id and its flag, but leaves userAddressid alone,
                    // so an address picked earlier keeps precedence in sendRequest.
                    addressid = returnDataBeen.get(0).getAddressid();
                    userDefaultadd = returnDataBeen.get(0).getDefaultadd();
                    userAddressidM = returnDataBeen.get(0).getAddressid();
                }


            }

            @Override
            public void onFailed(String error) {
                ShowToast.shortToast(error);
            }
        });


    }

    /**
     * Turns off swipe-back for this screen.
     */
    @Override
    protected boolean isSupportSwipeBack() {
        return false;
    }

    public void sendRequest() {
        HashMap<String, String> parm = new HashMap<>();
        parm.put("token", SharedPreferenceUtil.getString("userToken"));
        parm.put("cid", "" + cid);
        // For example, a picked id "12" with a default id "5" sends aid=12. With nothing picked it
        // sends 5.
        parm.put("aid", userAddressid == null ? userAddressidM : userAddressid);
        parm.put("num", "1");
        parm.put("usescord", usescord);
        parm.put("message", editText_liuyan.getText().toString());
        // The map is built first, but the request goes out only if either address id is set.
        // Otherwise a toast asks for an address.
        if (userAddressid == null && userAddressidM == null) {
            ShowToast.shortToast("请填写地址");
        } else {
            postEnqueue("https://api.shop.example/apiv1/points/doexchange?", parm, new OkHttpUtil.NetCallBack() {
                @Override
                public void onSucceed(String result) {
                    Doex_Change_Bean bean = JSON.parseObject(result, Doex_Change_Bean.class);
                    // On return code "200" it starts The_OrderiActivity with the spent score, then
                    // posts the returned score, then finishes. Any code other than 200 or 500
                    // leaves the screen as it is.
                    if (bean != null && bean.getReturnCode().equals("200")) {
                        startActivity(new Intent(IndentParticularsActivity.this, The_OrderiActivity.class)
                                .putExtra("userscor", usescord));
                        returnScoreBean.setScoreString(bean.getReturnScore());
                        // Sticky, so a subscriber that registers after this activity finishes
                        // still receives the latest score.
                        EventBus.getDefault().postSticky(returnScoreBean);
                        finish();
                    } else if (bean != null && bean.getReturnCode().equals("500")) {
                        ShowToast.shortToast("对不起呢 库存不足");
                    }


                }

                @Override
                public void onFailed(String error) {
                    // Transport failures only show the error text. The user can tap again to
                    // retry.
                    ShowToast.shortToast(error);
                }
            });
        }


    }
}
