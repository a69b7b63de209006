/*
 * Fetches the rules page address with the user's token and loads it into a web view. A progress
 * dialog stays up until the page finishes loading or the request fails.
 */
package com.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.bean.Sig_RegulationBean;
import com.utils.OkHttpUtil;
import com.utils.SharedPreferenceUtil;
import com.widget.ProcessDialog;
import com.widget.view.ShowImageWebView;

import tv.vellalio.app.R;

public class RegulationActivity extends TitleBarActivity {


    private ShowImageWebView webview;
    protected ProcessDialog mProcessDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarText("游戏规则");
        setContentView(R.layout.sig_in_regulation);
        // Created before the request starts, because sendsendrequestRules shows it at once.
        mProcessDialog = new ProcessDialog(this);
        // The request starts before initView, so its callback relies on webview having been
        // assigned by the time the response is handled.
        sendsendrequestRules();
        initView();
    }

    private void initView() {
        webview = (ShowImageWebView) findViewById(R.id.sig_regulation_webview);
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // On success the dialog shown by sendsendrequestRules is closed here, once the
                // page has loaded.
                mProcessDialog.dismiss();
            }
        });
    }
    public void sendsendrequestRules() {
        mProcessDialog.setTitle("获取详情规则").showNormal();
        getEnqueue(String.format("https://api.service.example/apiv1/Points/activityRules?token=%s", SharedPreferenceUtil.getString("userToken")), new OkHttpUtil.NetCallBack() {
            private Sig_RegulationBean bean;
            @Override
            public void onSucceed(String json) {
                bean = JSON.parseObject(json, Sig_RegulationBean.class);
                if (bean!=null){
                // JavaScript, high render priority and network images are set before loadUrl, so
                // they apply to the first load; returnData holds the page address as a string.
                webview.getSettings().setJavaScriptEnabled(true);
                webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                webview.getSettings().setBlockNetworkImage(false);
                webview.loadUrl(bean.getReturnData());
                }
            }

            @Override
            public void onFailed(String reason) {
                mProcessDialog.dismiss();
            }
        });
    }



}
