/*
 * Shows the currently bound phone number saved under "userPhone", or "未绑定" when none is stored,
 * and its next button opens ChangeBindPhoneActivity. That intent carries no "isBindPhone" extra,
 * so the opened screen shows its password fields and requires them to match before requesting a
 * code.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.utils.SharedPreferenceUtil;

import tv.vellalio.app.R;

/**
 * 手机绑定
 */
public class ChangeBindPhoneOldActivity extends TitleBarActivity {

    private TextView changeBindPhoneNext, oldPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("手机绑定");
        setContentView(R.layout.activity_change_bind_phone_old);

        changeBindPhoneNext = (TextView) findViewById(R.id.tv_change_bind_phone_next);
        oldPhone = (TextView) findViewById(R.id.tv_change_bind_phone_old);
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getString("userPhone"))) {
            oldPhone.setText(SharedPreferenceUtil.getString("userPhone"));
        } else {
            oldPhone.setText("未绑定");
        }
        changeBindPhoneNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ChangeBindPhoneActivity.class));
            }
        });
    }
}
