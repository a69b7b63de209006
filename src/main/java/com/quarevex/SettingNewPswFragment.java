/*
 * Reads a new password twice, checks it, and posts it together with the "userPhone" and "captcha"
 * arguments to the reset endpoint; the activity finishes on success. Whoever creates the fragment
 * must supply both arguments.
 */
package com.quarevex;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.utils.OkHttpUtil;
import com.utils.PhoneNumCheck;
import com.utils.ShowToast;

import java.util.HashMap;
import java.util.Map;

import tv.vellalio.app.R;

/**
 * 设置新密码界面
 */

public class SettingNewPswFragment extends TitleBarFragment implements View.OnClickListener {

    private EditText newPassword;//新密码
    private EditText againPassword;//重复新密码
    private TextView verify;//确认修改按钮

    @Override
    public int setLayoutResource() {
        return R.layout.fragment_setting_new_psw;
    }

    @Override
    public void findViewInThisFunction(View view) {
        setTitleBarText("设置新密码");
        setTitleBarLeft(R.drawable.ic_action_back);
        setTitleBarLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

        verify = (TextView) view.findViewById(R.id.tv_setting_psw_verify);
        newPassword = (EditText) view.findViewById(R.id.et_change_psw_new);
        againPassword = (EditText) view.findViewById(R.id.tv_change_psw_again);

        verify.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The checks run in order: empty, mismatch, then format. Only the first failure shows a
        // toast, and the request is sent only if all pass. An empty confirmation field is caught
        // by the equality check.
        if (newPassword.getText().toString().equals("")) {
            ShowToast.shortToast("请输入新密码");
        } else {
            if (!newPassword.getText().toString().equals(againPassword.getText().toString())) {
                ShowToast.shortToast("两次输入密码不一致");
            } else {
                // The format rule comes from PhoneNumCheck.isPassword.
                if (!PhoneNumCheck.isPassword(newPassword.getText().toString())){
                    ShowToast.shortToast("密码格式不正确");
                }else {
                    //修改密码的网络请求
                    mProcessDialog.setTitle("正在修改密码").showNormal();
                    Map<String, String> map = new HashMap<>();
                    // Sent as form fields: phone and captcha from the arguments, the password from
                    // the field.
                    map.put("userPhone", getArguments().getString("userPhone"));
                    map.put("userPassword", newPassword.getText().toString());
                    map.put("captcha", getArguments().getString("captcha"));

                    postEnqueue("https://api.example/apiv1/user/resetpwd?", map, new OkHttpUtil.NetCallBack() {
                        @Override
                        public void onSucceed(String data) {
                            ShowToast.shortToast("密码修改成功");
                            mProcessDialog.dismiss();
                            // Finishes after the toast, so the success message still shows over
                            // the previous screen.
                            getActivity().finish();
                        }

                        @Override
                        public void onFailed(String data) {
                            mProcessDialog.dismiss();
                            // On failure the fields keep their input, so the user can retry.
                            ShowToast.shortToast(data);
                        }
                    });
                }
            }
        }

    }
}
