/*
 * Lets the user add or edit a delivery address and submit it to the points address endpoint. The
 * intent's "type" picks the mode: "1" adds a new address, while "2" edits the address named by
 * "addressid" and prefills the form from a sticky EventReturnDataBean. The region field opens a
 * ChooseAddressWheel loaded from the bundled address.txt. Each wheel change writes the province,
 * city and area both into the field text and into the current* fields that the request sends.
 * save_the_address validates the form before requestToSend posts it, and a 200 return code sets
 * RESULT_OK and finishes.
 */
package com.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.bean.EventReturnDataBean;
import com.bean.Save_the_AddressTpye1;
import com.bean.Save_the_AddressTpye2;
import com.master.AddressDtailsEntity;
import com.master.AddressModel;
import com.master.ChooseAddressWheel;
import com.master.JsonUtil;
import com.master.OnAddressChangeListener;
import com.master.Utils;
import com.utils.OkHttpUtil;
import com.utils.PhoneNumCheck;
import com.utils.SharedPreferenceUtil;
import com.utils.ShowToast;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.vellalio.app.R;

public class EditTheAddressActivity extends TitleBarActivity implements OnAddressChangeListener {
    private EditText username;
    private EditText userphone;
    private EditText userHome;
    private EditText userminutehome;
    private String usernames;
    private String userphones;
    private String userHomes;
    private String userminutehomes;
    private LinearLayout edit_address_linl;
    /**
     * Mode from the intent. It is read with equals, so a missing extra throws a
     * NullPointerException in initView.
     */
    private String type;
    /**
     * These stay null until the wheel reports a change; edit mode then falls back to the event
     * values.
     */
    private String currentProviceName;
    private String currentCityName;
    private String currentDistrictName;
    private ChooseAddressWheel chooseAddressWheel = null;
    /**
     * Copied from the sticky event and used to prefill the form; the region parts also serve as
     * the fallback in edit mode.
     */
    private String eventName;
    private String eventPhone;
    private String eventProvice;
    private String eventCity;
    private String eventArea;
    private String eventAddress;
    private String addressid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("编辑收货地址");
        setContentView(R.layout.edit_the_address_xml);
        type = getIntent().getStringExtra("type");
        addressid = getIntent().getStringExtra("addressid");
        // This must come before initView. When called on the main thread for a MAIN subscriber,
        // EventBus delivers a pending sticky event during register, so the event fields are set
        // before initView copies them into the form.
        EventBus.getDefault().register(this);
        initView();
    }


    /**
     * 初始化页面
     */
    private void initView() {
        username = (EditText) findViewById(R.id.edit_the_address_username);
        userphone = (EditText) findViewById(R.id.edit_the_address_userphone);
        userHome = (EditText) findViewById(R.id.edit_the_address_userhome);
        userminutehome = (EditText) findViewById(R.id.edit_the_address_userminutehome);
        edit_address_linl = (LinearLayout) findViewById(R.id.edit_address_linl);
        if (type.equals("2")) {
            username.setText(eventName);
            userphone.setText(eventPhone);
            // Province, city and area are joined with no separators here, while onAddressChange
            // joins them with spaces.
            userHome.setText(eventProvice + eventCity + eventArea);
            userminutehome.setText(eventAddress);
        }
        initWheel();
        initData();
    }

    private void initWheel() {
        chooseAddressWheel = new ChooseAddressWheel(this);
        chooseAddressWheel.setOnAddressChangeListener(this);
    }

    private void initData() {
        // Reads and parses the bundled region table. If parsing yields null, the wheel gets no
        // data but the click listener is still attached; if Result is null, the early return also
        // skips the listener.
        String JsonStr = Utils.readAsset(this, "address.txt");
        final AddressModel address = JsonUtil.parseJson(JsonStr, AddressModel.class);
        if (address != null) {
            final AddressDtailsEntity addressDtailsEntity = address.Result;
            if (addressDtailsEntity == null) {
                return;
            }
            if (addressDtailsEntity.ProvinceItems != null && addressDtailsEntity.ProvinceItems.Province != null) {
                chooseAddressWheel.setProvince(addressDtailsEntity.ProvinceItems.Province);
                /*设置默认的省市区*/
                chooseAddressWheel.defaultValue(addressDtailsEntity.Province, addressDtailsEntity.City, addressDtailsEntity.Area);
            }
        }
        userHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so the wheel is shown on its own.
                Utils.hideKeyBoard(EditTheAddressActivity.this);
                chooseAddressWheel.show(v);
            }
        });
    }


    /**
     * The phone format is checked first so a bad number gets its own message. After that, name,
     * region and detail address must all be non-empty once trimmed, or a generic format message is
     * shown.
     */
    public void save_the_address(View view) {
        usernames = username.getText().toString().trim();
        userphones = userphone.getText().toString().trim();
        userHomes = userHome.getText().toString().trim();
        userminutehomes = userminutehome.getText().toString().trim();
        if (!PhoneNumCheck.isMobileNo(userphone.getText().toString())) {
            ShowToast.shortToast("请输入正确的手机号");
        } else if (usernames.length() > 0 && PhoneNumCheck.isMobileNo(userphone.getText().toString()) && userHomes.length() > 0 && userminutehomes.length() > 0) {
            requestToSend();
        } else {
            ShowToast.shortToast("请输入正确的格式");
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserEvent(EventReturnDataBean eventReturnDataBean) {
        eventName = eventReturnDataBean.getName();
        eventPhone = eventReturnDataBean.getTelephone();
        eventProvice = eventReturnDataBean.getProvice();
        eventCity = eventReturnDataBean.getCity();
        eventArea = eventReturnDataBean.getArea();
        eventAddress = eventReturnDataBean.getAddress();
    }

    /**
     * 请求数据
     */
    public void requestToSend() {

        // Add mode sends the region exactly as last reported by onAddressChange.
        if (type.equals("1")) {
            HashMap<String, String> prams = new HashMap<>();
            prams.put("token", SharedPreferenceUtil.getString("userToken"));
            prams.put("type", type);
            prams.put("provice", currentProviceName);
            prams.put("city", currentCityName);
            prams.put("area", currentDistrictName);
            prams.put("telephone", userphones);
            prams.put("name", usernames);
            prams.put("address", userminutehomes);
            Log.e("添加地址---》", currentProviceName + currentCityName + currentDistrictName);
            postEnqueue("https://api.app.example/apiv1/points/useaddress?", prams, new OkHttpUtil.NetCallBack() {
                @Override
                public void onSucceed(String json) {
                    Save_the_AddressTpye1 bean1 = JSON.parseObject(json, Save_the_AddressTpye1.class);
                    if (bean1 != null&&bean1.getReturnCode().equals("200")) {
                        ShowToast.shortToast("地址添加成功");
                        // RESULT_OK tells the starting activity the save succeeded; a non-200
                        // response leaves the form open with no message.
                        setResult(RESULT_OK);
                        EditTheAddressActivity.this.finish();
                    }

                }

                @Override
                public void onFailed(String reason) {
                    ShowToast.shortToast(reason);
                }
            });
        }

        // This is a separate if rather than an else, so any type other than "1" or "2" sends
        // nothing.
        if (type.equals("2")) {
            HashMap<String, String> prams = new HashMap<>();
            prams.put("token", SharedPreferenceUtil.getString("userToken"));
            prams.put("type", type);

            // If the wheel was never used, the region from the prefilled event is sent, so the
            // stored region is kept.
            prams.put("provice", currentProviceName == null ? eventProvice : currentProviceName);
            prams.put("city", currentCityName == null ? eventCity : currentCityName);
            prams.put("area", currentDistrictName == null ? eventArea : currentDistrictName);
            prams.put("telephone", userphones);
            prams.put("name", usernames);
            prams.put("address", userminutehomes);
            // Only edit mode sends addressid, which identifies the record being changed.
            prams.put("addressid", addressid);
            postEnqueue("https://api.app.example/apiv1/points/useaddress?", prams, new OkHttpUtil.NetCallBack() {
                @Override
                public void onSucceed(String json) {
                    Save_the_AddressTpye2 bean2 = JSON.parseObject(json, Save_the_AddressTpye2.class);
                    if (bean2 != null&&bean2.getReturnCode().equals("200")) {

                        ShowToast.shortToast("地址修改成功！");
                        setResult(RESULT_OK);
                        EditTheAddressActivity.this.finish();
                    }
                }

                @Override
                public void onFailed(String reason) {
                    ShowToast.shortToast(reason);
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void onAddressChange(String Province, String City, String Area) {
        // This text is only for display; the request reads the three separate fields set below.
        userHome.setText(Province + " " + City + " " + Area);
        currentProviceName = Province;
        currentCityName = City;
        currentDistrictName = Area;
    }
}
