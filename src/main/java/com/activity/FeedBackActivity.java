/*
 * Collects free-text feedback and shows a live character count. It posts the text as "content" to
 * the feedback endpoint while a progress dialog is showing.
 */
package com.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.utils.OkHttpUtil;
import com.utils.ShowToast;

import java.util.HashMap;
import java.util.Map;

import tv.vellalio.app.R;

public class FeedBackActivity extends TitleBarActivity {

    private EditText feedBackEdit;
    private TextView feedBackSupport;
    private TextView counter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        setTitleBarText("意见反馈");
        feedBackEdit = (EditText) findViewById(R.id.et_setting_feed_back);
        feedBackSupport = (TextView) findViewById(R.id.tv_setting_feed_back_support);
        counter = (TextView) findViewById(R.id.tv_counter);
        feedBackSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed in both the success and the failure callback.
                mProcessDialog.setTitle("正在提交反馈").showNormal();
                Map<String, String> params = new HashMap<>();
                // The text is sent as typed, with no trimming or empty check, so an empty
                // submission is still posted.
                params.put("content", feedBackEdit.getText().toString());
                postEnqueue("https://api.app.example/apiv1/user/feedback?", params, new OkHttpUtil.NetCallBack() {
                    @Override
                    public void onSucceed(String json) {
                        mProcessDialog.dismiss();
                        // The form is reset before finish closes the screen after the success
                        // toast.
                        counter.setText("0");
                        feedBackEdit.setText("");
                        ShowToast.shortToast("反馈提交成功！");
                        finish();
                    }

                    @Override
                    public void onFailed(String reason) {
                        mProcessDialog.dismiss();
                        ShowToast.shortToast(reason);

                    }
                });
            }
        });

        feedBackEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the full field length on every change, so pasted or deleted blocks are
                // counted too; pasting 10 characters into an empty field shows 10.
                counter.setText(feedBackEdit.getText().length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
