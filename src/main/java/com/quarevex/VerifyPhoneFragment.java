/*
 * Lets the user enter a phone number, request a verification code for it, and then continue to
 * setting a new password. Tapping the send button checks the number format, shows a progress
 * dialog and fetches the code over HTTP; on success the returned code is kept in captcha and a
 * 60-second MyCount countdown disables the send button. Tapping verifyPhone checks the fields,
 * compares the typed code with captcha when one was received, stops the countdown and replaces
 * this fragment with SettingNewPswFragment. MyCount is an inner class so its callbacks can relabel
 * the send button directly.
 */
package com.quarevex;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bean.CaptchaBean;
import com.utils.OkHttpUtil;
import com.utils.PhoneNumCheck;
import com.utils.ShowToast;

import java.util.Locale;

import tv.vellalio.app.R;

public class VerifyPhoneFragment extends TitleBarFragment implements View.OnClickListener {

    private TextView verifyPhone;
    private EditText phoneNumber;
    private MyCount myCount;
    private EditText verifyCode;
    private TextView sendVerifyCode;
    private String captcha;

    public MyCount getMyCount() {
        return myCount;
    }

    public void setMyCount(MyCount myCount) {
        this.myCount = myCount;
    }

    @Override
    public int setLayoutResource() {
        return R.layout.fragment_vertify_phone;
    }

    @Override
    public void findViewInThisFunction(View rootView) {
        setTitleBarText("验证手机号");
        setTitleBarLeft(R.drawable.ic_action_back);
        setTitleBarLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the timer before closing resets the send button and ends further ticks.
                if (myCount != null) {
                    myCount.onFinish();
                }
                getActivity().finish();
            }
        });
        verifyPhone = (TextView) rootView.findViewById(R.id.tv_change_psw_verify_phone);
        phoneNumber = (EditText) rootView.findViewById(R.id.et_change_psw_phone);
        verifyCode = (EditText) rootView.findViewById(R.id.et_change_psw_verify_code);
        sendVerifyCode = (TextView) rootView.findViewById(R.id.tv_change_psw_send_verify_code);

        verifyPhone.setOnClickListener(this);
        // 60000 ms in total with a tick every 1000 ms, so the label counts down from about 59
        // seconds. It is created here but only started after a code arrives.
        myCount = new MyCount(60000, 1000);
        sendVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PhoneNumCheck.isMobileNo(phoneNumber.getText().toString())) {
                    ShowToast.shortToast("手机号输入格式不正确");
                } else {
                    mProcessDialog.setTitle("正在获取验证码").showNormal();
                    getCaptcha();
                }
            }
        });
    }


    public void getCaptcha() {
        try {
            // The type parameter is always 0, so Locale.CHINA only affects how that single integer
            // is formatted.
            String url = String.format(Locale.CHINA, "https://api.videoapp.example/apiv1/captcha?userPhone=%s&type=%d", phoneNumber.getText().toString(), 0);
            OkHttpUtil.getEnqueue(url, new OkHttpUtil.NetCallBack() {
                @Override
                public void onSucceed(String response) {
                    CaptchaBean captchaBean = JSON.parseObject(response, CaptchaBean.class);
                    // captcha stays null until a request succeeds; onClick relies on this.
                    captcha = captchaBean.getReturnData().getCaptcha();
                    mProcessDialog.dismiss();
                    // Starting the countdown only on success means a failed request leaves the
                    // send button clickable for a retry.
                    myCount.start();
                }

                @Override
                public void onFailed(String reason) {
                    ShowToast.shortToast(reason);
                    Log.e("数据错误？？？--》",reason);

                    mProcessDialog.dismiss();
                }
            },"OkHttpCall_" + this.hashCode(),true,true);
        } catch (Exception ignored) {
        }
    }


    @Override
    public void onClick(View v) {
        if (phoneNumber.getText().toString().equals("")) {
            ShowToast.shortToast("请输入手机号");
        } else if (verifyCode.getText().toString().equals("")) {
            ShowToast.shortToast("请输入验证码");
        } else if (captcha != null && !verifyCode.getText().toString().equals(captcha)) {
            ShowToast.shortToast("验证码输入错误");
        } else {
            // Cancels the countdown and restores the send button label and clickability before
            // leaving this screen.
            myCount.onFinish();
            SettingNewPswFragment settingNewPswFragment = new SettingNewPswFragment();
            Bundle bundle = new Bundle();
            bundle.putString("userPhone",phoneNumber.getText().toString());
            // The code typed by the user is passed on, not the value stored in captcha.
            bundle.putString("captcha",verifyCode.getText().toString());
            settingNewPswFragment.setArguments(bundle);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.hide(this);
            ft.replace(R.id.change_password_fragment, settingNewPswFragment);
            // No addToBackStack call is made, so this transaction is not recorded on the back
            // stack.
            ft.commit();
        }

    }

    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendVerifyCode.setClickable(false);
            // Integer division truncates, e.g. 45300 ms left gives "45秒后重新发送".
            sendVerifyCode.setText(millisUntilFinished / 1000 + "秒后重新发送");
        }

        @Override
        public void onFinish() {
            // Calling cancel() here lets onFinish also serve as a manual stop, as used by the back
            // button and by onClick.
            cancel();
            sendVerifyCode.setText("再次发送");
            sendVerifyCode.setClickable(true);
        }
    }


}
