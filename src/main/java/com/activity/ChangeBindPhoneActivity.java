/*
 * Changes the account's bound phone number. getVerifyCode validates the new number and, when the
 * "isBindPhone" extra is false or missing, also checks that the two password fields match. It then
 * fetches a code, keeps it in verifiedCode and starts the 60-second resend countdown.
 * sendRequestToChangePhone repeats the number checks, compares the typed code with verifiedCode
 * and posts the change; on success, sendRequest fetches a fresh token, wipes the stored user data
 * and sends the user to LoginActivity. Every request is tagged "OkHttpCall_" plus the hash code,
 * which is the tag BaseActivity cancels in onDestroy.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bean.CaptchaBean;
import com.utils.OkHttpUtil;
import com.utils.PhoneNumCheck;
import com.utils.SharedPreferenceUtil;
import com.utils.ShowToast;
import com.utils.TimeUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tv.vellalio.app.R;

/**
 * 绑定手机号
 */
public class ChangeBindPhoneActivity extends TitleBarActivity implements View.OnClickListener {

    private EditText password, passwordr, phoneNumber, captcha;//密码及其重复，电话号码，验证码
    private MyCount myCount;//计时器
    private TextView sendCaptcha; //发送验证码
    private LinearLayout llNewPsw;
    /**
     * Code returned by the captcha request; it stays null until a request succeeds, and while it
     * is null the local code comparison is skipped.
     */
    private String verifiedCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("修改绑定手机");
        setContentView(R.layout.activity_change_bind_phone);
        llNewPsw = (LinearLayout) findViewById(R.id.ll_new_psw);
        password = (EditText) findViewById(R.id.et_change_bind_phone_pw);
        passwordr = (EditText) findViewById(R.id.et_change_bind_phone_pwr);
        phoneNumber = (EditText) findViewById(R.id.et_change_bind_phone);
        captcha = (EditText) findViewById(R.id.et_change_bind_phone_captcha);
        sendCaptcha = (TextView) findViewById(R.id.tv_change_bind_phone_send_captcha);
        sendCaptcha.setOnClickListener(this);
        findViewById(R.id.tv_change_bind_phone_submit).setOnClickListener(this);
        // Without the extra, as when ChangeBindPhoneOldActivity opens this screen, the
        // new-password fields are shown and checked.
        if (!getIntent().getBooleanExtra("isBindPhone", false)) {
            llNewPsw.setVisibility(View.VISIBLE);
        }
        // Counts 60 seconds in 1-second ticks for the resend button.
        myCount = new MyCount(60 * 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //发送验证码的倒计时关闭
        if (myCount != null) {
            // onFinish also cancels the timer, so ticks stop once the screen is gone.
            myCount.onFinish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_bind_phone_send_captcha:
                getVerifyCode();
                break;
            case R.id.tv_change_bind_phone_submit:
                sendRequestToChangePhone();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        if (TextUtils.isEmpty(phoneNumber.getText().toString())) {
            ShowToast.shortToast("请输入手机号");
        } else if (!PhoneNumCheck.isMobileNo(phoneNumber.getText().toString())) {
            ShowToast.shortToast("手机号输入格式不正确");
        }else if (phoneNumber.getText().toString().equals(SharedPreferenceUtil.getString("userPhone"))){
            ShowToast.shortToast("新手机号不能和当前手机号一致");
        } else if (!getIntent().getBooleanExtra("isBindPhone", false)) {
            // A code is requested only when the password and its repeat match; two empty fields
            // count as a match.
            if (!passwordr.getText().toString().equals(password.getText().toString())){
                ShowToast.shortToast("两次密码输入不一致");
            }else {
                //发送获取验证码的请求
                try {
                    // The countdown starts only when the code arrives, so a failed request leaves
                    // the button clickable.
                    OkHttpUtil.getEnqueue(String.format(Locale.CHINA, "https://api.app.example/apiv1/captcha?userPhone=%s&type=%d", phoneNumber.getText().toString(), 2),
                            new OkHttpUtil.NetCallBack() {
                                @Override
                                public void onSucceed(String result) {
                                    CaptchaBean captchaBean = JSON.parseObject(result, CaptchaBean.class);
                                    verifiedCode = captchaBean.getReturnData().getCaptcha();
                                    myCount.start();
                                }

                                @Override
                                public void onFailed(String error) {
                                    ShowToast.shortToast(error);
                                }
                            }, "OkHttpCall_" + hashCode(), true, true);
                } catch (Exception ignored) {
                }
            }
        } else {
            //发送获取验证码的请求
            try {
                // Path taken when the "isBindPhone" extra is true: the number is checked but the
                // passwords are not.
                OkHttpUtil.getEnqueue(String.format(Locale.CHINA, "https://api.app.example/apiv1/captcha?userPhone=%s&type=%d", phoneNumber.getText().toString(), 2),
                        new OkHttpUtil.NetCallBack() {
                            @Override
                            public void onSucceed(String result) {
                                CaptchaBean captchaBean = JSON.parseObject(result, CaptchaBean.class);
                                verifiedCode = captchaBean.getReturnData().getCaptcha();
                                myCount.start();
                            }

                            @Override
                            public void onFailed(String error) {
                                ShowToast.shortToast(error);
                            }
                        }, "OkHttpCall_" + hashCode(), true, true);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 发送修改绑定手机的请求
     */
    private void sendRequestToChangePhone() {
        if (TextUtils.isEmpty(phoneNumber.getText().toString())) {
            ShowToast.shortToast("请输入手机号");
        } else if (!PhoneNumCheck.isMobileNo(phoneNumber.getText().toString())) {
            ShowToast.shortToast("手机号输入格式不正确");
        }else if (phoneNumber.getText().toString().equals(SharedPreferenceUtil.getString("userPhone"))){
            ShowToast.shortToast("新手机号不能和当前手机号一致");
        } else if (TextUtils.isEmpty(captcha.getText().toString())) {
            ShowToast.shortToast("请输入验证码");
        } else if (verifiedCode != null && !TextUtils.equals(captcha.getText().toString(), verifiedCode)) {
            ShowToast.shortToast("验证码输入错误");
        }else {
            mProcessDialog.setTitle("正在修改绑定手机号").showNormal();
            Map<String, String> param = new HashMap<>();
            param.put("userPhone", phoneNumber.getText().toString());
            param.put("captcha", captcha.getText().toString());
            // The password field's text is sent in both modes, including when its row is hidden.
            param.put("userPassword", password.getText().toString());
            postEnqueue("https://api.app.example/apiv1/user/resetMobile?", param, new OkHttpUtil.NetCallBack() {
                @Override
                public void onSucceed(String result) {
                    mProcessDialog.dismiss();
                    // Stops the countdown and makes the resend button clickable again before the
                    // screen is left.
                    myCount.onFinish();
                    SharedPreferenceUtil.setString("userPhone", phoneNumber.getText().toString());
                    ShowToast.shortToast("绑定成功,请重新登录");
                    sendRequest();
                }

                @Override
                public void onFailed(String error) {
                    mProcessDialog.dismiss();
                    ShowToast.shortToast(error);
                }
            });
        }
    }

    /**
     * 重新获取userToken并跳转登录
     */
    private void sendRequest() {
        try {
            // Requests a new device token, sending today's value from TimeUtils as verifycode; the
            // response is parsed only when the call succeeds.
            OkHttpUtil.getEnqueue(String.format("https://api.app.example/apiv1/token?device=android&verifycode=%s", TimeUtils.getToday()),
                    new OkHttpUtil.NetCallBack() {
                        JSONObject result = null;

                        @Override
                        public void onSucceed(String jsonStr) {
                            try {
                                result = new JSONObject(jsonStr).getJSONObject("returnData");
                                //清空用户信息并存储userToken
                                SharedPreferenceUtil.clearAll();
                                SharedPreferenceUtil.setBoolean("isSplashed", true);
                                SharedPreferenceUtil.setString("userAvatar", "");
                                SharedPreferenceUtil.setString("userNick", "游戏头条");
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.broadcast.UPDATE_USER_NICKNAME"));
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.broadcast.UPDATE_AVATAR"));
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.broadcast.UPDATE_LOGIN"));
                                String token = result.getString("userToken");
                                SharedPreferenceUtil.setString("userToken", token);
                                // Closes this screen and opens LoginActivity so the user signs in
                                // again.
                                ChangeBindPhoneActivity.this.finish();
                                startActivity(new Intent(mContext, LoginActivity.class));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(String error) {
                            ShowToast.shortToast(error);
                        }
                    }, "OkHttpCall_" + hashCode(), false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送验证码的倒计时类
     */
    private class MyCount extends CountDownTimer {

        MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCaptcha.setClickable(false);
            // Example: with 59000 ms left, 59000 / 1000 gives "59秒后重发"; the button stays
            // unclickable while ticking.
            sendCaptcha.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {    //计时完毕时触发
            // Calling cancel here lets onFinish also act as a manual stop, as used from onDestroy
            // and after a successful change.
            this.cancel();
            sendCaptcha.setText("再次发送");
            sendCaptcha.setClickable(true);
        }
    }
}
