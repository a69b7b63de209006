/*
 * Lets a signed-in user change their password by checking the old one on the device, then posting
 * the new one to the reset endpoint. The typed old password is hashed as the SHA-256 hex of the
 * stored userId followed by the typed text. That hash must match the stored userPassword value
 * before any other check runs. The phone number and captcha are read from the fragment arguments,
 * so the screen must be opened with both set. On success the stored hash is replaced with one
 * built the same way from the new password, and the hosting activity is closed.
 */
package com.quarevex;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.utils.OkHttpUtil;
import com.utils.PhoneNumCheck;
import com.utils.SharedPreferenceUtil;
import com.utils.ShowToast;

import java.util.HashMap;
import java.util.Map;

import okio.ByteString;

import tv.vellalio.app.R;

public class SettingOldNewPswFragment extends TitleBarFragment implements View.OnClickListener {
    private TextView verify;
    private EditText newPassword;
    private EditText oldPassword;
    private EditText againPassword;

    @Override
    public int setLayoutResource() {
        return R.layout.fragment_setting_old_new_psw;
    }

    @Override
    public void findViewInThisFunction(View rootView) {
        setTitleBarText("设置新密码");
        setTitleBarLeft(R.drawable.ic_action_back);
        setTitleBarLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        verify = (TextView) rootView.findViewById(R.id.tv_setting_psw_old_verify);
        newPassword = (EditText) rootView.findViewById(R.id.et_change_psw_old_new);
        oldPassword = (EditText) rootView.findViewById(R.id.et_change_psw_old_old);
        againPassword = (EditText)rootView.findViewById(R.id.tv_change_psw_old_again);
        verify.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The userId is mixed into the hash, so the same password gives a different value for each
        // user; for userId 7 and password abc, the SHA-256 input is the string 7abc.
        final String oldPas = ByteString.encodeUtf8(SharedPreferenceUtil.getString("userId") + oldPassword.getText().toString()).sha256().hex();
        // Checks run in this order and only the first failing one shows a toast: old password,
        // empty new password, mismatch with the repeat field, then the format rule in
        // PhoneNumCheck.isPassword.
        if (!oldPas.equals(SharedPreferenceUtil.getString("userPassword"))) {
            ShowToast.shortToast("原始密码输入错误");
        } else if (newPassword.getText().toString().equals("")) {
            ShowToast.shortToast("请输入新密码");
        } else if (!newPassword.getText().toString().equals(againPassword.getText().toString())) {
            ShowToast.shortToast("两次输入密码不一致");
        } else if (!PhoneNumCheck.isPassword(newPassword.getText().toString())) {
            ShowToast.shortToast("密码格式不正确");
        } else {
            mProcessDialog.setTitle("正在修改密码").showNormal();
            Map<String, String> mapParams = new HashMap<>();
            mapParams.put("userPhone", getArguments().getString("userPhone"));
            mapParams.put("userPassword", newPassword.getText().toString());
            mapParams.put("captcha",getArguments().getString("captcha"));
            postEnqueue("https://api.app-backend.example/apiv1/user/resetpwd?",
                    mapParams, new OkHttpUtil.NetCallBack() {
                        @Override
                        public void onSucceed(String json) {
                            ShowToast.shortToast("密码修改成功");
                            mProcessDialog.dismiss();
                            // The stored hash is rebuilt from the field text at callback time, so
                            // it matches whatever the new-password field holds when the reply
                            // arrives.
                            SharedPreferenceUtil.setString("userPassword", ByteString.encodeUtf8(SharedPreferenceUtil.getString("userId") + newPassword.getText().toString()).sha256().hex());
                            getActivity().finish();
                        }

                        @Override
                        public void onFailed(String reason) {
                            mProcessDialog.dismiss();
                            ShowToast.shortToast(reason);
                        }
                    });
        }
    }
}
