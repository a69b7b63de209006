/*
 * Success screen after a points exchange that shows the points spent, read from the "userscor"
 * string extra. With no such extra the text shows null.
 */
package com.activity;

import android.os.Bundle;
import android.widget.TextView;

import tv.vellalio.app.R;

/**
 * 积分兑换成功: 显示本次消耗的神游币(extra "userscor")
 */
public class The_OrderiActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("兑换成功");
        setContentView(R.layout.the_orderi_activity);
        ((TextView) findViewById(R.id.the_orderi_score)).setText("兑换成功，本次消耗" + getIntent().getStringExtra("userscor") + "神游币");
    }
}
