/*
 * Shows the outcome of a payment from the "status" intent extra. The acknowledge button posts a
 * "refresh" event on the default EventBus and then closes the screen.
 */
package com.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.activity.TitleBarActivity;
import com.sellebex.Constant;

import org.greenrobot.eventbus.EventBus;

import tv.vellalio.app.R;

public class PayResultActivity extends TitleBarActivity {

    private TextView textView;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("收银台");
        setContentView(R.layout.activity_pay_result);
        initView();
        initData();
    }

    private void initView() {
        textView = (TextView) findViewById(R.id.pay_result_textview);
        button = (Button) findViewById(R.id.pay_result_known_button);
    }

    private void initData(){
        Intent intent = getIntent();
        // A missing extra reads as 0. A value that matches neither PAY_SUCCESS nor PAY_FAILED
        // leaves the layout's default text.
        if (intent.getIntExtra("status",0) == Constant.PAY_SUCCESS)
            textView.setText(getString(R.string.pay_success));
        else if (intent.getIntExtra("status",0) == Constant.PAY_FAILED)
            textView.setText(getString(R.string.pay_failed));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is a plain String, so it reaches subscribers registered for String
                // events on the default bus.
                EventBus.getDefault().post("refresh");
                finish();
            }
        });
    }
}
