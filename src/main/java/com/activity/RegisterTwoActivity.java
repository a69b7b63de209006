/*
 * Second step of sign-up: checks the nickname and password, then posts them with the phone and
 * captcha carried from RegisterOneActivity. On success it stores the new account in shared
 * preferences, notifies listeners through local broadcasts and opens MainActivity followed by
 * ChooseChannelActivity. On failure it toasts the reason. The register button stays unclickable
 * while the request is in flight.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.bean.UserInfoBean;
import com.utils.OkHttpUtil;
import com.utils.PhoneNumCheck;
import com.utils.SharedPreferenceUtil;
import com.utils.ShowToast;

import java.util.HashMap;
import java.util.Map;

import okio.ByteString;

import tv.vellalio.app.R;

/**
 * 注册第二步
 */
public class RegisterTwoActivity extends TitleBarActivity {

    private EditText nickName;
    private EditText password;
    private EditText passwordR;
    private Button register;
    private UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("注册");
        setContentView(R.layout.activity_register_two);
        nickName = (EditText) findViewById(R.id.et_register_two_nickName);
        password = (EditText) findViewById(R.id.et_register_two_password);
        passwordR = (EditText) findViewById(R.id.et_register_two_password_r);
        register = (Button) findViewById(R.id.btn_register_two);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });

    }

    private void register() {
        // The checks stop at the first failure; the PhoneNumCheck.isPassword format rule runs only
        // after both entries match.
        if (TextUtils.isEmpty(nickName.getText().toString())) {
            ShowToast.shortToast("请输入昵称");
        } else if (TextUtils.isEmpty(password.getText().toString())) {
            ShowToast.shortToast("请输入密码");
        } else if (TextUtils.isEmpty(passwordR.getText().toString())) {
            ShowToast.shortToast("请再次输入密码");
        } else if (!password.getText().toString().equals(passwordR.getText().toString())) {
            ShowToast.shortToast("两次密码输入不一致");
        } else if (!PhoneNumCheck.isPassword(password.getText().toString())) {
            ShowToast.shortToast("密码格式不正确");
        } else {
            // 请求期间禁止重复点击
            register.setClickable(false);
            mProcessDialog.setTitle("正在注册").showNormal();
            Map<String, String> params = new HashMap<String, String>();
            // These extras come from RegisterOneActivity's intent; getStringExtra returns null if
            // this screen was opened without them.
            params.put("userPhone", getIntent().getStringExtra("userPhone"));
            params.put("userPassword", password.getText().toString());
            params.put("userNick", nickName.getText().toString());
            params.put("captcha", getIntent().getStringExtra("captcha"));
            postEnqueue("https://api.service.example/apiv1/user/register?", params, new OkHttpUtil.NetCallBack() {
                @Override
                public void onSucceed(String json) {
                    // Both callbacks re-enable the button and dismiss the dialog, so the user can
                    // retry after a failure.
                    register.setClickable(true);
                    userInfoBean = JSON.parseObject(json, UserInfoBean.class);
                    saveLocalData();
                    ShowToast.shortToast("注册成功");
                    mProcessDialog.dismiss();
                    startActivity(new Intent(mContext, MainActivity.class));
                    // Started second, ChooseChannelActivity opens on top of MainActivity.
                    startActivity(new Intent(mContext,ChooseChannelActivity.class));
                }

                @Override
                public void onFailed(String reason) {
                    register.setClickable(true);
                    ShowToast.shortToast(reason);
                    mProcessDialog.dismiss();
                }
            });
        }
    }

    /**
     * Must run after userInfoBean is parsed, because every value except the phone comes from its
     * returnData. The stored password is the SHA-256 hex of the user ID followed by the typed
     * password: for user ID "42" and password "abc", the string "42abc" is hashed.
     */
    private void saveLocalData() {
        SharedPreferenceUtil.setString("userPhone", getIntent().getStringExtra("userPhone"));
        SharedPreferenceUtil.setString("userPassword", ByteString.encodeUtf8(userInfoBean.getReturnData().getUserID() + password.getText().toString()).sha256().hex());
        SharedPreferenceUtil.setString("userToken", userInfoBean.getReturnData().getUserToken());
        SharedPreferenceUtil.setString("userId", userInfoBean.getReturnData().getUserID());
        SharedPreferenceUtil.setString("userNick", userInfoBean.getReturnData().getUserNick());
        SharedPreferenceUtil.setString("userAvatar",userInfoBean.getReturnData().getUserAvatar());
        SharedPreferenceUtil.setBoolean("userRegister", true);
        // Local broadcasts stay inside this app's process and tell any registered receivers that
        // the account data has changed.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.broadcast.UPDATE_USER_NICKNAME"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.broadcast.UPDATE_AVATAR"));
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.broadcast.UPDATE_EXIST"));
    }
}
