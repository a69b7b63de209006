/*
 * Loads one system notice by the nid extra of the launching intent, then shows its title in the
 * title bar and its content in the text view, or toasts the reason if the request fails.
 */
package com.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bean.NoticeDetailBean;
import com.utils.OkHttpUtil;
import com.utils.ShowToast;

import tv.vellalio.app.R;

/**
 * 系统消息详情
 */
public class SystemInfoDetailActivity extends TitleBarActivity {

    private TextView detail;
    private NoticeDetailBean noticeDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // nid goes into the query as it is; a missing extra formats as the text null.
        String nid = getIntent().getStringExtra("nid");
        setContentView(R.layout.activity_system_info_detail);
        detail = (TextView) findViewById(R.id.tv_system_info_content_detail);
        getEnqueue(String.format("https://api.video.example/apiv1/user/getNoticeDetail?&nid=%s", nid), new OkHttpUtil.NetCallBack() {
            @Override
            public void onSucceed(String json) {
                // The title bar gets the notice title only after the response arrives, and the
                // parse assumes the response has return data.
                noticeDetailBean = JSON.parseObject(json, NoticeDetailBean.class);
                setTitleBarText(noticeDetailBean.getReturnData().getTitle());
                detail.setText(noticeDetailBean.getReturnData().getContent());
            }

            @Override
            public void onFailed(String reason) {
                ShowToast.shortToast(reason);
            }
        });

    }
}
