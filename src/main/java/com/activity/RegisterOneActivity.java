/*
 * First step of sign-up: checks a phone number, requests a captcha for it and, once the user
 * enters the matching code and accepts the user agreement, passes the phone and captcha to
 * RegisterTwoActivity. A successful captcha request sets isVerified, stores the returned code and
 * starts MyCount, which keeps the send button unclickable for 60 seconds while showing the seconds
 * left. The title-bar back, the back key and moving on to the next step each call myCount.onFinish
 * to cancel the countdown before finishing.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bean.CaptchaBean;
import com.utils.DisplayUtil;
import com.utils.OkHttpUtil;
import com.utils.PhoneNumCheck;
import com.utils.ShowToast;

import java.util.Locale;

import tv.vellalio.app.R;

/**
 * 注册第一步
 */
public class RegisterOneActivity extends TitleBarActivity implements View.OnClickListener {

    private EditText registerPhone;
    private EditText registerCaptcha;
    private TextView registerNext;
    private TextView getCaptcha;
    private CheckBox proposal;
    private TextView tvProposal;
    /**
     * Set only by a successful captcha request; registerNext refuses to continue until then.
     */
    private boolean isVerified = false;
    /**
     * Code returned by the server and compared with the typed captcha; it stays null until a
     * request succeeds.
     */
    private String verifiedCode;
    private MyCount myCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("注册");
        setContentView(R.layout.activity_register_one);
        registerPhone = (EditText) findViewById(R.id.et_register_one_phone);
        registerCaptcha = (EditText) findViewById(R.id.et_register_one_verify_code);
        getCaptcha = (TextView) findViewById(R.id.btn_register_one_verify_code);
        proposal = (CheckBox) findViewById(R.id.cb_register_one_protocol);
        registerNext = (TextView) findViewById(R.id.btn_register_one);
        tvProposal = (TextView) findViewById(R.id.tv_register_one_proposal);
        getCaptcha.setOnClickListener(this);
        registerNext.setOnClickListener(this);
        tvProposal.setOnClickListener(this);
        // Cancels the countdown before leaving, so no further ticks update the button after the
        // screen finishes.
        setTitleBarLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myCount != null) {
                    myCount.onFinish();
                }
                finish();
            }
        });
        DisplayUtil.setTextViewUnderLine(tvProposal);
        // 60 000 ms in total with a tick every 1 000 ms; nothing counts until start is called
        // after a captcha arrives.
        myCount = new MyCount(60 * 1000, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register_one:
                registerNext();
                break;
            case R.id.btn_register_one_verify_code:
                getVerifyCode();
                break;
            case R.id.tv_register_one_proposal:
                Intent proposalIntent = new Intent(this, ProposalActivity.class);
                startActivity(proposalIntent);
                break;
            default:
                break;

        }
    }

    /**
     * 注册第一步
     */
    private void registerNext() {
        // The checks run in order and stop at the first failure, so the user sees one toast at a
        // time: empty phone, bad format, no captcha requested, empty captcha, wrong captcha,
        // agreement unchecked.
        if (registerPhone.getText().toString().equals("")) {
            ShowToast.shortToast("请输入手机号");
        } else if (!PhoneNumCheck.isMobileNo(registerPhone.getText().toString())) {
            ShowToast.shortToast("手机号输入格式不正确");
        } else if (!isVerified) {
            ShowToast.shortToast("未进行验证");
        } else if (TextUtils.isEmpty(registerCaptcha.getText().toString())) {
            ShowToast.shortToast("请输入验证码");
        } else if (verifiedCode != null && !registerCaptcha.getText().toString().equals(verifiedCode)) {
            ShowToast.shortToast("验证码不正确");
        } else if (!proposal.isChecked()) {
            ShowToast.shortToast("未同意用户协议");
        } else {
            Intent nextIntent = new Intent();
            nextIntent.putExtra("userPhone", registerPhone.getText().toString());
            nextIntent.putExtra("captcha", registerCaptcha.getText().toString());
            nextIntent.setClass(mContext, RegisterTwoActivity.class);
            startActivity(nextIntent);
            // onFinish cancels the timer and restores the button before this screen closes.
            myCount.onFinish();
            finish();
        }
    }

    /**
     * 获得验证码
     */
    private void getVerifyCode() {
        if (registerPhone.getText().toString().equals("")) {
            ShowToast.shortToast("请输入手机号");
        } else if (!PhoneNumCheck.isMobileNo(registerPhone.getText().toString())) {
            ShowToast.shortToast("手机号输入格式不正确");
        } else {
            mProcessDialog.setTitle("正在获取验证码").showNormal();
            try {
                // Locale.CHINA fixes how %d is formatted; the type is sent as 1 and the call is
                // tagged with this activity's hash code.
                OkHttpUtil.getEnqueue(String.format(Locale.CHINA, "https://api.service.example/apiv1/captcha?userPhone=%s&type=%d", registerPhone.getText().toString(), 1),
                        new OkHttpUtil.NetCallBack() {
                            @Override
                            public void onSucceed(String json) {
                                isVerified = true;
                                CaptchaBean captchaBean = JSON.parseObject(json, CaptchaBean.class);
                                // Keeps the code from returnData for the local comparison in
                                // registerNext, then starts the resend countdown.
                                verifiedCode = captchaBean.getReturnData().getCaptcha();
                                mProcessDialog.dismiss();
                                myCount.start();
                            }

                            @Override
                            public void onFailed(String reason) {
                                ShowToast.shortToast(reason);
                                mProcessDialog.dismiss();
                            }
                        }, "OkHttpCall_" + hashCode(), true, true);
            } catch (Exception e) {

            }

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key cancels the countdown and finishes; returning false here means the
        // superclass handler is not called for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (myCount != null) {
                myCount.onFinish();
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Countdown for the resend button. onTick shows whole seconds left and keeps the button
     * unclickable, and onFinish restores it; calling onFinish directly is how the screen stops it
     * early.
     */
    public class MyCount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCaptcha.setClickable(false);
            // Integer division drops the fraction: with 45 300 ms left, the button shows 45.
            getCaptcha.setText(millisUntilFinished / 1000 + "秒后重新发送");
        }

        @Override
        public void onFinish() {
            // cancel is needed because onFinish is also called by hand while the timer may still
            // be running.
            cancel();
            getCaptcha.setText("再次发送");
            getCaptcha.setClickable(true);
        }
    }
}
