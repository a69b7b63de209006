/*
 * Shows the success screen after reviews are submitted. Its button posts the string "refresh" on
 * the default EventBus and closes the screen, leaving String-event subscribers to reload.
 */
package com.activity.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.activity.TitleBarActivity;

import org.greenrobot.eventbus.EventBus;

import tv.vellalio.app.R;

public class OrderCommentConfirmActivity extends TitleBarActivity {
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("评价成功");
        setContentView(R.layout.activity_order_comment_confirm);
        initView();
        initData();
    }

    private void initView() {
        button = (Button) findViewById(R.id.order_comment_button);
    }

    private void initData(){
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted only from this button; leaving with the back key posts
                // nothing.
                EventBus.getDefault().post("refresh");
                finish();
            }
        });

    }
}
