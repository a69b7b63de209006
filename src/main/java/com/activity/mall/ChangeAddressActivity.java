/*
 * Shows a form for adding a new consignee address or editing an existing one. The "type" int extra
 * chooses the mode, and when editing the existing address arrives as JSON in the "json" extra.
 * initData fills the form and wires the buttons. Tapping the region row fetches the region tree,
 * initRegion flattens it into the three shared options lists, and ShowPickerView shows a
 * three-level picker whose selection sets the region id. Confirm runs verifyInformation and then
 * posts an add or update request, while delete posts a delete request; each of these sets result
 * code 10, and the screen finishes when the server call succeeds.
 */
package com.activity.mall;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.TitleBarActivity;
import com.alibaba.fastjson.JSON;
import com.bean.mall.AddAddressBean;
import com.bean.mall.ChangeAddressBean;
import com.bean.mall.ConsigneesMainBean;
import com.bean.mall.RegionListBean;
import com.bigkoo.pickerview.OptionsPickerView;
import com.safframework.log.L;
import com.sellebex.Constant;
import com.utils.KeyboardUtils;
import com.utils.SharedPreferenceUtil;
import com.utils.ShowToast;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import tv.vellalio.app.R;

public class ChangeAddressActivity extends TitleBarActivity {
    private TextView regoinTextView;
    private EditText nameEditText;
    private EditText numberEdittext;
    private EditText addressDetailEditText;
    private Button cancelButton;
    private Button confirmButton;
    private LinearLayout changeRegoinLinearLayout;
    private Button dismissButton;
    private Button deleteButton;
    /**
     * Mode read from the "type" extra; it is 0 when the extra is absent, and then confirm only
     * validates and closes the screen.
     */
    private int type;
    private ConsigneesMainBean.ConsigneesBean consigneesBean;
    private RegionListBean regionListBean;
    /**
     * Id of the chosen leaf region sent with add and update requests; it stays 0 until a stored
     * address supplies it or the picker sets it.
     */
    private int region=0;
    //存放数据
    private ArrayList<String> options1Items = new ArrayList<>();
    /**
     * The three lists are index-parallel: options2Items.get(i) holds the cities under
     * options1Items.get(i), and options3Items.get(i).get(j) holds the districts of that city,
     * which is the shape the picker requires.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("收货地址");
        setContentView(R.layout.activity_change_address);
        initView();
        initData();
    }

    private void initView(){
        nameEditText = (EditText) findViewById(R.id.address_name_edittext);
        numberEdittext = (EditText) findViewById(R.id.address_number_edittext);
        regoinTextView = (TextView) findViewById(R.id.address_regoin_textview);
        addressDetailEditText = (EditText) findViewById(R.id.address_regoin_detail_edittext);
        cancelButton = (Button) findViewById(R.id.address_cancel_button);
        changeRegoinLinearLayout = (LinearLayout) findViewById(R.id.change_regoin_linearlayout);
        deleteButton = (Button) findViewById(R.id.address_delete_button);
        confirmButton = (Button) findViewById(R.id.address_confirm_button);

    }
    private void initData(){
        Intent intent = getIntent();
        type = intent.getIntExtra("type",0);
        // In change mode the bean parsed here is read by the form fields, the delete handler and
        // the update request.
        consigneesBean = JSON.parseObject(intent.getStringExtra("json"), ConsigneesMainBean.ConsigneesBean.class);
        //如果type=2是修改，显示删除按钮
        //如果是添加或者为0，则不显示删除按钮
        if(type == Constant.CHANGE_ADDRESS){
            nameEditText.setText(consigneesBean.getName());
            //先判断是否有电话号码
            if("".equals(consigneesBean.getMobile())){
                numberEdittext.setText(consigneesBean.getTel());
            }else{
                numberEdittext.setText(consigneesBean.getMobile());
            }
            //拼接regoin
            StringBuffer addressBuff = new StringBuffer();
            // Joins the region names, each followed by a space, so regions A, B, C display as "A B
            // C " with a trailing space.
            for(int i =0; i<consigneesBean.getRegions().size();i++){
                    addressBuff.append(consigneesBean.getRegions().get(i).getName()+" ");
            }
            regoinTextView.setText(addressBuff.toString());

            //最后一级的more为0时，取其id作为region
            if(consigneesBean.getRegions().get(consigneesBean.getRegions().size()-1).getMore()==0){
                region = consigneesBean.getRegions().get(consigneesBean.getRegions().size()-1).getId();
            }

            addressDetailEditText.setText(consigneesBean.getAddress());
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("delete",consigneesBean.getId());
                    // The result is set before the request is sent, so ChooseAddressActivity
                    // receives 10 and refreshes once onSuccess finishes this screen; if the delete
                    // fails, the screen stays open with the result already set.
                    setResult(10,intent);
                    sendDeleteAddressRequest(consigneesBean.getId());
                }
            });
        }else if(type == Constant.ADD_ADDRESS){

        }
        //取消，finish
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //提交
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding or changing finishes once the server has saved the address, so the list
                // that result 10 makes ChooseAddressActivity fetch again holds it.
                if(verifyInformation()){
                    // Only the change and add branches send a request; any other type just closes
                    // the screen after validation passes.
                    if(type == Constant.CHANGE_ADDRESS){
                        ChangeAddressBean changeAddressBean = new ChangeAddressBean();
                        changeAddressBean.setName(nameEditText.getText().toString());
                        // The consignee id ties the update to the address being edited.
                        changeAddressBean.setConsignee(consigneesBean.getId());
                        changeAddressBean.setMobile(numberEdittext.getText().toString());
                        // The typed number goes into both mobile and tel, and the zip code is
                        // always sent empty.
                        changeAddressBean.setTel(numberEdittext.getText().toString());
                        changeAddressBean.setZip_code("");
                        // region holds whatever the stored address or the picker last set;
                        // verifyInformation checks only the region text, not this id.
                        changeAddressBean.setRegion(region);
                        changeAddressBean.setAddress(addressDetailEditText.getText().toString());
                        sendChangeAddressRequest(changeAddressBean);
                        // The request is asynchronous, so result 10 is set right away while
                        // finish() waits for onSuccess in sendChangeAddressRequest.
                        Intent intent = new Intent();
                        setResult(10,intent);
                    }else if(type == Constant.ADD_ADDRESS){
                        AddAddressBean addAddressBean = new AddAddressBean();
                        addAddressBean.setName(nameEditText.getText().toString());
                        addAddressBean.setMobile(numberEdittext.getText().toString());
                        addAddressBean.setTel(numberEdittext.getText().toString());
                        addAddressBean.setZip_code("");
                        addAddressBean.setRegion(region);
                        addAddressBean.setAddress(addressDetailEditText.getText().toString());
                        sendAddRequest(addAddressBean);
                        // Same order as the change branch: the result is set now, and
                        // sendAddRequest finishes the screen on success.
                        Intent intent = new Intent();
                        setResult(10,intent);
                    }else{
                        finish();
                    }
                }


            }
        });

        changeRegoinLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so it does not cover the picker that opens when the
                // region list arrives.
                KeyboardUtils.hideSoftInput(ChangeAddressActivity.this);
                sendRegoinListRequest();
            }
        });
    }
    /**
     * Posts the new address as a JSON body. The progress dialog stays up until success, error or
     * cancel dismisses it, and only success closes the screen, so after an error the filled form
     * remains for another try.
     */
    private void sendAddRequest(AddAddressBean addAddressBean){
        mProcessDialog.setTitle("正在添加地址").showNormal();
        // The user token from shared preferences goes in the query string, as in every request on
        // these screens.
        RequestParams params = new RequestParams(String.format("https://api.mall.example/v2/consignee/add?token=%s",
                SharedPreferenceUtil.getString("userToken")));
        params.setAsJsonContent(true);
        params.setBodyContent(JSON.toJSONString(addAddressBean));
        postEnqueue(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ShowToast.shortToast("添加地址成功");
                mProcessDialog.dismiss();
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mProcessDialog.dismiss();
                ShowToast.shortToast("添加地址失败");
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
     * The screen finishes when the change is saved. An error is toasted and cancellation is ignored.
     */
    private void sendChangeAddressRequest(ChangeAddressBean changeAddressBean){
        RequestParams params = new RequestParams(String.format("https://api.mall.example/v2/consignee/update?token=%s",
                SharedPreferenceUtil.getString("userToken")));
        params.setAsJsonContent(true);
        params.setBodyContent(JSON.toJSONString(changeAddressBean));
        postEnqueue(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.d(result);
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowToast.shortToast("修改地址失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void sendRegoinListRequest(){
        RequestParams params = new RequestParams(String.format("https://api.mall.example/v2/region/list?token=%s",
                SharedPreferenceUtil.getString("userToken")));
        params.setAsJsonContent(true);
        JSONObject request = new JSONObject();
        // The body is an empty JSON object, "{}", and the whole region tree comes back in one
        // response.
        params.setBodyContent(request.toString());
        postEnqueue(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null parse result, like a network error, leaves the picker closed with no
                // message, because onError does nothing.
                regionListBean = JSON.parseObject(result,RegionListBean.class);
                if(regionListBean !=null){
                    ShowPickerView(regionListBean);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * initRegion must run first, because the picker and the select callback both index the shared
     * options lists it rebuilds.
     */
    private void ShowPickerView(final RegionListBean regionListBean) {
        initRegion(regionListBean);


        //地区选择器
       OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1)
                        + " " + options2Items.get(options1).get(options2)
                        + " " + options3Items.get(options1).get(options2).get(options3) ;
                regoinTextView.setText(tx);
               // Takes the id of the third-level entry under the first top-level region. This is
               // the same subtree initRegion flattens.
               // A city without districts is itself the region.
               RegionListBean.RegionsBean city = regionListBean.getRegions().get(0).getRegions().get(options1).getRegions().get(options2);
               region = city.getRegions() == null || city.getRegions().isEmpty() ? city.getId() : city.getRegions().get(options3).getId();

            }
        })

                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .build();

        pvOptions.setPicker(options1Items, options2Items,options3Items);
        pvOptions.show();
    }

    /**
     * Only the children of the first top-level region become the first column, and no level below
     * the third is read.
     */
    private void initRegion(RegionListBean regionListBean){
        //重新加载前清空旧数据
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        for(int i =0;i<regionListBean.getRegions().get(0).getRegions().size();i++){
            options1Items.add(regionListBean.getRegions().get(0).getRegions().get(i).getName());
            ArrayList<String> CityList = new ArrayList<>();
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<ArrayList<String>>();
            for(int j =0;j<regionListBean.getRegions().get(0).getRegions().get(i).getRegions().size();j++){
                String CityName = regionListBean.getRegions().get(0).getRegions().get(i).getRegions().get(j).getName();
                CityList.add(CityName);
                ArrayList<String> City_AreaList = new ArrayList<>();
                // A city with no districts gets a single "" entry so the third column always has
                // an index 0 to select; for example, a province with city X (districts d1, d2) and
                // city Y (none) adds [[d1, d2], [""]] to options3Items.
                if(regionListBean.getRegions().get(0).getRegions().get(i).getRegions().get(j).getRegions() !=null && regionListBean.getRegions().get(0).getRegions().get(i).getRegions().get(j).getRegions().size()!=0){
                    for(int d =0; d<regionListBean.getRegions().get(0).getRegions().get(i).getRegions().get(j).getRegions().size();d++){
                        String AreaName = regionListBean.getRegions().get(0).getRegions().get(i).getRegions().get(j).getRegions().get(d).getName();
                        City_AreaList.add(AreaName);
                    }
                }else{
                    City_AreaList.add("");
                }
                Province_AreaList.add(City_AreaList);
            }
            options2Items.add(CityList);
            options3Items.add(Province_AreaList);

        }

    }

    /**
     * Checks run in order and only the first failing one is toasted; the method returns true only
     * when all of them pass. Input made only of spaces passes the empty checks.
     */
    private boolean verifyInformation(){
        boolean complete = false;
        if("".equals(nameEditText.getText().toString())){
            ShowToast.shortToast(getString(R.string.name_empty_tip));
        }else if("".equals(numberEdittext.getText().toString())){
            ShowToast.shortToast(getString(R.string.number_empty_tip));
        }else if("".equals(regoinTextView.getText().toString())){
            ShowToast.shortToast(getString(R.string.address_empty_tip));
        }else if("".equals(addressDetailEditText.getText().toString())){
            ShowToast.shortToast(getString(R.string.addrese_detail_empty_tip));
        }else if(numberEdittext.getText().length() !=11){
            ShowToast.shortToast(getString(R.string.number_not_Legal_length_tip));
        }else{
            complete = true;
        }
        return complete;
    }
    /**
     * Posts {"consignee": id}; on success it toasts and finishes, while a failure shows nothing
     * and leaves the screen open.
     */
    private void sendDeleteAddressRequest(int id){
        RequestParams params = new RequestParams(String.format("https://api.mall.example/v2/consignee/delete?token=%s",
                SharedPreferenceUtil.getString("userToken")));
        params.setAsJsonContent(true);
        JSONObject request = new JSONObject();
        try {
            request.put("consignee",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(request.toString());
        postEnqueue(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ShowToast.shortToast("删除地址");
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
